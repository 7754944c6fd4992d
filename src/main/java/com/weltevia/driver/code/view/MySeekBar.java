/*
 * Draws a vertical bar: a white pill-shaped track, a blue inner fill, red over-speed segments, and
 * a bitmap thumb positioned by progress. Callers set progress with setProgress and the segments
 * with drawOverSpeedLine or clearOverSpeedLine; each call requests a redraw. onDraw recomputes all
 * track geometry from the measured size on every pass, then draws the background and then the
 * thumb on top.
 */
package com.weltevia.driver.code.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.weltevia.driver.R;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class MySeekBar extends View {
    private float x;
    private float y;
    private float mRadius;
    private float sLeft;
    private float sRight;
    private float sTop;
    private float sBottom;
    private float sWidth;
    private float sHeight;

    private Bitmap bitmap;
    private int dpCircleRadius;
    /**
     * Read as a percentage: 0 puts the thumb at the bottom and 100 at the top. setProgress does
     * not clamp it; only drawCircle limits where the thumb lands.
     */
    private int progress;

    //画笔
    private Paint paintBottom = new Paint();
    private Paint paintTop = new Paint();
    private Paint paintOverSpeed=new Paint();//超速路段
    private Paint thumbPaint = new Paint();

    private RectF rectBottomBg;
    private RectF rectTopBg;
    private RectF rectCircleBg;

    //底部和头部颜色
    private int bottomBgColor = Color.parseColor("#FFFFFF");
    private int topBgColor = Color.parseColor("#1499FF");
    //超速路段颜色
    private int overSpeedColor= Color.parseColor("#FF3939");
    //头部
    private float paddingTopBg = 5;
    /**
     * Entries have the form start-end and are scaled against allSize; the list passed to
     * drawOverSpeedLine is kept by reference.
     */
    private List<String> listOverSpeedStartEndIndex=new ArrayList<>();
    private int allSize=0;
    public MySeekBar(Context context) {
        this(context, null);
    }

    public MySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        //底部
        paintBottom.setAntiAlias(true);
        paintBottom.setColor(bottomBgColor);
        paintBottom.setStyle(Paint.Style.FILL);

        //头部
        paintTop.setAntiAlias(true);
        paintTop.setColor(topBgColor);
        paintTop.setStyle(Paint.Style.FILL);
        //超速路段
        paintOverSpeed.setAntiAlias(true);
        paintOverSpeed.setColor(overSpeedColor);
        paintOverSpeed.setStyle(Paint.Style.FILL);

        //设置头部的图片
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_seekbar_archor);
        dpCircleRadius = DensityUtils.dip2px(getContext(), 13);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Renders the view with a software layer on API 11 and above.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int height = getMeasuredHeight();
        int width = getMeasuredWidth();

        // Half the full width; it serves as the thumb's x and as the margin that keeps the thumb
        // inside the view vertically.
        mRadius = width / 2f;

        sLeft = width * 0.29f;
        sRight = width * 0.71f;
        sTop = 0;
        sBottom = height;
        sWidth = sRight - sLeft;
        sHeight = sBottom - sTop;

        x = mRadius;
        // Maps progress to y measured from the top: with height 400 and progress 25, y = (1 -
        // 0.25) * 400 = 300.
        y = (float) (1.0 - progress * 0.01) * sHeight;
        drawBackground(canvas);
        drawCircle(canvas);
    }

    private void drawBackground(Canvas canvas) {
        ///绘制底部
        rectBottomBg = new RectF(sLeft, sTop, sRight, sBottom);
        // The corner radius is half the track width, so the track's ends are semicircles.
        canvas.drawRoundRect(rectBottomBg, sWidth / 2, sWidth / 2, paintBottom);

        //绘制头部
        paintTop.setColor(topBgColor);
        // Inset by paddingTopBg (5 px) on each side so a white rim remains; the paint colour is
        // reset to blue on each draw because the segment loop leaves it red.
        rectTopBg = new RectF(sLeft + paddingTopBg, sTop + paddingTopBg, sRight - paddingTopBg, sBottom - paddingTopBg);
        // The blue fill and the red segments are drawn into an offscreen layer, which restore then
        // composites back onto the canvas.
        canvas.saveLayer(rectTopBg, paintTop);
        canvas.drawRoundRect(rectTopBg, sWidth / 2, sWidth / 2, paintTop);

        // The blue covers the whole inner track regardless of progress; only the red segments
        // depend on the list.
        for (int i=0; i<listOverSpeedStartEndIndex.size(); i++){
            // Entries without a '-' or that do not split into exactly two parts are skipped.
            if(listOverSpeedStartEndIndex.get(i).contains("-")){
                String[] startEndIndex = listOverSpeedStartEndIndex.get(i).split("-");
                if(startEndIndex.length==2){
                    // Both edges come from AppUtils.multiplyOrDivide applied to the index, allSize
                    // and the inner height sHeight - 2 * paddingTopBg; the results are subtracted
                    // from the inner bottom, so positions are measured upward from the bottom of
                    // the blue.
                    float endY=(sBottom-paddingTopBg)-(AppUtils.multiplyOrDivide(String.valueOf((sBottom-sTop-paddingTopBg*2)),String.valueOf(AppUtils.multiplyOrDivide(startEndIndex[1],String.valueOf(allSize),false)),true));
                    float startY=(sBottom-paddingTopBg)-(AppUtils.multiplyOrDivide(String.valueOf((sBottom-sTop-paddingTopBg*2)),String.valueOf(AppUtils.multiplyOrDivide(startEndIndex[0],String.valueOf(allSize),false)),true));
                    RectF rectOverSpeed=new RectF(sLeft+paddingTopBg, endY, sRight-paddingTopBg, startY);
                    paintTop.setColor(overSpeedColor);
                    // SRC_ATOP paints only where the layer already holds blue, so the red is
                    // clipped to the rounded ends.
                    paintTop.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
                    canvas.drawRect(rectOverSpeed, paintTop);
                }
            }
        }
        // Cleared so the next blue fill uses normal blending.
        paintTop.setXfermode(null);
        canvas.restore();
    }

    private void drawCircle(Canvas canvas) {
        // Clamps y to the range mRadius to sHeight - mRadius: with width 100 and height 400, y
        // stays between 50 and 350, so progress 0 (y 400) and progress 5 (y 380) both draw the
        // thumb at 350.
        if (y < mRadius) {
            y = mRadius;
        }
        if (y > sHeight - mRadius) {
            y = sHeight - mRadius;
        }
        thumbPaint.setAntiAlias(true);
        // The bitmap is scaled into a box that spans the full width (x * 2) and extends 13 dp
        // above and below y.
        rectCircleBg = new RectF(0, y - dpCircleRadius, x * 2, y + dpCircleRadius);
        canvas.drawBitmap(bitmap, null, rectCircleBg, thumbPaint);
    }

    /**
     * Uses postInvalidate, so it can be called from any thread; the list is stored, not copied.
     */
    public void drawOverSpeedLine(List<String> listOverSpeedStartEndIndex,int allSize) {
        this.listOverSpeedStartEndIndex=listOverSpeedStartEndIndex;
        this.allSize=allSize;
        postInvalidate();
    }
    // 清除超速路段
    public void clearOverSpeedLine() {
        // Empties the list last passed to drawOverSpeedLine, which is the caller's own list
        // object.
        listOverSpeedStartEndIndex.clear();
        allSize=0;
        postInvalidate();
    }
    public void setProgress(int progress) {
        // invalidate must be called on the UI thread, unlike the postInvalidate used by the
        // over-speed methods.
        this.progress = progress;
        invalidate();
    }


    /**
     * Listener for percentage changes while dragging and when dragging stops.
     */
    public interface OnStateChangeListener {
        /**
         * @param MySeekBar     MySeekBar
         * @param newPercentage 变化后的百分比
         */
        void OnStateChangeListener(View MySeekBar, float newPercentage);

        /**
         * 停止拖拽
         *
         * @param MySeekBar     MySeekBar
         * @param newPercentage 变化后的百分比
         */
        void onStopTrackingTouch(View MySeekBar, float newPercentage);
    }
}
