/*
 * Request to the fixed HttpAddress.MSG_READ path, holding a driver token and a metadata string. A
 * static helper builds a JSON text with a single type key, and NotifyTypeBean holds the reply's
 * code, message and timestamp.
 */
package com.weltevia.driver.httputils;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifyReadApi implements IRequestApi {
    public NotifyReadApi(String driver_token, String metadata) {
        this.driver_token = driver_token;
        this.metadata = metadata;
    }
    private String driver_token;
    private String metadata;




    @Override
    public String getApi() {
        return HttpAddress.MSG_READ;
    }
    /**
     * With the literal key and a String value, put has no cause to throw. getApiJson("notice")
     * yields {"type":"notice"}, and a null messageType adds no key, giving {}.
     */
    public static String getApiJson(String messageType) {
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("type", messageType);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonParam.toString();
    }
    public static class NotifyTypeBean implements Serializable {

        public String code;
        public String message;
        public String timestamp;
    }
}
