/*
 * Measures and places children by walking them in the same order twice. onMeasure adds tiles to a
 * row until the next one would exceed the inner width, then starts a new row and sums the row
 * heights. onLayout repeats that walk with the laid-out width to set each tile's bounds. GONE
 * children are skipped in both passes, and the gaps come from the two protected fields.
 */
package com.weltevia.driver.code.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds picture (and file) tiles added in code with fixed-size layout params. Tiles go left to
 * right and wrap to a new row when the next one does not fit the width inside the padding; a
 * MATCH_PARENT tile takes a row of its own. Rows are as tall as their tallest tile.
 */
public class PicGroupLayoutGroup extends ViewGroup {
    /**
     * Gaps between tiles in a row and between rows, in px. 0 here; subclasses set their own.
     */
    protected int horizontalSpace = 0;
    protected int verticalSpace = 0;

    public PicGroupLayoutGroup(Context context) {
        this(context, null);
    }

    public PicGroupLayoutGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Used when a child is added without params, so it sizes to its content.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an UNSPECIFIED width there is no limit, and all tiles stay on one row.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        boolean lineEmpty = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Measuring with the parent's own specs lets a MATCH_PARENT tile take the full inner
            // width, so it fills a row by itself.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            int needed = lineEmpty ? childWidth : lineWidth + horizontalSpace + childWidth;
            // Example: inner width 300, gap 10, tiles 100 wide. The second tile needs 210 and
            // fits; the third needs 320 and wraps. The first tile of a row never wraps, so a tile
            // wider than the row still gets a row of its own.
            if (!lineEmpty && needed > maxLineWidth) {
                // Close the current row and start a new one with this tile.
                usedWidth = Math.max(usedWidth, lineWidth);
                totalHeight += lineHeight + verticalSpace;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth = needed;
                lineHeight = Math.max(lineHeight, childHeight);
            }
            lineEmpty = false;
        }
        if (!lineEmpty) {
            usedWidth = Math.max(usedWidth, lineWidth);
            totalHeight += lineHeight;
        }
        // resolveSize keeps the content size under AT_MOST unless it is larger than the limit, and
        // uses the given size under EXACTLY.
        int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        boolean lineEmpty = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            int left = lineEmpty ? x : x + horizontalSpace;
            // Same wrap test as in onMeasure, measured against the right edge inside the padding.
            if (!lineEmpty && left + childWidth > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + verticalSpace;
                lineHeight = 0;
                left = x;
            }
            child.layout(left, y, left + childWidth, y + childHeight);
            x = left + childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            lineEmpty = false;
        }
    }
}
