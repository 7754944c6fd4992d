/*
 * Shows the join rules as a white rounded card stacked in a vertical LinearLayout: a bold centred
 * title, the RULES text and a full-width button that dismisses the fragment. Sizes are dp values
 * multiplied by density, while text sizes use sp so they follow the user's font scale.
 */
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
 * Explains what the company join form asks for. The lines follow the form's own checks in
 * ComPanyJoinActivity (required fields, the two licence photos, an 11-digit admin phone and the
 * length limits). "知道了" closes it. The views are built in code.
 */
public class CompanyJoinRuleDialog extends DialogFragment {
    private static final String RULES =
            "1. 企业名称、企业地址、联系人、联系电话为必填项；\n"
                    + "2. 需上传企业营业执照和道路运输经营许可证照片；\n"
                    + "3. 车企管理员手机号为必填项，须为11位手机号；\n"
                    + "4. 企业名称、企业地址最多50个字，联系人最多10个字，联系电话最多20个字，其他需求最多100个字。";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The window's own background is made transparent so only the card with its rounded
        // corners shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        float density = getResources().getDisplayMetrics().density;
        // 20dp in pixels, truncated; e.g. 60 px at density 3, used for the side and outer padding.
        int pad = (int) (20 * density);

        LinearLayout card = new LinearLayout(getContext());
        card.setOrientation(LinearLayout.VERTICAL);
        // At least 280dp wide, so short text does not shrink the card; the title, rules and button
        // all match its width.
        card.setMinimumWidth((int) (280 * density));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(10 * density);
        card.setBackground(bg);

        TextView tvTitle = new TextView(getContext());
        tvTitle.setText("企业加入规则");
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setPadding(0, pad, 0, (int) (10 * density));
        card.addView(tvTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView tvRule = new TextView(getContext());
        tvRule.setText(RULES);
        tvRule.setTextColor(Color.parseColor("#333333"));
        tvRule.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Adds 4dp between lines with the multiplier left at 1, so only the spacing grows.
        tvRule.setLineSpacing(4 * density, 1f);
        tvRule.setPadding(pad, 0, pad, pad);
        card.addView(tvRule, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView tvOk = new TextView(getContext());
        tvOk.setText("知道了");
        tvOk.setTextColor(Color.parseColor("#00c483"));
        tvOk.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvOk.setGravity(Gravity.CENTER);
        tvOk.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                dismiss();
            }
        });
        // The button row is a fixed 48dp tall with its text centred.
        card.addView(tvOk, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        return card;
    }
}
