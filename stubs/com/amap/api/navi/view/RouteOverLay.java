// Stand-in for AMap navigation's RouteOverLay (renderer not served): puts a planned route on the stand-in AMap as lines and markers.
package com.amap.api.navi.view;

import android.content.Context;
import android.util.Pair;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.RouteOverlayOptions;

import java.util.ArrayList;
import java.util.List;

public class RouteOverLay {
    private final AMap map;
    private final AMapNaviPath path;
    private RouteOverlayOptions options = new RouteOverlayOptions();
    private boolean startMarkerShown = true;
    private boolean endMarkerShown = true;
    private boolean viaMarkerShown = true;
    private boolean lightsVisible = true;
    private boolean trafficLine = true;
    private boolean routeStartShown = true;
    private boolean routeEndShown = true;
    private boolean added;
    private final List<Polyline> lines = new ArrayList<>();
    private final List<Marker> markers = new ArrayList<>();
    private Polyline arrow;

    public RouteOverLay(AMap map, AMapNaviPath path, Context context) {
        this.map = map;
        this.path = path;
    }

    public void setRouteOverlayOptions(RouteOverlayOptions options) {
        this.options = options;
    }

    public void showStartMarker(boolean shown) {
        startMarkerShown = shown;
    }

    public void showEndMarker(boolean shown) {
        endMarkerShown = shown;
    }

    /**
     * The via-marker, lights, traffic-line and route start and end flags are stored but never
     * read, so unlike the SDK's overlay they change nothing that is drawn.
     */
    public void showViaMarker(boolean shown) {
        viaMarkerShown = shown;
    }

    public void setLightsVisible(boolean visible) {
        lightsVisible = visible;
    }

    public void setTrafficLine(boolean shown) {
        trafficLine = shown;
    }

    public void showRouteStart(boolean shown) {
        routeStartShown = shown;
    }

    public void showRouteEnd(boolean shown) {
        routeEndShown = shown;
    }

    /**
     * Only one plain line in the route colour plus start and end markers is drawn, whereas the
     * SDK's overlay also draws traffic colouring, traffic lights and via markers.
     */
    public void addToMap() {
        removeFromMap();
        List<LatLng> points = toLatLngs(path.getCoordList());
        if (points.isEmpty()) return;
        added = true;
        lines.add(map.addPolyline(new PolylineOptions().addAll(points)
                .width(options.getLineWidth()).color(options.getRouteColor())));
        if (startMarkerShown) {
            markers.add(map.addMarker(new MarkerOptions().position(points.get(0))));
        }
        if (endMarkerShown) {
            markers.add(map.addMarker(new MarkerOptions().position(points.get(points.size() - 1))));
        }
    }

    public void removeFromMap() {
        for (Polyline line : lines) {
            line.remove();
        }
        lines.clear();
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        if (arrow != null) {
            arrow.remove();
            arrow = null;
        }
        added = false;
    }

    /**
     * Splits the drawn route at the point nearest the position: the part behind is drawn in the
     * passed colour, the part ahead in the route colour.
     */
    public void updatePolyline(AMapNaviLocation location) {
        if (!added || location == null || location.getCoord() == null) return;
        List<LatLng> points = toLatLngs(path.getCoordList());
        if (points.size() < 2) return;
        LatLng here = new LatLng(location.getCoord().getLatitude(), location.getCoord().getLongitude());
        Pair<Integer, LatLng> nearest = SpatialRelationUtil.calShortestDistancePoint(points, here);
        List<LatLng> passed = new ArrayList<>(points.subList(0, nearest.first + 1));
        passed.add(nearest.second);
        List<LatLng> ahead = new ArrayList<>();
        ahead.add(nearest.second);
        ahead.addAll(points.subList(nearest.first + 1, points.size()));
        for (Polyline line : lines) {
            line.remove();
        }
        lines.clear();
        lines.add(map.addPolyline(new PolylineOptions().addAll(passed)
                .width(options.getLineWidth()).color(options.getPassedRouteColor())));
        lines.add(map.addPolyline(new PolylineOptions().addAll(ahead)
                .width(options.getLineWidth()).color(options.getRouteColor())));
    }

    /**
     * The points of the given step of the route; empty when the route has no such step.
     */
    public List<NaviLatLng> getArrowPoints(int step) {
        List<AMapNaviStep> steps = path.getSteps();
        if (step < 0 || step >= steps.size()) return new ArrayList<>();
        return steps.get(step).getCoords();
    }

    /**
     * The arrow is a plain polyline half the line width in the arrow colour, not the SDK's arrow
     * shape with a head.
     */
    public void drawArrow(List<NaviLatLng> points) {
        if (arrow != null) {
            arrow.remove();
            arrow = null;
        }
        if (!added || points == null || points.size() < 2) return;
        arrow = map.addPolyline(new PolylineOptions().addAll(toLatLngs(points))
                .width(options.getLineWidth() / 2).color(options.getArrowColor()));
    }

    private static List<LatLng> toLatLngs(List<NaviLatLng> coords) {
        List<LatLng> points = new ArrayList<>();
        for (NaviLatLng coord : coords) {
            points.add(new LatLng(coord.getLatitude(), coord.getLongitude()));
        }
        return points;
    }
}
