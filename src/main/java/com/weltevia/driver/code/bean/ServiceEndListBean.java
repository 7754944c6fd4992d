package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance only succeeds while data is null, because DataBean and RowsBean do not
 * implement Serializable.
 */
public class ServiceEndListBean implements Serializable {

    public String code;
    public String message;
    public DataBean data;
    public String timestamp;

    public static class DataBean {
        public List<RowsBean> rows;
        public int pageNum;
        public int totalCount;

        public static class RowsBean {

            public String id;
            public int enterpriseId;
            public String enterpriseName;
            public String contractNo;
            public String endDate;
            public String contactName;
            public String contactMobile;
            public String remindDate;
            public boolean isFirstMonthData;
        }
    }
}
