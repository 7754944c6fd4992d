/*
 * Builds the body for the unfollow call at a fixed path: a JSON object with the given followId and
 * followType set to "device". The JSON text is logged at error level with the tag "http: " and
 * then returned.
 */
package com.weltevia.driver.httputils.request;

import android.util.Log;

import com.ph.http.config.IRequestApi;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SubScribeDeleteNewApi implements IRequestApi {
    @Override
    public String getApi() {
        return "weltevia-driver-server/driver/unfollow";
    }

    public static class SubScribeDeleteBean implements Serializable {

    }

    public static String getJson(String id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("followId", id);
            jsonObject.put("followType", "device");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("http: ", jsonObject.toString());
        return jsonObject.toString();
    }
}
