// Stand-in for the Sina Weibo SDK 3.x AbsOpenAPI (not served by any registry): the open API cannot be had and has
// issued no token, so every request gets Weibo's error JSON for an expired or an unknown token, delivered on the main
// thread as the SDK's asynchronous runner delivers its answers.
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public abstract class AbsOpenAPI {
    private final Oauth2AccessToken accessToken;

    protected AbsOpenAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    protected void request(String path, RequestListener listener) {
        boolean expired = accessToken == null || !accessToken.isSessionValid();
        final WeiboException e = new WeiboException("{\"error\":\"" + (expired ? "expired_token" : "invalid_access_token")
                + "\",\"error_code\":" + (expired ? 21327 : 21332) + ",\"request\":\"" + path + "\"}");
        new Handler(Looper.getMainLooper()).post(() -> listener.onWeiboException(e));
    }
}
