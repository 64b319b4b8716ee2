package com.android.loser.util;

import android.app.Activity;

/**
 * Asks for the storage permissions through CheckPermissions.
 */
public class PermisionUtils {

    public static void verifyStoragePermissions(Activity activity) {
        new CheckPermissions(activity).check(activity);
    }
}
