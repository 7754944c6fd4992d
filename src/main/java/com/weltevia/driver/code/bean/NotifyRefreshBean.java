/*
 * Carries one needRefresh flag; the constructor argument always replaces the false initializer.
 */
package com.weltevia.driver.code.bean;

public  class NotifyRefreshBean {
    public boolean needRefresh = false;

    public NotifyRefreshBean(boolean refresh){
        this.needRefresh = refresh;
    }
}
