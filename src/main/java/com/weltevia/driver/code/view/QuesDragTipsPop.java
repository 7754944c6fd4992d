package com.weltevia.driver.code.view;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.weltevia.driver.code.utils.DoubleClickListener;

/**
 * Invitation to fill in the questionnaire. "去填写" closes the dialog and calls clickTrue, which
 * opens the questionnaire; "暂不参与" only closes it. The views are built in code.
 */
public class QuesDragTipsPop extends DialogFragment {
    private ClickCallback clickCallback;

    public interface ClickCallback {
        void clickTrue();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        float density = getResources().getDisplayMetrics().density;

        LinearLayout card = new LinearLayout(getContext());
        card.setOrientation(LinearLayout.VERTICAL);
        card.setMinimumWidth((int) (280 * density));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(10 * density);
        card.setBackground(bg);

        TextView tvTitle = new TextView(getContext());
        tvTitle.setText("问卷调查");
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setPadding(0, (int) (20 * density), 0, (int) (10 * density));
        card.addView(tvTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView tvContent = new TextView(getContext());
        tvContent.setText("邀请您参与问卷调查，是否现在去填写？");
        tvContent.setTextColor(Color.parseColor("#333333"));
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvContent.setGravity(Gravity.CENTER);
        int pad = (int) (20 * density);
        tvContent.setPadding(pad, 0, pad, pad);
        card.addView(tvContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(getContext());
        TextView tvCancel = newButton("暂不参与", "#999999");
        tvCancel.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                dismiss();
            }
        });
        TextView tvTrue = newButton("去填写", "#00c483");
        tvTrue.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                dismiss();
                if (clickCallback != null) {
                    clickCallback.clickTrue();
                }
            }
        });
        int height = (int) (48 * density);
        buttons.addView(tvCancel, new LinearLayout.LayoutParams(0, height, 1));
        buttons.addView(tvTrue, new LinearLayout.LayoutParams(0, height, 1));
        card.addView(buttons);
        return card;
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    private TextView newButton(String text, String color) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(Color.parseColor(color));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        return button;
    }
}
