/*
 * Shows a bottom popup for picking one of two vehicle-check results, "正常" or "有异常", starting from
 * the state passed to showPop. Tapping an option stores it in state, highlights it green and turns
 * confirm green. Confirm hands the stored state to the callback and closes the popup. While the
 * popup is shown, the host window's alpha is lowered to 0.6, and dismissPop puts it back to 1, so
 * the weakly held context must be an Activity.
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

import com.weltevia.driver.R;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.FastClickUtils;

import java.lang.ref.WeakReference;

public class ChoiceCarCheckStatePop {
    private WeakReference<Context> weakReference;
    private ClickCallback clickCallback;
    private PopupWindow popWindow;
    private View popView;
    private String state;

    public ChoiceCarCheckStatePop(Context context) {
        if (weakReference != null) {
            weakReference.clear();
            weakReference = null;
        }
        weakReference = new WeakReference<Context>(context);
    }

    /**
     * state1 is dereferenced by equals below, so it must not be null; any text other than the two
     * options, such as an empty string, highlights neither.
     */
    public PopupWindow showPop(String state1, ClickCallback clickCallback1) {
        this.state = state1;
        this.clickCallback = clickCallback1;
        Context context = weakReference.get();
        if (null != context) {
            popView = LayoutInflater.from(context).inflate(R.layout.pop_choice_carcheck_state, null, false);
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
            TextView tv_true = popView.findViewById(R.id.tv_true);
            // Confirm starts grey when AppUtils.isEmpty reports no state and green otherwise; each
            // option tap recomputes this.
            tv_true.setTextColor(Color.parseColor(AppUtils.isEmpty(this.state) ? "#999999" : "#00c483"));
            // With no state chosen, confirm does nothing and the popup stays open.
            tv_true.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    if (clickCallback != null) {
                        if (AppUtils.isEmpty(state)) return;
                        clickCallback.clickTrue(state);
                        dismissPop();
                    }
                }
            });

            TextView tvOk = popView.findViewById(R.id.tv_ok);
            // The option matching the incoming state is shown in green and the other in black.
            tvOk.setTextColor(Color.parseColor(state.equals("正常") ? "#00C483" : "#000000"));
            TextView tvError = popView.findViewById(R.id.tv_error);
            tvError.setTextColor(Color.parseColor(state.equals("有异常") ? "#00C483" : "#000000"));
            // Choosing an option overwrites state, which confirm reads later, and swaps the two
            // highlight colors.
            tvOk.setOnClickListener(v -> {
                state = "正常";
                tvOk.setTextColor(Color.parseColor("#00C483"));
                tvError.setTextColor(Color.parseColor("#000000"));
                tv_true.setTextColor(Color.parseColor(AppUtils.isEmpty(state) ? "#999999" : "#00c483"));
            });

            tvError.setOnClickListener(v -> {
                state = "有异常";
                tvError.setTextColor(Color.parseColor("#00C483"));
                tvOk.setTextColor(Color.parseColor("#000000"));
                tv_true.setTextColor(Color.parseColor(AppUtils.isEmpty(state) ? "#999999" : "#00c483"));
            });

            // Not focusable and ignoring outside touches, the popup closes only through tv_bg,
            // cancel or confirm, each via dismissPop; no dismiss listener is set, so the undimming
            // happens only in dismissPop.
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
        void clickTrue(String state);
    }

    /**
     * The argument is only null-checked; the dimming itself works on the weakly held context
     * through changePopBlackBg.
     */
    public void showPopBlackBg(Context context) {
        if (context == null) {
            return;
        }
        changePopBlackBg(0.6f);
    }

    /**
     * Has the same effect as changePopBlackBg(1f), giving the host window full opacity again.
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
        // Alpha applies to the whole host window: 0.6 dims the screen behind the popup and 1
        // restores it, and the cast needs an Activity context.
        WindowManager.LayoutParams layoutParams = host.getWindow().getAttributes();
        layoutParams.alpha = f;
        host.getWindow().setAttributes(layoutParams);
    }

    /**
     * Acts only while the window is showing; it closes it, drops the reference, then undims the
     * host.
     */
    public void dismissPop() {
        if (popWindow.isShowing()) {
            popWindow.dismiss();
            popWindow = null;
            backNormalPopBg();
        }
    }
}
