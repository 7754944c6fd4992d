// Stand-in for AMap navigation's AMapNaviPath (route service not served): a planned route as a run gives it.
package com.amap.api.navi.model;

import java.util.ArrayList;
import java.util.List;

public class AMapNaviPath {
    private final List<NaviLatLng> coords;
    private final List<AMapNaviStep> steps;
    private final int allLength;
    private final int allTime;

    /**
     * allLength in metres, allTime in seconds; steps may be empty.
     */
    public AMapNaviPath(List<NaviLatLng> coords, List<AMapNaviStep> steps, int allLength, int allTime) {
        this.coords = coords;
        this.steps = steps;
        this.allLength = allLength;
        this.allTime = allTime;
    }

    public List<NaviLatLng> getCoordList() {
        return new ArrayList<>(coords);
    }

    public List<AMapNaviStep> getSteps() {
        return new ArrayList<>(steps);
    }

    public int getAllLength() {
        return allLength;
    }

    public int getAllTime() {
        return allTime;
    }
}
