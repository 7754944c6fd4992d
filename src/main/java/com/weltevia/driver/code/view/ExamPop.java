/*
 * Builds and shows the full-screen exam dialogs: no answer given, confirm submit, confirm exit,
 * the submitted score and the time-up score. Each builder inflates its layout, wires the tap
 * handlers and shows a focusable PopupWindow anchored at the bottom. It then dims the host
 * Activity window to alpha 0.3, and the dismiss listener puts it back to 1. The context is held
 * only weakly and is cast to Activity, so it must be an Activity. popView and popWindow hold only
 * the most recent dialog, which is the one that dismissPop closes. An optional ClickCallback is
 * told when the user confirms; in the two score dialogs the dismiss listener also posts a sticky
 * ChangeTabBean(1).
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
import android.widget.TextView;

import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.ChangeTabBean;
import com.weltevia.driver.code.utils.DoubleClickListener;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * 考试界面弹框
 */
public class ExamPop {

    /**
     * Weak, so an open dialog does not keep a finished Activity alive; every builder quietly does
     * nothing once the Activity has been collected.
     */
    private WeakReference<Context> weakReference;
    private PopupWindow popWindow;
    private View popView;
    private ClickCallback clickCallback;

    /**
     * Only holds the context; no dialog is shown until one of the builder methods is called.
     */
    public ExamPop(Context context) {
        if (weakReference != null) {
            weakReference.clear();
            weakReference = null;
        }
        weakReference = new WeakReference<>(context);
    }

