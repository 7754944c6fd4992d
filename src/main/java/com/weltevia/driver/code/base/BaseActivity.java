/*
 * Activity base that shows one shared loading dialog while HTTP calls run and registers itself
 * with EventBus. As an OnHttpListener, it shows the dialog when each call starts and hides it when
 * the call ends, counting overlapping calls. On success it toasts the message of an HttpData
 * result, and on failure it toasts the exception message. onDestroy cancels pending OkGo and PHttp
 * requests tagged with this activity and unregisters from EventBus.
 */
package com.weltevia.driver.code.base;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.lzy.okgo.OkGo;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.view.dialog.LoadingDialog;
import com.weltevia.driver.httputils.model.HttpData;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends AppCompatActivity implements OnHttpListener {


    /**
     * Number of calls between onStart and onEnd; the dialog stays up while it is above zero.
     */
    private int mDialogTotal;
    public Context mContext;
    private LoadingDialog loadingDialog;

    public void showDialog() {
        // 弹出对话框
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, "加载中..", R.mipmap.loading);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        mDialogTotal++;
    }

    public void hideDialog() {
        // 隐藏对话框
        if (mDialogTotal == 1) {
            // Dismisses only when the last open call ends: with two calls running, the first hide
            // takes the count from 2 to 1 and keeps the dialog, and the second dismisses it and
            // leaves 0.
            if (loadingDialog != null&& loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }

        // Stops extra hide calls from pushing the count below zero.
        if (mDialogTotal > 0) {
            mDialogTotal--;
        }
    }



    @Override
    public void onStart(Call call) {
        showDialog();
    }

    @Override
    public void onSucceed(Object result) {
        if (result instanceof HttpData) {
            AppUtils.toast(((HttpData<?>) result).getMsg(),this);
        }
    }

    @Override
    public void onFail(Exception e) {
        AppUtils.toast(e.getMessage(),this);
    }

    @Override
    public void onEnd(Call call) {
        hideDialog();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus registration needs at least one @Subscribe method; onMessageEvent below
        // provides it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // mContext stays null until the first onStart.
        mContext=this;
    }

    @Override
    protected void onResume() {
        // Closes a DialogFragment left under the tag toastcontent each time the activity resumes;
        // the cast assumes that fragment is a DialogFragment.
        Fragment fragmentByTag = getSupportFragmentManager().findFragmentByTag("toastcontent");
        if (fragmentByTag != null) {
            ((DialogFragment) fragmentByTag).dismiss();
        }
        super.onResume();
    }

    /**
     * Accepts any sticky event on the main thread and does nothing with it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object obj) {

    }


    @Override
    protected void onDestroy() {
        OkGo.getInstance().cancelTag(this);
        PHttp.cancel(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
