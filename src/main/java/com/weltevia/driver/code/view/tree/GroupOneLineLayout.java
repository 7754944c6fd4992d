/*
 * A custom ViewGroup that places its visible children side by side in a single row. onMeasure
 * measures each child and works out its pixel box from a running x offset, the horizontal and
 * vertical spacing and any margins, then stores that box on the child as a Location tag. onLayout
 * only reads those tags back, so it depends on a measure pass having run first. The measured width
 * is the sum of the slots plus padding, and the height is the tallest slot plus padding, unless
 * the parent imposes an exact size.
 */
package com.weltevia.driver.code.view.tree;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.weltevia.driver.R;

/**
 * 自定义单行排列子View的ViewGroup
 */
public class GroupOneLineLayout extends ViewGroup {

    /**
     * 为false时，每行最后一个子view右侧不加水平间隔，默认为true
     */
    private boolean needLineRightNeedSpace = true;

    /**
     * 每行子view个数
     */
    private int lineMax = 0;

    /**
     * 子view高度间隔
     */
    private int childVerticalSpace;

    /**
     * 子view宽度间隔
     */
    private int childHorizontalSpace;

    public GroupOneLineLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Reads the TagsLayoutShop attributes; if a spacing attribute is missing, that spacing
        // stays at 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TagsLayoutShop);//在values->attrs中定义，名称必须一致
        if (typedArray != null) {
            //第0个属性为水平间隔，第1个属性为垂直间隔
            childHorizontalSpace = typedArray.getDimensionPixelSize(0, 0);
            childVerticalSpace = typedArray.getDimensionPixelSize(1, 0);
            typedArray.recycle();//回收TypedArray
        }
    }


    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * 动态设置自定义属性
     *
     * @param needLineRightNeedSpace
     * @param lineMax
     */
    public void setNeedLineRightNeedSpace(boolean needLineRightNeedSpace, int lineMax) {
        // lineMax must be positive when needLineRightNeedSpace is false, because onMeasure then
        // computes (i + 1) % lineMax. This setter does not request a new layout itself.
        this.needLineRightNeedSpace = needLineRightNeedSpace;
        this.lineMax = lineMax;
    }


    /**
     * 衡量自定义ViewGroup的宽高
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int resultWidth = 0;
        int resultHeight = 0;

        // 测量子View的宽和高,获取父容器传递进来的模式和尺寸（parent 的宽度和高度 + MeasureSpec）
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);


        // 获取子view的个数
        int cCount = getChildCount();

        //控件左内边距和右内边距
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();

        //控件上内边距
        int paddingTop = getPaddingTop();


        // lineChildNo starts at 1 and is reset to 1 after a group's last child, so lineChildNo ==
        // 1 marks the child just placed as the end of a group of lineMax.
        int lineChildNo = 1;//每行的子个数，默认为1

        //子view最大高度
        int maxHeight = 0;

        //遍历每个子View  （测量子View的宽和高、指定子View的位置）
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);

            if (child.getVisibility() == GONE) {
                continue;
            }

            // 测量子View的宽和高
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int width = child.getMeasuredWidth();
            // The vertical gap is added to each slot height but subtracted again from bottom
            // below, so it enlarges only the final measured height, once, through maxHeight.
            int height = child.getMeasuredHeight() + childVerticalSpace;//子view间隔

            int lineLayoutWidth = width;

            //子view的左(上)起点,以及右(下)终点
            int left, top, right, bottom;


            //needLineRightNeedSpace为false时，每行最后一个子view不加水平间隔
            if (!needLineRightNeedSpace && (i != 0) && ((i + 1) % lineMax == 0)) {
                //每行最后一个，宽度不加childHorizontalSpace
                lineLayoutWidth = width;
                lineChildNo = 1;//重新置为1
            } else {
                lineLayoutWidth = width + childHorizontalSpace;//子view间隔
                lineChildNo++;
            }


            //得到child的lp

            ViewGroup.LayoutParams lp = child.getLayoutParams();
            // Margins widen and heighten the slot, but only for children whose params are
            // MarginLayoutParams, which generateDefaultLayoutParams here does not produce.
            if (lp != null && lp instanceof MarginLayoutParams) {
                MarginLayoutParams margin = (MarginLayoutParams) lp;
                lineLayoutWidth += margin.leftMargin + margin.rightMargin;
                height += margin.topMargin + margin.bottomMargin;
            }


            //计算子View的左等位置
            left = resultWidth + paddingLeft;
            // resultHeight is never advanced inside the loop, so every child's top is paddingTop.
            top = resultHeight + paddingTop;
            resultWidth += lineLayoutWidth;
            // For example, with three 50 px children, spacing 10, lineMax 3,
            // needLineRightNeedSpace false and no padding, the first two get boxes 0-50 and
            // 60-110, and the third starts at 120 and ends at 170 with no trailing gap.
            right = resultWidth + paddingLeft - (!needLineRightNeedSpace && lineChildNo == 1 ? 0 : childHorizontalSpace);//最后一个的右边就不需要加最后的childHorizontalSpace了
            bottom = resultHeight + height + paddingTop - childVerticalSpace;//底部不需要加childVerticalSpace

            //把子View的左等位置存起来
            Location location = new Location(left, top, right, bottom);
            // The child's view tag is taken over to carry its box to onLayout, so other code must
            // not store its own tag on these children.
            child.setTag(location);

            // 取最大的高度
            maxHeight = Math.max(maxHeight, height);

        }


        resultWidth = Math.max(0, resultWidth) + getPaddingLeft() + getPaddingRight();
        // For example, children 30 px tall with a 6 px vertical gap and 4 px top and bottom
        // padding give 0 + 36 + 8 = 44 px.
        resultHeight += maxHeight + getPaddingTop() + getPaddingBottom();


        //---------------重点----------------------------------------------------------------------------------------------------------------
        //MeasureSpec: 指parent对child的布局要求，包括2部分，测量的规则（mode）,尺寸（size），如果child是一个view，则需要遵循mode,使用size(这个类主要用于让child更精确地理解parent的布局意图，在measurement时使用)
        //解析：parent负责将自己的尺寸和模式通过MeasureSpec传递给Child，child需要自己将这些信息解析出来，使用了一下函数getSize() 以及 getMode()
        setMeasuredDimension((modeWidth == MeasureSpec.EXACTLY) ? sizeWidth : resultWidth, (modeHeight == MeasureSpec.EXACTLY) ? sizeHeight : resultHeight);
        //---------------重点----------------------------------------------------------------------------------------------------------------

    }


    /**
     * 自定义ViewGroup每个子View摆放的位置
     *
     * @param changed
     * @param l
     * @param t
     * @param r
     * @param b
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        //获取子View的个数
        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            // A visible child without a tag ends the whole pass with return, so it and every later
            // child keep their previous positions.
            if (child.getTag() == null) {
                return;
            }

            Location location = (Location) child.getTag();
            child.layout(location.left, location.top, location.right, location.bottom);
        }

    }

    /**
     * 清除父布局下所有View
     */
    public void clearAllView() {
        // All children are removed, and invalidate requests a redraw of the now-empty layout.
        removeAllViews();

        //重新绘制
        invalidate();
    }

    /**
     * 子View的坐标封装成类
     */
    public class Location {

        /**
         * Pixel edges relative to this layout, written in onMeasure and read back in onLayout.
         */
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
}
