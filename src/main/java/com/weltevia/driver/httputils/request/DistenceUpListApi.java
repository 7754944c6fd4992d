/*
 * Paged request with only a page number and size, both strings; getApi returns
 * HttpAddress.ADD_KM_LIST and no reply type is declared here.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

public class DistenceUpListApi implements IRequestApi {
    private String pageNum,pageSize;

    @Override
    public String getApi() {
        return HttpAddress.ADD_KM_LIST  ;
    }

    public DistenceUpListApi(String pageNum, String pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }
}
