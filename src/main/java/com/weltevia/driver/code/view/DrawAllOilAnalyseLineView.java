/*
 * Draws up to six fuel statistics series as smooth colored curves on one white canvas, with a
 * marker bitmap at every point. The first series also supplies the shared baseline, the dashed
 * vertical guides and the date labels. initData must run first: it builds one stroke Paint per
 * series, converts paddings to pixels, stores the data and only then sets needDraw and
 * invalidates. onDraw passes each series to drawSingleLine, which places each point by its
 * percent.
 */
package com.weltevia.driver.code.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.OilAnalyseBean;
import com.weltevia.driver.code.ui.function.addoil.addoilquery.bean.StatisticalBean;

import java.util.ArrayList;
import java.util.List;

public class DrawAllOilAnalyseLineView extends View {

    private boolean needDraw = false;

    private Paint[] mPaintLines;
    /**
     * Indexed by series position together with drawableIds; both hold six entries, so at most six
     * series can be drawn.
     */
    public static String[] PAINT_COLORS = {"#FF6B6B", "#FFAE36", "#00C483",
            "#62B8F1", "#A16BFF", "#FF76FF"};

    private List<List<StatisticalBean>> listAllData;

    private int containerWidth;
    private int itemWidth;
    /**
     * X of the first point when the curve starts on data, and the width of the closing segment
     * when needRightLine is set.
     */
    private int nullItemWidth;
    /**
     * Plot height in pixels after both paddings; each point's percent is scaled by it, so 0 lands
     * near the top and 1 near the bottom.
     */
    private int mHeight;

    private Paint mPaintHengLine = new Paint();
    private Paint mPaintXuLine;
    private Paint mPaintDoll;
    private Paint mPaintTextDate;

    private int dpPaddingTop;
    private int dpPaddingBottom;
    private int dp1;
    private int dp11;
    private int dp5;
    private int dp3;

    //实体豆豆
    private int[] drawableIds = {R.mipmap.im_doll_right, R.mipmap.im_doll_yellow, R.mipmap.im_doll_green,
            R.mipmap.im_doll_blue, R.mipmap.im_doll_z, R.mipmap.im_doll_fen};

    //左侧没油量
    private boolean needLeftLine = false;
    //右侧没油量
    private boolean needRightLine = false;

    public DrawAllOilAnalyseLineView(Context context) {
        this(context, null);
    }

    public DrawAllOilAnalyseLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawAllOilAnalyseLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mPaintHengLine.setAntiAlias(true);
        mPaintHengLine.setStyle(Paint.Style.STROKE);
        mPaintHengLine.setStrokeWidth(DensityUtils.dip2px(getContext(), 0.5f));
        mPaintHengLine.setColor(Color.parseColor("#dddddd"));

