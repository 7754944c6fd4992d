/*
 * Reduces TextWatcher to a hook with no arguments, called from afterTextChanged. The hook receives
 * no text, so subclasses read it from the view they watch.
 */
package com.weltevia.driver.code.utils;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher whose users override only onTextChanged(). It runs from afterTextChanged, when the
 * view's text already holds the edit, so the callback may read the text and also setText on the
 * same view (which calls it again with the new text).
 */
public abstract class MyTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        onTextChanged();
    }

    /**
     * Overloads TextWatcher's four-argument onTextChanged, which stays empty here; the two differ
     * only in their parameters.
     */
    public abstract void onTextChanged();
}
