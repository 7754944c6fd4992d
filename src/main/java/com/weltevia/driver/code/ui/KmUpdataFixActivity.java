/*
 * Shows one previously reported odometer entry (date, driver, car number, mileage and dashboard
 * photo) and, when the launching intent allows it, lets the user correct it and send the
 * correction to the server. onCreate fills the fields and the shared state (driver name, phone and
 * id, photo URL) from the serialized row bean; initClick then wires editing, which is installed
 * only when editing is allowed. A new photo goes through rotation, compression and upload, and the
 * returned URL replaces logoUrl. Submitting checks that every field is filled and then sends a PUT
 * keyed by the bean's id, closing the screen on success.
 */
package com.weltevia.driver.code.ui;

import android.Manifest;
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
import com.weltevia.driver.code.bean.ImageUploadBean;
import com.weltevia.driver.code.bean.event.GetCarNoBeanEvent;
import com.weltevia.driver.code.ui.gpsmodel.utils.AppUtils;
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

/**
 * 公里数上报详情
 */
public class KmUpdataFixActivity extends SystemCameraActivity {
    private TextView tv_title;
    private EditText tv_km;
    private TextView tv_carnum;
    private AppCompatImageView img_delect;
    private AppCompatImageView img_take_pic;
    private CustomRoundAngleImageView img_show_pic;
    private AppCompatTextView tv_submit;
    private AppCompatTextView tv_date;
    private LinearLayout ll_carnum;
    private LinearLayout ll_driver_name;
    private AppCompatTextView tv_driver_name;
    private ImageView img_delect_km;

    /**
     * Empty means no dashboard photo is attached; the delete button resets it to empty and submit
     * refuses to send until an upload sets it again.
     */
    private String logoUrl = "";//公里数上传图片之后的URL
    private String driverName = "";//司机姓名  司机姓名（手机号）
    private String driverPhone = "";//司机电话
    private String driverId = "";//司机id
    private PopupWindow popSchedualSelect;
    private SchedualSelectPop schedualSelectPop;

