/*
 * Requests the details of one reimbursement by id and describes the reply. getApi appends the id
 * to HttpAddress.MONEY_REIMBURSE_DETAILS, so each instance targets one record.
 * GetReimburseDetailsBean wraps DataBean, which holds the reimbursement and its items. Each item
 * lists its reserve fund links as ReserveFundBindRecordVosDTO entries.
 */
package com.weltevia.driver.httputils;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;

import java.io.Serializable;
import java.util.List;

public class GetReimburseDetailsApi implements IRequestApi {
    /**
     * Fixed at construction; getApi reads it on every call.
     */
    private String id ;
    public GetReimburseDetailsApi(String id) {
        this.id = id;
    }


    @Override
    public String getApi() {
        // Joins by plain string concatenation with no separator. With id "15", the result is the
        // constant followed directly by 15. A null id appends the text null.
        return HttpAddress.MONEY_REIMBURSE_DETAILS + id;
    }

    public static class GetReimburseDetailsBean implements Serializable {

        public String code;
        public DataBean data;
        public String message;
        public String timestamp;

        /**
         * bizStatus is a plain int here, where the notification detail bean uses a BizStatus
         * object. enterpriseId, organizationId, id and reimbursementUser are ints too, so absent
         * values read as 0.
         */
        public static class DataBean implements Serializable {

            public String applyDate;
            public int bizStatus;
            public String bizStatusDesc;
            public String carNo;
            public String configReimbursementSubTypeName;
            public String configReimbursementTypeId;
            public String costBeginDate;
            public String costEndDate;
            public String createTime;
            public int enterpriseId;
            public String enterpriseName;
            public String flowPayStatusText;
            public int id;
            /**
             * Declared Object, so its runtime type depends on the parser.
             */
            public Object idCopy;
            public int organizationId;
            public String organizationName;
            public String processInstanceId;
            public String reimbursementCategory;
            public String reimbursementCategoryDesc;
            public String reimbursementCost;
            public String reimbursementNo;
            public String reimbursementProject;
            public String reimbursementType;
            public String reimbursementTypeId;
            public int reimbursementUser;
            public String reimbursementUserMobile;
            public String reimbursementUserName;
            public String remark;
            public String shareCost;
            public String shareTimes;
            public String shareType;
            public String shareTypeDesc;
            public String totalReimbursementCost;
            public List<String> applyPics;
            public List<String> invoicePics;
            public List<ItemsBean> items;
            public List<String> pics;

            /**
             * configReimbursementTypeName is a String here, but Object in the item class of
             * GetNotifySpDetailsApi, so values do not move between the two without a type check.
             */
            public static class ItemsBean implements Serializable{

                public Object configReimbursementSubType;
                public String configReimbursementSubTypeName;
                public String configReimbursementTypeId;
                public String configReimbursementTypeName;
                public String costBeginDate;
                public String costEndDate;
                public String costTypeId;
                public String costTypeName;
                public String reimbursementCategory;
                public String reimbursementCategoryDesc;
                public String reimbursementCost;
                public String reimbursementProject;
                public String remark;
                public boolean selectReserveFund;
                public String shareCost;
                public String shareTimes;
                public String shareType;
                public String shareTypeDesc;
                public String shareVehicle;
                public List<ReserveFundBindRecordVosDTO> reserveFundBindRecordVos;
                public List<String> reserveFundNos;

                /**
                 * remark is a String here, while the otherwise matching DTO in
                 * GetNotifySpDetailsApi declares it Object.
                 */
                public static class ReserveFundBindRecordVosDTO implements Serializable {

                    public String createTime;
                    public int id;
                    public int reimbursementId;
                    public int reimbursementItemId;
                    public String remark;
                    public String reserveFundApplyUserId;
                    public String reserveFundApplyUserName;
                    public int reserveFundBalanceFen;
                    public String reserveFundBalanceYuan;
                    public String reserveFundNo;
                    public int reserveFundRecordId;
                    public int useAmountFen;
                    public double useAmountYuan;
                    public boolean usedReserveFund;
                    /**
                     * Returns the String balance passed through AppUtils.formatDouble; the stored
                     * field stays as received.
                     */
                    public String getBalanceYuan() {
                        return AppUtils.formatDouble(reserveFundBalanceYuan);
                    }
                }
            }

            /**
             * Record-level fund link with a double yuan balance, unlike the String balance in the
             * item DTO above.
             */
            public static class ReserveFundBindRecordVosBean implements Serializable {

                public String createTime;
                public int id;
                public int reimbursementId;
                public Object remark;
                public String reserveFundApplyUserId;
                public String reserveFundApplyUserName;
                public int reserveFundBalanceFen;
                public double reserveFundBalanceYuan;
                public String reserveFundNo;
                public Object reserveFundRecordId;
                public int useAmountFen;
                public double useAmountYuan;
                public boolean usedReserveFund;
            }
        }
    }
}
