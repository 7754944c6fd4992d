/*
 * Lists notifications by type from HttpAddress.NOTIFY_TYPE. getApiJson builds the request body
 * separately as a JSON string. NotifyTypeBean models the reply as a list of entries, each with a
 * type, creation date, content, category name and per-category count.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifyTypeApi implements IRequestApi {

    @Override
    public String getApi() {
        return HttpAddress.NOTIFY_TYPE;
    }

    /**
     * Returns a one-key object; for example, type "2" gives {"type":"2"}. A null type removes the
     * key, giving {}.
     */
    public static String getApiJson(String type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static class NotifyTypeBean implements Serializable {

        public String code;
        public String message;
        public String timestamp;
        public List<DataBean> data;

        public static class DataBean {

            public int type;
            public String createDate;
            public String content;
            public String categoryName;
            public int categoryMailCount;
        }
    }
}
