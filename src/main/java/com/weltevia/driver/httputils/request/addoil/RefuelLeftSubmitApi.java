/*
 * Builds JSON bodies for the refuel replenish endpoint with three static builders that differ in
 * which fields they send. Each one maps the consumeType code to a word, copies its arguments into
 * a new JSONObject and returns that object's text. They add refuelDateTime to the fields sent by
 * the same-named builders in RefuelSubmitApi. The builders share no state and need no instance, so
 * they can be called in any order.
 */
package com.weltevia.driver.httputils.request.addoil;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RefuelLeftSubmitApi implements IRequestApi {

    @Override
    public String getApi() {
        return "weltevia-driver-server/refuel/replenish";
    }

    public static String getCarJson(String refuelDateTime, String carNo, String consumeValue, String powerType, String consumeType,
                                    String dashboardKm, String liters, String dashboardImg) {
        // Code "1" maps to card, "2" to car and "3" to private, so "2" sends consumeType "car";
        // any other code sends the empty string, and a null code throws NullPointerException
        // because equals is called on it.
        String consumeTypeResult = "";
        if (consumeType.equals("1")) {
            consumeTypeResult = "card";
        } else if (consumeType.equals("2")) {
            consumeTypeResult = "car";
        } else if (consumeType.equals("3")) {
            consumeTypeResult = "private";
        }
        // This variant sends consumeValue but no fees, oilImg or billNo.
        JSONObject params = new JSONObject();
        // If a put fails, the exception is only printed and the keys after it are missing from the
        // returned string.
        try {
            params.put("carNo", carNo);
            params.put("consumeValue", consumeValue);
            params.put("powerType", powerType);
            params.put("consumeType", consumeTypeResult);
            params.put("dashboardKm", dashboardKm);
            params.put("liters", liters);
            params.put("dashboardImg", dashboardImg);
            params.put("refuelDateTime", refuelDateTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    public static String getCardJson(String refuelDateTime, String carNo, String powerType, String consumeType, String dashboardKm, String consumeValue,
                                     String liters, String fees, String oilImg, String dashboardImg) {
        // Uses the same code-to-word mapping as getCarJson: "1" card, "2" car, "3" private,
        // otherwise empty.
        String consumeTypeResult = "";
        if (consumeType.equals("1")) {
            consumeTypeResult = "card";
        } else if (consumeType.equals("2")) {
            consumeTypeResult = "car";
        } else if (consumeType.equals("3")) {
            consumeTypeResult = "private";
        }

        // fees is the only value reformatted before sending; every other argument is put exactly
        // as passed.
        String feesResult = AppUtils.numberFixUnit(fees);

        // Compared with getCarJson, this body also carries fees and oilImg.
        JSONObject params = new JSONObject();
        try {
            params.put("carNo", carNo);
            params.put("powerType", powerType);
            params.put("consumeType", consumeTypeResult);
            params.put("dashboardKm", dashboardKm);
            params.put("consumeValue", consumeValue);
            params.put("liters", liters);
            params.put("fees", feesResult);
            params.put("oilImg", oilImg);
            params.put("dashboardImg", dashboardImg);
            params.put("refuelDateTime", refuelDateTime);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }


    /**
     * Unlike getCardJson, this body sends billNo and leaves out consumeValue.
     */
    public static String getSelfMoneyJson(String refuelDateTime, String carNo, String powerType, String consumeType, String dashboardKm,
                                          String liters, String fees, String billNo, String oilImg, String dashboardImg) {
        // Uses the same mapping as the other builders, so an unknown code still produces an empty
        // consumeType rather than an error.
        String consumeTypeResult = "";
        if (consumeType.equals("1")) {
            consumeTypeResult = "card";
        } else if (consumeType.equals("2")) {
            consumeTypeResult = "car";
        } else if (consumeType.equals("3")) {
            consumeTypeResult = "private";
        }

        // fees goes through AppUtils.numberFixUnit here as in getCardJson, so both variants send
        // fees in the same form.
        String feesResult = AppUtils.numberFixUnit(fees);


        JSONObject params = new JSONObject();
        try {
            params.put("carNo", carNo);
            params.put("powerType", powerType);
            params.put("consumeType", consumeTypeResult);
            params.put("dashboardKm", dashboardKm);
            params.put("liters", liters);
            params.put("fees", feesResult);
            params.put("billNo", billNo);
            params.put("oilImg", oilImg);
            params.put("dashboardImg", dashboardImg);
            params.put("refuelDateTime", refuelDateTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }
}
