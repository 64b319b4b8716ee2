// Stand-in for the JPush SDK's ServiceInterface (not served by any registry): starts the push services; with no
// push server to report to, reports go to the log.
package cn.jpush.android.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.PushMessage;
import cn.jpush.android.util.Logger;

public class ServiceInterface {
    public static void restartDownload(Context context, PushMessage message) {
        context.startService(new Intent(context, DownloadService.class).putExtra(DownloadService.strings[9], message));
    }

    public static void reportAction(String messageId, int code, Context context) {
        Logger.debug("JPush", "action " + code + " of message " + messageId);
    }

    public static void reportMessageStatus(String messageId, int code, Context context) {
        Logger.debug("JPush", "status " + code + " of message " + messageId);
    }

    public static void reportPackage(Context context, PackageReport report) {
        Logger.debug("JPush", "package " + report);
    }

    public static void restartPushService(final Context context, int delayMillis) {
        PushService.waitingForNetwork = false;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                resumePushService(context);
            }
        }, delayMillis);
    }

    public static void resumePushService(Context context) {
        PushService.restartPending = false;
        context.startService(new Intent(context, PushService.class));
    }

    public static boolean isPushStopped(Context context) {
        return JPushInterface.isPushStopped(context);
    }

    public static void onNetworkConnected(Context context) {
        Logger.debug("JPush", "network connected");
    }

    /** A running push service stops until the network is back. */
    public static void onNetworkDisconnected(Context context) {
        if (PushService.running) {
            PushService.waitingForNetwork = true;
            context.stopService(new Intent(context, PushService.class));
        }
    }
}
