/*
 * Shows a full-screen bottom popup with a non-looping wheel of user roles from
 * AppUtils.getUserRole and returns the chosen role's label and id. showPop seeds selectTex from
 * the caller's value, the wheel's select listener keeps it in step with the entry the user lands
 * on, and confirm maps it to an id with getId before dismissing. The host activity window is
 * dimmed to alpha 0.6 while the popup is up and set back to 1.0 on dismiss.
 */
package com.weltevia.driver.code.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weltevia.driver.R;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.view.schedualtime.DatePickerView;

import java.lang.ref.WeakReference;

public class SelectRolePop {
    private WeakReference<Context> weakReference;
    private View popView;
    private PopupWindow popWindow;
    /**
     * Label currently chosen on the wheel; confirm reads it, so it must hold a label even before
     * the user scrolls.
     */
    private String selectTex = "";
    private ClickCallback clickCallback;

    /**
     * Any Context is accepted, but the dimming methods cast it to Activity, so a context that is
     * not an Activity throws there.
     */
    public SelectRolePop(Context context) {
        super();
        if (weakReference != null) {
            weakReference.clear();
            weakReference = null;
        }
        weakReference = new WeakReference<>(context);

    }

    /**
     * A null callback makes confirm do nothing; returns the popWindow field, which stays null when
     * the context is gone before the first show.
     */
    public PopupWindow showPop(String selectTex, ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
        Context context = weakReference.get();
        if (context != null) {
            popView = LayoutInflater.from(context).inflate(R.layout.pop_select_user_role, null, false);

            TextView tv_cancel = popView.findViewById(R.id.tv_cancel);
            tv_cancel.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    dismissPop();
                }
            });

            LinearLayout tv_bg = popView.findViewById(R.id.tv_bg);
            tv_bg.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    dismissPop();
                }
            });


            DatePickerView role_view = popView.findViewById(R.id.role_view);
            role_view.setData(AppUtils.getUserRole());
            role_view.setTag("");
            role_view.setIsLoop(false);


            this.selectTex = selectTex;

            role_view.setOnSelectListener(new DatePickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    SelectRolePop.this.selectTex = text;
                }
            });
            // With no preselection the wheel jumps to its first entry and selectTex is set to 司机
            // directly, so confirming without scrolling returns that label; this agrees with the
            // wheel only while getUserRole lists 司机 first.
            if (this.selectTex.equals("")) {
                role_view.setSelected(0);
                this.selectTex = "司机";
            } else {
                // A non-empty value is selected on the wheel by its text, and selectTex keeps the
                // caller's value until the user scrolls.
                role_view.setSelected(this.selectTex);
            }


            TextView tv_true = popView.findViewById(R.id.tv_true);
            tv_true.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    if (clickCallback != null) {
                        // The callback runs before dismissal here, so the window is still dimmed
                        // when the caller gets control.
                        clickCallback.clickTrue(SelectRolePop.this.selectTex, getId(SelectRolePop.this.selectTex));
                        dismissPop();
                    }
                }
            });

            popWindow = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
            popWindow.setAnimationStyle(R.style.popwin_anim_style);
            popWindow.setFocusable(true);
            popWindow.setOutsideTouchable(true);
            popWindow.showAtLocation(popView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    backNormalPopBg();
                }
            });
            showPopBlackBg(context);
        }
        return popWindow;
    }

    /**
     * Maps 司机 to "0" and every other text, including labels outside the role list, to "1".
     */
    private String getId(String text) {
        if (text.equals("司机")) {
            return "0";
        } else {
            return "1";
        }
    }

    public interface ClickCallback {
        void clickTrue(String selectColName, String colId);
    }


    /**
     * Dims the whole activity window to 60 percent opacity; a null context skips it.
     */
    public void showPopBlackBg(Context context) {
        if (context != null) {
            changePopBlackBg(0.6f);
        }
    }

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
     * Needs popWindow from showPop and nulls it after dismissing; the dismiss listener sets alpha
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
