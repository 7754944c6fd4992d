/*
 * Requests daily shift duty data from a fixed path; the shift id travels as a field, not in the
 * path.
 */
package com.weltevia.driver.httputils.request.schedual;

import com.ph.http.config.IRequestApi;

public class SchedualDateApi implements IRequestApi {

    private String shiftId;
    @Override
    public String getApi() {
        return "weltevia-driver-server/commute/shift/duty/daily" ;
    }

    public SchedualDateApi(String shiftId) {
        this.shiftId = shiftId;
    }


}
