/*
 * Shows the end screen for a chartered trip after the car is returned. It loads the trip named by
 * the intent's "trip_id" and fills in the distance, the duration and the last four digits of the
 * passenger's phone. The driver can then rate the trip with the star view, and the chosen level is
 * kept in currentLeavl. The finish button closes the screen if no star was picked; otherwise it
 * sends the rating with a PUT and closes only after the server answers with code "0". The details
 * button opens the order detail screen for the same trip id and closes this one.
 */
package com.weltevia.driver.code.ui.function.charteredcar;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialogx.dialogs.PopTip;
import com.ph.http.PConfig;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.GetTripDetailsBean;
import com.weltevia.driver.code.bean.TripBackCarBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.HttpHeaderUtils;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.utils.TimeUtils;
import com.weltevia.driver.code.utils.ToastMake;
import com.weltevia.driver.code.utils.analyse.UmengEventUp;
import com.weltevia.driver.code.view.StarView;
import com.weltevia.driver.httputils.request.charter.TripCommentApi;
import com.weltevia.driver.httputils.request.charter.TripDetailsApi;

/**
 *describe:包车订单--收车成功页面
 */

public class CharaterOrderEndActivity extends AppCompatActivity {

    private TextView tv_all_length, tv_all_time, tv_finish,tv_look_details;
    private TextView tv_phone;
    private ImageView img_user_icon;
    private StarView view_star;

    private String tripId = "";
    /**
     * "0" means no star was chosen. Any other value reported by the star view counts as a rating
     * to submit.
     */
    private String currentLeavl = "0";//当前订单评价等级，默认为0

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charater_order_end);

        // Both header pairs from HttpHeaderUtils, HEAD_METADATA and HEAD_S_TOKEN, are added to the
        // shared PConfig here, before trip_details() sends its request.
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true,HttpHeaderUtils.HEAD_METADATA), HttpHeaderUtils.getHeaderKeyValue(false,HttpHeaderUtils.HEAD_METADATA)) ;
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true,HttpHeaderUtils.HEAD_S_TOKEN), HttpHeaderUtils.getHeaderKeyValue(false,HttpHeaderUtils.HEAD_S_TOKEN)) ;

        // A missing extra replaces the "" default with null, and that value goes to both request
        // objects.
        tripId = getIntent().getStringExtra("trip_id");

        // Every label must be found before trip_details() runs, because its success callback
        // writes into them.
        tv_all_length = findViewById(R.id.tv_all_length);
        tv_all_time = findViewById(R.id.tv_all_time);
        img_user_icon = findViewById(R.id.img_user_icon);
        view_star = findViewById(R.id.view_star);

        tv_finish = findViewById(R.id.tv_finish);
        tv_look_details = findViewById(R.id.tv_look_details);
        tv_phone = findViewById(R.id.tv_phone);


        trip_details();
        initClick();
    }


    @Override
    protected void onResume() {
        super.onResume();
        UmengEventUp.pageAnalyse("包车-收车成功页面", true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengEventUp.pageAnalyse("包车-收车成功页面", false);
    }

    private void initClick() {

        tv_finish.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // With no star picked, the screen closes without any network call.
                if (currentLeavl.equals("0")){//默认等级，不提交评价
                    finish();
                }else{
                    trip_comment(currentLeavl);
                }
            }
        });

        tv_look_details.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                CharterOrderDetailActivity.changeAct(CharaterOrderEndActivity.this,tripId);
                finish();
            }
        });

        //星星点击

        view_star.setClickBack(new StarView.ClickBack() {
            @Override
            public void clickStar(String level) {
                // Each tap replaces the stored level. Nothing is sent until the finish button is
                // pressed.
                currentLeavl = level;
             }
        });


    }

    //trip_details     ---- > 订单详情接口
    private void trip_details() {
        PHttp.get(this)
                .api(new TripDetailsApi(tripId))
                .request(new OnHttpListener<GetTripDetailsBean>() {
                    @Override
                    public void onSucceed(GetTripDetailsBean s) {
                        // A null body or a code other than "0" leaves the labels as laid out in
                        // XML, with no message to the driver.
                        if (s == null || !s.code.equals("0")) {
                         } else {
                            tv_all_length.setText(("全程" + (AppUtils.dealLength(s.data.actualDistance)) + "公里"));
                            tv_all_time.setText(("用时" + TimeUtils.getTimeNumDes(s.data.actualTime)));

                            //设置乘客电话
                            String phone = s.data.linkPhone;
                            // Only numbers longer than four characters are shown. For example,
                            // "5551234" becomes "尾号1234", while a four-digit number leaves the
                            // label unchanged.
                            if (phone != null && !phone.equals("") && phone.length() > 4) {
                                tv_phone.setText("尾号" + phone.substring(phone.length() - 4));
                            }

                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                         PopTip.show("网络异常").setAutoTintIconInLightOrDarkMode(false);
                    }
                });

    }

    //trip_comment     ---- > 提交评价
    private void trip_comment(String currentLeavl) {
        PHttp.put(this)
                .api(new TripCommentApi(tripId))
                .json(TripCommentApi.getJson(currentLeavl,tripId))
                .request(new OnHttpListener<TripBackCarBean>() {
                    @Override
                    public void onSucceed(TripBackCarBean s) {
                        // On a rejected answer the screen stays open, so the driver can press
                        // finish again to retry.
                        if (s == null || !s.code.equals("0")) {
                            PopTip.show(s == null ? "网络异常" : s.message).setAutoTintIconInLightOrDarkMode(false);
                        } else {

                            ToastMake.showIconTipMsg("评价成功", CharaterOrderEndActivity.this);
                            finish();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        PopTip.show("网络异常").setAutoTintIconInLightOrDarkMode(false);
                    }
                });

    }
}
