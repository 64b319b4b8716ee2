#!/bin/sh
# Used by pom.xml at generate-sources (target/ is the working folder).
# Unpacks each AAR that Maven copied to aar/: classes into classes/, resources for aapt; then runs aapt.
set -e
base=$1; S=""; P=""
for a in aar/*.aar; do
  n=aar/$(basename "$a" .aar); mkdir -p "$n"
  unzip -qo "$a" classes.jar 'res/*' AndroidManifest.xml -d "$n" 2>/dev/null || true
  [ -f "$n/classes.jar" ] && unzip -qo "$n/classes.jar" -d classes
  [ -d "$n/res" ] && S="$S -S $n/res" && find "$n/res" -name "*.xml" -exec sed -i -e "s/<id name=/<item type=\"id\" name=/g" -e "/android:lStar/d" {} +
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$n/AndroidManifest.xml" | head -1)"
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -J generated-sources/r -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" -A "$base/src/main/assets" $S \
  -I /usr/share/android-framework-res/framework-res.apk -F resources.ap_ --extra-packages "com.sydefen.framework$P"
