/*
 * Request holding only a page number and size as strings; getApi returns
 * HttpAddress.DRIVER_CONTRACT_END and no reply type is declared in this class.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

public class DriverContractEndListApi implements IRequestApi {
    private String pageNum,pageSize;



    @Override
    public String getApi() {
        return HttpAddress.DRIVER_CONTRACT_END  ;
    }

    public DriverContractEndListApi(String pageNum, String pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }
}
