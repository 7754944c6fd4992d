/*
 * Covers a request at HttpAddress.FIX_KM with the numeric id appended directly, and a static
 * getApiJson that builds the JSON body from driver id, car number, mileage and dashboard image
 * without needing an instance.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class FixKmApi implements IRequestApi{
    private int id;

    public FixKmApi(int id) {
        this.id = id;
    }
    @Override
    public String getApi() {
        return HttpAddress.FIX_KM + id;
    }

    public static String getApiJson(String driverId , String carNo,String mileage,String dashboardImg){
        JSONObject josnbject=new JSONObject();
        try {
            josnbject.put("driverId",driverId);
            josnbject.put("carNo",carNo);
            josnbject.put("mileage",mileage);
            josnbject.put("dashboardImg",dashboardImg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return josnbject.toString();
    }
    public class AddKmBean implements Serializable {

        public String timestamp;
        public String code;
        public String message;
        public Object data;
    }
}
