/*
 * Requests one page of approval records from HttpAddress.WAIT_ME_SP_LIST and describes the JSON
 * reply. The constructor stores the page number, page size and process type as strings, while
 * getApi supplies only the fixed path. SpSubmitListBean holds the reply's code, message and data.
 * The data part carries the page number and a list of rows, and each row is one process instance
 * with a status, a template type and a nested DataBean. DataBean is a single flat class with
 * fields for many kinds of application, so any one row fills only some of them.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;

import java.io.Serializable;
import java.util.List;

public class SpSubmitListApi implements IRequestApi {

    private String pageNum;

    private String pageSize;

    private String processType;

    @Override
    public String getApi() {
        return HttpAddress.WAIT_ME_SP_LIST;
    }

    /**
     * All three values are strings, so the caller formats numbers itself, for example page 1 of
     * size 10 as "1" and "10".
     */
    public SpSubmitListApi(String pageNum, String pageSize, String processType) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.processType = processType;
    }

    /**
     * Reply envelope. None of the nested classes declares an initializer, so any field the reply
     * leaves out keeps its Java default: null for objects, 0 for numbers and false for booleans.
     */
    public static class SpSubmitListBean implements Serializable {

        public String code;
        public DataBeanX data;
        public String message;

        public static class DataBeanX implements Serializable {
            /**
             * The page number is an int here but a String in the request.
             */
            public int pageNum;
            /**
             * The list is null when the reply has no rows key and empty when the reply sends an
             * empty array.
             */
            public List<RowsBean> rows;

            public static class RowsBean implements Serializable {
                /**
                 * Declared as Object, so any JSON shape can land here and readers must check its
                 * runtime type before using it.
                 */
                public Object nodeStatus;
                public String processInstanceId;
                public String processDefinitionKey;
                public String processDefinitionName;
                public String taskId;
                public String startTime;
                public String endTime;
                public String processDefinitionId;
                /**
                 * Here the template type is an object with a numeric code and a label, while
                 * DataBean.templateType holds only a bare int.
                 */
                public TemplateTypeBean templateType;
                public String createTime;
                public StatusBean status;
                public String id;
                /**
                 * Reads false both when the reply sends false and when the key is missing.
                 */
                public boolean isFirstMonthData;
                public String updateTime;
                public String reason;
                public String bizId;
                public String requestTime;
                public String titleTime;
                /**
                 * Per-row detail. Which of its many fields are filled depends on the kind of
                 * application the row describes.
                 */
                public DataBean data;
                public String taskCreatedTime;

                /**
                 * Has the same shape as StatusBean: a numeric code plus a display label.
                 */
                public static class TemplateTypeBean implements Serializable {
                    public int code;
                    public String label;
                }

                public static class StatusBean implements Serializable {
                    public int code;
                    public String label;
                }

                /**
                 * One flat class covers leave, reimbursement, purchase, transfer, credential and
                 * parking-style records. For a given row, the fields that belong to other kinds
                 * keep their defaults.
                 */
                public static class DataBean implements Serializable {
                    public String endDate;
                    public String beginTime;
                    public String leaveDuration;
                    public ApplyDetailBean applyDetail;
                    public String organizationName;
                    public String enterpriseId;
                    public String id;
                    /**
                     * applyPics, invoicePics and pics are separate string lists, and each is null
                     * when the reply omits it.
                     */
                    public List<String> applyPics;
                    public String driverId;
                    public String reserveFundNo;
                    public String fees;
                    public String enterpriseName;
                    public String reminderId;
                    public String shareTimes;
                    public BasicInfoBean basicInfo;
                    public String beginDate;
                    /**
                     * templateType is an int here, unlike the row-level TemplateTypeBean. A value
                     * of 0 cannot be told apart from a missing key.
                     */
                    public int templateType;
                    public String endAddress;
                    public String targetOrganizationId;
                    public String empNo;
                    public String returnDate;
                    public String costEndDate;
                    public String createTime;
                    public String paymentDate;
                    public String reimbursementTypeId;
                    public String reimbursementNo;
                    public int updateBy;
                    /**
                     * The nested ids such as reminderId, enterpriseId and driverId are ints, while
                     * the same-named fields on DataBean are Strings.
                     */
                    public ChangeDataBean changeData;
                    public String startAddress;
                    public String costBeginDate;
                    public String applyUserName;
                    public String targetDriverName;
                    public String shareType;
                    /**
                     * lat and lng are primitives, so a missing coordinate reads 0.0, the same as a
                     * real zero.
                     */
                    public double lng;
                    public String creatorName;
                    public String address;
                    public String parkingFee;
                    public String organizationId;
                    public String mobile;
                    public String targetOrganizationName;
                    public String payeeMobile;
                    public String shareTypeDesc;
                    public String updateTime;
                    public String sourceDriverName;
                    public String targetDriverId;
                    public String sourceDriverMobile;
                    public String applyAmountYuan;
                    public String carNo;
                    public String typeId;
                    public int createBy;
                    public double lat;
                    public String paymentType;
                    public String applyUserMobile;
                    public String startTime;
                    public String typeName;
                    public String remark;
                    public String creatorMobile;
                    public String totalReimbursementCost;
                    public String sourceOrganizationId;
                    public String endTime;
                    public String startUserMobile;
                    public String reimbursementUser;
                    public String paymentTypeDesc;
                    public String startUserName;
                    public String sourceDriverId;
                    public String userId;
                    public String payableDueAmount;
                    public String driverName;
                    public String updateName;
                    public String paymentAmountYuan;
                    public List<String> invoicePics;
                    public String balancePayableYuan;
                    public String reason;
                    public String userMobile;
                    public String shareCost;
                    public String payeeOpeningBank;
                    public String reimbursementCategory;
                    public String plate;
                    public String reimbursementCategoryDesc;
                    public String reimbursementCost;
                    /**
                     * One entry per bound reserve-fund record. The list is null when absent.
                     */
                    public List<ReserveFundBindRecordVosBean> reserveFundBindRecordVos;
                    public String liters;
                    public String reimbursementType;
                    public String paymentReason;
                    public List<String> pics;
                    public String submitTime;
                    public String targetDriverMobile;
                    public String credentialsId;
                    public String sourceOrganizationName;
                    public String userName;
                    public String reimbursementUserMobile;
                    public String applyTypeDesc;
                    public String reimbursementUserName;
                    public String applyType;
                    public String payeeBankAccount;
                    public String payeeName;
                    public String applyReason;
                    public String driverMobile;
                    public String basicId;
                    public String validityEnd;
                    public String applyDate;
                    public String configReimbursementSubTypeName;
                    public String configReimbursementTypeId;
                    public String configurationId;
                    public String configurationName;

                    /**
                     * Drops the last three characters of the raw value, so a 19-character
                     * timestamp comes back as 16 characters. A non-empty value must be at least
                     * three characters long, or substring throws StringIndexOutOfBoundsException.
                     */
                    public String getSubmitTime() {
                        // Emptiness is decided by AppUtils.isEmpty, and in that case the method
                        // returns "" rather than null.
                        if (AppUtils.isEmpty(submitTime)) return "";

                        return submitTime.substring(0, submitTime.length() - 3);
                    }

                    public static class ChangeDataBean implements Serializable{

                        public String validityEnd;
                        public int reminderId;
                        public int operatorId;
                        public int enterpriseId;
                        public String validityBegin;
                        public String credentialsId;
                        public int driverId;
                        public String credentialsNo;
                        public List<String> urls;
                        public int vehicleId;
                    }

                    public static class ApplyDetailBean implements Serializable{

                        /**
                         * Each amount comes in two fields, a double and a String with the Str
                         * suffix, for example totalFee and totalFeeStr.
                         */
                        public String assessedTotalPriceTaxStr;
                        public String valueAddedTaxRate;
                        public int purchaseDetailId;
                        public String totalFeeStr;
                        public String purchaseCostTypeName;
                        public String currency;
                        public int quantity;
                        public double assessedTotalPrice;
                        public double assessedTotalPriceTax;
                        public double unitPrice;
                        public String unitPriceTaxStr;
                        public String itemName;
                        public int purchaseCostTypeId;
                        public String taxStr;
                        public String unitPriceStr;
                        public boolean beVehicle;//是否为整车采购
                        public double totalFee;
                        public double unitPriceTax;
                        public String assessedTotalPriceStr;
                        public double tax;
                    }

                    /**
                     * Numeric ids are ints and sit next to String names or descriptions, as with
                     * auditStatus and auditStatusDesc, or configTypeId and configTypeName.
                     */
                    public static class BasicInfoBean implements Serializable{

                        public String createMobile;
                        public String createName;
                        public String deliveryAddress;
                        public String createTime;
                        public int organizationId;
                        public int auditStatus;
                        public int configPaymentCompanyId;
                        public String consignee;
                        public int applyUserId;
                        public int createBy;
                        public int purchaseApplyId;
                        public String supplierName;
                        public String configPaymentCompanyName;
                        public String organizationName;
                        public String updateTime;
                        public String purpose;
                        public String applyUserName;
                        public String applyUserMobile;
                        public int configTypeId;
                        public String auditStatusDesc;
                        public String configTypeName;
                        public int configAccountingSubjectTypeId;
                        public String receivingPhone;
                        public int supplierId;
                        public String project;
                        public String configAccountingSubjectTypeName;
                    }

                    /**
                     * Amounts appear both as int fen fields and as double yuan fields.
                     * reserveFundRecordId and remark are Object, so their runtime type follows the
                     * JSON.
                     */
                    public static class ReserveFundBindRecordVosBean implements Serializable{

                        public String createTime;
                        public int reserveFundBalanceFen;
                        public String reserveFundNo;
                        public boolean usedReserveFund;
                        public double useAmountYuan;
                        public int id;
                        public double reserveFundBalanceYuan;
                        public Object reserveFundRecordId;
                        public String reserveFundApplyUserId;
                        public int useAmountFen;
                        public Object remark;
                        public String reserveFundApplyUserName;
                        public int reimbursementId;
                    }
                }

            }
        }

    }
}
