/*
 * Request for a paged list scoped to one enterprise: getApi gives the HttpAddress endpoint, and
 * the constructor fixes enterpriseId, pageNum and pageSize.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

public class CarViolationListApi implements IRequestApi {
    private String pageNum,pageSize,enterpriseId;

    @Override
    public String getApi() {
        return HttpAddress.VIOLATION_UP_LIST_DATA ;
    }

    /**
     * The enterprise id comes first, then pageNum and pageSize, all as strings.
     */
    public CarViolationListApi(String enterpriseId,String pageNum, String pageSize) {
        this.enterpriseId = enterpriseId;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }
}
