/*
 * Describes the paged request for the ASK_LEAVL_LIST path, keeping page number and page size as
 * strings given to the constructor.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

public class AskLeavlListApi implements IRequestApi {
    /**
     * Stored unchanged; no numeric or range check is made.
     */
    private String pageNum;
    private String pageSize;

    public AskLeavlListApi(String pageNum, String pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    @Override
    public String getApi() {
        return HttpAddress.ASK_LEAVL_LIST;
    }
}
