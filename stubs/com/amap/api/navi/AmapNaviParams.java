// Stand-in for AMap's AmapNaviParams (navigation SDK not served): start, way points, end and mode of a navigation page.
package com.amap.api.navi;

import com.amap.api.maps.model.Poi;

import java.util.ArrayList;
import java.util.List;

public class AmapNaviParams {
    final Poi start;
    final List<Poi> wayPoints;
    final Poi end;
    final AmapNaviType naviType;
    final AmapPageType pageType;
    private boolean useInnerVoice;
    private boolean trafficEnabled;

    public AmapNaviParams(Poi start, List<Poi> wayPoints, Poi end, AmapNaviType naviType) {
        this(start, wayPoints, end, naviType, AmapPageType.ROUTE);
    }

    public AmapNaviParams(Poi start, List<Poi> wayPoints, Poi end, AmapNaviType naviType, AmapPageType pageType) {
        this.start = start;
        this.wayPoints = wayPoints != null ? wayPoints : new ArrayList<Poi>();
        this.end = end;
        this.naviType = naviType;
        this.pageType = pageType;
    }

    /**
     * Only stored here, while in AMap's navigation component it turns on the built-in voice
     * guidance.
     */
    public void setUseInnerVoice(boolean useInnerVoice) {
        this.useInnerVoice = useInnerVoice;
    }

    public void setTrafficEnabled(boolean trafficEnabled) {
        this.trafficEnabled = trafficEnabled;
    }
}
