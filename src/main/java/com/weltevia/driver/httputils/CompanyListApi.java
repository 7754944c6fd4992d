/*
 * Names the company lookup request: getApi returns HttpAddress.PAGE_COMPANY_LIST_DATA, and the
 * constructor records usedEnterpriseName, which otherwise starts as null.
 */
package com.weltevia.driver.httputils;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

/**
 * 查询公司信息
 */
public class CompanyListApi implements IRequestApi {
    @Override
    public String getApi() {
        return HttpAddress.PAGE_COMPANY_LIST_DATA;
    }


    private String usedEnterpriseName=null;
    public CompanyListApi(String usedEnterpriseName) {
        this.usedEnterpriseName = usedEnterpriseName;
    }
}
