/*
 * Asks HttpAddress.NOTIFY_NUM for a notification count, filtered by the read state and type passed
 * to the constructor. Both filters are kept as strings. The reply's DataBean returns the count as
 * an int and type as an untyped Object.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;

public class NotifyNumApi implements IRequestApi {


    private String hasRead;
    private String type;

    public NotifyNumApi(String hasRead, String type) {
        this.hasRead = hasRead;
        this.type = type;
    }

    @Override
    public String getApi() {
        return HttpAddress.NOTIFY_NUM;
    }


    public static class NotifyNumBean implements Serializable {

        public String code;
        public String message;
        public DataBean data;
        public String timestamp;

        public static class DataBean {

            public Object type;
            public int count;
        }
    }
}
