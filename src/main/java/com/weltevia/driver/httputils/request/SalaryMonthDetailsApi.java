/*
 * Requests one month's salary details page by page. getApi builds the path from
 * HttpAddress.SALARY_DETAILS, the yearMonth given to the constructor, and a "/pagination" suffix.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

public class SalaryMonthDetailsApi implements IRequestApi {
    private String pageNum;
    private String pageSize;
    private String id;

    public SalaryMonthDetailsApi(String pageNum1, String pageSize1, String yearMonth) {

        // The month value is stored as id and becomes the middle segment of the path.
        id = yearMonth;
        pageNum = pageNum1;
        pageSize = pageSize1;
    }

    @Override
    public String getApi() {
        return HttpAddress.SALARY_DETAILS + id + "/pagination";
    }

}
