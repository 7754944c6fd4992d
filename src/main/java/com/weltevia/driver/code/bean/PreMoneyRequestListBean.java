/*
 * Models one page of a list response for reserve-fund applications: the envelope fields wrap data,
 * whose rows hold each application's applicant, payee, amount, status and dates as received.
 * Nothing here computes or checks values.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 备用金申请列表
 */
public class PreMoneyRequestListBean implements Serializable {
    public String timestamp;
    public String code;
    public String message;
    public DataDTO data;

    public static class DataDTO implements Serializable {
        public List<RowsDTO> rows;
        public int pageNum;
        public int totalCount;

        public static class RowsDTO implements Serializable {
            /**
             * The amount comes twice, as this string and as the int applyAmountFen below, with no
             * code keeping them equal.
             */
            public String applyAmountYuan;
            public int applyAmountFen;
            public String createTime;
            public int applyUserId;
            public String applyUserMobile;
            /**
             * Declared as Object, so any JSON value fits here.
             */
            public Object idCopy;
            public String processInstanceId;
            public String applyUserName;
            public String payeeName;
            public String payeeMobile;
            public int bizStatus;
            public int ownerEnterpriseId;
            public String bizStatusDesc;
            public String payeeOpeningBank;
            public String reserveFundNo;
            public String showTime;
            public String applyType;
            public String payeeBankAccount;
            public String applyTypeDesc;
            /**
             * A plain boolean, so it reads false in a newly constructed row until set.
             */
            public boolean isFirstMonthData;
            public String ownerEnterpriseName;
            public List<String> pics;
            public String reserveFundApplyId;
            public String applyDate;
            public String applyReason;
            public String remark;
            public String returnDate;

        }
    }
}
