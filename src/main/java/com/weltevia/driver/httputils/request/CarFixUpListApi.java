/*
 * Describes the paged request on the CAR_FIX_LIST path, keeping page number and size as strings
 * from the constructor.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

public class CarFixUpListApi implements IRequestApi {

    /**
     * Stored unchanged; no numeric or range check is made.
     */
    private String pageNum;
    private String pageSize;

    @Override
    public String getApi() {
        return HttpAddress.CAR_FIX_LIST;
    }

    public CarFixUpListApi(String pageNum, String pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }
}
