// Stand-in for the Sina Weibo SDK 3.x ErrorInfo (not served by any registry): an error answer of the open API.
package com.sina.weibo.sdk.openapi.models;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorInfo {
    public String error;
    public String error_code;
    public String request;

    /** Null when the text is empty or not a JSON object. */
    public static ErrorInfo parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            ErrorInfo info = new ErrorInfo();
            info.error = object.optString("error");
            info.error_code = object.optString("error_code");
            info.request = object.optString("request");
            return info;
        } catch (JSONException e) {
            return null;
        }
    }
}
