/*
 * Serializable response wrapper whose public fields carry a code, message, timestamp and an
 * untyped data payload.
 */
package com.weltevia.driver.code;

import java.io.Serializable;

public class BaseSuccessBean implements Serializable {
    public String code;
    public String message;
    public String timestamp;
    public Object data;
}
