/*
 * Tracks, for each guide hint, whether it should still be shown, in a private SharedPreferences
 * file named first_guide_sp. Each FirstGuideTag supplies the preference key and a flag that
 * decides whether bulk resets touch it. initContext must be called on the singleton before any
 * read or write, and after release a fresh getInstance needs initContext again.
 */
package com.android.loser.util;

import android.content.Context;
import android.content.SharedPreferences;

public class FirstGuideManager {
    private final static String FIRST_GUIDE_SP = "first_guide_sp";
    private Context mContext;

    /**
     * All four tags are declared with reset true, so resetFirstGuideAll re-enables every hint.
     */
    public enum FirstGuideTag {
        IS_FIRST_QUXIAN_DOUBLE("quxian_double",true),//曲线双指放大图标
        IS_FIRST_ZHISHU_DOUBLE("zhishu_double",true),//指数双指放大图标
        IS_FIRST_ZIXUN_PULLDOWN("zixun_pulldown",true),//资讯下拉图标
        IS_FIRST_ZIXUN_SWIPEBACK("zixun_swipeback",true); //资讯左右滑动图标

        private String mKey;
        private boolean mReset;

        private FirstGuideTag(String key, boolean reset) {
            this.mKey = key;
            this.mReset = reset;
        }

        public String getKey() {
            return mKey;
        }

        public boolean isReset() {
            return mReset;
        }
    }

    private FirstGuideManager() {
    }

    public static FirstGuideManager getInstance() {
        if (null == instance) {
            instance = new FirstGuideManager();
        }
        return instance;
    }

    private static FirstGuideManager instance = null;

    public void initContext(Context c) {
        // The application context is kept so that the singleton does not hold on to an activity.
        mContext = c.getApplicationContext();
    }

    /**
     * Clears both fields. Any method then called on an old reference throws NullPointerException,
     * because mContext is null.
     */
    public void release() {
        mContext = null;
        instance = null;
    }

    /**
     * 是否第一次进入<br/>
     * 默认返回为true
     */
    public boolean isFirstGuide(FirstGuideTag tag) {
        SharedPreferences sp = mContext.getSharedPreferences(FIRST_GUIDE_SP, Context.MODE_PRIVATE);
        // A key that was never written reads as true, so a hint counts as first-time until
        // setFirstGuide stores false.
        return sp.getBoolean(tag.getKey(), true);
    }

    /**
     * 设置是否第一次进入
     */
    public void setFirstGuide(FirstGuideTag tag, boolean isFirst) {
        SharedPreferences sp = mContext.getSharedPreferences(FIRST_GUIDE_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(tag.getKey(), isFirst);
        editor.commit();
    }

    public void resetFirstGuideAll() {
        resetFirstGuide(FirstGuideTag.values());
    }

    /**
     * Writes true only for tags whose reset flag is set, and commits all of them in one edit. An
     * empty argument list commits without changing anything.
     */
    public void resetFirstGuide(FirstGuideTag... tags) {
        SharedPreferences sp = mContext.getSharedPreferences(FIRST_GUIDE_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        for (int i = 0; i < tags.length; i++) {
            FirstGuideTag tag = tags[i];
            if (tag.isReset()) {
                editor.putBoolean(tag.getKey(), true);
            }
        }
        editor.commit();
    }
}
