package com.weltevia.driver.code.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * NestedScrollView whose descendants tagged "sticky" (android:tag="sticky") stay pinned to the
 * top once scrolled past: the last such view above the scroll position is shifted down by the
 * scrolled distance and drawn above its siblings. It also serves as the bottom sheet of the
 * chartered order page.
 */
public class StickyScrollView extends NestedScrollView {
    private static final String STICKY_TAG = "sticky";
    private final List<View> stickyViews = new ArrayList<>();

    public StickyScrollView(Context context) {
        this(context, null);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        stickyViews.clear();
        if (getChildCount() > 0) {
            findStickyViews(getChildAt(0));
        }
        updateSticky();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateSticky();
    }

    private void findStickyViews(View view) {
        if (STICKY_TAG.equals(view.getTag())) {
            stickyViews.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                findStickyViews(group.getChildAt(i));
            }
        }
    }

    private void updateSticky() {
        int scrollY = getScrollY();
        View pinned = null;
        for (View view : stickyViews) {
            if (topInContent(view) <= scrollY) {
                pinned = view;
            }
        }
        for (View view : stickyViews) {
            if (view == pinned) {
                view.setTranslationY(scrollY - topInContent(view));
                view.setTranslationZ(1);
            } else {
                view.setTranslationY(0);
                view.setTranslationZ(0);
            }
        }
    }

    /**
     * Top of the view measured from the top of the scrolled content, ignoring its translation.
     */
    private int topInContent(View view) {
        int top = view.getTop();
        View parent = (View) view.getParent();
        while (parent != null && parent != this) {
            top += parent.getTop();
            parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
        }
        return top;
    }
}
