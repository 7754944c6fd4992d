/*
 * Describes the request sent to the ADD_KM path. The static getApiJson builds a JSON body from a
 * driver id, car number, mileage and dashboard image value. AddKmBean gives the reply shape.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AddKmApi implements IRequestApi {

    @Override
    public String getApi() {
        return HttpAddress.ADD_KM;
    }
    
    /**
     * Mileage is sent as text, not a number, so the value is passed through unchanged. A null
     * argument drops its key from the body under org.json.
     */
    public static String getApiJson(String driverId,String carNo,String mileage,String dashboardImg){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("driverId",driverId);
            jsonObject.put("carNo",carNo);
            jsonObject.put("mileage",mileage);
            jsonObject.put("dashboardImg",dashboardImg);
        } catch (JSONException e) {
            // The error is only printed, and whatever was added before it is still returned.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Inner, non-static class; creating it needs an AddKmApi instance.
     */
    public class AddKmBean implements Serializable {
        public String code;
        public Object data;
        public String message;
        public String timestamp;
    }
}
