/*
 * Describes the vehicle-check type endpoint. getApi returns a fixed address, and
 * QueryCarCheckTypeBean holds the reply as a list of id and name pairs.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;
import java.util.List;

public class QueryCarCheckTypeApi implements IRequestApi {

    /**
     * Fixed when the object is created; no constructor or setter changes it.
     */
    private String type = "24";

    @Override
    public String getApi() {
        return HttpAddress.SEND_CAR_CHECK_TYPE;
    }


    public static class QueryCarCheckTypeBean implements Serializable {

        public String code;
        public String message;
        public String timestamp;
        public List<DataBean> data;

        public static class DataBean {

            public String id;
            public String name;
        }
    }
}
