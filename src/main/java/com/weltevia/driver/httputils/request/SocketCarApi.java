/*
 * Holds five strings for a heartbeat request and turns them into JSON with getJson. getApi returns
 * a complete fixed URL rather than a path built from HttpAddress.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketCarApi implements IRequestApi {

    private String simcard;

    private String channel;
    private String type;
    private String vehicleId;
    private String url;

    /**
     * The arguments map to differently named JSON keys: upLoadHttp to url, imei to simcard,
     * channelName to channel, track to type, and carNum to vehicleId.
     */
    public SocketCarApi(String upLoadHttp, String imei, String channelName, String track, String carNum) {
        url = upLoadHttp;
        simcard = imei;
        channel = channelName;
        type = track;
        vehicleId = carNum;
    }

    public String getJson() {
        JSONObject callOrderId = new JSONObject();
        try {
            callOrderId.put("url", url);
            callOrderId.put("simcard", simcard);
            callOrderId.put("channel", channel);
            callOrderId.put("type", type);
            callOrderId.put("vehicleId", vehicleId);
            return callOrderId.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "{}";
        }
    }

    @Override
    public String getApi() {
        return "https://rtvs.example:8085/rtvs/api/heartbeat";
    }
}
