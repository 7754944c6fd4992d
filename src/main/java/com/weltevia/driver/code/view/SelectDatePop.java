/*
 * Shows a bottom sheet dialog that lists dates to pick and hands the chosen date to a
 * ClickCallback. setData must be called before showing: it stores the callback and the current
 * date value in the static selectDateApi. The confirm button reads that static field when the view
 * is built and when it is tapped. The adapter receives the confirm TextView and the end time from
 * TimePickUtils.
 */
package com.weltevia.driver.code.view;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.adapter.SelectDateAdapter;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.view.schedualtimepick.TimePickUtils;

import java.util.List;
import java.util.Objects;

public class SelectDatePop extends DialogFragment {


    /**
     * Static, so the value is shared by all instances and stays after the dialog closes; an empty
     * value means no date is chosen.
     */
    public static String selectDateApi;
    private ClickCallback clickCallback;

    private TextView tv_true;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the bottom-dialog style with no title; tapping outside closes it.
        Dialog dialog = new Dialog(getActivity(), R.style.MyBottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The window exists only after the dialog has been created, so size and position are set
        // here. The lines below clear the default padding, then make the window full width, as
        // tall as its content and pinned to the bottom.
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        //去除系统给dialog定义的padding属性
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View inflate = inflater.inflate(R.layout.pop_select_date, container, false);
        tv_true = inflate.findViewById(R.id.tv_true);
        RecyclerView rv_date = inflate.findViewById(R.id.rv_date);
        rv_date.setLayoutManager(new LinearLayoutManager(getContext()));
        List<String> selectDateList = TimePickUtils.getSelectDateList(2);
        long endTime = TimePickUtils.getEndTime();
        // The adapter gets tv_true so it can update the confirm button itself; the color set below
        // only reflects the value passed to setData.
        SelectDateAdapter adapter = new SelectDateAdapter(getContext(), selectDateList, tv_true,
                endTime);
        rv_date.setAdapter(adapter);
        tv_true.setTextColor(Color.parseColor(AppUtils.isEmpty(selectDateApi) ?
                "#aaaaaa" : "#00c483"));
        tv_true.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Confirming needs a callback and a non-empty date; the caller is notified before
                // the dialog closes.
                if (clickCallback != null) {
                    if (AppUtils.isEmpty(selectDateApi)) {
                        ToastUtil.show(getActivity(), "请选择发班日期");
                        return;
                    }
                    clickCallback.selectTimeAppend(selectDateApi);
                    dismiss();
                }
            }
        });

        LinearLayout tv_bg = inflate.findViewById(R.id.tv_bg);
        // The background and cancel button close the dialog only when a callback was set, so
        // without setData they do nothing.
        tv_bg.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                if (clickCallback != null) {
                    dismiss();
                }
            }
        });

        TextView tvCancel = inflate.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                if (clickCallback != null) {
                    dismiss();
                }
            }
        });


        return inflate;
    }

    /**
     * Writes the static field, so it also changes what any other open instance reads on confirm.
     */
    public void setData(String selectDateApi, ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
        SelectDatePop.selectDateApi = selectDateApi;
    }


    public interface ClickCallback {
        void selectTimeAppend(String selectDateApi);
    }
}
