/*
 * Describes the paged request for the car error list and the shape of its reply. AddCarListBean
 * carries code, message, timestamp and a DataBean page. That page holds RowsBean records, each
 * giving a car's source and target organization and driver details and a BizStatusBean status.
 * Every nested bean is static and Serializable, so any of them can be built without an outer
 * instance.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;
import java.util.List;

public class AddCarListApi implements IRequestApi {

    /**
     * Page number and size are held as strings exactly as passed; no range or number check is made
     * here.
     */
    private String pageNum;
    private String pageSize;

    @Override
    public String getApi() {
        return HttpAddress.CAR_ERROR_LIST;
    }

    public AddCarListApi(String pageNum,String pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    public static class AddCarListBean implements Serializable {

        public String code;
        public DataBean data;
        public String message;
        public String timestamp;

        public static class DataBean implements Serializable {

            /**
             * The reply gives pageNum and totalCount as ints, while the request holds its paging
             * values as strings. A caller moving between them must convert.
             */
            public int pageNum;
            public int totalCount;
            /**
             * May be null or empty when the reply has no rows, so callers should check before
             * iterating.
             */
            public List<RowsBean> rows;

            public static class RowsBean implements Serializable {

                public String applyDate;
                /**
                 * Pairs a numeric status code with a display label. Compare on code, since label
                 * is display text.
                 */
                public BizStatusBean bizStatus;
                public String carNo;
                /**
                 * createBy and updateBy are int ids, while the driver and organization ids in the
                 * same row are strings.
                 */
                public int createBy;
                public String createTime;
                public String creatorMobile;
                public String creatorName;
                public int enterpriseId;
                public int id;
                public String processInstanceId;
                public String reason;
                public String sourceDriverId;
                public String sourceDriverMobile;
                public String sourceDriverName;
                public String sourceOrganizationId;
                public String sourceOrganizationName;
                public String targetDriverId;
                public String targetDriverMobile;
                public String targetDriverName;
                public String targetOrganizationId;
                public String targetOrganizationName;
                public String taskId;
                public int updateBy;
                public String updateTime;

                public static class BizStatusBean implements Serializable {

                    public int code;
                    public String label;
                }
            }
        }
    }
}
