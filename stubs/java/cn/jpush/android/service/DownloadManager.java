// Stand-in for the JPush SDK's download message handler (not served by any registry): message 0 tells the user
// there is no storage for the download.
package cn.jpush.android.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

class DownloadManager extends Handler {
    private final Context context;

    DownloadManager(DownloadService service, Context context) {
        super(Looper.getMainLooper());
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            Toast.makeText(context, "存储卡不可用，无法下载", Toast.LENGTH_SHORT).show();
        }
    }
}
