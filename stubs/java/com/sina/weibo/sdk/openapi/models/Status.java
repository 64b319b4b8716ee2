// Stand-in for the Sina Weibo SDK 3.x Status model (not served by any registry): a posted weibo.
package com.sina.weibo.sdk.openapi.models;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Status {
    public String created_at;
    public String id;
    public String text;

    /** Null when the text is empty or not a JSON object. */
    public static Status parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return parse(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    static Status parse(JSONObject object) {
        Status status = new Status();
        status.created_at = object.optString("created_at");
        status.id = object.optString("idstr", object.optString("id"));
        status.text = object.optString("text");
        return status;
    }
}
