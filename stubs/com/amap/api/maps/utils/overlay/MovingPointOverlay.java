// Stand-in for AMap's MovingPointOverlay (renderer not served): moves a marker through its points on the clock and reports each point reached.
package com.amap.api.maps.utils.overlay;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class MovingPointOverlay {
    public interface MoveListener {
        /**
         * Called as each point is reached, with the distance in metres still to go; 0 at the last.
         */
        void move(double distance);
    }

    private final Marker marker;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<LatLng> points = new ArrayList<>();
    private int nextIndex = 1;
    private LatLng position;
    private long totalDurationMs = 10000;
    private boolean moving;
    private boolean visible = true;
    private MoveListener moveListener;
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (!moving || nextIndex >= points.size()) {
                moving = false;
                return;
            }
            // The marker jumps to each point once that segment's share of the total time is up;
            // the real overlay glides it smoothly between points.
            setPosition(points.get(nextIndex));
            nextIndex++;
            if (nextIndex >= points.size()) moving = false;
            double remaining = remainingDistance();
            if (moveListener != null) moveListener.move(remaining);
            if (moving) scheduleNext();
        }
    };

    public MovingPointOverlay(AMap map, Marker marker) {
        this.marker = marker;
    }

    public void setPoints(List<LatLng> list) {
        stopMove();
        points.clear();
        nextIndex = 1;
        if (list != null && !list.isEmpty()) {
            points.addAll(list);
            setPosition(points.get(0));
        }
    }

    public void resetIndex() {
        nextIndex = 1;
    }

    /**
     * The time that a whole pass through the points takes, in seconds.
     */
    public void setTotalDuration(int seconds) {
        totalDurationMs = seconds * 1000L;
    }

    public void setMoveListener(MoveListener listener) {
        moveListener = listener;
    }

    public void startSmoothMove() {
        if (moving || nextIndex >= points.size()) return;
        moving = true;
        scheduleNext();
    }

    public void stopMove() {
        moving = false;
        handler.removeCallbacks(step);
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng latLng) {
        position = latLng;
        if (latLng != null) marker.setPosition(latLng);
    }

    public void setVisible(boolean visible) {
        // The flag is only stored and the marker is left as it was; in the real overlay this shows
        // or hides the moving marker.
        this.visible = visible;
    }

    public void destroy() {
        stopMove();
        points.clear();
        moveListener = null;
        marker.destroy();
    }

    private void scheduleNext() {
        double total = 0;
        for (int i = 1; i < points.size(); i++) {
            total += AMapUtils.calculateLineDistance(points.get(i - 1), points.get(i));
        }
        LatLng from = position != null ? position : points.get(nextIndex - 1);
        double segment = AMapUtils.calculateLineDistance(from, points.get(nextIndex));
        long delay = total > 0 ? Math.round(totalDurationMs * segment / total) : totalDurationMs / Math.max(1, points.size() - 1);
        handler.removeCallbacks(step);
        handler.postDelayed(step, delay);
    }

    private double remainingDistance() {
        double remaining = 0;
        LatLng from = position;
        for (int i = nextIndex; i < points.size(); i++) {
            remaining += AMapUtils.calculateLineDistance(from, points.get(i));
            from = points.get(i);
        }
        return remaining;
    }
}
