/*
 * Serializable paged response of line records: each row gives enterprise, driver, car, line name
 * and type, start date and time, creator and creation time, and a list of sites with passenger
 * counts.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

public class UpSiteDataListBean implements Serializable {

    public String code;
    public String message;
    public DataBean data;

    public static class DataBean implements Serializable {

        public int pageNum;
        public List<RowsBean> rows;

        public static class RowsBean implements Serializable {

            public int id;
            public int enterpriseId;
            public int driverId;
            public String carNo;
            public String startDate;
            public int lineType;
            public String lineName;
            public String lineTypeLabel;
            public String startTime;
            public int createBy;
            public String driverMobile;
            public String driverName;
            public String createTime;
            public boolean isFirstMonthData;
            public List<SitesBean> sites;

            /**
             * Same two string fields as SingleSiteUpBean, but a separate Serializable type nested
             * in each row.
             */
            public static class SitesBean implements Serializable {

                public String siteName;
                public String passengerNum;
            }
        }
    }
}
