/*
 * Holds a paged list of driver reminder rows, each with end and remind dates, enterprise,
 * organization, id, mobile, name and isFirstMonthData.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

public class DriverContractEndListBean implements Serializable {


    public String code;
    public DataBean data;
    public String timestamp;
    public String message;

    public static class DataBean {


        public int pageNum;
        public int totalCount;
        public List<RowsBean> rows;

        public static class RowsBean {


            public String endDate;
            public int enterpriseId;
            public String enterpriseName;
            public int id;
            public String mobile;
            public String name;
            public int organizationId;
            public String organizationName;
            public String remindDate;
            /**
             * Reads false when it is never set.
             */
            public boolean isFirstMonthData;
        }
    }
}
