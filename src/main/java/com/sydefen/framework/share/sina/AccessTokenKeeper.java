package com.sydefen.framework.share.sina;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sydefen.framework.share.PreferenceUtil;

/**
 * Saves the Weibo token in PreferenceUtil under the keys SinaShareHandle also writes and clears:
 * access_token, expires_in (expiry time in epoch milliseconds) and uid.
 */
class AccessTokenKeeper {

    /**
     * The saved token; never null, with an empty token and expiry 0 when none is saved.
     */
    static Oauth2AccessToken readAccessToken(Context context) {
        PreferenceUtil pref = PreferenceUtil.getInstance(context);
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setToken(pref.getString("access_token", ""));
        token.setExpiresTime(pref.getLong("expires_in", 0));
        token.setUid(pref.getString("uid", ""));
        return token;
    }

    static void writeAccessToken(Context context, Oauth2AccessToken token) {
        PreferenceUtil pref = PreferenceUtil.getInstance(context);
        pref.saveString("access_token", token.getToken());
        pref.saveLong("expires_in", token.getExpiresTime());
        pref.saveString("uid", token.getUid());
    }

    static void clear(Context context) {
        PreferenceUtil pref = PreferenceUtil.getInstance(context);
        pref.saveString("access_token", "");
        pref.saveLong("expires_in", 0);
        pref.saveString("uid", "");
    }
}
