/*
 * Describes a ticket purchase on one line: line id, start date, seat text, buy count and a site
 * list, each behind a plain getter and setter.
 */
package com.weltevia.driver.code.bean;

import java.util.List;

public class LineTicketsBean {


    /**
     * tog_line_id : 2755
     * start_date : 2019-10-15
     * seat_number : 123-456
     * buy_number : 1
     * site_list : []
     */

    private int tog_line_id;
    private String start_date;
    /**
     * The sample value "123-456" is not a single number, which is why this field is a String; it
     * is kept exactly as given.
     */
    private String seat_number;
    private int buy_number;
    private List<SiteListBean> site_list;

    public int getTog_line_id() {
        return tog_line_id;
    }

    public void setTog_line_id(int tog_line_id) {
        this.tog_line_id = tog_line_id;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getSeat_number() {
        return seat_number;
    }

    public void setSeat_number(String seat_number) {
        this.seat_number = seat_number;
    }

    public int getBuy_number() {
        return buy_number;
    }

    public void setBuy_number(int buy_number) {
        this.buy_number = buy_number;
    }

    public List<SiteListBean> getSite_list() {
        return site_list;
    }

    public void setSite_list(List<SiteListBean> site_list) {
        this.site_list = site_list;
    }

    /**
     * SiteListBean declares no fields, so each entry of site_list carries no data; only the list's
     * size and nullness can be read.
     */
    public static class SiteListBean {
    }
}
