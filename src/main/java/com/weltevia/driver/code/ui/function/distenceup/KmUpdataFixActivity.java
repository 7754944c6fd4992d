/*
 * Shows one previously reported mileage record, passed in the launching intent, and lets the user
 * edit and resubmit it when the intent allows editing. onCreate fills the form from the record
 * and, only in edit mode, calls initClick to wire the input filter, the photo capture and upload
 * flow, and the submit button. A new dashboard photo goes through UploadPic, which stores the
 * returned URL in logoUrl; submit validates the fields and fixKmData sends a PUT keyed by the
 * record id, closing the screen on success. Driver details live in the driverName, driverPhone and
 * driverId fields, which the selection popup callback can also overwrite.
 */
package com.weltevia.driver.code.ui.function.distenceup;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.ph.http.listener.OnUpdateListener;
import com.ph.http.request.GetRequest;
import com.ph.http.request.PostRequest;
import com.ph.http.request.PutRequest;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.SystemCameraActivity;
import com.weltevia.driver.code.bean.DistenceUpListBean;
import com.weltevia.driver.code.bean.DriverDropBean;
import com.weltevia.driver.code.bean.FunctionTagBean;
import com.weltevia.driver.code.bean.ImageUploadBean;
import com.weltevia.driver.code.bean.event.GetCarNoBeanEvent;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.GlideUtil;
import com.weltevia.driver.code.utils.ImageUtil;
import com.weltevia.driver.code.utils.PhotoUtils;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.utils.ToastMake;
import com.weltevia.driver.code.view.CustomRoundAngleImageView;
import com.weltevia.driver.code.view.SchedualSelectPop;
import com.weltevia.driver.httputils.model.HttpData;
import com.weltevia.driver.httputils.request.AddKmApi;
import com.weltevia.driver.httputils.request.AppReleaseUploadApi;
import com.weltevia.driver.httputils.request.FixKmApi;
import com.weltevia.driver.httputils.request.schedual.DriverDropApi;