    /**
     * 初始化pop
     */
    public PopupWindow hasNoAnswerPop() {
        // If the context has been collected, nothing is built and the field from any earlier call,
        // possibly null, is returned.
        Context context = weakReference.get();
        if (context != null) {
            popView = LayoutInflater.from(context).inflate(R.layout.pop_has_no_answer, null, false);
            // Tapping the dimmed background area closes the dialog, the same as the confirm
            // button.
            popView.findViewById(R.id.tv_bg_top).setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    dismissPop(true);
                }
            });
            popView.findViewById(R.id.tv_true).setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    dismissPop(true);
                }
            });
            // The final true makes the window focusable; together with outside touches being off,
            // taps outside do not dismiss it.
            popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popWindow.setFocusable(true);
            popWindow.setOutsideTouchable(false);
            popWindow.showAtLocation(popView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            // Restores the window alpha on every dismissal, whether by button, background or back
            // key.
            popWindow.setOnDismissListener(() -> backNormalPopBg());
            showPopBlackBg(context);
        }
        return popWindow;
    }

    /**
     * 初始化pop
     */
    public PopupWindow submitAnswerPop() {
        Context context = weakReference.get();
        if (context != null) {
            popView = LayoutInflater.from(context).inflate(R.layout.pop_submit_answer, null, false);
            popView.findViewById(R.id.tv_bg_top).setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    dismissPop(true);
                }
            });
            popView.findViewById(R.id.tv_cancel).setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    dismissPop(true);
                }
            });
            popView.findViewById(R.id.tv_true).setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    dismissPop(true);
                    // The callback runs after the dismiss call, so the window alpha has already
                    // been restored when it is told.
                    if (clickCallback != null) clickCallback.clickTrue();
                }
            });
            popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popWindow.setFocusable(true);
            popWindow.setOutsideTouchable(false);
            popWindow.showAtLocation(popView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            popWindow.setOnDismissListener(() -> backNormalPopBg());
            showPopBlackBg(context);
        }
        return popWindow;
    }

    /**
     * 点击返回键弹框
     */
    public PopupWindow submitExitReAnswerPop() {
        Context context = weakReference.get();
        if (context != null) {
            popView = LayoutInflater.from(context).inflate(R.layout.pop_exit_re_answer, null, false);
            popView.findViewById(R.id.tv_bg_top).setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    dismissPop(true);
                }
            });
            popView.findViewById(R.id.tv_cancel).setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    dismissPop(true);
                }
            });
            popView.findViewById(R.id.tv_true).setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    dismissPop(true);
                    if (clickCallback != null) clickCallback.clickTrue();
                }
            });
            popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popWindow.setFocusable(true);
            popWindow.setOutsideTouchable(false);
            popWindow.showAtLocation(popView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            popWindow.setOnDismissListener(() -> backNormalPopBg());
            showPopBlackBg(context);
        }
        return popWindow;
    }

    /**
     * 提交完考试
     */
    public PopupWindow hasSubmitPop(int score, int qualify, String endTime) {
        Context context = weakReference.get();
        if (context != null) {
            popView = LayoutInflater.from(context).inflate(R.layout.pop_has_submit_answer, null, false);
            popView.findViewById(R.id.tv_bg_top).setOnClickListener(new DoubleClickListener() {
                // A deliberate no-op, so the score dialog can only be closed with the confirm
                // button.
                @Override
                public void clickListener() {
                    //点击背景不关闭
                }
            });
            TextView tvScore = popView.findViewById(R.id.tv_score);
            // Green when the score reaches the pass mark, with equality counting as a pass; red
            // otherwise. Example: score 60 with qualify 60 is green.
            tvScore.setTextColor(Color.parseColor(score >= qualify ? "#00C483" : "#FF4C4E"));
            tvScore.setText(String.valueOf(score));
            TextView tvFinishTime = popView.findViewById(R.id.tv_finish_time);
            tvFinishTime.setText("完成时间：" + endTime);
            popView.findViewById(R.id.tv_true).setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    dismissPop(true);
                }
            });
            popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popWindow.setFocusable(true);
            popWindow.setOutsideTouchable(false);
            popWindow.showAtLocation(popView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            // The callback and the sticky event fire from the dismiss listener, so every way of
            // closing this dialog triggers them. EventBus keeps the sticky event for subscribers
            // that register later.
            popWindow.setOnDismissListener(() -> {
                backNormalPopBg();
                if (clickCallback != null) clickCallback.clickTrue();
                EventBus.getDefault().postSticky(new ChangeTabBean(1));
            });
            showPopBlackBg(context);
        }
        return popWindow;
    }

    /**
     * 时间到自动提交时弹框
     */
    public PopupWindow timeEndSubmitPop(int score, int qualify, String endTime) {
        Context context = weakReference.get();
        if (context != null) {
            popView = LayoutInflater.from(context).inflate(R.layout.pop_timeend_submit_answer, null, false);
            popView.findViewById(R.id.tv_bg_top).setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // Unlike hasSubmitPop, a background tap closes this dialog; it skips the
                    // callback but still posts the sticky event through the dismiss listener.
                    dismissPop(true);
                }
            });
            TextView tvScore = popView.findViewById(R.id.tv_score);
            tvScore.setTextColor(Color.parseColor(score >= qualify ? "#00C483" : "#FF4C4E"));
            tvScore.setText(String.valueOf(score));
            TextView tvFinishTime = popView.findViewById(R.id.tv_finish_time);
            tvFinishTime.setText("完成时间：" + endTime);
            popView.findViewById(R.id.tv_true).setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    dismissPop(true);
                    if (clickCallback != null) clickCallback.clickTrue();
                }
            });
            popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popWindow.setFocusable(true);
            popWindow.setOutsideTouchable(false);
            popWindow.showAtLocation(popView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            // Posts the sticky tab-change event however the dialog is closed. The callback runs
            // only from the confirm button.
            popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    backNormalPopBg();
                    EventBus.getDefault().postSticky(new ChangeTabBean(1));
                }

            });
            showPopBlackBg(context);
        }
        return popWindow;
    }

    /**
     * 弹框的背景
     */
    public void showPopBlackBg(Context context) {
        // The argument is only null-checked; the dimming itself goes through the weakly held
        // context.
        if (context != null) {
            changePopBlackBg(0.3f);
        }
    }

    /**
     * 恢复背景颜色
     */
    public void backNormalPopBg() {
        Context context = this.weakReference.get();
        if (context != null) {
            Activity activity = ((Activity) context);
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 1f;
            activity.getWindow().setAttributes(lp);
        }
    }

    /**
     * 设置背景色
     */
    public void changePopBlackBg(float step) {
        // Window alpha goes from 0 (fully transparent) to 1 (opaque); the builders use 0.3, and
        // backNormalPopBg sets it back to 1.
        Context context = this.weakReference.get();
        if (context != null) {
            Activity activity = ((Activity) context);
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = step;
            activity.getWindow().setAttributes(lp);
        }
    }

    /**
     * 消失
     */
    public void dismissPop(boolean needAlpha) {
        // Expects popWindow to have been set by a builder. Clearing the field after dismissing
        // means a second call finds nothing showing.
        if (popWindow.isShowing()) {
            popWindow.dismiss();
            popWindow = null;
        }
    }

    /**
     * Carries the dialog's confirm action back to the caller that set it.
     */
    public interface ClickCallback {
        void clickTrue();
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }
}
