package com.weltevia.driver.code.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weltevia.driver.code.utils.DoubleClickListener;

import java.lang.ref.WeakReference;

/**
 * Centred confirm pop for a schedule change that clashes with an existing schedule: it shows the
 * message and a cancel and a confirm button. Confirm closes the pop and then calls clickTrue.
 * The card is built in code over a dimmed full-screen background; a tap on the background closes
 * the pop like cancel. The other schedule pops build on the same card.
 */
public class SchedualFixPop {
    protected WeakReference<Context> weakReference;
    protected PopupWindow popWindow;

    public interface ClickCallback {
        void clickTrue();
    }

    /**
     * The context must be an Activity: the pop is shown over its window.
     */
    public SchedualFixPop(Context context) {
        weakReference = new WeakReference<>(context);
    }

    public PopupWindow showPop(String message, ClickCallback clickCallback) {
        return showMessagePop("提示", message, "取消", "确定", () -> {
            if (clickCallback != null) {
                clickCallback.clickTrue();
            }
        });
    }

    public void dismissPop() {
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        }
        popWindow = null;
    }

    /**
     * Card with a title, a message and a button row. A null cancelText leaves only the confirm
     * button. Returns null when the context is gone.
     */
    protected PopupWindow showMessagePop(String title, String message, String cancelText, String okText, Runnable okAction) {
        Context context = weakReference.get();
        if (context == null) {
            return null;
        }
        LinearLayout card = newCard(context, title);
        TextView tvMessage = new TextView(context);
        tvMessage.setText(message);
        tvMessage.setTextColor(Color.parseColor("#333333"));
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvMessage.setGravity(Gravity.CENTER);
        int pad = dp(context, 20);
        tvMessage.setPadding(pad, dp(context, 10), pad, pad);
        card.addView(tvMessage, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        card.addView(newButtonRow(context, cancelText, okText, okAction));
        return showCard(context, card);
    }

    /**
     * White rounded vertical card with a bold centred title at the top.
     */
    protected LinearLayout newCard(Context context, String title) {
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(context, 10));
        card.setBackground(bg);
        // Taps on the card must not reach the background, which closes the pop.
        card.setClickable(true);

        TextView tvTitle = new TextView(context);
        tvTitle.setText(title);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setPadding(0, dp(context, 20), 0, dp(context, 10));
        card.addView(tvTitle, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return card;
    }

    /**
     * Bottom button row. Cancel closes the pop; confirm closes it and then runs okAction.
     */
    protected View newButtonRow(Context context, String cancelText, String okText, Runnable okAction) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int height = dp(context, 48);
        if (cancelText != null) {
            TextView tvCancel = newButton(context, cancelText, "#999999");
            tvCancel.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    dismissPop();
                }
            });
            row.addView(tvCancel, new LinearLayout.LayoutParams(0, height, 1));
        }
        TextView tvOk = newButton(context, okText, "#00c483");
        tvOk.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                dismissPop();
                if (okAction != null) {
                    okAction.run();
                }
            }
        });
        row.addView(tvOk, new LinearLayout.LayoutParams(0, height, 1));
        return row;
    }

    /**
     * Shows the card centred over a dimmed full-screen background on the activity's window.
     */
    protected PopupWindow showCard(Context context, View card) {
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.parseColor("#66000000"));
        root.setOnClickListener(v -> dismissPop());
        int margin = dp(context, 40);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        lp.leftMargin = margin;
        lp.rightMargin = margin;
        root.addView(card, lp);

        popWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popWindow.setOutsideTouchable(true);
        popWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        return popWindow;
    }

    private TextView newButton(Context context, String text, String color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.parseColor(color));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        return button;
    }

    protected static int dp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
