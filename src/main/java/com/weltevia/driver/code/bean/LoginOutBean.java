/*
 * Response envelope with code, message and timestamp; data is untyped, so callers must check its
 * type before casting.
 */
package com.weltevia.driver.code.bean;

public class LoginOutBean {

    public String code;
    public String message;
    public Object data;
    public String timestamp;
}
