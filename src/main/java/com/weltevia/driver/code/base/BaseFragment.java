/*
 * Fragment base with the same HTTP handling as the activity base: it shows a counted loading
 * dialog from each call's onStart until its onEnd, toasts an HttpData message on success, and
 * toasts the exception message on failure. It registers with EventBus in onCreate; onDestroy
 * cancels requests tagged with this fragment and then unregisters. onCreate also copies two
 * optional string arguments into mParam1 and mParam2. isLoadDataCompleted is set on the first
 * visibility after the view exists, but no data is loaded here.
 */
package com.weltevia.driver.code.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lzy.okgo.OkGo;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.view.dialog.LoadingDialog;
import com.weltevia.driver.httputils.model.HttpData;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment implements OnHttpListener<Object> {

    public static final String ARG_PARAM1 = "param1";
    public static final String ARG_PARAM2 = "param2";

    public String mParam1;
    public String mParam2;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration needs the @Subscribe method onMessageEvent at the end of the class.
        EventBus.getDefault().register(this);
        // Either parameter stays null when it is absent from the arguments.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * 是否加载过
     */
    protected boolean isLoadDataCompleted;
    /**
     * Set only if a subclass's onCreateView calls this super method.
     */
    private boolean isViewCreated;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        isViewCreated = true;
        // Returns whatever the base Fragment creates.
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    /***
     * @param isVisibleToUser 是否显示出来了
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only raises the flag; unlike the lazy-load base, it calls no load method.
        if (isVisibleToUser && isViewCreated && !isLoadDataCompleted) {//可见，真正显示出来、视图创建完毕、未加载数据
            isLoadDataCompleted = true;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    public boolean hasOnresume=false;
    @Override
    public void onResume() {
        super.onResume();
        // Becomes true on the first resume and is never reset here.
        hasOnresume=true;
    }

    @Override
    public void onDestroy() {
        OkGo.getInstance().cancelTag(this);
        PHttp.cancel(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private LoadingDialog loadingDialog;
    private int mDialogTotal;

    public void showDialog() {
        // 弹出对话框
        if (loadingDialog == null) {
            // requireActivity throws if the fragment is not attached, so this must run while
            // attached.
            loadingDialog = new LoadingDialog(requireActivity(), "加载中..", R.mipmap.loading);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        mDialogTotal++;
    }

    public void hideDialog() {
        // 隐藏对话框
        if (mDialogTotal == 1) {
            // Same counting as in the activity base: the dialog closes only when the last open
            // call ends, and extra hides leave the count at zero.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }

        if (mDialogTotal > 0) {
            mDialogTotal--;
        }
    }

    /**
     * {@link PHttp}
     * {@link OnHttpListener#onStart(Call)}
     *
     * @param call
     */
    @Override
    public void onStart(Call call) {
        showDialog();
    }

    /**
     * {@link PHttp}
     * {@link OnHttpListener#onSucceed(Object)}
     *
     * @param result
     */
    @Override
    public void onSucceed(Object result) {
        if (result instanceof HttpData) {
            AppUtils.toast(((HttpData<?>) result).getMsg(),getActivity());
        }
    }

    /**
     * {@link PHttp}
     * {@link OnHttpListener#onFail(Exception)}
     *
     * @param e
     */
    @Override
    public void onFail(Exception e) {
        // Appending "" turns a null exception message into the text null instead of passing null.
        AppUtils.toast(e.getMessage()+"",getActivity());
    }

    /**
     * {@link PHttp}
     * {@link OnHttpListener#onEnd(Call)}
     *
     * @param call
     */
    @Override
    public void onEnd(Call call) {
        hideDialog();
    }

    //吐司
    protected void toast(String obj) {
        ToastUtil.show(getActivity(),obj);
    }

    /**
     * 判断空字符
     *
     * @param s
     * @return
     */
    public boolean isEmpty(String s) {
        // True for null or zero-length text; whitespace counts as non-empty.
        return null == s || "".equals(s) || s.length() == 0;
    }

    /**
     * 判断空字符
     *
     * @param s
     * @return
     */
    public boolean isCardEmpty(String s) {
        // Also treats any text that contains the placeholder 请选择 as empty.
        return null == s || "".equals(s) || s.length() == 0 || s.contains("请选择");
    }
    /**
     * Accepts any sticky event on the main thread and ignores it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object obj) {

    }
}
