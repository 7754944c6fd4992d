// Stand-in for AMap's SpatialRelationUtil (SDK not served): the point of a line nearest to a given point.
package com.amap.api.maps.utils;

import android.util.Pair;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.List;

public class SpatialRelationUtil {
    /**
     * Returns the index of the segment start and the nearest point on that segment. The projection
     * is done on a local flat plane, which is exact enough over the short segments of a route.
     */
    public static Pair<Integer, LatLng> calShortestDistancePoint(List<LatLng> points, LatLng point) {
        if (points == null || points.isEmpty() || point == null) return null;
        if (points.size() == 1) return new Pair<>(0, points.get(0));
        double cos = Math.cos(Math.toRadians(point.latitude));
        int bestIndex = 0;
        LatLng best = points.get(0);
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < points.size() - 1; i++) {
            LatLng a = points.get(i);
            LatLng b = points.get(i + 1);
            double ax = a.longitude * cos, ay = a.latitude;
            double dx = b.longitude * cos - ax, dy = b.latitude - ay;
            double px = point.longitude * cos - ax, py = point.latitude - ay;
            double len2 = dx * dx + dy * dy;
            double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, (px * dx + py * dy) / len2));
            LatLng projected = new LatLng(a.latitude + t * (b.latitude - a.latitude), a.longitude + t * (b.longitude - a.longitude));
            float distance = AMapUtils.calculateLineDistance(point, projected);
            if (distance < bestDistance) {
                bestDistance = distance;
                bestIndex = i;
                best = projected;
            }
        }
        return new Pair<>(bestIndex, best);
    }
}
