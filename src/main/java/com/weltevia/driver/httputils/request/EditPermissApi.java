/*
 * Edits one user's details and roles. getApi appends the constructor's userId to
 * HttpAddress.ROLE_EDIT, UpBean.getApiJson builds the JSON body, and UpRoleBean gives the reply
 * shape.
 */
package com.weltevia.driver.httputils.request;

import com.google.gson.Gson;
import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;

public class EditPermissApi implements IRequestApi {
    private String userId;

    public EditPermissApi(String userId) {
        this.userId = userId;
    }

    @Override
    public String getApi() {
        return HttpAddress.ROLE_EDIT +userId  ;
    }


    public  static  class UpBean{


        /**
         * userName : string
         * mobile : string
         * remark : string
         * roleIds : ["string"]
         */

        private String userName;
        private String mobile;
        private String remark;
        private String[] roleIds;

        public static String getApiJson(String userName,String mobile,String remark,String roleids){
            UpBean upBean = new UpBean();
            // With Gson's default settings, a null userName, mobile or remark is left out of the
            // JSON.
            upBean.userName = userName;
            upBean.mobile = mobile;
            upBean.remark = remark;
            // roleids is not split: the whole string becomes a single element, so "3,5" is sent as
            // ["3,5"] and null is sent as [null].
            upBean.roleIds = new String[]{ roleids };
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
