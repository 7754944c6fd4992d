/*
 * Holds one parking application in three parts read side by side: the record's own fields, its
 * photo list and its approval list. Each part is a nested type with getters only, so everything
 * comes from the parsed response and stays unchanged afterwards.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

/**
 * get_apply_location_info_by_id: one parking application, its details, photos and approvals.
 */
public class ParkingReportDetail implements Serializable {

    private LocationInfoBean location_info;
    /**
     * Each entry carries one image reference in img. The field stays null when the response has no
     * such key, so check it before iterating.
     */
    private List<LocationImgsBean> location_imgs;
    private List<LocationApplyBean> location_apply;

    public LocationInfoBean getLocation_info() {
        return location_info;
    }

    public List<LocationImgsBean> getLocation_imgs() {
        return location_imgs;
    }

    public List<LocationApplyBean> getLocation_apply() {
        return location_apply;
    }

    public static class LocationInfoBean implements Serializable {

        private String car_no;
        private String create_time;
        private String address;
        /**
         * The amount stays the text that was sent; parse it before doing any arithmetic.
         */
        private String amount;
        private String remarks;

        public String getCar_no() {
            return car_no;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getAddress() {
            return address;
        }

        public String getAmount() {
            return amount;
        }

        public String getRemarks() {
            return remarks;
        }
    }

    public static class LocationImgsBean implements Serializable {

        private String img;

        public String getImg() {
            return img;
        }
    }

    public static class LocationApplyBean implements Serializable {

        private String depart_name;

        public String getDepart_name() {
            return depart_name;
        }
    }
}
