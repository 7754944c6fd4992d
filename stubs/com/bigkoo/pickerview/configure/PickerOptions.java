// Stand-in for Android-PickerView's PickerOptions (not served): the settings a TimePickerBuilder collects for its TimePickerView.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public final Context context;
    public OnTimeSelectListener timeSelectListener;
    public int layoutRes;
    public CustomListener customListener;
    /** Which of year, month, day, hour, minute and second are shown. */
    public boolean[] type = {true, true, true, true, true, true};
    public String[] labels;
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public int textSizeContent = 18;
    public int textColorCenter = 0xFF2A2A2A;
    public int bgColorWheel = Color.WHITE;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
