/*
 * Shows one refuelling record built from the extras that start packs into the launching Intent:
 * car plate, power type, refuelling mode, mileage, liters, fee and two photos. When a process
 * instance id is present, mileage, liters, fee and photos are reloaded from an approval-details
 * request, and the approval flow layout is filled; otherwise those numbers come straight from the
 * extras. An inner CountDownTimer refreshes a clock label every second while the screen is
 * resumed. It is created in onResume and cancelled and dropped in onPause and onDestroy. Callers
 * should go through start so that the extra keys match what showPageData reads.
 */
package com.weltevia.driver.code.ui.function.addoil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.ph.http.request.GetRequest;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.bean.FunctionTagBean;
import com.weltevia.driver.code.bean.RefuelBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.GlideUtil;
import com.weltevia.driver.code.utils.SpDetailsViewUtils;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.utils.TimeUtils;
import com.weltevia.driver.code.view.CustomRoundAngleImageView;
import com.weltevia.driver.code.view.SpLcLayout;
import com.weltevia.driver.httputils.GetNotifySpDetailsApi;
import com.weltevia.driver.httputils.request.WaitMeSpListApi;

import java.util.Date;

/*
 *  加油详情页
 */
public class AddOilRecordDetailActivity extends AppCompatActivity {

    /**
     * Intent extra keys shared by start, which writes them, and showPageData, which reads them;
     * changing a key on one side alone makes the page read null. The three driver fields use
     * literal keys instead.
     */
    private static final String REFUEL_DATE = "refuelDate";
    private static final String IS_ADD_LEFTOIL = "isAddLeftOil";
    private static final String PROCESSINSTANCE_ID = "processInstanceId";
    private static final String CAR_NO = "car_no";
    private static final String POWER_TYPE = "power_type";
    private static final String REFUELING_MODE = "refueling_mode";
    private static final String OIL_CARD_NO = "oil_card_no";
    private static final String BILL_NO = "bill_no";
    private static final String MILEAGE = "mileage";
    private static final String OIL_NUMBER = "oil_number";
    private static final String OIL_AMOUNT = "oil_amount";
    private static final String BILL_IMG = "bill_img";
    private static final String INSTRUMENT_BOARD_IMG = "instrument_board_img";

    private ImageView iv_back;
    private AppCompatTextView tv_txt_1,tv_txt_2,tv_txt_3,tv_txt_4,tv_txt_5,tv_txt_6,tv_txt_7,tv_txt_8,tv_oil_car;
    private TextView tv_time,tv_requeste_time,tv_requester;
    private CustomRoundAngleImageView iv_pic_1,iv_pic_2;
    private RelativeLayout rl_pic_2,rl_5_body,rl_fy,rl_oil_car;
    private LinearLayout ll_addoil_time,ll_sp_layout,ll_request_info;
    private AppCompatTextView tv_addoil_time,tv_oil_title,tv_oil_title_o;
    private SpLcLayout sp_layout;
    private CountTimes time = null; // 计时器 由于UI显示时间是实时更新的属性，所以封装了一个计时器，去定时修改时间
    private WaitMeSpListApi.WaitMeSpListBean.DataBeanX.RowsBean spBean;
    /**
     * Kept so showAddOilPic can pass the activity to AppUtils.actShowImg along with each image
     * view.
     */
    private AppCompatActivity activity;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, and the activity reference is also stored
        // before super is called.
        StatusBarUtils.setImmersionStateMode(this);

