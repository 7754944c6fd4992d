/*
 * A ViewPager whose finger-swipe paging stays off until setScroll(true) is called; while it is
 * off, the two touch overrides keep gestures away from the pager's drag logic, so pages change
 * only through code.
 */
package com.weltevia.driver.code.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {
    private boolean isScroll = false;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isScroll) {
            return super.onInterceptTouchEvent(ev);
        } else {
            // Returning false leaves every gesture with the child views, so taps on page content
            // still work while swiping is disabled.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isScroll) {
            return super.onTouchEvent(ev);
        } else {
            // Consuming the event without calling super stops the pager from starting a drag on
            // touches that no child took.
            return true;
        }
    }

    /**
     * 设置其是否可以左右滑动
     */
    public void setScroll(boolean flag) {
        this.isScroll = flag;
    }
}
