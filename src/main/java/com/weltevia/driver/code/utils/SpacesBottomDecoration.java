/*
 * Adds a fixed gap of space pixels below every RecyclerView item, including the last one, and no
 * offset on the other sides.
 */
package com.weltevia.driver.code.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesBottomDecoration extends RecyclerView.ItemDecoration
{

    /**
     * Gap size in pixels, fixed at construction.
     */
    private int space;

    public SpacesBottomDecoration(int space)
    {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        //仅设置了底部
        outRect.bottom = space;

    }
}
