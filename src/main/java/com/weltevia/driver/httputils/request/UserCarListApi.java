/*
 * Paged request for HttpAddress.ADD_CAR_USER_LIST. The page number, page size and enterprise id
 * are fixed at construction, and the class has no setters.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

public class UserCarListApi implements IRequestApi {
    @Override
    public String getApi() {
        return HttpAddress.ADD_CAR_USER_LIST;
    }

    private String pageNum;
    private String pageSize;
    private int enterpriseId;

    public UserCarListApi(String pageNum, String pageSize, int enterpriseId) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.enterpriseId = enterpriseId;
    }
}
