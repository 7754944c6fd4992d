/*
 * Defines the endpoint and the JSON shape for creating a payment application. UpFirstBean is the
 * body: a PayInfoDTO holds the payment detail with its FilesDTO attachments, and a BasicDTO holds
 * the basic record. PayRequestFixApi reuses these same classes for edits. The two
 * getFirstSubmitJson overloads copy a PayMoneyRequestBean into a fresh UpFirstBean and serialize
 * it with Gson. Gson drops null fields by default, so any field a builder leaves unset is missing
 * from the body.
 */
package com.weltevia.driver.httputils.request;

import com.google.gson.Gson;
import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;
import com.weltevia.driver.code.bean.PayMoneyRequestBean;
import com.weltevia.driver.code.bean.StudyContentBean;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 上传支付申请接口
 */
public class PayRequestUpApi implements IRequestApi {

    @Override
    public String getApi() {
        return HttpAddress.ADD_PAY_REQUESRT;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing PayRequestUpApi; data is
     * declared as Object and imposes no structure.
     */
    public class PayRequestUpBean implements Serializable {

        public String code;
        public Object data;
        public String message;
        public String timestamp;

    }


    /**
     * The builders here never set basicId, idCopy or the top-level applyCategory. Among the shown
     * builders, only PayRequestFixApi fills basicId and applyCategory, and none fills idCopy.
     */
    static public class UpFirstBean implements Serializable {
        public String organizationId;
        public String applyCategory;
        public String action;
        public String basicId;
        public String idCopy;
        public PayInfoDTO detailRequest;
        public BasicDTO basicRequest;

        static public class PayInfoDTO implements Serializable {
            public String paymentAmountYuan;
            public String id;
            public String paymentType;
            public String paymentDeadline;
            public String paymentWay;
            public String remark;
            public FilesDTO[] files;
            public String[] pics;

            /**
             * In every builder that fills the files array, name comes from a file's showFileName
             * and url from its map key.
             */
            static public class FilesDTO implements Serializable {
                public String name;
                public String url;

                public FilesDTO(String name, String url) {
                    this.name = name;
                    this.url = url;
                }
            }
        }

        /**
         * id is filled only by the full edit builders in PayRequestFixApi; the create builders
         * here leave it null, so it is left out of the JSON.
         */
        static public class BasicDTO implements Serializable {
            public String applyCategory;
            public String remark;
            public String purchaseCostTypeId;
            public String configPaymentCompanyId;
            public String supplierId;
            public String supplierNo;
            public String supplierName;
            public String serviceDate;
            public String maturityDate;
            public String payeeName;
            public String payeeOpeningBank;
            public String payeeBankAccount;
            public String currency;
            public String payableTotalAmount;
            public String id;
        }


        /**
         * Create body with attachments. action is "submit" when isSubmit is true and "draft"
         * otherwise, and basicRequest.applyCategory is "1". No basic record id is set. files must
         * be non-null because its size sets the array length.
         */
        public static String getFirstSubmitJson(PayMoneyRequestBean bean, String[] pics,
                                                boolean isSubmit, LinkedHashMap<String, StudyContentBean> files) {
            UpFirstBean upFirstBean = new UpFirstBean();

            upFirstBean.action = isSubmit ? "submit" : "draft";
            upFirstBean.organizationId = bean.payOriganizationId;
            upFirstBean.detailRequest = new PayInfoDTO();
            upFirstBean.detailRequest.paymentAmountYuan = bean.payMoneyCurrent;
            upFirstBean.detailRequest.id = bean.paymentApplyId;
            upFirstBean.detailRequest.paymentType = bean.payRequestTypeId;
            upFirstBean.detailRequest.paymentDeadline = bean.limitDate;
            upFirstBean.detailRequest.paymentWay = bean.payMoneyType;
            upFirstBean.detailRequest.remark = bean.des;
            upFirstBean.detailRequest.pics = pics;
            upFirstBean.detailRequest.files = new PayInfoDTO.FilesDTO[files.size()];
            // m starts at -1 and is increased before each store, so the entries fill slots 0 to
            // size-1 in the LinkedHashMap's insertion order. For example, three files go to slots
            // 0, 1 and 2.
            int m = -1;
            for (Map.Entry<String, StudyContentBean> item : files.entrySet()) {
                m++;
                upFirstBean.detailRequest.files[m] = new PayInfoDTO.FilesDTO(item.getValue().showFileName, item.getKey());
            }

            upFirstBean.basicRequest = new BasicDTO();
            upFirstBean.basicRequest.applyCategory = "1";
            upFirstBean.basicRequest.remark = bean.payReason;
            upFirstBean.basicRequest.purchaseCostTypeId = bean.moneyTypeId;
            upFirstBean.basicRequest.configPaymentCompanyId = bean.payCompanyId;
            upFirstBean.basicRequest.supplierId = bean.supplyId;
            upFirstBean.basicRequest.supplierName = bean.supplierName;
            upFirstBean.basicRequest.supplierNo = bean.supplierNo;

            upFirstBean.basicRequest.serviceDate = bean.serviceStartDate;
            upFirstBean.basicRequest.maturityDate = bean.serviceEndDate;
            upFirstBean.basicRequest.payeeName = bean.receiverMoneyName;
            upFirstBean.basicRequest.payeeOpeningBank = bean.bankOpenName;
            upFirstBean.basicRequest.payeeBankAccount = bean.bankName;
            upFirstBean.basicRequest.currency = bean.moneyInputType;
            upFirstBean.basicRequest.payableTotalAmount = bean.payMoney;


            return new Gson().toJson(upFirstBean);
        }



        /**
         * Create body without attachments. pics and files stay null and drop out of the JSON, and
         * basicRequest.applyCategory is "2" instead of "1".
         */
        public static String getFirstSubmitJson(PayMoneyRequestBean bean,
                                                boolean isSubmit) {
            UpFirstBean upFirstBean = new UpFirstBean();

            upFirstBean.action = isSubmit ? "submit" : "draft";
            upFirstBean.organizationId = bean.payOriganizationId;
            upFirstBean.detailRequest = new PayInfoDTO();
            upFirstBean.detailRequest.paymentAmountYuan = bean.payMoneyCurrent;
            upFirstBean.detailRequest.id = bean.paymentApplyId;
            upFirstBean.detailRequest.paymentType = bean.payRequestTypeId;
            upFirstBean.detailRequest.paymentDeadline = bean.limitDate;
            upFirstBean.detailRequest.paymentWay = bean.payMoneyType;
            upFirstBean.detailRequest.remark = bean.des;


            upFirstBean.basicRequest = new BasicDTO();
            upFirstBean.basicRequest.applyCategory = "2";
            upFirstBean.basicRequest.remark = bean.payReason;
            upFirstBean.basicRequest.purchaseCostTypeId = bean.moneyTypeId;
            upFirstBean.basicRequest.configPaymentCompanyId = bean.payCompanyId;
            upFirstBean.basicRequest.supplierId = bean.supplyId;
            upFirstBean.basicRequest.supplierName = bean.supplierName;
            upFirstBean.basicRequest.supplierNo = bean.supplierNo;

            upFirstBean.basicRequest.serviceDate = bean.serviceStartDate;
            upFirstBean.basicRequest.maturityDate = bean.serviceEndDate;
            upFirstBean.basicRequest.payeeName = bean.receiverMoneyName;
            upFirstBean.basicRequest.payeeOpeningBank = bean.bankOpenName;
            upFirstBean.basicRequest.payeeBankAccount = bean.bankName;
            upFirstBean.basicRequest.currency = bean.moneyInputType;
            upFirstBean.basicRequest.payableTotalAmount = bean.payMoney;


            return new Gson().toJson(upFirstBean);
        }
    }
}
