/*
 * Adds a loading dialog to the JSON callback: the dialog is shown when the request starts and
 * dismissed when it finishes, while response parsing stays in the parent class.
 */
package com.weltevia.driver.code.net;

import android.app.Activity;

import com.lzy.okgo.request.base.Request;
import com.weltevia.driver.R;
import com.weltevia.driver.code.view.dialog.LoadingDialog;

public abstract class SBDialogCallback<T> extends SBJsonCallback<T> {

    private LoadingDialog loadingDialog;

    private void initDialog(Activity context) {
        loadingDialog = new LoadingDialog(context,"加载中..",R.mipmap.loading);
    }

    /**
     * With isShow false no dialog is built, so the null checks in onStart and onFinish make both
     * of them do nothing.
     */
    public SBDialogCallback(Activity context, Class<T> clazz, boolean isShow) {
        super(clazz);
        if (isShow){
            initDialog(context);
        }
    }

    public SBDialogCallback(Activity context, Class<T> clazz) {
        super(clazz);
        initDialog(context);
    }

    @Override
    public void onStart(Request<ResponseDataModel<T>, ? extends Request> request) {
        // The isShowing check keeps a second start from showing the dialog again.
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
