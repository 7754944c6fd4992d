/*
 * Shows one fuel record that arrives entirely through Intent extras. start packs thirteen strings
 * under the key constants. onCreate then inflates the layout, binds the views in iniViews and
 * fills them in initDates. initDates formats the numbers with units, loads two images, and shows
 * or hides rows according to the refueling mode. While the screen is resumed, a countdown timer
 * refreshes a clock text once a second; onResume creates it, and onPause and onDestroy cancel it
 * and drop it.
 */
package com.weltevia.driver.code.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.weltevia.driver.R;
import com.weltevia.driver.code.ui.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.GlideUtil;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.utils.TimeUtils;
import com.weltevia.driver.code.view.CustomRoundAngleImageView;

import java.util.Date;

public class OilRecordAddDetailActivity extends AppCompatActivity {
    /**
     * Private keys shared by start, which writes the extras, and initDates, which reads them back;
     * renaming one side alone would leave the matching field empty.
     */
    private static final String ID = "id";
    private static final String CAR_NO = "car_no";
    private static final String POWER_TYPE = "power_type";
    private static final String REFUELING_MODE ="refueling_mode";
    private static final String MILEAGE = "mileage";
    private static final String OIL_CAR_NO="oil_car_no";
    private static final String OIL_CARD_NO = "oil_card_no";
    private static final String OIL_NUMBER = "oil_number";
    private static final String OIL_AMOUNT = "oil_amount";
    private static final String BILL_NO = "bill_no";
    private static final String BILL_IMG = "bill_img";
    private static final String INSTRUMENT_BOARD_IMG = "instrument_board_img";
    private static final String CREATE_TIME = "create_time";

    private ImageView iv_back;
    private AppCompatActivity activity;
    private TextView tv_txt_1;//车牌号
    private TextView tv_txt_2;//动力类别
    private RelativeLayout rl_5_body;
    private RelativeLayout rl_8_body;
    private RelativeLayout rl_fy;
    private TextView tv_time;

    private TextView tv_txt_3;//加油方式
    private TextView tv_txt_4;//加油公里数
    private TextView tv_txt_5;//油卡卡号
    private TextView tv_txt_6;//本次加油升数
    private TextView tv_txt_7;//本次加油金额
    private TextView tv_txt_8;//   发票编号
    private CustomRoundAngleImageView iv_pic_2;//加油票据
    private CustomRoundAngleImageView iv_pic_1;//仪表盘
    private LinearLayout rl_pic_2;//加油票据

