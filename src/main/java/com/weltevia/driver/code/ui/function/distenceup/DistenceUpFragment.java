/*
 * Collects a mileage report made of driver, car plate, kilometre reading and a dashboard photo,
 * and posts it to the server. onCreate adds two request headers to the shared PConfig, and
 * onCreateView binds the views, wires the listeners and loads the signed-in driver to prefill the
 * form. The driver can be replaced from a server-fed popup, and the plate arrives from
 * SelectCarNoActivity as a sticky GetCarNoBeanEvent. The photo goes through permission, camera,
 * rotation, compression and upload, and only the returned URL is kept in logoUrl. Submit checks
 * all four values, sends them, then clears the form and calls back into the host, which must be a
 * DistenceUpActivity.
 */
package com.weltevia.driver.code.ui.function.distenceup;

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
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.bean.DistenceUpListBean;
import com.weltevia.driver.code.bean.DriverDropBean;
import com.weltevia.driver.code.bean.ImageUploadBean;
import com.weltevia.driver.code.bean.UserLoginBean;
import com.weltevia.driver.code.bean.event.GetCarNoBeanEvent;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.oldfunction.selectcar.SelectCarNoActivity;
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

    /**
     * Mileage input; its TextWatcher validates every change, including text set from code.
     */
    private EditText tv_km;
    private TextView tv_carnum;
    private CustomRoundAngleImageView img_show_pic;
    private AppCompatImageView img_take_pic;
    private AppCompatImageView img_delect;
    private AppCompatTextView tv_submit,tv_driver_name;
    private LinearLayout ll_carnum;
    private LinearLayout ll_driver_name;
    private AppCompatTextView tv_date;
    /**
     * URL of the uploaded dashboard photo; empty means no photo and blocks submit. It is set by
     * upload or by showFixData.
     */
    private String logoUrl = "";
    private ImageView img_delect_km;
    /**
     * driverName, driverPhone and driverId are filled together by getDriverInfo, the driver popup
     * or showFixData, and submit needs all three. Only driverId is sent to the server.
     */
    private String driverName = "";
    private String driverPhone = "";
    private String driverId = "";
    /**
     * Both popup references are non-null while a driver popup exists; onKeyDown and showSelectPop
     * test both before acting.
     */
    private SchedualSelectPop schedualSelectPop;
    private PopupWindow popSchedualSelect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each header constant is read twice, with true and then false, to build one entry on the
        // global PConfig. The entry then applies to later PHttp calls, including getDriverInfo
        // from onCreateView.
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_METADATA),
                HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_METADATA));
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_S_TOKEN),
                HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_S_TOKEN));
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
        // Display only: AddKm does not send the date.
        tv_date.setText(TimePickUtils.getTimeToday_());
        // getDriverInfo runs after every view is bound, because its response writes to
        // tv_driver_name and tv_carnum.
        initClick();
        getDriverInfo();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky delivery lets a plate posted before this fragment subscribes still reach it, and MAIN
     * keeps the TextView write on the UI thread. Submit reads this text as the plate.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GetCarNoBeanEvent msg) {
        if (msg != null) {
            tv_carnum.setText(msg.getCarNo());
        }
    }

    /**
     * Returns true only when an open driver popup was closed, so the caller can treat the key as
     * handled. Dropping both references makes the next showSelectPop build a new popup. A popup
     * that exists but is hidden gives false.
     */
    public boolean onKeyDown() {
        if (schedualSelectPop != null && popSchedualSelect != null) {
            if (popSchedualSelect.isShowing()) {
                schedualSelectPop.dismissPop();
                popSchedualSelect = null;
                schedualSelectPop = null;
                return true;
            }
        }
        return false;
    }

    public static DistenceUpFragment newInstance() {
        return new DistenceUpFragment();
    }

    private void initClick() {
        ll_driver_name.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                AppUtils.hideKeyboard(tv_km);
                driverDropdownData();
            }
        });

        tv_km.addTextChangedListener(new TextWatcher() {

            // Text before each edit, kept so the validator can put it back when the new text is
            // rejected.
            private String leftTex = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                leftTex = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Hands the new text, the previous text, two messages and 999999 to the shared
                // validator. The messages state the limits: at most 999999.9 and one decimal
                // place.
                AppUtils.dealZtNumHasError(getActivity(),
                        s.toString(),
                        tv_km,
                        leftTex,
                        "公里数最多输入999999.9",
                        "公里数最多输入1位小数",
                        999999);
                // Reads tv_km again rather than s, because the validator may have just replaced
                // the text.
                img_delect_km.setVisibility(AppUtils.isEmpty(tv_km.getText().toString().trim()) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        /**
         * 删除公里数
         */
        img_delect_km.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Clearing fires the TextWatcher, which also hides this delete icon.
                tv_km.setText("");
            }
        });

        /**
         * 拍照
         */
        img_take_pic.setOnClickListener(v -> {
            AppUtils.hideKeyboard(tv_km);
            // The camera opens only when `all` is true, meaning every requested permission was
            // granted. The path comes back through the host's getCamera, and an empty path gives
            // an error tip instead of an upload.
            XXPermissions.with(getActivity())
                    // 申请相机权限
                    .permission("android.permission.CAMERA")
                    .permission("android.permission.READ_MEDIA_IMAGES")
                    .permission("android.permission.READ_MEDIA_VIDEO")
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // Closes the tip popup opened by permissApplyToast below, on both
                            // outcomes.
                            AppUtils.dissMissPermissTipPop(true);
                            if (all) {
                                ((DistenceUpActivity) requireActivity()).getCamera(s -> {
                                    if (!TextUtils.isEmpty(s)) {
                                        //上传照片
                                        UploadPic(s);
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
                            AppUtils.dissMissPermissTipPop(false);
                            // `never` marks a permanent denial, which the system dialog can no
                            // longer change, so the app's permission settings page is opened
                            // instead.
                            if (never) {
                                toast("被永久拒绝授权，请手动授予权限");
                                // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                XXPermissions.startPermissionActivity(getContext(), permissions);
                            } else {
                                toast("获取权限失败");
                            }
                        }
                    });
            // Runs right after request(...) returns, while the result is still pending. Both
            // callbacks dismiss this tip through dissMissPermissTipPop.
            AppUtils.permissApplyToast((AppCompatActivity) getActivity(),
                    "照片上传需要访问文件权限去支持本地图片获取，同时需要相机权限去拍照获取图片",
                    "android.permission.CAMERA",
                    "android.permission.READ_MEDIA_IMAGES",
                    "android.permission.READ_MEDIA_VIDEO");
        });

        /**
         * 删除照片
         */
        img_delect.setOnClickListener(v -> {
            // Resets only local state. Emptying logoUrl makes submit ask for a photo again, and
            // unlike clearData the drawable itself stays set.
            AppUtils.hideKeyboard(tv_km);
            img_take_pic.setVisibility(View.VISIBLE);
            img_show_pic.setVisibility(View.GONE);
            img_delect.setVisibility(View.GONE);
            logoUrl = "";
        });

        /**
         * 选择车辆
         */
        ll_carnum.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                AppUtils.hideKeyboard(tv_km);
                // Opened with startActivity, not for a result: the chosen plate returns through
                // onMessageEvent. The current plate is passed along as carNo.
                Intent intent = new Intent();
                intent.setClass(getActivity(), SelectCarNoActivity.class);
                intent.putExtra("needshowdefault", false);
                intent.putExtra("carNo", tv_carnum.getText().toString().trim());
                startActivity(intent);
            }
        });

        /**
         * 上行公里数提交
         */
        tv_submit.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Checks run in order driver, plate, mileage, photo. The first gap shows its toast
                // and stops, so AddKm only runs with all four filled.
                if (AppUtils.isEmpty(driverName)
                        || AppUtils.isEmpty(driverPhone)
                        || AppUtils.isEmpty(driverId)) {
                    ToastUtil.show(getActivity(), "请选择司机姓名");
                    return;
                }

                if (AppUtils.isEmpty(tv_carnum.getText().toString().trim())) {
                    ToastUtil.show(getActivity(), "请选择车牌号");
                    return;
                }
                if (AppUtils.isEmpty(tv_km.getText().toString().trim())) {
                    ToastUtil.show(getActivity(), "请输入公里数");
                    return;
                }
                if (AppUtils.isEmpty(logoUrl)) {
                    ToastUtil.show(getActivity(), "请上传仪表盘公里数照片");
                    return;
                }
                AddKm();
            }
        });
    }

    /**
     * 提交后清除数据
     */
    private void clearData() {
        // Empties the driver fields, then getDriverInfo refills them and the plate asynchronously.
        // The form therefore goes back to the signed-in driver, not to blank. Setting tv_km to ""
        // also runs the TextWatcher.
        driverName = "";
        driverPhone = "";
        driverId = "";
        tv_driver_name.setText("");
        tv_carnum.setText("");
        getDriverInfo();
        tv_km.setText("");
        logoUrl = "";
        img_show_pic.setImageDrawable(null);
        img_show_pic.setVisibility(View.GONE);
        img_take_pic.setVisibility(View.VISIBLE);
        img_delect.setVisibility(View.GONE);
    }

    /**
     * Rejects a value by restoring lastLeftText, showing a toast and moving the cursor to the end.
     * It rejects text starting with "." or "0", text with two or more dots, and text with more
     * than two digits after the dot, which gets its own message. Example: "12.345" splits into
     * ["12","345"], and three digits is over two, so it reverts.
     */
    protected void dealZtNumHasError(String tempEdText,
                                     EditText ed,
                                     String lastLeftText,
                                     String msg) {
        if (tempEdText.startsWith(".") || tempEdText.startsWith("0")) {//不允许以"."或"0"开头
            ed.setText(lastLeftText);
            showToast(msg);
            ed.setSelection(ed.getText().toString().length());
        } else {
            if (tempEdText.contains(".")) {
                // Counts the dots in the text.
                int dotCount = AppUtils.countStr(tempEdText, ".");
                if (dotCount == 1) {
                    if (tempEdText.startsWith(".")) {
                        ed.setText(lastLeftText);
                        showToast(msg);
                        ed.setSelection(ed.getText().toString().length());
                    } else {
                        String[] tempArrays = tempEdText.split("\\.");
                        // "12." splits into just ["12"], because split drops trailing empty parts,
                        // so a typed decimal point is accepted.
                        if (tempArrays.length == 2)
                            if (tempArrays[1].length() > 2) {
                                ed.setText(lastLeftText);
                                showToast("最多输入两位有效小数");
                                ed.setSelection(ed.getText().toString().length());
                            }
                    }

                } else if (dotCount >= 2) {
                    ed.setText(lastLeftText);
                    showToast(msg);
                    ed.setSelection(ed.getText().toString().length());
                }
            } else if (tempEdText.startsWith("0")) {
                if (tempEdText.length() == 2 && Integer.parseInt(tempEdText) == 0) {
                    ed.setText(lastLeftText);
                    showToast(msg);
                    ed.setSelection(ed.getText().toString().length());
                }
            }
        }
    }

    /**
     * Any exception thrown while showing the toast is dropped, so the text reset before it still
     * stands.
     */
    private void showToast(String msg) {
        try {
            ToastUtil.show(getActivity(), msg);
        } catch (Exception e) {
        }
    }

    /**
     * A DialogX tip, used by the permission and camera callbacks, where the other paths use
     * ToastUtil.
     */
    private void toast(CharSequence text) {
        PopTip.show(text).setAutoTintIconInLightOrDarkMode(false);
    }

    /**
     * Fills the form from an existing row. Taking the row's image URL into logoUrl lets submit
     * pass the photo check without a new upload. Setting tv_km runs the TextWatcher, so the row's
     * mileage is validated like typed input.
     */
    public void showFixData(DistenceUpListBean.DataBean.RowsBean rowsBean) {
        driverName = rowsBean.driverName;
        driverPhone = rowsBean.mobile;
        driverId = rowsBean.driverId;
        tv_driver_name.setText(driverName+"（" + driverPhone + "）");
        tv_carnum.setText(rowsBean.carNo);
        tv_km.setText(rowsBean.mileage);
        logoUrl = rowsBean.dashboardImg;
        //显示照片
        Glide.with(getActivity()).load(logoUrl).into(img_show_pic);
        AppUtils.actShowImg(img_show_pic, logoUrl, getActivity());
        img_show_pic.setVisibility(View.VISIBLE);
        img_take_pic.setVisibility(View.GONE);
        img_delect.setVisibility(View.VISIBLE);
    }

    /**
     * 司机下拉
     *
     * @param position
     * @param list
     */
    private void showSelectPop(int position, List<DriverDropBean.DataDTO> list) {
        // Returns while a popup is already showing, so repeated taps do not stack popups.
        // Otherwise a new SchedualSelectPop is built with the fetched list.
        if (schedualSelectPop != null && popSchedualSelect != null) {
            if (popSchedualSelect.isShowing()) {
                return;
            }
        }
        schedualSelectPop = new SchedualSelectPop(getActivity());
        schedualSelectPop.saveDriverList(list);
        popSchedualSelect = schedualSelectPop.showPop(position,
                new SchedualSelectPop.ClickCallback() {
                    @Override
                    public void selectSchedualName(String galleryStationId, String galleryStationType, boolean haveGal) {

                    }

                    @Override
                    public void selectCompanyName(String dropDownTab, String timeRange, boolean haveTime) {

                    }

                    @Override
                    public void selectCarNum(String dropDownTab, boolean hasCar) {

                    }

                    @Override
                    public void selectDriverName(String dropDownTab, String mobile, String driverId, boolean hasDriver) {
                        // Of the four callbacks only the driver one acts here. It sets the three
                        // fields that submit checks, and the label uses ASCII brackets, unlike
                        // showFixData.
                        DistenceUpFragment.this.driverName = dropDownTab;
                        DistenceUpFragment.this.driverPhone = mobile;
                        DistenceUpFragment.this.driverId = driverId;
                        tv_driver_name.setText(dropDownTab + "(" + mobile + ")");
                    }
                });
    }

    /**
     * tv_km is null until onCreateView has run, hence the check.
     */
    public void hideKeyboard() {
        if (tv_km != null) {
            AppUtils.hideKeyboard(tv_km);
        }
    }




    //------------------------------------------------图片上传-----------------------------------------------------------------
    private void UploadPic(String filePath) {
        // Starts as the original path. If reading the rotation, decoding, rotating or saving
        // throws, the error is dropped and the unrotated original is compressed and sent instead.
        String realFilePath = filePath;
        try {
            int degree = PhotoUtils.readPictureDegree(filePath);
            Bitmap bitmap = PhotoUtils.rotaingImageView(degree, BitmapFactory.decodeFile(filePath));
            realFilePath = PhotoUtils.saveBitmapToFile(getActivity(), bitmap, PhotoUtils.getNetTimeC());
        } catch (Exception ex) {

        }
        File bitmapFile =  ImageUtil.compressImage(realFilePath,1900L,getActivity());
        PHttp.post(this)
                .server("")
                .api(new AppReleaseUploadApi().setImage(bitmapFile))
                .request(new OnUpdateListener<HttpData<ImageUploadBean>>() {

                    @Override
                    public void onProgress(int progress) {
                        // The wait dialog is shown from progress callbacks. onEnd closes it too,
                        // which covers failures and non-zero results.
                        WaitDialog.show("正在上传...");
                    }

                    @Override
                    public void onSucceed(HttpData<ImageUploadBean> result) {
                        // Success needs ret 0 and non-null data. logoUrl takes data.url even when
                        // empty; an empty URL leaves the take-photo button showing and keeps
                        // submit blocked.
                        if (result != null && result.getRet() == 0 && result.getData() != null) {
                            ToastUtil.show(getActivity(), "上传成功");
                            WaitDialog.dismiss();
                            logoUrl = result.getData().url;
                            AppUtils.actShowImg(img_show_pic, logoUrl, getActivity());
                            if (!TextUtils.isEmpty(logoUrl)) {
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
                        WaitDialog.dismiss();
                    }

                    @Override
                    public void onStart(Call call) {

                    }

                });
    }

    //------------------------------------------------------------显示司机姓名下拉---------------------------------------------------------------------
    public void driverDropdownData() {
        // Success needs code "0" and a non-null list, which opens the driver popup. Otherwise the
        // server message is shown, or a fallback when it is empty.
        PHttp.get(this)
                .api(new DriverDropApi("", "1", "10"))
                .request(new OnHttpListener<DriverDropBean>() {

                    @Override
                    public void onSucceed(DriverDropBean result) {
                        if (result != null && result.code.equals("0") && result.data != null) {
                            showSelectPop(SchedualSelectPop.DRIVER_NAME_TYPE,result.data);
                        } else {
                            ToastUtil.show(getActivity(), result != null && !AppUtils.isEmpty(result.message) ? result.message : "网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(getActivity(), "服务器异常");
                    }
                });
    }

    //---------------------------------------------获取司机信息--------------------------------------------------------------
    public void getDriverInfo() {
        // On code "0" with data, all three driver fields and the label are set, with the numeric
        // id turned into a String. The plate is overwritten only when the server returns one.
        // onFail does nothing, leaving the fields as they were, which is empty after clearData.
        PHttp.get(this)
                .server("")
                .api(new DriverInfoApi())
                .request(new OnHttpListener<UserLoginBean>() {

                    @Override
                    public void onSucceed(UserLoginBean result) {
                        if (result != null && result.code.equals("0")) {
                            if (result.data != null) {
                                DistenceUpFragment.this.driverName = result.data.name;
                                DistenceUpFragment.this.driverPhone = result.data.mobile;
                                DistenceUpFragment.this.driverId = String.valueOf(result.data.id);
                                tv_driver_name.setText(DistenceUpFragment.this.driverName + "(" + DistenceUpFragment.this.driverPhone + ")");
                                if (!AppUtils.isEmpty(result.data.carNo)) {
                                    tv_carnum.setText(result.data.carNo);
                                }
                            }
                        } else {
                            ToastUtil.show(getActivity(), result != null && !AppUtils.isEmpty(result.message) ? result.message : "网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    //---------------------------------------------公里数添加--------------------------------------------------------------

    /**
     * 公里数上传
     */
    private void AddKm() {
        // The JSON body carries driverId, the trimmed plate, the trimmed mileage text and logoUrl.
        // On code "0" the form is cleared and the host's changeHomeIndex runs, which needs a
        // DistenceUpActivity host. Both callbacks close the wait dialog.
        WaitDialog.show("上报中");
        PHttp.post(this)
                .server("")
                .api(new AddKmApi())
                .json(AddKmApi.getApiJson(
                        driverId,
                        tv_carnum.getText().toString().trim(),
                        tv_km.getText().toString().trim(),
                        logoUrl))
                .request(new OnHttpListener<AddKmApi.AddKmBean>() {

                    @Override
                    public void onSucceed(AddKmApi.AddKmBean result) {
                        WaitDialog.dismiss();
                        if (result != null && result.code.equals("0")) {
                            ToastUtil.show(getActivity(), "上报成功");
                            clearData();
                            ((DistenceUpActivity) getActivity()).changeHomeIndex();
                        } else {
                            ToastUtil.show(getActivity(), result != null && !AppUtils.isEmpty(result.message) ? result.message : "网络错误");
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
