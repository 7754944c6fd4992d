/*
 * Holds a single CharteredNewBusInfo under chartered_sch, which stays null until the setter is
 * called.
 */
package com.weltevia.driver.code.bean;

public class CharteredNewBusBean {

    private CharteredNewBusInfo chartered_sch;

    public CharteredNewBusInfo getChartered_sch() {
        return chartered_sch;
    }

    public void setChartered_sch(CharteredNewBusInfo chartered_sch) {
        this.chartered_sch = chartered_sch;
    }






}
