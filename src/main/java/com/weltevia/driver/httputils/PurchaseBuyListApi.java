/*
 * Describes a paged list request for purchase records and the JSON reply it maps to. getApi
 * returns a fixed path from HttpAddress, and the page number and page size are kept in private
 * fields, not in the path. The reply holds one page of rows together with a page number and a
 * total count.
 */
package com.weltevia.driver.httputils;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

import java.io.Serializable;
import java.util.List;

public class PurchaseBuyListApi implements IRequestApi {

    /**
     * Both are strings, so callers pass values already formatted, such as "1" and "20". The
     * constructor takes pageNum before pageSize, which is the reverse of the field order.
     */
    private String pageSize = "";
    private String pageNum = "";

    public PurchaseBuyListApi(String pageNum, String pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    @Override
    public String getApi() {
        return HttpAddress.PURCHASE_BUY_LIST;
    }

    public static class PurchaseBuyListBean implements Serializable {

        public String code;
        public DataDTO data;
        public String message;
        public String timestamp;

        public static class DataDTO implements Serializable{

            public int pageNum;
            public int totalCount;
            public List<RowsDTO> rows;

            public static class RowsDTO implements Serializable{

                public int auditStatus;
                public String auditStatusDesc;
                public int configTypeId;
                public String configTypeName;
                public String createTime;
                /**
                 * Each price comes twice, as a double and as a matching Str string; the double
                 * suits arithmetic, while the string keeps the text exactly as the reply sent it.
                 */
                public double detailAssessedTotalPrice;
                public String detailAssessedTotalPriceStr;
                public double detailAssessedTotalPriceTax;
                public String detailAssessedTotalPriceTaxStr;
                public double detailUnitPrice;
                public String detailUnitPriceStr;
                public double detailUnitPriceTax;
                public String detailUnitPriceTaxStr;
                public String itemName;
                public int organizationId;
                public String organizationName;
                public String processInstanceId;
                public String purchaseApplyId;
                public int quantity;
                public String showTime;
                public String statusDesc;
                public String submitTime;
                public int supplierId;
                public String supplierName;
                public String updateTime;
                /**
                 * Defaults to false and is set by Gson only if the reply has a key of that name;
                 * otherwise it is left for app code to set.
                 */
                public boolean isFirstMonthData;
            }
        }
    }
}
