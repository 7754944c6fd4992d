/*
 * Evaluation request for a trip: the constructor's trip id goes into the path, and the static
 * getJson builds the body from its two arguments.
 */
package com.weltevia.driver.httputils.request.charter;

import com.ph.http.config.IRequestApi;

import org.json.JSONException;
import org.json.JSONObject;

//评价
public class TripCommentApi implements IRequestApi {
    private String tripId;
    private String score;

    @Override
    public String getApi() {
        return "weltevia-driver-server/charter/v2/trip/" + tripId + "/evaluate";
    }

    public TripCommentApi(String tripId) {
        this.tripId = tripId;
    }

    /**
     * Reads no instance field; a JSONException is caught and printed.
     */
    public static String getJson(String score, String content) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("score", score);
            jsonObject.put("tripId", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
