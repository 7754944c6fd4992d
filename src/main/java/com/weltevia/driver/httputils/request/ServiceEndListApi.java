/*
 * Holds a page number and size as strings for a request to the fixed HttpAddress.SERVIVE_END path.
 * getApi reads neither field.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

public class ServiceEndListApi implements IRequestApi {
    private String pageNum;
    private String pageSize;

    @Override
    public String getApi() {
        return HttpAddress.SERVIVE_END;
    }

    public ServiceEndListApi(String pageNum1, String pageSize1) {
        pageNum = pageNum1;
        pageSize = pageSize1;
    }
}
