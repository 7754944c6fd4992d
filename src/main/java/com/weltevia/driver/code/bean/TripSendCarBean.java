/*
 * Response envelope with an untyped data payload next to code, message and timestamp.
 */
package com.weltevia.driver.code.bean;

public class TripSendCarBean {

    public String code;
    public String message;
    public Object data;
    public String timestamp;
}
