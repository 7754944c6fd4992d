/*
 * Updates a role's name and menus. getApi appends the constructor's id to
 * HttpAddress.FIXE_ROLE_PERMISS, and UpBean.getApiJson builds the JSON body.
 */
package com.weltevia.driver.httputils.request;

import com.google.gson.Gson;
import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;

public class EditRoleApi implements IRequestApi {
    private String id;

    public EditRoleApi(String id) {
        this.id = id;
    }

    @Override
    public String getApi() {
        return HttpAddress.FIXE_ROLE_PERMISS +id   ;
    }


    public  static  class UpBean{


        /**
         * roleName : string
         * menuIds : ["string"]
         */

        private String roleName;
        private String[] menuIds;

        public static String getApiJson(String roleName,String menuIds){
            UpBean upBean = new UpBean();
            upBean.roleName = roleName;
            // There is no empty check here, unlike the mode builders. "1,2" becomes ["1","2"], ""
            // becomes [""], and a null menuIds throws.
            upBean.menuIds = menuIds.split(",");
           return new Gson().toJson(upBean);
        }


    }

    public   class UpRoleBean implements Serializable {

            public String code;
            public Object data;
            public String message;
            public String timestamp;

    }
}
