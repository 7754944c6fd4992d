package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

/**
 * get_line_members: seats and tickets bought on the line, and its stops. seat_number comes as a
 * string and buy_number as a number.
 */
public class SitePeopleInfo implements Serializable {

    private String seat_number;
    private int buy_number;
    private List<SiteListBean> site_list;

    public String getSeat_number() {
        return seat_number;
    }

    public int getBuy_number() {
        return buy_number;
    }

    public List<SiteListBean> getSite_list() {
        return site_list;
    }

    /**
     * A stop with the number of riders who bought a ticket there.
     */
    public static class SiteListBean implements Serializable {

        private String site_name;
        private int buy_number;

        public String getSite_name() {
            return site_name;
        }

        public int getBuy_number() {
            return buy_number;
        }
    }
}
