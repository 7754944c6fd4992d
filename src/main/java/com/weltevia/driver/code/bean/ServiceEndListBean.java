/*
 * Paged response of contract entries, each row pairing an enterprise with a contract number, end
 * date, reminder date and a contact name and mobile, plus a first-month flag; pageNum and
 * totalCount sit next to the rows.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

/**
 * DataBean and RowsBean implement Serializable, so an instance can be serialized together with its
 * data.
 */
public class ServiceEndListBean implements Serializable {

    public String code;
    public String message;
    public DataBean data;
    public String timestamp;

    public static class DataBean implements Serializable {
        public List<RowsBean> rows;
        public int pageNum;
        public int totalCount;

        public static class RowsBean implements Serializable {

            /**
             * id is text while enterpriseId is numeric, so the two cannot be compared directly.
             */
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
