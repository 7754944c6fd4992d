/*
 * Frame layout that, once given a NestedScrollView, stops that scroll view from taking over a
 * touch sequence from the start of each gesture until it ends.
 */
package com.weltevia.driver.code.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;

/**
 * Holds a map inside a scrolling page. While a finger is down on the map, the page's scroll view
 * is told not to take the gesture, so dragging moves the map and not the page.
 */
public class MapContainer extends FrameLayout {
    private NestedScrollView scrollView;

    public MapContainer(Context context) {
        this(context, null);
    }

    public MapContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollView(NestedScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Without a scroll view set, touches pass through unchanged.
        if (scrollView != null) {
            int action = ev.getActionMasked();
            // On DOWN the flag is raised, so moves on the map are not taken as page scrolling. UP
            // and CANCEL clear it, so the next gesture outside the map can scroll the page.
            if (action == MotionEvent.ACTION_DOWN) {
                scrollView.requestDisallowInterceptTouchEvent(true);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                scrollView.requestDisallowInterceptTouchEvent(false);
            }
        }
        // Never intercepts, so the map child still receives every event.
        return false;
    }
}
