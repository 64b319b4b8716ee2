/*
 * Adds two strings to what BaseResult carries, androidVersion and apkDownURL, each set and read
 * back unchanged.
 */
package com.android.loser.domain;

public class VersionReulst extends BaseResult{
    private String androidVersion;
    private String apkDownURL;

    public String getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public String getApkDownURL() {
        return apkDownURL;
    }

    public void setApkDownURL(String apkDownURL) {
        this.apkDownURL = apkDownURL;
    }
}
