/*
 * Fixed AMap coordinates for a route's start and end points, given as latitude then longitude.
 */
package com.weltevia.driver.amap.navi.test;

import com.amap.api.maps.model.LatLng;

public class TestConstant {
    public final static LatLng start = new LatLng(32.079962, 118.883272);//开始经纬度
    public final static LatLng end = new LatLng(32.087711, 118.733535);//终点经纬度
}
