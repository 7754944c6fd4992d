/*
 * Names the HttpAddress.UPDATE_DRIVER_INFO endpoint and builds small org.json bodies for it: one
 * carries the two reminder flags and the other the avatar address.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateFriVerInfoApi implements IRequestApi {
    @Override
    public String getApi() {
        return HttpAddress.UPDATE_DRIVER_INFO;
    }

    /**
     * flag1 becomes tripStartRemind and flag2 becomes tripEndRemind, so swapping the arguments
     * swaps the two settings.
     */
    public static String getApiJson(boolean flag1, boolean flag2) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("tripStartRemind", flag1);
            jsonObject.put("tripEndRemind", flag2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * On Android's org.json, putting a null value removes the key, so a null avatarUrl yields an
     * empty object.
     */
    public static String getApiAvatarJson(String avatarUrl) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("avatar", avatarUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
