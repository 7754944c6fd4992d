/*
 * Serializable response envelope with code, message, timestamp and a data payload left untyped.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;

public class BaseDataSubmitBean implements Serializable {

    public String code;
    public Object data;
    public String message;
    public String timestamp;

}
