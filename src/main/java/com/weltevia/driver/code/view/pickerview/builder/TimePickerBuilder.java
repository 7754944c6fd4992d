package com.weltevia.driver.code.view.pickerview.builder;

import android.content.Context;
import android.graphics.Color;

import com.weltevia.driver.code.view.pickerview.listener.CustomListener;
import com.weltevia.driver.code.view.pickerview.listener.OnTimeSelectListener;
import com.weltevia.driver.code.view.pickerview.view.TimePickerView;

import java.util.Calendar;

/**
 * Collects the settings of a time picker and builds it. Every setter returns the builder, typed
 * as the subclass for the month-range builders of code.view.choicetime.
 * The fields are read by TimePickerView.
 */
public class TimePickerBuilder<B extends TimePickerBuilder<B>> {
    public final Context context;
    public final OnTimeSelectListener timeSelectListener;
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public int layoutRes;
    public CustomListener customListener;
    /**
     * Which wheels show: year, month, day, hour, minute, second.
     */
    public boolean[] type = new boolean[]{true, true, true, false, false, false};
    public String[] labels = new String[]{"", "", "", "", "", ""};
    public boolean isCenterLabel = true;
    public int contentTextSize = 18;
    public int bgColor = Color.WHITE;
    public int textColorCenter = 0xFF2A2A2A;
    /**
     * Kept for the builder chain. The framework NumberPicker wheels draw their own row spacing,
     * text position and selection dividers, so these three do not change the look.
     */
    public float lineSpacingMultiplier = 1.6f;
    public int[] textXOffset = new int[6];
    public int dividerColor = 0xFFd5d5d5;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.timeSelectListener = listener;
    }

    @SuppressWarnings("unchecked")
    private B self() {
        return (B) this;
    }

    /**
     * The picker opens on this time, moved into the range when outside it.
     */
    public B setDate(Calendar date) {
        this.date = date;
        return self();
    }

    /**
     * Earliest and latest selectable times; without them the range is 1900 to 2100.
     */
    public B setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return self();
    }

    /**
     * Layout shown above the wheels (usually a title bar with cancel and finish); the listener
     * gets the inflated view.
     */
    public B setLayoutRes(int res, CustomListener customListener) {
        this.layoutRes = res;
        this.customListener = customListener;
        return self();
    }

    public B setType(boolean[] type) {
        this.type = type;
        return self();
    }

    public B setLabel(String label_year, String label_month, String label_day,
                      String label_hours, String label_mins, String label_seconds) {
        this.labels = new String[]{label_year, label_month, label_day, label_hours, label_mins, label_seconds};
        return self();
    }

    /**
     * True shows each label once beside its wheel; false appends it to every row ("2024年").
     */
    public B isCenterLabel(boolean isCenterLabel) {
        this.isCenterLabel = isCenterLabel;
        return self();
    }

    /**
     * Wheel text size in sp.
     */
    public B setContentTextSize(int textSize) {
        this.contentTextSize = textSize;
        return self();
    }

    public B setBgColor(int bgColor) {
        this.bgColor = bgColor;
        return self();
    }

    public B setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        return self();
    }

    public B setLineSpacingMultiplier(float lineSpacingMultiplier) {
        this.lineSpacingMultiplier = lineSpacingMultiplier;
        return self();
    }

    public B setTextXOffset(int x_offset_year, int x_offset_month, int x_offset_day,
                           int x_offset_hours, int x_offset_minutes, int x_offset_seconds) {
        this.textXOffset = new int[]{x_offset_year, x_offset_month, x_offset_day,
                x_offset_hours, x_offset_minutes, x_offset_seconds};
        return self();
    }

    public B setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        return self();
    }

    public TimePickerView build() {
        return new TimePickerView(this);
    }
}
