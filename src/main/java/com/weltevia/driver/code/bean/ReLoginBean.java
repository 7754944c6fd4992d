/*
 * Wraps a single reLogin flag; the false initializer runs before the constructor body, so the
 * argument decides it.
 */
package com.weltevia.driver.code.bean;

public class ReLoginBean {
    public ReLoginBean(boolean reLogin) {
        this.reLogin = reLogin;
    }

    public boolean reLogin = false;
}
