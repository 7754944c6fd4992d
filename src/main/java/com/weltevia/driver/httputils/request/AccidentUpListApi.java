/*
 * Describes the paged request for the accident upload list. The constructor keeps page number,
 * page size and enterprise id, and getApi returns the fixed HttpAddress path.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

public class AccidentUpListApi implements IRequestApi {

    /**
     * All three values are kept as the strings passed in; none is checked or converted here.
     */
    private String pageNum;
    private String pageSize;
    private String enterpriseId;

    public AccidentUpListApi(String pageNum,String pageSize,String enterpriseId) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.enterpriseId = enterpriseId;
    }

    @Override
    public String getApi() {
        return HttpAddress.ADDIDENT_UP_LIST;
    }


}
