/*
 * Draws one series of refuel totals per month as a green curve. Each point gets a marker, a liters
 * label near the top, a month label below and a dashed vertical guide. initData stores the sizes
 * and the list, then rewrites each bean's leftOilNum and percent from the list's minimum and
 * maximum total before it requests a redraw. onDraw fills the canvas white and calls drawLine,
 * which maps each percent into the middle six eighths of the plot and joins the points with
 * curves.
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
import com.weltevia.driver.code.bean.ManageRefuelStatBean;
import com.weltevia.driver.code.bean.OilAnalyseBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class DrawOilAnalyseLineView extends View {

    /**
     * Becomes true in initData even for an empty list, which gets no invalidate; drawLine returns
     * early on empty data.
     */
    private boolean needDraw = false;

    private Paint mPaintLine = new Paint();

    private List<ManageRefuelStatBean.DataBean.HistoryBean> list;

    private int itemWidth;
    private int nullItemWidth;
    private int containerWidth;
    /**
     * Plot height after the 27 dp top and 33 dp bottom padding; drawLine splits it into eighths.
     */
    private int mHeight;

    private Paint mPaintXuLine;
    private Paint mPaintDoll;
    private Paint mPaintTextOilNum;
    private Paint mPaintTextDate;

    private int dpPaddingTop;
    private int dpPaddingBottom;
    private int dp1;
    private int dp21;
    private int dp5;

    //左侧没油量
    private boolean needLeftLine = false;
    //右侧没油量
    private boolean needRightLine = false;

    public DrawOilAnalyseLineView(Context context) {
        this(context, null);
    }

    public DrawOilAnalyseLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawOilAnalyseLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mPaintLine.setAntiAlias(true);
        mPaintLine.setStyle(Paint.Style.STROKE);
        mPaintLine.setStrokeWidth(DensityUtils.dip2px(getContext(), 2));
        mPaintLine.setColor(Color.parseColor("#00C483"));

        mPaintXuLine = new Paint();
        mPaintXuLine.setAntiAlias(true);
        mPaintXuLine.setStyle(Paint.Style.STROKE);
        mPaintXuLine.setStrokeWidth(DensityUtils.dip2px(getContext(), 0.5f));
        mPaintXuLine.setColor(Color.parseColor("#dddddd"));
        mPaintXuLine.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));

        mPaintDoll = new Paint();
        mPaintDoll.setAntiAlias(true);

        mPaintTextOilNum = new Paint();
        mPaintTextOilNum.setAntiAlias(true);
        mPaintTextOilNum.setColor(Color.parseColor("#000000"));
        mPaintTextOilNum.setTextSize(DensityUtils.dip2px(getContext(), 11.5f));
        mPaintTextOilNum.setFakeBoldText(true);

        mPaintTextDate = new Paint();
        mPaintTextDate.setAntiAlias(true);
        mPaintTextDate.setColor(Color.parseColor("#000000"));
        mPaintTextDate.setTextSize(DensityUtils.dip2px(getContext(), 15));
        mPaintTextDate.setFakeBoldText(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (needDraw) {
            canvas.drawColor(Color.parseColor("#ffffff"));
            drawLine(canvas);
        }
    }

    public void initData(List<ManageRefuelStatBean.DataBean.HistoryBean> list, int itemHeigh, int containerWidth,
                         int itemWidth, int nullItemWidth) {
        this.itemWidth = itemWidth;
        this.nullItemWidth = nullItemWidth;
        this.containerWidth = containerWidth;
        dpPaddingBottom = DensityUtils.dip2px(getContext(), 33);
        dpPaddingTop = DensityUtils.dip2px(getContext(), 27);
        mHeight = itemHeigh - dpPaddingBottom - dpPaddingTop;
        dp1 = DensityUtils.dip2px(getContext(), 1);
        dp21 = DensityUtils.dip2px(getContext(), 21);
        dp5 = DensityUtils.dip2px(getContext(), 5);
        this.list = list;
        needDraw = true;

        if (list.size() > 0) {

            //算出最大值最小值
            double MIN = this.list.get(0).total;
            double MAX = this.list.get(0).total;
            for (int i = 0; i < this.list.size(); i++) {
                if (this.list.get(i).total <= MIN)
                    MIN = this.list.get(i).total;
                if (this.list.get(i).total >= MAX)
                    MAX = this.list.get(i).total;
            }

            //算出差值
            double BH = MAX - MIN;

            // When every total is equal the range is zero, so no division takes place and every
            // point gets percent 1, which drawLine places on the startGuide level.
            if (BH == 0){
                for (int i = 0; i < this.list.size(); i++) {
                    //差值=每个点的耗油量-最小值
                    this.list.get(i).leftOilNum = this.list.get(i).total - MIN;
                    this.list.get(i).percent = 1f;
                }
            }else {

                for (int i = 0; i < this.list.size(); i++) {
                    //差值=每个点的耗油量-最小值
                    this.list.get(i).leftOilNum = this.list.get(i).total - MIN;
                    // Otherwise percent is 1 minus the AppUtils.multiplyOrDivide result for the
                    // point's distance above the minimum and the range.
                    this.list.get(i).percent = 1f - AppUtils.multiplyOrDivide(String.valueOf(this.list.get(i).leftOilNum), String.valueOf(BH), false);
                    // The clamp keeps percent from dropping below 0, so no point rises above the
                    // top eighth band.
                    this.list.get(i).percent = this.list.get(i).percent < 0 ? 0f : this.list.get(i).percent;
                }
            }

            invalidate();
        }
    }

    private void drawLine(Canvas canvas) {

        // An empty list draws nothing, not even the path.
        if (list.size() == 0) return;

        //线
        Path path = new Path();
        path.reset();

        //代表燃油量为0 的纵坐标
        float startGuide = mHeight / 8 * 7 + dpPaddingTop;
        // startGuide is seven eighths of the plot below the top padding, the same y that percent 1
        // gives: with mHeight 240 and 81 px padding both come to 30 * 7 + 81 = 291.
        float startY = startGuide;
        int startX = 0;

        if (!needLeftLine) {
            startX = nullItemWidth;
            // Percent maps linearly onto six eighths of the plot and leaves one eighth free at the
            // top; in the same example percent 0 gives 30 + 81 = 111.
            startY = list.get(0).percent * (mHeight / 8) * 6 + mHeight / 8 + dpPaddingTop;
            path.moveTo(startX, startY);
        } else
            path.moveTo(startX, startGuide);

        List<OilAnalyseBean> beans = new ArrayList<>();

        //绘制线
        for (int i = 0; i < list.size(); i++) {

            // Point 0 only records its marker when the path already starts on it; every later
            // point adds a curve from the previous one.
            if (needLeftLine || i != 0) {

                int stopX;
                if (i == 0) {
                    stopX = nullItemWidth;
                } else {
                    stopX = startX + itemWidth;
                }

                float stopY = list.get(i).percent * (mHeight / 8) * 6 + mHeight / 8 + dpPaddingTop;

                // With control points at the midpoint x and the start and end y, each link leaves
                // and enters its points horizontally.
                int conX1 = (startX + stopX) / 2;
                int conX2 = conX1;
                float conY1 = startY;
                float conY2 = stopY;

                path.cubicTo(conX1, conY1, conX2, conY2, stopX, stopY);

                // The label is the total after AppUtils.numSavaTwo, plus the liters unit; the
                // month is the text before the first slash plus the month suffix, or the whole
                // string if it has no slash.
                beans.add(new OilAnalyseBean(stopX - dp5 - 3, (int) (stopY - dp5) - dp1, AppUtils.numSavaTwo(String.valueOf(list.get(i).total)) + "升", list.get(i).month.split("/")[0] + "月"));

                startX = stopX;
                startY = stopY;
            } else
                beans.add(new OilAnalyseBean(startX - dp5 - 3, (int) (startY - dp5) - dp1, AppUtils.numSavaTwo(String.valueOf(list.get(i).total)) + "升", list.get(i).month.split("/")[0] + "月"));//由于起始点还没动，所以这里起始点故意使用落点坐标

        }

        // With needRightLine set, the curve descends over nullItemWidth to startGuide after the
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

        canvas.drawPath(path, mPaintLine);

        //绘制虚线和豆和日期
        for (int i = 0; i < beans.size(); i++) {

            // The marker is drawn at the anchor itself and decoded from resources for each point
            // on every draw.
            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.img_analyse_green_doll),
                    beans.get(i).left, beans.get(i).top, mPaintDoll);

            // The liters label sits dp21 from the top and shifts further left as its text grows
            // longer; the dashed guide then spans the plot, and the month label sits dp21 below
            // it.
            canvas.drawText(beans.get(i).oc, beans.get(i).left - DensityUtils.dip2px(getContext(),
                    dp1 * (beans.get(i).oc.length() - 1) + dp1 * 3) / 2, dp21, mPaintTextOilNum);

            //在每个点，日期下竖着画虚线
            canvas.drawLine(beans.get(i).left + dp5, dpPaddingTop,
                    beans.get(i).left + dp5 + dp1 * 2, mHeight + dpPaddingTop, mPaintXuLine);

            //底部日期
            canvas.drawText(beans.get(i).day, beans.get(i).left - dp5 * 2, mHeight + dpPaddingTop + dp21, mPaintTextDate);
        }

    }

}
