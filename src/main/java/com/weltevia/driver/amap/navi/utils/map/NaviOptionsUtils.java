/*
 * Configuration helpers for AMap navigation. One adjusts an existing view options object and
 * returns it. The others build standalone values for icon types and for a single-colour route
 * overlay.
 */
package com.weltevia.driver.amap.navi.utils.map;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.model.RouteOverlayOptions;

/**
 * Shared settings for the navigation views of the bus screens.
 */
public class NaviOptionsUtils {

    /**
     * The screens draw the route themselves (SimpleRouteView) and show guidance in their own
     * views, so the navigation view neither draws the route nor shows its own panels.
     */
    public static AMapNaviViewOptions configureOptions(Context context, AMapNaviViewOptions options) {
        // Changes the given object in place and returns it; the caller still has to pass the
        // result to setViewOptions.
        options.setAutoDrawRoute(false);
        options.setLayoutVisible(false);
        return options;
    }

    /**
     * The turn icon is set from NaviInfo's bitmap on every update, so no icon set of our own is
     * given to the turn views.
     */
    public static int[] getCustomIconTypes() {
        // Returns a new empty array on every call.
        return new int[0];
    }

    /**
     * One solid line colour whatever the traffic, 10 dp wide, with white turn arrows.
     */
    public static RouteOverlayOptions solidColorOptions(Resources resources) {
        RouteOverlayOptions options = new RouteOverlayOptions();
        // The width is in pixels, scaled by density: at density 3 the line is 30 px wide.
        options.setLineWidth(10 * resources.getDisplayMetrics().density);
        // The same colour literal that RouteOverlay uses for COLOR_DEFAULT.
        options.setRouteColor(Color.parseColor("#1499FF"));
        options.setArrowColor(Color.WHITE);
        return options;
    }
}
