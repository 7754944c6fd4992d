/*
 * Targets the duty authorization path; its static getJson builds the body from a car number and
 * driver id.
 */
package com.weltevia.driver.httputils.request.schedual;

import android.util.Log;

import com.ph.http.config.IRequestApi;

import org.json.JSONException;
import org.json.JSONObject;

public class SchedualFixPerApi implements IRequestApi {

    @Override
    public String getApi() {
        return "weltevia-driver-server/commute/shift/duty/authorize";
    }


    /**
     * Returns a two-key JSON string; org.json omits a key whose value is null.
     */
    public static String getJson(String carNo, String driverId) {
        JSONObject object = new JSONObject();
        try {
            object.put("carNo", carNo);
            object.put("driverId", driverId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("测试json", "=" + object.toString());
        return object.toString();

    }
}
