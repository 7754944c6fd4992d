/*
 * Holds a paged list of maintenance records with cost details. Each RowsBean is one record with
 * its vehicle, driver, organization, times, location, fee fields, period options and two picture
 * lists. Picture entries carry a TypeBean or TypeBeanX with a code and a label. Every class
 * implements Serializable.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

public class CarMaintenceDetailsPayListBean implements Serializable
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


            public String address;
            public String brand;
            public String carNo;
            public String completionTime;
            public int driverId;
            public String driverName;
            public String endTime;
            public int enterpriseId;
            public String enterpriseName;
            /**
             * fee is a String held beside feeYuan as a double and beside feeColor and feeText;
             * nothing here keeps them in step, so each is read exactly as it was filled.
             */
            public String fee;
            public String feeColor;
            public String feeText;
            public double feeYuan;
            public int id;
            public double lat;
            public double lng;
            public int maintenanceTemplateId;
            public String mileage;
            public int organizationId;
            public String organizationName;
            public PeriodOptionsBean periodOptions;
            public int periodType;
            public String planMaintenanceTime;
            public String preMaintenanceDate;
            public double preMaintenanceMileage;
            public int progress;
            public String remark;
            public boolean remind;
            public String startTime;
            public String templateName;
            public String vehicleBrand;
            public Object vehicleSeats;
            public Object vehicleTypeId;
            public String vehicleTypeName;
            public List<MaintenancePicsBean> maintenancePics;
            public List<MileagePicsBean> mileagePics;

            /**
             * Three int period values; an int that is never set reads as 0.
             */
            public static class PeriodOptionsBean implements Serializable
            {


                public int days;
                public int months;
                public int mileage;

            }

            public static class MaintenancePicsBean implements Serializable
            {


                public int id;
                /**
                 * Object-typed, so its runtime type is whatever was filled in.
                 */
                public Object name;
                public int pkId;
                public TypeBean type;
                public String url;

                /**
                 * Has the same fields as TypeBeanX in MileagePicsBean, but is a separate class, so
                 * a value of one type cannot be assigned to the other.
                 */
                public static class TypeBean implements Serializable
                {


                    public int code;
                    public String label;
                }
            }

            public static class MileagePicsBean implements Serializable
            {


                public int id;
                public Object name;
                public int pkId;
                public TypeBeanX type;
                public String url;

                public static class TypeBeanX implements Serializable
                {


                    public int code;
                    public String label;
                }
            }
        }
    }
}
