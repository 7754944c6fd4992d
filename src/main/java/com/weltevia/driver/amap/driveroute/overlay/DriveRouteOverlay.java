/*
 * Binds RouteOverlay's drawing steps to a DrivePath from a drive search. The path supplies the
 * steps, and each step supplies its polyline and instruction. Each step line goes through the base
 * class's traffic-aware drive line. After the steps, every way point gets a site marker whose icon
 * is picked from the optional type list. The setters only matter if called before addToMap,
 * because that call reads the flag and the list while drawing.
 */
package com.weltevia.driver.amap.driveroute.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.weltevia.driver.R;

import java.util.List;

/**
 * Draws a searched drive path on a map: the line of each step (coloured by traffic when asked),
 * start and end markers, a marker per way point chosen by its site type, and optionally a marker
 * at each step with the step's instruction as title.
 */
public class DriveRouteOverlay extends RouteOverlay<DriveStep> {
    private final DrivePath drivePath;
    private List<Integer> lineTypeList;
    /**
     * Defaults to true, so steps with traffic reports are drawn in parts unless
     * setIsColorfulline(false) is called before addToMap.
     */
    private boolean isColorfulline = true;

    public DriveRouteOverlay(Context context, AMap aMap, DrivePath path, LatLonPoint start, LatLonPoint end, List<LatLonPoint> throughPointList) {
        this(aMap, path, start, end, throughPointList);
    }

    /** For overlays that draw the way points their own way. */
    protected DriveRouteOverlay(AMap aMap, DrivePath path, LatLonPoint start, LatLonPoint end, List<LatLonPoint> throughPointList) {
        super(aMap, start, end, throughPointList);
        this.drivePath = path;
    }

    /**
     * Site type per way point, in the same order: type 0 is an up site, any other a down site.
     */
    public void setLineTypeList(List<Integer> lineTypeList) {
        this.lineTypeList = lineTypeList;
    }

    public void setIsColorfulline(boolean colorful) {
        this.isColorfulline = colorful;
    }

    @Override
    protected List<DriveStep> getSteps() {
        // The steps come straight from the path on every call, so addToMap, getStepPoints and
        // zoomToSpan all walk the same list.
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
        // Reads isColorfulline at draw time; a step without traffic reports still falls back to
        // one line over its own points.
        addDriveStepLine(step, points, isColorfulline);
    }

    @Override
    protected void addAfterSteps() {
        if (throughPointList != null) {
            for (int i = 0; i < throughPointList.size(); i++) {
                // A missing list, a shorter list or any non-zero type all give a down icon. With
                // types [0, 1] and three way points, the icons are up, down, down.
                boolean isUp = lineTypeList != null && i < lineTypeList.size() && lineTypeList.get(i) == 0;
                addMarker(new MarkerOptions().position(toLatLng(throughPointList.get(i)))
                        .icon(BitmapDescriptorFactory.fromResource(isUp ? R.mipmap.img_site_up : R.mipmap.img_site_down)));
            }
        }
    }
}
