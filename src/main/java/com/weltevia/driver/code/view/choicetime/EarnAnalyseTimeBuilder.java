package com.weltevia.driver.code.view.choicetime;

import android.content.Context;

import com.weltevia.driver.code.view.pickerview.builder.TimePickerBuilder;
import com.weltevia.driver.code.view.pickerview.listener.OnTimeSelectListener;

/**
 * Builder of the month-range picker used by the earnings, repair and maintenance cost pages. It
 * takes the time picker's settings and builds an EarnAnalyseTimePickerView.
 */
public class EarnAnalyseTimeBuilder extends TimePickerBuilder<EarnAnalyseTimeBuilder> {

    public EarnAnalyseTimeBuilder(Context context, OnTimeSelectListener listener) {
        super(context, listener);
    }

    @Override
    public EarnAnalyseTimePickerView build() {
        return new EarnAnalyseTimePickerView(this);
    }
}
