/*
 * Describes one request for the details of a process instance, and the shape of its reply. getApi
 * returns the fixed HttpAddress.SP_DETAILS path on every call; the instance id, template type and
 * optional prepay and clear values stay on the object and are not put into the path.
 * GetNotifySpDetailsBean mirrors the response as public fields: a code, message and timestamp
 * around DataBeanX. DataBeanX joins the approval chain (each step with its tasks and copied-to
 * people), the start user, the overall status and DataBean, one wide record of the application
 * itself. Apart from one constructor, the nested classes hold no logic beyond one formatting
 * getter.
 */
package com.weltevia.driver.httputils;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;
import com.weltevia.driver.code.bean.FilesBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Implements IRequestApi only through getApi. Callers pick one of three constructors, depending on
 * how many request values they have.
 */
public class GetNotifySpDetailsApi implements IRequestApi {
    @Override
    public String getApi() {
        return HttpAddress.SP_DETAILS;
    }
    /**
     * Set only by the constructors and never changed afterwards. When a shorter constructor is
     * used, isPrepay stays false and isClear stays null, so an omitted prepay value cannot be told
     * from an explicit false.
     */
    private  String processInstanceId ;
    private  String templateType  ;
    private   boolean  isPrepay ;
    /**
     * A String, not a boolean like isPrepay, so it stays null unless the four-argument constructor
     * is used.
     */
    private  String isClear  ;

    /**
     * Leaves isPrepay false and isClear null.
     */
    public GetNotifySpDetailsApi(String processInstanceId, String templateType) {
        this.processInstanceId = processInstanceId;
        this.templateType = templateType;
    }

    /**
     * Leaves isClear null.
     */
    public GetNotifySpDetailsApi(String processInstanceId, String templateType,boolean isPrepay) {
        this.processInstanceId = processInstanceId;
        this.templateType = templateType;
        this.isPrepay = isPrepay;
    }

    /**
     * Sets all four values. It repeats the shorter constructors' assignments instead of delegating
     * to them, so any new request field has to be assigned in each constructor that should take
     * it.
     */
    public GetNotifySpDetailsApi(String processInstanceId, String templateType,boolean isPrepay,String isClear) {
        this.processInstanceId = processInstanceId;
        this.templateType = templateType;
        this.isPrepay = isPrepay;
        this.isClear = isClear;
    }

    /**
     * Reply envelope. Like every object and String field in these classes, data is null until it
     * is filled.
     */
    public  static class GetNotifySpDetailsBean implements Serializable {

        public String code;
        public DataBeanX data;
        public String message;
        public String timestamp;

        /**
         * Payload of the reply. approvalList, cc, data, startUser and status are object references
         * that stay null when unset, so each needs a null check before use. canApproval starts
         * false on a freshly constructed instance.
         */
        public static class DataBeanX {

            public List<ApprovalListBean> approvalList;
            public CcBean cc;
            public DataBean data;
            public String processInstanceId;
            public String reason;
            public StartUserBean startUser;
            public StatusBean status;
            public String waitTaskId;
            public boolean canApproval = false;

            /**
             * One approval step. It carries both a CcBean in cc and a separate flat ccList of
             * CcListBean entries, so copied-to people may appear in either place. Its status uses
             * StatusBeanX.
             */
            public static class ApprovalListBean {

                public CcBean cc;
                public List<CcBean.CcListBean> ccList;
                public String model;
                public String modelLabel;
                public StatusBeanX status;
                public List<TaskDetailsBean> taskDetails;
                /**
                 * Starts as an empty string rather than null on a constructed instance, so string
                 * comparisons on it need no null guard in that case.
                 */
                public String assignedType = "";

                /**
                 * One task within a step. It has its own pass flag beside the pass flag inside
                 * status; these are separate fields and nothing here keeps them in step.
                 */
                public static class TaskDetailsBean {

                    public String activityId;
                    public String assignee;
                    public String createTime;
                    public String endTime;
                    public String executionId;
                    /**
                     * A primitive boolean, so an unset value reads as false.
                     */
                    public boolean isVehicleManager;
                    public String mobile;
                    public String name;
                    public boolean pass;
                    public String reason;
                    public String signImage;
                    public StatusBeanXX status;
                    public String taskId;
                    public String userId;
                    public String userName;

                    /**
                     * Task status with an int code, unlike StatusBeanX, whose code is a String.
                     */
                    public static class StatusBeanXX {

