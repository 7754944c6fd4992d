/*
 * Targets a single refuel record by appending its id to the refuel path, and offers a static
 * helper that builds a JSON body with the odometer reading, liters, fees and two image fields.
 */
package com.weltevia.driver.httputils.request.addoil;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RefuelFixSubmitApi implements IRequestApi {
    private String id;

    public RefuelFixSubmitApi(String id) {
        this.id = id;
    }

    @Override
    public String getApi() {
        // The id is concatenated as is, so a null id yields a path ending in "null".
        return "weltevia-driver-server/refuel/" + id;
    }


    /**
     * Needs no instance; only fees passes through AppUtils.numberFixUnit, and the other four
     * strings are put as given. A JSONException is only printed, and the object built up to that
     * point is still returned.
     */
    public static String getCarJson(String dashboardKm, String liters, String fees, String dashboardImg, String oilImg) {
        JSONObject params = new JSONObject();
        try {
            params.put("dashboardKm", dashboardKm);
            params.put("liters", liters);
            params.put("fees", AppUtils.numberFixUnit(fees));
            params.put("dashboardImg", dashboardImg);
            params.put("oilImg", oilImg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }
}
