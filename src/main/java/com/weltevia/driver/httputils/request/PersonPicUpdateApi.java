/*
 * Supplies the avatar update endpoint and builds its body, a JSON object holding the given url.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新头像
 */

public class PersonPicUpdateApi implements IRequestApi {
    @Override
    public String getApi() {
        return HttpAddress.IMG_UPDATE_PIC;
    }

    /**
     * Returns an object with a single url key. If put throws, the error is printed and the object
     * is still returned.
     */
    public static String getJson(String url) {
        JSONObject json = new JSONObject();
        try {
            json.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }
}
