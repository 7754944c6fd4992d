/*
 * Describes a paged dropdown request for shift time periods with a search term, sent to a fixed
 * shift dropdown path.
 */
package com.weltevia.driver.httputils.request.schedual;

import com.ph.http.config.IRequestApi;

/**
 * 排班切换时间段
 */

public class SchedualDropApi implements IRequestApi {

    private String pageNum;
    private String pageSize;
    private String term;

    @Override
    public String getApi() {
        return  "weltevia-driver-server/commute/shift/dropdown";
    }

    /**
     * Parameter order is term, pageNum, pageSize.
     */
    public SchedualDropApi(String term, String pageNum, String pageSize) {
        this.term = term;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

}
