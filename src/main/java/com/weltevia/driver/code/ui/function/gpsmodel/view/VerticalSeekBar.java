/*
 * Makes the AppCompat seek bar vertical while the superclass still lays out a horizontal bar:
 * width and height are swapped for measuring and sizing, and the canvas is rotated for drawing.
 * Touches are mapped by hand from the y coordinate to progress, with the maximum at the top, and
 * reported to one custom listener. selfSetProgress sets progress from code without notifying that
 * listener, and progressValue holds the last value set by either path.
 */
package com.weltevia.driver.code.ui.function.gpsmodel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

public class VerticalSeekBar extends AppCompatSeekBar {
    /**
     * Only one listener is kept, since each call to addSeekBarChangeListener replaces it, and null
     * leaves touches unreported.
     */
    private SelfSeekBarChangeListener selfSeekBarChangeListener;
    int progressValue = 0;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addSeekBarChangeListener(SelfSeekBarChangeListener selfSeekBarChangeListener){
        this.selfSeekBarChangeListener = selfSeekBarChangeListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Hands the superclass the swapped size so it places the track and thumb along the view's
        // height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures as if horizontal with the specs swapped, then swaps the result back so the view
        // comes out tall rather than wide.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas c) {
        // Rotating by -90 and then shifting by the height puts the superclass's start at the
        // bottom edge and its end at the top.
        c.rotate(-90);
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            // ACTION_DOWN has no break, so the first touch also runs the move branch and sets
            // progress at once.
            case MotionEvent.ACTION_DOWN:
                if (selfSeekBarChangeListener != null) {
                    selfSeekBarChangeListener.onStartTrackingTouch(this);
                }
            case MotionEvent.ACTION_MOVE:
                // Progress grows as the finger moves up: with max 100 and height 400, y = 100
                // gives 100 - 25 = 75, and y = -20 gives 105, which the clamp cuts to 100.
                int i = getMax() - (int) (getMax() * event.getY() / getHeight());
                progressValue = i;
                if (progressValue < 0) {
                    progressValue = 0;
                } else if (progressValue > getMax()) {
                    progressValue = getMax();
                }
                setProgress(progressValue);
                // Re-runs the swapped size pass so the superclass repositions its drawables for
                // the new progress.
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                if (selfSeekBarChangeListener != null) {
                    selfSeekBarChangeListener.onProgressChanged(this, progressValue, true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (selfSeekBarChangeListener != null) {
                    selfSeekBarChangeListener.onStopTrackingTouch(this);
                }
                break;
        }
        // Every event is consumed while the bar is enabled, including actions that no case
        // handles.
        return true;
    }

    public void selfSetProgress(int value){
        // The value is stored as given, without the clamping that the touch path applies.
        progressValue = value;
        setProgress(progressValue);
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    public int getProgressValue() {
        return progressValue;
    }

    public interface SelfSeekBarChangeListener {
        void onProgressChanged(AppCompatSeekBar seekBar, int progress, boolean fromUser);
        void onStartTrackingTouch(AppCompatSeekBar seekBar);
        void onStopTrackingTouch(AppCompatSeekBar seekBar);
    }

}
