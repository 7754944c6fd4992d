/*
 * Bottom-sheet dialog for choosing a start and an end date-time within the bounds given to the
 * constructor. It returns each choice both as a raw string and as the text shown on its tab. The
 * constructor validates both bounds, builds the dialog and wires the listeners. Tapping a tab
 * reveals that tab's DatePickerViewContainer, and wheel changes write back into
 * currentSelectStartTime or currentSelectEndTime. The confirm button checks that both are set,
 * checks their order and forwards them to ResultHandler. If either bound fails validation, no
 * dialog is built and showDialog does nothing.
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
import com.weltevia.driver.code.ui.function.sendendcar.SendEndCarActivity;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.ToastMake;
import com.weltevia.driver.code.view.schedualtime.DatePickerViewContainer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 开始/结束日期选择弹窗
 */
public class SendEndCarDatePicker {
    /**
     * The toast calls cast this to Activity, so the picker must be created with an Activity
     * context.
     */
    private Context context;
    private Dialog datePickerDialog;
    private ResultHandler handler;
    private TextView tv_start_time,tv_end_time,tv_cancle,tv_select;
    private DatePickerViewContainer view_start_time,view_end_time;//时间选择
    /**
     * An empty value means not yet chosen. Otherwise it holds the raw string that confirm parses
     * with WheelTime.dateFormat.
     */
    private String currentSelectStartTime="";
    private String currentSelectEndTime="";
    /**
     * Both bounds go to both wheel containers through setLimitTime, so start and end share the
     * same allowed range.
     */
    private String startDate;
    private String endDate;

    /**
     * Each constant carries a distinct single bit (1, 2, 4), so values can be combined with
     * bitwise OR.
     */
    public enum SCROLL_TYPE {
        HOUR(0x1),
        MINUTE(0x2),
        SECOND(0x4);

        public int value = 0x0;

        private SCROLL_TYPE(int value) {
            this.value = value;
        }
    }

    public SendEndCarDatePicker(Context context, ResultHandler resultHandler,String startDate, String endDate) {
        // Both bounds must parse strictly as yyyy-MM-dd HH:mm:ss. Otherwise the constructor
        // returns before any field is set, leaving datePickerDialog null.
        if (!isValidDate(startDate,"yyyy-MM-dd HH:mm:ss")||!isValidDate(endDate,"yyyy-MM-dd HH:mm:ss")){
            return;
        }
        this.startDate=startDate;
        this.endDate=endDate;
        this.context = context;
        this.handler = resultHandler;
        initDialog();
        initClick();
    }

