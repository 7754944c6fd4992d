/*
 * Shows a full-width sheet at the bottom of the screen that lists shift salaries for one date.
 * Call setTime before showing, because onCreateView sends the detail request at once using the
 * stored date. On success the response replaces every row in the group layout with one inflated
 * row per entry, each showing the shift name and the salary text in a colour from the server. Rows
 * alternate between white and grey backgrounds. A rejected response or a failed request shows a
 * toast instead. The background view and the cancel button both close the sheet.
 */
package com.weltevia.driver.code.view.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.view.GroupLayout;
import com.weltevia.driver.httputils.request.SchedualSalaryDetailListApi;

import java.util.Objects;

/**
 * 类描述：排班工资Dialog
 */
public class SchedualSalaryDialog extends DialogFragment {

    /**
     * Passed unchanged to the request; it stays null if setTime was not called before the view is
     * created.
     */
    private String yearMonthDay;

    public void setTime(String yearMonthDay) {
        this.yearMonthDay = yearMonthDay;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.MyBottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background lets only the inflated layout's own drawing show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.layout_schedual_salary, container, false);
        view.findViewById(R.id.tv_bg).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                dismiss();
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                dismiss();
            }
        });
        // The request is sent each time the view is created, so a recreated view fetches the list
        // again.
        getSchedualSalary((GroupLayout) view.findViewById(R.id.group_layout));
        return view;
    }

    private void getSchedualSalary(GroupLayout group_layout) {
        PHttp.get(this)
                .server("")
                .api(new SchedualSalaryDetailListApi(yearMonthDay))
                .request(new OnHttpListener<SchedualSalaryDetailListApi.SchedualSalaryDetailBean>() {

                    @Override
                    public void onSucceed(SchedualSalaryDetailListApi.SchedualSalaryDetailBean result) {
                        // A response counts as success only when it is non-null, its code is the
                        // string "0" and data is non-null; any other response goes to the toast
                        // branch.
                        if (result != null && result.code.equals("0") && result.data != null) {
                            // Clearing first means a second successful response replaces the rows
                            // instead of adding to them.
                            if (group_layout.getChildCount() > 0) {
                                group_layout.removeAllViews();
                            }
                            for (int i = 0; i < result.data.size(); i++) {
                                // Inflated with no parent, so the row gets its width and height
                                // from the LayoutParams given to addView below.
                                View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_schedual_salary, null, false);
                                TextView shiftName = inflate.findViewById(R.id.shiftName);
                                shiftName.setText(result.data.get(i).shiftName);
                                LinearLayout ll_container = inflate.findViewById(R.id.ll_container);
                                // Odd indexes get grey and even indexes white. For example, rows
                                // 0, 1 and 2 are white, grey and white.
                                ll_container.setBackgroundColor(Color.parseColor(i % 2 == 1 ? "#F6F6F6" : "#ffffff"));
                                TextView salaryYuanStr = inflate.findViewById(R.id.salaryYuanStr);
                                salaryYuanStr.setText(result.data.get(i).salaryYuanStr);
                                // salaryColor must be a string Color.parseColor accepts, such as a
                                // #RRGGBB or #AARRGGBB value; otherwise parseColor throws
                                // IllegalArgumentException.
                                salaryYuanStr.setTextColor(Color.parseColor(result.data.get(i).salaryColor));
                                group_layout.addView(inflate, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                            }
                        } else {
                            // The server's message is shown when present; otherwise a generic
                            // network-error text is shown.
                            ToastUtil.show(getContext(), (result != null && !AppUtils.isEmpty(result.message)) ? result.message : "网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Transport-level failures get their own server-error toast, separate from
                        // rejected responses.
                        ToastUtil.show(getContext(), "服务器异常");
                    }
                });
    }
}
