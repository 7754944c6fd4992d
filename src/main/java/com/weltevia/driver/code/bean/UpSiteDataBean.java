/*
 * Holds a paged response as plain public fields. A code, message and timestamp envelope wraps a
 * page number, a total count and a list of rows. Each row carries driver, vehicle and repair
 * details plus a nested organization and enterprise, each with an id and name. Every nested level
 * implements Serializable, because Java serialization of the outer object fails if any reachable
 * field type is not serializable.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

public class UpSiteDataBean implements Serializable{

    public String code;
    public String message;
    public String timestamp;
    public DataBean data;

    public static class DataBean implements Serializable{

        public int pageNum;
        public int totalCount;
        public List<RowsBean> rows;

        public static class RowsBean implements Serializable{

            public int id;
            public int driverId;
            public String driverName;
            public String createName;
            public int createBy;
            public OrganizationBean organization;
            public EnterpriseBean enterprise;
            public String driverMobile;
            public String carNo;
            public String endDate;
            public String beginDate;
            public String repairContent;
            public String supplierBrand;
            public String repairName;
            /**
             * Cost and mileage are kept as strings, so any arithmetic needs parsing and a check
             * for null or non-numeric text first.
             */
            public String repairCost;
            public String mileage;
            public String updateTime;
            public String createTime;
            public boolean isFirstMonthData;
            public List<String> pics;

            public static class OrganizationBean implements Serializable {

                public int id;
                public String name;
            }

            public static class EnterpriseBean implements Serializable{

                public int id;
                public String name;
            }
        }
    }
}
