/*
 * Turns the values held in a PurchasePayBean into the JSON body for saving or submitting a
 * purchase application, and names the endpoint that receives it. Both static builders copy bean
 * fields into a fresh UpBean, whose constructor creates the four sections (basic info, contract,
 * apply detail, payment plan) up front, so each assignment lands directly in its section.
 * getUpJson always yields a draft without record ids. getUpFixJson also carries the contract,
 * detail and payment-plan ids and can mark the body as a submission. The id given to the
 * constructor is appended to the path, and the reply maps to PurchaseSubmitBean.
 */
package com.weltevia.driver.httputils;

import android.util.Log;

import com.google.gson.Gson;
import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;
import com.weltevia.driver.code.bean.PurchasePayBean;

import java.io.Serializable;

public class PurchaseSubmitFixApi implements IRequestApi {

    /**
     * Appended to the path with no separator, so the HttpAddress constant must end where the id
     * begins; a null id is appended as the text null.
     */
    private String purchaseApplyId;

    public PurchaseSubmitFixApi(String purchaseApplyId) {
        this.purchaseApplyId = purchaseApplyId;
    }

    @Override
    public String getApi() {
        return HttpAddress.FIX_PURCHASE_DATA + purchaseApplyId;
    }

    public static class PurchaseSubmitBean implements Serializable {

        public String code;
        /**
         * Typed as Object, so the reply parses whatever JSON shape data holds; Gson turns a JSON
         * object into a map and a number into a Double.
         */
        public Object data;
        public String message;
        public String timestamp;
    }

    /**
     * Builds a draft body for an application that has no stored ids yet. It only reads bean and
     * checks none of its values. The section ids and configTypeName stay null, and Gson skips null
     * fields by default, so those keys are missing from the output. A null bean throws
     * NullPointerException at the first read.
     */
    public static String getUpJson(PurchasePayBean bean) {
        UpBean upBean = new UpBean();

        // Fixed to draft on this path; only getUpFixJson can send submit.
        upBean.action = "draft";//草稿
        // request_id fills both operatorId and basicInfo.applyUserId, so the applicant is always
        // sent as the operator as well.
        upBean.operatorId = bean.request_id;//申请人Id
        upBean.enterpriseId = bean.request_enterprise;//申请人所在企业

        upBean.basicInfo.applyUserId = bean.request_id;//// 企业全局用户Id Y
        upBean.basicInfo.organizationId = bean.request_origa;//申请人组织架构ID Y
        upBean.basicInfo.configTypeId = bean.pruchase_type_ID;//采购事项 Y 通用服务(10000011)
        upBean.basicInfo.configPaymentCompanyId = bean.pruchase_pay_company_ID;//付款抬头 Y
        upBean.basicInfo.configAccountingSubjectTypeId = bean.pruchase_type_details_ID;//会计科目 Y
        upBean.basicInfo.supplierId = bean.pruchase_supplyer_ID;//供应商ID Y
        upBean.basicInfo.consignee = bean.pruchase_get_goods_people;//收货人 Y
        upBean.basicInfo.receivingPhone = bean.pruchase_get_goods_phone;//收货人手机号 Y
        upBean.basicInfo.deliveryAddress = bean.pruchase_get_goods_address;//收货地址 Y
        upBean.basicInfo.purpose = bean.pruchase_get_goods_reason;//事由 Y
        upBean.basicInfo.project = bean.pruchase_purchase_company;//项目
        // The array reference is shared, not copied, so changes made to bean's picture array
        // before toJson runs still appear in the output.
        upBean.basicInfo.pics = bean.pruchase_pics;//照片

        //合同
        upBean.contract.signEnterprise = bean.purchase_sign_company;//采购合同签署主体
        // Here the contract currency comes from bean, whereas getUpFixJson always writes a fixed
        // literal. The detail currency below reads a different bean field, so the two can differ.
        upBean.contract.currency = bean.purchase_money_type_page_two;//合同币别
        upBean.contract.assessedTotalPriceTax = bean.purchase_ele_all_money_has_sale;//合同总价(含税)
        upBean.contract.unitPrice = bean.purchase_single_money_has_no_sale;//单价(不含税)

        //采购申请详情
        upBean.applyDetail.itemName = bean.purchase_thing_brind_rule;//采购货品名称/规格型号
        upBean.applyDetail.currency = bean.purchase_money_type_page_three;//币别
        upBean.applyDetail.unitPrice = bean.purchase_single_money_has_no_sale_details;//单价(不含税)
        upBean.applyDetail.unitPriceTax = bean.purchase_single_money_has_sale_details;//单价(含税)

        // Amounts pass through as strings with no arithmetic: nothing here derives a total from
        // unit price and quantity, or tax from the rate, so bean must already hold consistent
        // figures.
        upBean.applyDetail.assessedTotalPrice = bean.purchase_all_money_has_no_sale_details;//合计金额(不含税)
        upBean.applyDetail.assessedTotalPriceTax = bean.purchase_all_money_has_sale_details;//合计金额(含税)
        upBean.applyDetail.quantity = bean.purchase_num;//数量
        upBean.applyDetail.valueAddedTaxRate = bean.purchase_sale_percent;//增值税率（%）
        upBean.applyDetail.tax = bean.purchase_sale_num;//税金
        upBean.applyDetail.totalFee = bean.purchase_all_money;//合计金额（元）
        upBean.applyDetail.purchaseCostTypeId = bean.purchase_money_type_NAMEID;//费用类别id
        upBean.applyDetail.beVehicle = bean.purchase_car;//是否现车

        //支付计划
        upBean.paymentPlan.paymentDate = bean.purchase_pay_money_date;//支付日期
        upBean.paymentPlan.paymentRatio = bean.purchase_pay_percent;//占比(%)
        upBean.paymentPlan.paymentAmountTax = bean.purchase_pay_money_has_sale;//金额（含税）
        upBean.paymentPlan.paymentAmount = bean.purchase_pay_money_has_no_sale;//金额
        upBean.paymentPlan.paymentDesc = bean.purchase_pay_money_des;//付款备注的描述，支付依据，例如到货前支付、10%发票；到货后支付、90%发票；质保金1%
        upBean.paymentPlan.paymentPeriod = bean.purchase_pay_date;//付款账期
        upBean.paymentPlan.remark = bean.purchase_remark;//备注

        // A new default Gson is built on each call. It drops null fields and writes HTML-sensitive
        // characters such as <, >, & and = as unicode escapes, while other non-ASCII text is
        // written as is.
        Gson mGson = new Gson();
        String json = mGson.toJson(upBean);

        // Logs the complete body at error level under a fixed tag, then returns the same string.
        Log.e("测试getUpJson: ", json);
        return json;
    }

