/*
 * Describes one endpoint for submitting a payment-money request. getApi supplies the address
 * constant, UpBean carries the form fields to send, and PreMoneyRequestUpBean mirrors the reply
 * envelope of code, message, timestamp and an untyped data payload. Callers build an UpBean with
 * one of its two constructors and read the reply into the envelope class.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;

import java.io.Serializable;

public class PreMoneyRequestUpApi implements IRequestApi {

    @Override
    public String getApi() {
        return HttpAddress.ADD_PAY_MONEY_REQUESRT;
    }

    /**
     * Request body for a payment-money application. Every field starts as null and can only be set
     * through a constructor, since the class has no setters.
     */
    public static class UpBean{
        private String idCopy = null; // 选填，更细的主键ID
        private String ownerEnterpriseId = null; //所属企业ID
        private String applyReason = null; //申请事由
        private String applyAmountYuan = null; // 申请金额（元）
        private String applyType = null; // 申请类型
        private String applyDate = null; // 申请时间
        private String returnDate = null; // 返回时间，为空时不传
        private String payeeName = null; // 收款人姓名
        private String payeeMobile = null; // 收款人手机号
        private String payeeBankAccount = null; //收款人银行卡号
        private String payeeOpeningBank = null; //收款人银行名称
        private String remark = null; // 备注
        private String[] pics = null; // 支出凭证图片

        /**
         * Creates a new application. idCopy stays null here, so the body names no existing record.
         */
        public UpBean(String ownerEnterpriseId, String applyReason, String applyAmountYuan, String applyType, String applyDate, String returnDate, String payeeName, String payeeMobile, String payeeBankAccount, String payeeOpeningBank, String remark, String[] pics) {
            this.ownerEnterpriseId = ownerEnterpriseId;
            this.applyReason = applyReason;
            this.applyAmountYuan = applyAmountYuan;
            this.applyType = applyType;
            this.applyDate = applyDate;
            // An empty return date is stored as null rather than as an empty string, so it reads
            // as absent instead of blank. Any non-empty value is kept as given.
            this.returnDate = AppUtils.isEmpty(returnDate) ? null:returnDate;
            this.payeeName = payeeName;
            this.payeeMobile = payeeMobile;
            this.payeeBankAccount = payeeBankAccount;
            this.payeeOpeningBank = payeeOpeningBank;
            this.remark = remark;
            this.pics = pics;
        }

        /**
         * Works like the other constructor but also sets idCopy, which that one leaves null.
         */
        public UpBean(String idCopy, String ownerEnterpriseId, String applyReason, String applyAmountYuan, String applyType, String applyDate, String returnDate, String payeeName, String payeeMobile, String payeeBankAccount, String payeeOpeningBank, String remark, String[] pics) {
            this.idCopy = idCopy;
            this.ownerEnterpriseId = ownerEnterpriseId;
            this.applyReason = applyReason;
            this.applyAmountYuan = applyAmountYuan;
            this.applyType = applyType;
            this.applyDate = applyDate;
            this.returnDate = AppUtils.isEmpty(returnDate) ? null:returnDate;
            this.payeeName = payeeName;
            this.payeeMobile = payeeMobile;
            this.payeeBankAccount = payeeBankAccount;
            this.payeeOpeningBank = payeeOpeningBank;
            this.remark = remark;
            this.pics = pics;
        }


    }

    /**
     * Non-static inner class, so creating one with new needs an enclosing PreMoneyRequestUpApi
     * instance.
     */
    public class PreMoneyRequestUpBean implements Serializable {

        public String code;
        public String message;
        public String timestamp;
        public Object data;
    }
}
