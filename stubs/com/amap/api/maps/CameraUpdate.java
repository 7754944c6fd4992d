// Stand-in for AMap's CameraUpdate (SDK not served): one change of the camera, applied by the stand-in AMap.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;
    final float tilt;
    final float bearing;
    final LatLngBounds bounds;

    /**
     * A NaN zoom, tilt or bearing and a null target keep what the camera has.
     */
    CameraUpdate(LatLng target, float zoom, float tilt, float bearing, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
        this.bounds = bounds;
    }
}
