// Stand-in for AMap navigation's NaviInfo (route service not served): the guidance at one moment, as a run gives it.
package com.amap.api.navi.model;

import android.graphics.Bitmap;

/**
 * A plain holder: it keeps only what its setters store, so until they are called the numbers read
 * 0 and the road name and icon read null, whereas the SDK fills a NaviInfo from live guidance.
 */
public class NaviInfo {
    private int curStep;
    private int curStepRetainDistance;
    private String nextRoadName;
    private int pathRetainDistance;
    private int pathRetainTime;
    private int routeRemainLightCount;
    private Bitmap iconBitmap;

    public int getCurStep() {
        return curStep;
    }

    public void setCurStep(int curStep) {
        this.curStep = curStep;
    }

    public int getCurStepRetainDistance() {
        return curStepRetainDistance;
    }

    public void setCurStepRetainDistance(int metres) {
        this.curStepRetainDistance = metres;
    }

    public String getNextRoadName() {
        return nextRoadName;
    }

    public void setNextRoadName(String nextRoadName) {
        this.nextRoadName = nextRoadName;
    }

    public int getPathRetainDistance() {
        return pathRetainDistance;
    }

    public void setPathRetainDistance(int metres) {
        this.pathRetainDistance = metres;
    }

    public int getPathRetainTime() {
        return pathRetainTime;
    }

    public void setPathRetainTime(int seconds) {
        this.pathRetainTime = seconds;
    }

    public int getRouteRemainLightCount() {
        return routeRemainLightCount;
    }

    public void setRouteRemainLightCount(int count) {
        this.routeRemainLightCount = count;
    }

    public Bitmap getIconBitmap() {
        return iconBitmap;
    }

    public void setIconBitmap(Bitmap iconBitmap) {
        this.iconBitmap = iconBitmap;
    }
}
