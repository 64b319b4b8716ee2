// Stand-in for the JPush SDK's push message (not served by any registry): a message the push service delivers.
package cn.jpush.android.data;

import java.io.Serializable;

public class PushMessage implements Serializable {
    public String messageId;
    public String title;
    /** Address of the file the message offers, if any. */
    public String url;
    public String filePath;
    public String statusText;
    public int retryCount;
    public boolean silent;
    public boolean autoResume;
    public boolean isCanceled;
    public boolean needReport;

    /** Only app downloads come as their own type, PushDownloadMessage. */
    public boolean isDownload() {
        return false;
    }

    public boolean isAppDownload() {
        return isDownload();
    }

    public boolean isFileDownload() {
        return !isDownload() && url != null && url.length() > 0;
    }

    public boolean shouldInstall() {
        return false;
    }

    public boolean isSilent() {
        return silent;
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PushMessage && messageId.equals(((PushMessage) o).messageId);
    }

    @Override
    public int hashCode() {
        return messageId.hashCode();
    }
}
