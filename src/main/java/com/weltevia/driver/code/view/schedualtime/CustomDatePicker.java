/*
 * Builds a bottom-anchored, full-width dialog for picking a start time and an end time within
 * fixed bounds, then passes the chosen pair to a ResultHandler. The constructor accepts the bounds
 * only when both parse strictly as yyyy-MM-dd HH:mm:ss; otherwise it builds nothing and showDialog
 * does nothing. Tapping the start or end label highlights it, fills an empty choice from
 * HomeSchedualManagerActivity's static times and shows the matching DatePickerViewContainer. That
 * container's callback stores the value and updates the label. The confirm button checks that both
 * values are set and in order before calling the handler.
 */
package com.weltevia.driver.code.view.schedualtime;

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
import com.weltevia.driver.code.ui.function.scheduled.schedualmanager.HomeSchedualManagerActivity;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.ToastMake;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CustomDatePicker {

    public enum SCROLL_TYPE {
        HOUR(0x01), MINUTE(0x02), SECOND(0x04);

        public int value;

        private SCROLL_TYPE(int value) {
            this.value = value;
        }
    }

    private String startDate;
    private String endDate;

    /**
     * An empty string means not chosen yet; the confirm check, the button colour and the first-tap
     * seeding all test for it.
     */
    private String currentSelectStartTime = "";
    private String currentSelectEndTime = "";

    private Dialog datePickerDialog;
    private ResultHandler handler;
    private Context context;

    private TextView tv_start_time;
    private TextView tv_end_time;
    private TextView tv_cancle;
    private TextView tv_select;

    private DatePickerViewContainer view_start_time;
    private DatePickerViewContainer view_end_time;

    public CustomDatePicker(Context context, ResultHandler handler, String startDate, String endDate) {
        // If either bound fails, no field is set and the dialog stays null, so showDialog skips it
        // and an invalid range shows nothing.
        if (isValidDate(startDate, "yyyy-MM-dd HH:mm:ss") && isValidDate(endDate, "yyyy-MM-dd HH:mm:ss")) {
            this.startDate = startDate;
            this.endDate = endDate;
            this.context = context;
            this.handler = handler;
            initDialog();
            initClick();
        }
    }

    private void initDialog() {
        // The null check runs the window setup only once, while the view lookups below run on
        // every call.
        if (datePickerDialog == null) {
            datePickerDialog = new Dialog(context, R.style.time_dialog);
            datePickerDialog.setCanceledOnTouchOutside(true);
            datePickerDialog.setCancelable(true);
            datePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            datePickerDialog.setContentView(R.layout.custom_date_picker);

            Window window = datePickerDialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.dialogWindowAnim);
            window.setGravity(Gravity.BOTTOM);

            // stretch the dialog to the full screen width
            WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics d = new DisplayMetrics();
            m.getDefaultDisplay().getMetrics(d);

            WindowManager.LayoutParams p = window.getAttributes();
            // The width comes from the display metrics in pixels and replaces the window's own
            // width, so the dialog spans the screen edge to edge.
            p.width = d.widthPixels;
            window.setAttributes(p);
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
                // Only the first tap fills the value from the activity's static start time; later
                // taps reopen the wheel at whatever was last chosen.
                if (currentSelectStartTime.equals("")) {
                    currentSelectStartTime = HomeSchedualManagerActivity.timeViewStartTime;
                    tv_start_time.setText(dealShowTime(currentSelectStartTime));
                    judgeTrueButtonViewColor();
                }
                showTimeViewContainer(currentSelectStartTime, true);
            }
        });

        tv_end_time.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                tv_start_time.setBackground(tv_start_time.getContext().getResources().getDrawable(R.drawable.shape_round_18_bg_ffffff));
                tv_end_time.setBackground(tv_start_time.getContext().getResources().getDrawable(R.drawable.shape_stroke_18_bg_00c483));
                if (currentSelectEndTime.equals("")) {
                    currentSelectEndTime = HomeSchedualManagerActivity.timeViewEndTime;
                    tv_end_time.setText(dealShowTime(currentSelectEndTime));
                    judgeTrueButtonViewColor();
                }
                showTimeViewContainer(currentSelectEndTime, false);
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
                // Each missing value shows a centred toast and returns, leaving the dialog open
                // for another try.
                if (currentSelectStartTime.equals("")) {
                    ToastMake.showShortToastCenter("请选择开始日期！", (Activity) context);
                    return;
                }
                if (currentSelectEndTime.equals("")) {
                    ToastMake.showShortToastCenter("请选择结束日期！", (Activity) context);
                    return;
                }
                if (null != handler) {
                    try {
                        // Both strings are parsed with WheelTime.dateFormat, so stored values must
                        // match that formatter's pattern or the catch below runs.
                        Date startDate = WheelTime.dateFormat.parse(currentSelectStartTime);
                        Date endDate = WheelTime.dateFormat.parse(currentSelectEndTime);
                        long startTime = startDate.getTime();
                        long endTime = endDate.getTime();
                        // Equal times pass; only an end time strictly before the start is refused,
                        // which again leaves the dialog open.
                        if (endTime < startTime) {
                            ToastMake.showLongToastCenter("结束日期须大于开始日期！", (Activity) context);
                            return;
                        }
                        // The handler gets both the stored values and the label texts, so it
                        // receives a parseable form and a display form of each time.
                        handler.handle(currentSelectStartTime, tv_start_time.getText().toString(), currentSelectEndTime, tv_end_time.getText().toString());
                    } catch (ParseException e) {
                        e.printStackTrace();
                        // After a parse failure the toast shows and the dialog still dismisses
                        // below, without the handler being called.
                        ToastMake.showShortToastCenter("程序异常，请重新选择时间！", (Activity) context);
                    }
                }

                // This is also reached when handler is null, and then the dialog closes with no
                // order check.
                datePickerDialog.dismiss();
            }
        });

        // The container reports two strings: timeStr goes to the label, and timeShow is stored and
        // later parsed on confirm.
        view_start_time.setLimitTime(startDate, endDate, (timeStr, timeShow) -> {
            tv_start_time.setText(timeStr);
            currentSelectStartTime = timeShow;
            judgeTrueButtonViewColor();
        });

        view_end_time.setLimitTime(startDate, endDate, (timeStr, timeShow) -> {
            tv_end_time.setText(timeStr);
            currentSelectEndTime = timeShow;
            judgeTrueButtonViewColor();
        });
    }

    public void showDialog() {
        if (datePickerDialog != null && !datePickerDialog.isShowing()) {
            datePickerDialog.show();
        }
    }

    public interface ResultHandler {
        public void handle(String startTime, String showStartTime, String endTime, String showEndTime);
    }

    /**
     * Only one container is visible at a time, and the visible one receives the current value
     * through show.
     */
    private void showTimeViewContainer(String currentSelectTime, boolean isStartTime) {
        if (isStartTime) {
            view_start_time.setVisibility(View.VISIBLE);
            view_end_time.setVisibility(View.GONE);
            view_start_time.show(currentSelectTime);
        } else {
            view_start_time.setVisibility(View.GONE);
            view_end_time.setVisibility(View.VISIBLE);
            view_end_time.show(currentSelectTime);
        }
    }

    private void judgeTrueButtonViewColor() {
        // The button stays grey until both values are set, then turns green; it is updated after
        // every change to either value.
        tv_select.setTextColor(Color.parseColor((currentSelectStartTime.equals("") || currentSelectEndTime.equals("")) ? "#999999" : "#00c483"));
    }

    /**
     * Keeps the part before the first space and splits it on hyphens, so a value shaped yyyy-MM-dd
     * HH:mm:ss becomes yyyy年MM月dd日.
     */
    private String dealShowTime(String showEndTime) {
        String[] split2 = showEndTime.split(" ")[0].split("-");
        return split2[0] + "年" + split2[1] + "月" + split2[2] + "日";
    }

    private boolean isValidDate(String date, String format) {
        boolean convertSuccess = true;
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        try {
            // Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling
            // them over; any exception, including one from a null string, counts as invalid.
            sdf.setLenient(false);
            sdf.parse(date);
        } catch (Exception e) {
            convertSuccess = false;
        }
        return convertSuccess;
    }
}
