/*
 * Shows a full-screen, bottom-anchored popup that lists leave types in a RecyclerView, lets the
 * user pick one, and hands the chosen id and bean to a ClickCallback on confirm. showPop
 * pre-selects the entry whose id equals the given id and builds the view. It also wires the
 * adapter's item callback to update the shared selectId and dataBean fields, which the confirm
 * button later reads. While the popup is shown, the host window is dimmed to alpha 0.6, and a
 * dismiss listener restores it to 1. The held Context must be an Activity, because the dimming and
 * the toast cast it.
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.adapter.AskLeavlAdapter;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.httputils.request.AskLeavlTypeApi;

import java.lang.ref.WeakReference;
import java.util.List;

public class AskLeavlTypePop {

    /**
     * Held weakly; once the context has been collected, showPop builds nothing and the dimming
     * methods do nothing.
     */
    private WeakReference<Context> weakReference;
    private PopupWindow popWindow;
    private View popView;
    private ClickCallback clickCallback;

    public AskLeavlTypePop(Context context) {
        if (weakReference != null) {
            weakReference.clear();
            weakReference = null;
        }
        weakReference = new WeakReference<Context>(context);
    }

    /**
     * Bean of the current selection, set by the pre-selection loop or the adapter callback and
     * passed to clickTrue. It is not cleared when showPop runs with an empty id.
     */
    private AskLeavlTypeApi.AskLeavlTypeBean.DataBean dataBean;

    /**
     * listData must be non-null when selectId is non-empty. Returns the new window, or whatever
     * popWindow already held (null on a fresh instance) when the context is gone.
     */
    public PopupWindow showPop(String selectId, List<AskLeavlTypeApi.AskLeavlTypeBean.DataBean> listData,ClickCallback callBack) {
        this.selectId = selectId;
        if (!AppUtils.isEmpty(this.selectId)) {
            // There is no break, so if several entries share the id, the last one wins.
            for(int a = 0;a<listData.size();a++){
                if (listData.get(a).id.equals(this.selectId)){
                    this.dataBean = listData.get(a);
                }
            }
        }
        clickCallback = callBack;
        Context baseActivity = weakReference.get();
        if (baseActivity != null) {
            popView = LayoutInflater.from(baseActivity).inflate(R.layout.pop_choice_ask_leavl_type, null, false);
            TextView tv_true = popView.findViewById(R.id.tv_true);
            RelativeLayout tv_bg = popView.findViewById(R.id.tv_bg);
            tv_bg.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    dismissPop();
                }
            });
            TextView tv_cancel = popView.findViewById(R.id.tv_cancel);
            tv_cancel.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    dismissPop();
                }
            });

            RecyclerView recyclerView = popView.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity));
            AskLeavlAdapter adapter = new AskLeavlAdapter(baseActivity,listData,selectId);
            recyclerView.setAdapter(adapter);
            // The lambda parameter shadows the dataBean field, hence the explicit this. The
            // confirm button turns to #00c483 as soon as anything is picked.
            adapter.setClickItemCallBack((selectedId, dataBean) -> {
                this.selectId = selectedId;
                this.dataBean = dataBean;
                tv_true.setTextColor(Color.parseColor("#00c483"));
            });
            // Uses the showPop argument, so the button starts grey (#999999) when nothing was
            // pre-selected.
            tv_true.setTextColor(Color.parseColor(AppUtils.isEmpty(selectId) ? "#999999" : "#00c483"));
            tv_true.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // Qualified with the outer instance because a bare selectId here would read
                    // the captured showPop argument, not the value updated by the adapter
                    // callback.
                    if (AppUtils.isEmpty(AskLeavlTypePop.this.selectId)) {
                        ToastUtil.show((Activity) baseActivity, "请先选择请假类型");
                        return;
                    }
                    if (clickCallback != null) {
                        // The popup is dismissed before the caller is notified; dismissing also
                        // restores the window alpha through the dismiss listener.
                        dismissPop();
                        clickCallback.clickTrue(AskLeavlTypePop.this.selectId,dataBean);
                    }
                }
            });
            popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popWindow.setAnimationStyle(R.style.popwin_anim_style);
            popWindow.setFocusable(false);
            popWindow.setOutsideTouchable(false);
            popWindow.showAtLocation(popView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            // Restores full opacity however the popup is closed.
            popWindow.setOnDismissListener(() -> {
                backNormalPopBg();
            });
            showPopBlackBg(baseActivity);
        }
        return popWindow;
    }

    /**
     * Current selection id, shared between the adapter callback and the confirm handler.
     */
    private String selectId;

    public interface ClickCallback {
        void clickTrue(String selectId,AskLeavlTypeApi.AskLeavlTypeBean.DataBean dataBean);
    }


    /**
     * Only checks the argument for null; the dimming itself uses the weakly held context.
     */
    public void showPopBlackBg(Context weakReference) {
        if (weakReference != null)
            changePopBlackBg(0.6f);
    }

    public void backNormalPopBg() {
        Context weakReference1 = weakReference.get();
        if (weakReference1 != null) {
            Activity activity = (Activity) weakReference1;
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 1f;
            activity.getWindow().setAttributes(lp);
        }
    }

    public void changePopBlackBg(float alpha) {
        Context weakReference1 = weakReference.get();
        if (weakReference1 != null) {
            Activity activity = (Activity) weakReference1;
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = alpha;
            activity.getWindow().setAttributes(lp);
        }
    }

    public void dismissPop() {
        if (popWindow.isShowing()) {
            popWindow.dismiss();
            popWindow = null;
        }
    }

}
