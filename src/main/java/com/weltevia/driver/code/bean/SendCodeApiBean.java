/*
 * Response envelope with an untyped data payload; message starts as an empty string until
 * assigned.
 */
package com.weltevia.driver.code.bean;

public class SendCodeApiBean {

    public String code;
    public String message="";
    public String timestamp;
    public Object data;

}
