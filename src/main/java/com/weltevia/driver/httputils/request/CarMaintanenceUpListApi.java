/*
 * Describes the paged request on the CAR_MAINTANENCE_LIST path, keeping the page number and size
 * given to the constructor.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

public class CarMaintanenceUpListApi implements IRequestApi {
    /**
     * Kept as strings exactly as passed; nothing here checks them.
     */
    private String pageNum;
    private String pageSize;

    @Override
    public String getApi() {
        return HttpAddress.CAR_MAINTANENCE_LIST;
    }

    public CarMaintanenceUpListApi(String pageNum, String pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }
}
