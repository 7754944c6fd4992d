/*
 * Holds the from and to values, the organization ids and the paging for a request to the fixed
 * undone-trip page path.
 */
package com.weltevia.driver.httputils.request;

import android.util.Log;

import com.ph.http.config.IRequestApi;

public class SendEndCarListApi implements IRequestApi {
    private String from;
    private String to;
    private String organizationIds;
    /**
     * Paging is stored as ints here, while most sibling requests keep page values as strings.
     */
    private int pageSize;
    private int pageNum;

    public SendEndCarListApi(String from1, String to1, String ids, int pageNum1, int pageSize1) {
        from = from1;
        to = to1;
        organizationIds = ids;
        pageNum = pageNum1;
        pageSize = pageSize1;
        // Every argument is logged at error level each time an instance is built. The label/value
        // pairs are run together with no separator between them.
        Log.e("参数测试: ", "from=" + from + "to=" + to + "organizationIds=" + organizationIds + "pageNum=" + pageNum + "pageSize=" + pageSize);
    }

    @Override
    public String getApi() {
        return "weltevia-driver-server/commute/shift/duty/trip/undone/page";
    }
}
