/*
 * Describes the paged request to the CAR_CHECK_QUERY_NEW path. Along with the caller's page number
 * and size, it always carries a fixed configuration type.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

public class CarCheckListApi implements IRequestApi {

    /**
     * Set only in the constructor, so every instance holds the same value.
     */
    private String configurationType;
    private String pageNum;
    private String pageSize;

    public CarCheckListApi(String pageNum, String pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        // Fixed at "37" whatever the arguments are.
        this.configurationType ="37";
    }

    @Override
    public String getApi() {
        return HttpAddress.CAR_CHECK_QUERY_NEW;
    }
}