    private void initDialog() {
        if (this.datePickerDialog == null) {
            this.datePickerDialog = new Dialog(this.context, R.style.time_dialog);
            this.datePickerDialog.setCanceledOnTouchOutside(true);
            this.datePickerDialog.setCancelable(true);
            Window dialogWindow = null;
            // Window features must be requested before setContentView, so this call has to stay
            // above it.
            this.datePickerDialog.requestWindowFeature(1);
            this.datePickerDialog.setContentView(R.layout.send_end_car_date_picker);
            dialogWindow = this.datePickerDialog.getWindow();
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager manager = (WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            manager.getDefaultDisplay().getMetrics(dm);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The window is stretched to the full screen width in pixels and sits at the bottom.
            lp.width = dm.widthPixels;
            dialogWindow.setAttributes(lp);
        }
        // These lookups need setContentView to have run, which happens inside the null check above
        // on first build.
        tv_start_time=datePickerDialog.findViewById(R.id.tv_start_time);
        tv_end_time=datePickerDialog.findViewById(R.id.tv_end_time);
        tv_cancle=datePickerDialog.findViewById(R.id.tv_cancle);
        tv_select=datePickerDialog.findViewById(R.id.tv_select);

        view_start_time=datePickerDialog.findViewById(R.id.view_start_time);
        view_end_time=datePickerDialog.findViewById(R.id.view_end_time);

    }

    private void initClick(){

        tv_start_time.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // The tapped tab gets the stroked background and the other tab is reset, so only
                // one tab looks selected.
                tv_start_time.setBackground(tv_start_time.getContext().getResources().getDrawable(R.drawable.shape_stroke_18_bg_00c483));
                tv_end_time.setBackground(tv_start_time.getContext().getResources().getDrawable(R.drawable.shape_round_18_bg_ffffff));
                //如果之前选择过那么就展示，没有选择过就展示默认
                if (currentSelectStartTime.equals("")){
                    // On first open, both tabs seed from SendEndCarActivity.timeViewEndTime and
                    // show its formatted date, which counts as a selection for the confirm check.
                    currentSelectStartTime= SendEndCarActivity.timeViewEndTime;
                    tv_start_time.setText(dealShowTime(currentSelectStartTime));
                    judgeTrueButtonViewColor();
                }
                showTimeViewContainer(currentSelectStartTime,true);
            }
        });

        tv_end_time.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                tv_start_time.setBackground(tv_start_time.getContext().getResources().getDrawable(R.drawable.shape_round_18_bg_ffffff));
                tv_end_time.setBackground(tv_start_time.getContext().getResources().getDrawable(R.drawable.shape_stroke_18_bg_00c483));
                //如果之前选择过那么就展示，没有选择过就展示默认
                if (currentSelectEndTime.equals("")){
                    currentSelectEndTime= SendEndCarActivity.timeViewEndTime;
                    tv_end_time.setText(dealShowTime(currentSelectEndTime));
                    judgeTrueButtonViewColor();
                }
                showTimeViewContainer(currentSelectEndTime,false);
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
                // Confirm refuses to proceed until both values are non-empty, showing a toast and
                // keeping the dialog open.
                if (currentSelectStartTime.equals("")){
                    ToastMake.showShortToastCenter("请选择开始日期！",(Activity) context);
                    return;
                }
                if (currentSelectEndTime.equals("")){
                    ToastMake.showShortToastCenter("请选择结束日期！",(Activity) context);
                    return;
                }
                if (handler != null){
                    try {
                        Date date1= WheelTime.dateFormat.parse(currentSelectStartTime);
                        Date date2= WheelTime.dateFormat.parse(currentSelectEndTime);
                        // An end earlier than the start shows a toast and returns with the dialog
                        // still open; equal times are accepted.
                        if (date2.getTime()<date1.getTime()){
                            ToastMake.showLongToastCenter("结束日期须大于开始日期！",(Activity)context);
                            return;
                        }
                        // Each value is passed raw, followed by the text currently shown on its
                        // tab.
                        handler.handle(currentSelectStartTime,tv_start_time.getText().toString(),currentSelectEndTime,tv_end_time.getText().toString());
                    } catch (ParseException e) {
                        e.printStackTrace();
                        // After a parse failure the toast shows and execution falls through to
                        // dismiss, so the dialog closes without a result.
                        ToastMake.showShortToastCenter("程序异常，请重新选择时间！",(Activity)context);
                    }
                }
                // With a null handler the dialog closes here without parsing or order checks.
                datePickerDialog.dismiss();
            }
        });
        // Each wheel change delivers the display text for the tab and the raw value kept for
        // confirm.
        view_start_time.setLimitTime(startDate, endDate, (showTime, timeParams) -> {
            tv_start_time.setText(showTime);
            currentSelectStartTime=timeParams;
            judgeTrueButtonViewColor();
        });

        view_end_time.setLimitTime(startDate, endDate, (showTime, timeParams) -> {
            tv_end_time.setText(showTime);
            currentSelectEndTime=timeParams;
            judgeTrueButtonViewColor();
        });

    }

    public void showDialog() {
        // This does nothing when construction stopped on invalid bounds, or when the dialog is
        // already visible.
        if (this.datePickerDialog != null && !this.datePickerDialog.isShowing()) {
            this.datePickerDialog.show();
        }
    }

    public interface ResultHandler {
        void handle(String start,String start_show,String end,String end_show);
    }

    /**
     * Only one wheel is visible at a time; the shown wheel is positioned at timeParams.
     */
    private void showTimeViewContainer(String timeParams,boolean first){
        if (first){
            view_start_time.setVisibility(View.VISIBLE);
            view_end_time.setVisibility(View.GONE);
            view_start_time.show(timeParams);
        }else {
            view_start_time.setVisibility(View.GONE);
            view_end_time.setVisibility(View.VISIBLE);
            view_end_time.show(timeParams);
        }
    }

    //判断确定的颜色
    private  void judgeTrueButtonViewColor(){
        // The confirm text takes the first colour only when both selections are non-empty, and the
        // second otherwise.
        tv_select.setTextColor(Color.parseColor((!currentSelectStartTime.equals("")&&!currentSelectEndTime.equals(""))?"#00c483":"#999999"));
    }

    //处理时间展示
     private String dealShowTime(String paramsTime){
         // Keeps the part before the first space and splits it on dashes. Pattern yyyy-MM-dd
         // HH:mm:ss becomes yyyy年MM月dd日; input with fewer than two dashes throws
         // ArrayIndexOutOfBoundsException.
         String[] time = paramsTime.split(" ")[0].split("-");
         return time[0]+"年"+time[1]+"月"+time[2]+"日";
    }

    //是否是正确的时间
    private boolean isValidDate(String str, String pattern) {
        boolean convertSuccess=true;
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        try{
            // 设置lenient为false. 否则SimpleDateFormat会比较宽松地验证日期，比如2007/02/29会被接受，并转换成2007/03/01
            format.setLenient(false);
            // parse(String) reads from the start and does not reject trailing characters after a
            // full match.
            format.parse(str);
        }catch (Exception e) {
// 如果throw java.text.ParseException或者NullPointerException，就说明格式不对
            convertSuccess=false;
        }
        return convertSuccess;
    }

}
