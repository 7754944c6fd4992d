/*
 * Holds the filters for a paged oil card list query sent to HttpAddress.OIL_CAR_ADD. The
 * constructor stores paging, the date range and the organization as given, and normalizes the
 * comma-joined status list.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

public class OilCarAddListApi implements IRequestApi {
    private String pageNum;
    private String pageSize;
    private String from;
    private String to;
    private String organization;
    private String status;

    @Override
    public String getApi() {
        return HttpAddress.OIL_CAR_ADD;
    }

    public OilCarAddListApi(String pageNum, String pageSize, String from, String to, String organization, String status) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.from = from;
        this.to = to;
        this.organization = organization;
        // status must be non-null, or equals throws. "00," is cleared to an empty string.
        if (status.equals("00,")) {
            status = "";
        }
        this.status = status;
        // Drops one trailing comma only: "1,2," becomes "1,2", "1" stays "1", and "1,," becomes
        // "1,".
        if (this.status.endsWith(",")) {
            this.status = this.status.substring(0, this.status.length() - 1);
        }
    }
}
