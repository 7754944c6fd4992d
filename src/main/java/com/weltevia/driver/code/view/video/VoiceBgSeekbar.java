/*
 * Wraps a VerticalSeekBar from an inflated layout, fixes its maximum at 100, and forwards progress
 * reads and writes to it. Writes go through selfSetProgress, so reads return that bar's tracked
 * value.
 */
package com.weltevia.driver.code.view.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.weltevia.driver.R;

public class VoiceBgSeekbar extends RelativeLayout {
    public VoiceBgSeekbar(Context context) {
        this(context, null);
    }

    public VoiceBgSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private Context context;

    public VoiceBgSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public VerticalSeekBar seekbar;

    private void initView() {
        context = getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.layout_view_bg_seekbar, null);
        addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        seekbar = view.findViewById(R.id.seekbar);
        // A maximum of 100 makes progress a percentage, matching the 0–100 values VoiceControlPop
        // passes in.
        seekbar.setMax(100);
    }

    public void setProgress(int progress) {
        if (seekbar != null) {
            // Uses selfSetProgress so getProgressValue reflects the value set here, then forces a
            // redraw.
            seekbar.selfSetProgress(progress);
            seekbar.invalidate();
        }
    }

    public int getProgress() {
        // Reports 0 when the bar was not found.
        int progress = 0;
        if (seekbar != null) {
            progress = seekbar.getProgressValue();
        }
        return progress;
    }

}
