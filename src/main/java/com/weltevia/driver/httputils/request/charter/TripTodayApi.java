/*
 * Request for today's trips with no parameters; getApi always returns one fixed path.
 */
package com.weltevia.driver.httputils.request.charter;

import com.ph.http.config.IRequestApi;

/**
 * 今日行程
 */
public class TripTodayApi implements IRequestApi {

    @Override
    public String getApi() {
        return "weltevia-driver-server/charter/v2/trip/today";
    }

}
