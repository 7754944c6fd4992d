/*
 * Draws a ring chart: a background rectangle, a full disc in colorCircle, optional pie slices,
 * then a white disc inset by 23dp that covers the centre and leaves a ring. setCirclePercentValue
 * with type 1 supplies slice values and colours; drawCircle sets only the mode and base colour.
 * Both setters store the mode and request a redraw from any thread, and while drawintType is still
 * -1, onDraw paints nothing of its own.
 */
package com.weltevia.driver.code.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;

import java.util.List;

/**
 * 描述：自定义绘制圆形View
 */

public class PerformanceView extends View {

    private int drawintType = -1;

    private String colorCanvas = "#FFFFFF";
    private String colorCircle = "#FFD580";
    private List<String> colors;

    //百分比
    private float[] value;

    public PerformanceView(Context context) {
        this(context, null);
    }

    public PerformanceView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    private Paint getPaint(String color) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor(color));
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This re-applies the size super already measured, so the view keeps the layout-driven
        // size.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (drawintType == 1) {
            //绘制圆饼
            int roundWidth = getMeasuredHeight();
            int roundHeight = getMeasuredWidth();

            RectF mRectF = new RectF(0, 0, roundWidth, roundHeight);
            canvas.drawRect(mRectF, getPaint(colorCanvas));//画布颜色背景
            //画铺底的圆颜色背景
            drawArc(canvas, mRectF, 0, 360, getPaint(colorCircle));

            // prevAngel holds the sweep actually drawn for the previous slice, so each slice
            // starts exactly where the last one ended.
            int angelStart = 0;
            int angel, sum = 0;
            // 上一段扇形的角度，下一段从其末尾开始
            int prevAngel = 0;

            for (int i = 0; i < colors.size(); i++) {
                if (i == 0) {
                    // The sweep is value[i] combined with 360 by AppUtils.multiplyOrDivide,
                    // truncated to int.
                    angel = (int) AppUtils.multiplyOrDivide(String.valueOf(value[i]), String.valueOf(360), true);
                    // -90 puts the first slice at 12 o'clock, because canvas angles run clockwise
                    // from 3 o'clock.
                    angelStart = -90;
                } else {
                    angel = (int) AppUtils.multiplyOrDivide(String.valueOf(value[i]), String.valueOf(360), true);
                    angelStart += prevAngel;
                }
                sum = sum + angel;

                // Truncation can leave a gap or an overlap, so the last slice absorbs the
                // difference. For example, three sweeps of 119 sum to 357, and the last becomes
                // 122; if the sum were 362, the last would shrink by 2.
                if (i == colors.size() - 1) {
                    if (colors.size() == 1) {
                        //只有一个颜色的话 无需处理角度 直接绘制圆形
                    } else {
                        if (sum < 360) {
                            angel = angel + (360 - sum);
                        } else {
                            angel = angel - (sum - 360);
                        }
                    }
                }

                Log.e("onDraw: ", "angelStart=" + angelStart + "  angel=" + angel + "   i=" + i);

                drawArc(canvas, mRectF, angelStart, angel, getPaint(colors.get(i)));
                prevAngel = angel;

            }
            // The white disc inset by 23dp on every side paints over the slice centres, leaving a
            // 23dp coloured ring.
            int strokeWidth = DensityUtils.dip2px(getContext(), 23);
            //绘制圆边框颜色
            RectF mRectF1 = new RectF(strokeWidth, strokeWidth, roundWidth - strokeWidth, roundHeight - strokeWidth);
            drawArc(canvas, mRectF1, 0, 360, getPaint("#ffffff"));

        } else if (drawintType == 2) {
            //罐子状态下处理
            int roundWidth = getMeasuredHeight();
            int roundHeight = getMeasuredWidth();
            RectF mRectF = new RectF(0, 0, roundWidth, roundHeight);
            canvas.drawRect(mRectF, getPaint(colorCanvas));//画布颜色背景
            //画铺底的圆颜色背景
            drawArc(canvas, mRectF, 0, 360, getPaint(colorCircle));

            int strokeWidth = DensityUtils.dip2px(getContext(), 23);
            //绘制圆边框颜色
            RectF mRectF1 = new RectF(strokeWidth, strokeWidth, roundWidth - strokeWidth, roundHeight - strokeWidth);
            drawArc(canvas, mRectF1, 0, 360, getPaint("#ffffff"));

        }

    }


    /**
     * 绘制圆
     * 1.float left :矩形左边的X坐标
     * 2.float top :矩形上边的Y坐标
     * 3.float right :矩形右边的X坐标
     * 4.float bottom :矩形下边的Y坐标
     * 5.float startAngle :起始角度
     * 6.float sweepAngle :跨越的角度
     * 7.boolean useCenter :是否使用圆心，false是圆弧，true是扇形
     * 8.Paint paint :画笔
     *
     * @param canvas
     * @param RectF
     * @param startAngle
     * @param sweepAngle
     * @param paint
     */
    public void drawArc(Canvas canvas, RectF RectF, float startAngle, float sweepAngle, Paint paint) {
        // useCenter true closes each arc through the centre, producing a filled wedge rather than
        // an open arc.
        canvas.drawArc(RectF, startAngle, sweepAngle, true, paint);
    }

    /**
     * Any type other than 1 or 2 draws nothing but the default view; type 1 also needs colours and
     * values from setCirclePercentValue.
     */
    public void drawCircle(int drawintType, String colorCircle) {
        this.drawintType = drawintType;
        this.colorCircle = colorCircle;
        postInvalidate();
    }

    /**
     * @param type     1=圆饼，2=罐子，需要做处理
     * @param value
     * @param colors
     * @param percents
     */
    public void setCirclePercentValue(int type, List<String> value, List<String> colors, String percents) {
        // When the two lists differ in size, the call is ignored and the previous mode and data
        // stay.
        if (value.size() != colors.size()) {
            return;
        }
        this.drawintType = type;
        this.colors = colors;
        this.value = new float[value.size()];
        for (int i = 0; i < value.size(); i++) {
            // Each value is combined with percents by multiplyOrDivide with false. A result under
            // 0.005 is raised to 0.005 so a tiny share still gets a visible wedge, and the
            // last-slice correction in onDraw absorbs any resulting overshoot.
            this.value[i] = AppUtils.multiplyOrDivide(value.get(i), percents, false);
            //最小按0.005显示宽度
            this.value[i] = this.value[i] < 0.005f ? 0.005f : this.value[i];

        }
        postInvalidate();
    }
}
