// Stand-in for AMap navigation's AMapCalcRouteResult (SDK not served): the ids of planned routes, or the failure.
package com.amap.api.navi.model;

public class AMapCalcRouteResult {
    private final int[] routeIds;
    private final int errorCode;
    private final String errorDetail;

    public AMapCalcRouteResult(int[] routeIds, int errorCode, String errorDetail) {
        this.routeIds = routeIds;
        this.errorCode = errorCode;
        this.errorDetail = errorDetail;
    }

    public int[] getRouteid() {
        return routeIds;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDetail() {
        return errorDetail;
    }
}
