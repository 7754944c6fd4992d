/*
 * Wraps an inflated layout holding a VerticalSeekBar, gives it a square 35dp thumb and a 0–100
 * range, and forwards its touch-release and progress-change events to a single
 * ProgressBarListener. setProgress and getProgress pass through to the inner bar, and getProgress
 * returns 0 when the bar is absent. The listener can be set at any point after construction,
 * because the anonymous callback reads the field each time an event arrives.
 */
package com.weltevia.driver.code.view.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.weltevia.driver.R;

public class VoiceControlSeekbar extends RelativeLayout {
    private boolean isFull=false;
    public VerticalSeekBar seekbar;
    private Context context;

    public VoiceControlSeekbar(Context context) {
        this(context, null);
    }

    public void setIsFull(boolean isFull) {
        this.isFull = isFull;
    }

    public VoiceControlSeekbar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceControlSeekbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        context = getContext();
        // The layout is inflated without a parent, so its root's own layout params are not
        // applied; addView supplies match-parent params instead.
        View innerView = LayoutInflater.from(context).inflate(R.layout.layout_view_inner_seekbar, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(innerView, params);
        seekbar = innerView.findViewById(R.id.seekbar);
        // Progress is kept between 0 and 100, so a value reported to currentPro is a percentage of
        // the bar.
        seekbar.setMax(100);
        // The 35dp size is converted to pixels once and used for both width and height, so the
        // thumb is square.
        int dia = DensityUtils.dip2px(getContext(), 35);
        BitmapDrawable thumbDrawable = getNewDrawable(dia, dia);
        seekbar.setThumb(thumbDrawable);
        seekbar.addSeekBarChangeListener(new VerticalSeekBar.SelfSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(AppCompatSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(AppCompatSeekBar seekBar) {
                if (progressBarListener != null) {
                    progressBarListener.stopTouch();
                }
            }

            @Override
            public void onProgressChanged(AppCompatSeekBar seekBar, int progress, boolean fromUser) {
                if (progressBarListener != null) {
                    progressBarListener.currentPro(progress);
                }
            }
        });
    }

    /**
     * Decodes the anchor image again on every call and scales it with filtering to the given width
     * and height. When the bitmap carries no density, the drawable takes the display's density so
     * its size is measured against the screen.
     */
    public BitmapDrawable getNewDrawable(int diameterAfterRotation, int diameterBeforeRotation) {
        Bitmap image = BitmapFactory.decodeResource(context.getResources(), R.mipmap.img_seekbar_archor);
        Bitmap out = Bitmap.createScaledBitmap(image, diameterAfterRotation, diameterBeforeRotation, true);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(out);
        if (bitmapDrawable.getBitmap().getDensity() == Bitmap.DENSITY_NONE) {
            bitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics());
        }
        return bitmapDrawable;
    }

    public void setProgress(int progress) {
        if (seekbar != null) {
            seekbar.selfSetProgress(progress);
            // The redraw is requested explicitly so the thumb moves as soon as the value is set.
            seekbar.invalidate();
        }
    }

    public int getProgress() {
        if (seekbar != null) {
            return seekbar.getProgressValue();
        }
        return 0;
    }

    public void setProgressBarListener(ProgressBarListener progressBarListener) {
        this.progressBarListener = progressBarListener;
    }

    private ProgressBarListener progressBarListener;

    /**
     * currentPro receives each progress value from 0 to 100, and stopTouch fires when a drag on
     * the bar ends.
     */
    public interface ProgressBarListener {
        void currentPro(int progress);

        void stopTouch();
    }


}
