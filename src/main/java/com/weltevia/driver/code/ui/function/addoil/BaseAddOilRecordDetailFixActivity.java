/*
 * Shows one fuel-up record as a read-only detail page. Subclasses fill it through
 * pageFromRecordList or pageFromHasSpDealList, depending on which intent extra launched the page.
 * onCreate binds the shared views and locks the three numeric inputs. A CountDownTimer refreshes
 * the clock text once a second while the page is resumed. uploadPic stores the returned URL of
 * each photo in imgLeftUrl or imgRightUrl. judgeFixDataIsInputOk then checks those URLs together
 * with the typed values, and getSpData fills the approval-flow section.
 */
package com.weltevia.driver.code.ui.function.addoil;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.kongzue.dialogx.dialogs.WaitDialog;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.ph.http.listener.OnUpdateListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.SystemCameraActivity;
import com.weltevia.driver.code.bean.FunctionTagBean;
import com.weltevia.driver.code.bean.ImageUploadBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.GlideUtil;
import com.weltevia.driver.code.utils.ImageUtil;
import com.weltevia.driver.code.utils.SpDetailsViewUtils;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.utils.TimeUtils;
import com.weltevia.driver.code.view.CustomRoundAngleImageView;
import com.weltevia.driver.code.view.SpLcLayout;
import com.weltevia.driver.httputils.GetNotifySpDetailsApi;
import com.weltevia.driver.httputils.model.HttpData;
import com.weltevia.driver.httputils.request.AppReleaseUploadApi;

import java.io.File;
import java.util.Date;

import okhttp3.Call;

/**
 * Subclasses must implement the two page-source hooks; everything else here is shared setup,
 * upload, approval loading and validation.
 */
public abstract class BaseAddOilRecordDetailFixActivity extends SystemCameraActivity {
    protected LinearLayout ll_request_date, ll_addoil_time, ll_deal_layout,ll_sp_layout,rl_Cost;

    protected TextView tv_aggree_no, tv_aggree_ok, tv_requester, tv_requeste_time, tv_time;

    protected ImageView img_delect_oil, img_delect_km,img_delect_money;

    protected SpLcLayout sp_layout;

    protected RelativeLayout rl_oil_pic_2,rl_Oil_card_number,rl_Receipt_number,rl_tanker;
    protected CustomRoundAngleImageView iv_picture_1, iv_picture_2;

    protected AppCompatImageView iv_open_camera_click_1, iv_open_camera_click_2, iv_del_picture_click_1, iv_del_picture_click_2;

    protected AppCompatTextView tv_Number,tv_Oil,tv_Manner,tv_submit,tv_Oil_card_number,tv_oil_title,tv_oil_title_o,tv_addoil_time,tv_tanker_qxz;

    protected AppCompatEditText tv_Cost,tv_Kilometers,tv_Oil_amount;

    /**
     * URLs returned by uploadPic: index 1 fills imgLeftUrl and any other index fills imgRightUrl.
     * judgeFixDataIsInputOk treats an empty value as a photo not yet uploaded.
     */
    protected String imgLeftUrl, imgRightUrl;

    protected boolean fromSp;

    /**
     * Intent extra key read in onCreate to choose the page-title variant.
     */
    public static final String IS_ADD_LEFTOIL = "isAddLeftOil";

