/*
 * Builds the JSON bodies for editing an existing payment application, using
 * PayRequestUpApi.UpFirstBean and its nested PayInfoDTO, FilesDTO and BasicDTO as the shape. Each
 * static builder copies fields from a PayMoneyRequestBean into a fresh UpFirstBean, adds the id of
 * the record being edited, and serializes the result with Gson. Gson's default setup leaves out
 * null fields, so whatever a builder does not set is absent from the body. The full builders send
 * both the payment detail and the basic record, with an action of submit or draft. The addData and
 * addPreData builders send only the detail part, tagged with a top-level category.
 */
package com.weltevia.driver.httputils.request;

import com.google.gson.Gson;
import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;
import com.weltevia.driver.code.bean.PayMoneyRequestBean;
import com.weltevia.driver.code.bean.StudyContentBean;
import com.weltevia.driver.httputils.PayRequestNewDetailsApi;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 修改支付申请
 */

public class PayRequestFixApi implements IRequestApi {
    /**
     * Returns the edit endpoint path held in HttpAddress.
     */
    @Override
    public String getApi() {
        return HttpAddress.FIX_PAY_REQUESRT;
    }

    /**
     * Groups the static JSON builders for the edit body; it has no instance state of its own.
     */
    static public class FixJsonBean implements Serializable {
        /**
         * Full edit body with attachments. basicId and basicRequest.id both receive id, and action
         * is "submit" when isSubmit is true and "draft" otherwise. basicRequest.applyCategory is
         * "1". files must be non-null because its size sets the array length, and pics is passed
         * through unchanged.
         */
        public static String firstFixSubmitJson(boolean isSubmit, PayMoneyRequestBean bean, String[] pics,
                                                LinkedHashMap<String, StudyContentBean> files,String id) {
            PayRequestUpApi.UpFirstBean upFirstBean = new PayRequestUpApi.UpFirstBean();

            upFirstBean.organizationId=bean.payOriganizationId;
            upFirstBean.basicId=id;
            upFirstBean.action=isSubmit?"submit":"draft";
            upFirstBean.detailRequest=new PayRequestUpApi.UpFirstBean.PayInfoDTO();
            upFirstBean.detailRequest.paymentAmountYuan=bean.payMoneyCurrent;
            upFirstBean.detailRequest.id=bean.paymentApplyId;
            upFirstBean.detailRequest.paymentType=bean.payRequestTypeId;
            upFirstBean.detailRequest.paymentDeadline=bean.limitDate;
            upFirstBean.detailRequest.paymentWay=bean.payMoneyType;
            upFirstBean.detailRequest.remark=bean.des;
            upFirstBean.detailRequest.pics=pics;
            upFirstBean.detailRequest.files=new PayRequestUpApi.UpFirstBean.PayInfoDTO.FilesDTO[files.size()];
            // m starts at -1 and is increased before each store, so the first entry lands at index
            // 0 and two entries fill slots 0 and 1. A LinkedHashMap iterates in insertion order,
            // so the array keeps the order the files were added. Each map key becomes url and each
            // value's showFileName becomes name.
            int m=-1;
            for (Map.Entry<String, StudyContentBean> item : files.entrySet()) {
                m++;
                upFirstBean.detailRequest.files[m] = new PayRequestUpApi.UpFirstBean.PayInfoDTO.FilesDTO(item.getValue().showFileName, item.getKey());
            }

            upFirstBean.basicRequest=new PayRequestUpApi.UpFirstBean.BasicDTO();
            upFirstBean.basicRequest.id=id;
            upFirstBean.basicRequest.applyCategory="1";
            upFirstBean.basicRequest.remark=bean.payReason;
            upFirstBean.basicRequest.purchaseCostTypeId=bean.moneyTypeId;
            upFirstBean.basicRequest.configPaymentCompanyId=bean.payCompanyId;
            upFirstBean.basicRequest.supplierId=bean.supplyId;
            upFirstBean.basicRequest.supplierNo=bean.supplierNo;
            upFirstBean.basicRequest.supplierName=bean.supplierName;
            upFirstBean.basicRequest.serviceDate=bean.serviceStartDate;
            upFirstBean.basicRequest.maturityDate=bean.serviceEndDate;
            upFirstBean.basicRequest.payeeName=bean.receiverMoneyName;
            upFirstBean.basicRequest.payeeOpeningBank=bean.bankOpenName;
            upFirstBean.basicRequest.payeeBankAccount=bean.bankName;
            upFirstBean.basicRequest.currency=bean.moneyInputType;
            upFirstBean.basicRequest.payableTotalAmount=bean.payMoney;
            // Any PayMoneyRequestBean value left null is skipped by Gson and does not appear in
            // the body.
            return new Gson().toJson(upFirstBean);
        }

