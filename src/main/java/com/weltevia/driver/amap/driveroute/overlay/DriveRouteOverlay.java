package com.weltevia.driver.amap.driveroute.overlay;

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
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.TMC;
import com.weltevia.driver.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a searched drive path on a map: the line of each step (coloured by traffic when asked),
 * start and end markers, a marker per way point chosen by its site type, and optionally a marker
 * at each step with the step's instruction as title.
 */
public class DriveRouteOverlay {
    private static final float LINE_WIDTH = 18f;
    private static final int COLOR_DEFAULT = Color.parseColor("#1499FF");

    private final Context mContext;
    private final AMap mAMap;
    private final DrivePath drivePath;
    private final LatLonPoint startPoint;
    private final LatLonPoint endPoint;
    private final List<LatLonPoint> throughPointList;
    private List<Integer> lineTypeList;
    private boolean nodeIconVisible = true;
    private boolean isColorfulline = true;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();

    public DriveRouteOverlay(Context context, AMap aMap, DrivePath path, LatLonPoint start, LatLonPoint end, List<LatLonPoint> throughPointList) {
        this.mContext = context;
        this.mAMap = aMap;
        this.drivePath = path;
        this.startPoint = start;
        this.endPoint = end;
        this.throughPointList = throughPointList;
    }

    /**
     * Site type per way point, in the same order: type 0 is an up site, any other a down site.
     */
    public void setLineTypeList(List<Integer> lineTypeList) {
        this.lineTypeList = lineTypeList;
    }

    public void setNodeIconVisibility(boolean visible) {
        this.nodeIconVisible = visible;
    }

    public void setIsColorfulline(boolean colorful) {
        this.isColorfulline = colorful;
    }

    public void addToMap() {
        for (DriveStep step : drivePath.getSteps()) {
            List<LatLonPoint> points = step.getPolyline();
            if (points == null || points.isEmpty()) {
                continue;
            }
            if (nodeIconVisible) {
                markers.add(mAMap.addMarker(new MarkerOptions().position(toLatLng(points.get(0)))
                        .title(step.getInstruction()).anchor(0.5f, 0.5f)));
            }
            if (isColorfulline && step.getTMCs() != null && !step.getTMCs().isEmpty()) {
                for (TMC tmc : step.getTMCs()) {
                    addLine(tmc.getPolyline(), trafficColor(tmc.getStatus()));
                }
            } else {
                addLine(points, COLOR_DEFAULT);
            }
        }
        if (throughPointList != null) {
            for (int i = 0; i < throughPointList.size(); i++) {
                boolean isUp = lineTypeList != null && i < lineTypeList.size() && lineTypeList.get(i) == 0;
                markers.add(mAMap.addMarker(new MarkerOptions().position(toLatLng(throughPointList.get(i)))
                        .icon(BitmapDescriptorFactory.fromResource(isUp ? R.mipmap.img_site_up : R.mipmap.img_site_down))));
            }
        }
        if (startPoint != null) {
            markers.add(mAMap.addMarker(new MarkerOptions().position(toLatLng(startPoint))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.start))));
        }
        if (endPoint != null) {
            markers.add(mAMap.addMarker(new MarkerOptions().position(toLatLng(endPoint))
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
     * Moves the camera so start, end, way points and the whole line are in view.
     */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        boolean hasPoint = false;
        List<LatLonPoint> all = new ArrayList<>();
        if (startPoint != null) all.add(startPoint);
        if (endPoint != null) all.add(endPoint);
        if (throughPointList != null) all.addAll(throughPointList);
        for (DriveStep step : drivePath.getSteps()) {
            if (step.getPolyline() != null) all.addAll(step.getPolyline());
        }
        for (LatLonPoint point : all) {
            builder.include(toLatLng(point));
            hasPoint = true;
        }
        if (hasPoint) {
            mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
        }
    }

    private void addLine(List<LatLonPoint> points, int color) {
        if (points == null || points.size() < 2) {
            return;
        }
        List<LatLng> latLngs = new ArrayList<>();
        for (LatLonPoint point : points) {
            latLngs.add(toLatLng(point));
        }
        polylines.add(mAMap.addPolyline(new PolylineOptions().addAll(latLngs).width(LINE_WIDTH).color(color)));
    }

    /**
     * Colours for the traffic states a drive search reports.
     */
    private static int trafficColor(String status) {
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

    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
