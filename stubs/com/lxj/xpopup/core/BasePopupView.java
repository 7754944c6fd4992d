// Stand-in for XPopup's BasePopupView (not served): a popup's content, shown in a dialog by show() and closed by dismiss().
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.lxj.xpopup.XPopup;

public class BasePopupView extends FrameLayout {
    protected int popupGravity = Gravity.CENTER;
    protected int popupWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    protected int popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private Dialog dialog;

    public BasePopupView(Context context) {
        super(context);
    }

    public BasePopupView show() {
        if (dialog == null) {
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(this);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setGravity(popupGravity);
                window.setLayout(popupWidth, popupHeight);
            }
        }
        setAlpha(0f);
        animate().alpha(1f).setDuration(XPopup.getAnimationDuration());
        dialog.show();
        return this;
    }

    /**
     * Closes the dialog at once with no fade-out, unlike XPopup, which plays its dismiss animation
     * first.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
