/*
 * Stores one trip's list of CarSitesRange entries with its trip id and a date, persisted through
 * LitePal.
 */
package com.weltevia.driver.code.bean.db;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.litepal.crud.LitePalSupport;

public class CarSitesRangeS extends LitePalSupport {
    private Date addOrUpdateDate;
    private String tripId;
    /**
     * Starts as an empty list, so getList returns a list rather than null unless setList is given
     * null; setList keeps the caller's list instead of copying it.
     */
    private List<CarSitesRange> list = new ArrayList<>();

    private int id;

    public Date getAddOrUpdateDate() {
        return addOrUpdateDate;
    }

    public void setAddOrUpdateDate(Date addOrUpdateDate) {
        this.addOrUpdateDate = addOrUpdateDate;
    }

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public List<CarSitesRange> getList() {
        return list;
    }

    public void setList(List<CarSitesRange> list) {
        this.list = list;
    }
}
