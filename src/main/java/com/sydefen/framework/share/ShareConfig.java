package com.sydefen.framework.share;

/**
 * The app's keys for the WeChat and Sina Weibo share services. The ids and keys are placeholders:
 * the real ones belong to the app's accounts with those services and are not part of this code.
 */
public class ShareConfig {
    private static final String WX_APP_ID = "wx_placeholder_app_id";
    private static final String SINA_APP_KEY = "placeholder_sina_app_key";
    private static final String SINA_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    private static final String SINA_SCOPE = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog,invitation_write";

    public static String getWxAppId() {
        return WX_APP_ID;
    }

    public static String getSinaAppKey() {
        return SINA_APP_KEY;
    }

    public static String getSinaRedirectUrl() {
        return SINA_REDIRECT_URL;
    }

    public static String getSinaScope() {
        return SINA_SCOPE;
    }
}
