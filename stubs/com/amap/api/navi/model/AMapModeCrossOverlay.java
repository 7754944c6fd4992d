// Stand-in for the model-package AMapModeCrossOverlay of AMap navigation (renderer not served): the same as the view-package one.
package com.amap.api.navi.model;

import android.content.Context;

import com.amap.api.maps.AMap;

public class AMapModeCrossOverlay extends com.amap.api.navi.view.AMapModeCrossOverlay {
    public AMapModeCrossOverlay(Context context, AMap map) {
        super(context, map);
    }
}
