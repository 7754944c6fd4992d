/*
 * Builds JSON bodies for the refuel endpoint with three static builders that differ in which
 * fields they send. They use the same consumeType mapping and fees formatting as
 * RefuelLeftSubmitApi but leave out refuelDateTime. Each builder needs no instance and shares no
 * state: it maps consumeType to card, car, private or an empty string, writes its arguments into a
 * fresh JSONObject and returns that object's text.
 */
package com.weltevia.driver.httputils.request.addoil;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RefuelSubmitApi implements IRequestApi {

    @Override
    public String getApi() {
        return "weltevia-driver-server/refuel";
    }

    public static String getCarJson(String carNo, String consumeValue, String powerType, String consumeType,
                                    String dashboardKm, String liters, String dashboardImg) {
        // Code "1" gives card, "2" gives car and "3" gives private; anything else gives the empty
        // string, and a null code throws NullPointerException.
        String consumeTypeResult = "";
        if (consumeType.equals("1")) {
            consumeTypeResult = "card";
        } else if (consumeType.equals("2")) {
            consumeTypeResult = "car";
        } else if (consumeType.equals("3")) {
            consumeTypeResult = "private";
        }
        // This variant sends consumeValue and the dashboard image but no fees, oilImg or billNo.
        JSONObject params = new JSONObject();
        try {
            params.put("carNo", carNo);
            params.put("consumeValue", consumeValue);
            params.put("powerType", powerType);
            params.put("consumeType", consumeTypeResult);
            params.put("dashboardKm", dashboardKm);
            params.put("liters", liters);
            params.put("dashboardImg", dashboardImg);
        } catch (JSONException e) {
            // A JSONException is only printed, so the caller still receives whatever keys were put
            // before the failure.
            e.printStackTrace();
        }
        return params.toString();
    }

    /**
     * Adds fees and oilImg to the fields sent by getCarJson.
     */
    public static String getCardJson(String carNo, String powerType, String consumeType, String dashboardKm, String consumeValue,
                                     String liters, String fees, String oilImg, String dashboardImg) {
        String consumeTypeResult = "";
        if (consumeType.equals("1")) {
            consumeTypeResult = "card";
        } else if (consumeType.equals("2")) {
            consumeTypeResult = "car";
        } else if (consumeType.equals("3")) {
            consumeTypeResult = "private";
        }

        // fees is the only argument transformed; consumeValue, liters and dashboardKm are put as
        // the strings given.
        String feesResult = AppUtils.numberFixUnit(fees);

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
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }


    /**
     * Sends billNo in place of consumeValue; otherwise it matches getCardJson field for field.
     */
    public static String getSelfMoneyJson(String carNo, String powerType, String consumeType, String dashboardKm,
                                          String liters, String fees, String billNo, String oilImg, String dashboardImg) {
        String consumeTypeResult = "";
        if (consumeType.equals("1")) {
            consumeTypeResult = "card";
        } else if (consumeType.equals("2")) {
            consumeTypeResult = "car";
        } else if (consumeType.equals("3")) {
            consumeTypeResult = "private";
        }

        // Formats fees through AppUtils.numberFixUnit exactly as getCardJson does.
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
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }
}
