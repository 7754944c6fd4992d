/*
 * Builds a plate-search request: setQ stores the query text and returns this so calls can be
 * chained, and getApi returns a literal path rather than an HttpAddress constant.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;

public class CarNoListApi implements IRequestApi {
    private String plate;


    /**
     * 搜索车牌
     * @param plate
     * @return
     */
    public CarNoListApi setQ(String plate) {
        this.plate = plate;
        return this;
    }

    @Override
    public String getApi() {
        return   "weltevia-driver-server/manage/vehicle/dropdown";   }


}
