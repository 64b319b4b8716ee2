package com.android.loser.util;

import com.sydefen.framework.util.LogUtil;

/**
 * Debug log of the app's own code; passes on to the framework's LogUtil.
 */
public class LogUtils {

    public static void d(String msg) {
        LogUtil.debug(msg);
    }
}
