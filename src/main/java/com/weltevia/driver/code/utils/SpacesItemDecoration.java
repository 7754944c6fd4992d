/*
 * Item decoration that gives every list row the same top gap.
 */
package com.weltevia.driver.code.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts space pixels above every item, the first included, so the cards of a list stand apart and
 * clear of the header above them. The other sides stay zero.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Used as pixels; a dp value must be converted before it is passed in.
     */
    private int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        outRect.top = space;
    }
}