                        public int code;
                        public String label;
                        public boolean pass;
                    }
                }

                /**
                 * Step status. Its code is a String, so it is compared with equals, not against an
                 * int as in StatusBean and StatusBeanXX.
                 */
                public static class StatusBeanX {

                    public String code;
                    public String label;
                    public boolean pass;
                }
            }

            /**
             * Status pair for DataBean.bizStatus. DataBean also carries bizStatusDesc as a
             * separate String.
             */
            public static class BizStatus {
                public int code;
                public String label;
            }

            /**
             * Overall status for DataBeanX.status. It is a different type from CcBean.StatusBean
             * even though the fields match.
             */
            public static class StatusBean {
                public int code;
                public String label;
            }

            /**
             * One wide record with fields for many kinds of application: payment, reimbursement,
             * purchase, credentials, training, transfer and others. A given reply fills only some
             * of them. The rest stay null, or 0 and false for primitive fields. Amounts such as
             * applyAmountYuan and paymentAmountYuan are kept as the received Strings.
             */
            public static class DataBean {
                public String address;
                public String applyAmountYuan;
                public String applyDate;
                public ApplyDetailBean applyDetail;
                public List<String> applyPics;
                public String applyReason;
                public String applyType;
                public String applyTypeDesc;
                public String applyUserMobile;
                public String applyUserName;
                public String assessmentMethod;
                /**
                 * A primitive int, so an absent value reads as 0 and cannot be told apart from a
                 * real 0. The same holds for canEdit and updateBy.
                 */
                public  int auditStatus;
                public BasicInfoBean basicInfo;
                /**
                 * Declared Object, as is lockedPay, so these hold whatever type the parser
                 * produces; callers check the runtime type before casting.
                 */
                public Object beInvoice;
                public Object beVehicle;
                public String  beginDate;
                public String  beginTime;
                /**
                 * Structured status, kept alongside the separate text in bizStatusDesc.
                 */
                public BizStatus bizStatus;
                public String bizStatusDesc;
                public int canEdit;
                public String carNo;
                /**
                 * Holds its ids as ints, while the matching top-level fields (credentialsId,
                 * driverId, enterpriseId, reminderId, vehicleId) are Strings, so comparing them
                 * needs a conversion first.
                 */
                public ChangeDataBean changeData;
                public String configApplyTypeId;
                public String configApplyTypeName;
                public String configPaymentCompanyId;
                public String configPaymentCompanyName;
                public String configReimbursementSubTypeName;
                public String configReimbursementTypeId;
                public String  consumeType;
                public String  consumeValue;
                public ContractBean contract;
                public String costBeginDate;
                public String costEndDate;
                public String createBy;
                public String createByMobile;
                public String createByName;
                public String createTime;
                public String credentialsId;
                public String  credentialsNo;
                public String  credentialsTypeId;
                public String  credentialsTypeName;
                public String currency;
                public String dashboardImg;
                public String dashboardKm;
                public String driverId;
                public String driverMobile;
                public String driverName;
                public String empNo;
                public String endAddress;
                public String endDate;
                public String endTime;
                public  String  enterpriseId;
                public String enterpriseName;
                public String  expirationDate;
                public String fees;
                /**
                 * Uses the shared FilesBean type, which BasicInfoBean.files also uses.
                 */
                public List<FilesBean> files;
                public String flowPayStatusText;
                public String guaranteeFunding;
                public boolean hasReplenish;
                public String id;
                public String idCopy;
                public  String  installmentPaymentCount;
                public List<String> invoicePics;
                public List<ItemsBean> items;
                /**
                 * lat and lng are primitive doubles, so a missing location reads as 0.0, 0.0
                 * rather than null.
                 */
                public double lat;
                public String leaveDuration;
                public String liters; //油卡充值-加注量（L）
                public double lng;
                public Object lockedPay;
                public String maturityDate;
                public String mobile;
                public String needApproval;
                public String oilImg;  // 油卡充值-上传发票
                public  String  organizationId;
                public String organizationName;
                public String parkingFee;
                public String passingRequirements;
                public String payeeBankAccount;
                public String payeeMobile;
                public String payeeName;
                public String payeeOpeningBank;
                public String paymentAmountYuan;
                public String paymentDate;
                public PaymentPlanBean paymentPlan;
                public String paymentReason;
                public String paymentType;
                public String  paymentTypeDesc;
                public  List<String> pics;
                public String planClassHours;
                public String planCycleId;
                public String planCycleName;
                public String planName;
                public String planTimes;
                public String planTypeId;
                public String planTypeName;
                public String plate; //车牌号
                public String powerType;
                public String processInstanceId;
                public String purchaseApplyId;
                public  String  purchaseCostTypeId;
                public  String  purchaseCostTypeName;
                public String reason;
                public String refuelDate;
                public String reimbursementCategory;
                public String reimbursementCategoryDesc;
                public String reimbursementCost;
                public String reimbursementNo;
                public String reimbursementProject;
                public String reimbursementType;
                public String reimbursementTypeId;
                public String reimbursementUser;
                public String reimbursementUserMobile;
                public String reimbursementUserName;
                public String remark;
                public String reminderId;
                /**
                 * Fund links at record level, typed as ReserveFundBindRecordVosBean. Each entry in
                 * items carries its own list of ReserveFundBindRecordVosDTO, which is a different
                 * class.
                 */
                public List<ReserveFundBindRecordVosBean> reserveFundBindRecordVos;
                public String reserveFundNo;
                public String  returnDate;
                public String serviceDate;
                public String  shareCost;
                public String shareTimes;
                public String shareType;
                public String shareTypeDesc;
                public String sourceDriverId;
                public String sourceDriverMobile;
                public String sourceDriverName;
                public String sourceOrganizationId;
                public String sourceOrganizationName;
                public String startAddress;
                public String status;
                public String submitTime;
                public String supplierId;
                public String supplierName;
                public String targetDriverId;
                public String targetDriverMobile;
                public String targetDriverName;
                public String targetOrganizationId;
                public String targetOrganizationName;
                public String taskId;
                public String templateType;
                public String totalReimbursementCost;
                public String trainingInstructor;
                public String trainingPlanId;
                public String trainingTarget;
                public String typeId;
                public String typeName;
                public int updateBy;
                public String updateByName;
                public String updateTime;
                public List<String> urls;
                public String userId;
                public String userMobile;
                public String userName;
                public String  validityBegin;
                public String  validityEnd;
                public String vehicleId;
                /**
                 * creatorName and creatorMobile start as empty strings rather than null on a
                 * constructed instance, so they can be shown or concatenated without a null check
                 * in that case.
                 */
                public String creatorName = "";
                public String creatorMobile = "";

