package com.weltevia.driver.code.bean;

import java.io.Serializable;

/**
 * An upload's answer: the stored image's url, under the name the upload names it (url, or the
 * older endpoints' logo, bus_location_img, violation_bill_img, car_mt_img). Unset names are null.
 */
public class ImageUploadBean implements Serializable {

    public String url;
    private String logo;
    private String bus_location_img;
    private String violation_bill_img;
    private String car_mt_img;

    public String getLogo() {
        return logo;
    }

    public String getBus_location_img() {
        return bus_location_img;
    }

    public String getViolation_bill_img() {
        return violation_bill_img;
    }

    public String getCar_mt_img() {
        return car_mt_img;
    }
}
