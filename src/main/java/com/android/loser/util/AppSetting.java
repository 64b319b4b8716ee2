/*
 * Persists app preferences and the logged-in user in a private SharedPreferences file named
 * "config", behind a lazily created singleton. init must run before any other method, because
 * every getter and setter goes through the static mSp, which is null until then and would throw
 * NullPointerException. The user bean and the phone list entity are stored as fastjson strings and
 * also cached in static fields, so reads after the first come from memory instead of being parsed
 * again. Setters use commit, which writes synchronously before returning.
 */
package com.android.loser.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.loser.domain.PhoneListResult;
import com.android.loser.domain.UserBean;

public class AppSetting {

    private static final String SP_NAME = "config";
    private static final String KEY_ISLOGIN = "key_islogin";
    private static final String KEY_IS_PUSH_OPEN = "KEY_IS_PUSH_OPEN";
    private static final String KEY_IS_AUTO_DOWNLOAD = "KEY_IS_AUTO_DOWNLOAD";
    private static final String KEY_DAY_MODE = "KEY_DAY_MODE";
    private static final String KEY_USERBEAN = "key_userbean";
    private static final String KEY_PHONELISTRESULT = "key_phonelistresult";
    private static final String KEY_FONT_ZOOM = "key_font_zoom";

    /**
     * These are the last-resort values for getDefaultIndicsId and getDefaultIndexId, used when
     * neither a stored id nor the cached phone list supplies one.
     */
    private static final String DEFAULT_INDICS_ID = "998183ff8c00f640018c32d4721a0d16";
    private static final String DEFAULT_INDEX_ID = "8a8b2ca038d716f10138dadde8416adc";

    private static AppSetting instance = null;
    private static SharedPreferences mSp;
    /**
     * These are in-memory copies of the parsed preferences; setLogin and setPhoneListResult
     * overwrite them together with the stored JSON.
     */
    private static UserBean userBean;
    private static PhoneListResult.PhoneListEntity phoneListEntity;

    private AppSetting() {
    }

    public static AppSetting getInstance() {
        if (null == instance) {
            instance = new AppSetting();
        }
        return instance;
    }

    public void init(Context context) {
        mSp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * An unset key reads as not logged in, while push, auto-download and day mode all default to
     * enabled.
     */
    public boolean isLogin() {
        return mSp.getBoolean(KEY_ISLOGIN, false);
    }

    public boolean isPushOpen() {
        return mSp.getBoolean(KEY_IS_PUSH_OPEN, true);
    }

    public void setPushOpen(boolean pushOpen) {
        mSp.edit().putBoolean(KEY_IS_PUSH_OPEN, pushOpen).commit();
    }

    public boolean isAutoDownLoadOpen() {
        return mSp.getBoolean(KEY_IS_AUTO_DOWNLOAD, true);
    }

    public void setAutoDownLoadOpen(boolean autoDownLoadOpen) {
        mSp.edit().putBoolean(KEY_IS_AUTO_DOWNLOAD, autoDownLoadOpen).commit();
    }

    public boolean isDayMode() {
        return mSp.getBoolean(KEY_DAY_MODE, true);
    }

    public void setDayNigthMode(boolean dayMode) {
        mSp.edit().putBoolean(KEY_DAY_MODE, dayMode).commit();
    }

    /**
     * The cache is set to the given bean even when logging out, but on logout the stored JSON
     * becomes an empty string, so a later cold read through getUserbean returns null.
     */
    public void setLogin(boolean isLogin, UserBean userBean) {
        AppSetting.userBean = userBean;
        SharedPreferences.Editor editor = mSp.edit();
        editor.putBoolean(KEY_ISLOGIN, isLogin);
        if (isLogin) {
            editor.putString(KEY_USERBEAN, JSON.toJSONString(userBean));
        } else {
            editor.putString(KEY_USERBEAN, "");
        }
        editor.commit();
    }

    public UserBean getUserbean() {
        // The login flag gates everything: while it is false, null is returned even if a bean is
        // still cached.
        if (!isLogin()) {
            return null;
        }

        if (null != userBean) {
            return userBean;
        }

        // On the cold path the stored JSON is parsed once and kept in the static cache for later
        // calls.
        String userJson = mSp.getString(KEY_USERBEAN, "");
        if (TextUtils.isEmpty(userJson)) {
            return null;
        } else {
            userBean = JSON.parseObject(userJson, UserBean.class);
            return userBean;
        }
    }

    /**
     * Unlike getUserbean, no login check applies here; a missing or empty entry yields null.
     */
    public PhoneListResult.PhoneListEntity getPhoneListResult() {
        if (null != phoneListEntity) {
            return phoneListEntity;
        }
        String entityJson = mSp.getString(KEY_PHONELISTRESULT, "");
        if (TextUtils.isEmpty(entityJson)) {
            return null;
        } else {
            phoneListEntity = JSON.parseObject(entityJson, PhoneListResult.PhoneListEntity.class);
            return phoneListEntity;
        }
    }

    public void setPhoneListResult(PhoneListResult.PhoneListEntity entity) {
        phoneListEntity = entity;
        SharedPreferences.Editor editor = mSp.edit();
        editor.putString(KEY_PHONELISTRESULT, JSON.toJSONString(entity));
        editor.commit();
    }

    /**
     * The id is resolved in three steps: an explicitly stored value, then the cached phone list's
     * curve id, then DEFAULT_INDICS_ID. An empty string at any step falls through to the next.
     */
    public String getDefaultIndicsId() {
        String indicDefaultId = mSp.getString("default_indics_id", "");
        if (TextUtils.isEmpty(indicDefaultId)) {
            PhoneListResult.PhoneListEntity phoneListEntity = getPhoneListResult();
            if (null != phoneListEntity) {
                indicDefaultId = phoneListEntity.getCurveId();
            }
        }
        if (TextUtils.isEmpty(indicDefaultId)) {
            indicDefaultId = DEFAULT_INDICS_ID;
        }
        return indicDefaultId;
    }

    public void setDefaultIndicsId(String id) {
        mSp.edit().putString("default_indics_id", id).commit();
    }

    /**
     * This uses the same fallback order as getDefaultIndicsId, but takes the phone list's indics
     * id in the middle step.
     */
    public String getDefaultIndexId() {
        String indexDefaultId = mSp.getString("default_index_id", "");
        if (TextUtils.isEmpty(indexDefaultId)) {
            PhoneListResult.PhoneListEntity phoneListEntity = getPhoneListResult();
            if (null != phoneListEntity) {
                indexDefaultId = phoneListEntity.getIndicsId();
            }
        }
        if (TextUtils.isEmpty(indexDefaultId)) {
            indexDefaultId = DEFAULT_INDEX_ID;
        }
        return indexDefaultId;
    }

    public void setDefaultIndexId(String id) {
        mSp.edit().putString("default_index_id", id).commit();
    }

    public int getDefaultFontZoom() {
        return mSp.getInt(KEY_FONT_ZOOM, 100);
    }

    /**
     * Only 70, 100 and 130 are stored. Any other value, such as 120, is ignored, and the previous
     * setting, or the default 100, stays in effect.
     */
    public void setDefaultFontZoom(int zoomSize) {
        if (zoomSize == 70 || zoomSize == 100 || zoomSize == 130) {
            mSp.edit().putInt(KEY_FONT_ZOOM, zoomSize).commit();
        }
    }
}
