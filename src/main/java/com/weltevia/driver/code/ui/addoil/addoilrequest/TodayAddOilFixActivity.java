/*
 * Shows an existing refuel record in an editable form, lets the driver change the dashboard
 * kilometres, litres, fee and photos, and sends the edited record back with an HTTP PUT. onCreate
 * reads the record from the "bean" extra and binds the views. It fills the fields, and the
 * record's consumeType picks one of three layouts and, later, the matching validation branch.
 * Photo URLs travel through the image views' tags: they are preloaded from the record or set after
 * a camera upload, cleared by the delete buttons, and read back when the form is submitted. While
 * the screen is resumed, a one-second timer refreshes a clock, and a config request fills two
 * static fields that outlive the activity.
 */
package com.weltevia.driver.code.ui.addoil.addoilrequest;

import android.Manifest;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.ph.http.listener.OnUpdateListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.SystemCameraActivity;
import com.weltevia.driver.code.bean.ImageUploadBean;
import com.weltevia.driver.code.bean.OilRefuelConfSumitBean;
import com.weltevia.driver.code.bean.RefuelBean;
import com.weltevia.driver.code.bean.RefuelConfBean;
import com.weltevia.driver.code.ui.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.GlideUtil;
import com.weltevia.driver.code.utils.ImageUtil;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.utils.TimeUtils;
import com.weltevia.driver.code.view.CustomRoundAngleImageView;
import com.weltevia.driver.httputils.model.HttpData;
import com.weltevia.driver.httputils.request.AppReleaseUploadApi;
import com.weltevia.driver.httputils.request.addoil.RefuelConfApi;
import com.weltevia.driver.httputils.request.addoil.RefuelFixSubmitApi;

import java.io.File;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

/**
 * Extends SystemCameraActivity, whose getCamera supplies the captured file path that feeds
 * UploadPic.
 */
public class TodayAddOilFixActivity extends SystemCameraActivity {

    /**
     * Public and static, so its value lasts for the whole process. getCar sets it to false once a
     * config response has a non-empty default consume value, and nothing in this class sets it
     * back to true.
     */
    public static boolean isFirstRequestAddOil = true;
    /**
     * Replaced with the vehicle list from every successful config response, including when that
     * list is null.
     */
    public static List<String> vehicleList;
    private AppCompatTextView tv_Manner,tv_Number,tv_Oil,tv_Oil_card_number, tv_submit,tv_oil_title_o,tv_tanker_qxz;
    private AppCompatEditText tv_Kilometers, tv_Oil_amount, tv_Cost;
    private AppCompatImageView iv_open_camera_click_1, iv_open_camera_click_2, iv_del_picture_click_1, iv_del_picture_click_2;
    private CustomRoundAngleImageView iv_picture_1, iv_picture_2;
    private TextView tv_time,tv_title;
    /**
     * The clock timer. onResume creates and starts it, and onPause cancels it and sets it to null,
     * so at most one timer runs while the screen is visible.
     */
    private CountTimes time = null;
    private LinearLayout rl_Cost;//费用
    private RelativeLayout rl_Oil_card_number,rl_Receipt_number,rl_tanker,rl_oil_pic_2;
    private ImageView img_delect_km,img_delect_oil,img_delect_money;

