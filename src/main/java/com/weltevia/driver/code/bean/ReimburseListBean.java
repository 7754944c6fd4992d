/*
 * Models one page of a reimbursement list response: data holds pageNum, totalCount and rows, each
 * row holding one claim's organization, user, type, cost, sharing, dates and status as received. A
 * row also lists application and invoice picture paths and the reserve-fund records bound to the
 * claim, each record with balance and used amounts.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 报销列表
 */
public class ReimburseListBean implements Serializable {

    public String code;
    public String message;
    public String timestamp;
    public DataBean data;

    public static class DataBean  implements Serializable {

        public int pageNum;
        public int totalCount;
        public List<RowsBean> rows;

        public static class RowsBean implements Serializable {
            public String showTime;
            public String id;
            /**
             * Object-typed, taking any JSON value without a fixed type.
             */
            public Object idCopy;
            public String processInstanceId;
            public String enterpriseId;
            public String enterpriseName;
            public String organizationId;
            public String organizationName;
            public String reimbursementUser;
            public String reimbursementUserName;
            public String reimbursementUserMobile;
            public String submitTime;
            public String reimbursementNo;
            public String reimbursementTypeId;
            public String reimbursementType;
            public String reimbursementCategory;
            public String reimbursementCategoryDesc;
            /**
             * Costs, share counts and share amounts are text here, so any arithmetic on them must
             * parse them first.
             */
            public String reimbursementCost;
            public boolean isFirstMonthData;
            public String shareType;
            public String shareTypeDesc;
            public String shareTimes;
            public String shareCost;
            public String totalReimbursementCost;
            public String carNo;
            public String costBeginDate;
            public String costEndDate;
            public String remark;
            public String applyDate;
            public String bizStatusDesc;
            public String configReimbursementTypeId;
            public String configReimbursementSubTypeName;
            /**
             * bizStatus is numeric while bizStatusDesc and flowPayStatusText hold text; each is
             * stored as received with no link enforced here.
             */
            public int bizStatus;
            public String flowPayStatusText;
            public List<String> applyPics;
            public List<String> invoicePics;
            public List<ReserveFundBindRecordVosBean> reserveFundBindRecordVos;
            /**
             * A single reserve-fund number on the row, alongside the per-record reserveFundNo
             * values inside reserveFundBindRecordVos.
             */
            public String reserveFundNo;

            public static class ReserveFundBindRecordVosBean implements Serializable {

                public int id;
                public String createTime;
                public int reimbursementId;
                /**
                 * remark and reserveFundRecordId are Object-typed, so they accept any JSON value.
                 */
                public Object remark;
                public String reserveFundApplyUserId;
                public String reserveFundApplyUserName;
                /**
                 * Balance and used amount each arrive twice, as a double and as an int field;
                 * nothing here keeps the pairs consistent.
                 */
                public double reserveFundBalanceYuan;
                public int reserveFundBalanceFen;
                public String reserveFundNo;
                public Object reserveFundRecordId;
                public double useAmountYuan;
                public int useAmountFen;
                public boolean usedReserveFund;

            }
        }
    }
}
