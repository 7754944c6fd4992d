/*
 * Adds no behaviour of its own: both constructors pass straight to DatePickerView, so every wheel
 * feature and XML attribute comes from that class.
 */
package com.weltevia.driver.code.view.selecttime;

import android.content.Context;
import android.util.AttributeSet;

import com.weltevia.driver.code.view.schedualtime.DatePickerView;

/**
 * The hour and minute wheels of DatePickerViewGroupHm; the same wheel as DatePickerView.
 */
public class DatePickerViewNew extends DatePickerView {

    public DatePickerViewNew(Context context) {
        super(context);
    }

    public DatePickerViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
