// Stand-in for the Sina Weibo SDK 3.x StatusesAPI (not served by any registry): the status post requests, answered by AbsOpenAPI.
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.graphics.Bitmap;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

public class StatusesAPI extends AbsOpenAPI {
    public StatusesAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        super(context, appKey, accessToken);
    }

    public void update(String content, String lat, String lon, RequestListener listener) {
        request("/2/statuses/update.json", listener);
    }

    public void upload(String content, Bitmap bitmap, String lat, String lon, RequestListener listener) {
        request("/2/statuses/upload.json", listener);
    }
}
