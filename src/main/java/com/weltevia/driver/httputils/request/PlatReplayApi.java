/*
 * Builds a reply to one feedback entry: the path embeds the feedback id, and the body carries the
 * reply text.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 反馈到路人、违规到平台
 */

public class PlatReplayApi implements IRequestApi {

    public String feedbackId;

    public PlatReplayApi(String id) {
        this.feedbackId = id;
    }

    @Override
    public String getApi() {
        // The id sits between PLAT_REPLAY and the reply suffix; for id 42 the path is PLAT_REPLAY
        // followed by 42/reply.
        return HttpAddress.PLAT_REPLAY + feedbackId + "/reply";
    }

    public class PlatReplayBean implements Serializable {

        public String code;
        public Object data;
        public String message;
        public String timestamp;
    }

    /**
     * Puts the text under the key content. A JSONException is printed, and the object is returned
     * as built so far.
     */
    public static String getApiJson(String comment) {
        JSONObject json = new JSONObject();
        try {
            json.put("content", comment);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
