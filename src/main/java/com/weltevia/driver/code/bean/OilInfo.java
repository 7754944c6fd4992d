package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Holds an int total and a list of rows whose fields, amounts and mileage included, are all
 * Strings, so numeric work needs parsing first.
 */
public class OilInfo implements Serializable{


    public int total;
    public List<RowsBean> rows;



    /**
     * refueling_mode is the same key as in CarInfo.DefaultsBean and in the OilDetailBean rows; no
     * code here checks its value.
     */
    public static class RowsBean implements Serializable{
        public String id;
        public String mileage;
        public String bill_img;
        public String car_no;
        public String bill_no;
        public String driver_id;
        public String oil_wear;
        public String create_time;
        public String oil_amount;
        public String oil_card_no;
        public String instrument_board_img;
        public String refueling_mode;
        public String oil_number;
        public String oil_car_no;
        public String power_type;
        public String oil_img;
    }
}
