/*
 * Holds a paged list of mileage reports. Each row has vehicle, driver, enterprise, organization,
 * mileage, reporting date, a dashboard image string and canEdit. Every class implements
 * Serializable.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

public class DistenceUpListBean implements Serializable
{


    public String code;
    public DataBean data;
    public String timestamp;
    public String message;

    public static class DataBean implements Serializable
    {


        public int pageNum;
        public int totalCount;
        public List<RowsBean> rows;

        public static class RowsBean implements Serializable
        {


            /**
             * An int rather than a boolean, so the row keeps whatever number it was given.
             */
            public int canEdit;
            public String carNo;
            public int createBy;
            public String createTime;
            public String dashboardImg;
            public String driverId;
            public String driverName;
            public int enterpriseId;
            public String enterpriseName;
            public int id;
            /**
             * A String, kept exactly as it was filled in.
             */
            public String mileage;
            public String mobile;
            public int organizationId;
            public String organizationName;
            public String reportingDate;
            public String updateTime;
        }
    }
}
