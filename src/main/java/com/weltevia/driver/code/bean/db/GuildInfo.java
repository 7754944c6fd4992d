/*
 * Keeps two integer settings persisted through LitePal, a do-not-show value and a version code,
 * read and written only through plain getters and setters.
 */
package com.weltevia.driver.code.bean.db;

import org.litepal.crud.LitePalSupport;

public class GuildInfo extends LitePalSupport {

    private int donotShow;

    private int showVersionCode;


    public int getDonotShow() {
        return donotShow;
    }

    public void setDonotShow(int donotShow) {
        this.donotShow = donotShow;
    }

    public int getShowVersionCode() {
        return showVersionCode;
    }

    public void setShowVersionCode(int showVersionCode) {
        this.showVersionCode = showVersionCode;
    }
}
