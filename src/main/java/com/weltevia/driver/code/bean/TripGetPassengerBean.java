/*
 * Response envelope of code, message, timestamp and data typed only as Object.
 */
package com.weltevia.driver.code.bean;

public class TripGetPassengerBean {

    public String code;
    public String message;
    public Object data;
    public String timestamp;
}
