/*
 * Subclasses VideoView, with every constructor passing through init, which does nothing, and with
 * onDraw and onMeasure handing straight to VideoView. Playback, drawing and sizing therefore
 * behave as in VideoView itself. NormalVideoFullPlayView finds this view by id and uses it as its
 * video surface.
 */
package com.weltevia.driver.code.view.videoplay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FitVideoView extends VideoView {
    private int radious;
    private Paint paint;

    public FitVideoView(Context context) {
        super(context);
        init();
    }

    public FitVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FitVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


}
