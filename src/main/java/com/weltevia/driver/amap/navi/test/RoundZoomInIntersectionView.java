package com.weltevia.driver.amap.navi.test;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.amap.api.navi.view.ZoomInIntersectionView;
import com.weltevia.driver.amap.navi.utils.DpSpPxScreenUtils;

/**
 * The crossing picture with rounded corners (8 dp).
 */
public class RoundZoomInIntersectionView extends ZoomInIntersectionView {
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private float radius;

    public RoundZoomInIntersectionView(Context context) {
        super(context);
        init(context);
    }

    public RoundZoomInIntersectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RoundZoomInIntersectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        radius = DpSpPxScreenUtils.dip2px(context, 8);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clipPath.reset();
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
