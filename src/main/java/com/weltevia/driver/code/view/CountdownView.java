/*
 * A text view that serves as the send-code timer: start sets an end time, the tick runnable
 * redraws the remaining seconds and reposts itself, and finishCountdown puts back the saved text.
 * endTime is both the deadline and the running flag, 0 meaning idle.
 */
package com.weltevia.driver.code.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * "Send code" button that counts down 60 seconds after start. While counting it is disabled and
 * shows the seconds left; at the end its own text comes back and it is enabled again. The end
 * time is kept as elapsed real time, so a stop in onStop and a resume in onResume show the right
 * number even after time in the background.
 */
public class CountdownView extends AppCompatTextView {
    private static final long TOTAL_MILLIS = 60 * 1000L;

    private long endTime = 0;
    private CharSequence normalText;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = endTime - SystemClock.elapsedRealtime();
            if (left <= 0) {
                finishCountdown();
                return;
            }
            // Rounded up, so the first tick shows 60 and the last shows 1. The next tick lands on
            // the next whole second.
            setText((left + 999) / 1000 + "秒");
            // E.g. 59,700 ms left shows 60 and waits 700 ms, so the next tick sees 59,000 and
            // shows 59; at exactly 60,000 it waits a full second.
            postDelayed(this, left % 1000 == 0 ? 1000 : left % 1000);
        }
    };

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts a fresh 60 second countdown. A countdown already running starts over.
     */
    public void start() {
        if (endTime == 0) {
            // Only the first start saves the text; a restart mid-count would otherwise save "45秒"
            // as the normal text.
            normalText = getText();
        }
        endTime = SystemClock.elapsedRealtime() + TOTAL_MILLIS;
        setEnabled(false);
        // Removing first keeps a single tick chain; two chains would tick twice as often.
        removeCallbacks(tick);
        post(tick);
    }

    /**
     * Resumes the display after actStop. Does nothing when no countdown is running.
     */
    public void actOnsume() {
        if (endTime != 0) {
            removeCallbacks(tick);
            post(tick);
        }
    }

    /**
     * Stops the ticks while the screen is not visible; the end time is kept.
     */
    public void actStop() {
        removeCallbacks(tick);
    }

    private void finishCountdown() {
        endTime = 0;
        removeCallbacks(tick);
        setText(normalText);
        setEnabled(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // No tick runs after the view leaves the window; endTime stays, so actOnsume can pick the
        // count up again.
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
