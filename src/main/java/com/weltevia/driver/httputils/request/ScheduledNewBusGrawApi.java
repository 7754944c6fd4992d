/*
 * Builds the duty path for one commute shift by appending the constructor's id to the fixed prefix
 * "weltevia-driver-server/commute/shift/duty/".
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;

public class ScheduledNewBusGrawApi implements IRequestApi {

    private String id;

    @Override
    public String getApi() {
        return "weltevia-driver-server/commute/shift/duty/" + id;
    }

    public ScheduledNewBusGrawApi(String id) {
        this.id = id;
    }

}
