/*
 * Names the reimbursement list endpoint. The constructor stores the page number, page size and
 * enterprise id, while getApi returns a fixed address.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

/**
 * 报销单列表接口（V1 接口地址）
 */
public class ReimburseListApi implements IRequestApi {

    private String pageNum, pageSize;  // 当前页码、每页条数
    private int enterpriseId;


    public ReimburseListApi(String pageNum, String pageSize, int enterpriseId) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.enterpriseId = enterpriseId;
    }

    @Override
    public String getApi() {
        return HttpAddress.ADD_MONEY_REIMBURSEMENT;
    }


}
