/*
 * Uploads bill pictures for one trip. The path is HttpAddress.SET_CHARATER_PJ_PIC, then tripId,
 * then "/billPics". UpBean.getJsonData copies the URL list into an array and serializes the trip
 * id and pictures with Gson.
 */
package com.weltevia.driver.httputils.request;

import com.google.gson.Gson;
import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;
import java.util.ArrayList;

public class UpCharaterPjPicApi implements IRequestApi {
    private String tripId;

    public UpCharaterPjPicApi(String tripId) {
        this.tripId = tripId;
    }

    @Override
    public String getApi() {
        return HttpAddress.SET_CHARATER_PJ_PIC + tripId + "/billPics";
    }

    public class AddKmBean implements Serializable {
        public String code;
       public Object data;
       public String message;
       public String timestamp;

    }

    public static class UpBean {
        public String tripId;
        public String[] pics;

        public static String getJsonData(String tripId, ArrayList<String> urlArr) {
            UpBean upBean = new UpBean();
            upBean.tripId = tripId;
            // For a null or empty list, pics stays null and Gson leaves it out, giving only the
            // tripId key. Three URLs give a pics array of length 3 in the same order.
            if (urlArr != null && urlArr.size() > 0) {
                upBean.pics = new String[urlArr.size()];
                for (int i = 0;i < urlArr.size();i++) {
                    upBean.pics[i] = urlArr.get(i);
                }
            }
            Gson gson = new Gson();
            return gson.toJson(upBean);
        }
    }
}
