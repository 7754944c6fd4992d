/*
 * Holds the values for a paged request over one car's maintenance records: getApi returns a fixed
 * HttpAddress constant, and the constructor stores the plate, the from/to range, the fromStat flag
 * and the paging values.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;
import com.weltevia.driver.code.HttpAddress;

public class CarMaintenceDetailsPayListApi implements IRequestApi {
    private String carNo,from,to,pageNum,pageSize;
    private boolean fromStat;

    @Override
    public String getApi() {
        return HttpAddress.ADD_MAINTANCE_DATA_ITEM  ;
    }

    /**
     * Every argument is stored exactly as given, with no trimming, format check or null check.
     */
    public CarMaintenceDetailsPayListApi(String carNo, String from, String to, boolean fromStat,String pageNum,String pageSize) {
        this.carNo = carNo;
        this.from = from;
        this.to = to;
        this.fromStat = fromStat;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }
}
