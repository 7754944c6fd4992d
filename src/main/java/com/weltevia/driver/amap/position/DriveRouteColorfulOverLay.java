package com.weltevia.driver.amap.position;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.weltevia.driver.amap.driveroute.overlay.DriveRouteOverlay;

import java.util.List;

/**
 * Draws a searched drive path: the line of each step, coloured by traffic when asked, start and
 * end markers, and optionally markers at the way points and at each step.
 */
public class DriveRouteColorfulOverLay extends DriveRouteOverlay {
    private boolean throughPointIconVisible = true;

    public DriveRouteColorfulOverLay(AMap aMap, DrivePath path, LatLonPoint start, LatLonPoint end, List<LatLonPoint> throughPointList) {
        super(aMap, path, start, end, throughPointList);
    }

    public void setThroughPointIconVisibility(boolean visible) {
        this.throughPointIconVisible = visible;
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
