/*
 * Wraps a String code, message and timestamp around a DataBean with pageNum, totalCount and rows.
 * Each row nests an organization and an enterprise id-name pair plus a String list pics, and every
 * class here implements Serializable.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 专票核销状态列表数据
 */
public class SpStateListBean implements Serializable {

    /**
     * code : 1
     * message : success_add
     * timestamp : 1637556123839
     */

    public String code;
    public String timestamp;
    public String message;
    public DataBean data;

    public static class DataBean implements Serializable {

        /**
         * pageNum : 1
         * totalCount : 5
         */

        public int pageNum;
        /**
         * totalCount is a separate field from rows, and nothing here keeps it equal to
         * rows.size().
         */
        public int totalCount;
        public List<RowsBean> rows;

        public static class RowsBean implements Serializable {

            /**
             * id : 2
             * repairName : 维修2
             * repairContent : 维修
             * repairCost : 99999
             * mileage : 99999
             * updateTime : 1604025600000
             * createBy : 1
             * createName : 系统管理员
             * createTime : 1606754259000
             * isFirstMonthData : false
             * beginDate : 1604156959000
             * endDate : 1606752000000
             */

            public int id;
            public int driverId;
            public String repairName;
            public String repairContent;
            /**
             * repairCost and mileage are Strings, so compare them only after parsing; as text,
             * "100000" sorts before "99999".
             */
            public String repairCost;
            public String mileage;
            /**
             * The time fields are Strings though the sample shows numbers such as 1604025600000,
             * which is above the int limit of 2147483647, so parse them with Long.parseLong, not
             * Integer.parseInt.
             */
            public String updateTime;
            public String supplierBrand;
            public int createBy;
            public String createName;
            public String createTime;
            public String carNo;
            public String driverName;
            public String driverMobile;
            public OrganizationBean organization;
            public EnterpriseBean enterprise;
            public boolean isFirstMonthData;
            public String beginDate;
            public String endDate;
            public List<String> pics;

            public static class OrganizationBean implements Serializable {

                public int id;
                public String name;
            }

            public static class EnterpriseBean implements Serializable {

                public int id;
                public String name;
            }
        }
    }
}
