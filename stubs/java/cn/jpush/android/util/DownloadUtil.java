// Stand-in for the JPush SDK's DownloadUtil (not served by any registry): opening, installing and receiver checks.
package cn.jpush.android.util;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import cn.jpush.android.data.PushMessage;

import java.io.File;

public class DownloadUtil {
    private static final String APK = "application/vnd.android.package-archive";

    /** Opens url in the installed package, or the package itself when url is empty; false if nothing answers. */
    public static boolean startPackage(Context context, String packageName, String url) {
        Intent intent = StringUtil.isEmpty(url) ? context.getPackageManager().getLaunchIntentForPackage(packageName)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(packageName);
        if (intent == null || intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
    }

    public static boolean canNotify(Context context) {
        return ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).areNotificationsEnabled();
    }

    /** Whether a receiver (of this app only, if inApp) listens for action. */
    public static boolean hasReceiver(Context context, String action, boolean inApp) {
        Intent intent = new Intent(action);
        if (inApp) {
            intent.setPackage(context.getPackageName());
        }
        return !context.getPackageManager().queryBroadcastReceivers(intent, 0).isEmpty();
    }

    public static void reportMissingReceiver(Context context) {
        Log.w("JPush", context.getPackageName() + " has no receiver for push broadcasts");
    }

    /** Intent that opens the downloaded file; null while there is none. */
    public static Intent getClickIntent(Context context, PushMessage message, boolean newTask) {
        if (StringUtil.isEmpty(message.filePath)) {
            return null;
        }
        String type = message.isAppDownload() ? APK
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(message.filePath));
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(message.filePath)), type);
        return newTask ? intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) : intent;
    }

    /** A silent download shows nothing; an app it brings is installed if the message asks so. */
    public static void handleSilentDownload(Context context, PushMessage message) {
        if (message.shouldInstall()) {
            installApk(context, message.filePath);
        }
    }

    public static void installApk(Context context, String path) {
        context.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(path)), APK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
