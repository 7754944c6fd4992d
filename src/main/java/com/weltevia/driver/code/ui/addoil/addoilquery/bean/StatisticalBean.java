/*
 * Pairs one date label with its consumption value; percent stays zero until assigned.
 */
package com.weltevia.driver.code.ui.addoil.addoilquery.bean;

public class StatisticalBean {
  public double consumption;
  public String date;
  public float percent;


  public StatisticalBean(double consumption, String date) {
    this.consumption = consumption;
    this.date = date;
  }

}
