/*
 * Parses one Weibo user JSON object into a SinaUser with public fields. parse is package-private,
 * so only this package builds users from JSON.
 */
package com.sydefen.framework.share.sina;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Weibo user from the API's user JSON.
 */
public class SinaUser {
    public String id;
    public String screenName;
    public String name;
    public String profileImageUrl;

    static SinaUser parse(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        SinaUser user = new SinaUser();
        // Prefers the string form idstr and falls back to id; any missing key leaves an empty
        // string.
        user.id = object.optString("idstr", object.optString("id"));
        user.screenName = object.optString("screen_name");
        user.name = object.optString("name");
        user.profileImageUrl = object.optString("profile_image_url");
        return user;
    }
}
