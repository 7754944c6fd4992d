/*
 * Holds one vehicle's fuel statistics: totals for kms, fuels and avg100km with an alarm string, a
 * per-day list, and two threshold lists, one of Doubles and one of Strings.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

public class ManageRefuelStatVehicle implements Serializable {

    public String code;
    public String message;
    public DataBean data;
    public String timestamp;

    public static class DataBean implements Serializable {

        public double kms;
        public double fuels;//油量
        public double avg100km;
        public String alarm;
        public List<ListBean> list;
        public List<Double> threshold; //颜色阈值
        public List<String> threshold2;

        public static class ListBean implements Serializable {

            public double avg100;
            public String color;
            public double percent;
            public int fees;
            /**
             * kms, fees and fuels are ints for each day but doubles in the totals above, so
             * per-day sums lose any fraction the totals keep.
             */
            public int kms;
            public String day;
            public int fuels;
        }
    }
}
