/*
 * Fetches one vehicle's details from a fixed relative path. The car number is set through a setter
 * that returns this, so creating the request and setting the number chain in one expression.
 * GpsCarDetailBean holds the reply: seat, brand, plate and similar text fields.
 */
package com.weltevia.driver.httputils.request;

import com.ph.http.config.IRequestApi;

import java.io.Serializable;

public class GpsCarDetailApi implements IRequestApi{
    private String carNo;

    /**
     * Until this is called, carNo stays null.
     */
    public GpsCarDetailApi setCarNo(String carNo) {
        this.carNo = carNo;
        return this;
    }
    @Override
    public String getApi() {
        return "weltevia-driver-server/manage/vehicle/detail";
    }

    public static class GpsCarDetailBean implements Serializable {

        public String timestamp;
        public String code;
        public String message;
        public DataDTO data;

        public static class DataDTO implements Serializable{

            public String seat;
            public String type;
            public String brand;
            public String name;
            public String color;
            public String model;
            public String powerType;
            public String plate;
            public String mobile;
        }
    }

}
