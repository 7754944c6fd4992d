/*
 * Only the stop name is mapped; Gson skips any other keys the stop carries.
 */
package com.weltevia.driver.code.bean;

import java.io.Serializable;

/**
 * A stop as the camelCase line APIs send it (startSiteInfo, endSiteInfo, siteList entries).
 */
public class SiteInfo implements Serializable {

    public String siteName;

    public String getSiteName() {
        return siteName;
    }
}
