/*
 * Targets one shift duty record by appending the given trip id to the duty path.
 */
package com.weltevia.driver.httputils.request.schedual;

import com.ph.http.config.IRequestApi;

public class SchedualDelectApi implements IRequestApi {


    @Override
    public String getApi() {
        // Unchecked; null yields "null" in the path.
        return "weltevia-driver-server/commute/shift/duty/" + driverTripId;
    }

    private String driverTripId;

    public SchedualDelectApi(String driverTripId) {
        this.driverTripId = driverTripId;
    }

}
