/*
 * Start request for a trip; getApi appends /start to the id passed to the constructor.
 */
package com.weltevia.driver.httputils.request.charter;

import com.ph.http.config.IRequestApi;

// 发车
public class TripSendCarApi implements IRequestApi {
    private String order_id;

    @Override
    public String getApi() {
        return "weltevia-driver-server/charter/v2/trip/" + order_id + "/start";
    }

    public TripSendCarApi(String order_id) {
        this.order_id = order_id;
    }
}
