// Stand-in for Android-PickerView's WheelTime (not served): the year, month, day, hour, minute and second wheels of a TimePickerView, kept within the allowed range, and the date format the library uses.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.WheelView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class WheelTime {
    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /** Ids a layout may give its own wheels, in field order. */
    private static final String[] IDS = {"year", "month", "day", "hour", "min", "second"};

    private final WheelView[] wheels = new WheelView[6];
    private final String[] labels = {"", "", "", "", "", ""};
    /** Year, month (1-12), day, hour, minute and second: chosen, range start and range end. */
    private final int[] values;
    private final int[] start;
    private final int[] end;
    private final int[] mins = new int[6];

    WheelTime(ViewGroup timepicker, PickerOptions options) {
        Context context = timepicker.getContext();
        start = options.startDate != null ? fields(options.startDate) : new int[]{1900, 1, 1, 0, 0, 0};
        end = options.endDate != null ? fields(options.endDate) : new int[]{2100, 12, 31, 23, 59, 59};
        values = fields(options.date != null ? options.date : Calendar.getInstance());
        if (compare(values, start) < 0) {
            System.arraycopy(start, 0, values, 0, 6);
        } else if (compare(values, end) > 0) {
            System.arraycopy(end, 0, values, 0, 6);
        }
        for (int i = 0; i < 6; i++) {
            int id = context.getResources().getIdentifier(IDS[i], "id", context.getPackageName());
            View found = id == 0 ? null : timepicker.findViewById(id);
            if (found instanceof WheelView) {
                wheels[i] = (WheelView) found;
            } else {
                // The library takes these wheels from the layout. This stub creates any wheel the
                // layout lacks and adds it to the timepicker view, each taking an equal share of
                // the row's width.
                wheels[i] = new WheelView(context);
                timepicker.addView(wheels[i], timepicker instanceof LinearLayout
                        ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                        : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            wheels[i].setVisibility(options.type != null && i < options.type.length && options.type[i] ? View.VISIBLE : View.GONE);
            wheels[i].setTextSize(options.textSizeContent);
            wheels[i].setTextColorCenter(options.textColorCenter);
            if (options.labels != null && i < options.labels.length && options.labels[i] != null) {
                labels[i] = options.labels[i];
            }
            final int field = i;
            wheels[i].setOnItemSelectedListener(index -> {
                values[field] = mins[field] + index;
                refresh(field + 1);
            });
        }
        refresh(0);
    }

    /**
     * This stub returns the Date directly. The library's getTime returns text in dateFormat, which
     * TimePickerView then parses back into a Date.
     */
    Date getTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(values[0], values[1] - 1, values[2], values[3], values[4], values[5]);
        return calendar.getTime();
    }

    /** Gives the wheels from the given field on the values allowed by the fields before them. */
    private void refresh(int from) {
        for (int i = from; i < 6; i++) {
            boolean atStart = true;
            boolean atEnd = true;
            for (int j = 0; j < i; j++) {
                atStart &= values[j] == start[j];
                atEnd &= values[j] == end[j];
            }
            int min = atStart ? start[i] : (i == 1 || i == 2 ? 1 : 0);
            int max = atEnd ? end[i] : i == 1 ? 12 : i == 2 ? daysIn(values[0], values[1]) : i == 3 ? 23 : 59;
            values[i] = Math.max(min, Math.min(max, values[i]));
            mins[i] = min;
            String[] items = new String[max - min + 1];
            for (int k = 0; k < items.length; k++) {
                items[k] = (min + k) + labels[i];
            }
            wheels[i].setAdapter(new WheelAdapter<String>() {
                @Override
                public int getItemsCount() {
                    return items.length;
                }

                @Override
                public String getItem(int index) {
                    return items[index];
                }

                @Override
                public int indexOf(String o) {
                    return Arrays.asList(items).indexOf(o);
                }
            });
            wheels[i].setCurrentItem(values[i] - min);
        }
    }

    private static int daysIn(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static int[] fields(Calendar c) {
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)};
    }

    private static int compare(int[] a, int[] b) {
        for (int i = 0; i < 6; i++) {
            if (a[i] != b[i]) {
                return Integer.compare(a[i], b[i]);
            }
        }
        return 0;
    }
}
