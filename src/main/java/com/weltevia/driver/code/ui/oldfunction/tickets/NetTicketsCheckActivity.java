/*
 * Shows a ticket-check screen for one shift: it requests a ticket code from the server using the
 * shift id in the launching intent, then shows the code and the trip details. Each successful
 * response starts a single timer, if none is running, that cycles the sign background through five
 * colors every 250 ms. It also schedules the next request on the main handler, first for the next
 * whole minute of the server clock and then every 60 seconds. The trip header is filled once, from
 * the static scheduled-bus info. onDestroy stops both the timer and any pending request.
 */
package com.weltevia.driver.code.ui.oldfunction.tickets;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jaeger.library.StatusBarUtil;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.bean.TicketCodeBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.function.scheduled.BusActionActivityGraw;
import com.weltevia.driver.httputils.request.DutyCheckApi;

import java.util.Timer;
import java.util.TimerTask;

public class NetTicketsCheckActivity extends AppCompatActivity {

    private TextView tv_title_time,tv_title_time_cal,tv_title_date, tv_start,tv_end, tv_phone, tv_carnum, tv_ticket_code,tv_sign_content;

    private ImageView ivBack;

    /**
     * Background colors for the sign area; num indexes into this array, so the wrap-around in
     * ticketSign must match its length of five.
     */
    private String[] colorArr = {"#CFDCFA","#D1F9E6","#FDEFD2","#EFFBDD","#F9D6E6"};

    /**
     * Current color index; it starts at 0, so the first tick shows index 1.
     */
    private int num = 0;
    /**
     * Set by the first successful response, so the trip header and the first-minute delay are
     * computed only once.
     */
    private boolean hasCalTime = false;

    /**
     * Null until the first successful response; the null check in ticketSign keeps later responses
     * from starting a second timer.
     */
    private Timer timer;

    /**
     * Delay in milliseconds before the next ticketCode request: the rest of the current minute
     * after the first response, then 60000.
     */
    private int UpdateTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        StatusBarUtil.setTransparent(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_tickets_check);

        ivBack = findViewById(R.id.iv_back);
        tv_title_time = findViewById(R.id.tv_title_time);
        tv_title_time_cal = findViewById(R.id.tv_title_time_cal);
        tv_title_date = findViewById(R.id.tv_title_date);
        tv_start = findViewById(R.id.tv_start);
        tv_end = findViewById(R.id.tv_end);
        tv_phone = findViewById(R.id.tv_phone);
        tv_carnum = findViewById(R.id.tv_carnum);
        tv_ticket_code = findViewById(R.id.tv_ticket_code);
        tv_sign_content = findViewById(R.id.tv_sign_content);