import java.io.File;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class KmUpdataFixActivity extends SystemCameraActivity {

    /**
     * Popup helper and the window it returns; both are non-null only while a selection list is
     * open, and onKeyDown and showSelectPop check them together.
     */
    private SchedualSelectPop schedualSelectPop;
    private PopupWindow popSchedualSelect;
    private TextView tv_title;
    private EditText tv_km;
    private TextView tv_carnum;
    private CustomRoundAngleImageView img_show_pic;
    private AppCompatImageView img_take_pic;
    private AppCompatImageView img_delect;
    private AppCompatTextView tv_submit;
    private LinearLayout ll_carnum;
    private LinearLayout ll_driver_name;
    private AppCompatTextView tv_driver_name;
    private ImageView img_delect_km;
    private AppCompatTextView tv_date;
    /**
     * URL of the dashboard photo; it starts as the record's image and is cleared by the delete
     * icon, and submit refuses to send while it is empty.
     */
    private String logoUrl = "";
    private String driverName = "";
    private String driverPhone = "";
    /**
     * Read from the intent extra "canFix"; when false the screen stays read-only and no edit
     * listeners are attached.
     */
    private boolean canFix = false;
    /**
     * The record being shown; its id addresses the PUT in fixKmData, so it must stay set for the
     * activity's lifetime.
     */
    private DistenceUpListBean.DataBean.RowsBean bean;
    private String driverId = "";

    /**
     * Both "canFix" and "bean" are read from the intent extras without a null check, so the
     * launcher must supply an extras bundle or this method throws.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the immersive status bar mode is in place before the
        // window content is set up.
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_km_updata_fix);
        canFix = getIntent().getExtras().getBoolean("canFix");
        bean = (DistenceUpListBean.DataBean.RowsBean) getIntent().getExtras().getSerializable("bean");
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(FunctionTagBean.getPageTitle(true,13));
        tv_km = findViewById(R.id.tv_km);
        tv_carnum = findViewById(R.id.tv_carnum);
        img_show_pic = findViewById(R.id.img_show_pic);
        img_take_pic = findViewById(R.id.img_take_pic);
        img_delect = findViewById(R.id.img_delect);
        tv_submit = findViewById(R.id.tv_submit);
        ll_carnum = findViewById(R.id.ll_carnum);
        ll_driver_name = findViewById(R.id.ll_driver_name);
        tv_driver_name = findViewById(R.id.tv_driver_name);
        img_delect_km = findViewById(R.id.img_delect_km);
        tv_date = findViewById(R.id.tv_date);
        // The form starts with every value from the record, and the photo view replaces the
        // capture button because a dashboard image is assumed to exist already.
        tv_date.setText(bean.reportingDate);
        driverName = bean.driverName;
        driverPhone = bean.mobile;
        driverId = bean.driverId;
        tv_driver_name.setText(driverName+"("+ AppUtils.dealMobileHide(driverPhone)+")");
        tv_carnum.setText(bean.carNo);
        tv_km.setText(bean.mileage);
        logoUrl = bean.dashboardImg;
        Glide.with(this).load(logoUrl).into(img_show_pic);
        img_show_pic.setVisibility(View.VISIBLE);
        img_take_pic.setVisibility(View.GONE);
        img_delect.setVisibility(View.VISIBLE);
        findViewById(R.id.iv_back).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finish();
            }
        });
        AppUtils.actShowImg(img_show_pic,logoUrl,this);
        // Read-only mode hides delete and submit, locks the mileage field, and returns before
        // initClick, so no edit listeners are ever registered.
        if(!canFix){
            img_delect.setVisibility(View.GONE);
            tv_submit.setVisibility(View.GONE);
            tv_km.setEnabled(false);
            tv_km.setFocusable(false);
            return;
        }
        initClick();
    }

    private void initClick() {
        // Both rows get listeners whose bodies do nothing, so tapping them changes no state on
        // this screen.
        ll_driver_name.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
            }
        });
        ll_carnum.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
            }
        });

        tv_km.addTextChangedListener(new TextWatcher() {
            // Holds the text as it was before each edit, so the validator can put the previous
            // value back when a new keystroke is rejected.
            private String leftTex = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                leftTex = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change is checked by the shared validator against the 999999 cap and the
                // one-decimal message; the clear icon is then shown only while the trimmed text is
                // non-empty.
                AppUtils.dealZtNumHasError(KmUpdataFixActivity.this,s.toString(),tv_km,leftTex,"公里数最多输入999999.9","公里数最多输入1位小数",999999);
                img_delect_km.setVisibility(AppUtils.isEmpty(tv_km.getText().toString().trim()) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        img_delect_km.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                tv_km.setText("");
            }
        });
        // Hides the keyboard, then asks for camera and media-read permissions; only when all of
        // them are granted does it open the camera and upload the captured file.
        img_take_pic.setOnClickListener(v -> {
            AppUtils.hideKeyboard(tv_km);
            //相机权限
            XXPermissions.with(this)
                    .permission("android.permission.CAMERA")
                    .permission("android.permission.READ_MEDIA_IMAGES")
                    .permission("android.permission.READ_MEDIA_VIDEO")
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean allGranted) {
                            // The explanation popup shown by permissApplyToast is dismissed in
                            // both callbacks, so it never outlives the permission dialog.
                            AppUtils.dissMissPermissTipPop(true);
                            if (allGranted) {
                                // An empty path from the camera callback is treated as a failure
                                // and nothing is uploaded.
                                getCamera(imgPath -> {
                                    if (!TextUtils.isEmpty(imgPath)) {
                                        UploadPic(imgPath);
                                    } else {
                                        toast("相册错误");
                                    }
                                });
                            } else {
                                toast("拍照权限未正常授予");
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                            AppUtils.dissMissPermissTipPop(false);
                            // A permanent denial cannot be requested again in-app, so the user is
                            // sent to the system settings page for these permissions.
                            if (doNotAskAgain) {
                                toast("被永久拒绝授权，请手动授予权限");
                                // 跳转到系统设置权限页面
                                XXPermissions.startPermissionActivity(KmUpdataFixActivity.this, permissions);
                            } else {
                                toast("获取权限失败");
                            }
                        }
                    });
            // Runs right after request is issued, showing the reason popup while the permission
            // result is still pending.
            AppUtils.permissApplyToast(this, "照片上传需要访问文件权限去支持本地图片获取，同时需要相机权限去拍照获取图片", "android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        });

        // Removing the photo clears logoUrl as well as the views, so submit is blocked until a new
        // upload succeeds.
        img_delect.setOnClickListener(v -> {
            AppUtils.hideKeyboard(tv_km);
            img_take_pic.setVisibility(View.VISIBLE);
            img_show_pic.setVisibility(View.GONE);
            img_delect.setVisibility(View.GONE);
            logoUrl = "";
        });
        // Checks run in order driver, plate, mileage, photo; the first missing one shows its own
        // toast and stops, and only a fully filled form reaches fixKmData.
        tv_submit.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                if(AppUtils.isEmpty(driverName)||AppUtils.isEmpty(driverPhone)||AppUtils.isEmpty(driverId)){
                    ToastUtil.show(KmUpdataFixActivity.this,"请选择司机姓名");
                    return;
                }
                if(AppUtils.isEmpty(tv_carnum.getText().toString().trim())){
                    ToastUtil.show(KmUpdataFixActivity.this,"请选择车牌号");
                    return;
                }
                if(AppUtils.isEmpty(tv_km.getText().toString().trim())){
                    ToastUtil.show(KmUpdataFixActivity.this,"请输入公里数");
                    return;
                }
                if(AppUtils.isEmpty(logoUrl)){
                    ToastUtil.show(KmUpdataFixActivity.this,"请上传仪表盘公里数照片");
                    return;
                }
                fixKmData();
            }
        });
    }
    /**
     * Sticky EventBus subscriber on the main thread: once delivered, the last posted car-number
     * event replaces the plate text, and a null event is ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GetCarNoBeanEvent event){
        if(event!=null){
            tv_carnum.setText(event.getCarNo());
        }
    }

    /**
     * Back first closes an open selection popup and consumes the key; only when no popup is
     * showing does back fall through to the default behavior.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (schedualSelectPop!=null&& popSchedualSelect !=null&&popSchedualSelect.isShowing()) {
                schedualSelectPop.dismissPop();
                popSchedualSelect = null;
                schedualSelectPop = null;
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Input guard that restores the previous text s and moves the cursor to its end when
     * editString is rejected. Any leading "0" or "." is rejected outright, so "0.5" reverts. With
     * one dot, "12.345" splits into "12" and "345" and is rejected for more than two decimals,
     * while "12." splits into a single part and is accepted. Two or more dots, as in "1.2.3", are
     * rejected.
     */
    protected void dealZtNumHasError(String editString, EditText mEt, String s, String first0ErrorTip) {
        if (editString.startsWith(".") || editString.startsWith("0")) {
            mEt.setText(s);
            showToast(first0ErrorTip);
            mEt.setSelection(mEt.getText().toString().length());
            return;
        }
        if (editString.contains(".")) {
            int count = AppUtils.countStr(editString, ".");
            if (count == 1) {
                if (editString.startsWith(".")) {
                    mEt.setText(s);
                    showToast(first0ErrorTip);
                    mEt.setSelection(mEt.getText().toString().length());
                }else{
                    String[] split = editString.split("\\.");
                    if(split.length==2){
                        if(split[1].length()>2){
                            mEt.setText(s);
                            showToast("最多输入两位有效小数");
                            mEt.setSelection(mEt.getText().toString().length());
                        }
                    }
                }
            } else if (count >=2) {
                mEt.setText(s);
                showToast(first0ErrorTip);
                mEt.setSelection(mEt.getText().toString().length());
            }
        } else {
            if (editString.startsWith("0")) {
                if(editString.length()==2&&Integer.parseInt(editString)==0){
                    mEt.setText(s);
                    showToast(first0ErrorTip);
                    mEt.setSelection(mEt.getText().toString().length());
                }

            }
        }
    }

    /**
     * Exceptions from the toast helper are caught and ignored so a display failure cannot
     * interrupt input handling.
     */
    private void showToast(String showText){
        try {
            ToastMake.showShortToastCenter(showText,KmUpdataFixActivity.this);
        } catch (Exception e) {

        }
    }

    /**
     * Repeats the form filling done in onCreate for another record and swaps the capture button
     * for the photo and delete views, but leaves the bean field unchanged, so fixKmData still
     * targets the record from the intent.
     */
    public void showFixData(DistenceUpListBean.DataBean.RowsBean bean){
        driverName = bean.driverName;
        driverPhone = bean.mobile;
        driverId = bean.driverId;
        tv_driver_name.setText(driverName+"（"+ AppUtils.dealMobileHide(driverPhone)+"）");
        tv_carnum.setText(bean.carNo);
        tv_km.setText(bean.mileage);
        logoUrl = bean.dashboardImg;
        Glide.with(this).load(logoUrl).into(img_show_pic);
        img_show_pic.setVisibility(View.VISIBLE);
        img_take_pic.setVisibility(View.GONE);
        img_delect.setVisibility(View.VISIBLE);
    }
    /**
     * Returns at once if a popup is already showing, so repeated taps cannot stack windows. The
     * helper receives the list before showPop is called, and only the driver callback changes
     * state: it replaces all three driver fields and the label.
     */
    private void showSelectPop(int i, List<DriverDropBean.DataDTO> dataList) {
        if(schedualSelectPop!=null&&popSchedualSelect!=null&&popSchedualSelect.isShowing()) return;
        schedualSelectPop = new SchedualSelectPop(this);
        schedualSelectPop.saveDriverList(dataList);
        popSchedualSelect = schedualSelectPop.showPop(i, new SchedualSelectPop.ClickCallback() {
            @Override
            public void selectDriverName(String driver_name, String mobile, String driverId,boolean clearData) {
                driverName = driver_name;
                driverPhone = mobile;
                KmUpdataFixActivity.this.driverId = driverId;
                tv_driver_name.setText(driver_name+"（"+AppUtils.dealMobileHide(mobile)+"）");
            }

            @Override
            public void selectCarNum(String carNum, boolean clearData) {

            }

            @Override
            public void selectCompanyName(String comanyName, String companyId, boolean clearData) {

            }

            @Override
            public void selectSchedualName(String schedualName, String schedualId,boolean clearData) {

            }
        });
    }
    /**
     * Rotates the photo by the degree PhotoUtils reads from the file and saves the result under a
     * new path; if any step throws, the original path is used unchanged. The file is then
     * compressed and posted as a multipart upload.
     */
    private void UploadPic(String imgPath) {
        try {
            int orientation = PhotoUtils.readPictureDegree(imgPath);
            Bitmap bt = BitmapFactory.decodeFile(imgPath);//读取图片
            bt = PhotoUtils.rotaingImageView(orientation, bt);
            imgPath = PhotoUtils.saveBitmapToFile(this,bt, PhotoUtils.getNetTimeC()); //保存图片至本地路径
        } catch (Exception e) {
        }
        // The size argument 1900L goes straight to ImageUtil.compressImage.
        File imgFile = ImageUtil.compressImage(imgPath, 1900L,this);
        PostRequest request = PHttp.post(this)
                .server("")
                .api(new AppReleaseUploadApi().setImage(imgFile));
        // The wait dialog is shown from onProgress and dismissed in onEnd, so it closes whether
        // the upload succeeds or fails.
        request.request(new OnUpdateListener<HttpData<ImageUploadBean>>() {
            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onEnd(Call call) {
                WaitDialog.dismiss();
            }

            @Override
            public void onSucceed(HttpData<ImageUploadBean> result) {
                // Success needs a non-null result, ret equal to 0 and a data payload; an empty
                // returned URL is still treated as an error and leaves logoUrl empty.
                if (result != null && result.getRet() == 0 && result.getData() != null) {
                    toast("上传成功");
                    WaitDialog.dismiss();
                    logoUrl = result.getData().url;
                    if (!TextUtils.isEmpty(logoUrl)) {
                        img_take_pic.setVisibility(View.GONE);
                        img_show_pic.setVisibility(View.VISIBLE);
                        img_delect.setVisibility(View.VISIBLE);
                        GlideUtil.getInstance().getImage(logoUrl, img_show_pic);
                    } else {
                        toast("图片请求错误");
                    }
                } else {
                    // The server message is shown when a result exists, otherwise a generic upload
                    // failure text.
                    toast(result != null ? result.getMsg() : "上传失败");
                }
            }

            @Override
            public void onFail(Exception e) {
                toast("上传失败");
            }

            @Override
            public void onProgress(int progress) {
                WaitDialog.show("正在上传...");
            }
        });

    }

    /**
     * Loads the driver list and opens the selection popup in driver-name mode only when code is
     * "0" and data is present. Otherwise it toasts the server message or, if that is missing, a
     * generic server error.
     */
    public void driverDropdownData() {
        GetRequest getRequest = PHttp.get(this)
                .api(new DriverDropApi("","1","10"));
        getRequest.request(new OnHttpListener<DriverDropBean>() {
            @Override
            public void onSucceed(DriverDropBean result) {
                if (result==null || !result.code.equals("0")||result.data==null) {
                    String msg = "服务器异常";
                    if (result!=null && !AppUtils.isEmpty(result.message)) {
                        msg = result.message;
                    }
                    ToastUtil.show(KmUpdataFixActivity.this, msg);

                } else {
                    showSelectPop(SchedualSelectPop.DRIVER_NAME_TYPE, result.data);
                }
            }

            @Override
            public void onFail(Exception e) {
                String msg = "服务器异常";
                ToastUtil.show(KmUpdataFixActivity.this, msg);
            }
        });

    }

    /**
     * Sends a PUT to the record's id with a JSON body of driverId, trimmed plate, trimmed mileage
     * and logoUrl. Code "0" toasts success and finishes the activity, which returns control to the
     * screen that opened it.
     */
    private void fixKmData() {
        PutRequest request = PHttp.put(this)
                .server("")
                .api(new FixKmApi(bean.id))
                .json(AddKmApi.getApiJson(driverId, tv_carnum.getText().toString().trim(), tv_km.getText().toString().trim(), logoUrl));
        request.request(new OnHttpListener<AddKmApi.AddKmBean>() {
            @Override
            public void onSucceed(AddKmApi.AddKmBean result) {
                // A null result or any code other than "0" counts as failure; the server message
                // is shown when present, otherwise a generic error.
                if (result==null || !result.code.equals("0")) {
                    String msg = "服务器异常";
                    if (result != null && !AppUtils.isEmpty(result.message)) {
                        msg = result.message;
                    }
                    ToastUtil.show(KmUpdataFixActivity.this, msg);

                } else {
                    ToastUtil.show(KmUpdataFixActivity.this, "修改成功");
                    finish();
                }
            }

            @Override
            public void onFail(Exception e) {
                String msg = "服务器异常";
                ToastUtil.show(KmUpdataFixActivity.this, msg);
            }
        });
    }
}
