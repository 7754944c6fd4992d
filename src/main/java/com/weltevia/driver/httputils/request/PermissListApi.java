/*
 * Holds the parameters for a paged list of users with their role permissions, together with the
 * nested result shape. The constructor stores the user id and paging values. term and status start
 * as null, and nothing here changes them. PermissListBean nests page data, then one row per user,
 * each row's roles, each role's menus, and each menu's children.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;
import java.util.List;

/**
 * 角色权限列表
 */

public class PermissListApi implements IRequestApi {
    /**
     * The arguments are only stored, with no checks, so null paging strings are kept as they are.
     */
    public PermissListApi(String userid, String pageNum, String pageSize) {
        this.userId=userid;
        this.pageNum=pageNum;
        this.pageSize=pageSize;
    }

    private String userId;
    private String pageNum;
    private String pageSize;
    /**
     * These filters are never assigned after their initializers, so they stay null for every
     * instance.
     */
    private String term=null;
    private String status=null;
    @Override
    public String getApi() {
        return HttpAddress.PERMISS_LIST;
    }

    static public class PermissListBean implements Serializable{

        public String code;
        public DataDTO data;
        public String message;
        public String timestamp;

        static public class DataDTO implements Serializable{

            /**
             * pageNum and totalCount are ints here, while the request class holds its paging
             * values as strings.
             */
            public int pageNum;
            public int totalCount;
            public List<RowsDTO> rows;

            static public class RowsDTO implements Serializable{


                /**
                 * Fields typed Object, such as createBy, accept any JSON value, unlike updateBy in
                 * the same row, which is an int.
                 */
                public Object createBy;

                public String createName;
                public String createTime;
                public String mobile;
                public String permTime;
                public String permBy;
                public String permMobile;
                public String permName;
                public String remark;
                public String userName;
                public String userId;
                public int updateBy;
                public String updateTime;
                public int status;
                public List<RolesDTO> roles;
                public String createMobile;
                /**
                 * Each role carries its own menu tree. enterpriseId, orderNum, status and updateBy
                 * are Object, so they take whatever JSON type arrives.
                 */
                public static class RolesDTO implements Serializable {
                    public Object orderNum;
                    public Object createBy;

                    public String createName;
                    public Object enterpriseId;
                    public String createTime;
                    public String enterpriseName;
                    public Object updateBy;
                    public String id;
                    public String createMobile;
                    public String updateTime;
                    public String statusLabel;
                    public String roleName;
                    public Object status;
                    public List<MenusDTO> menus;
                    public static class MenusDTO implements Serializable {
                        public Object platformType;

                        public String icon;
                        public int count;
                        public String menuName;
                        public Object parentId;
                        public String perms;
                        public String query;
                        public int orderNum;
                        public String path;
                        public int id;
                        public List<ChildrenDTO> children;
                        /**
                         * Second menu level. children is a wildcard list, so any deeper levels are
                         * kept without a typed structure. parentId is an int here, while the level
                         * above holds it as Object.
                         */
                        public static class ChildrenDTO implements Serializable{

                            public String icon;
                            public Object platformType;
                            public int count;
                            public String menuName;
                            public int parentId;
                            public String perms;
                            public String query;
                            public int orderNum;
                            public String path;
                            public int id;
                            public List<?> children;
                        }
                    }
                }
            }
        }
    }
}
