// Stand-in for AgentWeb's NestedScrollAgentWebView (not served): a WebView that passes its vertical drags to a nested-scrolling parent (a CoordinatorLayout or NestedScrollView) before and after scrolling itself.
package com.just.agentweb;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

public class NestedScrollAgentWebView extends WebView {
    private final int[] consumed = new int[2];
    private final int[] offset = new int[2];
    private int lastY;
    /** How far the parent has moved this view during the current drag. */
    private int nestedOffsetY;

    public NestedScrollAgentWebView(Context context) {
        this(context, null);
    }

    public NestedScrollAgentWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            nestedOffsetY = 0;
        }
        // The event is given to the WebView in the place it had before the parent moved it.
        MotionEvent moved = MotionEvent.obtain(event);
        moved.offsetLocation(0, nestedOffsetY);
        int y = (int) event.getY();
        boolean handled;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                startNestedScroll(View.SCROLL_AXIS_VERTICAL);
                handled = super.onTouchEvent(moved);
                break;
            case MotionEvent.ACTION_MOVE:
                int dy = lastY - y;
                if (dispatchNestedPreScroll(0, dy, consumed, offset)) {
                    dy -= consumed[1];
                    moved.offsetLocation(0, offset[1]);
                    nestedOffsetY += offset[1];
                }
                lastY = y - offset[1];
                int oldScrollY = getScrollY();
                handled = super.onTouchEvent(moved);
                int scrolled = getScrollY() - oldScrollY;
                if (dispatchNestedScroll(0, scrolled, 0, dy - scrolled, offset)) {
                    nestedOffsetY += offset[1];
                    lastY -= offset[1];
                }
                break;
            default:
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    stopNestedScroll();
                }
                handled = super.onTouchEvent(moved);
                break;
        }
        moved.recycle();
        return handled;
    }
}