    /**
     * Clock timer owned by the resume/pause cycle; null whenever the page is not resumed.
     */
    protected CountTimes time=null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate, so the immersive status-bar mode is applied before the
        // window content is created.
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_add_oil_fix);
        TextView tvTitle = findViewById(R.id.tv_title);
        // Both flags are inverted before the lookup: with isSpDetails=false and isAddLeftOil=true,
        // the call is getPageTitle(true, 0); with both extras missing it is getPageTitle(true, 1).
        tvTitle.setText(FunctionTagBean.getPageTitle(!getIntent().getBooleanExtra("isSpDetails", false), !getIntent().getBooleanExtra(IS_ADD_LEFTOIL, false) ? 1 : 0));
        //头部返回
        findViewById(R.id.iv_back).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // The keyboard is hidden before finish so an open soft keyboard does not outlive
                // the page.
                hideKeyBoard();
                finish();
            }
        });
        tv_time = findViewById(R.id.tv_time);
        tv_requester = findViewById(R.id.tv_requester);
        tv_requeste_time = findViewById(R.id.tv_requeste_time);
        ll_request_date = findViewById(R.id.ll_request_date);
        ll_addoil_time = findViewById(R.id.ll_addoil_time);
        tv_addoil_time = findViewById(R.id.tv_addoil_time);
        tv_aggree_no = findViewById(R.id.tv_aggree_no);
        tv_aggree_ok = findViewById(R.id.tv_aggree_ok);
        ll_deal_layout = findViewById(R.id.ll_deal_layout);
        sp_layout = findViewById(R.id.sp_layout);
        ll_sp_layout = findViewById(R.id.ll_sp_layout);

        img_delect_money = findViewById(R.id.img_delect_money);
        img_delect_oil = findViewById(R.id.img_delect_oil);
        img_delect_km = findViewById(R.id.img_delect_km);

        tv_Number = findViewById(R.id.tv_oil_txt_1);
        tv_Oil = findViewById(R.id.tv_oil_txt_2);
        tv_Manner = findViewById(R.id.tv_oil_txt_3);

        rl_Oil_card_number = findViewById(R.id.rl_oil_body_no);
        tv_Oil_card_number = findViewById(R.id.tv_oil_txt_5);
        rl_Cost = findViewById(R.id.rl_oil_body_money);
        rl_Receipt_number = findViewById(R.id.rl_oil_body_num);


        iv_picture_1 = findViewById(R.id.iv_oil_picture_1);
        iv_open_camera_click_1 = findViewById(R.id.iv_oil_open_camera_click_1);
        iv_del_picture_click_1 = findViewById(R.id.iv_oil_del_picture_click_1);
        rl_oil_pic_2 = findViewById(R.id.rl_oil_pic_2);
        iv_picture_2 = findViewById(R.id.iv_oil_picture_2);
        iv_open_camera_click_2 = findViewById(R.id.iv_oil_open_camera_click_2);
        iv_del_picture_click_2 = findViewById(R.id.iv_oil_del_picture_click_2);
        tv_submit = findViewById(R.id.tv_oil_submit);
        rl_tanker=findViewById(R.id.rl_tanker);
        tv_tanker_qxz=findViewById(R.id.tv_tanker_qxz);

        tv_Cost=findViewById(R.id.tv_oil_txt_7);
        tv_Kilometers=findViewById(R.id.tv_oil_txt_4);
        tv_Oil_amount=findViewById(R.id.tv_oil_txt_6);

        tv_oil_title=findViewById(R.id.tv_oil_title);

        // The red asterisk is injected as HTML font markup, so Html.fromHtml is needed rather than
        // plain setText.
        tv_oil_title.setText(Html.fromHtml("<font color = '#FF4C4E'>* </font>拍摄加油后仪表盘"));

        tv_oil_title_o=findViewById(R.id.tv_oil_title_o);

        tv_oil_title_o.setText(Html.fromHtml("<font color = '#FF4C4E'>* </font>拍摄加油机数据"));

        // The three numeric inputs start disabled and the submit button hidden, so by default the
        // page only displays a record; subclasses decide whether to change this.
        tv_Cost.setEnabled(false);
        tv_Kilometers.setEnabled(false);
        tv_Oil_amount.setEnabled(false);
        tv_submit.setVisibility(View.GONE);

        fromSp = getIntent().getBooleanExtra("fromSp", false);

        // record_list_bean takes precedence: if both extras are present, only pageFromRecordList
        // runs. If neither is present, no subclass hook runs and the page stays unfilled.
        if (getIntent().hasExtra("record_list_bean")) {
            pageFromRecordList();
        } else if (getIntent().hasExtra("processInstanceId")) {
            pageFromHasSpDealList();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new timer is created only when onPause or onDestroy cleared the old one, so each
        // resume starts one fresh timer.
        if(time==null){
            // The 24-hour span with 1000 ms ticks keeps the clock updating once a second for a
            // full day of continuous foreground time.
            time=new CountTimes(24*60*60*1000,1000);
        }
        time.start();

    }

    @Override
    public void onPause() {
        super.onPause();
        if(time!=null){
            // The timer is cancelled and dropped on pause so it stops touching the view in the
            // background, and onResume builds a new one.
            time.cancel();
            time=null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Repeats the pause cleanup in case the timer still exists when the activity is destroyed.
        if(time!=null){
            time.cancel();
            time=null;
        }
    }

    /**
     * Inner (non-static) class, so each tick can reach the activity's tv_time field.
     */
    class CountTimes extends CountDownTimer {
        public CountTimes (long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick shows tv_time and writes the current wall-clock time. millisUntilFinished
            // is ignored, so the text is a clock rather than a countdown.
            if(tv_time!=null){
                tv_time.setVisibility(View.VISIBLE);
                tv_time.setText(TimeUtils.getTimeShort(new Date()));
            }
        }
        /**
         * Empty, so once the 24-hour span runs out the clock text simply stops changing until the
         * next resume.
         */
        @Override
        public void onFinish() {

        }
    }

    /**
     * 页面为从加油记录点击跳转过来
     */
    abstract void pageFromRecordList();

    /**
     * 页面为从待办通知点击跳转过来
     */
    abstract void pageFromHasSpDealList();

    /**
     * 图片上传
     */
    protected void uploadPic(String path, int index) {
        // The photo at path is compressed first, with 1900 passed to ImageUtil, and the resulting
        // file is what gets uploaded.
        File file = ImageUtil.compressImage(path, 1900, this);
        // serverSet(true) is paired with serverSet(false) in onSucceed, onFail and onEnd, so the
        // flag is cleared whichever way the request finishes.
        AppUtils.serverSet(true);
        PHttp.post(this).server("").api(new AppReleaseUploadApi().setImage(file)).request(new OnUpdateListener<HttpData<ImageUploadBean>>() {

            @Override
            public void onProgress(int progress) {
                // Called on every progress update; WaitDialog.show is repeated each time and
                // dismissed in onSucceed and onEnd.
                WaitDialog.show("正在上传...");
            }

            @Override
            public void onSucceed(HttpData<ImageUploadBean> data) {
                // Success requires a non-null body, ret equal to 0 and a non-null payload.
                // Otherwise the server message is shown, or a generic failure text when the body
                // itself is null.
                if (data != null && data.getRet() == 0 && data.getData() != null) {
                    toast("上传成功");
                    WaitDialog.dismiss();
                    String img_url = data.getData().url;
                    if (!TextUtils.isEmpty(img_url)) {
                        // Only index 1 targets the first slot; any other value, such as 2 or 0,
                        // updates the second slot and imgRightUrl.
                        if (index == 1) {
                            // Swaps the slot from its camera button to the loaded picture plus a
                            // delete button, then wires a tap on the picture to show the image via
                            // AppUtils.actShowImg.
                            iv_open_camera_click_1.setVisibility(View.GONE);
                            iv_picture_1.setVisibility(View.VISIBLE);
                            iv_del_picture_click_1.setVisibility(View.VISIBLE);
                            imgLeftUrl = img_url;
                            GlideUtil.getInstance().getImage(img_url, iv_picture_1);
                            AppUtils.actShowImg(iv_picture_1, img_url, BaseAddOilRecordDetailFixActivity.this);

                        } else {
                            iv_open_camera_click_2.setVisibility(View.GONE);
                            iv_picture_2.setVisibility(View.VISIBLE);
                            iv_del_picture_click_2.setVisibility(View.VISIBLE);
                            imgRightUrl = img_url;
                            GlideUtil.getInstance().getImage(img_url, iv_picture_2);
                            AppUtils.actShowImg(iv_picture_2, img_url, BaseAddOilRecordDetailFixActivity.this);
                        }
                    } else {
                        // A successful response with an empty URL is still treated as an error,
                        // and neither URL field is changed.
                        toast("图片请求错误");
                    }
                } else {
                    toast(data != null ? data.getMsg() : "上传失败");
                }
                AppUtils.serverSet(false);
            }

            @Override
            public void onFail(Exception e) {
                toast("上传失败");
                AppUtils.serverSet(false);
            }

            @Override
            public void onEnd(@NonNull Call call) {
                // Dismisses the wait dialog on every outcome, including failures where onSucceed
                // never ran.
                WaitDialog.dismiss();
                AppUtils.serverSet(false);
            }


            @Override
            public void onStart(@NonNull Call call) {

            }

        });
    }

    /**
     * Loads approval details for processInstanceId and hands them to SpDetailsViewUtils to
     * populate ll_sp_layout and sp_layout.
     */
    protected void getSpData(String processInstanceId) {
        PHttp.get(this).server("").api(new GetNotifySpDetailsApi(processInstanceId, null)).request(new OnHttpListener<GetNotifySpDetailsApi.GetNotifySpDetailsBean>() {
            @Override
            public void onSucceed(GetNotifySpDetailsApi.GetNotifySpDetailsBean result) {
                // Code "0" with null data does nothing: no layout update and no toast.
                if (result != null && result.code.equals("0")) {
                    if (result.data != null) {
                        SpDetailsViewUtils.showSpLayout(result.data, ll_sp_layout, sp_layout);
                    }
                } else {
                    // Falls back to a generic network-error text when the result is null or
                    // carries an empty message.
                    String msg = "网络错误";
                    if (result != null && !AppUtils.isEmpty(result.message)) {
                        msg = result.message;
                    }
                    ToastUtil.show(BaseAddOilRecordDetailFixActivity.this, msg);
                }
            }
            @Override
            public void onFail(Exception e) {
                ToastUtil.show(BaseAddOilRecordDetailFixActivity.this,"服务器异常");
            }
        });
    }

    protected void hideKeyBoard() {
        // Any exception from hiding the keyboard is swallowed, so the back button still reaches
        // finish.
        try {
            AppUtils.hideKeyboard(tv_Cost);
            AppUtils.hideKeyboard(tv_Kilometers);
            AppUtils.hideKeyboard(tv_Oil_amount);
        } catch (Exception e1) {

        }
    }

    /**
     * Checks fields in a fixed order and toasts only the first problem, returning true only if
     * every check for oil_type passes. "card" and any unrecognised type need mileage, fuel amount,
     * cost and both photos. "car" needs only mileage, fuel amount and the dashboard photo.
     */
    protected boolean judgeFixDataIsInputOk(String oil_type){
        boolean isPass = false;
        String km=String.valueOf(tv_Kilometers.getText());
        String oil=String.valueOf(tv_Oil_amount.getText());
        String cost=String.valueOf(tv_Cost.getText());
        if (oil_type.equals("card")) {
            if (isEmpty(km)) {
                toast("请输入仪表盘公里数");
                isPass = false;
            } else if (km.endsWith(".")||AppUtils.isZero(km)) {
                isPass = false;
                toast("请输入正确的仪表盘公里数");
            } else if (isEmpty(oil)) {
                isPass = false;
                toast("请输入加油量");
            } else if (oil.endsWith(".")||AppUtils.isZero(oil)) {
                isPass = false;
                toast("请输入正确的加油量");
            } else if (isEmpty(cost)) {
                isPass = false;
                toast("请输入加油费用");
            } else if (cost.endsWith(".")||AppUtils.isZero(cost)) {
                isPass = false;
                toast("请输入正确的加油费用");
            } else if (isEmpty(imgLeftUrl)) {
                isPass = false;
                toast("请上传仪表盘公里数照片");
            } else if (isEmpty(imgRightUrl)) {
                isPass = false;
                toast("请上传加油机照片");
            } else {
                isPass = true;
            }
        } else if (oil_type.equals("car")) {
            if (isEmpty(km)) {
                toast("请输入仪表盘公里数");
                isPass = false;
            } else if (km.endsWith(".")||AppUtils.isZero(km)) {
                isPass = false;
                toast("请输入正确的仪表盘公里数");
            } else if (isEmpty(oil)) {
                isPass = false;
                toast("请输入加油量");
            } else if (oil.endsWith(".")||AppUtils.isZero(oil)) {
                isPass = false;
                toast("请输入正确的加油量");
            } else if (isEmpty(imgLeftUrl)) {
                isPass = false;
                toast("请上传仪表盘公里数照片");
            } else {
                isPass = true;
            }
        } else {
            if (isEmpty(km)) {
                toast("请输入仪表盘公里数");
                isPass = false;
            } else if (km.endsWith(".")||AppUtils.isZero(km)) {
                isPass = false;
                toast("请输入正确的仪表盘公里数");
            } else if (isEmpty(oil)) {
                isPass = false;
                toast("请输入加油量");
            } else if (oil.endsWith(".")||AppUtils.isZero(oil)) {
                isPass = false;
                toast("请输入正确的加油量");
            } else if (isEmpty(cost)) {
                isPass = false;
                toast("请输入加油费用");
            } else if (cost.endsWith(".")||AppUtils.isZero(cost)) {
                isPass = false;
                toast("请输入正确的加油费用");
            } else if (isEmpty(imgLeftUrl)) {
                isPass = false;
                toast("请上传仪表盘公里数照片");
            } else if (isEmpty(imgRightUrl)) {
                isPass = false;
                toast("请上传加油机照片");
            } else {
                isPass = true;
            }
        }
        return isPass;
    }
}
