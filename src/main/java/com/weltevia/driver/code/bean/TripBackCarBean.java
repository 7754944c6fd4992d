/*
 * Response envelope whose data is an untyped Object, beside code, message and timestamp.
 */
package com.weltevia.driver.code.bean;

public class TripBackCarBean {

    public String code;
    public String message;
    public Object data;
    public String timestamp;
}
