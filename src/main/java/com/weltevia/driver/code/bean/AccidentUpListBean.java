/*
 * Serializable model of a paged list of accident records. The top level holds code, message and
 * timestamp, and data holds the page number, total count and the rows for that page. Each row
 * carries the accident, driver, organization and enterprise details as text, plus picture URLs and
 * a file list.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

public class AccidentUpListBean implements Serializable {

    public String code;
    public String message;
    public String timestamp;
    public DataBean data;

    public static class DataBean implements Serializable {

        /**
         * The page number and total count come from the response; rows holds only the current
         * page.
         */
        public int pageNum;
        public int totalCount;
        public List<RowsBean> rows;

        public static class RowsBean implements Serializable {

            public int id;
            public String accidentNo;
            public String carNo;
            public int driverId;
            public String driverName;
            public String driverLicense;
            public int organizationId;
            public String organizationName;
            public String accidentDate;
            public String weather;
            public String accidentDetail;
            public String accidentLocation;
            public String personnelInjury;
            public String vehicleDamage;
            public String otherLosses;
            public String claimAmount;
            public String responsibilityTypeDesc;
            public String createTime;
            public boolean isFirstMonthData;
            public int enterpriseId;
            public String enterpriseName;
            public List<String> pics;
            /**
             * Declared with a wildcard, so entries can only be read as plain Objects.
             */
            public List<?> files;
        }
    }
}
