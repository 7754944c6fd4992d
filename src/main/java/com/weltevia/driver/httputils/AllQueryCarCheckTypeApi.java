/*
 * Gives the address of the vehicle check query and builds its JSON request body from a trip id and
 * a morning flag.
 */
package com.weltevia.driver.httputils;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import org.json.JSONException;
import org.json.JSONObject;

public class AllQueryCarCheckTypeApi implements IRequestApi {



    @Override
    public String getApi() {
        return HttpAddress.ALL_SEND_CAR_CHECK_UP;
    }

    /**
     * Builds an object with configurationType "24", tripId and tripType, where tripType is "2"
     * when isAM is true and "1" otherwise, so getApiJson(true, "7") gives tripType "2". A null
     * tripId leaves that key out, because org.json's put removes a key given null. A JSONException
     * is printed and the object built so far is still returned.
     */
    public static  String getApiJson(boolean isAM,String tripId){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("configurationType","24");
            jsonObject.put("tripId",tripId);
            jsonObject.put("tripType",isAM?"2":"1");

        }catch (JSONException e){
            e.printStackTrace();
        }
        return  jsonObject.toString();

    }
}
