/*
 * Stacks its children in a single column, one child per row, each at the left padding edge and
 * sized by its own measurement. onMeasure computes each child's rectangle into a Location stored
 * as the child's tag, and onLayout applies those tags. Measuring must therefore come first, and
 * any tag a child already had is overwritten. Vertical spacing is added below each child's slot,
 * and the wrap-content height is the sum of all slot heights.
 */
package com.weltevia.driver.code.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.weltevia.driver.R;

public class GroupLineHasOneViewLayout extends ViewGroup {

    private int childHorizontalSpace;
    private int childVerticalSpace;

    public GroupLineHasOneViewLayout(Context context) {
        this(context, null);
    }

    public GroupLineHasOneViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Spacing comes from indexes 0 and 1 of the TagsLayoutShop styleable and defaults to 0
        // when unset.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TagsLayoutShop);
        if (typedArray != null) {
            childHorizontalSpace = typedArray.getDimensionPixelSize(0, 0);
            childVerticalSpace = typedArray.getDimensionPixelSize(1, 0);
            typedArray.recycle();
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    /**
     * needLineRightNeedSpace has no setter here and stays true, so every slot width includes the
     * horizontal spacing.
     */
    private boolean needLineRightNeedSpace = true;
    private int lineMax = 0;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
        int selfHeight = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int childCount = getChildCount();

        int childWidth = 0;
        int childHeight = 0;

        int lineHeight = 0;

        int maxLineWidth = 0;
        int allHeight = 0;

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int widthTotal = 0;
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() == GONE) {
                continue;
            }
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            // Slot height is the measured height plus the vertical spacing, plus top and bottom
            // margins when the child has them.
            childHeight = childView.getMeasuredHeight() + childVerticalSpace;
            if (!needLineRightNeedSpace) {//如果最后一行需要设置自适应宽度则需要设置为false
                if (i == 0) {
                    widthTotal = childView.getMeasuredWidth() + childHorizontalSpace;
                } else if ((i + 1) % lineMax == 0) {
                    widthTotal = childView.getMeasuredWidth();
                } else {
                    widthTotal = childView.getMeasuredWidth() + childHorizontalSpace;
                }
            } else {
                widthTotal = childView.getMeasuredWidth() + childHorizontalSpace;
            }
            ViewGroup.LayoutParams lp = childView.getLayoutParams();
            if (lp != null && lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (MarginLayoutParams) lp;
                childWidth = widthTotal + mlp.leftMargin + mlp.rightMargin;
                childHeight += mlp.topMargin + mlp.bottomMargin;
            } else {
                childWidth = widthTotal;
            }
            Location location;
            //需要换行
            maxLineWidth = Math.max(maxLineWidth, childWidth);
            allHeight += lineHeight;//第二行开始返回所有增高
            lineHeight = childHeight;
            location = new Location(paddingLeft, (allHeight) + paddingTop, childWidth + paddingLeft - childHorizontalSpace, allHeight + childHeight + paddingTop - childVerticalSpace);
            childView.setTag(location);
        }
        // The wrap-content width comes from the widest measured child's slot, plus padding.
        int wrapContentWidth = Math.max(maxLineWidth, childWidth) + getPaddingLeft() + getPaddingRight();
        // allHeight covers every row but the last, whose height is still in lineHeight; the
        // example above gives 60 + 25 = 85 before padding.
        int wrapContentHeight = allHeight + lineHeight + getPaddingTop() + getPaddingBottom();
        int realWidth = widthMode == MeasureSpec.EXACTLY ? selfWidth : wrapContentWidth;
        // Under an exact height spec, the given height is used as is.
        int realHeight = heightMode == MeasureSpec.EXACTLY ? selfHeight : wrapContentHeight;
        setMeasuredDimension(realWidth, realHeight);
    }

    @Override
    protected void onLayout(boolean change, int l, int t, int r, int b) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() == GONE) {
                continue;
            }
            // A child with no tag ends the whole pass, so it and every later child keep their old
            // positions.
            if (childView.getTag() == null) {
                return;
            }
            Location location = (Location) childView.getTag();
            childView.layout(location.left, location.top, location.right, location.bottom);
        }
    }

    public class Location {
        public int left;
        public int top;
        public int right;
        public int bottom;

        public Location(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }

    /**
     * Drops every child and asks for a redraw.
     */
    public void clearAllView() {
        removeAllViews();
        invalidate();
    }
}
