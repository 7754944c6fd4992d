package com.weltevia.driver.code.view.choicetime;

import com.weltevia.driver.code.view.pickerview.builder.TimePickerBuilder;

/**
 * Month-range picker of the fuel statistics page. It works as EarnAnalyseTimePickerView: the page
 * shows the full text ("2024-01 至 2024-03") and splits it on " 至 " when the filter is applied.
 */
public class AddOilTimePickerView extends EarnAnalyseTimePickerView {

    public AddOilTimePickerView(TimePickerBuilder<?> builder) {
        super(builder);
    }
}
