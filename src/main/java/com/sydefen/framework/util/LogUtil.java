/*
 * Logs any object, null included, at debug level under tag LogUtil.
 */
package com.sydefen.framework.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "LogUtil";

    public static void debug(Object object) {
        Log.d(TAG, String.valueOf(object));
    }
}
