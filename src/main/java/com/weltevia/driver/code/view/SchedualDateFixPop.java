package com.weltevia.driver.code.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user tick one or more of the dates a schedule can be moved to. Confirm with at least
 * one date ticked closes the pop and hands the ticked dates, in list order and comma-joined
 * ("2024-05-01,2024-05-03"), to selectTimeAppend. Confirm with none ticked shows a toast and keeps
 * the pop open.
 */
public class SchedualDateFixPop extends SchedualFixPop {

    public interface ClickCallback {
        void selectTimeAppend(String tag);
    }

    public SchedualDateFixPop(Context context) {
        super(context);
    }

    public PopupWindow showPop(List<String> dates, ClickCallback clickCallback) {
        Context context = weakReference.get();
        if (context == null) {
            return null;
        }
        LinearLayout card = newCard(context, "选择日期");
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        List<CheckBox> boxes = new ArrayList<>();
        if (dates != null) {
            for (String date : dates) {
                CheckBox box = new CheckBox(context);
                box.setText(date);
                box.setTextColor(Color.parseColor("#333333"));
                box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                box.setPadding(dp(context, 8), dp(context, 8), 0, dp(context, 8));
                list.addView(box, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                boxes.add(box);
            }
        }
        ScrollView scrollView = new ScrollView(context);
        int pad = dp(context, 20);
        scrollView.setPadding(pad, 0, pad, 0);
        scrollView.addView(list);
        // Long lists scroll inside a box of at most 300dp.
        int maxHeight = dp(context, 300);
        int rowsHeight = boxes.size() * dp(context, 44);
        card.addView(scrollView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, Math.min(maxHeight, Math.max(rowsHeight, dp(context, 44)))));

        // The confirm row is built here rather than with newButtonRow, because an empty choice
        // keeps the pop open.
        LinearLayout buttons = (LinearLayout) newButtonRow(context, "取消", "确定", null);
        buttons.getChildAt(1).setOnClickListener(v -> {
            StringBuilder tag = new StringBuilder();
            for (CheckBox box : boxes) {
                if (box.isChecked()) {
                    if (tag.length() > 0) {
                        tag.append(",");
                    }
                    tag.append(box.getText().toString());
                }
            }
            if (tag.length() == 0) {
                Toast.makeText(context, "请选择日期", Toast.LENGTH_SHORT).show();
                return;
            }
            dismissPop();
            if (clickCallback != null) {
                clickCallback.selectTimeAppend(tag.toString());
            }
        });
        card.addView(buttons);
        return showCard(context, card);
    }
}
