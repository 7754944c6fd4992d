/*
 * Shows a bottom popup that lists lines in a RecyclerView through SiteAuthAdapter, starting from
 * the line whose id matches the one given. Item taps in the adapter update lineId and name.
 * Confirm requires both to be set, closes the popup and passes them to the callback. While shown,
 * the host Activity window is dimmed to alpha 0.6, and dismissPop restores 1.
 */
package com.weltevia.driver.code.view;

import android.app.Activity;
import android.content.Context;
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
import com.weltevia.driver.code.adapter.SiteAuthAdapter;
import com.weltevia.driver.code.bean.AuthLineBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.FastClickUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class ChoiceLinePop {
    private WeakReference<Context> weakReference;
    private ClickCallback clickCallback;
    private PopupWindow popWindow;
    private View popView;
    private String lineId;
    private String name;

    public ChoiceLinePop(Context context) {
        if (weakReference != null) {
            weakReference.clear();
            weakReference = null;
        }
        weakReference = new WeakReference<>(context);
    }

    /**
     * Looks up the display name of the incoming id before building the views: if several entries
     * share the id, the last one wins, and if none match, name keeps its earlier value, null on
     * first use.
     */
    public PopupWindow showPop(String id, List<AuthLineBean.DataDTO> datum, ClickCallback clickCallback1) {
        this.lineId = id;
        for (int i = 0; i < datum.size(); i++) {
            AuthLineBean.DataDTO datum1 = datum.get(i);
            if (datum1.id.equals(this.lineId)) {
                name = datum1.lineName;
            }
        }

        this.clickCallback = clickCallback1;
        Context context = weakReference.get();
        if (null != context) {
            popView = LayoutInflater.from(context).inflate(R.layout.pop_choice_line, null, false);
            RelativeLayout tv_bg = popView.findViewById(R.id.tv_bg);
            tv_bg.setOnClickListener(view -> {
                if (FastClickUtils.isFastClick()) return;
                dismissPop();
            });
            TextView tv_cancel = popView.findViewById(R.id.tv_cancel);
            tv_cancel.setOnClickListener(view -> {
                if (FastClickUtils.isFastClick()) return;
                dismissPop();
            });


            RecyclerView recyclerView = popView.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            // The adapter gets the starting lineId and the same list the name was looked up in.
            SiteAuthAdapter adapter = new SiteAuthAdapter(lineId, context, datum);
            recyclerView.setAdapter(adapter);

            // An item tap replaces both lineId and name; the third value passed by the adapter is
            // ignored here.
            adapter.setClickItemCallBack((id1, name1, markerRepairWorkOrderCharge) -> {
                this.lineId = id1;
                name = name1;
            });

            TextView tv_true = popView.findViewById(R.id.tv_true);
            tv_true.setOnClickListener(view -> {
                if (FastClickUtils.isFastClick()) return;
                // Both the id and its name must be set, otherwise a toast asks for a line and the
                // popup stays open.
                if (AppUtils.isEmpty(this.lineId) || AppUtils.isEmpty(name)) {
                    ToastUtil.show((Activity) context, "请先选择线路");
                    return;
                }
                // Closing comes before the callback, so the callback runs with the popup gone and
                // the screen undimmed.
                if (clickCallback != null) {
                    dismissPop();
                    clickCallback.clickTrue(this.lineId, this.name);
                }
            });

            // Not focusable and ignoring outside touches, the window closes only through tv_bg,
            // cancel or confirm, each via dismissPop.
            popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popWindow.setAnimationStyle(R.style.popwin_anim_style);
            popWindow.setFocusable(false);
            popWindow.setOutsideTouchable(false);
            popWindow.showAtLocation(popView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            showPopBlackBg(context);
        }
        return popWindow;
    }

    public interface ClickCallback {
        void clickTrue(String lineId, String name);
    }

    /**
     * The argument is only null-checked; dimming uses the weakly held context through
     * changePopBlackBg.
     */
    public void showPopBlackBg(Context context) {
        if (context == null) {
            return;
        }
        changePopBlackBg(0.6f);
    }

    /**
     * Returns the host window to alpha 1, as changePopBlackBg(1f) would.
     */
    public void backNormalPopBg() {
        Context context = weakReference.get();
        if (context == null) {
            return;
        }
        //设置屏幕透明度
        Activity host = (Activity) context;
        WindowManager.LayoutParams layoutParams = host.getWindow().getAttributes();
        layoutParams.alpha = 1f;
        host.getWindow().setAttributes(layoutParams);
    }

    /**
     * 修改屏幕透明度
     */
    public void changePopBlackBg(float f) {
        Context context = weakReference.get();
        if (context == null) {
            return;
        }
        //设置屏幕透明度
        Activity host = (Activity) context;
        // Alpha applies to the whole host window, so 0.6 dims everything behind the popup; the
        // cast needs an Activity context.
        WindowManager.LayoutParams layoutParams = host.getWindow().getAttributes();
        layoutParams.alpha = f;
        host.getWindow().setAttributes(layoutParams);
    }

    /**
     * Acts only while the window is showing; it closes it, drops the reference, then restores the
     * host window's opacity.
     */
    public void dismissPop() {
        if (popWindow.isShowing()) {
            popWindow.dismiss();
            popWindow = null;
            backNormalPopBg();
        }
    }
}
