/*
 * Onboard request for a trip; getApi appends /onboard to the trip id passed to the constructor.
 */
package com.weltevia.driver.httputils.request.charter;

import com.ph.http.config.IRequestApi;

// 我已上车
public class TripGetPassengerApi implements IRequestApi {
    private String tripId;

    @Override
    public String getApi() {
        return "weltevia-driver-server/charter/v2/trip/" + tripId + "/onboard";
    }

    public TripGetPassengerApi(String tripId) {
        this.tripId = tripId;
    }
}
