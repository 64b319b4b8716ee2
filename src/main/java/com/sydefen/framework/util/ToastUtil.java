/*
 * Shows short or long Android toasts from either a string or a string resource id. Every public
 * method passes its duration to one of two private helpers, which build the toast from the
 * application instance, so no Activity context is needed.
 */
package com.sydefen.framework.util;

import android.widget.Toast;

import com.sydefen.framework.LBaseApplication;

public class ToastUtil {

    public static void showShortToast(String message) {
        showToast(message, Toast.LENGTH_SHORT);
    }

    public static void showShortToast(int resId) {
        showToast(resId, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String message) {
        showToast(message, Toast.LENGTH_LONG);
    }

    public static void showLongToast(int resId) {
        showToast(resId, Toast.LENGTH_LONG);
    }

    /**
     * Uses the application context instead of a caller's context, so the toast can be shown from
     * code that holds no Activity reference.
     */
    private static void showToast(String message, int duration) {
        Toast.makeText(LBaseApplication.getInstance(), message, duration).show();
    }

    private static void showToast(int resId, int duration) {
        Toast.makeText(LBaseApplication.getInstance(), resId, duration).show();
    }
}