        mPaintXuLine = new Paint();
        mPaintXuLine.setAntiAlias(true);
        mPaintXuLine.setStyle(Paint.Style.STROKE);
        mPaintXuLine.setStrokeWidth(DensityUtils.dip2px(getContext(), 0.5f));
        mPaintXuLine.setColor(Color.parseColor("#dddddd"));
        mPaintXuLine.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));

        mPaintDoll = new Paint();
        mPaintDoll.setAntiAlias(true);

        mPaintTextDate = new Paint();
        mPaintTextDate.setAntiAlias(true);
        mPaintTextDate.setColor(Color.parseColor("#000000"));
        mPaintTextDate.setTextSize(DensityUtils.dip2px(getContext(), 9.2f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (needDraw) {
            canvas.drawColor(Color.parseColor("#ffffff"));

            // The index picks the paint, the marker bitmap and pos; only pos 0 draws the baseline,
            // guides and dates, so those follow the first series.
            for (int i = 0; i < listAllData.size(); i++) {
                drawSingleLine(canvas, listAllData.get(i), mPaintLines[i], drawableIds[i], i);
            }
        }
    }

    public void initData(List<List<StatisticalBean>> listAllData, int itemHeigh, int containerWidth,
                         int itemWidth, int nullItemWidth) {

        // The paint array is sized to the series count and reads PAINT_COLORS[i], so a seventh
        // series throws ArrayIndexOutOfBoundsException here.
        mPaintLines = new Paint[listAllData.size()];
        for (int i = 0; i < listAllData.size(); i++) {
            mPaintLines[i] = new Paint();
            mPaintLines[i].setAntiAlias(true);
            mPaintLines[i].setStyle(Paint.Style.STROKE);
            mPaintLines[i].setStrokeWidth(DensityUtils.dip2px(getContext(), 2));
            mPaintLines[i].setColor(Color.parseColor(PAINT_COLORS[i]));
        }

        this.itemWidth = itemWidth;
        this.nullItemWidth = nullItemWidth;
        this.containerWidth = containerWidth;
        dpPaddingBottom = DensityUtils.dip2px(getContext(), 20);
        dpPaddingTop = DensityUtils.dip2px(getContext(), 6);
        // For example, if itemHeigh is 300 px and the paddings convert to 60 and 18 px, mHeight is
        // 300 - 60 - 18 = 222.
        mHeight = itemHeigh - dpPaddingBottom - dpPaddingTop;
        dp1 = DensityUtils.dip2px(getContext(), 0.5f);
        dp11 = DensityUtils.dip2px(getContext(), 11);
        dp5 = DensityUtils.dip2px(getContext(), 5);
        dp3 = DensityUtils.dip2px(getContext(), 3);
        this.listAllData = listAllData;
        needDraw = true;
        invalidate();
    }

    private void drawSingleLine(Canvas canvas, List<StatisticalBean> list, Paint paintLine, int drawableId, int pos) {

        // An empty series draws nothing; when it is series 0 the baseline, guides and dates are
        // skipped too.
        if (list.size() == 0) return;

        //线
        Path path = new Path();
        path.reset();

        //代表燃油量为0 的纵坐标
        float startGuide = mHeight / 8 * 6;
        // mHeight / 8 is integer division, so with mHeight 222 the guide is 27 * 6 = 162 px, the y
        // that the right tail returns to.
        float startY = startGuide;
        int startX = 0;

        if (!needLeftLine) {
            startX = nullItemWidth;
            // Y grows downward: with mHeight 222 and an 18 px top padding, percent 0.5 gives 111 +
            // 36 = 147.
            startY = list.get(0).percent * mHeight + dpPaddingTop * 2;
            path.moveTo(startX, startY);
        } else
            path.moveTo(startX, startGuide);

        List<OilAnalyseBean> beans = new ArrayList<>();

        //绘制线
        for (int i = 0; i < list.size(); i++) {

            // Without a left lead-in, point 0 is already the path's start, so it only records a
            // marker; every other point adds a curve segment.
            if (needLeftLine || i != 0) {

                int stopX;
                if (i == 0) {
                    stopX = nullItemWidth;
                } else {
                    stopX = startX + itemWidth;
                }

                float stopY = list.get(i).percent * mHeight + dpPaddingTop * 2;

                // Both control points share the segment's midpoint x and take the start and end y,
                // so each curve is flat where it meets a point.
                int conX1 = (startX + stopX) / 2;
                int conX2 = conX1;
                float conY1 = startY;
                float conY2 = stopY;

                path.cubicTo(conX1, conY1, conX2, conY2, stopX, stopY);

                // The marker anchor is shifted 5 dp left and up, plus half a dp up, and carries
                // the date for the label pass.
                beans.add(new OilAnalyseBean(stopX - dp5, (int) (stopY - dp5) - dp1, "", list.get(i).date));

                startX = stopX;
                startY = stopY;
            } else
                beans.add(new OilAnalyseBean(startX - dp5, (int) (startY - dp5) - dp1, "", list.get(i).date));//由于起始点还没动，所以这里起始点故意使用落点坐标

        }

        // Closes the curve by bending down over nullItemWidth to the startGuide level right of the
        // last point.
        if (needRightLine) {
            int stopX = nullItemWidth + startX;
            float stopY = startGuide;
            int conX1 = (startX + stopX) / 2;
            int conX2 = conX1;
            float conY1 = startY;
            float conY2 = stopY;
            path.cubicTo(conX1, conY1, conX2, conY2, stopX, stopY);
        }

        canvas.drawPath(path, paintLine);

        if (pos == 0) {
            //底部水平线
            canvas.drawLine(0, mHeight + dpPaddingTop * 2 - dp1 * 2, containerWidth, mHeight + dpPaddingTop * 2 - dp1, mPaintHengLine);
        }

        //绘制虚线和豆和时间
        for (int i = 0; i < beans.size(); i++) {

            //在每个点，日期下竖着画虚线
            if (pos == 0) {
                canvas.drawLine(beans.get(i).left + dp5, dpPaddingTop,
                        beans.get(i).left + dp3 * 2, mHeight + dpPaddingTop * 2, mPaintXuLine);
            }

            // The marker is decoded from resources for every point on every draw, and is offset
            // one dp up and left of its anchor.
            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), drawableId),
                    beans.get(i).left - dp1 * 2, beans.get(i).top - dp1 * 2, mPaintDoll);

            //底部日期
            if (pos == 0) {
                // The date sits 15 dp left of the anchor, below the plot inside the bottom
                // padding.
                canvas.drawText(beans.get(i).day, beans.get(i).left - dp5 * 3, (float) (mHeight + dpPaddingTop * 4 + dp3 * 0.8) - DensityUtils.dip2px(getContext(), 0.8f), mPaintTextDate);
            }

        }

    }

}
