/*
 * Holds one driver's fuel summary: the driver, total mileage and fuel, and a list of per-day
 * entries.
 */
package com.weltevia.driver.httputils.response;

import java.util.ArrayList;

public final class OilCarsBean {
    public DriverBean driver;
    public double mileages;
    public double fuels;
    public ArrayList<ListBean> list;

    public static class DriverBean {
        public String id;
        public String name;
        public String car_no;
        public String mobile;
    }

    public static class ListBean {
        public String day;
        public double mileage;
        public double fuels;
        public double oc;
        public double rmb;
        /**
         * percent is a float while every other figure here is a double.
         */
        public float percent;
    }
}
