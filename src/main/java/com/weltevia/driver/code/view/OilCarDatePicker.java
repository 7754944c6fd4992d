/*
 * Shows a bottom-sheet dialog for choosing a start and an end date inside a fixed range, and
 * reports the chosen pair through ResultHandler. The constructor checks both range bounds strictly
 * against "yyyy-MM-dd HH:mm:ss", then builds the dialog and wires the listeners; if either bound
 * fails, nothing is built and showDialog does nothing. Tapping the start or end label highlights
 * it, seeds an empty selection from OilCardHomeActivity's static values, and reveals the matching
 * DatePickerViewContainer, whose callbacks write the label text and the stored time back. The
 * confirm button validates the pair before handing it to the handler and closing.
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
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.function.oilcard.OilCardHomeActivity;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.ToastMake;
import com.weltevia.driver.code.view.schedualtime.DatePickerViewContainer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class OilCarDatePicker {

    /**
     * The confirm button passes, by position, the raw start time, the start label's text, the raw
     * end time and the end label's text.
     */
    public interface ResultHandler {
        void handle(String startTime, String currentSelectStartTime, String currentSelectEndTime, String currentSelectEndTimeShow);
    }

    private Dialog datePickerDialog;
    private TextView tv_start_time, tv_end_time, tv_cancle, tv_select;
    /**
     * An empty string means "not chosen yet"; the confirm checks and judgeTrueButtonViewColor both
     * test for it, and otherwise these hold full timestamp strings.
     */
    private String currentSelectStartTime = "", currentSelectEndTime = "";
    private DatePickerViewContainer view_start_time, view_end_time;
    /**
     * The range limits handed to both wheel containers; they are stored only after both pass the
     * strict format check.
     */
    private String startDate, endDate;

    private ResultHandler handler;
    private Context context;

    public OilCarDatePicker(Context context, ResultHandler handler, String startDate, String endDate) {
        boolean startFormat = isValidDate(startDate, "yyyy-MM-dd HH:mm:ss");
        boolean endFormat = isValidDate(endDate, "yyyy-MM-dd HH:mm:ss");
        // Returning here leaves the dialog, context and handler unset, so showDialog later does
        // nothing.
        if (!startFormat || !endFormat) {
            return;
        }
        this.startDate = startDate;
        this.endDate = endDate;

        this.context = context;
        this.handler = handler;
        initDialog();
        initClick();
    }


    private void initDialog() {
        // The dialog is built only once; the view lookups below still run on every call.
        if (datePickerDialog == null) {
            datePickerDialog = new Dialog(context, R.style.time_dialog);
            datePickerDialog.setCanceledOnTouchOutside(true);
            datePickerDialog.setCancelable(true);
            datePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            datePickerDialog.setContentView(R.layout.send_oil_car_date_picker);

            Window window = datePickerDialog.getWindow();

            // The transparent window background lets the layout's own shape show, and the width is
            // set to the display's pixel width so the sheet spans the screen at the bottom.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.dialogWindowAnim);
            window.setGravity(Gravity.BOTTOM);
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = displayMetrics.widthPixels;
            window.setAttributes(lp);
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
                // When no start has been chosen yet, the first tap seeds it from
                // OilCardHomeActivity.timeViewStartTimeSelect and shows it as a date, so confirm
                // can succeed without moving the wheel.
                if (currentSelectStartTime.equals("")) {
                    currentSelectStartTime = OilCardHomeActivity.timeViewStartTimeSelect;
                    tv_start_time.setText(dealShowTime(currentSelectStartTime));
                    judgeTrueButtonViewColor();
                }
                // The wheel opens positioned on the current selection.
                showTimeViewContainer(currentSelectStartTime, true);
            }
        });
        tv_end_time.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                tv_start_time.setBackground(tv_start_time.getContext().getResources().getDrawable(R.drawable.shape_round_18_bg_ffffff));
                tv_end_time.setBackground(tv_start_time.getContext().getResources().getDrawable(R.drawable.shape_stroke_18_bg_00c483));
                // Same seeding as for the start label, but from
                // OilCardHomeActivity.timeViewEndTime.
                if (currentSelectEndTime.equals("")) {
                    currentSelectEndTime = OilCardHomeActivity.timeViewEndTime;
                    tv_end_time.setText(dealShowTime(currentSelectEndTime));
                    judgeTrueButtonViewColor();
                }
                showTimeViewContainer(currentSelectEndTime, false);
            }
        });
        tv_cancle.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                datePickerDialog.dismiss();
            }
        });
        tv_select.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Checks run in order: start chosen, end chosen, span within three months, then
                // end not earlier than start. Each failure shows a toast and returns with the
                // dialog still open.
                if (currentSelectStartTime.equals("")) {
                    ToastMake.showShortToastCenter("请选择开始日期！", (Activity) context);
                    return;
                }
                if (currentSelectEndTime.equals("")) {
                    ToastMake.showShortToastCenter("请选择结束日期！", (Activity) context);
                    return;
                }
                //判断两个时间之间是否大于三个月的时间
                boolean judgeTime = AppUtils.judgeTwoTimeIsOutThreeMonthLimit(currentSelectStartTime, currentSelectEndTime);
                if (judgeTime) {
                    ToastMake.showShortToastCenter("查询时间最大跨度3个月", (Activity) context);
                    return;
                }
                if (handler != null) {
                    try {
                        // These strings are parsed with WheelTime.dateFormat, not the strict bound
                        // format. Only a strictly earlier end is rejected, so equal start and end
                        // times pass.
                        Date selectStart = WheelTime.dateFormat.parse(currentSelectStartTime);
                        Date selectEnd = WheelTime.dateFormat.parse(currentSelectEndTime);
                        long selectStartTime = selectStart.getTime();
                        long selectEndTime = selectEnd.getTime();
                        if (selectEndTime < selectStartTime) {
                            ToastMake.showLongToastCenter("结束日期须大于开始日期！", context);
                            return;
                        }
                        handler.handle(currentSelectStartTime, tv_start_time.getText().toString(), currentSelectEndTime, tv_end_time.getText().toString());
                    } catch (ParseException e) {
                        e.printStackTrace();
                        ToastMake.showShortToastCenter("程序异常，请重新选择时间！", (Activity) context);
                    }

                }
                // This line is reached after the handler runs, when no handler is set, or after a
                // parse failure.
                datePickerDialog.dismiss();
            }
        });
        // In each wheel callback, s is the display text for the label and the second argument is
        // the value kept for confirm. Every change re-runs the button colour check.
        view_start_time.setLimitTime(startDate, endDate, (s, selectStartTime) -> {
            tv_start_time.setText(s);
            currentSelectStartTime = selectStartTime;
            judgeTrueButtonViewColor();
        });
        view_end_time.setLimitTime(startDate, endDate, (s, selectEndTime) -> {
            tv_end_time.setText(s);
            currentSelectEndTime = selectEndTime;
            judgeTrueButtonViewColor();
        });
    }

    public void showDialog() {
        // The null check covers the constructor having rejected the bounds; isShowing prevents a
        // second show.
        if (datePickerDialog != null && !datePickerDialog.isShowing()) {
            datePickerDialog.show();
        }
    }

    /**
     * 显示选择的时间View
     *
     * @param selectTime
     * @param isStartTime
     */
    private void showTimeViewContainer(String selectTime, boolean isStartTime) {
        // Only one wheel is visible at a time, and show positions it on the given time.
        if (isStartTime) {
            view_start_time.setVisibility(View.VISIBLE);
            view_end_time.setVisibility(View.GONE);
            view_start_time.show(selectTime);
        } else {
            view_start_time.setVisibility(View.GONE);
            view_end_time.setVisibility(View.VISIBLE);
            view_end_time.show(selectTime);
        }
    }

    /**
     * 判断选中按钮的颜色
     */
    private void judgeTrueButtonViewColor() {
        // This sets only the confirm button's colour: green when both times are set and grey
        // otherwise. Confirm still validates on its own.
        if (!currentSelectStartTime.equals("") && !currentSelectEndTime.equals("")) {
            tv_select.setTextColor(Color.parseColor("#00c483"));
        } else {
            tv_select.setTextColor(Color.parseColor("#999999"));
        }
    }

    /**
     * 处理时间的显示格式为年月日
     */
    private String dealShowTime(String yearMonthDay) {
        String selectTime = "";
        // Takes the text before the first space and splits it on "-", so a "yyyy-MM-dd HH:mm:ss"
        // value becomes year 年 month 月 day 日. Input with fewer than two dashes throws an index
        // exception.
        String selectTime1 = yearMonthDay.split(" ")[0];
        String[] timeList = selectTime1.split("-");
        selectTime = timeList[0] + "年" + timeList[1] + "月" + timeList[2] + "日";
        return selectTime;
    }

    /**
     * 校验时间是否符合指定的格式
     */
    private boolean isValidDate(String str, String postfix) {
        boolean convertSuccess = true;
        // postfix is the pattern text. DateFormat.parse(String) need not consume the whole string,
        // so trailing characters after a valid timestamp still pass.
        SimpleDateFormat format = new SimpleDateFormat(postfix, Locale.CHINA);
        try {
            // 设置lenient为false.
            // 否则SimpleDateFormat会比较宽松地验证日期，比如2007/02/29会被接受，并转换成2007/03/01
            format.setLenient(false);
            format.parse(str);
        } catch (Exception e) {
            // 如果throw java.text.ParseException或者NullPointerException，就说明格式不对
            convertSuccess = false;
        }
        return convertSuccess;
    }


    public enum SCROLL_TYPE {
        /**
         * The values are distinct powers of two, so they can be combined as bit flags.
         */
        HOUR(1), MINUTE(2), SECOND(4);

        private SCROLL_TYPE(int value) {
            this.value = value;
        }

        public int value;
    }
}
