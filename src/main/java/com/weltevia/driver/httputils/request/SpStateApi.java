/*
 * Holds a page number and size for a paged request to the fixed HttpAddress.CAR_FIX_LIST path.
 * getApi reads neither field.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

public class SpStateApi implements IRequestApi {

    private String pageNum;
    private String pageSize;

    public SpStateApi(String pageNum1, String pageSize1) {
        pageNum = pageNum1;
        pageSize = pageSize1;
    }

    @Override
    public String getApi() {
        return HttpAddress.CAR_FIX_LIST;
    }


}
