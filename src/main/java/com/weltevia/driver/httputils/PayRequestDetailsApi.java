/*
 * Requests one payment application by id and describes the reply. getApi appends the id to
 * HttpAddress.PAY_REQUESRT_DETAILS. PayRequestDetailsBean wraps DataDTO, one flat record of the
 * application, its payee, amount, company, supplier, status and attached files and pictures.
 */
package com.weltevia.driver.httputils;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;
import com.weltevia.driver.code.bean.FilesBean;

import java.io.Serializable;
import java.util.List;

public class PayRequestDetailsApi implements IRequestApi {
    private String paymentApplyId;

    public PayRequestDetailsApi(String paymentApplyId) {
        this.paymentApplyId = paymentApplyId;
    }

    @Override
    public String getApi() {
        // Plain concatenation with no separator: the id follows the constant directly, and a null
        // id appends the text null.
        return HttpAddress.PAY_REQUESRT_DETAILS + paymentApplyId;
    }


    public static class PayRequestDetailsBean implements Serializable {

        public String code;
        public DataDTO data;
        public String message;
        public String timestamp;

        /**
         * Its int fields (bizStatus, canEdit, ownerEnterpriseId, status) and the long
         * paymentAmountFen read as 0 when absent, so a real 0 cannot be told apart from a missing
         * value.
         */
        public static class DataDTO implements Serializable {

            public String applyUserId;
            public String applyUserMobile;
            public String applyUserName;
            /**
             * Declared Object, like beVehicle, idCopy, lockedPay and paymentType, so callers check
             * the runtime type before casting.
             */
            public Object beInvoice;
            public Object beVehicle;
            public int bizStatus;
            public String bizStatusDesc;
            public int canEdit;
            public String configApplyTypeId;
            public String configApplyTypeName;
            public String configPaymentCompanyId;
            public String configPaymentCompanyName;
            public String createTime;
            public String currency;
            public String expirationDate;
            public Object idCopy;
            public String installmentPaymentCount;
            public Object lockedPay;
            public String maturityDate;
            public String organizationId;
            public String organizationName;
            public int ownerEnterpriseId;
            public String ownerEnterpriseName;
            public String payeeBankAccount;
            public String payeeName;
            public String payeeOpeningBank;
            /**
             * The amount arrives twice, as a long in paymentAmountFen and as the String
             * paymentAmountYuan, and nothing here checks that the two agree.
             */
            public long paymentAmountFen;
            public String paymentAmountYuan;
            public String paymentApplyId;
            public String paymentDate;
            public String paymentReason;
            public Object paymentType;
            public String paymentTypeDesc;
            public String processInstanceId;
            public String purchaseCostTypeId;
            public String purchaseCostTypeName;
            public String remark;
            public String serviceDate;
            public int status;
            public String statusDesc;
            public String submitTime;
            public String supplierId;
            public String supplierName;
            /**
             * Uses the shared FilesBean type; pics is a separate list of Strings.
             */
            public List<FilesBean> files;
            public List<String> pics;


        }
    }
}
