/*
 * Holds paging and filter fields for the shift duty list at a fixed path, normalizing empty
 * filters to null.
 */
package com.weltevia.driver.httputils.request.schedual;

import com.ph.http.config.IRequestApi;

/**
 * 车辆/司机配班首页列表
 */

public class SchedualManagerListApi implements IRequestApi {

    private String pageNum;
    private String pageSize;
    private String term;
    private String carNo;
    private String driverId;
    private String from;
    private String shiftId;
    private String to;

    @Override
    public String getApi() {
        return  "weltevia-driver-server/commute/shift/duty";
    }

    /**
     * Each of the six filters equal to "" is stored as null; a null filter throws
     * NullPointerException from equals, so unset filters must be passed as "". pageNum and
     * pageSize are stored unchanged.
     */
    public SchedualManagerListApi(String pageNum, String pageSize, String term, String carNo, String driverId, String from, String shiftId, String to) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.term = term.equals("") ? null : term;
        this.carNo =carNo.equals("") ? null : carNo;
        this.driverId =driverId.equals("") ? null : driverId;
        this.from =from.equals("") ? null : from;
        this.shiftId =shiftId.equals("") ? null : shiftId;
        this.to =to.equals("") ? null : to;


    }
}
