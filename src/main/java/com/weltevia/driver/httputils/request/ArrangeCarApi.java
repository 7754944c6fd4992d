/*
 * Describes the request that plans an arrangement for one item. getApi puts the id into the path,
 * and the static getApiJson builds a body with a car number and driver id. ArrangeCarBean gives
 * the reply shape.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ArrangeCarApi implements IRequestApi {

    public String id;

    public ArrangeCarApi(String id) {
        this.id = id;
    }

    @Override
    public String getApi() {
        // For example, id "12" gives the ARRANGE_CAR value followed by "12/plan". A null id gives
        // "null/plan", because string concatenation writes null as text.
        return HttpAddress.ARRANGE_CAR + id+"/plan";
    }
    
    public static String getApiJson(String carNo,String driverId){
        JSONObject jsonObject = new JSONObject();
        try {
            // When AppUtils.isEmpty reports a value empty, null is put instead. org.json removes a
            // key put with null, so that key is left out of the body entirely.
            jsonObject.put("carNo",AppUtils.isEmpty(carNo)?null:carNo);
            jsonObject.put("driverId",AppUtils.isEmpty(driverId)?null:driverId);
        } catch (JSONException e) {
            // The error is only printed; the body built so far is still returned.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Inner, non-static class; an instance needs an enclosing ArrangeCarApi.
     */
    public class ArrangeCarBean implements Serializable{

        public String code;
        public Object data;
        public String message;
        public String timestamp;
    }
}
