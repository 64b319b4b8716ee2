package com.android.loser;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host side: Robolectric instantiates every receiver the manifest declares when the app starts. The push
 * receiver's hidden string table is empty in this source, so its static initializer fails; the host skips
 * it. The receiver itself is never run (its actions are hidden).
 */
@Implements(className = "cn.jpush.android.service.PushReceiver", isInAndroidSdk = false)
public class ShadowPushReceiver {
    @Implementation
    protected static void __staticInitializer__() {
    }
}
