/*
 * Holds one shared string constant that other classes reference instead of repeating the literal.
 */
package com.weltevia.driver.code;

public class Global {

    public static final String PRIVACYACCEPTED = "PrivacyAccepted";
}
