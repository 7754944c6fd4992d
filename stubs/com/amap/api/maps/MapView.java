// Stand-in for AMap's MapView (renderer not served): a plain view that keeps its AMap and holds its markers' views and info window.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private AMap map;

    public MapView(Context context) {
        super(context);
        // The map's drawing surface, child 0 as in the SDK; nothing is drawn on it.
        addView(new View(context));
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The map's drawing surface, child 0 as in the SDK; nothing is drawn on it.
        addView(new View(context));
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The map's drawing surface, child 0 as in the SDK; nothing is drawn on it.
        addView(new View(context));
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(getContext(), this);
        }
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        getMap().notifyLoaded();
    }

    /**
     * These three are empty here, unlike AMap's map view, which resumes, pauses and saves its map
     * in them.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        if (map != null) map.destroy();
    }
}
