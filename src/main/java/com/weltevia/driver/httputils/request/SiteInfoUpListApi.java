/*
 * Holds a page number and size for a list request. getApi returns
 * HttpAddress.DRIVER_SUBMIT_SITE_INFO, the same path SiteInfoSubmitApi uses.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

public class SiteInfoUpListApi implements IRequestApi {
    private String pageNum;
    private String pageSize;

    @Override
    public String getApi() {
        return HttpAddress.DRIVER_SUBMIT_SITE_INFO;
    }

    public SiteInfoUpListApi(String pageNum1, String pageSize1) {
        pageNum = pageNum1;
        pageSize = pageSize1;
    }
}
