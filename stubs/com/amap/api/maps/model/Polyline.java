// Stand-in for AMap's Polyline (SDK not served): a line kept in the stand-in AMap; nothing is drawn.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Polyline {
    private final PolylineOptions options;
    private final Collection<Polyline> holder;

    /**
     * holder is the map's list of lines, which remove() takes this line out of.
     */
    public Polyline(PolylineOptions options, Collection<Polyline> holder) {
        this.options = options;
        this.holder = holder;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(options.points);
    }

    public void setPoints(List<LatLng> points) {
        options.points.clear();
        options.points.addAll(points);
    }

    public void setVisible(boolean visible) {
        options.visible = visible;
    }

    public boolean isVisible() {
        return options.visible;
    }

    public void remove() {
        holder.remove(this);
    }
}
