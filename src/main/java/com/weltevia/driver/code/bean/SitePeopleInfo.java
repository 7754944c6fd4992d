/*
 * Holds a line's seat count, ticket count and per-stop entries, and reuses LineMemBerBean's nested
 * site type instead of declaring its own.
 */
package com.weltevia.driver.code.bean;

import com.weltevia.driver.httputils.response.LineMemBerBean;

import java.io.Serializable;
import java.util.List;

/**
 * get_line_members: seats and tickets bought on the line, and its stops. seat_number comes as a
 * string and buy_number as a number; each stop as LineMemBerBean's site (site_name, buy_number).
 */
public class SitePeopleInfo implements Serializable {

    private String seat_number;
    private int buy_number;
    /**
     * Typed by LineMemBerBean.DataBean.SitesBean, so a change to that class also changes how this
     * list parses.
     */
    private List<LineMemBerBean.DataBean.SitesBean> site_list;

    public String getSeat_number() {
        return seat_number;
    }

    public int getBuy_number() {
        return buy_number;
    }

    public List<LineMemBerBean.DataBean.SitesBean> getSite_list() {
        return site_list;
    }
}
