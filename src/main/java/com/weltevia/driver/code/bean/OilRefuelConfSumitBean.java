/*
 * Response envelope with code, message, timestamp and an untyped data value.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;

public class OilRefuelConfSumitBean implements Serializable{

    public String code;
    public String message;
    public String timestamp;
    public Object data;
}
