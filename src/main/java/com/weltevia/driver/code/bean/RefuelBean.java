/*
 * Models one page of a refuel-record list response: data holds pageNum, totalCount and rows, each
 * row describing one refuel entry with its amounts, images, vehicle and status. A row may also
 * carry a nested changeData with its own values for several of the same fields, and a nested
 * driver with id, name and mobile.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

public class RefuelBean implements Serializable {

    public String code;
    public String timestamp;
    public DataBean data;
    public String message;

    public static class DataBean implements Serializable {

        public int pageNum;
        public int totalCount;
        public List<RowsBean> rows;

        public static class RowsBean implements Serializable {

            public String id;
            public String auditStatusDesc;
            public String dashboardImg;
            public String consumeType;
            public String createTime;
            public String refuelDate;
            /**
             * Fees, liters, km readings and averages are all strings, so sums or comparisons need
             * parsing first.
             */
            public String fees;
            public String liters;
            public String updateTime;
            public String oilImg;
            public String powerType;
            public String carNo;
            public String consumeValue;
            public String processInstanceId;
            public String dashboardKm;
            public String avg100km;
            /**
             * An int, not a boolean; this class gives no meaning to its values.
             */
            public int canEdit;
            public String billImg;
            public String billNo;
            public boolean hasReplenish;
            public ChangeData changeData;
            public DriverBean driver;

            /**
             * Repeats carNo, dashboardKm, images, liters and fees from the row; the row's own
             * fields are not updated from it here.
             */
            public static class ChangeData implements Serializable {
                public String carNo;
                public String dashboardKm;
                public String dashboardImg;
                public String oilImg;
                public int enterprise;
                public String liters;
                public String fees;
                public boolean fromBackend;
                public int createBy;
                public boolean needCheckDateToday;

            }

            public static class DriverBean implements Serializable {

                public String id;
                public String name;
                public String mobile;
            }
        }
    }
}
