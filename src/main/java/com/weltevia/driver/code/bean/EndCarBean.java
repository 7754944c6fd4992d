package com.weltevia.driver.code.bean;

import java.io.Serializable;

/**
 * Response of the end-trip request. code is a string, "0" on success.
 */
public class EndCarBean implements Serializable {

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
