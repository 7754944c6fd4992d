package com.weltevia.driver.code.view.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * Receives the picked time when the picker's returnData runs.
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
