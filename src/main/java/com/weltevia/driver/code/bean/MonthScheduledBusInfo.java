package com.weltevia.driver.code.bean;

/**
 * One entry of scheduling_list: a day line as in ScheduledBusInfo, with the date it runs on.
 * titleDes is not sent by the server; the month adapter sets it as the day header text.
 */
public class MonthScheduledBusInfo extends ScheduledBusInfo {

    private String start_date;
    private String titleDes;

    public String getStart_date() {
        return start_date;
    }

    public String getTitleDes() {
        return titleDes;
    }

    public void setTitleDes(String titleDes) {
        this.titleDes = titleDes;
    }
}
