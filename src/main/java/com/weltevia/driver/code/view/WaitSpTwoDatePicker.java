/*
 * Shows a bottom-anchored, screen-wide dialog where the user picks a start time and an end time,
 * each in its own DatePickerViewContainer, then checks the pair and passes it to a ResultHandler.
 * The constructor validates both bounds, builds the dialog and wires the listeners, after which
 * callers use showDialog. Tapping a label seeds that side's selection from its initial value if it
 * is still empty, and shows only that side's picker. Picker callbacks write the picked label and
 * raw time string back into the shared selection fields. The select button checks those fields and
 * the visible labels before calling the handler.
 */
package com.weltevia.driver.code.view;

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
import android.widget.TextView;

import com.bigkoo.pickerview.view.WheelTime;
import com.weltevia.driver.R;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.ToastMake;
import com.weltevia.driver.code.view.schedualtime.DatePickerViewContainer;
import com.weltevia.driver.code.view.schedualtimepick.TimePickUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class WaitSpTwoDatePicker {
    /**
     * Lower and upper bounds passed to both pickers; the constructor keeps them only when both
     * parse strictly as yyyy-MM-dd HH:mm:ss.
     */
    private String startDate;
    private String endDate;
    private Context context;
    private Dialog datePickerDialog;
    private DatePickerViewContainer view_start_time;
    private DatePickerViewContainer view_end_time;

    private ResultHandler handler;

    private TextView tv_select;
    private TextView tv_cancle;
    private TextView tv_start_time;
    private TextView tv_end_time;

    /**
     * Raw time strings chosen so far, where the empty string means not chosen; the select checks
     * and the button colour both test against it.
     */
    private String currentSelectStartTime = "";
    private String currentSelectEndTime = "";

    /**
     * Values used to seed a side the first time its label is tapped; they need a yyyy-MM-dd part
     * before the first space, because dealShowTime splits them.
     */
    private String viewInitStartTime = "";
    private String viewInitEndTime = "";

    /**
     * When true, the select button rejects spans over three months unless both labels show the
     * same day.
     */
    private boolean needDateLimit = false;

    public WaitSpTwoDatePicker(boolean needDateLimit,Context context, WaitSpTwoDatePicker.ResultHandler resultHandler, String startDate, String endDate, String viewInitStartTime, String viewInitEndTime) {
        // If either bound fails the strict parse, nothing is set up, datePickerDialog stays null
        // and showDialog does nothing.
        if (isValidDate(startDate, "yyyy-MM-dd HH:mm:ss") && isValidDate(endDate, "yyyy-MM-dd HH:mm:ss")) {
            this.startDate = startDate;
            this.needDateLimit = needDateLimit;
            this.endDate = endDate;
            this.context = context;
            this.handler = resultHandler;
            this.viewInitStartTime = viewInitStartTime;
            this.viewInitEndTime = viewInitEndTime;

            initDialog();
            initClick();
        }
    }

    /**
     * Builds the dialog only once, then looks up all six views; initClick uses these lookups, so
     * it must run after this.
     */
    private void initDialog() {
        if (datePickerDialog == null) {
            datePickerDialog = new Dialog(context, R.style.time_dialog);
            datePickerDialog.setCanceledOnTouchOutside(true);
            datePickerDialog.setCancelable(true);

            datePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            datePickerDialog.setContentView(R.layout.custom_date_picker_wait_sp);
            Window window = datePickerDialog.getWindow();

            //指定显示效果:底部显示
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.dialogWindowAnim);
            window.setGravity(Gravity.BOTTOM);

            //指定对话框的宽度:指定为屏幕宽度
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            WindowManager.LayoutParams params = window.getAttributes();
            // Setting the width to the display width in pixels makes the bottom-anchored dialog
            // span the screen.
            params.width = displayMetrics.widthPixels;
            window.setAttributes(params);
        }

        tv_start_time = datePickerDialog.findViewById(R.id.tv_start_time);
        tv_end_time = datePickerDialog.findViewById(R.id.tv_end_time);
        tv_cancle = datePickerDialog.findViewById(R.id.tv_cancle);
        tv_select = datePickerDialog.findViewById(R.id.tv_select);
        view_start_time = datePickerDialog.findViewById(R.id.view_start_time);
        view_end_time = datePickerDialog.findViewById(R.id.view_end_time);
    }

    private void initClick() {
        tv_start_time.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                tv_start_time.setBackground(tv_start_time.getContext().getResources().getDrawable(R.drawable.shape_stroke_18_bg_00c483));
                tv_end_time.setBackground(tv_start_time.getContext().getResources().getDrawable(R.drawable.shape_round_18_bg_ffffff));
                // On the first tap of an unset side, it is seeded from the initial value and shown
                // as a yyyy年MM月dd日 label, which can turn the select button green.
                if(currentSelectStartTime.equals("")) {
                    currentSelectStartTime = viewInitStartTime;
                    tv_start_time.setText(dealShowTime(currentSelectStartTime));
                    judgeTrueButtonViewColor();
                }

                // Runs on every tap: it opens this side's picker at the current selection and
                // hides the other side's picker.
                showTimeViewContainer(currentSelectStartTime,true);
            }
        });

        tv_end_time.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                tv_start_time.setBackground(tv_start_time.getContext().getResources().getDrawable(R.drawable.shape_round_18_bg_ffffff));
                tv_end_time.setBackground(tv_start_time.getContext().getResources().getDrawable(R.drawable.shape_stroke_18_bg_00c483));
                if(currentSelectEndTime.equals("")) {
                    currentSelectEndTime = viewInitEndTime;
                    tv_end_time.setText(dealShowTime(currentSelectEndTime));
                    judgeTrueButtonViewColor();
                }

                showTimeViewContainer(currentSelectEndTime,false);
            }
        });

        tv_cancle.setOnClickListener((view) -> {
            datePickerDialog.dismiss();
        });

        tv_select.setOnClickListener((view) -> {
            // A missing selection shows a toast and returns without dismissing, so the dialog
            // stays open; context must be an Activity for these casts.
            if(currentSelectStartTime.equals("")) {
                ToastMake.showShortToastCenter("请选择开始日期！",((Activity)context));
                return;
            }

            if(currentSelectEndTime.equals("")){
                ToastMake.showShortToastCenter("请选择结束日期！",((Activity)context));
                return;
            }

            // With no handler, every check below is skipped and the dialog simply closes.
            if (handler != null) {
                try {
                    Date date1 = WheelTime.dateFormat.parse(currentSelectStartTime);
                    Date date2 = WheelTime.dateFormat.parse(currentSelectEndTime);
                    long timeCurrentSelectStartTime = date1.getTime();
                    long timeCurrentSelectEndTime = date2.getTime();

                    // Equal instants pass; only an end strictly before the start is rejected.
                    if(timeCurrentSelectEndTime < timeCurrentSelectStartTime) {
                        ToastMake.showShortToastCenter("结束日期须大于开始日期！",((Activity)context));
                        return;
                    }

                    // This check reads the displayed label, not the raw value, so the label must
                    // be in yyyy年MM月dd日 form; an unparsable label counts as not after today.
                    String endTimeLabel = tv_end_time.getText().toString();
                    if(isDateGreaterOrEqualTodayLegacy(endTimeLabel)) {
                        ToastMake.showShortToastCenter("结束时间不能大于今天！",((Activity)context));
                        return;
                    }

                    String startTimeLabel = tv_start_time.getText().toString();
                    //开始与结束为同一天时不做跨度限制
                    if(needDateLimit) {
                        // Because the labels are compared, a same-day span skips the three-month
                        // check.
                        if(!startTimeLabel.equals(endTimeLabel)) {
                            if(TimePickUtils.isOverThreeMonthsLegacy(startTimeLabel,endTimeLabel)) {
                                ToastMake.showShortToastCenter("查询时间最大跨度3个月！",((Activity)context));
                                return;
                            }
                        }
                    }

                    handler.handle(currentSelectStartTime,tv_start_time.getText().toString(),currentSelectEndTime,tv_end_time.getText().toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                    ToastMake.showShortToastCenter("程序异常，请重新选择时间！",((Activity)context));
                }
            }


            datePickerDialog.dismiss();
        });

        // Both pickers get the same bounds; each callback stores the picked label and raw value
        // for its side and refreshes the select button colour.
        view_start_time.setLimitTime(startDate, endDate, ((label, workTime) -> {
            tv_start_time.setText(label);
            currentSelectStartTime = workTime;
            judgeTrueButtonViewColor();
        }));

        view_end_time.setLimitTime(startDate, endDate, ((label, workTime) -> {
            tv_end_time.setText(label);
            currentSelectEndTime = workTime;
            judgeTrueButtonViewColor();
        }));


    }

    /**
     * Shows the dialog only if the constructor built it and it is not already visible, so repeated
     * calls have no further effect.
     */
    public void showDialog() {
        if (datePickerDialog != null && !datePickerDialog.isShowing()) {
            datePickerDialog.show();
        }

    }

    /**
     * Receives the raw start value, the start label, the raw end value and the end label, in that
     * order.
     */
    public interface ResultHandler {
        void handle(String workTimeStart,String currentSelectStartTimeLabel,String workTimeEnd,String currentSelectEndTimeLabel);
    }

    private void showTimeViewContainer(String currentSelectTime,boolean isStartTime) {
        if(isStartTime) {
            view_start_time.setVisibility(View.VISIBLE);
            view_end_time.setVisibility(View.GONE);

            view_start_time.show(currentSelectTime);
        }else  {
            view_start_time.setVisibility(View.GONE);
            view_end_time.setVisibility(View.VISIBLE);

            view_end_time.show(currentSelectTime);
        }
    }

    /**
     * Green text when both sides hold a value and grey otherwise; it is called after every change
     * to either selection.
     */
    private void judgeTrueButtonViewColor() {
        tv_select.setTextColor(Color.parseColor(!currentSelectStartTime.equals("") && !currentSelectEndTime.equals("") ? "#00c483" : "#999999"));
    }

    /**
     * Takes the text before the first space, splits it on '-' and joins the pieces with 年, 月 and
     * 日, so yyyy-MM-dd HH:mm:ss becomes yyyy年MM月dd日; fewer than three pieces throws.
     */
    private String dealShowTime(String originTime) {
        String[] arr = originTime.split(" ")[0].split("-");
        return arr[0]+"年"+arr[1]+"月"+arr[2]+"日";
    }


    //"yyyy-MM-dd HH:mm:ss"
    private boolean isValidDate(String dateString, String dateFormat) {
        // Parses strictly; any exception, including one from a null input, yields false.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat, Locale.CHINA);
        try {
            // 设置严格格式匹配，防止 "2023-02-30" 通过
            formatter.setLenient(false);
            formatter.parse(dateString);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns true only when the yyyy年MM月dd日 date is on a later day than today, and null, empty or
     * unparsable input gives false.
     */
    public static boolean isDateGreaterOrEqualTodayLegacy(String dateStr) {
        if (dateStr == null || dateStr.isEmpty()) return false;

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
            sdf.setLenient(false);

            Date inputDate = sdf.parse(dateStr);
            Date today = new Date();

            // 重置时间部分为 00:00:00 进行日期对比
            Calendar inputCal = Calendar.getInstance();
            inputCal.setTime(inputDate);
            inputCal.set(Calendar.HOUR_OF_DAY, 0);
            inputCal.set(Calendar.MINUTE, 0);
            inputCal.set(Calendar.SECOND, 0);
            inputCal.set(Calendar.MILLISECOND, 0);

            Calendar todayCal = Calendar.getInstance();
            todayCal.setTime(today);
            todayCal.set(Calendar.HOUR_OF_DAY, 0);
            todayCal.set(Calendar.MINUTE, 0);
            todayCal.set(Calendar.SECOND, 0);
            todayCal.set(Calendar.MILLISECOND, 0);

            // Both calendars are cut to midnight, so today compares as equal and gives false,
            // while tomorrow compares as greater and gives true.
            return inputCal.compareTo(todayCal) > 0;
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }
}
