/*
 * Lazily creates one shared object that holds the most recently built date picker. init must run
 * with the target TextView before Show. It reads the TextView's date as the opening date, builds
 * the picker with a custom layout whose finish and cancel buttons drive it, and writes the
 * selection back into the same TextView in the same format.
 */
package com.weltevia.driver.code.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.weltevia.driver.R;
import com.weltevia.driver.code.view.pickerview.builder.TimePickerBuilder;
import com.weltevia.driver.code.view.pickerview.view.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date picker (year, month, day) that writes the chosen date into a TextView as "yyyy-MM-dd". It
 * opens on the date already in the TextView, or today. One shared instance.
 */
public class CustomTimePicker {
    private static CustomTimePicker customTimePicker;
    private TimePickerView pvCustomTime;

    public static CustomTimePicker getInstance() {
        if (customTimePicker == null) {
            synchronized (CustomTimePicker.class) {
                if (customTimePicker == null) {
                    customTimePicker = new CustomTimePicker();
                }
            }
        }
        return customTimePicker;
    }

    /**
     * Builds a new picker for this context and TextView, replacing the one of an earlier init.
     */
    public void init(Context context, TextView timeView) {
        // One format both parses the opening date and writes the chosen one, so text written by
        // the picker parses back on the next init.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar open = Calendar.getInstance();
        try {
            // parse throws on empty or non-matching text. setTime is then skipped and the Calendar
            // stays at the current time.
            open.setTime(format.parse(timeView.getText().toString().trim()));
        } catch (Exception e) {
            // Empty or other text: open on today.
        }
        pvCustomTime = new TimePickerBuilder(context, (date, v) -> timeView.setText(format.format(date)))
                .setDate(open)
                .setLayoutRes(R.layout.pickerview_custom_time, v -> {
                    TextView tvFinish = v.findViewById(R.id.tv_finish);
                    TextView tvCancel = v.findViewById(R.id.tv_cancel);
                    tvFinish.setOnClickListener(v1 -> {
                        // returnData hands the selected date to the listener given to the builder,
                        // which writes it to the TextView. Dismissing alone would discard the
                        // choice.
                        pvCustomTime.returnData();
                        pvCustomTime.dismiss();
                    });
                    tvCancel.setOnClickListener(v12 -> pvCustomTime.dismiss());
                })
                .setContentTextSize(18)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setTextColorCenter(Color.parseColor("#00C483"))
                .isCenterLabel(false)
                .build();
    }

    /**
     * init must have run first.
     */
    public void Show() {
        pvCustomTime.show();
    }
}