    /**
     * Builds the body for an application that already has stored ids. The three ids go into the
     * contract, detail and payment-plan sections, and isSubmitTrue picks the action. Unlike
     * getUpJson, it also sends configTypeName and writes both currencies as a fixed literal
     * instead of reading them from bean. A null id is left out of the JSON, so that section then
     * matches a getUpJson body.
     */
    public static String getUpFixJson(PurchasePayBean bean, String purchaseContractId, String purchaseDetailId, String purchasePaymentPlanId, boolean isSubmitTrue) {
        UpBean upBean = new UpBean();

        // true gives submit and false gives draft, which is the value getUpJson always uses.
        upBean.action = isSubmitTrue ? "submit" : "draft";//提交或草稿
        upBean.operatorId = bean.request_id;//申请人Id
        upBean.enterpriseId = bean.request_enterprise;//申请人所在企业

        upBean.basicInfo.applyUserId = bean.request_id;//// 企业全局用户Id Y
        upBean.basicInfo.organizationId = bean.request_origa;//申请人组织架构ID Y
        upBean.basicInfo.configTypeId = bean.pruchase_type_ID;//采购事项 Y 通用服务(10000011)
        // Only this builder sends the type name along with its id.
        upBean.basicInfo.configTypeName = bean.pruchase_type_NAME;//采购事项 Y 通用服务(10000011)
        upBean.basicInfo.configPaymentCompanyId = bean.pruchase_pay_company_ID;//付款抬头 Y
        upBean.basicInfo.configAccountingSubjectTypeId = bean.pruchase_type_details_ID;//会计科目 Y
        upBean.basicInfo.supplierId = bean.pruchase_supplyer_ID;//供应商ID Y
        upBean.basicInfo.consignee = bean.pruchase_get_goods_people;//收货人 Y
        upBean.basicInfo.receivingPhone = bean.pruchase_get_goods_phone;//收货人手机号 Y
        upBean.basicInfo.deliveryAddress = bean.pruchase_get_goods_address;//收货地址 Y
        upBean.basicInfo.purpose = bean.pruchase_get_goods_reason;//事由 Y
        upBean.basicInfo.project = bean.pruchase_purchase_company;//项目
        upBean.basicInfo.pics = bean.pruchase_pics;//照片


        //合同
        upBean.contract.purchaseContractId = purchaseContractId;//合同ID
        upBean.contract.signEnterprise = bean.purchase_sign_company;//采购合同签署主体
        // Any currency held in bean is ignored on this path; the detail section gets the same
        // literal.
        upBean.contract.currency = "人民币";//合同币别
        upBean.contract.assessedTotalPriceTax = bean.purchase_ele_all_money_has_sale;//合同总价(含税)
        upBean.contract.unitPrice = bean.purchase_single_money_has_no_sale;//单价(不含税)

        //采购申请详情
        upBean.applyDetail.purchaseDetailId = purchaseDetailId;//采购详情ID
        upBean.applyDetail.itemName = bean.purchase_thing_brind_rule;//采购货品名称/规格型号
        upBean.applyDetail.currency = "人民币";//币别
        upBean.applyDetail.unitPrice = bean.purchase_single_money_has_no_sale_details;//单价(不含税)
        upBean.applyDetail.unitPriceTax = bean.purchase_single_money_has_sale_details;//单价(含税)

        upBean.applyDetail.assessedTotalPrice = bean.purchase_all_money_has_no_sale_details;//合计金额(不含税)
        upBean.applyDetail.assessedTotalPriceTax = bean.purchase_all_money_has_sale_details;//合计金额(含税)
        upBean.applyDetail.quantity = bean.purchase_num;//数量
        upBean.applyDetail.valueAddedTaxRate = bean.purchase_sale_percent;//增值税率（%）
        upBean.applyDetail.tax = bean.purchase_sale_num;//税金
        upBean.applyDetail.totalFee = bean.purchase_all_money;//合计金额（元）
        upBean.applyDetail.purchaseCostTypeId = bean.purchase_money_type_NAMEID;//费用类别id
        upBean.applyDetail.beVehicle = bean.purchase_car;//是否现车

        //支付计划
        upBean.paymentPlan.purchasePaymentPlanId = purchasePaymentPlanId;//支付计划ID
        upBean.paymentPlan.paymentDate = bean.purchase_pay_money_date;//支付日期
        upBean.paymentPlan.paymentRatio = bean.purchase_pay_percent;//占比(%)
        upBean.paymentPlan.paymentAmountTax = bean.purchase_pay_money_has_sale;//金额（含税）
        upBean.paymentPlan.paymentAmount = bean.purchase_pay_money_has_no_sale;//金额
        upBean.paymentPlan.paymentDesc = bean.purchase_pay_money_des;//付款备注的描述，支付依据，例如到货前支付、10%发票；到货后支付、90%发票；质保金1%
        upBean.paymentPlan.paymentPeriod = bean.purchase_pay_date;//付款账期
        upBean.paymentPlan.remark = bean.purchase_remark;//备注

        // Serializes and logs the same way getUpJson does. A field added to the mapping has to be
        // added in both builders, since each one copies fields on its own.
        Gson mGson = new Gson();
        String json = mGson.toJson(upBean);
        Log.e("测试getUpJson: ", json);
        return json;
    }

