package com.weltevia.driver.amap.position;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.weltevia.driver.amap.driveroute.overlay.RouteOverlay;

import java.util.List;

/**
 * Draws a searched drive path: the line of each step, coloured by traffic when asked, start and
 * end markers, and optionally markers at the way points and at each step.
 */
public class DriveRouteColorfulOverLay extends RouteOverlay<DriveStep> {
    private final DrivePath drivePath;
    private boolean throughPointIconVisible = true;
    private boolean isColorfulline = true;

    public DriveRouteColorfulOverLay(AMap aMap, DrivePath path, LatLonPoint start, LatLonPoint end, List<LatLonPoint> throughPointList) {
        super(aMap, start, end, throughPointList);
        this.drivePath = path;
    }

    public void setThroughPointIconVisibility(boolean visible) {
        this.throughPointIconVisible = visible;
    }

    public void setIsColorfulline(boolean colorful) {
        this.isColorfulline = colorful;
    }

    @Override
    protected List<DriveStep> getSteps() {
        return drivePath.getSteps();
    }

    @Override
    protected List<LatLonPoint> getPolyline(DriveStep step) {
        return step.getPolyline();
    }

    @Override
    protected String getInstruction(DriveStep step) {
        return step.getInstruction();
    }

    @Override
    protected void addStepLine(DriveStep step, List<LatLonPoint> points) {
        addDriveStepLine(step, points, isColorfulline);
    }

    @Override
    protected void addAfterSteps() {
        if (throughPointIconVisible && throughPointList != null) {
            for (LatLonPoint point : throughPointList) {
                addMarker(new MarkerOptions().position(toLatLng(point)));
            }
        }
    }
}