        /**
         * Same body without attachments. pics and files stay null and are absent from the JSON,
         * and basicRequest.applyCategory is "2" instead of "1".
         */
        public static String firstFixSubmitJson(boolean isSubmit, PayMoneyRequestBean bean,String id) {
            PayRequestUpApi.UpFirstBean upFirstBean = new PayRequestUpApi.UpFirstBean();

            upFirstBean.organizationId=bean.payOriganizationId;
            upFirstBean.basicId=id;
            upFirstBean.action=isSubmit?"submit":"draft";
            upFirstBean.detailRequest=new PayRequestUpApi.UpFirstBean.PayInfoDTO();
            upFirstBean.detailRequest.paymentAmountYuan=bean.payMoneyCurrent;
            upFirstBean.detailRequest.id=bean.paymentApplyId;
            upFirstBean.detailRequest.paymentType=bean.payRequestTypeId;
            upFirstBean.detailRequest.paymentDeadline=bean.limitDate;
            upFirstBean.detailRequest.paymentWay=bean.payMoneyType;
            upFirstBean.detailRequest.remark=bean.des;


            upFirstBean.basicRequest=new PayRequestUpApi.UpFirstBean.BasicDTO();
            upFirstBean.basicRequest.id=id;
            upFirstBean.basicRequest.applyCategory="2";
            upFirstBean.basicRequest.remark=bean.payReason;
            upFirstBean.basicRequest.purchaseCostTypeId=bean.moneyTypeId;
            upFirstBean.basicRequest.configPaymentCompanyId=bean.payCompanyId;
            upFirstBean.basicRequest.supplierId=bean.supplyId;
            upFirstBean.basicRequest.supplierNo=bean.supplierNo;
            upFirstBean.basicRequest.supplierName=bean.supplierName;
            upFirstBean.basicRequest.serviceDate=bean.serviceStartDate;
            upFirstBean.basicRequest.maturityDate=bean.serviceEndDate;
            upFirstBean.basicRequest.payeeName=bean.receiverMoneyName;
            upFirstBean.basicRequest.payeeOpeningBank=bean.bankOpenName;
            upFirstBean.basicRequest.payeeBankAccount=bean.bankName;
            upFirstBean.basicRequest.currency=bean.moneyInputType;
            upFirstBean.basicRequest.payableTotalAmount=bean.payMoney;
            return new Gson().toJson(upFirstBean);
        }

        /**
         * Detail-only body with attachments. No action and no basicRequest are set, so neither
         * appears in the JSON. The category goes on the top-level applyCategory as "1" rather than
         * inside basicRequest.
         */
        public static String addDataFixSubmitJson(PayMoneyRequestBean bean, String[] pics,
                                                LinkedHashMap<String, StudyContentBean> files,String id) {
            PayRequestUpApi.UpFirstBean upFirstBean = new PayRequestUpApi.UpFirstBean();

            upFirstBean.organizationId=bean.payOriganizationId;
            upFirstBean.basicId=id;
            upFirstBean.applyCategory="1";
            upFirstBean.detailRequest=new PayRequestUpApi.UpFirstBean.PayInfoDTO();
            upFirstBean.detailRequest.paymentAmountYuan=bean.payMoneyCurrent;
            upFirstBean.detailRequest.id=bean.paymentApplyId;
            upFirstBean.detailRequest.paymentType=bean.payRequestTypeId;
            upFirstBean.detailRequest.paymentDeadline=bean.limitDate;
            upFirstBean.detailRequest.paymentWay=bean.payMoneyType;
            upFirstBean.detailRequest.remark=bean.des;
            upFirstBean.detailRequest.pics=pics;
            upFirstBean.detailRequest.files=new PayRequestUpApi.UpFirstBean.PayInfoDTO.FilesDTO[files.size()];
            int m=-1;
            for (Map.Entry<String, StudyContentBean> item : files.entrySet()) {
                m++;
                upFirstBean.detailRequest.files[m] = new PayRequestUpApi.UpFirstBean.PayInfoDTO.FilesDTO(item.getValue().showFileName, item.getKey());
            }

            return new Gson().toJson(upFirstBean);
        }


