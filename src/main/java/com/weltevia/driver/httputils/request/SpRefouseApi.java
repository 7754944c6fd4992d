/*
 * Rejects an approval task at HttpAddress.SP_REFOUSE. The two getApiJson overloads build the body.
 * The two-argument form sends the task id and reason, and the four-argument form also sends a
 * template type and a business id.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SpRefouseApi implements IRequestApi {
    @Override
    public String getApi() {
        return HttpAddress.SP_REFOUSE;

    }


    public static String getApiJson(String taskId, String reason) {
        JSONObject pickUpAddressJson = new JSONObject();
        try {

            pickUpAddressJson.put("taskId", taskId);
            pickUpAddressJson.put("reason", reason);
        } catch (JSONException e) {
            // On failure the trace is printed and the partial JSON is returned.
            e.printStackTrace();
        }
        return pickUpAddressJson.toString();
    }

    public static String getApiJson(String taskId, String reason, String templateType, String id) {
        JSONObject pickUpAddressJson = new JSONObject();
        try {

            pickUpAddressJson.put("taskId", taskId);
            pickUpAddressJson.put("reason", reason);
            pickUpAddressJson.put("templateType", templateType);
            // The id argument is written under the key "bizId", not "id".
            pickUpAddressJson.put("bizId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pickUpAddressJson.toString();
    }


    public class SpAggreeBean implements Serializable {

        public String code;
        public String message;
        public String timestamp;
        public Object data;

    }
}
