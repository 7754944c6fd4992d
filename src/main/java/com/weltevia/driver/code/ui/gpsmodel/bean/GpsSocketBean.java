/*
 * Carries one real-time GPS push for a vehicle. CarGpsSocketUtil builds it with Gson from a
 * gps.location.updated payload, so the JSON keys must match the field names here, and it then
 * posts it on the EventBus. MapUtils reads it back from a marker's attached object to compare
 * positions, build the two-point movement path and pick the car icon. The animation and isInfoShow
 * fields hold per-marker display state on the client rather than pushed GPS values.
 */
package com.weltevia.driver.code.ui.gpsmodel.bean;

import com.amap.api.maps.model.animation.TranslateAnimation;

/**
 * 实时GPS定位数据
 */
public class GpsSocketBean {
    private String carNo;// 车牌号
    private double lng;// 经度
    private double lat;// 纬度
    private int direction; // 方向
    private float speed; // 车速
    private long reportingTime; // 设备上传GPS数据时间
    private String reportingTimeStr; // 设备上传GPS数据时间
    /**
     * MapUtils.setSmoothMarkerIcon calls equals on this value, so it must be non-null before an
     * icon is chosen.
     */
    private String curStatus; // 车辆状态（如 stopped（停车），offline（离线））
    private boolean overSpeed; // 车辆是否超速

    private TranslateAnimation animation;//地图轨迹变化动画
    /**
     * Starts false, and Gson keeps that initializer because the class has a no-argument
     * constructor, unless the JSON supplies the key.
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
        isInfoShow = infoShow;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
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

    @Override
    public String toString() {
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
     * Fills every pushed field with fixed sample values for the given plate number; animation and
     * isInfoShow keep their current values.
     */
    public void setTestData(String carNo){
        this.carNo = carNo;
        double lont = 118.769096;
        this.lng = lont;
        double lati =32.240116;
        this.lat = lati;
        this.direction = 226;
        float speedt = 0.0f;
        this.speed = speedt;
        double reportingTimet = 1612357379000l;
        this.reportingTime = (long) reportingTimet;
        this.reportingTimeStr = "2021 - 09 - 17 14:16:17";
        this.curStatus = "stopped";
        this.overSpeed = false;
    }
}
