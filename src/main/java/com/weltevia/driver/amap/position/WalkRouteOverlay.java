package com.weltevia.driver.amap.position;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;
import com.weltevia.driver.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a searched walk path: one line through all steps, start and end markers, and optionally a
 * marker at each step with the step's instruction as title.
 */
public class WalkRouteOverlay {
    private static final float LINE_WIDTH = 18f;
    private static final int COLOR_WALK = Color.parseColor("#1499FF");

    private final Context context;
    private final AMap aMap;
    private final WalkPath walkPath;
    private final LatLonPoint startPoint;
    private final LatLonPoint endPoint;
    private boolean nodeIconVisible = true;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();

    public WalkRouteOverlay(Context context, AMap aMap, WalkPath path, LatLonPoint start, LatLonPoint end) {
        this.context = context;
        this.aMap = aMap;
        this.walkPath = path;
        this.startPoint = start;
        this.endPoint = end;
    }

    public void setNodeIconVisibility(boolean visible) {
        this.nodeIconVisible = visible;
    }

    public void addToMap() {
        List<LatLng> line = new ArrayList<>();
        for (WalkStep step : walkPath.getSteps()) {
            List<LatLonPoint> points = step.getPolyline();
            if (points == null || points.isEmpty()) {
                continue;
            }
            if (nodeIconVisible) {
                markers.add(aMap.addMarker(new MarkerOptions().position(toLatLng(points.get(0)))
                        .title(step.getInstruction()).anchor(0.5f, 0.5f)));
            }
            for (LatLonPoint point : points) {
                line.add(toLatLng(point));
            }
        }
        if (line.size() >= 2) {
            polylines.add(aMap.addPolyline(new PolylineOptions().addAll(line).width(LINE_WIDTH).color(COLOR_WALK)));
        }
        if (startPoint != null) {
            markers.add(aMap.addMarker(new MarkerOptions().position(toLatLng(startPoint))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.start))));
        }
        if (endPoint != null) {
            markers.add(aMap.addMarker(new MarkerOptions().position(toLatLng(endPoint))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.end))));
        }
    }

    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        for (Polyline polyline : polylines) {
            polyline.remove();
        }
        polylines.clear();
    }

    /**
     * Moves the camera so start, end and the whole line are in view.
     */
    public void zoomToSpan() {
        List<LatLonPoint> all = new ArrayList<>();
        if (startPoint != null) all.add(startPoint);
        if (endPoint != null) all.add(endPoint);
        for (WalkStep step : walkPath.getSteps()) {
            if (step.getPolyline() != null) all.addAll(step.getPolyline());
        }
        if (all.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLonPoint point : all) {
            builder.include(toLatLng(point));
        }
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
