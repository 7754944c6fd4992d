/*
 * Immutable pairing of an Android View with the map position it belongs to, both set once in the
 * constructor and only read afterwards.
 */
package com.weltevia.driver.code.ui.function.gpsmodel.bean;

import android.view.View;

import com.amap.api.maps.model.LatLng;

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
