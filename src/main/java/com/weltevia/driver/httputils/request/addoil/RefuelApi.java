/*
 * Describes a paged request to the refuel endpoint; page number and page size are passed as
 * strings and stored unchanged.
 */
package com.weltevia.driver.httputils.request.addoil;

import com.ph.http.config.IRequestApi;

public class RefuelApi implements IRequestApi {

    //页数,每页条数
    private String pageNum;
    private String pageSize;

    public RefuelApi(String pageNum, String pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    @Override
    public String getApi() {
        return "weltevia-driver-server/refuel";
    }
}
