package com.weltevia.driver.code.view.schedualtime;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel of text rows drawn in code: the selected row sits in the middle, larger and green, with
 * two rows above and below fading out. Dragging moves the rows; on release the wheel snaps to the
 * nearest row and reports it to the listener. A String tag, if set, is drawn as a unit after the
 * selected row (e.g. "时"). With loop on, the rows wrap around.
 */
public class DatePickerView extends View {
    private static final int VISIBLE_ROWS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> data = new ArrayList<>();
    private int selected = 0;
    private boolean isLoop = true;
    private onSelectListener selectListener;

    private float moveOffset = 0;
    private float lastY;
    private ValueAnimator snapAnimator;

    public interface onSelectListener {
        void onSelect(String text);
    }

    public DatePickerView(Context context) {
        this(context, null);
    }

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> datas) {
        data.clear();
        if (datas != null) {
            data.addAll(datas);
        }
        selected = Math.max(0, Math.min(selected, data.size() - 1));
        moveOffset = 0;
        invalidate();
    }

    public void setIsLoop(boolean isLoop) {
        this.isLoop = isLoop;
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * Selects a row by index without notifying the listener.
     */
    public void setSelected(int index) {
        if (index >= 0 && index < data.size()) {
            selected = index;
            moveOffset = 0;
            invalidate();
        }
    }

    /**
     * Selects the row with this text without notifying the listener; unknown text is ignored.
     */
    public void setSelected(String text) {
        setSelected(data.indexOf(text));
    }

    /**
     * The selected row's text, or "" with no data.
     */
    public String getSelectContent() {
        return data.isEmpty() ? "" : data.get(selected);
    }

    private float rowHeight() {
        return getHeight() / (float) VISIBLE_ROWS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data.isEmpty() || getHeight() == 0) {
            return;
        }
        float rowHeight = rowHeight();
        float centerY = getHeight() / 2f;
        float maxTextSize = rowHeight * 0.5f;
        for (int k = -VISIBLE_ROWS / 2 - 1; k <= VISIBLE_ROWS / 2 + 1; k++) {
            int index = selected + k;
            if (isLoop) {
                index = ((index % data.size()) + data.size()) % data.size();
            } else if (index < 0 || index >= data.size()) {
                continue;
            }
            float y = centerY + k * rowHeight + moveOffset;
            float distance = Math.min(1f, Math.abs(y - centerY) / (getHeight() / 2f));
            paint.setTextSize(maxTextSize * (1f - 0.4f * distance));
            paint.setColor(k == 0 && Math.abs(moveOffset) < rowHeight / 2 ? Color.parseColor("#00c483") : Color.parseColor("#333333"));
            paint.setAlpha((int) (255 * (1f - 0.7f * distance)));
            Paint.FontMetrics fm = paint.getFontMetrics();
            float baseline = y - (fm.ascent + fm.descent) / 2f;
            String text = data.get(index);
            if (k == 0 && getTag() instanceof String && !((String) getTag()).isEmpty()) {
                text = text + getTag();
            }
            canvas.drawText(text, getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (snapAnimator != null) {
                    snapAnimator.cancel();
                }
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveOffset += event.getY() - lastY;
                lastY = event.getY();
                shiftRows();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                snapBack();
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Moves the selection by whole rows while the finger has dragged more than half a row; at the
     * ends of a non-looping wheel the drag stops.
     */
    private void shiftRows() {
        float rowHeight = rowHeight();
        while (moveOffset > rowHeight / 2) {
            if (!isLoop && selected == 0) {
                moveOffset = Math.min(moveOffset, rowHeight / 2);
                return;
            }
            selected = isLoop ? (selected - 1 + data.size()) % data.size() : selected - 1;
            moveOffset -= rowHeight;
        }
        while (moveOffset < -rowHeight / 2) {
            if (!isLoop && selected == data.size() - 1) {
                moveOffset = Math.max(moveOffset, -rowHeight / 2);
                return;
            }
            selected = isLoop ? (selected + 1) % data.size() : selected + 1;
            moveOffset += rowHeight;
        }
    }

    private void snapBack() {
        snapAnimator = ValueAnimator.ofFloat(moveOffset, 0f);
        snapAnimator.setDuration(150);
        snapAnimator.addUpdateListener(animation -> {
            moveOffset = (float) animation.getAnimatedValue();
            invalidate();
        });
        snapAnimator.start();
        if (selectListener != null) {
            selectListener.onSelect(data.get(selected));
        }
    }
}
