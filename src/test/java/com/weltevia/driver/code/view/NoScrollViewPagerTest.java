/*
 * Checks NoScrollViewPager with scrolling left off: a down event is not intercepted from the
 * children, yet the pager's own onTouchEvent still consumes it.
 */
package com.weltevia.driver.code.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The exam pages are turned by its buttons, not by a swipe, until setScroll(true). */
@RunWith(RobolectricTestRunner.class)
public class NoScrollViewPagerTest {

    @Test
    public void swipeIsTakenButNotInterceptedUntilEnabled() {
        // The pager is built straight from the application context with no layout, and setScroll
        // is never called, so the default holds.
        NoScrollViewPager pager = new NoScrollViewPager(RuntimeEnvironment.getApplication());
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0);
        assertFalse(pager.onInterceptTouchEvent(down));
        assertTrue(pager.onTouchEvent(down));
    }
}
