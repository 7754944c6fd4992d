/*
 * Builds a request for one shift duty record addressed by id in the path, plus a static helper
 * that serializes its body as JSON.
 */
package com.weltevia.driver.httputils.request.schedual;

import android.util.Log;

import com.ph.http.config.IRequestApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FixSchedualApi implements IRequestApi {


    @Override
    public String getApi() {
        // Concatenates id unchanged; a null id becomes the path segment "null".
        return "weltevia-driver-server/commute/shift/duty/" + id;
    }

    private String id;


    public FixSchedualApi(String id) {
        this.id = id;
    }


    /**
     * Splits startDates on commas, so "a,b" becomes the array ["a","b"]; a null startDates throws
     * NullPointerException, which the JSONException catch does not handle.
     */
    public static String getJson(String shiftId, String carNo, String driverId, String startDates) {
        JSONObject object = new JSONObject();
        try {
            object.put("carNo", carNo);
            object.put("driverId", driverId);
            object.put("shiftId", shiftId);
            JSONArray array = new JSONArray();
            String[] split = startDates.split(",");
            for (int i = 0; i < split.length; i++) {
                array.put(split[i]);
            }

            object.put("startDates", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("测试json", "=" + object.toString());
        return object.toString();

    }


}
