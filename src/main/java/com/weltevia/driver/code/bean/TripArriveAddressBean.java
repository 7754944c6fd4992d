/*
 * Response envelope of code, message, timestamp and an untyped data payload.
 */
package com.weltevia.driver.code.bean;

public class TripArriveAddressBean {

    public String code;
    public String message;
    public Object data;
    public String timestamp;
}
