package com.weltevia.driver.code.view.schedualtime;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Year, month and day wheels for one date inside a range. Times come and go as
 * "yyyy-MM-dd HH:mm:ss"; the wheels only offer dates inside the range given to setLimitTime, and
 * the time of day of the shown value is kept. Each pick reports the date as a label
 * ("yyyy年MM月dd日") and as the full time text.
 */
public class DatePickerViewContainer extends LinearLayout {
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private final DatePickerView yearView;
    private final DatePickerView monthView;
    private final DatePickerView dayView;

    private Calendar startDate;
    private Calendar endDate;
    private final Calendar current = Calendar.getInstance();
    private TimeSelectListener listener;

    public interface TimeSelectListener {
        void timeSelect(String showTime, String time);
    }

    public DatePickerViewContainer(Context context) {
        this(context, null);
    }

    public DatePickerViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int height = (int) (200 * getResources().getDisplayMetrics().density);
        yearView = addWheel(context, "年", height);
        monthView = addWheel(context, "月", height);
        dayView = addWheel(context, "日", height);
        yearView.setOnSelectListener(text -> onWheelSelect(Calendar.YEAR, text));
        monthView.setOnSelectListener(text -> onWheelSelect(Calendar.MONTH, text));
        dayView.setOnSelectListener(text -> onWheelSelect(Calendar.DAY_OF_MONTH, text));
    }

    private DatePickerView addWheel(Context context, String unit, int height) {
        DatePickerView wheel = new DatePickerView(context);
        wheel.setTag(unit);
        wheel.setIsLoop(false);
        addView(wheel, new LayoutParams(0, height, 1));
        return wheel;
    }

    /**
     * Range bounds as "yyyy-MM-dd HH:mm:ss". Bounds that do not parse leave the wheels without a
     * range, and show then does nothing.
     */
    public void setLimitTime(String startTime, String endTime, TimeSelectListener listener) {
        this.listener = listener;
        startDate = parse(startTime);
        endDate = parse(endTime);
    }

    /**
     * Puts the wheels on this time, moved into the range when outside it.
     */
    public void show(String time) {
        if (startDate == null || endDate == null) {
            return;
        }
        Calendar shown = parse(time);
        current.setTimeInMillis(shown != null ? shown.getTimeInMillis() : startDate.getTimeInMillis());
        clamp();
        updateWheels();
    }

    private void onWheelSelect(int field, String text) {
        if (startDate == null || endDate == null) {
            return;
        }
        int value = Integer.parseInt(text);
        if (field == Calendar.DAY_OF_MONTH) {
            current.set(Calendar.DAY_OF_MONTH, value);
        } else {
            // Keep the day valid in the new month, e.g. 31 March to April gives the 30th.
            int day = current.get(Calendar.DAY_OF_MONTH);
            current.set(Calendar.DAY_OF_MONTH, 1);
            current.set(field, field == Calendar.MONTH ? value - 1 : value);
            current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        clamp();
        updateWheels();
        if (listener != null) {
            listener.timeSelect(new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(current.getTime()),
                    timeFormat.format(current.getTime()));
        }
    }

    /**
     * Fills each wheel with the values the range allows given the wheels before it.
     */
    private void updateWheels() {
        int year = current.get(Calendar.YEAR);
        int month = current.get(Calendar.MONTH) + 1;
        int day = current.get(Calendar.DAY_OF_MONTH);

        fill(yearView, startDate.get(Calendar.YEAR), endDate.get(Calendar.YEAR), year);

        boolean startYear = year == startDate.get(Calendar.YEAR);
        boolean endYear = year == endDate.get(Calendar.YEAR);
        int minMonth = startYear ? startDate.get(Calendar.MONTH) + 1 : 1;
        int maxMonth = endYear ? endDate.get(Calendar.MONTH) + 1 : 12;
        fill(monthView, minMonth, maxMonth, month);

        boolean startMonth = startYear && month == startDate.get(Calendar.MONTH) + 1;
        boolean endMonth = endYear && month == endDate.get(Calendar.MONTH) + 1;
        int minDay = startMonth ? startDate.get(Calendar.DAY_OF_MONTH) : 1;
        int maxDay = endMonth ? endDate.get(Calendar.DAY_OF_MONTH) : current.getActualMaximum(Calendar.DAY_OF_MONTH);
        fill(dayView, minDay, maxDay, day);
    }

    private void fill(DatePickerView wheel, int min, int max, int value) {
        List<String> values = new ArrayList<>();
        for (int v = min; v <= max; v++) {
            values.add(v < 10 ? "0" + v : String.valueOf(v));
        }
        wheel.setData(values);
        wheel.setSelected(Math.max(0, Math.min(values.size() - 1, value - min)));
    }

    /**
     * Moves the date into the range by calendar day; the time of day stays as it is.
     */
    private void clamp() {
        if (dayNumber(current) < dayNumber(startDate)) {
            setDay(startDate);
        } else if (dayNumber(current) > dayNumber(endDate)) {
            setDay(endDate);
        }
    }

    private void setDay(Calendar from) {
        current.set(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH));
    }

    private static int dayNumber(Calendar calendar) {
        return calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
    }

    private Calendar parse(String time) {
        if (time == null) {
            return null;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(timeFormat.parse(time));
            return calendar;
        } catch (Exception e) {
            return null;
        }
    }
}
