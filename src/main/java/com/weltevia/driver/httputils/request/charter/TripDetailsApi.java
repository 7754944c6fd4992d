/*
 * Trip detail request; getApi ends the path with the trip id given to the constructor and adds no
 * suffix.
 */
package com.weltevia.driver.httputils.request.charter;

import com.ph.http.config.IRequestApi;

// 获取订单详情
public class TripDetailsApi implements IRequestApi {
    private String tripId;

    @Override
    public String getApi() {
        return "weltevia-driver-server/charter/v2/trip/" + tripId;
    }

    public TripDetailsApi(String tripId) {
        this.tripId = tripId;
    }
}
