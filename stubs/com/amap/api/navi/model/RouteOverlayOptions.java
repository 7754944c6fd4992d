// Stand-in for AMap navigation's RouteOverlayOptions (renderer not served): line width and colours of a drawn route.
package com.amap.api.navi.model;

/**
 * Holds only a line width and three colours as plain values, each getter returning what was last
 * set or the default above.
 */
public class RouteOverlayOptions {
    private float lineWidth = 30;
    private int routeColor = 0xFF1499FF;
    private int passedRouteColor = 0xFFB2B2B2;
    private int arrowColor = 0xFFFFFFFF;

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setRouteColor(int color) {
        this.routeColor = color;
    }

    public int getRouteColor() {
        return routeColor;
    }

    public void setPassedRouteColor(int color) {
        this.passedRouteColor = color;
    }

    public int getPassedRouteColor() {
        return passedRouteColor;
    }

    public void setArrowColor(int color) {
        this.arrowColor = color;
    }

    public int getArrowColor() {
        return arrowColor;
    }
}
