/*
 * Holds a paged list of refuel records. Each record is tied to an organization and a driver and
 * carries the fee, liters, dashboard reading, per-100-km average, power type, images and bill
 * fields.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

public class ManageRefuelBean implements Serializable{

    public String code;
    public String message;
    public DataBean data;

    public static class DataBean  implements Serializable{

        public int pageNum;
        public List<RowsBean> rows;

        public static class RowsBean  implements Serializable{

            public OrganizationBean organization;
            public static class OrganizationBean  implements Serializable{

                public int id;
                public String name;
            }

            public DriverBean driver;
            public static class DriverBean  implements Serializable{

                public int id;
                public String name;
                public String mobile;
            }

            public String showTime;
            public boolean isFirstMonthData;
            /**
             * fees is an int, liters, dashboardKm and avg100km are doubles, and consumeValue is a
             * String, so the amount and the volume need different formatting and parsing.
             */
            public int fees;
            public String consumeValue;
            public double avg100km;//油耗均值
            public int id;
            public double liters;//加油量
            public String consumeType;
            public double dashboardKm;//仪表总里程
            public String carNo;
            public String powerType;
            public String createTime;
            public String dashboardImg;//仪表盘照片
            public String oilImg;
            public String billImg;//发票
            public String billNo;//发票
        }
    }
}
