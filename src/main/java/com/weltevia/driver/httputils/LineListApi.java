/*
 * Request holding an enterprise id and a line name. getApi returns the fixed
 * HttpAddress.PAGE_LINE_LIST_DATA path, which includes neither value.
 */
package com.weltevia.driver.httputils;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

public class LineListApi implements IRequestApi {
    private String enterpriseId = null;
    private String lineName = null;
    
    public LineListApi(String enterpriseId, String lineName) {
        this.enterpriseId = enterpriseId;
        this.lineName = lineName;
    }

    @Override
    public String getApi() {
        return HttpAddress.PAGE_LINE_LIST_DATA;
    }
}