    /**
     * The record being edited. Its consumeType picks the layout and the validation branch, and its
     * id addresses the PUT in fixAddOilData.
     */
    private RefuelBean.DataBean.RowsBean dataBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_add_oil_fix);

        Bundle bundle = getIntent().getExtras();
        // getExtras returns null when the intent has no extras, and dataBean is then used without
        // checks. So the launching screen must always put a Serializable RowsBean under "bean".
        dataBean = (RefuelBean.DataBean.RowsBean) bundle.getSerializable("bean");

        tv_time = findViewById(R.id.tv_time);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("申请详情");

        // initViews must run before any field is touched. initEditListener runs before the setText
        // calls below, so the prefilled values already pass through the input watchers and switch
        // on the clear icons.
        initViews();
        initEditListener();

        //内容
        tv_Number.setText(AppUtils.isEmpty(dataBean.carNo) ? "" : dataBean.carNo);
        // powerType is shown as it is, without the empty check that the other fields get.
        tv_Oil.setText(dataBean.powerType);
        String money = AppUtils.isEmpty(dataBean.fees) ? "" : dataBean.fees;
        // The fee is passed to AppUtils.doubleNumDelectZero only when it is non-empty, so a null
        // fee becomes "" and never reaches that helper.
        money = AppUtils.isEmpty(money) ? "" : AppUtils.doubleNumDelectZero(money);
        // A switch on a String throws NullPointerException when consumeType is null. A value other
        // than the three cases keeps the row visibilities from the layout and leaves tv_Manner as
        // it is, and fixAddOilData validates such a record with the self-pay branch.
        switch (dataBean.consumeType) {
            case "car":
                submitOilCar();
                // In tanker mode, consumeValue goes into the tanker field and the cost row stays
                // hidden, so the fee is never prefilled here.
                tv_tanker_qxz.setText(AppUtils.isEmpty(dataBean.consumeValue) ? "" : dataBean.consumeValue);
                break;
            case "card":
                submitOilCard();
                // Only card and self-pay show the cost row, so only they get the normalized fee.
                tv_Cost.setText(money);
                tv_Oil_card_number.setText(AppUtils.isEmpty(dataBean.consumeValue) ? "" : dataBean.consumeValue);//油卡号
                break;
            case "private":
                submitOilSelf();
                tv_Cost.setText(money);
                break;
        }
        //仪表盘里程数
        String dashboard = AppUtils.isEmpty(dataBean.dashboardKm) ? "" : dataBean.dashboardKm;
        // The same rule as for the fee: a null or empty value becomes "", and only non-empty text
        // is normalized.
        dashboard = AppUtils.isEmpty(dashboard) ? "" : AppUtils.doubleNumDelectZero(dashboard);
        tv_Kilometers.setText(dashboard);
        //加油量
        String liters = AppUtils.isEmpty(dataBean.liters) ? "" : dataBean.liters;
        liters = AppUtils.isEmpty(liters) ? "" : AppUtils.doubleNumDelectZero(liters);
        tv_Oil_amount.setText(liters);
        //仪表盘照片
        if (!AppUtils.isEmpty(dataBean.dashboardImg)) {
            // The tag is the URL that fixAddOilData reads. Preloading it lets an unchanged photo
            // pass validation without a new upload.
            iv_picture_1.setTag(dataBean.dashboardImg);
            GlideUtil.getInstance().getImage(dataBean.dashboardImg, iv_picture_1);
            //查看图片
            AppUtils.actShowImg(iv_picture_1, dataBean.dashboardImg, this);
            // The same visibility triple that a successful upload sets: camera button hidden,
            // picture and delete button shown. The delete handler reverses it.
            iv_open_camera_click_1.setVisibility(View.GONE);
            iv_picture_1.setVisibility(View.VISIBLE);
            iv_del_picture_click_1.setVisibility(View.VISIBLE);
        }
        //加油照片
        if (!AppUtils.isEmpty(dataBean.oilImg)) {
            iv_picture_2.setTag(dataBean.oilImg);
            GlideUtil.getInstance().getImage(dataBean.oilImg, iv_picture_2);
            AppUtils.actShowImg(iv_picture_2, dataBean.oilImg, this);
            iv_open_camera_click_2.setVisibility(View.GONE);
            iv_picture_2.setVisibility(View.VISIBLE);
            iv_del_picture_click_2.setVisibility(View.VISIBLE);
        }

        // Clicks are wired only after the fields are filled. The config request below changes only
        // the static fields, not this form.
        initClick();
        //请求加油接口数据
        getCar(0);
    }

    private void initViews() {
        img_delect_money = findViewById(R.id.img_delect_money);
        img_delect_oil = findViewById(R.id.img_delect_oil);
        img_delect_km = findViewById(R.id.img_delect_km);

        tv_Number = findViewById(R.id.tv_oil_txt_1);
        tv_Oil = findViewById(R.id.tv_oil_txt_2);
        tv_Manner = findViewById(R.id.tv_oil_txt_3);
        tv_Kilometers = findViewById(R.id.tv_oil_txt_4);
        rl_Oil_card_number = findViewById(R.id.rl_oil_body_no);
        tv_Oil_card_number = findViewById(R.id.tv_oil_txt_5);
        tv_Oil_amount = findViewById(R.id.tv_oil_txt_6);
        rl_Cost = findViewById(R.id.rl_oil_body_money);
        tv_Cost = findViewById(R.id.tv_oil_txt_7);
        rl_Receipt_number = findViewById(R.id.rl_oil_body_num);
        iv_picture_1 = findViewById(R.id.iv_oil_picture_1);
        iv_open_camera_click_1 = findViewById(R.id.iv_oil_open_camera_click_1);
        iv_del_picture_click_1 = findViewById(R.id.iv_oil_del_picture_click_1);
        rl_oil_pic_2 = findViewById(R.id.rl_oil_pic_2);
        tv_oil_title_o = findViewById(R.id.tv_oil_title_o);
        iv_picture_2 = findViewById(R.id.iv_oil_picture_2);
        iv_open_camera_click_2 = findViewById(R.id.iv_oil_open_camera_click_2);
        iv_del_picture_click_2 = findViewById(R.id.iv_oil_del_picture_click_2);
        tv_submit = findViewById(R.id.tv_oil_submit);
        rl_tanker = findViewById(R.id.rl_tanker);
        tv_tanker_qxz = findViewById(R.id.tv_tanker_qxz);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //开启计时器
        if (time == null) {
            // 24 × 60 × 60 × 1000 = 86,400,000 ms. With one-second ticks that is about 86,400
            // updates before onFinish, which does nothing, so the clock stops updating after a day
            // without a pause and resume.
            long hour = 24 * 60 * 60 * 1000;     //24小时
            time = new CountTimes(hour, 1000);//每隔一秒跳一次。
        }
        // onPause sets time to null, so each resume builds and starts a fresh timer rather than
        // restarting a cancelled one.
        time.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (time != null) {
            time.cancel();
            time = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //关闭计时器
        if (time != null) {
            time.cancel();
            time = null;
        }
    }

    private void initClick() {
        //返回
        findViewById(R.id.iv_back).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                TodayAddOilFixActivity.this.finish();
            }
        });

        //打开相机
        iv_open_camera_click_1.setOnClickListener(v -> {
            // Asks for the camera and media permissions. Only when all of them are granted does it
            // open the camera, and a non-empty file path is uploaded into slot 1. A partial grant
            // or an empty path only shows a toast. A permanent denial sends the user to the
            // permission settings screen.
            XXPermissions.with(this)
                    .permission(Permission.CAMERA)
                    .permission(Permission.READ_MEDIA_IMAGES)
                    .permission(Permission.READ_MEDIA_VIDEO)
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (all) {
                                //打开相机
                                getCamera(fileUrl -> {
                                    if (!TextUtils.isEmpty(fileUrl)) {

                                        UploadPic(fileUrl, 1);
                                    } else {
                                        toast("相册错误");
                                    }
                                });
                            } else {
                                toast("部分权限未正常授予");
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            if (never) {
                                toast("被永久拒绝授权，请手动授予权限");
                                XXPermissions.startPermissionActivity(TodayAddOilFixActivity.this, permissions);
                            } else {
                                toast("获取权限失败");
                            }
                        }
                    });
            // Runs right after request() is issued, without waiting for its callback. It gets the
            // same three permissions and the explanation text.
            AppUtils.permissApplyToast(this,
                    "照片上传需要访问文件权限去支持本地图片获取，同时需要相机权限去拍照获取图片"
                    ,Manifest.permission.CAMERA
                    ,Manifest.permission.READ_MEDIA_IMAGES
                    ,Manifest.permission.READ_MEDIA_VIDEO);
        });
        // The same flow as slot 1, except that the result is uploaded into slot 2, the fuel-pump
        // photo.
        iv_open_camera_click_2.setOnClickListener(v -> {
            XXPermissions.with(this)
                    .permission(Permission.CAMERA)
                    .permission(Permission.READ_MEDIA_IMAGES)
                    .permission(Permission.READ_MEDIA_VIDEO)
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (all) {
                                //打开相机
                                getCamera(fileUrl -> {
                                    if (!TextUtils.isEmpty(fileUrl)) {

                                        UploadPic(fileUrl, 2);
                                    } else {
                                        toast("相册错误");
                                    }
                                });
                            } else {
                                toast("部分权限未正常授予");
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            if (never) {
                                toast("被永久拒绝授权，请手动授予权限");
                                XXPermissions.startPermissionActivity(TodayAddOilFixActivity.this, permissions);
                            } else {
                                toast("获取权限失败");
                            }
                        }
                    });
            AppUtils.permissApplyToast(this,
                    "照片上传需要访问文件权限去支持本地图片获取，同时需要相机权限去拍照获取图片"
                    ,Manifest.permission.CAMERA
                    ,Manifest.permission.READ_MEDIA_IMAGES
                    ,Manifest.permission.READ_MEDIA_VIDEO);
        });
        //删除图片
        iv_del_picture_click_1.setOnClickListener(v -> {
            iv_open_camera_click_1.setVisibility(View.VISIBLE);
            iv_picture_1.setVisibility(View.GONE);
            iv_del_picture_click_1.setVisibility(View.GONE);

            // An empty tag counts as missing in isEmpty. After a delete, fixAddOilData therefore
            // asks for a new photo in this slot: for slot 1 in every mode.
            iv_picture_1.setTag("");
        });
        iv_del_picture_click_2.setOnClickListener(v -> {
            iv_open_camera_click_2.setVisibility(View.VISIBLE);
            iv_picture_2.setVisibility(View.GONE);
            iv_del_picture_click_2.setVisibility(View.GONE);

            // Slot 2 is checked only in card and self-pay modes. In tanker mode this row is
            // hidden, and whatever tag it holds is still sent.
            iv_picture_2.setTag("");
        });
        //提交
        tv_submit.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                fixAddOilData();
            }
        });
    }

    private void initEditListener() {
        tv_Kilometers.addTextChangedListener(new TextWatcher() {
            // Holds the text from before each edit. dealZtNumHasError receives it together with
            // the new text, the field, two limit messages and the integer cap 999999. The messages
            // give the bounds as 999999.9 with one decimal place.
            private String leftTex = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                leftTex = s.toString();

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AppUtils.dealZtNumHasError(TodayAddOilFixActivity.this, s.toString(),
                        tv_Kilometers, leftTex, "公里数最多输入999999.9", "公里数最多输入1位小数", 999999);
                // Worked out again from the field's current text after the check. A blank or
                // whitespace-only field hides the clear icon.
                img_delect_km.setVisibility(AppUtils.isEmpty(tv_Kilometers.getText().toString().trim()) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //公里数
        tv_Kilometers.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //有焦点
                img_delect_km.setVisibility(AppUtils.isEmpty(tv_Kilometers.getText().toString().trim()) ? View.GONE : View.VISIBLE);
                // Returns false so the touch still reaches the EditText for focus and cursor
                // placement. Only the icon is refreshed.
                return false;
            }
        });
        img_delect_km.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                //置空
                tv_Kilometers.setText("");
            }
        });
        //加油量
        tv_Oil_amount.addTextChangedListener(new TextWatcher() {
            private String leftTex = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                leftTex = s.toString();

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The same check as for kilometres, with cap 9999 and one decimal place.
                AppUtils.dealZtNumHasError(TodayAddOilFixActivity.this, s.toString(),
                        tv_Oil_amount, leftTex, "加油量最多输入9999.9", "加油量最多输入1位小数", 9999);
                img_delect_oil.setVisibility(AppUtils.isEmpty(tv_Oil_amount.getText().toString().trim()) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tv_Oil_amount.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //有焦点
                img_delect_oil.setVisibility(AppUtils.isEmpty(tv_Oil_amount.getText().toString().trim()) ? View.GONE : View.VISIBLE);
                return false;
            }
        });
        img_delect_oil.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                //置空
                tv_Oil_amount.setText("");
            }
        });
        //费用
        tv_Cost.addTextChangedListener(new TextWatcher() {
            private String leftTex = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                leftTex = s.toString();

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the money variant, with cap 99999 and two decimal places per its messages,
                // in line with a currency amount.
                AppUtils.dealZtMoneyHasError(TodayAddOilFixActivity.this, s.toString(),
                        tv_Cost, leftTex, "费用最多输入99999.99", "费用最多输入2位小数", 99999);
                img_delect_money.setVisibility(AppUtils.isEmpty(tv_Cost.getText().toString().trim()) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tv_Cost.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //有焦点
                img_delect_money.setVisibility(AppUtils.isEmpty(tv_Cost.getText().toString().trim()) ? View.GONE : View.VISIBLE);
                return false;
            }
        });
        img_delect_money.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                //置空
                tv_Cost.setText("");
            }
        });
    }

    //油卡
    private void submitOilCard() {
        // Card mode shows the card-number row, the cost row and the second photo row with its
        // title, and hides the receipt and tanker rows. This matches the card validation, which
        // requires the fee and both photos.
        rl_Oil_card_number.setVisibility(View.VISIBLE);
        rl_Cost.setVisibility(View.VISIBLE);
        rl_Receipt_number.setVisibility(View.GONE);
        rl_oil_pic_2.setVisibility(View.VISIBLE);
        rl_tanker.setVisibility(View.GONE);
        tv_oil_title_o.setVisibility(View.VISIBLE);
        tv_oil_title_o.setText("拍摄加油机数据");
        tv_Manner.setTextColor(Color.BLACK);
        tv_Manner.setText("油卡");
    }

    //油车
    private void submitOilCar() {
        // Tanker mode hides the cost, card, receipt and second photo rows and their title, and
        // shows only the tanker row. Its validation needs just kilometres, litres and the
        // dashboard photo.
        rl_Oil_card_number.setVisibility(View.GONE);
        rl_Cost.setVisibility(View.GONE);
        rl_Receipt_number.setVisibility(View.GONE);
        rl_oil_pic_2.setVisibility(View.GONE);
        tv_oil_title_o.setVisibility(View.GONE);
        rl_tanker.setVisibility(View.VISIBLE);
        tv_Manner.setTextColor(Color.BLACK);
        tv_Manner.setText("油车");
    }

    //自费
    private void submitOilSelf() {
        // Self-pay mode is like card mode without the card-number row. Here the fee is optional
        // during validation, but it must be well formed when present.
        rl_Oil_card_number.setVisibility(View.GONE);
        rl_Cost.setVisibility(View.VISIBLE);
        rl_Receipt_number.setVisibility(View.GONE);
        rl_oil_pic_2.setVisibility(View.VISIBLE);
        rl_tanker.setVisibility(View.GONE);
        tv_oil_title_o.setVisibility(View.VISIBLE);
        tv_oil_title_o.setText("拍摄加油机数据");
        tv_Manner.setTextColor(Color.BLACK);
        tv_Manner.setText("自费");
    }

    /**
     * Package-private and final. Every callback here uses it to show short messages through
     * ToastUtil.
     */
    final void toast(String str) {
        ToastUtil.show(this, str);
    }

    /**
     * The same as toast, except that any exception thrown while showing the message is caught and
     * dropped.
     */
    private void showToast(String msg) {
        try {
            ToastUtil.show(this, msg);
        } catch (Exception e) {

        }
    }

    /**
     * True only for null or zero length. Whitespace such as " " counts as non-empty, so it passes
     * the presence checks in fixAddOilData.
     */
    public boolean isEmpty(String str) {
        return null == str || "".equals(str) || str.length() == 0;
    }

    /*
     * 获取加油配置（车辆列表）
     * */
    private void getCar(int mNumber) {
        // GET on RefuelConfApi. Data is read only when the response code is "0" and data is
        // non-null. isFirstRequestAddOil changes only when defaults.consume is non-null and not
        // "", and vehicleList is always replaced on such a response. A network failure only shows
        // a toast.
        PHttp.get(this)
                .api(new RefuelConfApi())
                .request(new OnHttpListener<RefuelConfBean>() {
                    @Override
                    public void onSucceed(RefuelConfBean data) {
                        if (data != null && data.code.equals("0")) {
                            if (data.data != null) {
                                if (data.data.defaults != null && data.data.defaults.consume != null && !data.data.defaults.consume.equals("")) {
                                    isFirstRequestAddOil = false;
                                }
                                vehicleList = data.data.vehicle;
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast("获取数据异常");
                    }
                });
    }

    /*
     * 上传图片
     * */
    final void UploadPic(String imagePath, int mNumber) {
        // The photo is compressed before upload, and the returned File is sent as the image part.
        File file = ImageUtil.compressImage(imagePath, 1900, this);
        // serverSet(true) is turned back to false on every outcome: in onSucceed, in onFail and
        // again in onEnd.
        AppUtils.serverSet(true);
        PHttp.post(this)
                .server("")
                .api(new AppReleaseUploadApi()
                        .setImage(file)
                )
                .request(new OnUpdateListener<HttpData<ImageUploadBean>>() {

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpData<ImageUploadBean> result) {
                        // Success needs a non-null result, ret 0 and non-null data. Any other
                        // response shows the server's message, or a fallback when the result is
                        // null.
                        if (result != null && result.getRet() == 0 && result.getData() != null) {
                            toast("上传成功");
                            //关闭等待弹窗
                            WaitDialog.dismiss();

                            String imgUrl = result.getData().url;
                            //赋值图片
                            if (!TextUtils.isEmpty(imgUrl)) {
                                // Slot 1 only for 1. Any other number fills slot 2.
                                if (mNumber == 1) {
                                    iv_open_camera_click_1.setVisibility(View.GONE);
                                    iv_picture_1.setVisibility(View.VISIBLE);
                                    iv_del_picture_click_1.setVisibility(View.VISIBLE);

                                    // Storing the URL as the tag is what makes this photo count at
                                    // submit.
                                    iv_picture_1.setTag(imgUrl);
                                    GlideUtil.getInstance().getImage(imgUrl, iv_picture_1);
                                    AppUtils.actShowImg(iv_picture_1, imgUrl, TodayAddOilFixActivity.this);
                                } else {
                                    iv_open_camera_click_2.setVisibility(View.GONE);
                                    iv_picture_2.setVisibility(View.VISIBLE);
                                    iv_del_picture_click_2.setVisibility(View.VISIBLE);

                                    iv_picture_2.setTag(imgUrl);
                                    GlideUtil.getInstance().getImage(imgUrl, iv_picture_2);
                                    AppUtils.actShowImg(iv_picture_2, imgUrl, TodayAddOilFixActivity.this);
                                }
                            } else {
                                toast("图片请求错误");
                            }
                        } else {
                            toast(result != null ? result.getMsg() : "上传失败");
                        }
                        // Also cleared in onEnd, so the flag ends up false even if only one of the
                        // two callbacks runs.
                        AppUtils.serverSet(false);
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast("上传失败");
                        AppUtils.serverSet(false);
                    }

                    @Override
                    public void onEnd(Call call) {
                        //关闭等待弹窗
                        WaitDialog.dismiss();
                        AppUtils.serverSet(false);
                    }

                    @Override
                    public void onProgress(int progress) {
                        //显示等待弹窗
                        WaitDialog.show("正在上传...");
                    }
                });
    }

    /*
     * 提交修改后的加油信息
     * */
    private void fixAddOilData() {
        // The three fields are read as typed. Values such as "12." or "0.00" are caught by the
        // checks below, while "12.5" passes.
        String dashboard = String.valueOf(tv_Kilometers.getText());
        String liters = String.valueOf(tv_Oil_amount.getText());
        String fees = String.valueOf(tv_Cost.getText());
        //图片1
        String imgUrl_1 = (String) iv_picture_1.getTag();
        //图片2
        String imgUrl_2 = (String) iv_picture_2.getTag();

        // equals is called on consumeType, so it must not be null. "card" and "car" get their own
        // branches, and every other value falls into the self-pay branch.
        if (dataBean.consumeType.equals("card")) {//油卡
            //公里数
            if (isEmpty(dashboard)) {
                toast("请输入仪表盘公里数！");
                return;
            }
            // Rejects a trailing dot such as "35." and the exact zero "0". The next check adds
            // "0.0" and "0.00", so only these spellings of zero are refused.
            if (dashboard.endsWith(".") || dashboard.equals("0")) {
                toast("请输入正确的仪表盘公里数！");
                return;
            }
            if (dashboard.equals("0.0") || dashboard.equals("0.00")) {
                toast("请输入正确的仪表盘公里数！");
                return;
            }
            //加油量
            if (isEmpty(liters)) {
                toast("请输入加油量！");
                return;
            }
            if (liters.endsWith(".") || liters.equals("0")) {
                toast("请输入正确的加油量！");
                return;
            }
            if (liters.equals("0.0") || liters.equals("0.00")) {
                toast("请输入正确的加油量！");
                return;
            }
            //费用
            if (isEmpty(fees)) {
                toast("请输入费用!");
                return;
            }
            if (fees.endsWith(".") || fees.equals("0")) {
                toast("请输入正确的费用！");
                return;
            }
            if (fees.equals("0.0") || fees.equals("0.00")) {
                toast("请输入正确的费用！");
                return;
            }
            //仪表盘公里数照片
            if (isEmpty(imgUrl_1)) {
                toast("请上传仪表盘公里数照片！");
                return;
            }
            //加油机照片
            if (isEmpty(imgUrl_2)) {
                toast("请上传加油机照片！");
                return;
            }
        } else if (dataBean.consumeType.equals("car")) {//油车
            //公里数
            if (isEmpty(dashboard)) {
                toast("请输入仪表盘公里数！");
                return;
            }
            if (dashboard.endsWith(".") || dashboard.equals("0")) {
                toast("请输入正确的仪表盘公里数！");
                return;
            }
            if (dashboard.equals("0.0") || dashboard.equals("0.00")) {
                toast("请输入正确的仪表盘公里数！");
                return;
            }
            //加油量
            if (isEmpty(liters)) {
                toast("请输入加油量！");
                return;
            }
            if (liters.endsWith(".") || liters.equals("0")) {
                toast("请输入正确的加油量！");
                return;
            }
            if (liters.equals("0.0") || liters.equals("0.00")) {
                toast("请输入正确的加油量！");
                return;
            }
            //仪表盘公里数照片
            if (isEmpty(imgUrl_1)) {
                toast("请上传仪表盘公里数照片！");
                return;
            }
        } else {//自费
            //公里数
            if (isEmpty(dashboard)) {
                toast("请输入仪表盘公里数！");
                return;
            }
            if (dashboard.endsWith(".") || dashboard.equals("0")) {
                toast("请输入正确的仪表盘公里数！");
                return;
            }
            if (dashboard.equals("0.0") || dashboard.equals("0.00")) {
                toast("请输入正确的仪表盘公里数！");
                return;
            }
            //加油量
            if (isEmpty(liters)) {
                toast("请输入加油量！");
                return;
            }
            if (liters.endsWith(".") || liters.equals("0")) {
                toast("请输入正确的加油量！");
                return;
            }
            if (liters.equals("0.0") || liters.equals("0.00")) {
                toast("请输入正确的加油量！");
                return;
            }
            // In self-pay mode an empty fee is allowed. A non-empty fee such as "0." or "0.0" is
            // refused, while "25" passes.
            if (!isEmpty(fees) && (fees.endsWith(".") || fees.equals("0") || fees.equals("0.0") || fees.equals("0.00"))) {
                toast("请输入正确的费用！");
                return;
            }
            //仪表盘公里数照片
            if (isEmpty(imgUrl_1)) {
                toast("请上传仪表盘公里数照片！");
                return;
            }
            //加油机照片
            if (isEmpty(imgUrl_2)) {
                toast("请上传加油机照片！");
                return;
            }
        }
        // PUT to RefuelFixSubmitApi with the record id. The JSON always carries all five values,
        // whatever the mode, so the server receives the hidden-field values unchanged.
        PHttp.put(this)
                .api(new RefuelFixSubmitApi(dataBean.id))
                .json(RefuelFixSubmitApi.getCarJson(dashboard, liters, fees, imgUrl_1, imgUrl_2))
                .request(new OnHttpListener<OilRefuelConfSumitBean>() {
                    @Override
                    public void onSucceed(OilRefuelConfSumitBean data) {
                        // On code "0", shows a toast and closes the screen. Otherwise it shows the
                        // server's message, or a fallback when the body is null or the message is
                        // empty.
                        if (data != null && data.code.equals("0")) {
                            toast("修改成功");
                            TodayAddOilFixActivity.this.finish();
                        } else {
                            ToastUtil.show(TodayAddOilFixActivity.this,data != null && !AppUtils.isEmpty(data.message) ?
                                    data.message
                                    : "网络错误"                                    );
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    //计时器，每秒刷新当前时间显示
    class CountTimes extends CountDownTimer {
        public CountTimes(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick formats the current time with TimeUtils.getTimeShort. The view is made
            // visible on every tick, so it appears on the first second after resume.
            Date date = new Date();
            if (TodayAddOilFixActivity.this.tv_time != null) {
                TodayAddOilFixActivity.this.tv_time.setVisibility(View.VISIBLE);
                TodayAddOilFixActivity.this.tv_time.setText(TimeUtils.getTimeShort(date));
            }
        }

        @Override
        public void onFinish() {
        }
    }
}
