package com.weltevia.driver.code.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * "Slide right to confirm" control. The top-most child (the last one added) is the thumb: it can
 * be dragged horizontally inside this layout. Let go past half of the track and the listener's
 * onReleased runs; either way the thumb slides back to where it started.
 */
public class SlideRightViewDragHelper extends FrameLayout {
    private final ViewDragHelper dragHelper;
    private OnReleasedListener onReleasedListener;
    private int thumbStartLeft;

    public interface OnReleasedListener {
        void onReleased();
    }

    public SlideRightViewDragHelper(Context context) {
        this(context, null);
    }

    public SlideRightViewDragHelper(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(@NonNull View child, int pointerId) {
                return getChildCount() > 0 && child == getChildAt(getChildCount() - 1);
            }

            @Override
            public void onViewCaptured(@NonNull View capturedChild, int activePointerId) {
                // A thumb caught while still sliding back keeps its recorded start.
                if (dragHelper.getViewDragState() != ViewDragHelper.STATE_SETTLING) {
                    thumbStartLeft = capturedChild.getLeft();
                }
            }

            @Override
            public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
                // The thumb moves only right of its start and stays inside the padding.
                int max = getWidth() - getPaddingRight() - child.getWidth();
                return Math.max(thumbStartLeft, Math.min(left, max));
            }

            @Override
            public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
                return child.getTop();
            }

            @Override
            public int getViewHorizontalDragRange(@NonNull View child) {
                return getWidth() - child.getWidth();
            }

            @Override
            public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
                int max = getWidth() - getPaddingRight() - releasedChild.getWidth();
                boolean passedHalf = releasedChild.getLeft() - thumbStartLeft > (max - thumbStartLeft) / 2;
                dragHelper.settleCapturedViewAt(thumbStartLeft, releasedChild.getTop());
                ViewCompat.postInvalidateOnAnimation(SlideRightViewDragHelper.this);
                if (passedHalf && onReleasedListener != null) {
                    onReleasedListener.onReleased();
                }
            }
        });
    }

    public void setOnReleasedListener(OnReleasedListener onReleasedListener) {
        this.onReleasedListener = onReleasedListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}
