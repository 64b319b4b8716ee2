/*
 * Reads the pixel height of the activity's default display on each call, so the value follows the
 * current orientation.
 */
package com.android.loser.timewidget;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen size of the activity's display, in pixels.
 */
public class ScreenInfo {
    private final Activity activity;

    public ScreenInfo(Activity activity) {
        this.activity = activity;
    }

    public int getHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }
}
