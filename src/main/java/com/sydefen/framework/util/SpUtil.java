/*
 * Stores boolean one-time flags, such as whether the app is on its first run, in a private
 * SharedPreferences file through a single lazily created instance bound to the application
 * context. Callers read a flag with getSpTag, write it with setSpTag, and restore flags to true
 * with resetSpTags or resetAll; each write is committed synchronously. Keys and reset eligibility
 * come from the SpTag enum.
 */
package com.sydefen.framework.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sydefen.framework.LBaseApplication;

public class SpUtil {

    private static final String FIRST_GUIDE_SP = "first_guide_sp";

    private static SpUtil instance;

    private SharedPreferences mSp;

    private SpUtil() {
        init(LBaseApplication.getInstance());
    }

    /**
     * The first call creates the instance, and the constructor opens the preferences file from
     * LBaseApplication, so that application object must exist before this is first called.
     */
    public static SpUtil getInstance() {
        if(instance == null) {
            instance = new SpUtil();
        }

        return instance;
    }

    private void init(Context context) {
        mSp = context.getSharedPreferences(FIRST_GUIDE_SP, Context.MODE_PRIVATE);
    }

    /**
     * Returns true for a key that was never written, so a fresh install reads IS_FIRST_RUN as true
     * until setSpTag stores false.
     */
    public boolean getSpTag(SpTag tag) {
        return mSp.getBoolean(tag.getKey(), true);
    }

    public void setSpTag(SpTag tag, boolean value) {
        SharedPreferences.Editor editor = mSp.edit();
        editor.putBoolean(tag.getKey(), value);
        editor.commit();
    }

    public void resetAll() {
        resetSpTags(SpTag.values());
    }

    /**
     * Writes true only for tags whose reset flag is set and commits once for the whole batch;
     * IS_FIRST_RUN is built with reset false, so resetAll leaves it unchanged and commits an empty
     * edit.
     */
    public void resetSpTags(SpTag ... tags) {
        SharedPreferences.Editor editor = mSp.edit();
        for (SpTag spTag : tags) {
            if (spTag.isReset()) {
                editor.putBoolean(spTag.getKey(), true);
            }
        }
        editor.commit();
    }

    public static enum SpTag {
        IS_FIRST_RUN("is_first_run_v100", false);

        private String mKey;

        private boolean mReset;

        private SpTag(String key, boolean reset) {
            this.mKey = key;
            this.mReset = reset;
        }

        public String getKey() {
            return this.mKey;
        }

        public boolean isReset() {
            return this.mReset;
        }
    }
}
