/*
 * Holds a paged list of repair records: DataBean carries pageNum, totalCount and rows. Each
 * RowsBean is one repair with its dates, driver, vehicle, enterprise and organization objects,
 * content, supplier, cost and picture list. Every class implements Serializable.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

public class CarFixPayListBean implements Serializable {


    public String code;
    public DataBean data;
    public String timestamp;
    public String message;

    public static class DataBean implements Serializable{


        public int pageNum;
        public int totalCount;
        public List<RowsBean> rows;

        public static class RowsBean  implements Serializable{

            public String beginDate;
            public String carNo;
            public int createBy;
            public String createName;
            public String createTime;
            public int driverId;
            public String driverMobile;
            public String driverName;

            public String endDate;
            public EnterpriseBean enterprise;
            public int id;
            public String mileage;
            public OrganizationBean organization;
            public String repairContent;
            /**
             * The cost is held as a whole number in a long, with repairCostColor and
             * repairCostText held next to it as separate strings.
             */
            public long repairCost;
            public String repairCostColor;
            public String repairCostText;
            public String repairName;
            public String supplierBrand;
            public String updateTime;
            public List<String> pics;

            public static class EnterpriseBean  implements Serializable{


                public int id;
                public String name;
            }

            public static class OrganizationBean  implements Serializable{

                public int id;
                public String name;
            }
        }
    }
}
