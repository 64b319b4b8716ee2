// Stand-in for the JPush SDK's AppResources (not served by any registry): the app's push settings from its manifest.
package cn.jpush.android;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AppResources {
    /** Icon of the push notifications: the app's own icon once known. */
    public static int notificationIcon = android.R.drawable.stat_notify_chat;

    /** True when the app's manifest names its push app key (meta-data JPUSH_APPKEY). */
    public static boolean isValid(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.icon != 0) {
                notificationIcon = info.icon;
            }
            return info.metaData != null && info.metaData.get("JPUSH_APPKEY") != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
