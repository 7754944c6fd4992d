/*
 * Holds one point of a vehicle's driving record: position, report time, overspeed flag, heading
 * and speed. All fields are set once in the constructor and only read afterwards.
 */
package com.weltevia.driver.code.ui.gpsmodel.bean;

import com.amap.api.maps.model.LatLng;
import com.weltevia.driver.code.ui.gpsmodel.utils.AppUtils;

/**
 * 车辆移动信息
 */
public class CarDriveIndexBean {
    private LatLng latLng;
    private String reportingTime;
    private boolean overSpeed;
    private Integer direct;
    private String speed;

    /**
     * direct arrives as an int and is boxed, so getDirect is non-null for objects built here. The
     * stored speed ends up as AppUtils.dealSpeedValue's result, not the raw argument.
     */
    public CarDriveIndexBean(LatLng latLng, String reportingTime, boolean overSpeed,String speed,int direct) {
        this.latLng = latLng;
        this.reportingTime = reportingTime;
        this.overSpeed = overSpeed;
        this.direct = direct;
        this.speed = speed;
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
