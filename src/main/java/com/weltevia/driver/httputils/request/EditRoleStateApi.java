/*
 * Toggles a role's enabled flag using base + id + "/toggle" from HttpAddress.ROLE_STATE_SET, with
 * UpBean.getApiJson producing the JSON body.
 */
package com.weltevia.driver.httputils.request;

import com.google.gson.Gson;
import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;

public class EditRoleStateApi implements IRequestApi {
    private String id;

    public EditRoleStateApi(String id) {
        this.id = id;
    }

    @Override
    public String getApi() {
        return HttpAddress.ROLE_STATE_SET +id+"/toggle"   ;
    }


    public  static  class UpBean{


        private boolean enabled;

        /**
         * The boolean is primitive, so the key is always written: false yields {"enabled":false}.
         */
        public static String getApiJson(boolean enabled){
            UpBean upBean = new UpBean();
            upBean.enabled = enabled;
           return new Gson().toJson(upBean);
        }


    }

    /**
     * data is Object, so its JSON value is kept in whatever generic form the parser picks.
     */
    public   class EditRoleStateBean implements Serializable {

            public String code;
            public Object data;
            public String message;
            public String timestamp;

    }
}
