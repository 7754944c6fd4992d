/*
 * Describes the request sent to the car error upload path. The static getApiJson builds its JSON
 * body from seven strings and does not need an instance. AddKmBean gives the reply shape: code,
 * data, message and timestamp.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCarErrorApi implements IRequestApi {

    /**
     * Set only by the one-argument constructor; the no-argument constructor leaves it null.
     */
    public String  idCopy;

    @Override
    public String getApi() {
        return HttpAddress.CAR_ERROR_UP;
    }
    
    /**
     * Puts each argument under the key of the same name and returns the JSON text. Under org.json,
     * a null argument removes its key, so null values are left out of the body instead of being
     * sent as null.
     */
    public static String getApiJson(String carNo,String sourceOrganizationId,String sourceDriverId,String targetOrganizationId,String targetDriverId,String reason,String idCopy){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("carNo",carNo);
            jsonObject.put("sourceOrganizationId",sourceOrganizationId);
            jsonObject.put("sourceDriverId",sourceDriverId);
            jsonObject.put("targetOrganizationId",targetOrganizationId);
            jsonObject.put("targetDriverId",targetDriverId);
            jsonObject.put("reason",reason);
            jsonObject.put("idCopy",idCopy);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public AddCarErrorApi(String idCopy) {
        this.idCopy = idCopy;
    }

    public AddCarErrorApi() {
    }

    /**
     * This is an inner, non-static class, so creating one needs an enclosing AddCarErrorApi
     * instance.
     */
    public class AddKmBean implements Serializable {
        public String code;
        public Object data;
        public String message;
        public String timestamp;
    }
}
