/*
 * Holds a small statistics response: dailyTemperature as text, monthlyFuels as a double and
 * monthlyTrips as an int.
 */
package com.weltevia.driver.code.bean;

public class IndexStatBean {

    public String code;
    public String message;
    public DataDTO data;
    public String timestamp;

    public static class DataDTO {

        public String dailyTemperature;
        public double monthlyFuels;
        public int monthlyTrips;
    }
}
