/*
 * Describes the request to the ASK_LEAVL_TYPE path, which takes no parameters. AskLeavlTypeBean
 * shapes the reply: a list of entries, each with an id, name and morning and afternoon begin and
 * end values.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;
import java.util.List;

public class AskLeavlTypeApi implements IRequestApi {


    @Override
    public String getApi() {
        return HttpAddress.ASK_LEAVL_TYPE;
    }

    public static class AskLeavlTypeBean implements Serializable {

        public String code;
        public String message;
        public String timestamp;
        /**
         * A list of type entries; it is null if never assigned.
         */
        public List<DataBean> data;

        public static class DataBean {

            /**
             * All time fields are plain strings, so any comparison or arithmetic on them needs
             * parsing first.
             */
            public String amBegin;
            public String amEnd;
            public String id;
            public String name;
            public String pmBegin;
            public String pmEnd;
        }
    }
}
