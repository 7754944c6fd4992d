/*
 * Builds a follow request for a device: getJson wraps the id in a two-key JSON object, and getApi
 * returns a path written inline rather than taken from HttpAddress.
 */
package com.weltevia.driver.httputils;

import android.util.Log;

import com.ph.http.config.IRequestApi;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SubScribeAddNewApi implements IRequestApi {


    @Override
    public String getApi() {
        return "weltevia-driver-server/driver/follow";
    }


    public static String getJson(String id) {

        JSONObject jsonObject = new JSONObject();
        // A null id removes the followId key, so the body then holds only followType; a
        // JSONException is printed, and the object is still returned.
        try {
            jsonObject.put("followId", id);
            jsonObject.put("followType", "device");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("http: ", jsonObject.toString());
        return jsonObject.toString();
    }


    public static class SubScribeAddBean implements Serializable {

        public String code;
        public String message;
        public String timestamp;
        public List<?> data;
    }
}
