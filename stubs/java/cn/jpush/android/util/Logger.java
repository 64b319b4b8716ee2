// Stand-in for the JPush SDK's Logger (not served by any registry): logs, in debug mode only, where each call was made.
package cn.jpush.android.util;

import android.util.Log;

public class Logger {
    public static boolean debugMode;

    public static void verbose() {
        at(Log.VERBOSE);
    }

    public static void debug() {
        at(Log.DEBUG);
    }

    public static void info() {
        at(Log.INFO);
    }

    public static void warn() {
        at(Log.WARN);
    }

    public static void error() {
        at(Log.ERROR);
    }

    public static void exception() {
        at(Log.ERROR);
    }

    public static void debug(String tag, String message) {
        if (debugMode) {
            Log.d(tag, message);
        }
    }

    private static void at(int priority) {
        if (debugMode) {
            StackTraceElement caller = new Throwable().getStackTrace()[2];
            Log.println(priority, "JPush", caller.getClassName() + "." + caller.getMethodName() + ":" + caller.getLineNumber());
        }
    }
}