        /**
         * Detail-only body with top-level category "2"; type decides the content. Type 1 sends the
         * form's payment fields and the attachments. Type 2 sends only the form's payment fields.
         * Type 3 sends the attachments plus payment fields taken from the first item of data. Any
         * other type leaves every detailRequest field null, so it serializes as an empty object.
         */
        public static String addPreDataFixSubmitJson(PayMoneyRequestBean bean, String[] pics,
                                                  LinkedHashMap<String, StudyContentBean> files,String id, int type
                ,PayRequestNewDetailsApi.PayRequestDetailsBean.DataDTO data
        ) {
            PayRequestUpApi.UpFirstBean upFirstBean = new PayRequestUpApi.UpFirstBean();

            upFirstBean.organizationId=bean.payOriganizationId;
            upFirstBean.basicId=id;
            upFirstBean.applyCategory="2";
            upFirstBean.detailRequest=new PayRequestUpApi.UpFirstBean.PayInfoDTO();


            if(type==1||type==2){
                upFirstBean.detailRequest.remark=bean.des;
                upFirstBean.detailRequest.id=bean.paymentApplyId;
                upFirstBean.detailRequest.paymentWay=bean.payMoneyType;
                upFirstBean.detailRequest.paymentDeadline=bean.limitDate;
                upFirstBean.detailRequest.paymentType=bean.payRequestTypeId;
                upFirstBean.detailRequest.paymentAmountYuan=bean.payMoneyCurrent;
            }

            if(type==1||type==3){
                upFirstBean.detailRequest.pics=pics;
                upFirstBean.detailRequest.files=new PayRequestUpApi.UpFirstBean.PayInfoDTO.FilesDTO[files.size()];
                int m=-1;
                for (Map.Entry<String, StudyContentBean> item : files.entrySet()) {
                    m++;
                    upFirstBean.detailRequest.files[m] = new PayRequestUpApi.UpFirstBean.PayInfoDTO.FilesDTO(item.getValue().showFileName, item.getKey());
                }

                if(type==3){
                    // Type 3 needs data with a non-empty items list, since get(0) throws on an
                    // empty one.
                    PayRequestNewDetailsApi.PayRequestDetailsBean.DataDTO.ItemsDTO dto=data.items.get(0);

                    // These assignments write back into the caller's bean, so after a type 3 call
                    // the bean holds the first item's values instead of what the form had. The int
                    // paymentType is stored as its decimal string.
                    bean.des=dto.remark;
                    bean.paymentApplyId=dto.id;
                    bean.payMoneyType=dto.paymentWay;
                    bean.limitDate=dto.paymentDeadline;
                    bean.payRequestTypeId=String.valueOf(dto.paymentType);
                    bean.payMoneyCurrent=dto.paymentAmountYuan;
                    upFirstBean.detailRequest.remark=bean.des;
                    upFirstBean.detailRequest.id=bean.paymentApplyId;
                    upFirstBean.detailRequest.paymentWay=bean.payMoneyType;
                    upFirstBean.detailRequest.paymentDeadline=bean.limitDate;
                    upFirstBean.detailRequest.paymentType=bean.payRequestTypeId;
                    upFirstBean.detailRequest.paymentAmountYuan=bean.payMoneyCurrent;
                }

            }

            // This runs after the block above, so for type 3 the body's paymentType becomes "1"
            // while bean.payRequestTypeId keeps the item's value. For example, an item paymentType
            // of 2 leaves the bean holding "2" and the body sending "1".
            if(type==3){
                upFirstBean.detailRequest.paymentType="1";
            }
            return new Gson().toJson(upFirstBean);
        }
    }

    /**
     * Result holder with string code, message and timestamp; data is declared as Object, so it
     * imposes no structure.
     */
    public static class PayRequestFixBean implements Serializable {

        public String code;
        public Object data;
        public String message;
        public String timestamp;

    }
}
