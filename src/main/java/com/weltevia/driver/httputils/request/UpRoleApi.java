/*
 * Creates a role at HttpAddress.ADD_ROLE. UpBean.getApiJson splits a comma-separated menu id
 * string into an array and serializes it with the role name using Gson.
 */
package com.weltevia.driver.httputils.request;

import com.google.gson.Gson;
import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;

public class UpRoleApi implements IRequestApi {
    @Override
    public String getApi() {
        return HttpAddress.ADD_ROLE;
    }

    public class UpRoleBean implements Serializable {
        public String code;
       public Object data;
       public String message;
       public String timestamp;

    }

    public static class UpBean {

        private String[] menuIds;
        private String roleName;

        public static String getApiJson(String roleName, String menuId) {
            UpBean upEntity = new UpBean();
            upEntity.roleName = roleName;
            // "3,7,9" gives three ids and "3,7," gives two, since trailing empty parts are
            // dropped. An empty string gives one empty id, and a null menuId throws.
            upEntity.menuIds = menuId.split(",");


            Gson gson = new Gson();
            return gson.toJson(upEntity);
        }
    }
}
