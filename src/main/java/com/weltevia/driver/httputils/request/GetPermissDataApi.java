/*
 * Fetches one user's role and menu detail. The constructor stores a user id, and getApi builds
 * HttpAddress.GET_PERMISS_DETAILS + userId + "/detail". GetPermissDataBean mirrors the reply as a
 * user record with creation, update and forbid audit fields, a list of roles, and a list of menus
 * for each role.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;
import java.util.List;

public class GetPermissDataApi implements IRequestApi{
    private  String userId;

    public GetPermissDataApi(String userId) {
        this.userId = userId;
    }
    @Override
    public String getApi() {
        // For example, userId "7" gives GET_PERMISS_DETAILS followed by "7/detail"; a null id
        // becomes the text "null" in the path.
        return HttpAddress.GET_PERMISS_DETAILS+userId+"/detail";
    }

    public static class GetPermissDataBean implements Serializable {

        public String timestamp;
        public String code;
        public String message;
        public DataDTO data;

        public static class DataDTO implements Serializable{

            /**
             * userId arrives as an int here, although the request takes it as a String.
             */
            public int userId;
            public String userName;
            public String createTime;
            public String remark;
            public int status;
            public String statusLabel;
            public int createBy;
            public String createName;
            public String createMobile;
            public int updateBy;
            public String updateTime;
            public String forbidName;
            public String forbidTime;
            public int forbidBy;
            public String forbidMobile;
            public List<RolesDTO> roles;
            public String mobile;//绑定手机号

            public static class RolesDTO implements Serializable{

                public String id;
                public String roleName;//权限名称
                public String createName;
                public String createMobile;
                public String createTime;
                public String updateTime;
                public String type;
                public String typeLabel;
                public int status;
                public String statusLabel;
                /**
                 * Fields typed Object, such as enterpriseId, orderNum, createBy and updateBy, have
                 * no fixed type, so callers must check or cast them before use.
                 */
                public Object enterpriseId;
                public String enterpriseName;
                public Object orderNum;
                public Object createBy;
                public Object updateBy;
                public List<MenusDTO> menus;

                public static class MenusDTO implements Serializable{

                    public String path;
                    public String perms;
                    public int orderNum;
                    public int parentId;
                    public String menuName;
                    public int id;
                    public String icon;
                    public Object platformType;
                    public String query;
                    public int count;
                    /**
                     * children is an unbounded wildcard list, so its elements can only be read as
                     * Object.
                     */
                    public List<?> children;
                }
            }
        }
    }
}
