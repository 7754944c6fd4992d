package com.weltevia.driver.code.bean;

import java.io.Serializable;

/**
 * One shift of lineList. carStatus: 1 not departed, 2 departed, 3 collected. titleDes, isTody and
 * dataIndex are not sent by the server; the month adapters set them while grouping by day.
 */
public class MonthScheduledBusNoGrawInfo implements Serializable {

    private String shiftId;
    private String tripId;
    private String lineCode;
    private int carStatus;
    private String carNumber;
    private String startDate;
    private String startTime;
    private String endTime;
    /**
     * Boxed, so it is null when the server leaves it out.
     */
    private Integer canFaceCheck;
    private boolean supportReservation;
    private SiteInfo startSiteInfo;
    private SiteInfo endSiteInfo;
    private String titleDes;
    private boolean isTody;
    private int dataIndex;

    public String getShiftId() {
        return shiftId;
    }

    public String getTripId() {
        return tripId;
    }

    public String getLineCode() {
        return lineCode;
    }

    public int getCarStatus() {
        return carStatus;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public Integer getCanFaceCheck() {
        return canFaceCheck;
    }

    public boolean isSupportReservation() {
        return supportReservation;
    }

    public SiteInfo getStartSiteInfo() {
        return startSiteInfo;
    }

    public SiteInfo getEndSiteInfo() {
        return endSiteInfo;
    }

    public String getTitleDes() {
        return titleDes;
    }

    public void setTitleDes(String titleDes) {
        this.titleDes = titleDes;
    }

    public boolean getIsTody() {
        return isTody;
    }

    public void setIsTody(boolean isTody) {
        this.isTody = isTody;
    }

    public int getDataIndex() {
        return dataIndex;
    }

    public void setDataIndex(int dataIndex) {
        this.dataIndex = dataIndex;
    }
}
