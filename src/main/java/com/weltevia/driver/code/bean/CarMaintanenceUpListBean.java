/*
 * Holds a paged list of maintenance records on two levels. Each RowsBean is one vehicle record
 * with driver, enterprise, progress and completed fields, and its items list holds ItemsBean
 * tasks. Each task has its times, a location as lat and lng, a fee, mileage, period settings and
 * two picture lists. Every class implements Serializable.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

public class CarMaintanenceUpListBean implements Serializable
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


            public String carNo;
            public boolean completed;
            public int createBy;
            public String createTime;
            public int driverId;
            public String driverMobile;
            public String driverName;
            public int enterpriseId;
            public String enterpriseName;
            public String id;
            /**
             * Declared as Object, so the value keeps whatever type it was filled with and must be
             * checked or cast before use; remind and updateBy work the same way.
             */
            public Object organizationId;
            public String organizationName;
            public int progress;
            public Object remind;
            public Object updateBy;
            public String updateTime;
            public String vehicleTypeName;
            public List<ItemsBean> items;

            /**
             * Starts as "" instead of null, unlike the other String fields here.
             */
            public String maintenanceTime = "";


            public static class ItemsBean implements Serializable
            {


                public String address;
                public String brand;
                public String carNo;
                public boolean completed;
                public String completionTime;
                public int driverId;
                public String endTime;
                public int enterpriseId;
                public String fee;
                public String id;
                public double lat;
                public double lng;
                public int maintenanceTemplateId;
                public String mileage;
                public int organizationId;
                /**
                 * Object-typed like vehicleSeats, so its shape is not fixed by this class.
                 */
                public Object periodOptions;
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
                /**
                 * Two separate picture lists, one for each kind, with each entry holding an id and
                 * a url.
                 */
                public List<MaintenancePicsBean> maintenancePics;
                public List<MileagePicsBean> mileagePics;

                public static class MaintenancePicsBean implements Serializable {


                    public int id;
                    public String url;
                }

                public static class MileagePicsBean implements Serializable {

                    public int id;
                    public String url;
                }
            }
        }
    }
}
