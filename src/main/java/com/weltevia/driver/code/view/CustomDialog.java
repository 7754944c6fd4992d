/*
 * Creates and shows, in one call, a non-cancelable AlertDialog with a title, a message and two
 * buttons, and returns the dialog already showing.
 */
package com.weltevia.driver.code.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Two-button message dialog.
 */
public class CustomDialog {

    /**
     * Shows a dialog with a title, a message and a confirm and a cancel button. It cannot be
     * dismissed by back or an outside touch, so one of the two listeners always runs. Each listener
     * receives the dialog and dismisses it itself.
     */
    public static AlertDialog showDialog(Context context, String title, String message,
                                         String positiveText, String negativeText,
                                         DialogInterface.OnClickListener positiveListener,
                                         DialogInterface.OnClickListener negativeListener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener)
                .setCancelable(false)
                .create();
        // The dialog is shown before it is returned, so the caller gets a live dialog it can keep
        // to dismiss later.
        dialog.show();
        return dialog;
    }
}
