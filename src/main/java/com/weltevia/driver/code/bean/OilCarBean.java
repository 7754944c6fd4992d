package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

public class OilCarBean implements Serializable {

    /**
     * fuels : 92.65
     * list : [{"day":"08-07","fuels":40,"rmb":200},{"day":"08-08","fuels":42,"rmb":210},{"day":"08-09","fuels":40,"rmb":200},{"day":"08-10","fuels":30.5,"rmb":152.5},{"day":"08-11","fuels":55.74,"rmb":278.7}]
     * mileages : 3078
     */


    public DriverBean driver;
    /**
     * Boxed fields stay null when absent. Unboxing a null into int or double throws
     * NullPointerException.
     */
    public Integer mileages;
    public List<ListBean> list;
    public Double fuels;

    public static class DriverBean {

        public String car_no;
        public String id;
        public String name;
        public String mobile;
    }

    /**
     * All three fields are references and may be null, so check before unboxing.
     */
    public static class ListBean {
        /**
         * day : 08-07
         * fuels : 40.0
         * rmb : 200
         */

        public Double rmb;
        public String day;
        public Double fuels;
    }
}
