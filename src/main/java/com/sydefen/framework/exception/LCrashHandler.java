/*
 * Installs a singleton as the default handler for uncaught exceptions, keeping the handler it
 * replaces. On a crash it writes the thread name and stack trace to a new file named by the
 * current milliseconds, then calls the kept handler. init must run before any crash, since
 * uncaughtException reads the context it stores.
 */
package com.sydefen.framework.exception;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Writes the stack trace of an uncaught exception to crash/crash-TIME.txt in the app's
 * files folder, then hands the exception on to the handler that was in place before.
 */
public class LCrashHandler implements Thread.UncaughtExceptionHandler {
    private static LCrashHandler instance;
    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private LCrashHandler() {
    }

    public static synchronized LCrashHandler getInstance() {
        if (instance == null) {
            instance = new LCrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        // The application context is kept, so the singleton holds no activity.
        mContext = context.getApplicationContext();
        // A second init does not record this handler as its own predecessor, which would make it
        // call itself.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        File dir = new File(mContext.getFilesDir(), "crash");
        dir.mkdirs();
        // If the folder could not be made, the writer fails with an IOException that is only
        // printed, and the crash is still passed on.
        try (PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, "crash-" + System.currentTimeMillis() + ".txt")))) {
            writer.println("thread: " + thread.getName());
            ex.printStackTrace(writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
