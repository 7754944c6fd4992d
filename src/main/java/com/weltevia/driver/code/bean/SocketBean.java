/*
 * Vehicle position report: car number, longitude and latitude, direction, speed, report time as
 * both a long and a preformatted string, a status string and an over-speed flag, each behind a
 * getter and setter. isInfoShow is a display flag that starts false and is left out of toString.
 */
package com.weltevia.driver.code.bean;

public class SocketBean {

    private String carNo;
    private double lon;
    private double lat;
    private int direction;
    private float speed;
    private long reportingTime;
    private String reportingTimeStr;
    private String curStatus;
    private boolean overSpeed;
    /**
     * Starts false and is absent from toString, so log output of this object never shows it.
     */
    private boolean isInfoShow = false;

    public boolean isInfoShow() {
        return isInfoShow;
    }

    /**
     * Boolean accessor pair is isInfoShow and setInfoShow, so the property name is infoShow, not
     * isInfoShow.
     */
    public void setInfoShow(boolean infoShow) {
        isInfoShow = infoShow;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /**
     * Raw report time; reportingTimeStr is stored separately and is never derived from this value
     * here, so the two can disagree.
     */
    public long getReportingTime() {
        return reportingTime;
    }

    public void setReportingTime(long reportingTime) {
        this.reportingTime = reportingTime;
    }

    public String getCurStatus() {
        return curStatus;
    }

    public void setCurStatus(String curStatus) {
        this.curStatus = curStatus;
    }

    public String getReportingTimeStr() {
        return reportingTimeStr;
    }

    public void setReportingTimeStr(String reportingTimeStr) {
        this.reportingTimeStr = reportingTimeStr;
    }

    public boolean isOverSpeed() {
        return overSpeed;
    }

    public void setOverSpeed(boolean overSpeed) {
        this.overSpeed = overSpeed;
    }

    /**
     * carNo and curStatus are wrapped in single quotes but reportingTimeStr is not; a null string
     * prints as the text null, for example carNo='null'.
     */
    @Override
    public String toString() {
        return "SocketBean{" +
                "carNo='" + carNo + '\'' +
                ", lon=" + lon +
                ", lat=" + lat +
                ", direction=" + direction +
                ", speed=" + speed +
                ", reportingTime=" + reportingTime +
                ", reportingTimeStr=" + reportingTimeStr +
                ", curStatus='" + curStatus + '\'' +
                ", overSpeed=" + overSpeed +
                '}';
    }
}