    /**
     * Read once from the intent; when false, initClick is never called, so no edit or submit
     * listener exists.
     */
    private boolean canFix = false;//是否可以修改
    /**
     * The row being shown; its id is the key of the PUT in fixKmData, so it must stay set for the
     * life of the screen.
     */
    private DistenceUpListBean.DataBean.RowsBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_km_updata_fix);
        // The starting intent must carry extras with "canFix" and a serializable "bean"; without
        // the bean, the setText calls below fail on null.
        canFix = getIntent().getExtras().getBoolean("canFix");
        bean = (DistenceUpListBean.DataBean.RowsBean) getIntent().getExtras().getSerializable("bean");

        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("上报详情");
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

        tv_date.setText(bean.reportingDate);
        driverName = bean.driverName;
        driverPhone = bean.mobile;
        driverId = bean.driverId;
        tv_driver_name.setText(driverName + "(" + driverPhone + ")");
        tv_carnum.setText(bean.carNo);
        tv_km.setText(bean.mileage);
        logoUrl = bean.dashboardImg;
        // The photo starts out as the stored dashboard image, so the take-photo button is hidden
        // and the delete button shown, as they would be after an upload.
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

        // Attaches the image preview behaviour to the current URL; a later upload changes logoUrl
        // but does not call this again.
        AppUtils.actShowImg(img_show_pic, logoUrl, this);

        // Read-only mode hides delete and submit and locks the mileage field, leaving only the
        // back button active.
        if (!canFix) {
            //不能修改数据
            img_delect.setVisibility(View.GONE);
            tv_submit.setVisibility(View.GONE);
            tv_km.setEnabled(false);
            tv_km.setFocusable(false);
        } else {
            //上报数据可以清空修改（比如拍错了照片，输错了数据之类的）
            initClick();
        }
    }

    private void initClick() {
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

        // Validates each keystroke against the text before it; leftTex holds that earlier text so
        // dealZtNumHasError can roll back to it.
        tv_km.addTextChangedListener(new TextWatcher() {
            private String leftTex = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                leftTex = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any rollback calls setText inside this callback, which fires the watcher again
                // with the restored text; that text already passed, so the second pass changes
                // nothing.
                dealZtNumHasError(s.toString(), tv_km, leftTex, "请填写正确的公里数！");
                // Warns when the text reaches exactly six characters; "12.34" has five and shows
                // nothing, "123456" shows the warning.
                if (tv_km.getText().toString().length() == 6) {
                    //公里数最多输入999999
                    ToastUtil.show(KmUpdataFixActivity.this, "公里数最多输入999999");
                }
                // The clear-mileage icon is visible only while the trimmed field is non-empty.
                if (tv_km.getText().toString().trim().length() > 0) {
                    img_delect_km.setVisibility(View.VISIBLE);
                } else {
                    img_delect_km.setVisibility(View.GONE);
                }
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

        img_take_pic.setOnClickListener(view -> {
            AppUtils.hideKeyboard(tv_km);
            // Camera and media-read permissions are requested together, and the photo flow starts
            // only if all of them are granted.
            XXPermissions.with(KmUpdataFixActivity.this)
                    .permission(Manifest.permission.CAMERA)
                    .permission(Manifest.permission.READ_MEDIA_IMAGES)
                    .permission(Manifest.permission.READ_MEDIA_VIDEO)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (all) {
                                // getCamera hands back a local file path; an empty path counts as
                                // an error and nothing is uploaded.
                                getCamera(pathString -> {
                                    if (!TextUtils.isEmpty(pathString)) {
                                        UploadPic(pathString);
                                    } else
                                        toast("相册错误");
                                });
                            } else {
                                toast("拍照权限未正常授予");
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                            if (doNotAskAgain) {
                                toast("被永久拒绝授权，请手动授予权限");
                                // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                XXPermissions.startPermissionActivity(KmUpdataFixActivity.this, permissions);
                            } else {
                                toast("获取权限失败");
                            }
                        }
                    });
            // Shows the explanation of why the permissions are needed, right after the request has
            // started.
            AppUtils.permissApplyToast(this, "照片上传需要访问文件权限去支持本地图片获取，同时需要相机权限去拍照获取图片", Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        });

        img_delect.setOnClickListener(view -> {
            AppUtils.hideKeyboard(tv_km);
            img_take_pic.setVisibility(View.VISIBLE);
            img_show_pic.setVisibility(View.GONE);
            img_delect.setVisibility(View.GONE);
            // Clearing the URL here is what makes submit ask for a new photo; the old server image
            // is not sent.
            logoUrl = "";
        });

        tv_submit.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Checks run in a fixed order (driver, car number, mileage, photo) and stop at the
                // first missing item, so only one toast appears per tap.
                if (AppUtils.isEmpty(driverName) || AppUtils.isEmpty(driverPhone) || AppUtils.isEmpty(driverId)) {
                    ToastUtil.show(KmUpdataFixActivity.this, "请选择司机姓名");
                    return;
                }
                if (AppUtils.isEmpty(tv_carnum.getText().toString().trim())) {
                    ToastUtil.show(KmUpdataFixActivity.this, "请选择车牌号");
                    return;
                }
                if (AppUtils.isEmpty(tv_km.getText().toString().trim())) {
                    ToastUtil.show(KmUpdataFixActivity.this, "请输入公里数");
                    return;
                }
                if (AppUtils.isEmpty(logoUrl)) {
                    ToastUtil.show(KmUpdataFixActivity.this, "请上传仪表盘照片");
                    return;
                }
                fixKmData();
            }
        });
    }


    /*选择车牌号之后的修改*/
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GetCarNoBeanEvent event) {
        if (event != null) {
            tv_carnum.setText(event.getCarNo());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the selection popup if it is showing, dropping both references so a
        // new one can be built, and consumes the key; otherwise the default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (schedualSelectPop != null && popSchedualSelect != null && popSchedualSelect.isShowing()) {
                schedualSelectPop.dismissPop();
                popSchedualSelect = null;
                schedualSelectPop = null;
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Rolls the field back to temp when the new text is not a positive number with at most two
     * decimals. Examples: "0" typed into an empty field is reset to "", "12.345" typed after
     * "12.34" splits into "12" and "345", whose three decimals restore "12.34", and "1.2." has two
     * dots and is reset to temp.
     */
    protected void dealZtNumHasError(String str, final EditText editText, String temp, String errToast) {
        /**
         * 该方法主要判断 最前面不能为0 ，最多只能2位小数，否则就回滚提示
         */

        if (str.startsWith(".") || str.startsWith("0")) {
            // A leading "." or "0" is rejected first; if temp also starts that way, the field is
            // emptied rather than restored, and the method returns, so later branches never see
            // such text.
            editText.setText(temp.startsWith(".") || temp.startsWith("0") ? "" : temp);
            showToast(errToast);
            // setText moves the cursor to the start, so each rollback puts it back at the end.
            editText.setSelection(editText.getText().toString().length());
            return;
        }

        if (str.contains(".")) {
            //只有一个小数点
            int i = AppUtils.countStr(str, ".");
            if (i == 1) {
                if (str.startsWith(".")) {
                    editText.setText(temp);
                    showToast(errToast);
                    editText.setSelection(editText.getText().toString().length());
                } else {
                    String[] temps = str.split("\\.");
                    // A trailing dot such as "12." splits into a single part, so it is allowed
                    // while the user is still typing decimals.
                    if (temps.length == 2) {
                        if (temps[1].length() > 2) {
                            editText.setText(temp);
                            showToast("最多输入两位有效小数！");
                            editText.setSelection(editText.getText().toString().length());
                        }
                    }
                }
            } else if (i >= 2) {
                editText.setText(temp);
                showToast(errToast);
                editText.setSelection(editText.getText().toString().length());
            }
        } else {
            if (str.startsWith("0")) {
                //第一个是0的情况
                if (str.length() == 2) {
                    //第二位输入0的情况
                    boolean isZero = Integer.parseInt(str) == 0;
                    if (isZero) {
                        //不允许第二位输入0
                        editText.setText(temp);
                        showToast(errToast);
                        editText.setSelection(editText.getText().toString().length());
                    }
                }
            }
        }
    }


    /**
     * Exceptions from showing the centred toast are caught and dropped, so validation never fails
     * because of the toast.
     */
    private void showToast(String str) {
        try {
            ToastMake.showShortToastCenter(str, this);
        } catch (Exception e) {

        }
    }

    final void toast(String msg) {
        ToastUtil.show(this, msg);
    }

    /**
     * 展示要修改的数据
     */
    public void showFixData(DistenceUpListBean.DataBean.RowsBean dataBean) {
        driverName = dataBean.driverName;
        driverPhone = dataBean.mobile;
        driverId = dataBean.driverId;
        tv_driver_name.setText(driverName + "（" + driverPhone + "）");
        tv_carnum.setText(dataBean.carNo);
        tv_km.setText(dataBean.mileage);
        logoUrl = dataBean.dashboardImg;
        Glide.with(this).load(logoUrl).into(img_show_pic);
        img_show_pic.setVisibility(View.VISIBLE);
        img_take_pic.setVisibility(View.GONE);
        img_delect.setVisibility(View.VISIBLE);
    }


    //展示选择弹窗
    private void showSelectPop(int type, List<DriverDropBean.DataDTO> driverList) {
        // If a popup is already showing, this call does nothing, which prevents stacked popups.
        if (schedualSelectPop != null && popSchedualSelect != null && popSchedualSelect.isShowing()) {
            return;
        }
        schedualSelectPop = new SchedualSelectPop(this);
        schedualSelectPop.saveDriverList(driverList);
        // Of the popup callbacks, only the driver choice changes state, replacing the driver name,
        // phone and id that submit checks.
        popSchedualSelect = schedualSelectPop.showPop(type, new SchedualSelectPop.ClickCallback() {
            @Override
            public void selectCarNum(String carNum, boolean isXian) {

            }

            @Override
            public void selectDriverName(String driverName, String phone, String driverId, boolean isXian) {
                //操作弹窗返回的司机姓名
                KmUpdataFixActivity.this.driverName = driverName;
                KmUpdataFixActivity.this.driverPhone = phone;
                KmUpdataFixActivity.this.driverId = driverId;
                tv_driver_name.setText(driverName + "（" + phone + "）");
            }

            @Override
            public void selectCompanyName(String name, String companyId, boolean isXian) {

            }

            @Override
            public void selectSchedualName(String name, String scheduleId, boolean isXian) {
            }
        });
    }

    final void UploadPic(String path) {//上传图片
        try {
            // Rotates the picture by the angle PhotoUtils reads from the file and saves the
            // result; if any step throws, the original path is uploaded unrotated.
            path = PhotoUtils.saveBitmapToFile(this, PhotoUtils.rotaingImageView(PhotoUtils.readPictureDegree(path), BitmapFactory.decodeFile(path)), PhotoUtils.getNetTimeC());
        } catch (Exception e) {

        }

        // Compresses the image with a limit of 1900 before it is uploaded as the request file.
        File file = ImageUtil.compressImage(path, 1900L, this);//照片压缩
        PostRequest post = PHttp.post(this).server("").api(
                new AppReleaseUploadApi().setImage(file));
        post.request(new OnUpdateListener<HttpData<ImageUploadBean>>() {
            @Override
            public void onStart(Call call) {
            }

            @Override
            public void onSucceed(HttpData<ImageUploadBean> data) {
                // The upload succeeds only when ret is 0 and data is present; the returned URL
                // then replaces logoUrl and the preview.
                if (data != null && data.getRet() == 0 && data.getData() != null) {
                    toast("上传成功");
                    WaitDialog.dismiss();
                    logoUrl = data.getData().url;
                    // An empty URL in a successful response keeps the old layout and leaves
                    // logoUrl empty, so submit will still ask for a photo.
                    if (!TextUtils.isEmpty(logoUrl)) {
                        img_take_pic.setVisibility(View.GONE);
                        img_show_pic.setVisibility(View.VISIBLE);
                        img_delect.setVisibility(View.VISIBLE);
                        GlideUtil.getInstance().getImage(logoUrl, img_show_pic);
                    } else {
                        toast("图片请求错误");
                    }
                } else {
                    toast(data != null ? data.getMsg() : "上传失败");
                }
            }

            @Override
            public void onFail(Exception e) {
                toast("上传失败");
            }

            @Override
            public void onProgress(int progress) {
                // The wait dialog is shown on every progress callback, and onEnd dismisses it
                // whether the upload succeeded or failed.
                WaitDialog.show("正在上传...");
            }

            @Override
            public void onEnd(Call call) {
                WaitDialog.dismiss();
            }
        });
    }


    /*********************************************对接接口******************************************************/

    /**
     * 司机姓名下拉数据
     */
    public void driverDropdownData() {
        // Fetches the driver list with fixed arguments and, on success, opens the selection popup
        // with type 2.
        GetRequest getRequest = PHttp.get(this).api(new DriverDropApi("", "1", "10"));
        getRequest.request(new OnHttpListener<DriverDropBean>() {
            @Override
            public void onSucceed(DriverDropBean data) {
                // Success requires the code string "0" and a non-null list; otherwise the server's
                // message is shown, or a generic server error when it has none.
                if (data != null && data.code.equals("0") && data.data != null) {
                    showSelectPop(2, data.data);
                } else {
                    ToastUtil.show(KmUpdataFixActivity.this, data != null && !AppUtils.isEmpty(data.message) ? data.message : "服务器异常");
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtil.show(KmUpdataFixActivity.this, "服务器异常");
            }
        });
    }


    /**
     * 修改公里数上报数据
     */
    private void fixKmData() {
        // Builds the PUT body with the same AddKmApi JSON builder used for new entries, taking the
        // driver id, the trimmed car number and mileage, and the current photo URL.
        PutRequest put = PHttp.put(this).server("")
                .api(new FixKmApi(bean.id))
                .json(AddKmApi.getApiJson(driverId, tv_carnum.getText().toString().trim(), tv_km.getText().toString().trim(), logoUrl));
        put.request(new OnHttpListener<AddKmApi.AddKmBean>() {
            @Override
            public void onSucceed(AddKmApi.AddKmBean data) {
                // Only code "0" counts as saved; the screen then closes, and any other reply keeps
                // it open with the server's message.
                if (data != null && data.code.equals("0")) {
                    ToastUtil.show(KmUpdataFixActivity.this, "修改成功");
                    finish();
                } else {
                    ToastUtil.show(KmUpdataFixActivity.this, data != null && !AppUtils.isEmpty(data.message) ? data.message : "服务器异常");
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtil.show(KmUpdataFixActivity.this, "服务器异常");
            }
        });
    }

}
