package com.weltevia.driver.code.view.pickerview.listener;

import android.view.View;

/**
 * Receives the picker's custom layout once it is inflated, to find its views and set their clicks.
 */
public interface CustomListener {
    void customLayout(View v);
}
