/*
 * Builds a two-column hour and minute picker from an inflated layout. show fills the columns with
 * 24 hour and 60 minute strings once it gets a valid "HH:mm" time, and it wires both columns so
 * any change reports the combined "hour:minute" text to the stored listener. Selection listeners
 * exist only after show has run; showSelect just moves the current selection.
 */
package com.weltevia.driver.code.view.selecttime;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.weltevia.driver.R;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 时间选择器:HH:mm
 */
public class DatePickerViewGroupHm extends LinearLayout {

    private DatePickerViewNew hour_pv;
    private DatePickerViewNew minute_pv;

    private Context context;
    private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.CHINA);
    private TimeHasSelectedListener timeHasSelectedListener;

    private ArrayList<String> hour;
    private ArrayList<String> minute;

    private static final int MIN_HOUR = 0;
    private static final int MAX_HOUR = 23;
    private static final int MIN_MINUTE = 0;
    private static final int MAX_MINUTE = 59;


    public DatePickerViewGroupHm(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        // 绑定布局
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.include_time_select_layout_start_end, null, false);
        // The height is fixed at 260 dp, converted to pixels for the screen density.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context,260));
        addView(view, layoutParams);
        // 小时
        hour_pv = view.findViewById(R.id.hour_pv);
        hour_pv.setTag("时");
        // 分钟
        minute_pv = view.findViewById(R.id.minute_pv);
        minute_pv.setTag("分");
        hour_pv.setIsLoop(false);
        minute_pv.setIsLoop(false);
    }

    /**
     * This only stores the listener that receives the combined time and sets no limits; it can be
     * called before or after show.
     */
    public void setLimitTime(TimeHasSelectedListener listener){
        this.timeHasSelectedListener = listener;
    }

    /**
     * An invalid string leaves both columns unchanged. The parts split on the colon are matched as
     * text, so they must equal the entries that show created.
     */
    public void showSelect(String time){
        if(AppUtils.isValidDate(time,"HH:mm")){
            if(hour_pv != null){
                hour_pv.setSelected(time.split(":")[0]);
            }
            if(minute_pv != null){
                minute_pv.setSelected(time.split(":")[1]);
            }
        }
    }

    /**
     * The time argument is only validated. Both lists are rebuilt on each call, and each column
     * starts at its first entry rather than at the given time.
     */
    public void show(String time) {

        if (AppUtils.isValidDate(time, "HH:mm")) {

            hour = new ArrayList<String>();
            minute = new ArrayList<String>();

            // MIN_HOUR through MAX_HOUR inclusive gives 24 entries.
            for (int i = MIN_HOUR; i <= MAX_HOUR; i++) {
                hour.add(AppUtils.formatTimeUnit(i));
            }


            hour_pv.setData(hour);
            hour_pv.setSelected(0);
            // MIN_MINUTE through MAX_MINUTE inclusive gives 60 entries.
            for (int i = MIN_MINUTE; i <= MAX_MINUTE; i++) {
                minute.add(AppUtils.formatTimeUnit(i));
            }
            minute_pv.setData(minute);
            minute_pv.setSelected(0);



            // Both columns are read instead of using text, so the listener always gets a full
            // pair. For example, hour "08" with minute "30" gives "08:30".
            hour_pv.setOnSelectListener(new DatePickerViewNew.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    if(timeHasSelectedListener != null){
                        timeHasSelectedListener.timeHasSelect(hour_pv.getSelectContent() + ":" + minute_pv.getSelectContent());

                    }
                }
            });

            // This mirrors the hour listener, so a change in either column reports the same
            // combined string.
            minute_pv.setOnSelectListener(new DatePickerViewNew.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    if(timeHasSelectedListener != null){
                        timeHasSelectedListener.timeHasSelect(hour_pv.getSelectContent() + ":" + minute_pv.getSelectContent());

                    }
                }
            });

        }

    }

    public interface TimeHasSelectedListener{
        void timeHasSelect(String time);
    }

}
