// Stand-in for AMap's TranslateAnimation (SDK not served): moves a marker to a target point.
package com.amap.api.maps.model.animation;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

public class TranslateAnimation extends Animation {
    private final LatLng target;

    public TranslateAnimation(LatLng target) {
        this.target = target;
    }

    @Override
    public void applyEndTo(Marker marker) {
        marker.setPosition(target);
    }
}
