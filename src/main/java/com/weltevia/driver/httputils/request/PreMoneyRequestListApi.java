/*
 * Holds the paging values and owner enterprise id for the pre-payment application list request,
 * and returns its endpoint; unlike PayRequestListApi it carries no applyCategory.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

/**
 * 預請款申请列表
 */

public class PreMoneyRequestListApi implements IRequestApi {
    private String pageNum;
    private String pageSize;
    private int ownerEnterpriseId;
    public PreMoneyRequestListApi(String pageNum, String pageSize, int ownerEnterpriseId ) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.ownerEnterpriseId=ownerEnterpriseId;
    }
    @Override
    public String getApi() {
        return HttpAddress.LIST_PRE_MONEY_REQUESRT;
    }
}
