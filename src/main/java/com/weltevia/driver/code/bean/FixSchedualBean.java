/*
 * Response envelope of code, message and timestamp whose payload holds a list of date strings
 * named doNotStartDates.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;
import java.util.List;

public class FixSchedualBean implements Serializable {

    public String code;
    public String message;
    public String timestamp;
    public DataDTO data;

    public static class DataDTO {
        public List<String> doNotStartDates;

    }
}
