package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Holds a catalog of three totals, a title string, a history list and a sub list of per-department
 * figures, all as public fields without accessors.
 */
public class OilStatBean implements Serializable {

    /**
     * catalog : {"car":1192,"card":25003,"own":1468}
     * history : [{"leftOilNum":2127.06,"month":"2022-11","percent":47.09,"total":11596.65},{"leftOilNum":2285.15,"month":"2022-10","percent":-18.76,"total":14158.09},{"leftOilNum":2269.22,"month":"2022-09","percent":-33.55,"total":16490.84},{"leftOilNum":3113.45,"month":"2022-08","percent":35.22,"total":24811.82},{"leftOilNum":2199.82,"month":"2022-07","percent":16.18,"total":18350.46}]
     * title : 2022-07-11 至 2022-12-09
     */


    public CatalogBean catalog;
    public String title;
    public List<HistoryBean> history;
    public List<SubBean> sub;

    /**
     * The values are doubles though the sample shows whole numbers, so 1192 reads back as 1192.0
     * and String.valueOf adds ".0"; format them before display.
     */
    public static class CatalogBean {
        /**
         * car : 1192
         * card : 25003
         * own : 1468
         */

        public double car;
        public double card;
        public double own;
    }

    public static class HistoryBean {
        /**
         * leftOilNum : 2127.06
         * month : 2022-11
         * percent : 47.09
         * total : 11596.65
         */

        public double leftOilNum;
        public double total;
        public String month;
        /**
         * A float, while its siblings are doubles. The sample's 47.09 is stored as the nearest
         * float, so widening it to double prints 47.09000015258789, and the sample also holds
         * negative values.
         */
        public float percent;
    }

    public static class SubBean {
        /**
         * department_id : 213
         * fuels : 26792.06
         * miles : 170915
         */

        public String department_id;
        public String logo;
        public String name;
        public double miles;
        public double fuels;
    }
}
