/*
 * Lets a driver report a vehicle's odometer reading: the form takes a driver, a plate number, a
 * kilometre value and a dashboard photo. When the view is built it fills the driver and plate from
 * the driver-info request, and the plate is also replaced by a sticky event from the plate picker.
 * The photo is rotated, compressed and uploaded first, and its returned URL is kept in logoUrl.
 * Submit checks each field and then posts them all; on success it resets the form, which triggers
 * a new driver-info request.
 */
package com.weltevia.driver.code.ui.distenceup;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.kongzue.dialogx.dialogs.PopTip;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.ph.http.PConfig;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.ph.http.listener.OnUpdateListener;
import com.ph.http.request.GetRequest;
import com.ph.http.request.PostRequest;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.bean.DistenceUpListBean;
import com.weltevia.driver.code.bean.DriverDropBean;
import com.weltevia.driver.code.bean.ImageUploadBean;
import com.weltevia.driver.code.bean.UserLoginBean;
import com.weltevia.driver.code.bean.event.GetCarNoBeanEvent;
import com.weltevia.driver.code.ui.SelectCarNoActivity;
import com.weltevia.driver.code.ui.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.GlideUtil;
import com.weltevia.driver.code.utils.HttpHeaderUtils;
import com.weltevia.driver.code.utils.ImageUtil;
import com.weltevia.driver.code.utils.PhotoUtils;
import com.weltevia.driver.code.view.CustomRoundAngleImageView;
import com.weltevia.driver.code.view.SchedualSelectPop;
import com.weltevia.driver.code.view.schedualtimepick.TimePickUtils;
import com.weltevia.driver.httputils.model.HttpData;
import com.weltevia.driver.httputils.request.AddKmApi;
import com.weltevia.driver.httputils.request.AppReleaseUploadApi;
import com.weltevia.driver.httputils.request.DriverInfoApi;
import com.weltevia.driver.httputils.request.schedual.DriverDropApi;