                public static class ChangeDataBean  implements Serializable {
                    public int  credentialsId;
                    public String credentialsNo;
                    public int driverId;
                    public int enterpriseId;
                    public int operatorId;
                    public int  reminderId;
                    public List<String> urls;
                    public String validityBegin;
                    public String validityEnd;
                    public int vehicleId;
                }

                /**
                 * Record-level fund link. Balance and amount used each appear twice, as int fen
                 * fields and double yuan fields, and nothing here checks that the two agree.
                 * remark and reserveFundRecordId are Object.
                 */
                public static class ReserveFundBindRecordVosBean implements Serializable{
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
                    public  int  useAmountFen;
                    public double useAmountYuan;
                    public boolean usedReserveFund;
                }

                /**
                 * Basic information block with its own organization, supplier and payment company
                 * fields, separate from the same-named fields on DataBean.
                 */
                public static class BasicInfoBean implements Serializable {
                    public String applyUserId;
                    public String applyUserMobile;
                    public String applyUserName;
                    public String businessAddress;
                    public String businessLicenseNo;
                    public String city;
                    public String configAccountingSubjectTypeId;
                    public String configAccountingSubjectTypeName;
                    public String configPaymentCompanyId;
                    public String configPaymentCompanyName;
                    public String configTypeId;
                    public String configTypeName;
                    public String consignee;
                    public String createMobile;
                    public String createName;
                    public String createTime;
                    public String deliveryAddress;
                    public List<FilesBean> files;
                    public String name;
                    public String organizationId;
                    public String organizationName;
                    public List<String> pics;
                    public String project;
                    public String purpose;
                    public String receivingPhone;
                    public String registrationAddress;
                    public String remark;
                    public String submitTime;
                    public String supplierId;
                    public String supplierName;
                    public String typeDesc;
                }

