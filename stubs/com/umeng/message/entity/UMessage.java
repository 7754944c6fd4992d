// Stand-in for Umeng push's UMessage (not served): one push message read from its JSON (display_type, and title/text/ticker/after_open/url/activity in "body").
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UMessage {
    public String display_type;
    public String title;
    public String text;
    public String ticker;
    public String after_open;
    public String url;
    public String activity;

    private final JSONObject raw;

    /**
     * Reads only the fields above; the real UMessage also parses others, such as msg_id, custom
     * and extra.
     */
    public UMessage(JSONObject json) throws JSONException {
        raw = json;
        display_type = json.getString("display_type");
        JSONObject body = json.optJSONObject("body");
        if (body != null) {
            title = body.optString("title", null);
            text = body.optString("text", null);
            ticker = body.optString("ticker", null);
            after_open = body.optString("after_open", null);
            url = body.optString("url", null);
            activity = body.optString("activity", null);
        }
    }

    public JSONObject getRaw() {
        return raw;
    }
}
