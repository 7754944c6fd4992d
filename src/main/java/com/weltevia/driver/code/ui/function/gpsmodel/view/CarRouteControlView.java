/*
 * Builds the trail playback panel from a layout and hands every user action to one
 * ControlClickListener. The trail screen drives it back through setters: play state, progress,
 * speed reset, centre mode and the overspeed marks. Speed is one index into SPEEDS and SPEED_NAMES
 * that the speed label cycles; the listener hears the points per batch, not the label.
 * viewStartAnim slides and resets the panel, posting every view change to the main thread. An
 * inner view draws the overspeed marks, turning point indexes into heights.
 */
package com.weltevia.driver.code.ui.function.gpsmodel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.weltevia.driver.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Playback bar of the trail screen: play/pause, stop, speed, centre-on-car and a vertical seek bar
 * over the trail points, with the overspeed stretches marked beside it. The panel slides out when
 * told to and comes back through its handle.
 */
public class CarRouteControlView extends RelativeLayout {
    /**
     * Points handed to the moving marker per batch, for the speeds shown as 1X, 2X and 4X.
     */
    private static final int[] SPEEDS = {5, 10, 20};
    private static final String[] SPEED_NAMES = {"1X", "2X", "4X"};
    private static final int DEFAULT_SPEED_INDEX = 0;
    /**
     * Slide duration of the panel, in milliseconds.
     */
    private static final int ANIM_TIME = 300;

    //车辆移动时地图中心是否跟随车辆
    public boolean mapCenterNeedMoveWithCarMove = true;

    private View llControl;
    private ImageView ivShow, ivPlay, ivStop, ivCenter;
    private TextView tvSpeed;
    private VerticalSeekBar seekbar;
    private OverSpeedLineView overSpeedLineView;
    private int speedIndex = DEFAULT_SPEED_INDEX;
    private boolean isPlaying = false;
    /**
     * Read from the hide timer's thread, so it is volatile.
     */
    private volatile boolean isControlShow = true;
    private ControlClickListener controlClickListener;

    public CarRouteControlView(Context context) {
        this(context, null);
    }

