package com.weltevia.driver.code.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Touch listener for a multi-line EditText inside a scroll view. When the text itself can scroll,
 * the parents are asked not to intercept, so the finger scrolls the text instead of the page.
 */
public class SolveEditTextScrollClash implements View.OnTouchListener {
    private final EditText editText;

    public SolveEditTextScrollClash(EditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (view == editText && canVerticalScroll(editText)) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getActionMasked() == MotionEvent.ACTION_UP
                    || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                view.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        // The EditText still handles the event itself (cursor, selection, scrolling).
        return false;
    }

    private boolean canVerticalScroll(EditText editText) {
        return editText.canScrollVertically(-1) || editText.canScrollVertically(1);
    }
}
