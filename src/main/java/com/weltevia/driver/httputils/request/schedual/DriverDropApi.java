/*
 * Describes a paged driver dropdown request carrying a search term; only getApi has behavior,
 * returning a fixed endpoint path.
 */
package com.weltevia.driver.httputils.request.schedual;

import com.ph.http.config.IRequestApi;

public class DriverDropApi implements IRequestApi {

    private String pageNum;
    private String pageSize;
    private String term;

    @Override
    public String getApi() {
        return  "weltevia-driver-server/driver/dropdown";
    }

    /**
     * Stores arguments unchanged, without null checks.
     */
    public DriverDropApi(String term, String pageNum, String pageSize) {
        this.term = term;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

}
