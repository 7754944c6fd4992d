/*
 * Extends the AMap PoiItem with one opt flag, false by default, read and set through isOpt and
 * setOpt.
 */
package com.weltevia.driver.code.bean;

import android.os.Parcel;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

public class OptPoiItem extends PoiItem {

    boolean opt = false;//是否点击选中
    /**
     * Only the superclass reads the Parcel, so an item rebuilt this way has opt false.
     */
    protected OptPoiItem(Parcel in) {
        super(in);
    }

    public OptPoiItem(String poiId, LatLonPoint point, String title, String snippet) {
        super(poiId, point, title, snippet);
    }

    public boolean isOpt() {
        return opt;
    }

    public void setOpt(boolean opt) {
        this.opt = opt;
    }
}
