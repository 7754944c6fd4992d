/*
 * Shows a full-screen bottom popup for choosing one reimbursement expense type from a tree loaded
 * from the server, with no search box. showPop builds the adapter, starts the load and wires
 * cancel, background and confirm; the load handler stores the list with leftSelectId and sets the
 * confirm label's color from whether that id is present. Later selection changes recolor the label
 * through the adapter callback. Confirm passes the three fields of the adapter's comma-joined
 * selection to ClickCallback as id, name and code, and the activity window is dimmed to 0.6 while
 * shown and restored on dismiss.
 */
package com.weltevia.driver.code.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.weltevia.driver.code.ui.function.gpsmodel.bean.CarGpsItemBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.TreeCarTeamUtils;
import com.weltevia.driver.httputils.request.ClockDepartmentApi;
import com.weltevia.driver.httputils.request.ReimburseMoneyTypeTreeApi;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

//  左侧选择 添加费用 外层
public class SelectReimburseMoneyTypePop {
    private RecyclerView rv;
    private MoneyTypeSelectAllOneAdapter queryTreeSelectOneAdapter;
    private WeakReference<BaseActivity> weakReference;
    private View popView;
    private PopupWindow popWindow;
    /**
     * Id of the type chosen earlier; replaced on each showPop and read by the load handler to mark
     * the selection and set the confirm color.
     */
    private String leftSelectId = "";
    /**
     * A field so the load handler, which runs outside showPop, can recolor it.
     */
    private TextView tv_true;

    /**
     * The context must be a BaseActivity, or the cast throws; only a weak reference to it is kept.
     */
    public SelectReimburseMoneyTypePop(Context context) {
        super();
        if (weakReference != null) {
            weakReference.clear();
            weakReference = null;
        }
        weakReference = new WeakReference<>((BaseActivity) context);

    }

