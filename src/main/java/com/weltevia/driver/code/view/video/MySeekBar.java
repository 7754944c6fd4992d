/*
 * Draws a vertical rounded track and a bitmap thumb whose height follows an integer progress in
 * percent. onDraw recomputes all geometry from the measured size on every frame. The track covers
 * the middle of the width, from 29% to 71%, and the full height, while the thumb spans the full
 * width. setProgress only stores the value and requests a redraw; the class does no touch
 * handling.
 */
package com.weltevia.driver.code.view.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.weltevia.driver.R;

/**
 * 调节滚动条
 */
public class MySeekBar extends View {
    private Paint paintBottom = new Paint();
    private Paint thumbPaint = new Paint();
    private int dpCircleRadius;
    private int bottomBgColor = Color.parseColor("#00ffaa");
    private float paddingTopBg = 5;
    private float x;
    private float y;
    private Bitmap bitmap;

    private float sLeft;
    private float sTop;
    private float sRight;
    private float sBottom;
    private float sWidth;
    private float sHeight;
    private float mRadius;
    private int progress;
    private RectF rectBottomBg;
    private RectF rectCircleBg;

    public MySeekBar(Context context) {
        this(context, null);
    }

    public MySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paintBottom.setAntiAlias(true);//抗锯齿
        paintBottom.setColor(bottomBgColor);
        paintBottom.setStyle(Paint.Style.FILL);
        // Decoded once here; drawCircle scales it into the thumb rectangle on every draw.
        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.img_seekbar_archor);
        // Half the thumb height, 13 dp in pixels.
        dpCircleRadius = DensityUtils.dip2px(getContext(), 13f);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(this.getMeasuredWidth(), this.getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getMeasuredHeight();
        float width = getMeasuredWidth();
        // Half the view width sets the thumb's horizontal centre and also the margin that keeps
        // the thumb inside the track ends.
        mRadius = width / 2f;
        sLeft = 0.29f * width;
        sTop = 0;
        sRight = width * 0.71f;
        sBottom = height;
        sWidth = sRight - sLeft;
        sHeight = sBottom - sTop;
        x = mRadius;
        // Progress 0 puts the thumb at the bottom and 100 at the top. For example, progress 75
        // with a height of 200 gives y = 0.25 × 200 = 50.
        y = (float) (1 - progress * 0.01) * sHeight;
        drawBackground(canvas);
        drawCircle(canvas);
    }

    /**
     * 绘制底部背景
     */
    private void drawBackground(Canvas canvas) {
        rectBottomBg = new RectF(sLeft, sTop, sRight, sBottom);
        // A corner radius of half the track width makes both ends semicircular.
        canvas.drawRoundRect(rectBottomBg, sWidth / 2, sWidth / 2, paintBottom);
    }

    private void drawCircle(Canvas canvas) {
        // Clamps y to [mRadius, sHeight − mRadius]. For example, with width 40 and height 200,
        // progress 100 gives y = 0, which is raised to 20. Out-of-range progress values end up at
        // these limits as well.
        if (y < mRadius) {
            y = mRadius;
        }
        if (y > sHeight - mRadius) {
            y = sHeight - mRadius;
        }
        thumbPaint.setAntiAlias(true);
        // Spans from 0 to 2·x, the full width, and ±dpCircleRadius around y.
        rectCircleBg = new RectF(0, y - dpCircleRadius, x * 2, y + dpCircleRadius);
        canvas.drawBitmap(bitmap, null, rectCircleBg, thumbPaint);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
