/*
 * Static pass-throughs to MobclickAgent: onPageStart and onPageEnd mark a named page's start and
 * end, and onResume and onPause mark a context's session.
 */
package com.sydefen.framework.third;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Page and session statistics through Umeng's MobclickAgent.
 */
public class UmengSDK {

    public static void onPageStart(String page) {
        MobclickAgent.onPageStart(page);
    }

    public static void onPageEnd(String page) {
        MobclickAgent.onPageEnd(page);
    }

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }
}
