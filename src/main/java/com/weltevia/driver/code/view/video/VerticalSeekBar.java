/*
 * Turns an AppCompatSeekBar into a vertical bar by swapping width and height in measure and size
 * callbacks, then rotating the canvas so the superclass draws its horizontal bar along the height.
 * onTouchEvent replaces the superclass's touch handling: it maps touch Y to progress with the top
 * at max, and reports to the single SelfSeekBarChangeListener. progressValue mirrors the last
 * value set by touch or by selfSetProgress.
 */
package com.weltevia.driver.code.view.video;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * 自定义竖直放置的seekbar
 */
public class VerticalSeekBar extends androidx.appcompat.widget.AppCompatSeekBar {
    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private SelfSeekBarChangeListener selfSeekBarChangeListener;

    public void addSeekBarChangeListener(SelfSeekBarChangeListener selfSeekBarChangeListener) {
        this.selfSeekBarChangeListener = selfSeekBarChangeListener;
    }

    public interface SelfSeekBarChangeListener {
        void onProgressChanged(AppCompatSeekBar appCompatSeekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(AppCompatSeekBar appCompatSeekBar);

        void onStopTrackingTouch(AppCompatSeekBar appCompatSeekBar);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The superclass receives the height as its width, so it lays its track out along the long
        // axis.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    /**
     * 由于是将控件旋转，所有宽和高也要进行相应的替换
     * */
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The specs are measured swapped, and the result is swapped back so the view takes the
        // width and height its parent expects.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas c) {
        // rotate(-90) followed by translate(-height, 0) maps drawing point (px, py) to screen
        // point (py, height − px). The bar's start therefore lands at the bottom and its end at
        // the top.
        c.rotate(-90);
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    int progressValue = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 由于是竖直放置控件，所以Y和总高度的变化用作进度位置
        if (!isEnabled()) {
            // Disabled bars return false, while every other event falls through to return true and
            // is consumed.
            return false;
        }

        switch (event.getAction()) {
            // ACTION_DOWN deliberately has no break, so a press also sets progress like a move.
            case MotionEvent.ACTION_DOWN:
                //开始滚动时回调
                if (selfSeekBarChangeListener != null) {
                    selfSeekBarChangeListener.onStartTrackingTouch(this);
                }
                // 按下时同样计算进度
            case MotionEvent.ACTION_MOVE:
                // Example with max 100 and height 200: a touch at y = 50 gives 100 − (int)(25.0) =
                // 75. Touches above the top give values over max and touches below the bottom give
                // negatives, which the clamp below corrects.
                progressValue = getMax() - (int) (getMax() * event.getY() / getHeight());
                if (progressValue < 0) {
                    progressValue = 0;
                } else if (progressValue > getMax()) {
                    progressValue = getMax();
                }
                setProgress(progressValue);
                // Re-runs the swapped size callback so the superclass recomputes its thumb and
                // track positions for the new progress.
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                //滚动时回调
                if (selfSeekBarChangeListener != null) {
                    // Always reported as fromUser, because this path runs only on touch.
                    selfSeekBarChangeListener.onProgressChanged(this, progressValue, true);
                }
                break;
            case MotionEvent.ACTION_UP:
                //停止拖动的回调
                if (selfSeekBarChangeListener != null) {
                    // Up and cancel both report the end of tracking.
                    selfSeekBarChangeListener.onStopTrackingTouch(this);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                //取消
                if (selfSeekBarChangeListener != null) {
                    selfSeekBarChangeListener.onStopTrackingTouch(this);
                }
                break;
        }
        return true;
    }

    /**
     * 自己加的自设置进度条的方法
     *
     * @param progress 竖直方向的进度条
     */
    public void selfSetProgress(int progress) {
        // Stores the raw value without clamping and notifies no listener. setProgress clamps to
        // the bar's range, so getProgressValue can differ from getProgress for out-of-range input.
        progressValue = progress;
        setProgress(progress);
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    //获取seekbar当前进度
    public int getProgressValue() {
        return progressValue;
    }
}
