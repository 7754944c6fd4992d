/*
 * RecyclerView subclass that only forwards the three standard view constructors, so it behaves
 * like a plain RecyclerView and can be declared in layout files.
 */
package com.weltevia.driver.code.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class TouchLimitRecyclerView extends RecyclerView {

    public TouchLimitRecyclerView(Context context) {
        super(context);
    }

    public TouchLimitRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchLimitRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
