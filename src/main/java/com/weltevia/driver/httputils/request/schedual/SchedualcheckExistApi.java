/*
 * Asks the duty checkExist path about a car, driver, shift and start-dates combination.
 */
package com.weltevia.driver.httputils.request.schedual;

import com.ph.http.config.IRequestApi;

/**
 * 排班页
 */

public class SchedualcheckExistApi implements IRequestApi {

    private String carNo;
    private String driverId;
    private String shiftId;
    private String startDates;


    @Override
    public String getApi() {
        return  "weltevia-driver-server/commute/shift/duty/checkExist";
    }

    /**
     * Values are stored unchanged; startDates stays one string rather than being split into an
     * array as FixSchedualApi.getJson does.
     */
    public SchedualcheckExistApi(String carNo, String driverId, String shiftId, String startDates) {
        this.carNo = carNo;
        this.driverId = driverId;
        this.shiftId = shiftId;
        this.startDates = startDates;
    }



}
