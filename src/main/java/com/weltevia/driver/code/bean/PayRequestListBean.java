/*
 * Models one page of a payment-request list response: code, message and timestamp sit beside data,
 * which carries pageNum, totalCount and the rows of that page. Each row stores one request's
 * fields as received, and its two getters choose which time a caller sees, falling back on the
 * stored creation and update times.
 */
package com.weltevia.driver.code.bean;

import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;

import java.io.Serializable;
import java.util.List;

public class PayRequestListBean implements Serializable {
    public String timestamp;
    public String code;
    public String message;
    public DataDTO data;

    public static class DataDTO implements Serializable {
        public List<RowsDTO> rows;
        public int pageNum;
        public int totalCount;

        public static class RowsDTO implements Serializable {
            public String showTime;
            public String id;
            /**
             * Typed as Object, so this field takes whatever JSON value it holds without a fixed
             * shape.
             */
            public Object idCopy;
            public String processInstanceId;
            public String applyUserName;
            public String applyUserMobile;
            public String paymentAmountYuan;
            public int bizStatus;
            public String bizStatusDesc;
            public String balancePayableYuan;
            public String payableDueAmount;
            public String createTime;
            public String updateTime;
            public String payeeName;
            public List<String> pics;
            public String payeeOpeningBank;
            public int ownerEnterpriseId;
            public String paymentApplyId;
            public String paymentDate;
            public int applyUserId;
            public String remark;
            public String paymentType;
            public String paymentTypeDesc;
            /**
             * The amount also arrives as the string paymentAmountYuan; nothing here keeps the two
             * in step.
             */
            public int paymentAmountFen;
            public String paymentReason;
            public String payeeBankAccount;
            public String submitTime;
            public String ownerEnterpriseName;
            public boolean isFirstMonthData;
            public String dataSource;

            /**
             * Returns submitTime when AppUtils.isEmpty says it has a value, otherwise createTime,
             * so a submitted row shows its submit time here.
             */
            public String getCreateTime() {
                return AppUtils.isEmpty(submitTime) ? createTime : submitTime;
            }

            /**
             * Uses the same test as getCreateTime, so for a submitted row both getters return
             * submitTime and the stored updateTime is not seen.
             */
            public String getUpdateTime() {
                return AppUtils.isEmpty(submitTime) ? updateTime : submitTime;
            }
        }
    }
}
