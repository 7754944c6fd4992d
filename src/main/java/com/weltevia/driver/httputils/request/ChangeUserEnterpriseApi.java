/*
 * Request to switch the user's enterprise: UpBean.getJsonContent builds the JSON body with Gson,
 * getApi supplies the endpoint, and ResponseBean gives the shape of the reply.
 */
package com.weltevia.driver.httputils.request;

import com.google.gson.Gson;
import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;

public class ChangeUserEnterpriseApi implements IRequestApi {



    @Override
    public String getApi() {
        return HttpAddress.CHANGE_ENTERPRISE   ;
    }


    public  static  class UpBean{
        private String id;

        /**
         * Wraps the id in a fresh UpBean and serializes it, so "7" yields {"id":"7"}; Gson's
         * default settings drop a null id, which leaves {}.
         */
        public static  String getJsonContent(String id){
            UpBean upBean = new UpBean();
            upBean.id = id;
            return  new Gson().toJson(upBean);
        }

    }

    public   class ResponseBean implements Serializable {

            public String code;
            public Object data;
            public String message;
            public String timestamp;

    }
}
