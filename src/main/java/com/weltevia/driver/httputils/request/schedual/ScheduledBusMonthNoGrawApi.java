/*
 * Describes a paged request to the duty schedule path, carrying a schedule tab value alongside
 * page number and size.
 */
package com.weltevia.driver.httputils.request.schedual;

import com.ph.http.config.IRequestApi;

public class ScheduledBusMonthNoGrawApi implements IRequestApi {

    private String pageNum;
    private String pageSize;
    private String scheduleTab;
    @Override
    public String getApi() {
        return  "weltevia-driver-server/commute/shift/duty/schedule";
    }

    /**
     * Note the tab comes first, before paging values.
     */
    public ScheduledBusMonthNoGrawApi(String scheduleTab,String pageNum, String pageSize) {
        this.scheduleTab = scheduleTab;
        this.pageNum = pageNum;
        this.pageSize = pageSize;

    }


}