    /**
     * Mirrors the request body: Gson writes each public field under its own name, so renaming a
     * field changes the key the server receives. The doc comment below lists the keys but leaves
     * out configTypeName, pics and the three ids, which are sent whenever they are set.
     */
    public static class UpBean implements Serializable {
        /**
         * operatorId : string
         * enterpriseId : string
         * action : draft
         * basicInfo : {"applyUserId":"string","organizationId":"string","configTypeId":"string","configPaymentCompanyId":"string","configAccountingSubjectTypeId":"string","supplierId":"string","supplier":"string","consignee":"string","receivingPhone":"string","deliveryAddress":"string","purpose":"string","project":"string"}
         * contract : {"signEnterprise":"string","currency":"string","assessedTotalPriceTax":"string","unitPrice":"string"}
         * applyDetail : {"itemName":"string","currency":"string","assessedTotalPrice":"string","unitPriceTax":"string","unitPrice":"string","quantity":"string","valueAddedTaxRate":"string","tax":"string","totalFee":"string","purchaseCostTypeId":"string","beVehicle":"string"}
         * paymentPlan : {"paymentDate":"string","paymentRatio":"string","paymentAmountTax":"string","paymentAmount":"string","paymentDesc":"string","paymentPeriod":"string","remark":"string"}
         */

