/*
 * Holds one trip order as public fields that also have getters and setters; either path reads or
 * replaces the same field, and no method validates or converts a value. Site data sits in three
 * independent places, the start site, the end site and the full site list, which nothing here
 * keeps consistent.
 */
package com.weltevia.driver.code.bean;

import java.util.Date;
import java.util.List;

public class MyOrderInfo {

    public String lineCode;
    public String tripId;
    /**
     * A long, so values beyond int range, such as 3000000000, fit; the int tog_line_id of
     * LineTicketsBean widens into this field without loss.
     */
    public long togLineId;//线路id
    /**
     * Date is mutable, and the getter and setter pass the same object through, so changing the
     * returned Date changes this order's date too; copy it with new Date(d.getTime()) when it must
     * stay independent.
     */
    public Date startDate;//乘车日期
    public String startTime;//乘车时间
    /**
     * startTime and startTimeStr are set independently; updating one does not refresh the other.
     */
    public String startTimeStr;//乘车时间
    public String carNumber;//车牌号
    public String lineCard;//车卡
    public String seatNumber;//座位号
    /**
     * Held as a String, while LineTicketsBean uses an int buy_number, so convert with
     * Integer.parseInt, which throws NumberFormatException on null or non-numeric text.
     */
    public String buyNumber;//乘车人数
    public SiteInfo startSiteInfo;
    public SiteInfo endSiteInfo;
    public String togLineName;//线路名
    public String ticketColor;//线路颜色
    /**
     * Fresh instances hold 0, which is outside the listed codes 1 to 4, so a 0 shows only that
     * none of those codes was set.
     */
    public int carStatus;//车辆状态（1：正常，2：调度，3：替换，4：调度乘客）
    /**
     * Because 0.0 marks a distance not yet fetched, a real distance of exactly 0.0 cannot be told
     * from a missing one.
     */
    public double distance;//距离（0.0 未获取完成
    /**
     * Measured in hours, so 0.75 stands for 45 minutes and 1.5 for 90 minutes; multiply by 60
     * before showing minutes.
     */
    public double takeTime;//时间 unit:hour
    public int status;//行程详情中调用pay 返回的状态
    public String quickPayUrl;//立即支付的url
    public int score; //评分
    public List<SiteInfo> siteList; //站点列表
    public String createTime; //创建时间
    public String finishTime; //完成时间
    /**
     * Initialized to 0, so a new instance reports uploaded until it is set to 1 explicitly.
     */
    public int isUploadTips = 0; //是否在乘车到达终点站, 上传0， 未上传1
    public String rewardMsg; //打赏信息

    public String getLineCode() {
        return lineCode;
    }

    public void setLineCode(String lineCode) {
        this.lineCode = lineCode;
    }

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public long getTogLineId() {
        return togLineId;
    }

    public void setTogLineId(long togLineId) {
        this.togLineId = togLineId;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartTimeStr() {
        return startTimeStr;
    }

    public void setStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getLineCard() {
        return lineCard;
    }

    public void setLineCard(String lineCard) {
        this.lineCard = lineCard;
    }

    public String getSeatNumber() {
        return seatNumber;
    }

    public void setSeatNumber(String seatNumber) {
        this.seatNumber = seatNumber;
    }

    public String getBuyNumber() {
        return buyNumber;
    }

    public void setBuyNumber(String buyNumber) {
        this.buyNumber = buyNumber;
    }

    public SiteInfo getStartSiteInfo() {
        return startSiteInfo;
    }

    public void setStartSiteInfo(SiteInfo startSiteInfo) {
        this.startSiteInfo = startSiteInfo;
    }

    public SiteInfo getEndSiteInfo() {
        return endSiteInfo;
    }

    public void setEndSiteInfo(SiteInfo endSiteInfo) {
        this.endSiteInfo = endSiteInfo;
    }

    public String getTogLineName() {
        return togLineName;
    }

    public void setTogLineName(String togLineName) {
        this.togLineName = togLineName;
    }

    public String getTicketColor() {
        return ticketColor;
    }

    public void setTicketColor(String ticketColor) {
        this.ticketColor = ticketColor;
    }

    public int getCarStatus() {
        return carStatus;
    }

    public void setCarStatus(int carStatus) {
        this.carStatus = carStatus;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getTakeTime() {
        return takeTime;
    }

    public void setTakeTime(double takeTime) {
        this.takeTime = takeTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getQuickPayUrl() {
        return quickPayUrl;
    }

    public void setQuickPayUrl(String quickPayUrl) {
        this.quickPayUrl = quickPayUrl;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public List<SiteInfo> getSiteList() {
        return siteList;
    }

    public void setSiteList(List<SiteInfo> siteList) {
        this.siteList = siteList;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public int getIsUploadTips() {
        return isUploadTips;
    }

    public void setIsUploadTips(int isUploadTips) {
        this.isUploadTips = isUploadTips;
    }

    public String getRewardMsg() {
        return rewardMsg;
    }

    public void setRewardMsg(String rewardMsg) {
        this.rewardMsg = rewardMsg;
    }
}
