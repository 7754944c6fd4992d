/*
 * Paged list request for HttpAddress.WAIT_ME_SP_LIST, together with the nested reply shape. The
 * filters are fixed through one of two constructors. The reply wraps one page of rows, and each
 * row carries process and task identifiers, three code-and-label objects and a data object built
 * from one flat class with a long list of optional fields. Apart from getApi and the constructors,
 * the only method is getSubmitTime, which trims the last three characters from the submit time.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;

import java.io.Serializable;
import java.util.List;

public class WaitMeSpListApi implements IRequestApi {

    @Override
    public String getApi() {
        return HttpAddress.WAIT_ME_SP_LIST;
    }

    /**
     * Leaves filterByOrg false and organizationIds null, their Java defaults, so no organization
     * filter values are set. Every filter is stored as given, including null or empty strings, and
     * nothing here checks that applyDateBegin comes before applyDateEnd.
     */
    public WaitMeSpListApi(String pageNum, String pageSize, String processType, String applyDateBegin, String applyDateEnd, String applyUserName, String templateTypes) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.processType = processType;
        this.applyDateBegin = applyDateBegin;
        this.applyDateEnd = applyDateEnd;
        this.applyUserName = applyUserName;
        this.templateTypes = templateTypes;
    }

    /**
     * Does the same as the shorter constructor and also sets the organization filter: mChange is
     * stored as filterByOrg and mOrgId as organizationIds. organizationIds is a single String, not
     * a list.
     */
    public WaitMeSpListApi(String pageNum, String pageSize, String processType, String applyDateBegin, String applyDateEnd, String applyUserName, String templateTypes, boolean mChange, String mOrgId) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.processType = processType;
        this.applyDateBegin = applyDateBegin;
        this.applyDateEnd = applyDateEnd;
        this.applyUserName = applyUserName;
        this.templateTypes = templateTypes;
        this.filterByOrg = mChange;
        this.organizationIds = mOrgId;
    }

    /**
     * These fields have no getters or setters, so within this class the constructors are the only
     * place that sets them.
     */
    private String pageNum;
    private String pageSize;
    private String processType;
    private String applyDateBegin;
    private String applyDateEnd;
    private String applyUserName;
    private String templateTypes;
    private boolean filterByOrg;
    private String organizationIds;

    /**
     * Reply envelope: code, message and timestamp, with the page under data.
     */
    public static class WaitMeSpListBean implements Serializable {

        public DataBeanX data;
        public String timestamp;
        public String code;
        public String message;

        /**
         * Holds one page of rows. totalCount beside pageNum lets a caller work out how many pages
         * exist: for example, a totalCount of 25 at a page size of 10 spans 3 pages, so page 3 is
         * the last.
         */
        public static class DataBeanX implements Serializable {

            public int pageNum;
            public int totalCount;
            public List<RowsBean> rows;

            /**
             * One list row. Its identifiers are Strings, and status, nodeStatus and templateType
             * are separate code-and-label objects of the same shape.
             */
            public static class RowsBean implements Serializable {

                public String processInstanceId;
                public String processDefinitionId;
                public String processDefinitionName;
                public String processDefinitionKey;
                public String id;
                public String bizId;
                /**
                 * Initialized to an empty string rather than null, so a row built through the
                 * constructor still yields a non-null startTime when the value is never set.
                 */
                public String startTime = "";
                public String endTime;
                public String createTime;
                public String updateTime;
                public StatusBean status;
                public String titleTime;
                public String creatorName;
                public DataBean data;
                public NodeStatusBean nodeStatus;
                public TemplateTypeBean templateType;
                public String taskId;
                public String taskCreatedTime;
                public String requestTime;
                /**
                 * A plain flag with no initializer, so it is false unless something sets it;
                 * nothing in this class sets it.
                 */
                public boolean isFirstMonthData;

                /**
                 * code holds the numeric form of the row's status and label holds its text form.
                 */
                public static class StatusBean implements Serializable {

                    public int code;
                    public String label;
                }

                /**
                 * One flat class holds the row's data, with many optional fields. A field that is
                 * never set keeps its Java default: null for objects, 0 for int and double, and
                 * false for boolean. So a 0 in sourceDriverId or enterpriseId cannot be told apart
                 * from a missing value.
                 */
                public static class DataBean implements Serializable {

                    public String applyUserName;
                    public String applyUserMobile;
                    public String applyDate;
                    public String remark;
                    public String fees;
                    public String sourceDriverName;
                    public String sourceDriverMobile;
                    public String sourceOrganizationName;
                    public String targetDriverName;
                    public String targetDriverMobile;
                    public String targetOrganizationName;
                    public String enterpriseName;
                    public String typeName;
                    public String id;
                    public String createTime;
                    public String createByName;
                    public String updateByName;
                    public String createByMobile;
                    /**
                     * These four ids are ints, while other ids in this class, such as driverId and
                     * organizationId, are Strings; code that compares them across types must
                     * convert one side.
                     */
                    public int sourceDriverId;
                    public int sourceOrganizationId;
                    public int targetDriverId;
                    public int targetOrganizationId;

                    public String submitTime;
                    public String plate;
                    public String carNo;
                    public String beginDate;
                    public String endDate;
                    public String reimbursementCost;
                    public String userName;
                    public String reimbursementTypeId;
                    public String reimbursementType;
                    public String updateMobile;
                    public String paymentReason;
                    public String applyAmountYuan;
                    public String reserveFundNo;
                    public String driverName;

                    public String liters;
                    public String address;
                    public String parkingFee;
                    public String reason;
                    public String balancePayableYuan;
                    public String totalReimbursementCost;
                    public String returnDate;
                    public String reimbursementUser;
                    public String userMobile;
                    public String reimbursementNo;
                    public String reimbursementCategory;
                    /**
                     * basicInfo, applyDetail, bankInfo and changeData are nested objects that stay
                     * null when they are never set, so reading their fields needs a null check
                     * first.
                     */
                    public BasicInfoBean basicInfo;
                    public String updateName;
                    public List<String> pics;

                    public ApplyDetailBean applyDetail;
                    public List<String> applyPics;
                    public String applyReason;
                    public String applyTypeDesc;
                    public String assessmentMethod;
                    public BankInfoBean bankInfo;
                    public String basicId;
                    public String beginTime;
                    public ChangeDataBean changeData;
                    public String configReimbursementSubTypeName;
                    public String configurationId;
                    public String configurationName;
                    public String costBeginDate;
                    public String costEndDate;
                    public String createBy;
                    public String creatorMobile;
                    public String creatorName;
                    public String credentialsId;
                    public String driverId;
                    public String driverMobile;
                    public String empNo;
                    public String endAddress;
                    public String endTime;
                    public int enterpriseId;
                    public String guaranteeFunding;
                    public List<String> invoicePics;
                    public List<ItemsBean> items;
                    /**
                     * lat and lng are doubles with a default of 0, so an unset position reads as
                     * 0,0 rather than as missing.
                     */
                    public double lat;
                    public String leaveDuration;
                    public double lng;
                    public String needApproval;
                    public String organizationId;
                    public String organizationName;
                    public String passingRequirements;
                    public String payableDueAmount;
                    public String payeeBankAccount;
                    public String payeeMobile;
                    public String payeeName;
                    public String payeeOpeningBank;
                    public String paymentAmountYuan;
                    public String paymentDate;
                    public String paymentTypeDesc;
                    public String planClassHours;
                    public String planCycleName;
                    public String planCycleld;
                    public String planName;
                    public String planTimes;
                    public String planTypeId;
                    public String planTypeName;
                    public String reimbursementCategoryDesc;
                    public String reimbursementUserMobile;
                    public String reimbursementUserName;
                    public String reminderId;
                    public String shareCost;
                    public String shareTimes;
                    public String shareType;
                    public String shareTypeDesc;
                    public String startAddress;
                    public String startUserMobile;
                    public String startUserName;
                    public String templateType;
                    public String trainingInstructor;
                    public String trainingPlanId;
                    public String trainingTarget;
                    public int updateBy;
                    public String updateTime;
                    public String updateUserMobile;
                    public String validityEnd;
                    /**
                     * Starts as an empty string rather than null, like startTime on the row.
                     */
                    public String mobile = "";

                    /**
                     * A nested block with its own picture list and a list of name-and-url files.
                     * Its FilesBean is a separate class from the one in WaitDealUpApi and has no
                     * type field.
                     */
                    public static class BasicInfoBean implements Serializable {

                        public String remark;
                        public String city;
                        public String typeDesc;
                        public String registrationAddress;
                        public String applyUserName;
                        public String businessAddress;
                        public String name;
                        public String applyUserMobile;
                        public String businessLicenseNo;
                        public String createMobile;
                        public List<FilesBean> files;
                        public List<String> pics;

                        public static class FilesBean implements Serializable {

                            public String name;
                            public String url;
                        }
                    }

                    /**
                     * Its ids are typed differently from the outer data: reminderId, operatorId,
                     * driverId, vehicleId and enterpriseId are ints, while credentialsId stays a
                     * String. urls is a List here, unlike the String[] urls written by
                     * UpdateEndInfoDataApi.
                     */
                    public static class ChangeDataBean implements Serializable {

                        public String credentialsNo;
                        public int reminderId;
                        public int operatorId;
                        public String credentialsId;
                        public int driverId;
                        public int vehicleId;
                        public int enterpriseId;
                        public String validityBegin;
                        public String validityEnd;

                        public List<String> urls;
                    }

                    /**
                     * Holds a date broken into parts: numeric year, dayOfMonth, dayOfYear and
                     * monthValue, text month and dayOfWeek, a leap-year flag, and the chronology
                     * and era.
                     */
                    public static class ApplyDateBean implements Serializable {

                        public int year;
                        public String month;
                        public int dayOfMonth;
                        public String dayOfWeek;
                        public int dayOfYear;
                        public boolean leapYear;
                        public int monthValue;
                        public ChronologyBean chronology;
                        public String era;

                        /**
                         * Pairs a calendarType with an id, both held as text.
                         */
                        public static class ChronologyBean implements Serializable {

                            public String calendarType;
                            public String id;
                        }
                    }

                    /**
                     * 提交时间去掉末尾的秒
                     */
                    public String getSubmitTime() {
                        // AppUtils.isEmpty decides the empty case, and any value it reports as
                        // empty returns an empty string without reaching substring.
                        if (AppUtils.isEmpty(submitTime)) {
                            return "";
                        }
                        // Drops the last three characters whatever they are, so "10:20:30" becomes
                        // "10:20". A value of one or two characters that passes the empty check
                        // makes the end index negative, and substring then throws
                        // StringIndexOutOfBoundsException.
                        return submitTime.substring(0, submitTime.length() - 3);
                    }

                    /**
                     * One line item of the data object. paymentAmountFen is an int and
                     * paymentAmountYuan is a String, and nothing here keeps the two in step.
                     */
                    public static class ItemsBean implements Serializable {

                        public int applyUserId;
                        public String applyUserName;
                        public String applyUserMobile;
                        public int paymentApplyId;
                        public int paymentCategory;
                        public String paymentCategoryDesc;
                        public String paymentDeadline;
                        public int paymentAmountFen;
                        public String paymentAmountYuan;
                        public int paymentWay;
                        public String paymentWayName;
                        public String remark;
                        public int organizationId;
                        public String organizationName;
                        public String processInstanceId;
                        public String submitTime;
                        public String createTime;
                        public int bizStatus;
                        public String bizStatusDesc;
                        public int auditStatus;
                        public int status;
                        public List<String> pics;
                    }

                    /**
                     * Each price, tax and total appears twice, as a double and as a String whose
                     * name ends in Str. Nothing here derives one form from the other, so changing
                     * one does not update its partner.
                     */
                    public static class ApplyDetailBean implements Serializable {

                        public int purchaseDetailId;
                        public String itemName;
                        public double totalFee;
                        public int quantity;
                        public boolean beVehicle;
                        public String valueAddedTaxRate;
                        public double assessedTotalPrice;
                        public double tax;
                        public double assessedTotalPriceTax;
                        public double unitPrice;

                        public double unitPriceTax;
                        public String unitPriceTaxStr;
                        public String assessedTotalPriceTaxStr;
                        public int purchaseCostTypeId;
                        public String purchaseCostTypeName;
                        public String taxStr;
                        public String assessedTotalPriceStr;
                        public String currency;
                        public String unitPriceStr;
                        public String totalFeeStr;
                    }

                    /**
                     * Payee and bank details, all held as text.
                     */
                    public static class BankInfoBean implements Serializable {

                        public String payee;
                        public String paymentMethod;
                        public String bankName;
                        public String settlementPeriod;
                        public String bankAccount;
                        public String bankAddress;
                    }
                }

                /**
                 * Has the same code-and-label shape as StatusBean, kept as a separate type for the
                 * row's nodeStatus.
                 */
                public static class NodeStatusBean implements Serializable {

                    public int code;
                    public String label;
                }

                /**
                 * Has the same shape again, for the row's templateType; the data object also has a
                 * templateType field, but there it is a plain String.
                 */
                public static class TemplateTypeBean implements Serializable {

                    public int code;
                    public String label;
                }
            }
        }
    }
}
