/*
 * Shows a full-screen popup inflated from the cancel-location layout and reports the user's choice
 * through ClickCallback. showPop builds and displays the window, pushing its inner layout down by
 * topDistance. Tapping the cancel view dismisses and then calls clickTrue, while tapping the
 * background only dismisses. dismissPop is the shared exit path and calls the callback's dismiss
 * first. The dim helpers change the alpha of the host window and need the weakly held context to
 * be an Activity.
 */
package com.weltevia.driver.code.ui.function.gpsmodel.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.weltevia.driver.R;
import com.weltevia.driver.code.utils.FastClickUtils;

import java.lang.ref.WeakReference;

public class CancelAttentionPop {
    private PopupWindow popWindow;
    private ClickCallback clickCallback;
    /**
     * The host context is held weakly, so each method reads it with get() and does nothing once it
     * has been collected.
     */
    private WeakReference<Context> weakReference;

    private View popView;

    private final boolean needChangeBgColor = false;

    public CancelAttentionPop(Context context) {
        if (weakReference != null) {
            weakReference.clear();
            weakReference = null;
        }
        weakReference = new WeakReference<>(context);
    }

    /**
     * Inflates a new view and PopupWindow on each call and stores the window in popWindow. If the
     * context is gone, nothing is built and the current field value is returned, which is null
     * before any show.
     */
    public PopupWindow showPop(ClickCallback clickCallback, int topDistance) {
        this.clickCallback = clickCallback;
        Context context = weakReference.get();
        if (context != null) {
            popView = LayoutInflater.from(context).inflate(R.layout.pop_layout_cancel_location, null, false);
            RelativeLayout rl_cancel_layout = popView.findViewById(R.id.rl_cancel_layout);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_cancel_layout.getLayoutParams();
            // RelativeLayout.LayoutParams extends MarginLayoutParams, so this check is false only
            // when the params are null.
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = topDistance;
            }
            View tv_cancel = popView.findViewById(R.id.tv_cancel);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickUtils.isFastClick()) return;
                    if (CancelAttentionPop.this.clickCallback != null) {
                        // Dismissing first means the callback receives dismiss() before
                        // clickTrue().
                        dismissPop();
                        CancelAttentionPop.this.clickCallback.clickTrue();
                    }
                }
            });
            View rl_root = popView.findViewById(R.id.rl_bg);
            rl_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickUtils.isFastClick()) return;
                    // A background tap closes the popup without calling clickTrue.
                    dismissPop();
                }
            });
            //参数时弹出窗口的宽高
            popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            //设置窗口动画
            popWindow.setAnimationStyle(R.style.popwin_anim_style);
            // This overrides the focusable flag passed to the constructor above, so the window
            // ends up not focusable.
            popWindow.setFocusable(false);
            popWindow.setOutsideTouchable(false);
            //showAtLocation第一个参数是当前VIEW，第二个是显示位置，
            //第三第四个是xy坐标，这里设置顶部居中
            popWindow.showAtLocation(popView, Gravity.TOP | Gravity.CENTER, 0, 0);
        }
        return popWindow;
    }

    public void showPopBlackBg(Context context) {
        if (context != null) {
            // 暗色
            changePopBlackBg(0.8f);
        }
    }

    // 取消暗色
    public void backNormalPopBg() {
        Context context = weakReference.get();
        if (context != null) {
            // The cast throws ClassCastException if the context is not an Activity; alpha 1 makes
            // the window fully opaque again.
            Activity mActivity = (Activity) context;
            WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
            params.alpha = 1f;
            mActivity.getWindow().setAttributes(params);
        }
    }

    // 暗色
    public void changePopBlackBg(float transparency) {
        Context context = weakReference.get();
        if (context != null) {
            Activity mActivity = (Activity) context;
            WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
            // transparency is written as the window alpha, from 0 for invisible to 1 for opaque;
            // showPopBlackBg passes 0.8.
            params.alpha = transparency;
            mActivity.getWindow().setAttributes(params);
        }
    }

    /**
     * Does nothing unless a window is showing; nulling popWindow afterwards makes repeated calls
     * do nothing.
     */
    public void dismissPop() {
        if (popWindow != null && popWindow.isShowing()) {
            if (clickCallback != null) {
                clickCallback.dismiss();
            }
            popWindow.dismiss();
            popWindow = null;
        }
    }


    public interface ClickCallback {
        void clickTrue();

        void dismiss();
    }
}
