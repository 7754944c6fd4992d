/*
 * Builds the JSON body for submitting or saving a purchase application. getUpJson copies fields of
 * a PurchasePayBean into an UpBean and its four nested blocks, serializes the result with Gson,
 * logs it and returns the string. getApi supplies the submit address, and PurchaseSubmitBean
 * mirrors the reply envelope. The nested blocks are created along with their UpBean, so getUpJson
 * can assign into them directly.
 */
package com.weltevia.driver.httputils.request;

import android.util.Log;

import com.google.gson.Gson;
import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;
import com.weltevia.driver.code.bean.PurchasePayBean;

import java.io.Serializable;

public class PurchaseSubmitApi implements IRequestApi {

    @Override
    public String getApi() {
        return HttpAddress.SUBMIT_PURCHASE_DATA;
    }

    /**
     * isCommit picks the action: true sends submit and false sends draft. id becomes idCopy.
     */
    public static String getUpJson (PurchasePayBean bean,boolean isCommit,String id){

        UpBean upBean = new UpBean();
        upBean.idCopy = id;
        upBean.action = isCommit?"submit":"draft";
        // The same request_id fills both operatorId and basicInfo.applyUserId, so in this body the
        // operator is always the applicant.
        upBean.operatorId = bean.request_id;
        upBean.enterpriseId = bean.request_enterprise;

        upBean.basicInfo.applyUserId = bean.request_id;
        upBean.basicInfo.organizationId = bean.request_origa;
        upBean.basicInfo.configTypeId = bean.pruchase_type_ID;
        upBean.basicInfo.configTypeName = bean.pruchase_type_NAME;
        upBean.basicInfo.configPaymentCompanyId = bean.pruchase_pay_company_ID;
        upBean.basicInfo.configAccountingSubjectTypeId = bean.pruchase_type_details_ID;
        upBean.basicInfo.supplierId = bean.pruchase_supplyer_ID;

        upBean.basicInfo.consignee = bean.pruchase_get_goods_people;
        upBean.basicInfo.receivingPhone = bean.pruchase_get_goods_phone;
        upBean.basicInfo.deliveryAddress = bean.pruchase_get_goods_address;
        upBean.basicInfo.purpose = bean.pruchase_get_goods_reason;
        upBean.basicInfo.project = bean.pruchase_purchase_company;
        upBean.basicInfo.pics = bean.pruchase_pics;


        upBean.contract.signEnterprise = bean.purchase_sign_company;
        upBean.contract.currency = bean.purchase_money_type_page_two;
        // Every target field is a String, so amounts leave as text, whereas PurchaseDetailsApi
        // reads the same amounts back as doubles.
        upBean.contract.assessedTotalPriceTax = bean.purchase_ele_all_money_has_sale;
        upBean.contract.unitPrice = bean.purchase_single_money_has_no_sale;


        upBean.applyDetail.itemName = bean.purchase_thing_brind_rule;
        upBean.applyDetail.currency = bean.purchase_money_type_page_three;
        upBean.applyDetail.unitPrice = bean.purchase_single_money_has_no_sale_details;
        upBean.applyDetail.unitPriceTax = bean.purchase_single_money_has_sale_details;
        upBean.applyDetail.assessedTotalPrice = bean.purchase_all_money_has_no_sale_details;
        upBean.applyDetail.assessedTotalPriceTax = bean.purchase_all_money_has_sale_details;
        upBean.applyDetail.quantity = bean.purchase_num;
        upBean.applyDetail.valueAddedTaxRate = bean.purchase_sale_percent;
        upBean.applyDetail.tax = bean.purchase_sale_num;
        upBean.applyDetail.totalFee = bean.purchase_all_money;
        upBean.applyDetail.purchaseCostTypeId = bean.purchase_money_type_NAMEID;
        // beVehicle is a String here but an Object in the details reply.
        upBean.applyDetail.beVehicle = bean.purchase_car;


        upBean.paymentPlan.paymentDate = bean.purchase_pay_money_date;
        upBean.paymentPlan.paymentRatio = bean.purchase_pay_percent;
        upBean.paymentPlan.paymentAmountTax = bean.purchase_pay_money_has_sale;
        upBean.paymentPlan.paymentAmount = bean.purchase_pay_money_has_no_sale;
        upBean.paymentPlan.paymentDesc = bean.purchase_pay_money_des;
        upBean.paymentPlan.paymentPeriod = bean.purchase_pay_date;
        upBean.paymentPlan.remark = bean.purchase_remark;


        // By default Gson leaves out fields that are null. Any value not filled in on the
        // PurchasePayBean is therefore absent from the JSON rather than sent as null.
        String json = new Gson().toJson(upBean);
        // Logs the full body at error level under a fixed tag on every call, draft saves included.
        Log.e("测试getUpJson: ",json);

        return json;
    }

    /**
     * Request body with public fields. The four nested blocks are initialized at declaration, so a
     * fresh UpBean never has them null. Gson therefore always emits each block, as an empty object
     * if all its fields are null.
     */
    public static class UpBean implements Serializable {
        public String idCopy;
        public String action;
        public String operatorId;
        public String enterpriseId;
        public BasicInfoBean basicInfo = new BasicInfoBean();
        public ContractBean contract = new ContractBean();
        public ApplyDetailBean applyDetail = new ApplyDetailBean();
        public PaymentPlanBean paymentPlan = new PaymentPlanBean();
        public static class BasicInfoBean implements Serializable {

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

            public String[] pics;

        }

        public static class ContractBean implements Serializable {
            public String signEnterprise;
            public String currency;
            /**
             * Amounts and unit prices are String-typed throughout the body, matching how getUpJson
             * fills them.
             */
            public String assessedTotalPriceTax;
            public String unitPrice;
        }

        public static class ApplyDetailBean implements Serializable {

            public String purchaseCostTypeId;
            public String itemName;
            public String assessedTotalPrice;
            public String assessedTotalPriceTax;
            public String quantity;

            public String currency;

            public String unitPrice;

            public String unitPriceTax;

            public String totalFee;

            public String valueAddedTaxRate;

            public String tax;

            public String beVehicle;

        }

        public static class PaymentPlanBean implements Serializable {
            public String paymentDate;
            public String paymentRatio;
            public String paymentAmountTax;
            public String paymentAmount;
            public String paymentDesc;
            public String paymentPeriod;
            public String remark;
        }
    }

    /**
     * Static nested class, so a parser can create it without an enclosing PurchaseSubmitApi
     * instance. data stays Object because its shape is not fixed here.
     */
    public static class PurchaseSubmitBean implements Serializable {

        public String code;
        public String message;
        public String timestamp;
        public Object data;
    }
}
