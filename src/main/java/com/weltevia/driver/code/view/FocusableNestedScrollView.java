/*
 * A NestedScrollView that, on a touch-down inside an EditText that is its first child, declines to
 * intercept the touch so the EditText receives it. All other touches fall through to the normal
 * scroll handling.
 */
package com.weltevia.driver.code.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import androidx.core.widget.NestedScrollView;

/**
 * A {@link NestedScrollView} that does not intercept touches which land on
 * an {@link EditText} placed as its first child.
 */
public class FocusableNestedScrollView extends NestedScrollView {
    public FocusableNestedScrollView(Context context) {
        super(context);
    }

    public FocusableNestedScrollView(Context context,
                                     AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusableNestedScrollView(Context context,
                                     AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getChildCount() > 0) {
                    if (getChildAt(0) instanceof EditText) {
                        EditText child = (EditText) getChildAt(0);
                        int[] location = new int[2];
                        child.getLocationOnScreen(location);
                        // Raw coordinates are screen-relative, which matches getLocationOnScreen.
                        // The checks are strict, so a touch exactly on the field's edge counts as
                        // outside.
                        int x = (int) event.getRawX();
                        int y = (int) event.getRawY();
                        if (x > location[0] && x < (location[0] + child.getWidth()) &&
                                y > location[1] && y < (location[1] + child.getHeight())) {
                            // Returning false on the down event keeps the field in charge of the
                            // gesture from the start.
                            return false;
                        }
                    }
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }
}