    public CarRouteControlView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarRouteControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_car_route_control, this, true);
        llControl = findViewById(R.id.ll_route_control);
        ivShow = findViewById(R.id.iv_route_show);
        ivPlay = findViewById(R.id.iv_route_play);
        ivStop = findViewById(R.id.iv_route_stop);
        ivCenter = findViewById(R.id.iv_route_center);
        tvSpeed = findViewById(R.id.tv_route_speed);
        seekbar = findViewById(R.id.seekbar_route);
        // The mark view is built in code and fills the fl_route_over_speed frame of the layout.
        overSpeedLineView = new OverSpeedLineView(getContext());
        ((FrameLayout) findViewById(R.id.fl_route_over_speed)).addView(overSpeedLineView,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        tvSpeed.setText(SPEED_NAMES[speedIndex]);
        // The centre button's selected look mirrors mapCenterNeedMoveWithCarMove;
        // setCarIsMapCenter keeps the two in step from here on.
        ivCenter.setSelected(mapCenterNeedMoveWithCarMove);
        // The handle stays hidden while the panel is shown; viewStartAnim swaps the two.
        ivShow.setVisibility(GONE);

        ivPlay.setOnClickListener(v -> {
            if (controlClickListener != null) {
                controlClickListener.clickRoutePlayOrPouse();
            }
        });
        ivStop.setOnClickListener(v -> {
            if (controlClickListener != null) {
                controlClickListener.stopPlay();
            }
        });
        tvSpeed.setOnClickListener(v -> {
            // 1X -> 2X -> 4X -> 1X
            speedIndex = (speedIndex + 1) % SPEEDS.length;
            // From 4X, index 2 becomes (2 + 1) % 3 = 0, so the label returns to 1X and the
            // listener gets 5 points per batch.
            tvSpeed.setText(SPEED_NAMES[speedIndex]);
            if (controlClickListener != null) {
                controlClickListener.speedChange(getSpeed());
            }
        });
        ivCenter.setOnClickListener(v -> {
            // Each tap switches following the car on or off and centres the map on the car once.
            setCarIsMapCenter(!mapCenterNeedMoveWithCarMove);
            if (controlClickListener != null) {
                controlClickListener.mapCenterChange();
            }
        });
        ivShow.setOnClickListener(v -> {
            // Tapping the handle slides the panel back in before the listener hears of it.
            viewStartAnim(0);
            if (controlClickListener != null) {
                controlClickListener.controlViewShow();
            }
        });
    }

    /**
     * The listener hears the starting speed at once.
     */
    public void setControlClickListener(ControlClickListener controlClickListener) {
        this.controlClickListener = controlClickListener;
        if (controlClickListener != null) {
            // The listener learns the batch size here, before any tap on the speed label.
            controlClickListener.setInitSpeed(getSpeed());
        }
    }

    public int getSpeed() {
        return SPEEDS[speedIndex];
    }

    public int getDefaultSpeedWhenClear() {
        // Always 5, the 1X batch size, whatever speed is selected now.
        return SPEEDS[DEFAULT_SPEED_INDEX];
    }

    public void reSetSpeed() {
        // Only the index and label go back to 1X; the listener is not told, so the caller sets its
        // own speed, for example from getDefaultSpeedWhenClear.
        speedIndex = DEFAULT_SPEED_INDEX;
        tvSpeed.setText(SPEED_NAMES[speedIndex]);
    }

    /**
     * true shows the pause button (playing), false the play button.
     */
    public void setPlayPouseViewState(boolean isPlaying) {
        // Only the flag and the button's selected look change; nothing is played or paused here.
        this.isPlaying = isPlaying;
        ivPlay.setSelected(isPlaying);
    }

    public boolean getPlayPouseViewState() {
        return isPlaying;
    }

    public void setEnablePlayButton(boolean enable) {
        ivPlay.setEnabled(enable);
    }

    public VerticalSeekBar getSeekbar() {
        return seekbar;
    }

    /**
     * Moves the seek bar from code; its change listener is not called.
     */
    public void setProgress(int progress) {
        seekbar.selfSetProgress(progress);
        // A redraw is requested at once so the thumb moves even though no listener runs.
        seekbar.invalidate();
    }

    public void setCarIsMapCenter(boolean isMapCenter) {
        // Only the flag and the button look change; unlike a tap on the button, the listener is
        // not told.
        mapCenterNeedMoveWithCarMove = isMapCenter;
        ivCenter.setSelected(isMapCenter);
    }

    /**
     * Marks the overspeed stretches, given as "start-end" point indexes, along a trail of total
     * points. A stretch without an end is not marked.
     */
    public void drawOverSpeedLine(List<String> startEndIndexes, int total) {
        overSpeedLineView.setData(startEndIndexes, total);
    }

    public void clearOverSpeedDraw() {
        overSpeedLineView.setData(null, 0);
    }

    /**
     * 0 slides the panel in, 1 slides it out, 2 only tells whether it is in, 3 resets the bar
     * (no marks, progress 0, play button). May be called off the main thread: the views change on
     * it.
     *
     * @return for 2 whether the panel is in; otherwise true when the type is known
     */
    public boolean viewStartAnim(int type) {
        switch (type) {
            case 0:
                // The flag changes at once, before the posted slide runs, so a type 2 query made
                // right after already sees the new state.
                isControlShow = true;
                post(() -> {
                    ivShow.setVisibility(GONE);
                    llControl.setVisibility(VISIBLE);
                    llControl.animate().translationX(0).setDuration(ANIM_TIME).start();
                });
                return true;
            case 1:
                isControlShow = false;
                // Sliding by its own width moves the panel fully past the right edge; only when
                // the slide ends does it turn invisible and the handle appear.
                post(() -> llControl.animate().translationX(llControl.getWidth()).setDuration(ANIM_TIME)
                        .withEndAction(() -> {
                            llControl.setVisibility(INVISIBLE);
                            ivShow.setVisibility(VISIBLE);
                        }).start());
                return true;
            case 2:
                return isControlShow;
            case 3:
                post(() -> {
                    // Posted like the slides, because these calls change views and ask for
                    // redraws.
                    clearOverSpeedDraw();
                    setProgress(0);
                    setPlayPouseViewState(false);
                });
                return true;
            default:
                // Unknown types change nothing.
                return false;
        }
    }

    public interface ControlClickListener {
        //控制栏被唤出
        void controlViewShow();

        //初始速度(每批移动的点数)
        void setInitSpeed(int speed);

        void speedChange(int speed);

        void clickRoutePlayOrPouse();

        void stopPlay();

        void mapCenterChange();
    }

    /**
     * Red bars beside the seek bar; index 0 is at the bottom, as on the seek bar.
     */
    private static class OverSpeedLineView extends View {
        /**
         * ranges holds the parsed {start, end} pairs; total is the trail's point count, used to
         * scale indexes to heights.
         */
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final List<int[]> ranges = new ArrayList<>();
        private int total;

        OverSpeedLineView(Context context) {
            super(context);
            paint.setColor(Color.parseColor("#FF4545"));
        }

        void setData(List<String> startEndIndexes, int total) {
            ranges.clear();
            this.total = total;
            if (startEndIndexes != null) {
                for (String item : startEndIndexes) {
                    // "12-30" becomes {12, 30}. "12-" and "-30" leave a missing or empty part, and
                    // "-5-10" yields three parts, so none of these is kept; a part that is not a
                    // number is dropped by the catch.
                    String[] parts = item.split("-");
                    if (parts.length == 2 && !parts[0].isEmpty() && !parts[1].isEmpty()) {
                        try {
                            ranges.add(new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1])});
                        } catch (NumberFormatException ignored) {
                        }
                    }
                }
            }
            // Redraws with the new marks; setData(null, 0) clears them all.
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // With fewer than two points, total - 1 would be zero or negative, so nothing is
            // drawn.
            if (total < 2) {
                return;
            }
            float height = getHeight();
            for (int[] range : ranges) {
                // Index 0 maps to the bottom and index total - 1 to the top: with total 101 and
                // height 500, {20, 40} gives bottom 400 and top 300.
                float bottom = height - height * range[0] / (total - 1);
                float top = height - height * range[1] / (total - 1);
                // Indexes past either end are clamped to the view's height.
                canvas.drawRect(0, Math.max(0, top), getWidth(), Math.min(height, bottom), paint);
            }
        }
    }
}
