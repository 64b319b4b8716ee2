/*
 * Reads and writes the day/night choice through AppSetting, and applies the matching theme style
 * to an activity.
 */
package com.android.loser.util;

import android.app.Activity;
import android.content.res.Resources;

import com.android.loser.R;

public class ModeUtil {

    public final static String EXTRA_IS_DAY_MODE = "EXTRA_IS_DAY_MODE";

    public final static String ACTION_CHANGE_DAY_NIGHT_MODE = "ACTION_CHANGE_DAY_NIGHT_MODE";


    /**
     * Day mode is the default when nothing is stored.
     */
    public static boolean isDayMode() {
        return AppSetting.getInstance().isDayMode();
    }

    public static boolean isNightMode() {
        return !AppSetting.getInstance().isDayMode();
    }

    public static void setDayNightMode(boolean dayMode) {
        AppSetting.getInstance().setDayNigthMode(dayMode);
    }

    /**
     * The style has to be applied before views are inflated, since they resolve theme attributes
     * at that moment. Passing true lets it override values already in the theme.
     */
    public static void onCreateSetMode(Activity activity) {
        if(null == activity){
            return;
        }

        Resources.Theme mCurrentTheme = activity.getTheme();
        if(isDayMode()){
            mCurrentTheme.applyStyle(R.style.day, true);
        }else{
            mCurrentTheme.applyStyle(R.style.night, true);
        }
    }



}
