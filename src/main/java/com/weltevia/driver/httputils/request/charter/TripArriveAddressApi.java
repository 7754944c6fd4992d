/*
 * Arrival request for a trip: the trip id goes into the path, and getJson builds a body with
 * dashboardKm and image.
 */
package com.weltevia.driver.httputils.request.charter;

import com.ph.http.config.IRequestApi;

import org.json.JSONException;
import org.json.JSONObject;

// 到达地点
public class TripArriveAddressApi implements IRequestApi {
    private String tripId;
    private String dashboardKm;
    private String image;

    /**
     * Static, so it reads only its arguments; values stored through setDashboardKm and setImage do
     * not reach it.
     */
    public static String getJson(String dashboardKm, String image) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("dashboardKm", dashboardKm);
            jsonObject.put("image", image);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    @Override
    public String getApi() {
        return "weltevia-driver-server/charter/v2/trip/" + tripId + "/arrive";
    }

    public TripArriveAddressApi(String tripId) {
        this.tripId = tripId;
    }

    /**
     * The setters return this, so calls can be chained after the constructor.
     */
    public TripArriveAddressApi setDashboardKm(String dashboardKm) {
        this.dashboardKm = dashboardKm;

        return this;
    }

    public TripArriveAddressApi setImage(String image) {
        this.image = image;

        return this;
    }
}
