/*
 * Template for drawing a route's steps on an AMap and taking the drawing off again. addToMap walks
 * the subclass's steps and skips any without points. For each remaining step it puts an optional
 * instruction marker at the first point and lets the subclass draw the line. It then calls
 * addAfterSteps and finally adds the start and end markers, so those two are added last. Every
 * marker and polyline goes through addMarker or addLine, which record it, and removeFromMap
 * removes exactly the recorded items. zoomToSpan builds its bounds from the same step points,
 * without touching the map objects.
 */
package com.weltevia.driver.amap.driveroute.overlay;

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
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.TMC;
import com.weltevia.driver.R;

import java.util.ArrayList;
import java.util.List;

/**
 * What the route overlays share: a marker at each step with the step's instruction as title (when
 * node icons are visible), start and end markers, taking all they drew off the map again, and the
 * camera move that brings the route into view. A subclass names its path's steps and draws their
 * lines and whatever goes between the steps and the start and end markers.
 */
public abstract class RouteOverlay<S> {
    /**
     * Width passed to every polyline this class draws.
     */
    private static final float LINE_WIDTH = 18f;
    /**
     * Line colour for steps drawn without traffic parts, and for traffic states that trafficColor
     * does not list.
     */
    protected static final int COLOR_DEFAULT = Color.parseColor("#1499FF");

    protected final AMap aMap;
    private final LatLonPoint startPoint;
    private final LatLonPoint endPoint;
    protected final List<LatLonPoint> throughPointList;
    private boolean nodeIconVisible = true;
    /**
     * Everything this overlay put on the map. removeFromMap relies on these lists, so a marker or
     * line added directly through aMap would stay behind.
     */
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();

    protected RouteOverlay(AMap aMap, LatLonPoint start, LatLonPoint end, List<LatLonPoint> throughPointList) {
        this.aMap = aMap;
        this.startPoint = start;
        this.endPoint = end;
        this.throughPointList = throughPointList;
    }

    public void setNodeIconVisibility(boolean visible) {
        this.nodeIconVisible = visible;
    }

    protected abstract List<S> getSteps();

    protected abstract List<LatLonPoint> getPolyline(S step);

    protected abstract String getInstruction(S step);

    /**
     * Draws the line of one step that has points.
     */
    protected abstract void addStepLine(S step, List<LatLonPoint> points);

    /**
     * Draws what comes after the steps and before the start and end markers.
     */
    protected abstract void addAfterSteps();

    /**
     * Each call adds a fresh set of markers and lines, so calling it twice without removeFromMap
     * in between draws the route twice.
     */
    public void addToMap() {
        for (S step : getSteps()) {
            List<LatLonPoint> points = getPolyline(step);
            // A step with no points gets neither a marker nor a line, which also keeps
            // points.get(0) below from failing.
            if (points == null || points.isEmpty()) {
                continue;
            }
            if (nodeIconVisible) {
                addMarker(new MarkerOptions().position(toLatLng(points.get(0)))
                        .title(getInstruction(step)).anchor(0.5f, 0.5f));
            }
            addStepLine(step, points);
        }
        // Runs after all step lines and markers, so subclass items come between the steps and the
        // start and end markers.
        addAfterSteps();
        if (startPoint != null) {
            addMarker(new MarkerOptions().position(toLatLng(startPoint))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.start)));
        }
        if (endPoint != null) {
            addMarker(new MarkerOptions().position(toLatLng(endPoint))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.end)));
        }
    }

    /**
     * Clearing after removal makes a second call do nothing and lets a later addToMap start from
     * empty lists.
     */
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
     * Moves the camera so start, end, way points and the whole line are in view.
     */
    public void zoomToSpan() {
        List<LatLonPoint> all = new ArrayList<>();
        if (startPoint != null) all.add(startPoint);
        if (endPoint != null) all.add(endPoint);
        if (throughPointList != null) all.addAll(throughPointList);
        // Step points come from getPolyline, not from traffic parts, so the bounds cover the same
        // line whether it was drawn coloured or not.
        all.addAll(getStepPoints());
        // With no points at all the camera stays where it is.
        if (all.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLonPoint point : all) {
            builder.include(toLatLng(point));
        }
        // 100 is the padding in pixels kept between the bounds and the map edges; the move is
        // animated.
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
    }

    /**
     * The points of all steps, in order.
     */
    protected List<LatLonPoint> getStepPoints() {
        List<LatLonPoint> all = new ArrayList<>();
        for (S step : getSteps()) {
            List<LatLonPoint> points = getPolyline(step);
            // A null step polyline is skipped rather than failing.
            if (points != null) all.addAll(points);
        }
        return all;
    }

    protected void addMarker(MarkerOptions options) {
        // The marker the map returns is kept so that removeFromMap can take it off later.
        markers.add(aMap.addMarker(options));
    }

    protected void addLine(List<LatLonPoint> points, int color) {
        // A null list or a single point cannot make a line, so nothing is drawn or recorded.
        if (points == null || points.size() < 2) {
            return;
        }
        List<LatLng> latLngs = new ArrayList<>();
        for (LatLonPoint point : points) {
            latLngs.add(toLatLng(point));
        }
        polylines.add(aMap.addPolyline(new PolylineOptions().addAll(latLngs).width(LINE_WIDTH).color(color)));
    }

    /**
     * Draws a drive step: in parts coloured by the traffic the search reports when colourful and
     * reported, else as one line.
     */
    protected void addDriveStepLine(DriveStep step, List<LatLonPoint> points, boolean colorful) {
        // Traffic parts replace the step's own points entirely: a step reported in two parts
        // becomes two polylines. A part with fewer than two points is dropped by addLine.
        if (colorful && step.getTMCs() != null && !step.getTMCs().isEmpty()) {
            for (TMC tmc : step.getTMCs()) {
                addLine(tmc.getPolyline(), trafficColor(tmc.getStatus()));
            }
        } else {
            addLine(points, COLOR_DEFAULT);
        }
    }

    /**
     * Colours for the traffic states a drive search reports.
     */
    private static int trafficColor(String status) {
        // Matches the exact status text; a null or any other status gets COLOR_DEFAULT.
        if ("畅通".equals(status)) {
            return Color.parseColor("#00B514");
        } else if ("缓行".equals(status)) {
            return Color.parseColor("#FFB200");
        } else if ("拥堵".equals(status)) {
            return Color.parseColor("#FF4545");
        } else if ("严重拥堵".equals(status)) {
            return Color.parseColor("#A50000");
        }
        return COLOR_DEFAULT;
    }

    /**
     * Both types keep latitude first, so this is a field-by-field copy into the map's point type.
     */
    protected static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
