// Stand-in for the JPush SDK's package report (not served by any registry): a package added or removed.
package cn.jpush.android.service;

public class PackageReport {
    final String packageName;
    final boolean added;

    PackageReport(String packageName, boolean added) {
        this.packageName = packageName;
        this.added = added;
    }

    public static PackageReport build(String packageName) {
        return new PackageReport(packageName, true);
    }

    public static PackageReport buildSimple(String packageName) {
        return new PackageReport(packageName, false);
    }

    @Override
    public String toString() {
        return packageName + (added ? " added" : " removed");
    }
}
