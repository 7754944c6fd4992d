/*
 * A LitePal table row that stores, per stop and trip, the nearest car position seen and its
 * distance. Saving and querying come from LitePalSupport.
 */
package com.weltevia.driver.code.bean.db;

import org.litepal.crud.LitePalSupport;

/**
 * Per stop of the running line, the car position closest to it so far, its distance in metres
 * (-1 before the first measure) and when it was seen. lat and lng are stored as strings.
 */
public class CarSiteRange extends LitePalSupport {

    private String site_id;
    private String lat;
    private String lng;
    /**
     * A primitive float, so "not yet measured" is the -1 value and never null; test it with < 0.
     */
    private float distance;
    private String start_time;
    /**
     * Named by the callers' queries, which filter on tripId and order by time.
     */
    private String tripId;
    /**
     * Stored as text, so ordering by it sorts as strings; timestamps sort in time order only when
     * they share one fixed-width format.
     */
    private String time;

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    /**
     * start_time, tripId and time have setters but no getters; they are written into the row to be
     * matched in queries, not read back as fields.
     */
    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
