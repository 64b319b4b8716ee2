package com.android.loser.util;

import android.app.Activity;
import android.os.Process;

import com.android.loser.MyLifecycleHandler;

/**
 * Closes the app: finishes the given activity and every other live one, then ends the process.
 */
public class KillAppProcess {

    public static void killAppProcess(Activity activity) {
        activity.finish();
        for (Activity a : MyLifecycleHandler.getActivities()) {
            a.finish();
        }
        Process.killProcess(Process.myPid());
    }
}