        ivBack.setOnClickListener(v -> finish());
        // Starts the first request; every data field on the screen is filled from its response.
        ticketCode();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer and clearing the handler keep the color rotation and the pending
        // refresh from touching the views of a destroyed activity.
        if (timer != null){
            timer.cancel();
            timer = null;
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private static final String SHIFT_ID = "shift_id";
    /**
     * Starts this screen with the shift id stored under SHIFT_ID, which ticketCode reads again on
     * every request.
     */
    public static void jumpNetTicketsCheckActivity(Activity activity,String shift_id){
        Intent intent = new Intent();
        intent.setClass(activity,NetTicketsCheckActivity.class);
        intent.putExtra(SHIFT_ID,shift_id);
        activity.startActivity(intent);
    }

    /**
     * Built while the activity is constructed on the main thread, so posted work runs where views
     * may be changed.
     */
    private Handler handler = new Handler();

    /**
     * 每250毫秒轮换一次验票区域的背景色
     */
    private void ticketSign(){
        if (timer == null){
            timer = new Timer();
            timer.schedule( new TimerTask(){
                @Override
                public void run() {
                    // The timer runs on its own thread, so the view update is posted to the main
                    // handler.
                    handler.post(() -> {
                        num++;
                        // Wraps at 5, the length of colorArr, so the indexes run 1, 2, 3, 4, 0, 1
                        // and so on.
                        num = num >= 5 ? 0 : num;
                        tv_sign_content.setBackgroundColor(Color.parseColor(colorArr[num]));
                    });
                }
            },250,250);
        }
    }

    private void updateSignContent() {
        if (handler != null){
            Log.e("初次更新時間: ","UpdateTime1="+UpdateTime);
            handler.postDelayed(new Runnable() {
                public void run() {
                    // Skips the request if the activity is finishing or destroyed when the delay
                    // runs out; from here on the delay is a full minute for each later call.
                    if (((!isDestroyed()) && (!isFinishing())) ){
                        UpdateTime = 60 * 1000;
                        Log.e("初次更新時間: ","UpdateTime2="+UpdateTime);
                        ticketCode();
                    }
                }
            }, UpdateTime);
        }
    }

    /**
     * Turns a duration in minutes into a hint: 0 gives an empty string, 120 gives "  预计2小时", 45
     * gives "  预计45分钟", and 95 gives "  预计1小时35分钟".
     */
    public static String calTakeTime(int taskTime){
        if (taskTime % 60 == 0 && taskTime / 60 == 0){
            return "";
        }
        if (taskTime % 60 == 0){
            return "  预计"+taskTime/60+"小时";
        }else {
            if (taskTime / 60 == 0){
                return "  预计"+taskTime%60+"分钟";
            }else {
                return "  预计"+taskTime/60+"小时"+taskTime%60+"分钟";
            }
        }
    }

    private void ticketCode() {
        String shiftId = getIntent().getStringExtra(SHIFT_ID);
        PHttp.get(this).server("")
                .api(new DutyCheckApi()
                        .setId(shiftId))
                .request(new OnHttpListener<TicketCodeBean>() {
                    @Override   
                    public void onSucceed(TicketCodeBean bean) {
                        if (bean != null && bean.data != null){
                            ticketSign();
                            tv_ticket_code.setText("验票码: "+bean.data.ticketIdentifier);
                            tv_carnum.setText(bean.data.ticketHotWord);
                            if (!hasCalTime){
                                hasCalTime = true;
                                // The last two characters of the server timestamp are read as
                                // seconds; for a timestamp ending in 45 the delay is 60 − 45 = 15
                                // s, or 15000 ms, so the next request lands on the next whole
                                // minute.
                                UpdateTime = 60 - Integer.parseInt( bean.timestamp.substring(bean.timestamp.length()-2 ) );
                                UpdateTime *= 1000;
                                tv_sign_content.setText(BusActionActivityGraw.scheduledNewBusInfo.getCarNo());
                                // The start time is cut to its first five characters and the start
                                // date to characters 5 to 9; the two ends of the route come from
                                // the first and last entries of the site list.
                                tv_title_time.setText(BusActionActivityGraw.scheduledNewBusInfo.getStartTime().substring(0,5));
                                tv_title_date.setText(BusActionActivityGraw.scheduledNewBusInfo.getStartDate().substring(5,10));
                                tv_title_time_cal.setText(calTakeTime(BusActionActivityGraw.scheduledNewBusInfo.getTakeTime()));

                                tv_start.setText(BusActionActivityGraw.scheduledNewBusInfo.getSites().get(0).getSiteName());
                                tv_end.setText(BusActionActivityGraw.scheduledNewBusInfo.getSites().get(BusActionActivityGraw.scheduledNewBusInfo.getSites().size()-1).getSiteName());

                                tv_phone.setText("手机: "+bean.data.mobile);
                            }
                            // Only a successful response schedules the next one, so a failed or
                            // empty response ends the refresh chain.
                            updateSignContent();
                            return;
                        }
                        // Shows the server message when there is one, otherwise the fixed fallback
                        // text.
                        String msg = bean != null && !AppUtils.isEmpty(bean.message) ? bean.message : "服务器异常";
                        ToastUtil.show(NetTicketsCheckActivity.this, msg);
                    }

                    @Override   
                    public void onFail(Exception e) {
                        ToastUtil.show(NetTicketsCheckActivity.this, "网络错误");
                    }
                });
    }
}
