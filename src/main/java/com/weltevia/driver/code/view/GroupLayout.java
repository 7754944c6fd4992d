/*
 * Places children left to right and wraps to a new row when the next one would not fit in the
 * width left after padding. onMeasure works out each child's rectangle and stores it in a Location
 * set as the child's tag. onLayout only reads those tags back, so measuring must come first, and
 * any tag a caller put on a child is replaced. Horizontal and vertical spacing are added after
 * each child and trimmed from its own rectangle, so they show as gaps to the right of and below
 * it.
 */
package com.weltevia.driver.code.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.weltevia.driver.R;

public class GroupLayout extends ViewGroup {

    private int childHorizontalSpace;
    private int childVerticalSpace;

    public GroupLayout(Context context) {
        this(context, null);
    }

    public GroupLayout(Context context, AttributeSet attrs) {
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

    public void setChildVerticalSpace(int childVerticalSpace) {
        this.childVerticalSpace = childVerticalSpace;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    private boolean needLineRightNeedSpace = true;
    private int lineMax = 0;

    /**
     * With false, every lineMax-th child gets no trailing horizontal space; with lineMax 3 that is
     * the 3rd, 6th and so on, so a full row ends flush. lineMax is then used as a modulus and must
     * be above zero.
     */
    public void setNeedLineRightNeedSpace(boolean needLineRightNeedSpace, int lineMax) {
        this.needLineRightNeedSpace = needLineRightNeedSpace;
        this.lineMax = lineMax;
    }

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
        int lineWidth = 0;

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
            // Each slot is the child's measured size plus the spacing, with margins added on top
            // when the child has MarginLayoutParams.
            childHeight = childView.getMeasuredHeight() + childVerticalSpace;
            boolean isLine = false;
            if (!needLineRightNeedSpace) {//如果最后一行需要设置自适应宽度则需要设置为false
                if (i == 0) {
                    widthTotal = childView.getMeasuredWidth() + childHorizontalSpace;
                } else if ((i + 1) % lineMax == 0) {
                    widthTotal = childView.getMeasuredWidth();
                    isLine = true;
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
            // Wraps when the slot would pass the inner width. With an inner width of 300 and slots
            // of 100 (90 wide plus 10 spacing), three fit exactly because 300 is not above 300,
            // and the fourth starts a new row.
            boolean needNewLine = (lineWidth + childWidth) > (selfWidth - paddingRight - paddingLeft);
            Location location;
            // A new row closes the current one. Its width feeds the widest-row value and its
            // tallest slot is added to the running height; then this child starts at the left
            // edge.
            if (needNewLine) {
                //需要换行
                maxLineWidth = Math.max(maxLineWidth, lineWidth);
                allHeight += lineHeight;//第二行开始返回所有增高
                lineWidth = childWidth;
                lineHeight = childHeight;
                location = new Location(paddingLeft, (allHeight) + paddingTop, childWidth + paddingLeft - childHorizontalSpace, allHeight + childHeight + paddingTop - childVerticalSpace);
            } else {
                //不需要换行
                location = new Location(lineWidth + paddingLeft, allHeight + paddingTop, lineWidth + childWidth + paddingLeft - (isLine ? 0 : childHorizontalSpace), allHeight + childHeight + paddingTop - childVerticalSpace);
                // Row height is the tallest slot in the row, so shorter children stay top-aligned.
                lineHeight = Math.max(lineHeight, childHeight);
                lineWidth += childWidth;
            }
            childView.setTag(location);
        }

        // The last row is still open after the loop, so its width and height are folded in here;
        // each row's width includes its trailing spacing.
        int wrapContentWidth = Math.max(maxLineWidth, lineWidth) + getPaddingLeft() + getPaddingRight();
        int wrapContentHeight = allHeight + lineHeight + getPaddingTop() + getPaddingBottom();

        // Under an exact width spec the given width is kept; otherwise the content width is used.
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

    /**
     * A rectangle in this layout's own coordinates, with padding already included.
     */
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
