/*
 * Wraps one private preferences file as a single shared instance, with typed getters and setters
 * that write at once.
 */
package com.sydefen.framework.share;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The share services' saved values (Weibo token, expiry, uid, nickname) in one private
 * preferences file.
 */
public class PreferenceUtil {
    private static PreferenceUtil instance;
    private final SharedPreferences mSp;

    private PreferenceUtil(Context context) {
        mSp = context.getSharedPreferences("share_preference", Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceUtil getInstance(Context context) {
        if (instance == null) {
            // Built from the first caller's context, turned into the application context; contexts
            // passed in later calls are not used.
            instance = new PreferenceUtil(context.getApplicationContext());
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return mSp.getString(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return mSp.getLong(key, defValue);
    }

    public void saveString(String key, String value) {
        // commit writes to disk on the calling thread before returning.
        mSp.edit().putString(key, value).commit();
    }

    public void saveLong(String key, long value) {
        mSp.edit().putLong(key, value).commit();
    }
}
