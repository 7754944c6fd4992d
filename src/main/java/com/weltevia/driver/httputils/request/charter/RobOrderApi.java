/*
 * Grab request: getJson wraps an order id as {"orderId": id}, getApi returns the grab record path,
 * and ResponseData keeps data untyped.
 */
package com.weltevia.driver.httputils.request.charter;

import com.ph.http.config.IRequestApi;

import org.json.JSONException;
import org.json.JSONObject;

// 抢单
public class RobOrderApi implements IRequestApi {

    /**
     * A JSONException from put is caught and printed, so a JSON string is still returned.
     */
    public static String getJson(String orderId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();   // {"orderId":"399"}
    }

    @Override
    public String getApi() {
        return "weltevia-driver-server/charter/v2/order/grab/record";
    }

    public static class ResponseData {
        public String code;
        public Object data;
        public String message;
        public String timestamp;
    }
}
