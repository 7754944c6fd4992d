/*
 * Reuses the row-wrapping layout of its parent class and only sets both gaps to 10dp, which is
 * 30px at density 3.
 */
package com.weltevia.driver.code.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Row-wrapping holder for the approval type chips. It lays chips out like PicGroupLayoutGroup,
 * with a 10dp gap between chips and between rows.
 */
public class GroupTypeSelectLayout extends PicGroupLayoutGroup {

    public GroupTypeSelectLayout(Context context) {
        this(context, null);
    }

    public GroupTypeSelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int space = (int) (10 * getResources().getDisplayMetrics().density);
        horizontalSpace = space;
        verticalSpace = space;
    }
}
