/*
 * Describes the paged request for the CAR_DRIVER_ADD_LIST path and its reply. The nested
 * AddCarListBean wraps a DataBean page of RowsBean driver records, each with car number, contact,
 * organization, role and creator details.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;
import java.util.List;

public class AddDriverListApi implements IRequestApi {

    /**
     * Paging values kept as strings, unchanged from the constructor.
     */
    private String pageNum;
    private String pageSize;

    @Override
    public String getApi() {
        return HttpAddress.CAR_DRIVER_ADD_LIST;
    }

    public AddDriverListApi(String pageNum,String pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    /**
     * A class with this same name is nested in AddCarListApi with different rows. Code importing
     * both must qualify it by the outer class to get this driver-row version.
     */
    public static class AddCarListBean implements Serializable {

        public String code;
        public DataBean data;
        public String message;
        public String timestamp;

        public static class DataBean implements Serializable {

            public int pageNum;
            public int totalCount;
            public List<RowsBean> rows;

            public static class RowsBean implements Serializable {

                /**
                 * Each row mixes int ids (createBy, enterpriseId, id, organizationId, userId) with
                 * string fields such as regDate and role. No conversion between them happens here.
                 */
                public String carNo;
                public int createBy;
                public String createTime;
                public String creatorMobile;
                public String creatorName;
                public int enterpriseId;
                public int id;
                public String mobile;
                public String name;
                public int organizationId;
                public String organizationName;
                public String regDate;
                public String remark;
                public String role;
                public int userId;
            }
        }
    }
}
