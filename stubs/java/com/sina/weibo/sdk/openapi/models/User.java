// Stand-in for the Sina Weibo SDK 3.x User model (not served by any registry): a user of the open API.
package com.sina.weibo.sdk.openapi.models;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class User {
    public String id;
    public String screen_name;
    public String name;

    /** Null when the text is empty or not a JSON object. */
    public static User parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            User user = new User();
            user.id = object.optString("idstr", object.optString("id"));
            user.screen_name = object.optString("screen_name");
            user.name = object.optString("name");
            return user;
        } catch (JSONException e) {
            return null;
        }
    }
}
