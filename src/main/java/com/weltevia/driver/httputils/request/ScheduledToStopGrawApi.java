/*
 * Builds the same duty path with "/end" after the id, so id "5" gives the prefix followed by
 * "5/end".
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;

public class ScheduledToStopGrawApi implements IRequestApi {

    private String id;

    @Override
    public String getApi() {
        return "weltevia-driver-server/commute/shift/duty/" + id + "/end";
    }

    public ScheduledToStopGrawApi(String id) {
        this.id = id;
    }

}
