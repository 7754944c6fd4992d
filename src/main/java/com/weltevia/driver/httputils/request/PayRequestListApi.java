/*
 * Holds the paging values, owner enterprise id and category for the payment application list
 * request, and returns its endpoint.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

/**
 * 支付申请列表
 */

public class PayRequestListApi implements IRequestApi {
    private String pageNum;
    private String pageSize;
    /**
     * The default of 1 never survives construction, because the only constructor always overwrites
     * it with its argument.
     */
    private int applyCategory = 1;

    private int ownerEnterpriseId;

    public PayRequestListApi(String pageNum, String pageSize, int ownerEnterpriseId, int applyCategory) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.applyCategory = applyCategory;
        this.ownerEnterpriseId = ownerEnterpriseId;
    }

    @Override
    public String getApi() {
        return HttpAddress.LIST_PAY_REQUESRT;
    }
}
