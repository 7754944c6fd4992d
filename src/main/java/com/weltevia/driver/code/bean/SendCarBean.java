/*
 * Holds only a status code and a message, with no data part. Any code other than "0" is not a
 * success.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;

/**
 * Response of the start-trip request. code is a string: "0" success, "1101" refused.
 */
public class SendCarBean implements Serializable {

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
