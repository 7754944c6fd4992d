/*
 * Shows a full-width bottom dialog for picking a start time and an optional end time, each as an
 * "HH:mm" string, and hands both to a registered callback on confirm. The constructor builds the
 * dialog and wires every listener, so callers only set the callback and call showDialog. Tapping
 * the start or end label shows that label's picker group; picker changes flow back through
 * setLimitTime listeners into currentSelectStartTime and currentSelectEndTime. Confirm needs a
 * start time, accepts an empty end time, and otherwise rejects an end that is not later than the
 * start.
 */
package com.weltevia.driver.code.view.selecttime;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.view.schedualtimepick.TimePickUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 自定义时间选择器（时:分）
 */
public class CustomDatePickerHm {

    private TextView tv_start_time, tv_end_time, tv_cancle, tv_select, tv_end_time_input;

    private DatePickerViewGroupHm view_start_time, view_end_time;
    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Parses "HH:mm" strings with no date fields, so both times fall on the same default day and
     * their millisecond values can be compared directly.
     */
    public static DateFormat dateFormatHm = new SimpleDateFormat("HH:mm");
    private Dialog datePickerDialog;
    private Context context;
    private LinearLayout ll_endtime_bg;
    //当前选中的开始/结束时间
    private String currentSelectStartTime = "";
    /**
     * An empty string means no end time has been chosen; confirm passes it through as an open end
     * rather than rejecting it.
     */
    private String currentSelectEndTime = "";
    /**
     * Hold the value seeded from the current clock on the first tap of each label.
     */
    private String startDate = "00:00",endDate = "00:00";
    public static DateFormat dateFormatYmd = new SimpleDateFormat("yyyy年MM月dd日");

    /**
     * initDialog must run before initClick, because the listeners attach to views that initDialog
     * looks up. The context must be an Activity, since the confirm handler casts it to show
     * toasts.
     */
    public CustomDatePickerHm(Context context) {
        this.context = context;
        initDialog();
        initClick();
    }

    private SelectTimeCallback selectTimeCallback;

    public interface SelectTimeCallback {
        void selectTime(String startTime, String endTime);
    }

    public void setSelectTimeCallback(SelectTimeCallback selectTimeCallback) {
        this.selectTimeCallback = selectTimeCallback;
    }

    private void initDialog() {
        // The dialog is built only once; the width set from the display metrics makes the bottom
        // sheet span the whole screen.
        if (datePickerDialog == null) {
            datePickerDialog = new Dialog(context, R.style.time_dialog);
            datePickerDialog.setCanceledOnTouchOutside(true);
            datePickerDialog.setCancelable(true);
            datePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            datePickerDialog.setContentView(R.layout.custom_date_picker_start_end);
            Window window = datePickerDialog.getWindow();

            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.dialogWindowAnim);
            window.setGravity(Gravity.BOTTOM);
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();

            windowManager.getDefaultDisplay().getMetrics(dm);
            WindowManager.LayoutParams lp = window.getAttributes();

            lp.width = dm.widthPixels;
            window.setAttributes(lp);
        }

