/*
 * Only a holder for the listener interface; the outer class has no state or methods of its own.
 */
package com.weltevia.driver.face.widget;

/**
 * The face capture timeout dialog's choices, which the capture screens implement: collect again
 * or leave.
 */
public class TimeoutDialog {

    public interface OnTimeoutDialogClickListener {
        void onRecollect();

        void onReturn();
    }
}