                /**
                 * Prices come twice, as a double and as a Str string, and nothing here derives one
                 * from the other.
                 */
                public static class ContractBean implements Serializable{
                    public double assessedTotalPriceTax;
                    public String assessedTotalPriceTaxStr;
                    public String currency;
                    public String purchaseContractId;
                    public String signEnterprise;
                    public double unitPrice;
                    public String unitPriceStr;
                }

                /**
                 * quantity is a String while prices and tax are doubles, so arithmetic on quantity
                 * needs parsing first. Each price also has a Str text form received separately.
                 */
                public static class ApplyDetailBean implements Serializable{
                    public double assessedTotalPrice;
                    public String assessedTotalPriceStr;
                    public double assessedTotalPriceTax;
                    public String assessedTotalPriceTaxStr;
                    public Object beVehicle;
                    public  String currency;
                    public String itemName;
                    public String purchaseCostTypeId;
                    public String purchaseCostTypeName;
                    public String purchaseDetailId;
                    public String quantity;
                    public double tax;
                    public String taxStr;
                    public double totalFee;
                    public String totalFeeStr;
                    public double unitPrice;
                    public String unitPriceStr;
                    public double unitPriceTax;
                    public String unitPriceTaxStr;
                    public String valueAddedTaxRate;
                }

                /**
                 * paymentRatio and paymentPeriod are Strings, so they must be parsed before any
                 * arithmetic.
                 */
                public static class PaymentPlanBean implements Serializable{
                    public double paymentAmount;
                    public String paymentAmountStr;
                    public double paymentAmountTax;
                    public String paymentAmountTaxStr;
                    public String paymentDate;
                    public String paymentDesc;
                    public String  paymentPeriod;
                    public String paymentRatio;
                    public String purchasePaymentPlanId;
                    public String remark;
                }

                /**
                 * One line item. shareEdit starts true on a constructed instance, while its other
                 * primitive field starts false. Linked reserve funds are listed both as plain
                 * numbers in reserveFundNos and as records in reserveFundBindRecordVos.
                 */
                public static class ItemsBean implements Serializable {
                    public Object configReimbursementSubType;
                    public String configReimbursementSubTypeName;
                    public String configReimbursementTypeId;
                    public Object configReimbursementTypeName;
                    public String costBeginDate;
                    public String costEndDate;
                    public String costTypeId;
                    public String costTypeName;
                    public String reimbursementCategory;
                    public String reimbursementCategoryDesc;
                    public String reimbursementCost;
                    public String reimbursementProject;
                    public String remark;
                    public List<ReserveFundBindRecordVosDTO> reserveFundBindRecordVos;
                    public List<String> reserveFundNos;
                    public boolean selectReserveFund;
                    public String shareCost;
                    public String shareTimes;
                    public String shareType;
                    public String shareTypeDesc;
                    public String shareVehicle;
                    public boolean shareEdit = true;

                    /**
                     * Differs from ReserveFundBindRecordVosBean: reserveFundBalanceYuan is a
                     * String, reserveFundRecordId is an int, and it adds reimbursementItemId.
                     */
                    public static class ReserveFundBindRecordVosDTO implements Serializable {
                        public String createTime;
                        public int id;
                        public int reimbursementId;
                        public int reimbursementItemId;
                        public Object remark;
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
                         * Returns the balance String passed through AppUtils.formatDouble; the
                         * stored field keeps the received value.
                         */
                        public String getBalanceYuan() {
                            return AppUtils.formatDouble(reserveFundBalanceYuan);
                        }
                    }
                }
            }

            /**
             * Copied-to people. Its nested StatusBean shadows DataBeanX.StatusBean inside this
             * class, so StatusBean here means CcBean.StatusBean.
             */
            public static  class  CcBean{

                public List<CcListBean> ccList;
                public StatusBean status;

                public static class StatusBean {
                    public int code;
                    public String label;
                }

                /**
                 * Has only the four-argument constructor and no no-argument one, so building one
                 * in code needs all four values.
                 */
                public static class CcListBean {

                    public String createTime;
                    public String id;
                    public String mobile;
                    public String name;

                    public CcListBean(String createTime, String id, String mobile, String name) {
                        this.createTime = createTime;
                        this.id = id;
                        this.mobile = mobile;
                        this.name = name;
                    }
                }
            }

            /**
             * Who started the process. startTime is kept as the received String.
             */
            public static class StartUserBean {
                public String id;
                public String mobile;;
                public String name;
                public String startTime;
            }
        }
    }
}
