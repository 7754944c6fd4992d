/*
 * Shows a full-screen exit prompt with an agree button and dims the host window to 0.7 alpha while
 * the prompt is up, then restores full opacity when it closes. showPop builds and shows the window
 * and then dims; dismissPop closes and then undims. Both read the context through the weak
 * reference, and that context must be an Activity because it is cast to one.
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
import android.widget.TextView;

import com.weltevia.driver.R;
import com.weltevia.driver.code.utils.FastClickUtils;

import java.lang.ref.WeakReference;

/**
 * 退出弹窗
 **/
public class HomeXyExitPop {
    private View popView;
    private PopupWindow popWindow;
    /**
     * Held weakly, so every method that needs the context does nothing once it has been cleared.
     */
    private WeakReference<Context> weakReference;
    private View shareView = null;
    private ClickCallback clickCallback;

    public HomeXyExitPop(Context context) {
        if (weakReference != null) {
            weakReference.clear();//清除
            weakReference = null;
        }
        weakReference = new WeakReference<Context>(context);
    }

    /**
     * Returns the shown window, or the field unchanged when the context is gone.
     */
    public PopupWindow showPop(final ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
        final Context context = weakReference.get();
        if (context != null) {
            popView = LayoutInflater.from(context).inflate(R.layout.pop_xy_home_exit, null, false);
            TextView tv_agree = popView.findViewById(R.id.tv_agree);
            tv_agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickUtils.isFastClick()) {
                        return;
                    }
                    // The callback runs before the pop closes; with no callback set, the tap does
                    // nothing.
                    if (HomeXyExitPop.this.clickCallback != null) {
                        HomeXyExitPop.this.clickCallback.clickTrue();
                        dismissPop();
                    }
                }
            });

            popWindow = new PopupWindow(popView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popWindow.setAnimationStyle(R.style.popwin_anim_style);
            // With focus and outside touches off, taps outside the content do not close the
            // window.
            popWindow.setFocusable(false);
            popWindow.setOutsideTouchable(false);
            popWindow.showAtLocation(popView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            showPopBlackBg(context);
        }
        return popWindow;
    }

    public interface ClickCallback {
        void clickTrue();

        void clickFalse();
    }

    public void showPopBlackBg(Context context) {
        if (context != null) {
            changePopBlackBg(0.7f);
        }
    }

    public void backNormalPopBg() {
        Context context = weakReference.get();
        if (context != null) {
            // Writing alpha on the activity window's attributes fades the whole screen behind the
            // pop.
            WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
            params.alpha = 1f;
            ((Activity) context).getWindow().setAttributes(params);
        }
    }

    public void changePopBlackBg(float bg) {
        Context context = weakReference.get();
        if (context != null) {
            WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
            params.alpha = bg;
            ((Activity) context).getWindow().setAttributes(params);
        }
    }

    /**
     * Undims only when the window was showing, and clears the field so the next showPop builds a
     * new window.
     */
    public void dismissPop() {
        if (popWindow.isShowing()) {
            popWindow.dismiss();
            popWindow = null;
            backNormalPopBg();
        }
    }
}
