/*
 * Makes an image view always square, with each side a third of the width from
 * OtherUtils.getWidthInPx minus 4 dp.
 */
package com.weltevia.driver.code.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.weltevia.driver.code.utils.OtherUtils;

public class SquareImageView extends AppCompatImageView {
    int mWidth;
    Context mContext;
    public SquareImageView(Context context) {
        this(context, null);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareImageView(Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
        mContext = context;
        // Integer division truncates, for example (1080 − 12) / 3 = 356 pixels.
        mWidth = (OtherUtils.getWidthInPx(mContext) - OtherUtils.dip2px(mContext,4))/3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both measure specs are ignored, so the parent's constraints never change this size.
        setMeasuredDimension(mWidth, mWidth);
    }
}
