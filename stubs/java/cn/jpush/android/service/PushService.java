// Stand-in for the JPush SDK's PushService (not served by any registry): a service with no push server behind it;
// it runs unless push is stopped.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    static boolean running;
    /** Ended while push was on: to be started again. */
    public static boolean restartPending;
    /** Stopped when the network went: to be started again when it is back. */
    public static boolean waitingForNetwork;

    public static boolean shouldStart() {
        return !running;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (ServiceInterface.isPushStopped(this)) {
            stopSelf();
            return START_NOT_STICKY;
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        running = false;
        restartPending = !waitingForNetwork && !ServiceInterface.isPushStopped(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
