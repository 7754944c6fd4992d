package com.weltevia.driver.amap.navi.widget;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.view.RouteOverLay;
import com.weltevia.driver.amap.navi.utils.map.NaviOptionsUtils;

/**
 * Draws one planned route on a map as a plain line, with the turn arrow of the current step.
 * Start, end and via markers, traffic lights and traffic colours are left out.
 */
public class SimpleRouteView {
    private RouteOverLay routeOverLay;

    /**
     * Draws the navigator's route with this id, replacing any route drawn before. An id the
     * navigator does not hold draws nothing.
     */
    public void drawView(Context context, AMap aMap, int routeId, AMapNavi aMapNavi) {
        cleanView();
        AMapNaviPath path = aMapNavi.getNaviPaths().get(routeId);
        if (path == null) {
            return;
        }
        routeOverLay = new RouteOverLay(aMap, path, context);
        routeOverLay.setRouteOverlayOptions(NaviOptionsUtils.solidColorOptions(context.getResources()));
        routeOverLay.showStartMarker(false);
        routeOverLay.showEndMarker(false);
        routeOverLay.showViaMarker(false);
        routeOverLay.setLightsVisible(false);
        routeOverLay.setTrafficLine(false);
        routeOverLay.addToMap();
    }

    /**
     * Null until a route has been drawn.
     */
    public RouteOverLay getRouteOverLay() {
        return routeOverLay;
    }

    /**
     * Arrow along the step the car is on.
     */
    public void drawArrow(NaviInfo naviInfo) {
        if (routeOverLay == null || naviInfo == null) {
            return;
        }
        routeOverLay.drawArrow(routeOverLay.getArrowPoints(naviInfo.getCurStep()));
    }

    //清除已画的路线
    public void cleanView() {
        if (routeOverLay != null) {
            routeOverLay.removeFromMap();
            routeOverLay = null;
        }
    }
}
