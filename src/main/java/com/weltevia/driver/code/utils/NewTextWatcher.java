/*
 * Passes the Editable from afterTextChanged to a single hook; the before and during callbacks stay
 * empty. The Editable is the view's live text, so any change made to it in the hook runs this
 * watcher again.
 */
package com.weltevia.driver.code.utils;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher that hands only the edited text on, after each change.
 */
public abstract class NewTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        afterTextContentChanged(s);
    }

    protected abstract void afterTextContentChanged(Editable s);
}
