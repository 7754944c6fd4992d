// Stand-in for Android-PickerView's TimePickerView (not served): a dialog at the bottom of the screen with wheels for the date and time; returnData hands the chosen Date to the OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.configure.PickerOptions;

public class TimePickerView {
    private final PickerOptions options;
    private final WheelTime wheelTime;
    private final Dialog dialog;

    public TimePickerView(PickerOptions options) {
        this.options = options;
        Context context = options.context;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(options.bgColorWheel);
        // The wheels go into the layout's view with id "timepicker" when it has one, else below it.
        ViewGroup timepicker = null;
        // The library expects the layout to hold the wheels in its timepicker view; this stub
        // builds its own row of wheels when that view is missing.
        if (options.layoutRes != 0) {
            LayoutInflater.from(context).inflate(options.layoutRes, content, true);
            int id = context.getResources().getIdentifier("timepicker", "id", context.getPackageName());
            View found = id == 0 ? null : content.findViewById(id);
            if (found instanceof ViewGroup) {
                timepicker = (ViewGroup) found;
            }
        }
        if (timepicker == null) {
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER);
            content.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            timepicker = row;
        }
        wheelTime = new WheelTime(timepicker, options);
        if (options.customListener != null) {
            options.customListener.customLayout(content);
        }

        // This picker is always shown as a Dialog, whereas the library by default lays its picker
        // over the activity's own views.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** Hands the date on the wheels to the listener; the picker stays open. */
    public void returnData() {
        if (options.timeSelectListener != null) {
            // The view passed here is always null, where the library passes the view that was
            // clicked.
            options.timeSelectListener.onTimeSelect(wheelTime.getTime(), null);
        }
    }
}
