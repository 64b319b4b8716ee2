/*
 * Reads the app version name, converts between dp and px using the application's display density,
 * and reports the default display's size in pixels. All methods except getVersion reach the system
 * through LBaseApplication.getInstance(), so that instance must already exist.
 */
package com.sydefen.framework.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.view.WindowManager;

import com.sydefen.framework.LBaseApplication;

public class SystemUtil {

    /**
     * Returns null instead of throwing when the package lookup fails, so callers must handle a
     * null version.
     */
    public static String getVersion(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel; 3.3 dp at
     * density 1.5 gives 4.95 + 0.5 = 5.45, which becomes 5.
     */
    public static int dp2Px(float value) {
        return (int) (value * LBaseApplication.getInstance().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Rounds in the same way; 100 px at density 3.0 gives 33.33 + 0.5, which becomes 33 dp.
     */
    public static int px2Dp(float value) {
        return (int) (value / LBaseApplication.getInstance().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        WindowManager wm = (WindowManager) LBaseApplication.getInstance().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        return point.x;
    }

    public static int getScreenHeight() {
        WindowManager wm = (WindowManager) LBaseApplication.getInstance().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        return point.y;
    }
}
