// Stand-in for AMap navigation's AMapNaviStep (SDK not served): the points of one manoeuvre of a route.
package com.amap.api.navi.model;

import java.util.ArrayList;
import java.util.List;

public class AMapNaviStep {
    private final List<NaviLatLng> coords;

    public AMapNaviStep(List<NaviLatLng> coords) {
        this.coords = coords;
    }

    public List<NaviLatLng> getCoords() {
        return new ArrayList<>(coords);
    }
}
