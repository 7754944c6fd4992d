/*
 * Requests the organization document list at HttpAddress.ORGANIZATION_FILE. There are no
 * constructor arguments, so every instance carries the same preset type and tree level.
 * GetFileOrganizationBean holds the returned list of organizations.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;
import java.util.List;

public class GetFileOrganizationApi implements IRequestApi{
    private String types="dep"; //机构文档查询标识：dep部门机构，team班组，提交json字符串
    private String treeLevel="0";//树层级：0全部，1:一层，2二层，获取层级内所有数据,非树形格式数据

    @Override
    public String getApi() {
        return HttpAddress.ORGANIZATION_FILE;
    }

    public static class GetFileOrganizationBean implements Serializable {

        public String timestamp;
        public String code;
        public String message;
        public List<DataDTO> data;

        /**
         * An organization's id; several of them joined with commas form the argument of
         * GetFileOrganizationDetailsApi.
         */
        public static class DataDTO implements Serializable{

            public String createTime;
            public String docDescription;
            public String leader;
            public Object parent;
            public String name;//机构名称
            public String userId;
            public int enterpriseId;
            public int id;//机构id
            public int status;
            public String icon;
            public String type;
        }
    }
}
