/*
 * Holds a paged list of traffic violation records. Each RowsBean carries the vehicle, driver,
 * organization, violation date, place, type, regulation, penalty, deduction and weather, plus
 * files and pictures. Every class implements Serializable.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

public class CarViolationUpListBean implements Serializable {


    public String code;
    public DataBean data;
    public String timestamp;
    public String message;

    public static class DataBean implements Serializable {


        public int pageNum;
        public int totalCount;
        public List<RowsBean> rows;

        public static class RowsBean implements Serializable {


            public String carNo;
            public String collectionDepartment;
            public String createDate;
            public String createTime;
            public String deductionSituation;
            public int driverId;
            public String driverLicense;

            public String driverName;

            public int enterpriseId;
            public String enterpriseName;
            public int id;
            /**
             * A plain boolean per row, false when it is never set.
             */
            public boolean isFirstMonthData;
            public String keyEducation;

            public int organizationId;
            public String organizationName;
            public String penaltyAmount;


            public String violationDate;
            public String violationLocation;
            public String violationRegulations;

            public String violationType;
            /**
             * Object-typed, and files below uses a wildcard element type, so both must be checked
             * before use.
             */
            public Object violationTypeId;


            public String weather;


            public List<?> files;
            public List<String> pics;

        }
    }
}
