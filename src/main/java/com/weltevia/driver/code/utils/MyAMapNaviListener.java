/*
 * Adapts AMapNaviListener to three abstract hooks (navigator ready, route calculated, route
 * failed), each forwarded one to one from the matching callback.
 */
package com.weltevia.driver.code.utils;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapCalcRouteResult;

/**
 * Navigation listener for screens that only plan and draw a route: they hear when the navigator is
 * ready and how each route calculation ended. Every other report is ignored.
 */
public abstract class MyAMapNaviListener implements AMapNaviListener {

    @Override
    public void onInitNaviSuccess() {
        initNaviSuccess();
    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {
        // The result object is passed on untouched for the subclass to read; the failure callback
        // below does the same.
        calculateRouteSuccess(aMapCalcRouteResult);
    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {
        calculateRouteFailure(aMapCalcRouteResult);
    }

    public abstract void initNaviSuccess();

    public abstract void calculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult);

    public abstract void calculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult);
}
