package com.weltevia.driver.code.view.choicetime;

import android.content.Context;

import com.weltevia.driver.code.view.pickerview.builder.TimePickerBuilder;
import com.weltevia.driver.code.view.pickerview.listener.OnTimeSelectListener;

/**
 * Builder of the month-range picker of the fuel statistics page; builds an AddOilTimePickerView.
 */
public class AddOilTimeBuilder extends TimePickerBuilder<AddOilTimeBuilder> {

    public AddOilTimeBuilder(Context context, OnTimeSelectListener listener) {
        super(context, listener);
    }

    @Override
    public AddOilTimePickerView build() {
        return new AddOilTimePickerView(this);
    }
}
