package com.weltevia.driver.code.view.pickerview.listener;

import android.view.View;

/**
 * Receives the picked positions of an options picker, one per level.
 */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
