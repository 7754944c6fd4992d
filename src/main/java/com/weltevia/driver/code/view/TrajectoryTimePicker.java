/*
 * Wraps a third-party date picker that shows only year, month and day wheels and writes the chosen
 * date into a TextView. init must run before Show, since it builds the picker that Show opens. On
 * confirm the date is checked against a limit from AppUtils; a rejected date goes to the
 * callback's toastMsg, while an accepted one is written as yyyy-MM-dd, reported through selectTime
 * and closes the picker. One instance is kept in a static field, which every constructor call
 * overwrites.
 */
package com.weltevia.driver.code.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.weltevia.driver.R;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.view.schedualtimepick.TimePickUtils;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TrajectoryTimePicker {
    private static TrajectoryTimePicker customTimePicker;
    private TimePickerView pvCustomTime;
    private SelectTimeCall selectTimeCall;

    public TrajectoryTimePicker() {
        // getInstance returns whichever instance was built last, even one built directly with new.
        customTimePicker = this;
    }

    public static TrajectoryTimePicker getInstance() {
        if (customTimePicker == null) {
            synchronized (TrajectoryTimePicker.class) {
                if (customTimePicker == null) {
                    customTimePicker = new TrajectoryTimePicker();
                }
            }
        }
        return customTimePicker;
    }

    public void init(Context context, TextView timeView, SelectTimeCall callBack) {
        selectTimeCall = callBack;
        pvCustomTime = new TimePickerBuilder(context, (date, v) -> {//选中事件回调
            // The chosen date is rebuilt as a year-month-day string and checked with
            // LIMIT_LEFT_YEAR_ONE__SCHEHUDEL_CAR_ROUTE. A non-empty result is a message to show,
            // and the picker stays open.
            String flag = AppUtils.judgeIsOuterLeftTimeYMD_DayLimit(TimePickUtils.getStringToLongDateYMD(AppUtils.getYear(date) + "-" + AppUtils.getMonth(date) + "-" + AppUtils.getDay(date)), AppUtils.LIMIT_LEFT_YEAR_ONE__SCHEHUDEL_CAR_ROUTE);
            // With a null callback nothing happens: the text view is left unchanged and the picker
            // stays open.
            if (callBack != null) {
                if (!AppUtils.isEmpty(flag)) {
                    callBack.toastMsg(flag);
                } else {
                    // Month and day are zero-padded by the helpers below, so month 3 and day 5
                    // give "03" and "05".
                    String selectTime = MessageFormat.format("{0}-{1}-{2}", getYear(date), getMonth(date), getDay(date));
                    timeView.setText(selectTime);
                    callBack.selectTime();
                    pvCustomTime.dismiss();
                }
            }
        })
                .setBgColor(Color.WHITE)
                .setDate(Calendar.getInstance())
                .setLayoutRes(R.layout.pickerview_custom_time, v -> {
                    TextView tvZone = v.findViewById(R.id.tv_zone);
                    if (tvZone != null) {
                        // Casts context to Activity, so init needs an Activity; the zone row shows
                        // only when a system navigation bar height above zero is reported.
                        tvZone.setVisibility(AppUtils.getSysTemNaviHeight((Activity) context) > 0 ? View.VISIBLE : View.GONE);
                    }
                    TextView tvFinish = v.findViewById(R.id.tv_finish);
                    TextView tvCancel = v.findViewById(R.id.tv_cancel);
                    // Hands the wheels' current date to the select callback given to the builder,
                    // so the limit check runs when this button is pressed.
                    tvFinish.setOnClickListener(v1 -> pvCustomTime.returnData());
                    tvCancel.setOnClickListener(v12 -> pvCustomTime.dismiss());
                })
                .setContentTextSize(18)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.8f)
                .setTextXOffset(0, 0, 0, 0, 0, 0)
                .setTextColorCenter(Color.parseColor("#00C483"))
                .isCenterLabel(false)
                .setDividerColor(0xFF00C483)
                .build();

    }

    public String getTime(Date date) {//可根据需要自行截取数据显示
        // Each helper builds a new formatter in the default locale and time zone and returns one
        // field of the date as text.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    public String getYear(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy");
        return format.format(date);
    }


    public String getMonth(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("MM");
        return format.format(date);
    }

    public String getDay(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("dd");
        return format.format(date);
    }


    public String getHour(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("HH");
        return format.format(date);
    }

    public String getMin(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("mm");
        return format.format(date);
    }

    public String getSecond(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("ss");
        return format.format(date);
    }

    public void Show() {
        pvCustomTime.show();
    }

    public interface SelectTimeCall {

        void selectTime();
        void toastMsg(String msg);
    }
}
