/*
 * Callback with a single returnClick method that takes no arguments.
 */
package com.weltevia.driver.code.utils;

public interface ClickListenerCallBack {

    void returnClick();
}
