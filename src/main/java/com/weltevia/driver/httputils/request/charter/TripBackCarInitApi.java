/*
 * Request path for an order's fee categories, built by putting the constructor's order id before
 * /fee/category.
 */
package com.weltevia.driver.httputils.request.charter;

import com.ph.http.config.IRequestApi;

// 获取收车费用项目
public class TripBackCarInitApi implements IRequestApi {
    private String orderId;

    @Override
    public String getApi() {
        return "weltevia-driver-server/charter/v2/order/" + orderId + "/fee/category";
    }

    public TripBackCarInitApi(String orderId) {
        this.orderId = orderId;
    }
}
