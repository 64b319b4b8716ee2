/*
 * Reports an emulator when any one of several Build fields matches a known emulator pattern, since
 * the checks are joined with OR.
 */
package com.android.loser.util;

import android.content.Context;
import android.os.Build;

/**
 * Tells whether the app runs in an emulator, from the build properties emulator images carry.
 */
public class SimulatorUtil {

    public static boolean isSimulator(Context context) {
        // The startsWith tests look only at the start of the fingerprint or brand, while the
        // contains tests match anywhere in the model, manufacturer, hardware or product; brand and
        // device must both start with "generic".
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
    }
}
