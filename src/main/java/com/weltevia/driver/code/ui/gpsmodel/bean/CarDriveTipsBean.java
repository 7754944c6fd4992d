/*
 * Pairs an Android view with the map coordinate it belongs to; both references are final and fixed
 * at construction.
 */
package com.weltevia.driver.code.ui.gpsmodel.bean;

import android.view.View;

import com.amap.api.maps.model.LatLng;

/**
 * 车辆移动信息显示布局及其坐标
 */
public class CarDriveTipsBean {
    private final View view;
    private final LatLng latLng;

    public CarDriveTipsBean(View view, LatLng latLng) {
        this.view = view;
        this.latLng = latLng;
    }

    public View getView() {
        return view;
    }

    public LatLng getLatLng() {
        return latLng;
    }

}
