/*
 * Carries one type string set by the constructor, which always overwrites the empty default, even
 * with null.
 */
package com.weltevia.driver.code.bean;

public class NotifyClickBean {
    public String type = "";
    public NotifyClickBean(String type){
        this.type = type;
    }
}
