/*
 * Fetches one payment-request record by id and describes the JSON reply it maps to. The id from
 * the constructor is appended to a base path from HttpAddress, so the path alone selects the
 * record. The nested beans follow the reply: an envelope with code, message and timestamp, a
 * DataDTO with the record's header fields, and a list of payment items, each with its own attached
 * files and picture links.
 */
package com.weltevia.driver.httputils;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;
import java.util.List;

public class PayRequestNewDetailsApi implements IRequestApi {

    /**
     * The constructor always replaces the empty default; a null argument makes getApi append the
     * text null, since Java string concatenation renders null that way.
     */
    private String id = "";

    public PayRequestNewDetailsApi(String id) {
        this.id = id;
    }

    @Override
    public String getApi() {
        // No separator is added, so the base constant has to end where the id starts; for id 42
        // the path is the constant followed directly by 42.
        return HttpAddress.PAY_REQUESRT_DETAILS_NEW + id;
    }

    public static class PayRequestDetailsBean implements Serializable {

        public String code;
        public DataDTO data;
        public String message;
        public String timestamp;

        public static class DataDTO implements Serializable {

            public String applyOrderNo;
            public int bizStatus;
            public String bizStatusDesc;
            public boolean canAddInstallment;
            public boolean canSettle;
            public boolean canSubmitInvoice;
            public String configPaymentCompanyId;
            public String configPaymentCompanyName;
            public String createTime;
            public String currency;
            public int id;
            public String maturityDate;
            public String organizationId;
            public String organizationName;
            public int ownerEnterpriseId;
            public String ownerEnterpriseName;
            public int payableApplyUserId;
            public String payableApplyUserMobile;
            public String payableApplyUserName;
            /**
             * Both amounts arrive as strings, so any sum or comparison needs parsing first, and a
             * blank value would fail a numeric parse.
             */
            public String payableDueAmount;
            public String payableTotalAmount;
            public String payeeBankAccount;
            public String payeeName;
            public String payeeOpeningBank;
            public String processInstanceId;
            public String purchaseCostTypeId;
            public String purchaseCostTypeName;
            public String remark;
            public String serviceDate;
            /**
             * Declared as Object, so Gson fills it with whatever shape arrives (a string, a
             * Double, a map or a list), and readers must check the type before casting.
             */
            public Object submitType;
            public String supplierId;
            public String supplierName;
            public String supplierNo;
            public int updateBy;
            public String updateTime;
            public String updateUserName;
            public List<ItemsDTO> items;

            public static class ItemsDTO implements Serializable {

                public String actualPaymentDate;
                public int auditStatus;
                public String auditStatusDesc;
                public int basicId;
                public String createTime;
                public String id;
                public String idCopy;
                public int isLastSubmit;
                public String paymentAmountYuan;
                public String paymentDeadline;
                public int paymentType;
                public String paymentTypeDesc;
                public String paymentWay;
                public String paymentWayName;
                public String processInstanceId;
                public String remark;
                public String submitTime;
                /**
                 * Set by the constructor for items built in code; for parsed items it stays false
                 * unless the reply carries a key of that name.
                 */
                public boolean isSelfAddItem;
                public List<FilesDTO> files;
                public List<String> pics;

                public ItemsDTO(boolean isSelfAddItem) {
                    this.isSelfAddItem = isSelfAddItem;
                }

                public static class FilesDTO implements Serializable {

                    public int attachmentType;
                    public String createDate;
                    public String createName;
                    public String createTime;
                    public int id;
                    public String name;
                    public int pkId;
                    public String pkIdStr;
                    public String url;
                }
            }
        }
    }
}
