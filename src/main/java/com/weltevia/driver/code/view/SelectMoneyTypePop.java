/*
 * Shows a full-screen popup with a tree of expense types fetched over HTTP and returns one choice
 * as an id and a name. showPop takes the previously selected id, builds the adapter and starts the
 * request; the response is passed to the adapter with that id so it can mark the earlier choice.
 * Confirming reads an "id,name" string from the adapter, closes the popup and splits the string
 * for the callback. The host activity is dimmed while the popup is open and restored when it
 * closes.
 */
package com.weltevia.driver.code.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.adapter.MoneyTypeSelectAllOneAdapter;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.TreeCarTeamUtils;
import com.weltevia.driver.httputils.request.ClockDepartmentApi;
import com.weltevia.driver.httputils.request.MoneyTypeTreeApi;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SelectMoneyTypePop {
    private View popView;
    private RecyclerView rv;
    private PopupWindow popWindow;
    /**
     * Holds the host activity weakly; every use calls get() and skips the work when it returns
     * null.
     */
    private WeakReference<BaseActivity> weakReference;
    private MoneyTypeSelectAllOneAdapter queryTreeSelectOneAdapter;

    /**
     * Kept from showPop until the response arrives, so the adapter can pre-select that id once the
     * data exists.
     */
    private String leftSelectId = "";//费用类型选中的id

    /**
     * The context must be a BaseActivity, or the cast throws ClassCastException.
     */
    public SelectMoneyTypePop(Context context) {
        if (weakReference != null) {
            weakReference.clear();
            weakReference = null;
        }

        weakReference = new WeakReference<>((BaseActivity) context);
    }

    /**
     * Rebuilds the view, adapter and window on every call. If the activity is gone, nothing is
     * built and the current popWindow field is returned. The callback is captured by the confirm
     * listener, not stored in a field.
     */
    public PopupWindow showPop(String selectId,ClickCallback clickCallback) {
        this.leftSelectId = selectId;
        Context context = weakReference.get();
        if (context != null) {
            popView = LayoutInflater.from(context).inflate(R.layout.pop_slect_money_type, null, false);
            rv = popView.findViewById(R.id.rv);
            rv.setLayoutManager(new LinearLayoutManager(context));
            queryTreeSelectOneAdapter = new
                    MoneyTypeSelectAllOneAdapter(weakReference.get(), new ArrayList<>());
            rv.setAdapter(queryTreeSelectOneAdapter);
            getClockDepartments();
            TextView tv_true = popView.findViewById(R.id.tv_true);
            // The confirm button starts green only when a previous selection was passed in; the
            // adapter callback below updates it as the selection changes.
            tv_true.setTextColor(Color.parseColor(AppUtils.isEmpty(selectId) ?
                    "#aaaaaa" : "#00C483"));

            TextView tvCancel = popView.findViewById(R.id.tv_cancel);
            LinearLayout tv_bg = popView.findViewById(R.id.tv_bg);
            // Both the dimmed area and the cancel button close the popup.
            tv_bg.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    dismissPop();
                }
            });
            tvCancel.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    dismissPop();
                }
            });

            queryTreeSelectOneAdapter.setClickCallback(s -> tv_true.setTextColor(Color.parseColor(AppUtils.isEmpty(s) ?
                    "#aaaaaa" : "#00C483")));
            tv_true.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    if (clickCallback != null) {
                        // An empty result means nothing is selected. Otherwise the value is split
                        // on commas, as "7,Fuel" gives id "7" and name "Fuel"; the popup is closed
                        // before the callback runs.
                        String id = queryTreeSelectOneAdapter.clickTrueAndSaveInStatic();
                        if (AppUtils.isEmpty(id)) {
                            ToastUtil.show(weakReference.get(), "请选择费用类型");
                            return;
                        }

                        dismissPop();
                        clickCallback.selectCarTeam(id.split(",")[0], id.split(",")[1]);
                    }
                }
            });
            // Full-screen and focusable, shown from the bottom with the shared popup animation.
            popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                    .LayoutParams.MATCH_PARENT, true);
            popWindow.setAnimationStyle(R.style.popwin_anim_style);
            popWindow.setFocusable(true);
            popWindow.setOutsideTouchable(true);
            popWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
            // Restores the activity alpha however the popup is closed.
            popWindow.setOnDismissListener(() -> backNormalPopBg());
            showPopBlackBg(context);
        }

        return popWindow;
    }

    public interface ClickCallback {
        void selectCarTeam(String carTeamId, String carTeamName);
    }

    public void getClockDepartments() {
        // Calls MoneyTypeTreeApi but parses the reply as the same department bean, so the tree
        // helpers in TreeCarTeamUtils can process it.
        PHttp.get(weakReference.get()).server("").api
                (new MoneyTypeTreeApi()).request(new OnHttpListener<ClockDepartmentApi.ClockDepartmentBean>() {
            @Override
            public void onSucceed(ClockDepartmentApi.ClockDepartmentBean result) {
                // Requires a non-null result, code "0" and non-null data. The processed list and
                // leftSelectId go to the adapter first; then only the subset picked by
                // getAdapterInitData is shown.
                if (result != null && result.code.equals("0") && result.data != null) {
                    List<ClockDepartmentApi.ClockDepartmentBean.ChildrenDTO> outList =
                            result.data;
                    //需要将数据委托给适配器进行处理成全部显示的数据
                    queryTreeSelectOneAdapter.saveAllDataHasSelect(
                            TreeCarTeamUtils.dealResultData(outList),
                            leftSelectId);
                    queryTreeSelectOneAdapter.refreshShowDate(
                            TreeCarTeamUtils.getAdapterInitData(queryTreeSelectOneAdapter.getAllSaveData()));
                } else {
                    // Other responses show the server message only if it is non-empty.
                    if (result != null && result.message != null && !AppUtils.isEmpty(result.message)) {
                        ToastUtil.show(weakReference.get(), result.message);
                    }
                }

            }

            // Failures leave the list empty and show nothing.
            @Override
            public void onFail(Exception e) {

            }
        });
    }

    /***
     * 显示半透明背景
     */
    public void showPopBlackBg(Context context) {
        if (context != null) {
            // 0.6 dims the activity behind the popup; backNormalPopBg sets it back to 1.
            changePopBlackBg(0.6f);
        }
    }

    /***
     * 返回正常的pop显示背景状态
     */
    public void backNormalPopBg() {
        Context context = weakReference.get();
        if (context != null) {
            Activity activity = (Activity) context;
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 1f;
            activity.getWindow().setAttributes(lp);
        }
    }

    /**
     * 背景透明度
     */
    public void changePopBlackBg(float bgAlpha) {
        Context context = weakReference.get();
        if (context != null) {
            Activity activity = (Activity) context;
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = bgAlpha;
            activity.getWindow().setAttributes(lp);
        }
    }

    /**
     * Clears popWindow after dismissing, so a later showPop always builds a new window.
     */
    public void dismissPop() {
        if (popWindow.isShowing()) {
            popWindow.dismiss();
            popWindow = null;
            backNormalPopBg();
        }

    }
}
