/*
 * Holds one reported track point of a car: its position, report time, overspeed flag, heading and
 * speed text, all set by the constructor and read through getters only.
 */
package com.weltevia.driver.code.ui.function.gpsmodel.bean;

import com.amap.api.maps.model.LatLng;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;

public class CarDriveIndexBean {

    private LatLng latLng;
    private String reportingTime;
    private boolean overSpeed;
    private Integer direct;
    private String speed;


    public CarDriveIndexBean(LatLng latLng, String reportingTime, boolean overSpeed,String speed, int direct) {
        this.latLng = latLng;
        this.reportingTime = reportingTime;
        this.overSpeed = overSpeed;
        this.direct = direct;

        this.speed=speed;

        // The stored speed is the constructor argument passed through AppUtils.dealSpeedValue, so
        // getSpeed returns that processed text, not the raw value given.
        this.speed = AppUtils.dealSpeedValue(speed);
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public String getReportingTime() {
        return reportingTime;
    }

    public boolean isOverSpeed() {
        return overSpeed;
    }

    public String getSpeed() {
        return speed;
    }

    public Integer getDirect() {
        return direct;
    }
}
