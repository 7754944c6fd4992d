/*
 * Shows a full-screen popup anchored at the bottom and passes its taps to a callback supplied by
 * the caller. The constructor keeps the context only through a weak reference. If that context has
 * been collected, showPop builds nothing and just returns whatever window the field still holds,
 * which may be null. showPop stores the callback, wires three tappable views, calls show() and
 * then displays the window. dismissPop calls dismiss() and drops the window, so a confirm tap
 * reaches dismiss() before clickTrue().
 */
package com.weltevia.driver.code.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltevia.driver.R;
import com.weltevia.driver.code.utils.FastClickUtils;

import java.lang.ref.WeakReference;

public class BackGaodeLinePop {

    private PopupWindow popWindow;
    private View popView;
    /**
     * Held weakly so this object does not keep the context alive; showPop reads it again each time
     * and may get null.
     */
    private WeakReference<Context> weakReference;
    private ClickCallback clickCallback;

    public BackGaodeLinePop(Context context) {
        if (weakReference != null) {
            weakReference.clear();
            weakReference = null;
        }
        weakReference = new WeakReference<>(context);
    }

    public interface ClickCallback {
        void clickTrue();

        void show();

        void dismiss();
    }

    public PopupWindow showPop(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;

        Context context = weakReference.get();
        if (context != null) {
            popView = LayoutInflater.from(context).inflate(R.layout.pop_true_gaode_line, null, false);
            RelativeLayout lyBg = popView.findViewById(R.id.tv_bg);
            lyBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps for which FastClickUtils.isFastClick() reports true are dropped, so
                    // they neither close the popup nor confirm.
                    if (FastClickUtils.isFastClick()) {
                        return;
                    }
                    dismissPop();
                }
            });
            TextView textView = popView.findViewById(R.id.tv_cancel);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickUtils.isFastClick()) {
                        return;
                    }
                    dismissPop();
                }
            });
            TextView textView1 = popView.findViewById(R.id.tv_true);
            textView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickUtils.isFastClick()) {
                        return;
                    }
                    // With no callback set, the confirm tap does nothing at all, not even close
                    // the popup. With a callback, closing first means the callback's dismiss()
                    // runs before clickTrue().
                    if (BackGaodeLinePop.this.clickCallback != null) {
                        dismissPop();
                        BackGaodeLinePop.this.clickCallback.clickTrue();
                    }
                }
            });

            // Both sizes are -1, which is MATCH_PARENT, so the popup covers the whole screen and
            // the tv_bg view acts as the backdrop that closes it.
            popWindow = new PopupWindow(popView, -1, -1, true);
            popWindow.setAnimationStyle(R.style.popwin_anim_style);//设置popwindow动画效果
            //点击外部其它部分，是否可以关闭popwindow
            popWindow.setFocusable(false);
            // Focus is switched off after the constructor turned it on, and outside touches are
            // not used for dismissal, so the popup closes only through its own views.
            popWindow.setOutsideTouchable(false);
            // show() is called before showAtLocation, so the caller hears about the popup before
            // it appears.
            if (BackGaodeLinePop.this.clickCallback != null) {
                BackGaodeLinePop.this.clickCallback.show();
            }
            popWindow.showAtLocation(popView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        return popWindow;
    }

    public void dismissPop() {
        // Nothing happens unless a window is showing, and the field is cleared afterwards, so a
        // second call does nothing and a later showPop builds a fresh window.
        if (popWindow != null && popWindow.isShowing()) {
            if (clickCallback != null) {
                clickCallback.dismiss();
            }
            popWindow.dismiss();
            popWindow = null;
        }
    }

}