    /**
     * Every value travels as a String, including mileage, litres and amount, which initDates
     * formats for display.
     */
    public static void start(Context context,String id,String carNo,String powerType,String refuelingMode,
                             String mileage,String oilCarNo,String oilCardNo,
                             String oilNumber,String oilAmount,String billNo,String billImg,String instrumentBoardImg,String create_time){
        Intent intent = new Intent(context,OilRecordAddDetailActivity.class);
        intent.putExtra(ID,id);
        intent.putExtra(CAR_NO,carNo);
        intent.putExtra(POWER_TYPE,powerType);
        intent.putExtra(REFUELING_MODE,refuelingMode);
        intent.putExtra(MILEAGE,mileage);
        intent.putExtra(OIL_CAR_NO,oilCarNo);
        intent.putExtra(OIL_CARD_NO,oilCardNo);
        intent.putExtra(OIL_NUMBER,oilNumber);
        intent.putExtra(OIL_AMOUNT,oilAmount);
        intent.putExtra(BILL_NO,billNo);
        intent.putExtra(BILL_IMG,billImg);
        intent.putExtra(INSTRUMENT_BOARD_IMG,instrumentBoardImg);
        intent.putExtra(CREATE_TIME,create_time);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        activity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oil_record_add_detail);
        // iniViews must run before initDates, because initDates writes into the view fields that
        // iniViews assigns and would fail on null fields otherwise.
        iniViews();
        initDates();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The timer is rebuilt here because onPause sets it to null. It lasts 24*60*60*1000 =
        // 86,400,000 ms with a 1000 ms interval, so onTick fires each second. Because onFinish
        // does nothing, the clock would stop after a full day spent resumed.
        if(time == null){
            time = new CountTimes(24*60*60*1000, 1000);
        }
        time.start();
    }
    @Override
    public void onPause() {
        super.onPause();
        // Cancelling and nulling the timer stops ticks while the screen is hidden and forces a
        // fresh timer on the next onResume.
        if(time!=null){
            time.cancel();
            time = null;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(time!=null){
            time.cancel();
            time = null;
        }
    }
    /**
     * An inner class so that onTick can reach the outer tv_time field; the countdown value itself
     * is ignored and only the current wall time is shown.
     */
    class CountTimes extends CountDownTimer {
        public CountTimes(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Date now = new Date();
            // The first tick makes the clock visible, and each tick overwrites it with the current
            // time formatted by TimeUtils.
            if(tv_time!=null){
                tv_time.setVisibility(View.VISIBLE);
                tv_time.setText(TimeUtils.getTimeShort(now));
            }
        }
        @Override
        public void onFinish() { }
    }
    private CountTimes time = null;
    /**
     * Looks up every view the screen writes to, sets a fixed title, and makes the back icon close
     * the activity.
     */
    private void iniViews(){
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("申请详情");
        tv_time = findViewById(R.id.tv_time);
        tv_txt_1 = findViewById(R.id.tv_txt_1);
        tv_txt_2 = findViewById(R.id.tv_txt_2);
        tv_txt_3 = findViewById(R.id.tv_txt_3);
        tv_txt_4 = findViewById(R.id.tv_txt_4);
        rl_5_body = findViewById(R.id.rl_5_body);
        tv_txt_5 = findViewById(R.id.tv_txt_5);
        tv_txt_6 = findViewById(R.id.tv_txt_6);
        tv_txt_7 = findViewById(R.id.tv_txt_7);
        rl_8_body = findViewById(R.id.rl_8_body);
        rl_fy = findViewById(R.id.rl_fy);
        tv_txt_8 = findViewById(R.id.tv_txt_8);
        iv_pic_1 = findViewById(R.id.iv_pic_1);
        iv_pic_2 = findViewById(R.id.iv_pic_2);
        rl_pic_2 = findViewById(R.id.rl_pic_2);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(v->{
            finish();
        });
    }
    private void initDates(){
        String carNo,powerType,refuelingMode,mileage,oilCard,oilNumber,oilAmount,fapiao,pic1,pic2;
        Intent intent = getIntent();
        // getStringExtra returns null for any key the caller did not put, so each of these locals
        // may be null.
        String id = intent.getStringExtra(ID);
        carNo = intent.getStringExtra(CAR_NO);
        powerType = intent.getStringExtra(POWER_TYPE);
        refuelingMode = intent.getStringExtra(REFUELING_MODE);
        mileage = intent.getStringExtra(MILEAGE);
        String oilCarNo = intent.getStringExtra(OIL_CAR_NO);
        oilCard = intent.getStringExtra(OIL_CARD_NO);
        oilNumber = intent.getStringExtra(OIL_NUMBER);
        oilAmount = intent.getStringExtra(OIL_AMOUNT);
        fapiao = intent.getStringExtra(BILL_NO);
        pic1 = intent.getStringExtra(BILL_IMG);
        pic2 = intent.getStringExtra(INSTRUMENT_BOARD_IMG);
        String createTime = intent.getStringExtra(CREATE_TIME);

        tv_txt_1.setText(carNo);
        // A null power type is shown as an empty string; the car number is passed through as it
        // is.
        tv_txt_2.setText(powerType==null?"":powerType);
        // Each number goes through AppUtils.doubleNumDelectZero and then gets its unit suffix:
        // kilometres, litres and yuan.
        tv_txt_4.setText(AppUtils.doubleNumDelectZero(mileage)+" 公里");
        tv_txt_6.setText(AppUtils.doubleNumDelectZero(oilNumber)+" 升");
        tv_txt_7.setText(AppUtils.doubleNumDelectZero(oilAmount)+" 元");
        // The images are crossed over on purpose: pic2, the instrument board image, goes to
        // iv_pic_1 (dashboard), and pic1, the bill image, goes to iv_pic_2 (receipt). Each is also
        // handed to AppUtils.actShowImg with this activity.
        GlideUtil.getInstance().getImage(pic2,iv_pic_1);
        AppUtils.actShowImg(iv_pic_1,pic2,activity);
        GlideUtil.getInstance().getImage(pic1,iv_pic_2);
        AppUtils.actShowImg(iv_pic_2,pic1,activity);
        // "card" shows the card number, bill picture and rl_fy rows. "car" hides all four rows.
        // "private" shows the bill picture and rl_fy but hides the card row. rl_8_body is hidden
        // in every case, and any other mode leaves the layout defaults. The tag stores 1, 2 or 3
        // for the mode.
        if(refuelingMode != null && !TextUtils.isEmpty(refuelingMode)){
            switch (refuelingMode){
                case "card":
                    tv_txt_3.setText("油卡");
                    tv_txt_3.setTag("1");
                    tv_txt_5.setText(oilCard);
                    tv_txt_8.setText(fapiao);
                    rl_8_body.setVisibility(View.GONE);
                    rl_pic_2.setVisibility(View.VISIBLE);
                    rl_5_body.setVisibility(View.VISIBLE);
                    rl_fy.setVisibility(View.VISIBLE);
                    break;
                case "car":
                    tv_txt_3.setText("油车");
                    tv_txt_3.setTag("2");
                    rl_pic_2.setVisibility(View.GONE);
                    rl_8_body.setVisibility(View.GONE);
                    rl_5_body.setVisibility(View.GONE);
                    rl_fy.setVisibility(View.GONE);
                    break;
                case "private":
                    tv_txt_3.setText("自费");
                    tv_txt_3.setTag("3");
                    tv_txt_8.setText(fapiao);
                    rl_pic_2.setVisibility(View.VISIBLE);
                    rl_8_body.setVisibility(View.GONE);
                    rl_5_body.setVisibility(View.GONE);
                    rl_fy.setVisibility(View.VISIBLE);
                    break;
            }
        }
        // This check runs after the switch, so a missing or empty bill image hides the bill
        // picture row even in the card or private modes that just showed it.
        if(pic1 == null || pic1.equals("")){
            rl_pic_2.setVisibility(View.GONE);
        }


    }



}
