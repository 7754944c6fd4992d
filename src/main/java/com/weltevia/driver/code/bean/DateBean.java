package com.weltevia.driver.code.bean;

import java.io.Serializable;

/**
 * One cell of a month grid. day is zero or negative for the blank cells before the 1st.
 */
public class DateBean implements Serializable {

    public String year;
    public String month;
    public String day;

    public DateBean(String year, String month, String day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }
}
