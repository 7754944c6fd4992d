/*
 * Adds a user with a role through HttpAddress.ADD_PERMISS. UpBean.getApiJson builds the body with
 * Gson. The phone argument is stored under the key mobile.
 */
package com.weltevia.driver.httputils.request;

import com.google.gson.Gson;
import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;

public class UpPermissApi implements IRequestApi {
    @Override
    public String getApi() {
        return HttpAddress.ADD_PERMISS;
    }

    public class UpRoleBean implements Serializable {
        public String code;
       public Object data;
       public String message;
       public String timestamp;

    }

    public static class UpBean {

        private String mobile;
        private String remark;
        private String[] roleIds;
        private String userName;

        public static String getApiJson(String userName, String userPhone, String remark,String roleId) {
            UpBean upEntity = new UpBean();
            upEntity.userName = userName;
            upEntity.mobile = userPhone;
            upEntity.remark = remark;
            // Always a one-element array, so one call assigns exactly one role. A null roleId
            // still yields an array of length 1 that holds null.
            upEntity.roleIds = new String[]{roleId};

            Gson gson = new Gson();
            return gson.toJson(upEntity);
        }
    }
}
