/*
 * Holds the login response, whose data carries the driver's profile and driverToken, and builds
 * the JSON body for a login request.
 */
package com.weltevia.driver.code.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginInBean {

    public String code;
    public String message;
    public DataDTO data;
    public String timestamp;

    public static class DataDTO {

        public String wxOpenId;
        public long createTime;
        public Object source;
        public long id;
        public String driverToken;
        public int sex;
        public String name;
        public String avatar;
        public String mobile;
    }

    /**
     * Builds a two-key JSON object. With org.json, a null phone or code removes that key, so the
     * result can lack it. The JSONException catch only prints the trace, and whatever was put
     * before the failure is still returned.
     */
    public static String getApiJson(String phone, String code) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("mobile", phone);
            jsonObject.put("verificationCode", code);
        }  catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }
}
