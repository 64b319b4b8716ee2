// Stand-in for the Sina Weibo SDK 3.x legacy FriendshipsAPI (not served by any registry): the mutual-friends request,
// answered by AbsOpenAPI.
package com.sina.weibo.sdk.openapi.legacy;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.AbsOpenAPI;

public class FriendshipsAPI extends AbsOpenAPI {
    public FriendshipsAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        super(context, appKey, accessToken);
    }

    public void bilateral(long uid, int count, int page, RequestListener listener) {
        request("/2/friendships/friends/bilateral.json", listener);
    }
}
