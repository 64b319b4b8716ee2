// Stand-in for the JPush SDK's download records (not served by any registry): per package, the message that offered it.
package cn.jpush.android.data;

import android.content.Context;

public class DownloadRecorder {
    /** Records message id, url and label, one a line, under the downloaded package's name. */
    public static void record(Context context, PushMessage message, String packageName, String label) {
        context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit()
                .putString("download_" + packageName, message.messageId + "\n" + message.url + "\n" + label).apply();
    }

    public static String getRecord(Context context, String packageName) {
        return context.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("download_" + packageName, null);
    }
}
