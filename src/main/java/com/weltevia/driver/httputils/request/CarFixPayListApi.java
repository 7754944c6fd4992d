/*
 * Describes a paged fee list request on the CAR_FIX_LIST path, filtered by car number, a from and
 * to range, and a fromStat flag.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

public class CarFixPayListApi implements IRequestApi {

    private String carNo;
    private String from;
    private String to;
    /**
     * A primitive boolean, so it is always true or false and never unset.
     */
    private boolean fromStat;
    private String pageNum;
    private String pageSize;

    /**
     * The arguments are stored in the order given. carNo, from and to are not checked, so empty or
     * null values pass through.
     */
    public CarFixPayListApi(String carNo, String from, String to, boolean fromStat, String pageNum, String pageSize) {
        this.carNo = carNo;
        this.from = from;
        this.to = to;
        this.fromStat = fromStat;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }

    @Override
    public String getApi() {
        return HttpAddress.CAR_FIX_LIST;
    }
}