        public UpBean() {
            // Sections are created here so the builders can assign into them without null checks.
            // Because each section is non-null, Gson always writes all four, as {} when every
            // field inside is null.
            basicInfo = new BasicInfoBean();
            contract = new ContractBean();
            applyDetail = new ApplyDetailBean();
            paymentPlan = new PaymentPlanBean();
        }

        public String operatorId;
        public String enterpriseId;
        public String action;
        public BasicInfoBean basicInfo;
        public ContractBean contract;
        public ApplyDetailBean applyDetail;
        public PaymentPlanBean paymentPlan;

        /**
         * Every id here is a String, so numeric ids are sent as quoted JSON strings.
         */
        public static class BasicInfoBean implements Serializable {
            /**
             * applyUserId : string
             * organizationId : string
             * configTypeId : string
             * configPaymentCompanyId : string
             * configAccountingSubjectTypeId : string
             * supplierId : string
             * supplier : string
             * consignee : string
             * receivingPhone : string
             * deliveryAddress : string
             * purpose : string
             * project : string
             */

            public String applyUserId;
            public String organizationId;
            public String configTypeId;
            public String configTypeName;
            public String configPaymentCompanyId;
            public String configAccountingSubjectTypeId;
            public String supplierId;
            public String consignee;
            public String receivingPhone;
            public String deliveryAddress;
            public String purpose;
            public String project;
            /**
             * An empty array is written as [], and a null array is left out.
             */
            public String[] pics;

            public BasicInfoBean() {
            }
        }

        /**
         * purchaseContractId is filled only by getUpFixJson; the other fields come from bean on
         * both paths, except currency.
         */
        public static class ContractBean implements Serializable{
            /**
             * signEnterprise : string
             * currency : string
             * assessedTotalPriceTax : string
             * unitPrice : string
             */

            public String purchaseContractId;
            public String signEnterprise;
            public String currency;
            public String assessedTotalPriceTax;
            public String unitPrice;

            public ContractBean() {
            }
        }

        /**
         * Quantity, rate, tax and amounts are all Strings, so no numeric format is enforced; the
         * server gets exactly the text that bean held.
         */
        public static class ApplyDetailBean implements Serializable{
            /**
             * itemName : string
             * currency : string
             * assessedTotalPrice : string
             * unitPriceTax : string
             * unitPrice : string
             * quantity : string
             * valueAddedTaxRate : string
             * tax : string
             * totalFee : string
             * purchaseCostTypeId : string
             * beVehicle : string
             */
            public String purchaseDetailId;
            public String itemName;
            public String currency;
            public String assessedTotalPrice;
            public String assessedTotalPriceTax;
            public String unitPriceTax;
            public String unitPrice;
            public String quantity;
            public String valueAddedTaxRate;
            public String tax;
            public String totalFee;
            public String purchaseCostTypeId;
            public String beVehicle;

            public ApplyDetailBean() {
            }
        }

        /**
         * Holds a single dated payment, so one body carries one plan entry; purchasePaymentPlanId
         * is set only by getUpFixJson.
         */
        public static class PaymentPlanBean implements Serializable{
            /**
             * paymentDate : string
             * paymentRatio : string
             * paymentAmountTax : string
             * paymentAmount : string
             * paymentDesc : string
             * paymentPeriod : string
             * remark : string
             */

            public  String purchasePaymentPlanId;
            public String paymentDate;
            public String paymentRatio;
            public String paymentAmountTax;
            public String paymentAmount;
            public String paymentDesc;
            public String paymentPeriod;
            public String remark;

            public PaymentPlanBean() {
            }
        }
    }
}
