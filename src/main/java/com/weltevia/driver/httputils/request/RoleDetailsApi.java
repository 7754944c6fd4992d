/*
 * Describes a request for one role's details and the shape of its reply. getApi appends the id
 * given to the constructor to the HttpAddress.ROLE_DETAILS prefix, so each role gets its own path.
 * RoleDetailsBean wraps a DataDTO for the role, and that DataDTO holds a list of MenusDTO. Each
 * MenusDTO holds a list of ChildrenDTO, which gives a two-level typed menu tree.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;
import java.util.List;

public class RoleDetailsApi implements IRequestApi {
    public String id;

    public RoleDetailsApi(String id) {
        this.id = id;
    }

    @Override
    public String getApi() {
        // The id is joined with no separator, so ROLE_DETAILS must already end where the id
        // begins. For example, id "7" gives ROLE_DETAILS + "7", and a null id puts the text "null"
        // into the path.
        return HttpAddress.ROLE_DETAILS + id;
    }

    public static class RoleDetailsBean implements Serializable {

        public String code;
        public String message;
        public String timestamp;
        public DataDTO data;

        public static class DataDTO implements Serializable {

            public Object orderNum;
            public String enterpriseName;
            public int status;
            public String statusLabel;
            public int id;
            public String createName;
            public String createMobile;
            public String type;
            public String createTime;
            public String updateTime;
            public String roleName;
            public String typeLabel;
            public Object enterpriseId;
            public Object createBy;
            public Object updateBy;
            public List<MenusDTO> menus;

            public static class MenusDTO implements Serializable {

                public String menuName;
                public String icon;
                public String path;
                public int parentId;
                public int orderNum;
                public String query;
                public int id;
                public String perms;
                public int count;
                public int platformType;
                public Object type;
                public String typeLabel;
                /**
                 * Each top-level menu carries its sub-menus here, and their own children are typed
                 * one level further down.
                 */
                public List<ChildrenDTO> children;

                public static class ChildrenDTO implements Serializable {

                    public String menuName;
                    public String icon;
                    public String path;
                    public int parentId;
                    public int orderNum;
                    public String query;
                    public int id;
                    public String perms;
                    public int count;
                    /**
                     * platformType is an int in MenusDTO but an Object here, so child entries
                     * accept any JSON value for it.
                     */
                    public Object platformType;
                    public Object type;
                    public String typeLabel;
                    /**
                     * Children of a child are typed List<?>, so a third menu level is not mapped
                     * into typed objects.
                     */
                    public List<?> children;
                }
            }

        }

    }
}
