/*
 * Serializable response envelope with code, message, timestamp and an untyped data payload.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;

public class TripConfirmBean implements Serializable {

    public String code;
    public String message;
    public Object data;
    public String timestamp;
}
