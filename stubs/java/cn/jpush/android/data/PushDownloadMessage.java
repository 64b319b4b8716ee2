// Stand-in for the JPush SDK's app-download message (not served by any registry): a push message offering an app.
package cn.jpush.android.data;

public class PushDownloadMessage extends PushMessage {
    public String packageName;
    public boolean hasCustomLabel;
    public String customLabel;
    /** Condition checked by PushGate.isMet once the app is downloaded. */
    public int conditionType;
    public String conditionValue;
    public boolean notifyOnDownload;
    public boolean installOnDownload;

    @Override
    public boolean isDownload() {
        return true;
    }

    @Override
    public boolean shouldInstall() {
        return installOnDownload;
    }
}
