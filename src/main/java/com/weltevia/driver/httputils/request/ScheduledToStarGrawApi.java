/*
 * Builds the same duty path with "/start" after the id, so id "5" gives the prefix followed by
 * "5/start".
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;

public class ScheduledToStarGrawApi implements IRequestApi {

    private String id;

    @Override
    public String getApi() {
        return "weltevia-driver-server/commute/shift/duty/" + id + "/start";
    }

    public ScheduledToStarGrawApi(String id) {
        this.id = id;
    }

}
