// Stand-in for the JPush SDK's DownloadService handler (not served by any registry): a handler on the main thread.
package cn.jpush.android.service;

import android.os.Handler;
import android.os.Looper;

class ServiceHandler extends Handler {
    ServiceHandler(DownloadService service) {
        super(Looper.getMainLooper());
    }
}
