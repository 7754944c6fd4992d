// Stand-in for AMap's AlphaAnimation (SDK not served): fades a marker from one alpha to another.
package com.amap.api.maps.model.animation;

import com.amap.api.maps.model.Marker;

public class AlphaAnimation extends Animation {
    private final float fromAlpha;
    private final float toAlpha;

    public AlphaAnimation(float fromAlpha, float toAlpha) {
        this.fromAlpha = fromAlpha;
        this.toAlpha = toAlpha;
    }

    @Override
    public void applyEndTo(Marker marker) {
        marker.setAlpha(toAlpha);
    }
}
