/*
 * Paged trip query. Its filters (a done flag, page number and size, order rule and start date
 * range) are set through setters that return this, so the calls chain. getApi returns one fixed
 * path.
 */
package com.weltevia.driver.httputils.request.charter;

import com.ph.http.config.IRequestApi;

public class TripMonthApi implements IRequestApi {
    /**
     * Numeric filters default to 0 and string filters to null until set.
     */
    private int done;
    private int pageNum;
    private int pageSize;
    private String orderRule;
    private String startDateFrom;
    private String startDateTo;


    public TripMonthApi setDone(int done) {
        this.done = done;

        return this;
    }

    public TripMonthApi setPageNum(int pageNum) {
        this.pageNum = pageNum;

        return this;
    }

    public TripMonthApi setPageSize(int pageSize) {
        this.pageSize = pageSize;

        return this;
    }

    public TripMonthApi setOrderRule(String orderRule) {
        this.orderRule = orderRule;

        return this;
    }

    public TripMonthApi setStartDateFrom(String startDateFrom) {
        this.startDateFrom = startDateFrom;

        return this;
    }

    public TripMonthApi setStartDateTo(String startDateTo) {
        this.startDateTo = startDateTo;

        return this;
    }

    @Override
    public String getApi() {
        return "weltevia-driver-server/charter/v2/trip";
    }

}
