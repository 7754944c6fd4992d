/*
 * Site name paired with a passenger count, both kept as strings and set by the constructor.
 */
package com.weltevia.driver.code.bean;

public class SingleSiteUpBean {

    public String siteName;
    public String passengerNum;

    public SingleSiteUpBean(String siteName, String passengerNum) {
        this.siteName = siteName;
        this.passengerNum = passengerNum;
    }
}
