/*
 * Immutable, serializable description of one navigation request, built only through Builder. The
 * constructor copies every NaviLatLng into a two-element array of latitude then longitude. The
 * getters make new NaviLatLng objects from those arrays on each call, so callers never share the
 * stored values. A missing start or end is kept as null, and missing way points as an empty list.
 */
package com.weltevia.driver.amap.navi.data;

import com.amap.api.navi.model.NaviLatLng;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What a navigation fragment plans: start, way points and end, and whether it drives the route
 * in emulation. Points are kept as plain numbers so the data can travel in fragment arguments.
 */
public class NaviActionData implements Serializable {
    private final boolean emulatorNavi;
    private final double[] start;
    private final double[] end;
    /**
     * Never null; empty when the builder was given no way points.
     */
    private final List<double[]> throughs;

    /**
     * The builder's values are read once, here. Later changes to the builder or to its way point
     * list do not reach this object.
     */
    private NaviActionData(Builder builder, NaviLatLng end) {
        this.emulatorNavi = builder.emulatorNavi;
        this.start = toArray(builder.startLatlng);
        this.end = toArray(end);
        this.throughs = new ArrayList<>();
        if (builder.throughsLatlng != null) {
            for (NaviLatLng latLng : builder.throughsLatlng) {
                throughs.add(toArray(latLng));
            }
        }
    }

    public boolean isEmulatorNavi() {
        return emulatorNavi;
    }

    /**
     * Null when no start was given; the fragment then starts from the device position.
     */
    public NaviLatLng getStartLatlng() {
        return toLatLng(start);
    }

    public NaviLatLng getEndLatlng() {
        return toLatLng(end);
    }

    /**
     * Builds a new list on every call, empty when there are no way points. BaseNaviFragment then
     * requests a route without way points.
     */
    public List<NaviLatLng> getThroughsLatlng() {
        List<NaviLatLng> list = new ArrayList<>();
        for (double[] point : throughs) {
            list.add(toLatLng(point));
        }
        return list;
    }

    private static double[] toArray(NaviLatLng latLng) {
        // Index 0 is latitude and index 1 is longitude; toLatLng reads them back in the same
        // order.
        return latLng == null ? null : new double[]{latLng.getLatitude(), latLng.getLongitude()};
    }

    private static NaviLatLng toLatLng(double[] point) {
        return point == null ? null : new NaviLatLng(point[0], point[1]);
    }

    public static class Builder {
        private boolean emulatorNavi;
        private NaviLatLng startLatlng;
        private List<NaviLatLng> throughsLatlng;

        public Builder setEmulatorNavi(boolean emulatorNavi) {
            this.emulatorNavi = emulatorNavi;
            return this;
        }

        public Builder setStartLatlng(NaviLatLng startLatlng) {
            this.startLatlng = startLatlng;
            return this;
        }

        public Builder setThroughsLatlng(List<NaviLatLng> throughsLatlng) {
            this.throughsLatlng = throughsLatlng;
            return this;
        }

        /**
         * The end is not checked; a null end makes getEndLatlng return null.
         */
        public NaviActionData build(NaviLatLng endLatlng) {
            return new NaviActionData(this, endLatlng);
        }
    }
}