import java.io.File;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DistenceUpFragment extends BaseFragment {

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
     * URL of the uploaded dashboard photo. It is set by a successful upload or by showFixData and
     * reset to empty by delete or clearData; submit refuses while it is empty.
     */
    private String logoUrl = "";

    /**
     * The popup helper and the window it returns are kept together: showSelectPop fills both, and
     * onKeyDown checks both and then nulls them.
     */
    private SchedualSelectPop schedualSelectPop;
    private PopupWindow popSchedualSelect;
    private String driverName = ""; // 选择的司机姓名
    private String driverPhone = ""; // 选择的司机电话
    private String driverId = ""; // 选择的司机id


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both headers go onto the shared PConfig instance, so they are in place before any
        // request this fragment starts from onCreateView.
        PConfig.getInstance()
                .addHeader(HttpHeaderUtils.getHeaderKeyValue(true, 0), HttpHeaderUtils.getHeaderKeyValue(false, 0));
        PConfig.getInstance()
                .addHeader(HttpHeaderUtils.getHeaderKeyValue(true, 1), HttpHeaderUtils.getHeaderKeyValue(false, 1));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_distence_up, container, false);
        tv_km = view.findViewById(R.id.tv_km);
        tv_carnum = view.findViewById(R.id.tv_carnum);
        img_show_pic = view.findViewById(R.id.img_show_pic);
        img_take_pic = view.findViewById(R.id.img_take_pic);
        img_delect = view.findViewById(R.id.img_delect);
        tv_submit = view.findViewById(R.id.tv_submit);
        ll_carnum = view.findViewById(R.id.ll_carnum);
        ll_driver_name = view.findViewById(R.id.ll_driver_name);
        tv_driver_name = view.findViewById(R.id.tv_driver_name);
        img_delect_km = view.findViewById(R.id.img_delect_km);
        tv_date = view.findViewById(R.id.tv_date);
        // The date label only shows today's date; it is not part of the submitted data.
        tv_date.setText(TimePickUtils.getTimeToday_());
        initClick();

        // Fills driver name, phone, id and possibly the plate from the server, so a driver who
        // picks nothing can still submit.
        getDriverInfo(); // 获取当前司机信息

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here stops plate events from reaching views that have been torn down.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 选择车牌号
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GetCarNoBeanEvent event) {
        // Being sticky, the last plate chosen in SelectCarNoActivity is delivered even if it was
        // posted while this fragment was not registered.
        if (event != null) {
            tv_carnum.setText(event.getCarNo());
        }
    }

    /**
     * Returns true only when the driver popup was showing and has been closed, so the caller can
     * treat the back key as handled; otherwise returns false and the popup state is left as it is.
     */
    public boolean onKeyDown() {
        if (schedualSelectPop != null) {
            if (popSchedualSelect != null) {
                if (popSchedualSelect.isShowing()) {
                    schedualSelectPop.dismissPop();
                    // Clearing both references lets showSelectPop build a fresh popup next time
                    // instead of returning early.
                    popSchedualSelect = null;
                    schedualSelectPop = null;
                    return true;
                }
            }
        }
        return false;
    }


    public static DistenceUpFragment newInstance() {
        DistenceUpFragment fragment = new DistenceUpFragment();
        return fragment;
    }

    private void initClick() {
        // 选择司机电话
        ll_driver_name.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                AppUtils.hideKeyboard(tv_km);
                // The list is fetched again on every tap, so the popup always shows the server's
                // current drivers.
                driverDropdownData(); // 获取当前车辆绑定的司机
            }
        });
        tv_km.addTextChangedListener(new TextWatcher() {
            // Holds the text as it was before the current edit, so dealZtNumHasError can put it
            // back when the new text is rejected.
            private String leftTex = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                leftTex = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A rejected edit calls setText, which runs this watcher again with the restored
                // text before the checks below finish.
                dealZtNumHasError(s.toString(), tv_km, leftTex, "请填写正确的公里数！");
                // The hint fires when the text reaches exactly six characters, e.g. after typing
                // "123456"; it does not block further input by itself.
                if (tv_km.getText().toString().length() == 6) {
                    ToastUtil.show(getActivity(), "公里数最多输入999999");
                }
                // The clear button is shown only while the trimmed field has content.
                img_delect_km.setVisibility(tv_km.getText().toString().trim().length() > 0 ? View.VISIBLE : View.GONE);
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
        // 上传照片
        img_take_pic.setOnClickListener(v -> {
            AppUtils.hideKeyboard(tv_km);
            // All three permissions must be granted ("all" true) before the camera or gallery is
            // opened; a partial grant only shows a toast.
            XXPermissions.with(getActivity())
                    // 申请摄像头权限
                    .permission(Manifest.permission.CAMERA)
                    // 申请读取图片权限
                    .permission(Manifest.permission.READ_MEDIA_IMAGES)
                    // 申请读取视频权限
                    .permission(Manifest.permission.READ_MEDIA_VIDEO)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (all) {
                                ((DistenceUpActivity) requireActivity()).getCamera(path -> {
                                    if (!TextUtils.isEmpty(path)) {
                                        UploadPic(path);
                                    } else {
                                        toast("相册错误");
                                    }
                                });
                            } else {
                                toast("拍照权限未正常授予");
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            if (never) {
                                toast("被永久拒绝授权，请手动授予权限");
                                // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                XXPermissions.startPermissionActivity(DistenceUpFragment.this.getContext(), permissions);
                            } else {
                                toast("获取权限失败");
                            }
                        }
                    });
            // This explanation is issued right after the request starts, not after its result, so
            // it shows alongside the system prompt.
            AppUtils.permissApplyToast((AppCompatActivity) getActivity(), "照片上传需要访问文件权限去支持本地图片获取，同时需要相机权限去拍照获取图片", Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        });
        // 删除照片
        img_delect.setOnClickListener(v -> {
            AppUtils.hideKeyboard(tv_km);
            img_take_pic.setVisibility(View.VISIBLE);
            img_show_pic.setVisibility(View.GONE);
            img_delect.setVisibility(View.GONE);
            // Clearing the URL is what makes submit reject the form until a new photo is uploaded;
            // the image itself stays in the hidden view.
            logoUrl = "";
        });
        // 选择车牌号
        ll_carnum.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                AppUtils.hideKeyboard(tv_km);
                Intent mIntent = new Intent();
                mIntent.setClass(getActivity(), SelectCarNoActivity.class);
                // The current plate is passed so the picker can show it; the picked plate comes
                // back through onMessageEvent, not through an activity result.
                mIntent.putExtra("needshowdefault", false);
                mIntent.putExtra("carNo", tv_carnum.getText().toString().trim());
                startActivity(mIntent);
            }
        });
        tv_submit.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Fields are checked in a fixed order (driver, plate, kilometres, photo) and only
                // the first missing one is reported, e.g. an empty plate with no photo shows only
                // the plate message.
                if (!AppUtils.isEmpty(driverName) && !AppUtils.isEmpty(driverPhone) && !AppUtils.isEmpty(driverId)) {
                    if (!AppUtils.isEmpty(tv_carnum.getText().toString().trim())) {
                        if (!AppUtils.isEmpty(tv_km.getText().toString().trim())) {
                            if (!AppUtils.isEmpty(logoUrl)) {
                                AddKm();
                            } else {
                                ToastUtil.show(getActivity(), "请上传仪表盘照片");
                            }
                        } else {
                            ToastUtil.show(getActivity(), "请输入公里数");
                        }
                    } else {
                        ToastUtil.show(getActivity(), "请选择车牌号");
                    }
                } else {
                    ToastUtil.show(getActivity(), "请选择司机姓名");
                }

            }
        });
    }

    /**
     * 清空所有 Data
     */
    private void clearData() {
        driverName = "";
        driverPhone = "";
        driverId = ""; // 选择的司机id
        tv_driver_name.setText("");
        tv_carnum.setText("");
        // The driver fields cleared above are filled again asynchronously by this request, so
        // after a report the same driver stays selected once it returns.
        getDriverInfo();
        tv_km.setText("");
        logoUrl = ""; // 仪表盘照片
        img_show_pic.setImageDrawable(null);
        img_show_pic.setVisibility(View.GONE);
        img_take_pic.setVisibility(View.VISIBLE);
        img_delect.setVisibility(View.GONE);
    }

    /**
     * 处理公里数输入时的错误，输入不合法时恢复为修改前的内容
     */
    protected void dealZtNumHasError(String content, EditText editText, String leftText, String showMessage) {
        // Any text starting with "." or "0" is rejected at once, e.g. ".5" or "05" reverts to the
        // previous text and the cursor is moved to its end.
        if (content.startsWith(".") || content.startsWith("0")) {
            editText.setText(leftText);
            showToast(showMessage);
            editText.setSelection(editText.getText().toString().length());
            return;
        }
        if (content.contains(".")) {
            // The number of dots decides the branch: "12.34" has one dot and is kept, while
            // "1.2.3" has two and is reverted.
            int count = AppUtils.countStr(content, ".");
            if (count == 1) {//如果一个.的状态下，一位小数
                if (content.startsWith(".")) {
                    editText.setText(leftText);
                    showToast(showMessage);
                    editText.setSelection(editText.getText().toString().length());
                    return;
                } else {
                    String[] strs = content.split("\\.");
                    // With one dot the part after it may have at most two digits: "12.345" splits
                    // into "12" and "345", three digits, so the text reverts to "12.34".
                    if (strs.length == 2 && strs[1].length() > 2) {
                        editText.setText(leftText);
                        showToast("最多输入两位有效小数！");
                        editText.setSelection(editText.getText().toString().length());
                        return;
                    }
                }
            } else if (count >= 2) {
                editText.setText(leftText);
                showToast(showMessage);
                editText.setSelection(editText.getText().toString().length());
                return;
            }
        } else {
            //判断第一个等于0
            if (content.startsWith("0") && content.length() == 2) {
                if (Integer.parseInt(content) == 0) {
                    editText.setText(leftText);
                    showToast(showMessage);
                    editText.setSelection(editText.getText().toString().length());
                    return;
                }
            }
        }
    }

    private void showToast(String msg) {
        // Any exception from the toast call is swallowed, so a failed toast never interrupts the
        // input check.
        try {
            ToastUtil.show(getActivity(), msg);
        } catch (Exception e) {
        }

    }

    final void toast(CharSequence text) {
        // The popup tip keeps its icon colours rather than tinting them for light or dark mode.
        PopTip.show(text).setAutoTintIconInLightOrDarkMode(false);
    }

    /**
     * 待提交，修改
     * 填充数据
     */
    public void showFixData(DistenceUpListBean.DataBean.RowsBean bean) {
        // Loads a saved, not yet submitted record into the form so it can be edited and sent
        // again; the photo URL is reused without uploading it again.
        driverName = bean.driverName;
        driverPhone = bean.mobile;
        driverId = bean.driverId;// 选择的司机id
        // This label uses full-width brackets, while the popup and driver-info paths use ASCII
        // ones.
        tv_driver_name.setText(driverName + "（" + driverPhone + "）");
        tv_carnum.setText(bean.carNo);
        tv_km.setText(bean.mileage);

        logoUrl = bean.dashboardImg; // 仪表盘照片

        Glide.with(getActivity()).load(logoUrl).into(img_show_pic);
        AppUtils.actShowImg(img_show_pic, logoUrl, getActivity());
        img_show_pic.setVisibility(View.VISIBLE);
        img_take_pic.setVisibility(View.GONE);
        img_delect.setVisibility(View.VISIBLE);
    }

    /**
     * 司机选择弹窗
     */
    private void showSelectPop(int index, List<DriverDropBean.DataDTO> dataList) {
        // Returns early when a popup is already showing, so repeated taps never stack popups.
        if (schedualSelectPop != null) {
            if (popSchedualSelect != null) {
                if (popSchedualSelect.isShowing()) {
                    return;
                }
            }
        }
        schedualSelectPop = new SchedualSelectPop(getActivity());
        // The list is stored before showPop is called, which suggests showPop reads the drivers
        // from it; index 2 is the value driverDropdownData passes.
        schedualSelectPop.saveDriverList(dataList);
        popSchedualSelect = schedualSelectPop.showPop(index, new SchedualSelectPop.ClickCallback() {
            @Override
            public void selectCompanyName(String companyName, String companyId, boolean isShow) {

            }

            @Override
            public void selectSchedualName(String schedualName, String schedualId, boolean isShow) {

            }

            @Override
            public void selectCarNum(String carNum, boolean isShow) {

            }

            // Only the driver callback acts here; it overwrites all three driver fields, so a
            // driver picked from the list replaces the one from driverInfo.
            @Override
            public void selectDriverName(String driverName, String driverPhone, String driverId, boolean isShow) {
                DistenceUpFragment.this.driverName = driverName;
                DistenceUpFragment.this.driverPhone = driverPhone;
                DistenceUpFragment.this.driverId = driverId;
                tv_driver_name.setText(driverName + "(" + driverPhone + ")");
            }
        });
    }


    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        // The null check keeps this callable before onCreateView has bound the views.
        if (tv_km != null) {
            AppUtils.hideKeyboard(tv_km);
        }
    }

    /**
     * 上传图片
     */
    final void UploadPic(String path) {
        try {
            //获得照片的信息（旋转度）
            int degree = PhotoUtils.readPictureDegree(path);
            //将拍摄的照片旋转相应的度数
            Bitmap bitmap_post = BitmapFactory.decodeFile(path);
            Bitmap bitmap = PhotoUtils.rotaingImageView(degree, bitmap_post);

            // 保存旋转后的图片
            path = PhotoUtils.saveBitmapToFile(getActivity(), bitmap, PhotoUtils.getNetTimeC());
        } catch (Exception e) {
        }
        // The image is compressed with a limit of 1900 before upload, and the compressed file is
        // what is sent.
        File renewFile = ImageUtil.compressImage(path, 1900L, getActivity());
        ((PostRequest) PHttp.post(this)
                .server("")
                .api(new AppReleaseUploadApi()
                        .setImage(renewFile))).request(new OnUpdateListener<HttpData<ImageUploadBean>>() {
            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onSucceed(HttpData<ImageUploadBean> result) {
                // Success needs ret 0 and a data body; otherwise the server's message is shown, or
                // "上传失败" when the result is null.
                if (result != null && result.getRet() == 0 && result.getData() != null) {
                    ToastUtil.show(getActivity(), "上传成功");
                    WaitDialog.dismiss();
                    logoUrl = result.getData().url;
                    AppUtils.actShowImg(img_show_pic, logoUrl, getActivity());
                    // An empty URL in a successful reply leaves the take-photo button in place and
                    // logoUrl empty, so submit still demands a photo.
                    if (!TextUtils.isEmpty((logoUrl))) {
                        img_take_pic.setVisibility(View.GONE);
                        img_show_pic.setVisibility(View.VISIBLE);
                        img_delect.setVisibility(View.VISIBLE);
                        GlideUtil.getInstance().getImage(logoUrl, img_show_pic);
                    } else {
                        ToastUtil.show(getActivity(), "图片请求错误");
                    }
                } else {
                    ToastUtil.show(getActivity(), result != null ? result.getMsg() : "上传失败");
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtil.show(getActivity(), "上传失败");
            }

            @Override
            public void onEnd(Call call) {
                // The wait dialog is closed on every outcome here, including failure, even though
                // onProgress may have reopened it many times.
                WaitDialog.dismiss();
            }

            @Override
            public void onProgress(int progress) {
                // The wait dialog is shown from progress callbacks, so it appears once bytes start
                // to move rather than when the request starts.
                WaitDialog.show("正在上传...");
            }
        });
    }

    /**
     * 获取当前车辆绑定的司机
     */
    public void driverDropdownData() {
        ((GetRequest) PHttp.get(this)
                .api(new DriverDropApi("", "1", "10"))
        )
                .request(new OnHttpListener<DriverDropBean>() {

                    @Override
                    public void onSucceed(DriverDropBean result) {
                        // The code must equal "0" and data must be present before the popup opens;
                        // a null result goes to the toast branch first, so code is never read on
                        // null.
                        if (result != null && result.code.equals("0") && result.data != null) {
                            showSelectPop(2, result.data);
                        } else {
                            // Falls back to a generic network message when the reply is null or
                            // carries no message.
                            ToastUtil.show(getActivity(), result == null || AppUtils.isEmpty(result.message) ?
                                    "网络错误" : result.message);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(getActivity(), "服务器异常");
                    }
                });

    }

    /**
     * 获取司机信息
     */
    public void getDriverInfo() {
        ((GetRequest) PHttp.get(this)
                .server("")
                .api(new DriverInfoApi())
        ).request(new OnHttpListener<UserLoginBean>() {
            @Override
            public void onSucceed(UserLoginBean result) {
                // On code "0" with null data nothing changes, so any previously chosen driver is
                // kept.
                if (result != null && result.code.equals("0")) {
                    if (result.data != null) {
                        UserLoginBean.DataDTO dto = result.data;
                        driverName = dto.name;
                        driverPhone = dto.mobile;
                        // The numeric id is stored as text because AddKm sends driverId as a
                        // string.
                        driverId = String.valueOf(dto.id);// 选择的司机id
                        tv_driver_name.setText(driverName + "(" + driverPhone + ")");
                        // The plate is overwritten only when the profile has one, so a plate
                        // chosen earlier stays when the profile has none.
                        if (!AppUtils.isEmpty(dto.carNo)) {
                            tv_carnum.setText(dto.carNo);
                        }
                    }
                } else {
                    ToastUtil.show(getActivity(), result == null || AppUtils.isEmpty(result.message) ?
                            "网络错误" : result.message);
                }
            }

            @Override
            public void onFail(Exception e) {

            }
        });
    }

    private void AddKm() {
        // The dialog is opened before posting, and both onSucceed and onFail close it.
        WaitDialog.show("上报中");
        ((PostRequest) PHttp.post(this)
                .server("")
                .api(new AddKmApi())
                .json(AddKmApi.getApiJson(
                        driverId, // 选择的执勤司机id
                        tv_carnum.getText().toString().trim(),
                        tv_km.getText().toString().trim(),
                        logoUrl
                ))
        ).request(new OnHttpListener<AddKmApi.AddKmBean>() {
            @Override
            public void onSucceed(AddKmApi.AddKmBean result) {
                WaitDialog.dismiss();
                // Only code "0" counts as success; the form is then cleared and the hosting
                // DistenceUpActivity is asked to change its home index.
                if (result != null && result.code.equals("0")) {
                    ToastUtil.show(getActivity(), "上报成功");
                    clearData();
                    ((DistenceUpActivity) getActivity()).changeHomeIndex();
                } else {
                    ToastUtil.show(getActivity(), result == null || AppUtils.isEmpty(result.message) ?
                            "网络错误" : result.message);
                }
            }

            @Override
            public void onFail(Exception e) {
                WaitDialog.dismiss();
                ToastUtil.show(getActivity(), "服务器异常");
            }
        });
    }


}
