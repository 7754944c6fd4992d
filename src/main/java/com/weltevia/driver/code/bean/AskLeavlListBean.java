/*
 * Serializable model of a paged list of leave requests: the response envelope, then page number,
 * total count and rows. Each row holds the applicant, the organization, the leave type, start and
 * end times, duration, approval status and its description, the process instance id and pictures.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

public class AskLeavlListBean implements Serializable {

    public String code;
    public DataBean data;
    public String message;
    public String timestamp;

    public static class DataBean implements Serializable {

        public int pageNum;
        public int totalCount;
        public List<RowsBean> rows;

        public static class RowsBean implements Serializable {

            /**
             * Numeric status; bizStatusDesc carries its display text.
             */
            public int bizStatus;
            public int idCopy;
            public boolean isFirstMonthData;
            public List<String> pics;
            public String applyDate;
            public String applyTime;
            public String beginTime;
            public String bizStatusDesc;
            public String endTime;
            public String id;
            /**
             * Kept as a string; no parsing happens here.
             */
            public String leaveDuration;
            public String mobile;
            public String organizationId;
            public String organizationName;
            public String processInstanceId;
            public String reason;
            public String showTime;
            public String typeId;
            public String typeName;
            public String userId;
            public String userName;
        }
    }
}
