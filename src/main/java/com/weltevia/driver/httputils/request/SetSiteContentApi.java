/*
 * Targets HttpAddress.TRUE_LOCATION. getCarJson puts its seven string arguments into a JSONObject
 * under keys of the same names and returns the text.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import org.json.JSONException;
import org.json.JSONObject;

public class SetSiteContentApi implements IRequestApi {

    @Override
    public String getApi() {
        return HttpAddress.TRUE_LOCATION;
    }

    public static String getCarJson(String lat, String lineId, String lng, String mileage, String siteId, String takeTime, String userId
    ) {
        JSONObject callCarJson = new JSONObject();
        try {
            // With the org.json put used here, a null argument leaves that key out of the object
            // rather than writing a JSON null.
            callCarJson.put("lat", lat);
            callCarJson.put("lineId", lineId);
            callCarJson.put("lng", lng);
            callCarJson.put("mileage", mileage);
            callCarJson.put("siteId", siteId);
            callCarJson.put("takeTime", takeTime);
            callCarJson.put("userId", userId);
        } catch (JSONException e) {
            // On a JSONException the trace is printed, and whatever keys were already added are
            // still returned.
            e.printStackTrace();
        }
        return callCarJson.toString();
    }


}
