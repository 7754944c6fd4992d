/*
 * Serializable paged response of car-use requests. Each row has a business status code with its
 * description, a process instance id, begin, end and create dates, enterprise and organization,
 * start and end addresses, the requesting user and a car number.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

public class UserCarListBean implements Serializable {

    public String code;
    public String message;
    public DataBean data;
    public String timestamp;

    public static class DataBean implements Serializable{

        public int pageNum;
        public int totalCount;
        public List<RowsBean> rows;

        public static class RowsBean implements Serializable{

            public int id;
            public int bizStatus;
            public String bizStatusDesc;
            public String processInstanceId;
            public String beginDate;
            public String endDate;
            public String createDate;
            public String showTime;
            public String enterpriseName;
            /**
             * enterpriseId and organizationId are strings here, while the row id is an int.
             */
            public String enterpriseId;
            public String organizationName;
            public String organizationId;
            public String startAddress;
            public String endAddress;
            public String createTime;
            public String userId;
            public String userName;
            public String mobile;
            public String remark;
            public String empNo;
            /**
             * driverId and idCopy are untyped Object, so callers must check the runtime type
             * before using them.
             */
            public Object driverId;
            public Object idCopy;
            public String carNo;
            public boolean isFirstMonthData;
        }
    }
}
