// Stand-in for AMap's AMapNaviViewOptions (renderer not served): the display switches of a navigation view.
package com.amap.api.navi;

public class AMapNaviViewOptions {
    private boolean afterRouteAutoGray;
    private boolean autoDrawRoute = true;
    private boolean layoutVisible = true;
    private int tilt = 35;

    public void setAfterRouteAutoGray(boolean gray) {
        afterRouteAutoGray = gray;
    }

    public void setAutoDrawRoute(boolean draw) {
        autoDrawRoute = draw;
    }

    public void setLayoutVisible(boolean visible) {
        layoutVisible = visible;
    }

    public void setTilt(int tilt) {
        this.tilt = tilt;
    }
}
