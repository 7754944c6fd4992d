/*
 * Carries one needRefresh flag set by the constructor; the field stays public and writable
 * afterwards.
 */
package com.weltevia.driver.code.bean;

public class RefreshWebSinglePlayBean {
    public RefreshWebSinglePlayBean(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public boolean needRefresh = false;
}
