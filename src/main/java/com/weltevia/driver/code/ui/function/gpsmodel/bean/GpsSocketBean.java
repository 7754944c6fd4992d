/*
 * Carries one vehicle position update pushed over the socket: plate, coordinates, heading, speed,
 * report time as a number and as text, status and overspeed flag. CarGpsSocketUtil builds it with
 * Gson from the event payload, which maps JSON keys onto fields by their Java names, so renaming a
 * field stops that key from being filled. Map code also attaches it to a marker and reads the
 * previous position back from there. The animation and info-window flag are extra client-side
 * state with plain accessors.
 */
package com.weltevia.driver.code.ui.function.gpsmodel.bean;

import com.amap.api.maps.model.animation.TranslateAnimation;

/**
 * Description: 监听socket，推送的车辆数据
 */
public class GpsSocketBean {

    private String carNo;
    private double lng;
    private double lat;
    private int direction;
    private float speed;
    private long reportingTime;
    private String reportingTimeStr;
    private String curStatus;
    private boolean overSpeed;


    private TranslateAnimation animation;
    /**
     * A new instance starts with its info window marked hidden until setInfoShow(true) is called.
     */
    private boolean isInfoShow = false;


    public TranslateAnimation getAnimation() {
        return animation;
    }

    public void setAnimation(TranslateAnimation animation) {
        this.animation = animation;
    }

    public boolean isInfoShow() {
        return isInfoShow;
    }

    public void setInfoShow(boolean infoShow) {
        this.isInfoShow = infoShow;
    }

    /**
     * 车牌号
     */
    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    /**
     * 经度
     */
    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    /**
     * 纬度
     */
    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    /**
     * 方向角
     */
    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    /**
     * 速度
     */
    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /**
     * 采集时间
     */
    public long getReportingTime() {
        return reportingTime;
    }

    public void setReportingTime(long reportingTime) {
        this.reportingTime = reportingTime;
    }

    /**
     * 车辆状态
     */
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

    /**
     * 是否超速 false没有超速 true超速
     */
    public boolean isOverSpeed() {
        return overSpeed;
    }

    public void setOverSpeed(boolean overSpeed) {
        this.overSpeed = overSpeed;
    }


    @Override
    public String toString() {
        // Labels the output SocketBean; carNo and curStatus are quoted, while the numbers and
        // reportingTimeStr are not.
        return "SocketBean{" +
                "carNo='" + carNo + '\'' +
                ", lng=" + lng +
                ", lat=" + lat +
                ", direction=" + direction +
                ", speed=" + speed +
                ", reportingTime=" + reportingTime +
                ", reportingTimeStr=" + reportingTimeStr +
                ", curStatus='" + curStatus + '\'' +
                ", overSpeed=" + overSpeed +
                '}';
    }

    /**
     * Overwrites each payload field with fixed sample values under the given plate, leaving the
     * animation and info-window flag untouched. Traced through MapUtils.setSmoothMarkerIcon,
     * status stopped is not offline, overSpeed is false and speed 0 is at most 0, so the car gets
     * the stop icon.
     */
    public void setTestData(String egName) {
        carNo = egName;
        lng = 118.769096;
        lat = 32.240116;
        direction = 226;
        speed = 0;
        reportingTime = 1612357379000L;
        reportingTimeStr = "2021 - 09 - 17 14:16:17";
        curStatus = "stopped";
        overSpeed = false;

    }
}
