/*
 * Confirm request for a trip; getApi appends /confirm to the trip id given to the constructor.
 */
package com.weltevia.driver.httputils.request.charter;

import com.ph.http.config.IRequestApi;

// 确认行程
public class TripConfirmApi implements IRequestApi {
    private String tripId;

    @Override
    public String getApi() {
        return "weltevia-driver-server/charter/v2/trip/" + tripId+"/confirm";
    }

    public TripConfirmApi(String tripId) {
        this.tripId = tripId;
    }
}
