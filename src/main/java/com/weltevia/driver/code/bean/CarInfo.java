/*
 * Groups a DefaultsBean of String values with lists of power-type text/val pairs, car numbers,
 * card records and plain strings, all as public fields without accessors. Every class here
 * implements Serializable, so an instance can go through Java serialization whole, as long as the
 * lists it holds are serializable too.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

public class CarInfo implements Serializable{


    public DefaultsBean defaults;
    public List<String> car_list_info;
    public List<PowerTypesBean> power_types;
    public List<OilCarListBean> oil_car_list;
    public List<OilCardListBean> oil_card_list;

    public static class DefaultsBean implements Serializable{

        public String oil_car;
        public String power_type;
        public String oil_card;
        public String refueling_mode;
    }

    public static class PowerTypesBean implements Serializable{
        public String text;
        public String val;
    }

    public static class OilCarListBean implements Serializable{
        public String car_no;
    }

    public static class OilCardListBean implements Serializable{
        public String id;
        public String card_no;
        public String team_id;
        public String balance;

    }
}
