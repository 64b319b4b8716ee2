// Stand-in for the JPush SDK's StatusRecorder (not served by any registry): keeps the last status seen.
package cn.jpush.android.util;

import android.content.Context;

import cn.jpush.android.service.DownloadTask;

public class StatusRecorder {
    public static void record(Context context) {
        context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit()
                .putLong("status_time", System.currentTimeMillis())
                .putBoolean("status_network", DownloadTask.networkConnected).apply();
    }
}
