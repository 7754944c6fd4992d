/*
 * Pairs a consumption value with its date text. The constructor does not set percent, so it starts
 * at 0.
 */
package com.weltevia.driver.code.ui.function.addoil.addoilquery.bean;

public class StatisticalBean {

    public double consumption;
    public String date;
    public float percent;

    public StatisticalBean(double consumption, String date) {
        this.consumption = consumption;
        this.date=date;
    }
}
