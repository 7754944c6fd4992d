/*
 * Builds a paged role-list request and describes the paged reply. The constructors turn boolean
 * flags into the text "1" or null, and store the page values as given. getApi returns the fixed
 * HttpAddress.ADD_ROLE_LIST path, so the path is the same for every instance and only the fields
 * differ. The reply nests a DataDTO with a total count, a page number and RowsDTO rows, and each
 * row has its own menus.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;
import java.util.List;

public class RoleListApi implements IRequestApi {

    /**
     * Both filters start as null and become "1" only when their flag is true, so a false flag
     * never produces "0".
     */
    private String status = null;
    private String excludeTypes = null;

    private String pageNum;
    private String pageSize;

    public RoleListApi(boolean enabledOnly, String pageNum1, String pageSize1) {
        // enabledOnly true gives "1" and false gives null. The two constructors repeat this
        // mapping, so any change must be made in both.
        status = enabledOnly == false ? null : "1";
        pageNum = pageNum1;
        pageSize = pageSize1;
    }

    /**
     * Works like the three-argument constructor plus the excludeType flag. When excludeType is
     * false, excludeTypes keeps its null default.
     */
    public RoleListApi(boolean enabledOnly, String pageNum1, String pageSize1, boolean excludeType) {
        status = enabledOnly == false ? null : "1";
        pageNum = pageNum1;
        pageSize = pageSize1;
        if (excludeType) {
            excludeTypes = "1";
        }
    }

    @Override
    public String getApi() {
        return HttpAddress.ADD_ROLE_LIST;
    }

    public static class RoleListBean implements Serializable {

        public String code;
        public String message;
        public String timestamp;
        public DataDTO data;


        public static class DataDTO implements Serializable {

            public int totalCount;
            public int pageNum;
            public List<RowsDTO> rows;


            public static class RowsDTO implements Serializable {

                public int orderNum;
                public String enterpriseName;
                public int status;
                public String statusLabel;
                /**
                 * The row id is a String, the same type the RoleDetailsApi constructor takes for
                 * its path.
                 */
                public String id;
                public String roleName;
                public String typeLabel;
                public String type;
                public int createBy;
                public String createName;
                public String createTime;
                public int updateBy;
                public String updateTime;
                public String createMobile;
                public int enterpriseId;
                public boolean isOpen;
                public List<MenusDTO> menus;


                public static class MenusDTO implements Serializable {

                    public String menuName;
                    public String icon;
                    public String path;
                    public Object parentId;
                    public Object orderNum;
                    public String query;
                    public int id;
                    public String perms;
                    public int count;
                    public Object platformType;
                    public List<?> children;

                    /**
                     * This is the only constructor MenusDTO has. A hand-built entry gets only icon
                     * and menuName, and every other field keeps its default (null, or 0 for count
                     * and id).
                     */
                    public MenusDTO(String icon, String menuName) {
                        this.icon = icon;
                        this.menuName = menuName;
                    }
                }

            }
        }
    }


}
