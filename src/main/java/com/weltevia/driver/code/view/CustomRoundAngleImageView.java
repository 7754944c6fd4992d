/*
 * Clips the image drawing to a rounded rectangle the size of the view whenever setRound has given
 * a positive radius. With radius 0 it draws as a plain image view.
 */
package com.weltevia.driver.code.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView whose picture is clipped to a rounded rectangle. The radius is given in dp through
 * setRound and is 0 (square corners) until then.
 */
public class CustomRoundAngleImageView extends AppCompatImageView {
    /**
     * The path and rect are reused on every draw, so onDraw allocates nothing.
     */
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private float radiusPx = 0;

    public CustomRoundAngleImageView(Context context) {
        this(context, null);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Corner radius in dp, converted with the screen density. For example 8 at density 3 clips
     * 24px corners.
     */
    public void setRound(int roundDp) {
        radiusPx = roundDp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radiusPx > 0) {
            // The clip covers the whole view, so padding and scale type keep working inside it.
            rect.set(0, 0, getWidth(), getHeight());
            clipPath.reset();
            clipPath.addRoundRect(rect, radiusPx, radiusPx, Path.Direction.CW);
            // Saving and then restoring to this count removes the clip once the image is drawn, so
            // later drawing on the same canvas is not clipped.
            int save = canvas.save();
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
            canvas.restoreToCount(save);
        } else {
            super.onDraw(canvas);
        }
    }
}
