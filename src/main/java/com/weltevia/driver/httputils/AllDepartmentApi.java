/*
 * Names the organization lookup request, whose getApi returns HttpAddress.ALL_ORGANIZATION;
 * needScope starts out true.
 */
package com.weltevia.driver.httputils;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

// 查询组织机构
public class AllDepartmentApi implements IRequestApi {
    private boolean needScope = true;

    @Override
    public String getApi() {
        return HttpAddress.ALL_ORGANIZATION;
    }
}
