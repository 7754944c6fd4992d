package com.weltevia.driver.code.view.pickerview.builder;

import android.content.Context;

import com.weltevia.driver.code.view.pickerview.listener.OnOptionsSelectListener;

/**
 * Starts an options picker for the given context and selection listener. The forms that create
 * one never go on to build it, so it only keeps the two.
 */
public class OptionsPickerBuilder {
    private final Context context;
    private final OnOptionsSelectListener listener;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }
}
