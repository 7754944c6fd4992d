/*
 * Adds a loading dialog to a JSON callback. The dialog is built with the callback, shown when the
 * request starts and dismissed when it finishes, whatever the outcome.
 */
package com.weltevia.driver.code.net;

import android.app.Activity;

import com.lzy.okgo.request.base.Request;
import com.weltevia.driver.R;
import com.weltevia.driver.code.view.dialog.LoadingDialog;

/**
 * JsonCallback that shows the loading dialog from onStart until onFinish.
 */
public abstract class DialogCallback<T> extends JsonCallback<T> {

    private LoadingDialog loadingDialog;

    public DialogCallback(Activity context) {
        super();
        loadingDialog = new LoadingDialog(context, "加载中..", R.mipmap.loading);
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        // The isShowing checks make a repeated start or finish do nothing.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void onFinish() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