        activity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oil_record_add_detail);
        TextView tv_title = findViewById(R.id.tv_title);
        // The title index is 0 for a supplementary (left-oil) record and 1 otherwise, with the
        // first argument always true; a missing flag counts as false and gives 1.
        tv_title.setText(FunctionTagBean.getPageTitle(true,getIntent().getBooleanExtra(IS_ADD_LEFTOIL,false)? 0:1));
        tv_time = findViewById(R.id.tv_time);
        tv_txt_1 = findViewById(R.id.tv_txt_1);
        tv_txt_2 = findViewById(R.id.tv_txt_2);
        tv_txt_3 = findViewById(R.id.tv_txt_3);
        tv_txt_4 = findViewById(R.id.tv_txt_4);
        rl_5_body = findViewById(R.id.rl_5_body);
        tv_txt_5 = findViewById(R.id.tv_txt_5);
        tv_txt_6 = findViewById(R.id.tv_txt_6);
        tv_txt_7 = findViewById(R.id.tv_txt_7);
        rl_fy = findViewById(R.id.rl_fy);
        tv_txt_8 = findViewById(R.id.tv_txt_8);
        iv_pic_1 = findViewById(R.id.iv_pic_1);
        iv_pic_2 = findViewById(R.id.iv_pic_2);
        rl_pic_2 = findViewById(R.id.rl_pic_2);
        iv_back = findViewById(R.id.iv_back);
        rl_oil_car = findViewById(R.id.rl_oil_car);
        tv_oil_car = findViewById(R.id.tv_oil_car);
        sp_layout = findViewById(R.id.sp_layout);
        ll_sp_layout = findViewById(R.id.ll_sp_layout);
        tv_addoil_time = findViewById(R.id.tv_addoil_time);
        ll_addoil_time = findViewById(R.id.ll_addoil_time);
        ll_request_info = findViewById(R.id.ll_request_info);
        tv_requeste_time = findViewById(R.id.tv_requeste_time);
        tv_requester = findViewById(R.id.tv_requester);

        tv_oil_title = findViewById(R.id.tv_oil_title);
        // The HTML puts a red asterisk in front of each photo caption, marking that photo as a
        // required item.
        tv_oil_title.setText(Html.fromHtml("<font color = '#FF4C4E'>* </font>拍摄加油后仪表盘"));
        tv_oil_title_o = findViewById(R.id.tv_oil_title_o);
        tv_oil_title_o.setText(Html.fromHtml("<font color = '#FF4C4E'>* </font>拍摄加油机数据"));
        iv_back.setOnClickListener(view -> {
            finish();
        });

        // Must come after every findViewById above, because it writes into these views at once.
        showPageData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A 24-hour countdown that ticks every 1000 ms, used only as a source of per-second ticks.
        // The null check reuses an existing timer, but onPause always clears the field, so a
        // resumed page normally builds a new one.
        if (time == null) time = new CountTimes(24 * 60 * 60 * 1000, 1000);
        time.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling here stops clock updates while the page is hidden, and nulling the field
        // makes the next onResume create a fresh timer.
        if (time != null) {
            time.cancel();
            time = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Usually does nothing because onPause has already cleared the timer; it covers the case
        // where the field is still set at destruction.
        if (time != null) {
            time.cancel();
            time = null;
        }
    }

    /**
     *
     * @param refuelingDate : 补录日期
     * @param carNo         ： 车牌
     * @param powerType     ： 电源类型
     * @param refuelingMode ： 加油模式 card-加油卡  private-私加油
     * @param oilCardNo     ： 卡号
     * @param mileage       ： 里程
     * @param oilNumber     ： 油升
     * @param oilAmount     ： 加油金额/油费
     * @param billImg       ： 加油小票照片
     * @param dashboardImg  ： 仪表盘照片
     */
    public static void start(Context context,boolean isAddLeftOil, String refuelingDate, String processInstanceId, String carNo, String powerType, String refuelingMode , String mileage , String oilCardNo , String oilNumber ,
                             String oilAmount , String billNo, String billImg , String dashboardImg, RefuelBean.DataBean.RowsBean.DriverBean DriverBean,String request_time){
        // Driver name, mobile and request time are written only when the driver bean is non-null.
        // With a null bean those three extras are absent, and showPageData hides the requester
        // row.
        Intent intent = new Intent(context, AddOilRecordDetailActivity.class);
        intent.putExtra(IS_ADD_LEFTOIL,isAddLeftOil);
        intent.putExtra(REFUEL_DATE,refuelingDate);
        intent.putExtra(PROCESSINSTANCE_ID, processInstanceId);
        intent.putExtra(CAR_NO, carNo);
        intent.putExtra(POWER_TYPE, powerType);
        intent.putExtra(REFUELING_MODE, refuelingMode);
        intent.putExtra(MILEAGE, mileage);
        intent.putExtra(OIL_CARD_NO, oilCardNo);
        intent.putExtra(OIL_NUMBER, oilNumber);
        intent.putExtra(OIL_AMOUNT, oilAmount);
        intent.putExtra(BILL_NO, billNo);
        intent.putExtra(BILL_IMG, billImg);
        intent.putExtra(INSTRUMENT_BOARD_IMG, dashboardImg);
        if (DriverBean != null){
            intent.putExtra("DRIVER_NAME", DriverBean.name);
            intent.putExtra("DRIVER_MOBILE", DriverBean.mobile);
            intent.putExtra("REQUEST_TIME", request_time);
        }
        context.startActivity(intent);
    }


    private void showPageData() {
        Intent intent = getIntent();
        if (intent != null) {
            try {
                String driver_name = intent.getStringExtra("DRIVER_NAME");
                String driver_mobile = intent.getStringExtra("DRIVER_MOBILE");
                String request_time = intent.getStringExtra("REQUEST_TIME");
                // The requester row is made visible first and hidden only if a step throws. With
                // no REQUEST_TIME extra, split on null throws and the catch hides the row. A
                // missing name or mobile does not throw and prints as "null". Only the text before
                // the first space of the request time is shown.
                ll_request_info.setVisibility(View.VISIBLE);
                tv_requeste_time.setText(request_time.split(" ")[0]);
                tv_requester.setText(driver_name+"（"+driver_mobile+")");
            }catch (Exception e) {
                ll_request_info.setVisibility(View.GONE);
            }
            String carNo = intent.getStringExtra(CAR_NO);
            String powerType = intent.getStringExtra(POWER_TYPE);
            String refuelingMode = intent.getStringExtra(REFUELING_MODE);
            String oilCardNo = intent.getStringExtra(OIL_CARD_NO);
            String billNo = intent.getStringExtra(BILL_NO);
            String mileage = intent.getStringExtra(MILEAGE);
            String oilNumber = intent.getStringExtra(OIL_NUMBER);
            String oilAmount = intent.getStringExtra(OIL_AMOUNT);
            String billImg = intent.getStringExtra(BILL_IMG);
            String instrumentBoardImg = intent.getStringExtra(INSTRUMENT_BOARD_IMG);

            tv_txt_1.setText(carNo);
            String dateStr = intent.getStringExtra(REFUEL_DATE);
            boolean isAddLeftOil = intent.getBooleanExtra(IS_ADD_LEFTOIL,false);
            // The supplementary-date row keeps its layout default unless the flag is set and the
            // date is non-empty.
            if (!AppUtils.isEmpty(dateStr) && isAddLeftOil){
                ll_addoil_time.setVisibility(View.VISIBLE);
                tv_addoil_time.setText(dateStr);
            }
            // A null power type is shown as empty text instead of "null".
            tv_txt_2.setText(powerType==null?"":powerType);

            // With a non-empty process id, the three numeric fields are filled later from the
            // server and the mileage, oilNumber and oilAmount extras are ignored. Until the
            // response arrives, or if it fails, those views keep their layout text.
            if (getIntent().hasExtra(PROCESSINSTANCE_ID) && !AppUtils.isEmpty(getIntent().getStringExtra(PROCESSINSTANCE_ID))) {
                getApiPageData(getIntent().getStringExtra(PROCESSINSTANCE_ID));
            }else{
                // Each value from the extras goes through AppUtils.doubleNumDelectZero before
                // display.
                tv_txt_4.setText(AppUtils.doubleNumDelectZero(mileage));
                tv_txt_6.setText(AppUtils.doubleNumDelectZero(oilNumber));
                tv_txt_7.setText(AppUtils.doubleNumDelectZero(oilAmount));
            }
            // Mode must be applied before the photos. showAddOilType can make the receipt-photo
            // row visible, and showAddOilPic then hides it again when the receipt image is empty.
            // Swapping the two calls would leave an empty photo row for card and private records.
            showAddOilType(refuelingMode,oilCardNo,billNo);
            showAddOilPic(billImg,instrumentBoardImg);
        }
    }

    private void getApiPageData(String spCode) {
        // Requests approval details for the process id, passing null as the second constructor
        // argument.
        GetRequest getRequest = PHttp.get(this).server("").api(new GetNotifySpDetailsApi(spCode, null));
        getRequest.request(new OnHttpListener<GetNotifySpDetailsApi.GetNotifySpDetailsBean>() {
            @Override
            public void onSucceed(GetNotifySpDetailsApi.GetNotifySpDetailsBean apiBean) {
                // Only code "0" counts as success. Any other code, or a null body, shows the
                // server message, or a fixed network-error text when the message is empty.
                if (apiBean == null || !apiBean.code.equals("0")) {
                    String msg = apiBean == null || AppUtils.isEmpty(apiBean.message) ? "网络错误" : apiBean.message;
                    ToastUtil.show(AddOilRecordDetailActivity.this,msg);
                }else{
                    if (apiBean.data != null){
                        // On success the approval flow layout is built from the whole data object,
                        // then mileage, liters and fee come from the nested record. Each empty
                        // value shows as empty text, and the fee also passes through dealAllMoney
                        // before its trailing zeros are stripped.
                        SpDetailsViewUtils.showSpLayout(apiBean.data,ll_sp_layout,sp_layout);
                        GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.DataBean dataBean = apiBean.data.data;
                        tv_txt_4.setText(AppUtils.isEmpty(dataBean.dashboardKm)?"":AppUtils.doubleNumDelectZero(dataBean.dashboardKm));
                        tv_txt_6.setText(AppUtils.isEmpty(dataBean.liters)?"":AppUtils.doubleNumDelectZero(dataBean.liters));
                        tv_txt_7.setText(AppUtils.isEmpty(dataBean.fees)?"":AppUtils.doubleNumDelectZero(AppUtils.dealAllMoney(dataBean.fees)));
                        // Reloads both photos from the server URLs, replacing the ones set from
                        // the extras; this can hide the receipt row but never shows it again.
                        showAddOilPic(dataBean.oilImg,dataBean.dashboardImg);
                    }
                }
            }
            @Override
            public void onFail(Exception e) {
                // A transport failure shows a fixed server-error toast and leaves every field as
                // it was.
                ToastUtil.show(AddOilRecordDetailActivity.this,"服务器异常");
            }
        });
    }

    private void showAddOilType(String refuelingMode, String oilCardNo,String billNo) {
        //加油模式 card-加油卡  private-私加油 car-油车
        Log.e("showAddOilType: ",String.valueOf(refuelingMode));
        Log.e("showAddOilType: ",String.valueOf(oilCardNo));
        // A null or empty mode returns here, so the mode label and all row visibility stay at
        // their layout defaults.
        if (refuelingMode == null || TextUtils.isEmpty(refuelingMode)) return;
        // Each mode sets the label and a tag on tv_txt_3: "1" for card, "2" for car, "3" for
        // private. Card shows the card number, receipt photo, fee and caption rows. Car hides them
        // and shows oilCardNo in the tank-truck row. Private shows the receipt and fee rows but
        // not the card number. Any other value matches no case and changes nothing.
        switch (refuelingMode){
            case "card":
                tv_txt_3.setText("油卡");
                tv_txt_3.setTag("1");
                tv_txt_5.setText(oilCardNo);
                tv_txt_8.setText(billNo);
                rl_pic_2.setVisibility(View.VISIBLE);
                rl_5_body.setVisibility(View.VISIBLE);
                rl_fy.setVisibility(View.VISIBLE);
                rl_oil_car.setVisibility(View.GONE);
                tv_oil_title_o.setVisibility(View.VISIBLE);
                break;
            case "car":
                tv_txt_3.setText("油车");
                tv_txt_3.setTag("2");
                tv_oil_car.setText(oilCardNo);
                rl_pic_2.setVisibility(View.GONE);
                rl_5_body.setVisibility(View.GONE);
                rl_fy.setVisibility(View.GONE);
                rl_oil_car.setVisibility(View.VISIBLE);
                tv_oil_title_o.setVisibility(View.GONE);
                break;
            case "private":
                tv_txt_3.setText("自费");
                tv_txt_3.setTag("3");
                tv_txt_8.setText(billNo);
                rl_pic_2.setVisibility(View.VISIBLE);
                rl_5_body.setVisibility(View.GONE);
                rl_fy.setVisibility(View.VISIBLE);
                rl_oil_car.setVisibility(View.GONE);
                tv_oil_title_o.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void showAddOilPic(String billImg, String instrumentBoardImg) {
        // The dashboard photo goes to iv_pic_1 and the receipt to iv_pic_2. Each view is loaded
        // through GlideUtil and also passed to actShowImg with its URL.
        GlideUtil.getInstance().getImage(instrumentBoardImg,iv_pic_1);
        AppUtils.actShowImg(iv_pic_1,instrumentBoardImg,activity);
        GlideUtil.getInstance().getImage(billImg,iv_pic_2);
        AppUtils.actShowImg(iv_pic_2,billImg,activity);
        // A null or "" receipt hides the whole second photo block; a non-empty one leaves its
        // visibility as it was.
        if (billImg == null || billImg.equals("")){
            rl_pic_2.setVisibility(View.GONE);
        }
    }

    /**
     * A non-static inner class, so its ticks can reach the activity's tv_time field.
     */
    class CountTimes extends CountDownTimer {
        public CountTimes(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick formats the current wall-clock time, not millisUntilFinished, so the label
            // shows the time of day. The first tick also makes the label visible.
            Date date = new Date();
            if (tv_time != null) {
                tv_time.setVisibility(View.VISIBLE);
                tv_time.setText(TimeUtils.getTimeShort(date));
            }
        }

        /**
         * Nothing runs at the end, so after 24 hours of continuous resume the clock stops changing
         * until the next onResume builds a new timer.
         */
        @Override
        public void onFinish() {
        }
    }

}
