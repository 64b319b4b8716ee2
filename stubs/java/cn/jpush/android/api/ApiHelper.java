// Stand-in for the JPush SDK's internal ApiHelper (not served by any registry): notifications and resource look-ups.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.AppResources;
import cn.jpush.android.data.PushMessage;
import cn.jpush.android.service.PushReceiver;
import cn.jpush.android.service.ServiceInterface;

import java.util.HashMap;

public class ApiHelper {
    static Context appContext;

    /** One notification id per message and kind (0 result, 1 progress). */
    public static int getNotificationId(PushMessage message, int kind) {
        return message.messageId.hashCode() + kind;
    }

    /** The package a message offered is handled: its result notification goes. */
    public static void onPackageHandled(Context context, String messageId) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(messageId.hashCode());
    }

    /** Requests again the message that waited for the network. */
    public static void retryMessage(Context context, PushMessage message) {
        PushReceiver.pendingMessage = null;
        ServiceInterface.restartDownload(context, message);
    }

    /** Notification that fires intent (to the receiver or as an activity); an install one stays until the package is added. */
    public static Notification buildNotification(Context context, int id, Intent intent, PushMessage message,
                                                 boolean isInstall, boolean toReceiver) {
        if (intent == null) {
            return null;
        }
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pending = toReceiver ? PendingIntent.getBroadcast(context, id, intent, flags)
                : PendingIntent.getActivity(context, id, intent, flags);
        return new Notification.Builder(context).setSmallIcon(AppResources.notificationIcon)
                .setContentTitle(message.title).setContentText(message.statusText)
                .setContentIntent(pending).setAutoCancel(!isInstall).build();
    }

    /** Ids of the app's resources of one type, for the names that exist. */
    public static HashMap<String, Integer> getResourceIds(String type, String[] names) {
        HashMap<String, Integer> ids = new HashMap<String, Integer>();
        for (String name : names) {
            int id = appContext.getResources().getIdentifier(name, type, appContext.getPackageName());
            if (id != 0) {
                ids.put(name, id);
            }
        }
        return ids;
    }
}
