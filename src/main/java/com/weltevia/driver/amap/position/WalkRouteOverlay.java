package com.weltevia.driver.amap.position;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;
import com.weltevia.driver.amap.driveroute.overlay.RouteOverlay;

import java.util.List;

/**
 * Draws a searched walk path: one line through all steps, start and end markers, and optionally a
 * marker at each step with the step's instruction as title.
 */
public class WalkRouteOverlay extends RouteOverlay<WalkStep> {
    private static final int COLOR_WALK = Color.parseColor("#1499FF");

    private final WalkPath walkPath;

    public WalkRouteOverlay(Context context, AMap aMap, WalkPath path, LatLonPoint start, LatLonPoint end) {
        super(aMap, start, end, null);
        this.walkPath = path;
    }

    @Override
    protected List<WalkStep> getSteps() {
        return walkPath.getSteps();
    }

    @Override
    protected List<LatLonPoint> getPolyline(WalkStep step) {
        return step.getPolyline();
    }

    @Override
    protected String getInstruction(WalkStep step) {
        return step.getInstruction();
    }

    /**
     * Steps get no line of their own: the walk is drawn as one line after them.
     */
    @Override
    protected void addStepLine(WalkStep step, List<LatLonPoint> points) {
    }

    @Override
    protected void addAfterSteps() {
        addLine(getStepPoints(), COLOR_WALK);
    }
}
