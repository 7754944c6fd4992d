/*
 * Describes the paged request sent to the CAR_PARK_UP path and the shape of its reply.
 * AddCarParkListBean wraps a DataBean page of RowsBean records. Each record holds a car's location
 * as address plus lat and lng, a parking fee, picture entries, driver and organization details,
 * and a BizStatusBean status.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;
import java.util.List;

public class AddCarParkListApi implements IRequestApi {

    /**
     * Kept as strings in the form the caller passes; nothing here checks that they are numeric.
     */
    private String pageNum;
    private String pageSize;

    @Override
    public String getApi() {
        return HttpAddress.CAR_PARK_UP;
    }

    public AddCarParkListApi(String pageNum,String pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    public static class AddCarParkListBean implements Serializable {

        public String code;
        public DataBean data;
        public String message;
        public String timestamp;

        public static class DataBean implements Serializable {

            public int pageNum;
            public int totalCount;
            public List<RowsBean> rows;

            public static class RowsBean implements Serializable {

                public String address;
                public String applyDate;
                public BizStatusBean bizStatus;
                public String carNo;
                public int createBy;
                public String createTime;
                public String driverId;
                public String driverMobile;
                public String driverName;
                public int enterpriseId;
                public int id;
                /**
                 * Primitive doubles, so a row never holds null here. If nothing assigns them they
                 * stay 0.0, which cannot be told apart from a real zero coordinate.
                 */
                public double lat;
                public double lng;
                public int organizationId;
                public String organizationName;
                /**
                 * Held as text rather than a number, so any sum or comparison of fees needs
                 * parsing first.
                 */
                public String parkingFee;
                /**
                 * A list of strings; it is null if never assigned, so check it before reading.
                 */
                public List<String> pics;
                public String processInstanceId;
                public String remark;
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