    /**
     * Returns the new popup, or the current popWindow field, which is null before the first show
     * or after a dismiss, when the activity is gone. A null callback makes confirm do nothing.
     */
    public PopupWindow showPop(String leftSelectId, ClickCallback clickCallback) {
        this.leftSelectId = leftSelectId;
        Context context = weakReference.get();
        if (context != null) {
            popView = LayoutInflater.from(context).inflate(R.layout.pop_slect_money_type, null, false);
            rv = popView.findViewById(R.id.rv);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            rv.setLayoutManager(linearLayoutManager);

            //初始化适配器
            queryTreeSelectOneAdapter = new MoneyTypeSelectAllOneAdapter(weakReference.get(), new ArrayList<CarGpsItemBean>());
            rv.setAdapter(queryTreeSelectOneAdapter);

            getClockDepartments();

            tv_true = popView.findViewById(R.id.tv_true);
            TextView tv_cancel = popView.findViewById(R.id.tv_cancel);
            LinearLayout tv_bg = popView.findViewById(R.id.tv_bg);
            tv_bg.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    dismissPop();
                }
            });

            tv_cancel.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    dismissPop();
                }
            });
            //设置监听事件
            queryTreeSelectOneAdapter.setClickCallback(choiceCount -> tv_true.setTextColor(Color.parseColor(AppUtils.isEmpty(choiceCount) ? "#aaaaaa" : "#00C483")));


            tv_true.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    if (clickCallback != null) {
                        // An empty selection shows a toast and keeps the popup open; otherwise the
                        // popup is dismissed before the callback fires.
                        String choiceCount = queryTreeSelectOneAdapter.clickTrueAndSaveInStatic();
                        if (AppUtils.isEmpty(choiceCount)) {
                            ToastUtil.show(weakReference.get(), "请选择费用类型");
                            return;
                        }
                        dismissPop();
                        // Fields come in the order id, name, code, so "3,Fuel,F01" gives
                        // selectCarTeam("3", "Fuel", "F01").
                        clickCallback.selectCarTeam(choiceCount.split(",")[0], choiceCount.split(",")[1], choiceCount.split(",")[2]); //0id 1name 2code
                    }
                }
            });

            // Focusable and full-screen, so tv_bg spans the screen and a tap there dismisses.
            popWindow = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
            popWindow.setAnimationStyle(R.style.popwin_anim_style);
            popWindow.setFocusable(true);
            popWindow.setOutsideTouchable(true);
            popWindow.showAtLocation(popView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            // The back key and outside touches dismiss without dismissPop, so this listener is
            // what restores the window alpha in those cases.
            popWindow.setOnDismissListener(() -> backNormalPopBg());
            showPopBlackBg(context);
        }
        return popWindow;
    }


    // 加载费用类型树并回显已选类型
    public void getClockDepartments() {
        // Success needs code "0" and non-null data; the reply is converted by TreeCarTeamUtils,
        // stored with leftSelectId and a false flag, and the initial rows derived from the stored
        // list are shown. A failed reply toasts its message if it has one, and onFail does
        // nothing.
        PHttp.get(weakReference.get()).server("").api(new ReimburseMoneyTypeTreeApi())
                .request(new OnHttpListener<ClockDepartmentApi.ClockDepartmentBean>() {
            @Override
            public void onSucceed(ClockDepartmentApi.ClockDepartmentBean clockDepartmentBean) {
                if (clockDepartmentBean != null && clockDepartmentBean.code.equals("0") && clockDepartmentBean.data != null) {
                    List<ClockDepartmentApi.ClockDepartmentBean.ChildrenDTO> data = clockDepartmentBean.data;
                    queryTreeSelectOneAdapter.saveAllDataHasSelect(TreeCarTeamUtils.dealResultData(data), leftSelectId, false);
                    queryTreeSelectOneAdapter.refreshShowDate(TreeCarTeamUtils.getAdapterInitData(queryTreeSelectOneAdapter.getAllSaveData()));
                    //控制确定按钮状态
                    if (!AppUtils.isEmpty(leftSelectId)) {
                        boolean exist = false;
                        for (int i = 0; i < queryTreeSelectOneAdapter.getAllSaveData().size(); i++) {
                            if (queryTreeSelectOneAdapter.getAllSaveData().get(i).id.equals(leftSelectId)) {
                                exist = true;
                                break;
                            }
                        }
                        tv_true.setTextColor(Color.parseColor(exist ? "#00C483" : "#aaaaaa"));
                        return;
                    }
                    tv_true.setTextColor(Color.parseColor("#aaaaaa"));
                } else {
                    if (clockDepartmentBean != null && clockDepartmentBean.message != null && !AppUtils.isEmpty(clockDepartmentBean.message)) {
                        ToastUtil.show(weakReference.get(), clockDepartmentBean.message);
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
            }
        });
    }

    /**
     * Receives id, name and code, in the order of the selection string's fields.
     */
    public interface ClickCallback {
        void selectCarTeam(String selectCarTeamId, String selectCarTeamName, String selectCarTeamCode);
    }

    /**
     * Dims the whole activity window to 60 percent opacity; a null context skips it.
     */
    public void showPopBlackBg(Context context) {
        if (context != null) {
            changePopBlackBg(0.6f);
        }
    }

    /**
     * Sets the window back to full opacity when the activity is still reachable.
     */
    public void backNormalPopBg() {
        Context context = weakReference.get();
        if (context != null) {
            Activity activity = (Activity) context;
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 1.0F;
            activity.getWindow().setAttributes(lp);
        }
    }

    public void changePopBlackBg(float alpha) {
        //设置屏幕背景色
        Context context = weakReference.get();
        if (context != null) {
            Activity activity = (Activity) context;
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = alpha;
            activity.getWindow().setAttributes(lp);
        }
    }

    /**
     * Needs popWindow from showPop and nulls it afterwards; the dismiss listener then sets alpha
     * to the same 1.0 a second time.
     */
    public void dismissPop() {
        if (popWindow.isShowing()) {
            popWindow.dismiss();
            popWindow = null;
            backNormalPopBg();
        }
    }
}
