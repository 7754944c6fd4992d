/*
 * Builds the JSON body for a request to the fixed "weltevia-driver-server/driver/unlimited" path.
 * getJson wraps a driver id in an UpJsonBean, serializes it with Gson, logs the text at error
 * level and returns it.
 */
package com.weltevia.driver.httputils.request;

import android.util.Log;

import com.google.gson.Gson;
import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

public class SchedualBuyTicketsApi implements IRequestApi {

    public static String getJson(String driverId) {
        UpJsonBean upJsonBean = new UpJsonBean();
        upJsonBean.setScene(driverId);
        Gson gson = new Gson();
        String s = gson.toJson(upJsonBean);
        Log.e("测试Json: ", s);
        return s;
    }

    @Override
    public String getApi() {
        return "weltevia-driver-server/driver/unlimited";
    }

    public static class UpJsonBean {
        /**
         * This field is not transient, so Gson writes it into the JSON along with appId, scene and
         * page.
         */
        boolean isTestApi;
        private String appId;
        private String scene;
        private String page;

        public void setScene(String scene) {
            // The argument is stored with "c=" in front, so driver id "42" becomes "c=42".
            this.scene = "c=" + scene;
        }

        public UpJsonBean() {
            // The app id is chosen once, at construction. A BASE_URL_TYPE of 3 selects the test id
            // and any other value selects the regular one, while page is always the same value.
            isTestApi = HttpAddress.BaseUrlSet.BASE_URL_TYPE == 3;
            appId = isTestApi ? "YOUR_TEST_WECHAT_APP_ID" : "YOUR_WECHAT_APP_ID";
            page = "order/order-detail-extra";
        }
    }

}