        // These lookups depend on setContentView having run above; an id missing from the layout
        // would leave the field null and fail in initClick.
        tv_start_time = datePickerDialog.findViewById(R.id.tv_start_time);
        tv_end_time = datePickerDialog.findViewById(R.id.tv_end_time);
        tv_cancle = datePickerDialog.findViewById(R.id.tv_cancle);
        tv_select = datePickerDialog.findViewById(R.id.tv_select);
        tv_end_time_input = datePickerDialog.findViewById(R.id.tv_end_time_input);
        view_start_time = datePickerDialog.findViewById(R.id.view_start_time);
        view_end_time = datePickerDialog.findViewById(R.id.view_end_time);
        ll_endtime_bg = datePickerDialog.findViewById(R.id.ll_endtime_bg);

    }

    private void initClick() {
        //选择开始时间
        tv_start_time.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Highlights the start label and resets the end container, so the outline marks
                // which time is being edited.
                tv_start_time.setBackground(context.getResources().getDrawable(R.drawable.shape_stroke_18_bg_00c483));
                ll_endtime_bg.setBackground(context.getResources().getDrawable(R.drawable.shape_round_18_bg_ffffff));
                // The first tap seeds the start with the current time, for example "14:05", and
                // shows it in both the label and the picker. Later taps only switch the visible
                // picker and keep its position.
                if (currentSelectStartTime.equals("")) {
                    //当前时间
                    startDate = TimePickUtils.getHmTime();
                    currentSelectStartTime = startDate;
                    tv_start_time.setText(currentSelectStartTime);
                    showTimeViewContainer(currentSelectStartTime, true, true);
                    view_start_time.showSelect(startDate);
                    judgeTrueButtonViewColor();
                } else {
                    showTimeViewContainer(currentSelectStartTime, true, false);
                }
            }
        });
        //选择结束时间
        tv_end_time.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                ll_endtime_bg.setBackground(context.getResources().getDrawable(R.drawable.shape_stroke_18_bg_00c483));
                tv_start_time.setBackground(context.getResources().getDrawable(R.drawable.shape_round_18_bg_ffffff));
                if (currentSelectEndTime.equals("")) {
                    // Hides the placeholder so the real end time label takes its place once a
                    // value exists.
                    tv_end_time_input.setVisibility(View.GONE);
                    //当前时间
                    endDate = TimePickUtils.getHmTime();
                    currentSelectEndTime = endDate;
                    tv_end_time.setText(currentSelectEndTime);
                    showTimeViewContainer(currentSelectEndTime, false, true);
                    view_end_time.showSelect(endDate);
                    judgeTrueButtonViewColor();
                } else {
                    showTimeViewContainer(currentSelectEndTime, false, false);
                }
            }
        });
        // The placeholder shown before any end time is chosen behaves the same as the end label,
        // so tapping either one opens the end picker.
        tv_end_time_input.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                ll_endtime_bg.setBackground(context.getResources().getDrawable(R.drawable.shape_stroke_18_bg_00c483));
                tv_start_time.setBackground(context.getResources().getDrawable(R.drawable.shape_round_18_bg_ffffff));
                if (currentSelectEndTime.equals("")) {
                    tv_end_time_input.setVisibility(View.GONE);
                    //当前时间
                    endDate = TimePickUtils.getHmTime();
                    currentSelectEndTime = endDate;
                    tv_end_time.setText(currentSelectEndTime);
                    showTimeViewContainer(currentSelectEndTime, false, true);
                    view_end_time.showSelect(endDate);
                    judgeTrueButtonViewColor();
                } else {
                    showTimeViewContainer(currentSelectEndTime, false, false);
                }
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog.dismiss();
            }
        });
        tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does nothing until a start time exists; the grey button colour signals
                // this.
                if (currentSelectStartTime.equals("")) {
                    return;
                }

                // With no end time, the callback receives the start time and an empty end string.
                if (currentSelectEndTime.equals("")) {
                        if (selectTimeCallback != null) {
                            selectTimeCallback.selectTime(currentSelectStartTime,currentSelectEndTime);
                        }

                        datePickerDialog.dismiss();
                } else {
                    try {

                        Date startDate = dateFormatHm.parse(currentSelectStartTime);
                        Date endDate = dateFormatHm.parse(currentSelectEndTime);
                        long startTime = startDate.getTime();
                        long endTime = endDate.getTime();
                        // For example, start "09:30" gives 34,200,000 ms after midnight and end
                        // "08:00" gives 28,800,000 ms, so the toast is shown and the dialog stays
                        // open. Equal times are rejected, and so is a range that crosses midnight,
                        // such as 22:00 to 01:00.
                        if (endTime <= startTime) {
                            ToastUtil.show((Activity) context,"结束时间需大于开始时间！");
                            return;
                         }

                        if (selectTimeCallback != null) {
                            selectTimeCallback.selectTime(currentSelectStartTime,currentSelectEndTime);
                        }
                        datePickerDialog.dismiss();

                    } catch (ParseException e) {
                        // On a parse failure the dialog stays open and the callback is not called,
                        // so the user can pick again.
                        e.printStackTrace();
                        ToastUtil.show((Activity) context,"程序异常，请重新选择时间！");
                    }

                }
            }
        });

        // Each picker change updates the label and the stored value at once, so confirm always
        // reads the picker's latest time.
        view_start_time.setLimitTime(date -> {
            tv_start_time.setText(date);
            currentSelectStartTime = date;
            judgeTrueButtonViewColor();
        });
        view_end_time.setLimitTime(date -> {
            tv_end_time.setText(date);
            // Hides the placeholder here too, because the end picker can change the end time
            // before the end label is tapped.
            tv_end_time_input.setVisibility(View.GONE);
            currentSelectEndTime = date;
            judgeTrueButtonViewColor();
        });
    }

    /**
     * 显示弹窗
     */
    public void showDialog() {
        // Guards against showing the dialog twice; after dismiss, the same instance is shown again
        // with its previous selections.
        if (null != datePickerDialog && !datePickerDialog.isShowing()) {
            datePickerDialog.show();
        }
    }

    /**
     * 显示选择的时间视图
     *
     * @param currentSelectStartTime 时间
     * @param isStartTime            是否为开始时间
     * @param isVisibilityCtrl       是否刷新显示的时间
     */
    private void showTimeViewContainer(String currentSelectStartTime, boolean isStartTime, boolean isVisibilityCtrl) {
        if (isStartTime) {
            view_start_time.setVisibility(View.VISIBLE);
            view_end_time.setVisibility(View.GONE);
            if (isVisibilityCtrl) {
                view_start_time.show(currentSelectStartTime);
            }
        } else {
            view_start_time.setVisibility(View.GONE);
            view_end_time.setVisibility(View.VISIBLE);
            if (isVisibilityCtrl) {
                view_end_time.show(currentSelectStartTime);
            }
        }
    }

    /**
     * 根据是否已选开始时间设置确定按钮颜色
     */
    private void judgeTrueButtonViewColor() {
            // Only the start time decides the colour: grey while it is empty and green once
            // chosen, whatever the end time is.
            tv_select.setTextColor(Color.parseColor(currentSelectStartTime.equals("") ? "#999999" : "#00C483"));
    }

}
