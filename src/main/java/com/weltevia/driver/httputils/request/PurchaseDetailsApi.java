/*
 * Describes the purchase-application details endpoint. The id given to the constructor is appended
 * to the address in getApi, and PurchaseDetailsBean mirrors the reply. Its data splits into basic
 * information, one apply detail, one contract and one payment plan. The nested DTOs are plain
 * public-field holders with no logic.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;
import com.weltevia.driver.code.bean.FilesBean;

import java.io.Serializable;
import java.util.List;

public class PurchaseDetailsApi implements IRequestApi {

    /**
     * Public and non-final, so changing it after construction changes the address that getApi
     * builds next.
     */
    public String purchaseApplyId;

    public PurchaseDetailsApi(String purchaseApplyId) {
        this.purchaseApplyId = purchaseApplyId;
    }

    @Override
    public String getApi() {
        // Plain string concatenation: an id of 123 gives the base followed directly by 123, with
        // no separator added here. A null id appends the text null.
        return HttpAddress.PURCHASE_NO_SP_DETAILS + purchaseApplyId;
    }


    /**
     * Every nested DTO implements Serializable as well. Java serialization of the outer bean would
     * fail with NotSerializableException on any non-transient field whose object is not
     * serializable.
     */
    public static class PurchaseDetailsBean implements Serializable {

        public String code;
        public String message;
        public String timestamp;
        public DataDTO data;

        public static class DataDTO implements Serializable {

            public BasicInfoDTO basicInfo;
            public String processInstanceId;
            public String purchaseApplyId;
            /**
             * Held as an int rather than a boolean, so callers compare it against a number.
             */
            public int canEdit;
            public ApplyDetailDTO applyDetail;
            public ContractDTO contract;
            public PaymentPlanDTO paymentPlan;
            public Object rejectUserId;

            public static class BasicInfoDTO implements Serializable {

                public String applyUserId;
                public String applyUserMobile;
                public String applyUserName;
                public String organizationId;
                public String organizationName;
                public String configTypeId;
                public String configTypeName;
                public String configPaymentCompanyId;
                public String configPaymentCompanyName;
                public String configAccountingSubjectTypeId;
                public String configAccountingSubjectTypeName;
                /**
                 * Typed int here, while the top-level purchaseApplyId is a String, so comparing
                 * the two needs a conversion.
                 */
                public int purchaseApplyId;
                public String processInstanceId;
                public String createTime;
                public String createName;
                public String createMobile;
                public String receivingPhone;
                public String supplierId;
                public String supplierName;
                public Object rejectUserId;
                public String consignee;
                public String deliveryAddress;
                public String purpose;
                public String project;
                public String auditStatusDesc;
                public int createBy;
                public List<FilesBean> files;
                public String[] pics;
                public int auditStatus;
                public String submitTime;
                public String updateTime;

            }

            public static class ApplyDetailDTO implements Serializable {

                public String purchaseDetailId;
                public String purchaseCostTypeId;
                public String purchaseCostTypeName;
                public String itemName;
                /**
                 * Money values arrive as doubles alongside String fields ending in Str, such as
                 * unitPriceStr next to unitPrice. A screen can use either the number or the text
                 * field.
                 */
                public double assessedTotalPrice;
                public double assessedTotalPriceTax;
                /**
                 * quantity is a String, unlike the double amounts around it, so any arithmetic on
                 * it needs parsing first.
                 */
                public String quantity;
                public String currency;
                public double unitPrice;
                public double unitPriceTax;
                public double totalFee;
                public String valueAddedTaxRate;
                public double tax;
                public String unitPriceStr;
                public String assessedTotalPriceStr;
                public String assessedTotalPriceTaxStr;
                public String totalFeeStr;
                public String taxStr;
                public String unitPriceTaxStr;
                public Object beVehicle;
            }

            public static class ContractDTO implements Serializable {

                public String purchaseContractId;
                public double unitPrice;
                public String unitPriceStr;
                public String currency;
                public double assessedTotalPriceTax;
                public String assessedTotalPriceTaxStr;
                public String signEnterprise;
            }

            /**
             * Holds a single object rather than a list, so this bean models one payment plan per
             * application.
             */
            public static class PaymentPlanDTO implements Serializable {

                public String purchasePaymentPlanId;
                public String paymentDate;
                /**
                 * paymentRatio is text, while the amounts below it are doubles with Str
                 * counterparts.
                 */
                public String paymentRatio;
                public double paymentAmountTax;
                public double paymentAmount;
                public String paymentAmountStr;
                public String paymentAmountTaxStr;
                public String paymentDesc;
                public String paymentPeriod;
                public String remark;
            }
        }
    }
}
