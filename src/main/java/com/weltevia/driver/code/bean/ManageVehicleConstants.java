/*
 * Holds four option lists, fuel, color, power and mode, and each entry pairs display text with a
 * value.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

public class ManageVehicleConstants implements Serializable{

    public String code;
    public String message;
    public String timestamp;
    public DataBean data;

    public static class DataBean implements Serializable {
        public List<FuelBean> fuel;
        public List<ColorBean> color;
        public List<PowerBean> power;
        public List<ModeBean> mode;

        /**
         * FuelBean, ColorBean and PowerBean have the same fields but are separate types, so one
         * can't be assigned to another.
         */
        public static class FuelBean implements Serializable {

            public String text;
            public int val;
        }

        public static class ColorBean implements Serializable {
            public String text;
            public int val;
        }

        public static class PowerBean implements Serializable {
            public String text;
            public int val;
        }

        public static class ModeBean implements Serializable {
            /**
             * Only ModeBean keeps val as a String and declares a constructor, which takes val
             * first and text second. Declaring it removes the implicit no-argument constructor.
             */
            public String val;
            public String text;

            public ModeBean(String v, String t){
                val = v;
                text = t;
            }
        }
    }
}
