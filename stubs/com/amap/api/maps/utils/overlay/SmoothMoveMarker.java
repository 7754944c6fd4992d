// Stand-in for AMap's SmoothMoveMarker (renderer not served): a marker of its own moved through its points on the clock.
package com.amap.api.maps.utils.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.List;

public class SmoothMoveMarker {
    public interface MoveListener {
        void move(double distance);
    }

    private final Marker marker;
    private final MovingPointOverlay overlay;

    public SmoothMoveMarker(AMap map) {
        marker = map.addMarker(new MarkerOptions());
        overlay = new MovingPointOverlay(map, marker);
    }

    public Marker getMarker() {
        return marker;
    }

    public void setDescriptor(BitmapDescriptor descriptor) {
        marker.getOptions().icon(descriptor);
    }

    public void setPoints(List<LatLng> points) {
        overlay.setPoints(points);
    }

    public void setTotalDuration(int seconds) {
        overlay.setTotalDuration(seconds);
    }

    public void setMoveListener(final MoveListener listener) {
        overlay.setMoveListener(listener == null ? null : new MovingPointOverlay.MoveListener() {
            @Override
            public void move(double distance) {
                listener.move(distance);
            }
        });
    }

    public void startSmoothMove() {
        overlay.startSmoothMove();
    }

    public void destroy() {
        overlay.destroy();
    }
}
