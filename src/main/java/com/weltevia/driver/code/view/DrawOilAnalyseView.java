/*
 * Draws a filled, gradient-coloured area chart with a stroked curve, dot bitmaps, value labels and
 * day labels, from a list of per-day entries. Nothing is drawn until initData stores the entries
 * and sizes, sets needDraw and invalidates. onDraw then calls startDraw, which builds the shader
 * once and draws the filled wave before the line, so the curve, dots and text sit on top of the
 * fill. drawWaveView and drawLine trace the same curve independently: one fills it down to the
 * baseline, the other strokes it and lays out the labels.
 */
package com.weltevia.driver.code.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.weltevia.driver.amap.navi.utils.DpSpPxScreenUtils;
import com.weltevia.driver.code.bean.ManageRefuelStatVehicle;
import com.weltevia.driver.code.bean.OilAnalyseBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class DrawOilAnalyseView extends View {

    /**
     * Entries in left-to-right order; each one's percent sets its height, avg100 its value label
     * and day its date label.
     */
    private List<ManageRefuelStatVehicle.DataBean.ListBean> list;
    private Paint mPaintWave;
    private Paint mPaintLine, mPaintText, mPaintTextDate;
    private Paint mPaintXuLine;
    private Paint mPaintDoll;
    private LinearGradient linearGradient;
    /**
     * Plot height in pixels: the height passed to initData minus the 20dp top and 15dp bottom
     * padding.
     */
    private int mHeight;
    private int dpPaddingTop;
    private int dpPaddingBottom;
    private int dp1;
    private int dp5;
    private int dp10;

    /**
     * Horizontal step between points, one fifth of the screen width; entry i sits at x = (i + 1) *
     * itemWidth.
     */
    private int itemWidth;

    /**
     * Static, so every instance shares these two thresholds; they set the gradient stops and are
     * passed to AppUtils.getDollBitmap for each dot.
     */
    public static double VALUE_ONE;
    public static double VALUE_TWO;
    private boolean needDraw = false;
    //基准线右侧是否有长线
    private boolean needRightLine = false;
    //需不需要将总宽度写到右边
    private boolean needYhWidthShow = true;
    private int containerWidth;
    /**
     * Parsed from the valueTotal text in initData and used as the denominator for the gradient
     * stops.
     */
    private int maxValue;
    private double avarageValuePercent = 0;
    private boolean useAverageHeight = true;//是否使用平均值去固定这条线的高度

    public DrawOilAnalyseView(Context context) {
        this(context, null);
    }

    public DrawOilAnalyseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawOilAnalyseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mPaintWave = new Paint();
        //抗锯齿
        mPaintWave.setAntiAlias(true);
        //是否抖动
        mPaintWave.setDither(true);
        //画笔颜色
        mPaintWave.setColor(Color.GREEN);
        //画笔风格->填充
        mPaintWave.setStyle(Paint.Style.FILL);

        mPaintLine = new Paint();
        mPaintLine.setAntiAlias(true);
        mPaintLine.setStyle(Paint.Style.STROKE);
        mPaintLine.setStrokeWidth(DensityUtils.dip2px(getContext(), 2.5f));
        mPaintLine.setColor(Color.parseColor("#CEFFF5"));

        mPaintDoll = new Paint();//绘制圆点
        mPaintDoll.setAntiAlias(true);

        mPaintText = new Paint();
        mPaintText.setAntiAlias(true);
        mPaintText.setColor(Color.parseColor("#000000"));
        mPaintText.setTextSize(DensityUtils.dip2px(getContext(), 10.5f));
        mPaintText.setFakeBoldText(true);

        mPaintTextDate = new Paint();
        mPaintTextDate.setAntiAlias(true);
        mPaintTextDate.setColor(Color.parseColor("#000000"));
        mPaintTextDate.setTextSize(DensityUtils.dip2px(getContext(), 9.5f));
        mPaintTextDate.setFakeBoldText(true);

        //基准线
        mPaintXuLine = new Paint();
        mPaintXuLine.setAntiAlias(true);
        //画笔风格->画线
        mPaintXuLine.setStyle(Paint.Style.STROKE);
        mPaintXuLine.setStrokeWidth(DensityUtils.dip2px(getContext(), 0.5f));
        //画笔颜色
        mPaintXuLine.setColor(Color.parseColor("#34F4ED"));
        mPaintXuLine.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
    }

    /**
     * Gradient colours from top to bottom of the plot area, matched to the three stops computed in
     * startDraw.
     */
    public static int[] mColors = new int[]{Color.parseColor("#FFBBBB"), Color.parseColor("#F3FFBF"), Color.parseColor("#62F1D4")};

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // list stays null until initData runs, so this flag keeps startDraw from reading it
        // earlier.
        if (needDraw) {
            startDraw(canvas);
        }
    }

    /**
     * Must run before anything is drawn. Integer.parseInt throws NumberFormatException if
     * valueTotal is not plain integer text, and in that case needDraw stays false.
     */
    public void initData(List<ManageRefuelStatVehicle.DataBean.ListBean> list, int height, int widthContainer, double avarageValuePercent, String valueTotal) {
        itemWidth = DpSpPxScreenUtils.getScreenWidth(getContext()) / 5;
        dp1 = DensityUtils.dip2px(getContext(), 1);
        dp10 = DensityUtils.dip2px(getContext(), 10);
        dp5 = DensityUtils.dip2px(getContext(), 5);
        dpPaddingBottom = DensityUtils.dip2px(getContext(), 15);
        dpPaddingTop = DensityUtils.dip2px(getContext(), 20);

        // Example: with 20dp and 15dp at 3x density (60px and 45px), a 400px height leaves a 295px
        // plot area.
        mHeight = height - dpPaddingBottom - dpPaddingTop;
        containerWidth = widthContainer;
        this.list = list;
        maxValue = Integer.parseInt(valueTotal);
        this.avarageValuePercent = avarageValuePercent;
        needDraw = true;
        invalidate();
    }

    /**
     * 开始绘制数
     *
     * @param canvas
     */
    private void startDraw(Canvas canvas) {

        // The shader is built on the first draw only and then kept, so later calls to initData do
        // not rebuild it.
        if (linearGradient == null) {//创建渐变颜色
            try {
                float colorPosition[] = new float[3];
                // The first two stops are taken from maxValue minus VALUE_TWO and maxValue minus
                // VALUE_ONE, each measured against maxValue; the last stop is fixed at the bottom
                // (1.0).
                float valuePercent = AppUtils.multiplyOrDivide(String.valueOf(maxValue - (int) VALUE_TWO), String.valueOf(maxValue), false);
                float valuePercent2 = AppUtils.multiplyOrDivide(String.valueOf(maxValue - (int) VALUE_ONE), String.valueOf(maxValue), false);
                Log.e("测试数值: ", "" + valuePercent);
                Log.e("测试数值: ", "" + valuePercent2);
                colorPosition[0] = valuePercent;
                colorPosition[1] = valuePercent2;
                colorPosition[2] = 1.0f;
                linearGradient = new LinearGradient(0, dpPaddingTop, 0,
                        dpPaddingTop + mHeight, mColors, colorPosition, Shader.TileMode.CLAMP);
            } catch (Exception e) {
                // If computing the stops throws, null positions make LinearGradient spread the
                // three colours evenly.
                linearGradient = new LinearGradient(0, dpPaddingTop, 0,
                        dpPaddingTop + mHeight, mColors, null, Shader.TileMode.CLAMP);
            }

            mPaintWave.setShader(linearGradient);
        }

        drawWaveView(canvas);
        drawLine(canvas);
    }

    /**
     * 绘制波浪
     **/
    private void drawWaveView(Canvas canvas) {
        Path pathWave = new Path();
        pathWave.reset();

        // The path starts at the bottom-left corner, so the first segment rises from the baseline
        // to the first point.
        pathWave.moveTo(0, mHeight + dpPaddingTop);//从左下角出发
        int lastX = 0;
        float lastY = mHeight + dpPaddingTop;
        for (int i = 0; i < list.size(); i++) {
            // Example: a 1080px-wide screen gives itemWidth 216, so the points fall at x = 216,
            // 432, 648 and so on.
            int goY = i == 0 ? itemWidth : itemWidth + lastX;
            // percent 0 puts the point at the top of the plot and 1 on the baseline. Example:
            // mHeight 200, top padding 60 and percent 0.25 give y = 110.
            float toY = (float) (list.get(i).percent * mHeight + dpPaddingTop);
            // Both control points share the midpoint x, one at the previous y and one at the new
            // y, so each segment is a smooth S-shaped step. The sum is divided as an int, so the
            // midpoint is truncated.
            float x = (lastX + goY) / 2;
            pathWave.cubicTo(x, lastY, x, toY, goY, toY);
            lastX = goY;
            lastY = toY;
        }

        if (needRightLine) {
            // The tail either runs to the full container width or half a step past the last point,
            // and curves back down to the baseline.
            int rightLongLineToX = needYhWidthShow ? containerWidth : itemWidth / 2 + lastX;
            int rightLongLineToY = mHeight + dpPaddingTop;

            float x1 = (lastX + rightLongLineToX) / 2;
            pathWave.cubicTo(x1, lastY, x1, rightLongLineToY, rightLongLineToX, rightLongLineToY);

            pathWave.lineTo(rightLongLineToX, mHeight + dpPaddingTop);
            pathWave.lineTo(0, mHeight + dpPaddingTop);
        } else {
            // Without the tail, the area drops straight down from the last point and runs back
            // along the baseline to close the shape.
            pathWave.lineTo(lastX, mHeight + dpPaddingTop);
            pathWave.lineTo(0, mHeight + dpPaddingTop);
        }

        pathWave.close();

        //画波浪路线和将波浪内部变色
        canvas.drawPath(pathWave, mPaintWave);
    }

    /**
     * 绘制折线、圆点及数值
     **/
    private void drawLine(Canvas canvas) {
        // Rebuilds the same curve as drawWaveView, but it is only stroked, so it is not closed
        // back to the baseline.
        Path paint = new Path();
        paint.reset();

        paint.moveTo(0, mHeight + dpPaddingTop);//从左下角出发
        List<OilAnalyseBean> listM = new ArrayList<>();
        int lastX = 0;
        float lastY = mHeight + dpPaddingTop;
        //开始绘制线条
        for (int i = 0; i < list.size(); i++) {
            int goY = i == 0 ? itemWidth : itemWidth + lastX;
            float toY = (float) (list.get(i).percent * mHeight + dpPaddingTop);
            float x = (lastX + goY) / 2;
            paint.cubicTo(x, lastY, x, toY, goY, toY);
            // Records where each dot goes: its top-left corner is offset up and left of the curve
            // point by about 5dp. Each dot also keeps its value text and day text, and listM keeps
            // the same indices as list.
            listM.add(new OilAnalyseBean(goY - dp5 - 3, (int) (toY - dp5) - dp1, AppUtils.numSavaTwo(AppUtils.doubleToDouble(list.get(i).avg100)), list.get(i).day));
            lastX = goY;
            lastY = toY;
        }

        if (needRightLine) {
            int rightLongLineToX = needYhWidthShow ? containerWidth : itemWidth / 2 + lastX;

            int rightLongLineToY = mHeight + dpPaddingTop;

            float x1 = (lastX + rightLongLineToX) / 2;
            paint.cubicTo(x1, lastY, x1, rightLongLineToY, rightLongLineToX, rightLongLineToY);

        }
        canvas.drawPath(paint, mPaintLine);
        //画点和百分比
        for (int i = 0; i < listM.size(); i++) {
            canvas.drawBitmap(AppUtils.getDollBitmap(list.get(i), VALUE_ONE, VALUE_TWO, getResources()), listM.get(i).left, listM.get(i).top, mPaintDoll);
            // The value text is shifted left by about 1dp per character so it sits roughly centred
            // above the dot.
            canvas.drawText(listM.get(i).oc, listM.get(i).left - DensityUtils.dip2px(getContext(), listM.get(i).oc.length() * 2) / 2, listM.get(i).top - dp5, mPaintText);
            // Day labels share one row below the plot area, at the bottom edge of the bottom
            // padding, each shifted about 8dp left of its dot.
            canvas.drawText(listM.get(i).day, listM.get(i).left - dp10 + dp1 * 2, mHeight + dpPaddingTop + dpPaddingBottom + dp1 / 4, mPaintTextDate);
        }
    }
}
