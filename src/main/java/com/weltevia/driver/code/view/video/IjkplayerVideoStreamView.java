/*
 * Adds one switch to the VideoView-based player view: with fillXY set, measuring ignores the
 * video's size and takes whatever the parent allows; otherwise VideoView's own measuring, which
 * keeps the video's aspect ratio, runs.
 */
package com.weltevia.driver.code.view.video;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the IJK stream player view of the camera pages: decoding is a device function, so
 * this is the framework VideoView stand-in IjkplayerVideoView, which can also stretch the picture
 * to fill the whole view.
 */
public class IjkplayerVideoStreamView extends IjkplayerVideoView {
    private boolean fillXY = false;

    public IjkplayerVideoStreamView(Context context) {
        super(context);
    }

    public IjkplayerVideoStreamView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IjkplayerVideoStreamView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * True fills all the space the parent gives, ignoring the video's aspect ratio.
     */
    public void setFillXY(boolean fillXY) {
        this.fillXY = fillXY;
        // Measured sizes are kept until the next layout pass, so without requestLayout the new
        // mode would show only after some other layout.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (fillXY) {
            // getDefaultSize with a wanted size of 0 returns the spec's size for EXACTLY and
            // AT_MOST but 0 for UNSPECIFIED, so a parent that sets no bound gets a zero-sized
            // view.
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
