// Stand-in for the Sina Weibo SDK 3.x AuthInfo (not served by any registry): the app's sign-in settings, which no
// service behind the stand-in reads.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
