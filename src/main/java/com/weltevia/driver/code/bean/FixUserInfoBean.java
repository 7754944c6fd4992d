/*
 * Response envelope whose data payload is left untyped as Object.
 */
package com.weltevia.driver.code.bean;

public class FixUserInfoBean {

    public String code;
    public String message;
    public String timestamp;
    public Object data;
}
