/*
 * Models a configuration response for a refuel form: data carries lists of text/val pairs for
 * consume, fuel, car and card, a plain string list for vehicle, and a defaults object with one
 * string for each of the four paired lists.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

public class RefuelConfBean implements Serializable {

    public String code;
    public String timestamp;
    public DataBean data;
    public String message;

    public static class DataBean implements Serializable {

        public DefaultsBean defaults;
        public List<ConsumeBean> consume;
        public List<FuelBean> fuel;
        public List<CarBean> car;
        public List<CardBean> card;
        public List<String> vehicle;

        /**
         * Each value here is a single string; nothing in this class checks that it appears among
         * the matching list's vals.
         */
        public static class DefaultsBean implements Serializable {

            public String fuel;
            public String consume;
            public String card;
            public String car;
        }

        /**
         * Same text/val shape as FuelBean, CarBean and CardBean; the four are separate types with
         * identical content.
         */
        public static class ConsumeBean implements Serializable {

            public String text;
            public String val;
        }

        public static class FuelBean implements Serializable {

            public String text;
            public String val;
        }

        public static class CarBean implements Serializable {

            public String text;
            public String val;
        }

        public static class CardBean implements Serializable {

            public String text;
            public String val;
        }
    }
}
