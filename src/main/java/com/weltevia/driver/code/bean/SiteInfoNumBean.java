/*
 * Holds a site id, a String count siteNum and an int peopleNum, all set together by the
 * constructor in that order.
 */
package com.weltevia.driver.code.bean;

public class SiteInfoNumBean {

    public String siteId;
    public String siteNum; //"siteId":"站点id","siteNum":"下车人数"
    public int peopleNum;


    public SiteInfoNumBean(String siteId, String siteNum, int peopleNum) {
        this.siteId = siteId;
        this.siteNum = siteNum;
        this.peopleNum = peopleNum;
    }
}
