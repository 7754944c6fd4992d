/*
 * Requests one pre-payment application by id and describes the detail shape that comes back. The
 * id from the constructor is appended directly to the details path. The bean holds status, payee,
 * amount, applicant and picture fields.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;
import java.util.List;

/**
 * 预請款详情
 */

public class PreMoneyRequestDetailsApi implements IRequestApi {

    private String paymentApplyId;
    public PreMoneyRequestDetailsApi(String id){
        this.paymentApplyId=id;
    }
    @Override
    public String getApi() {
        // The id is appended with no separator, so for id 17 the path is PAY_REQUESRT_DETAILS
        // followed directly by 17.
        return HttpAddress.PAY_REQUESRT_DETAILS+paymentApplyId;
    }

    static public class PreMoneyRequestDetailsBean implements Serializable{

        public String code;
        public DataDTO data;
        public String message;
        public String timestamp;
        static public class DataDTO implements Serializable{

            public Object idCopy;
            public String ownerEnterpriseName;
            public String processInstanceId;
            public int bizStatus;
            public String bizStatusDesc;
            public String paymentReason;
            public int paymentType;
            public String paymentTypeDesc;
            public String payeeOpeningBank;
            public int ownerEnterpriseId;
            public String createTime;
            public String applyUserName;
            public String payeeName;
            public String applyUserMobile;
            public String remark;
            public String paymentDate;
            /**
             * The amount appears twice, as a double in paymentAmountYuan and an int in
             * paymentAmountFen. bizStatus and paymentType are codes, each paired with a Desc text.
             */
            public double paymentAmountYuan;
            public int applyUserId;
            public int paymentApplyId;
            public int paymentAmountFen;
            public String payeeBankAccount;
            public List<String> pics;
        }
    }
}
