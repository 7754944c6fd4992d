/*
 * Collects a vehicle violation report in a form and posts it to the server. When the view is
 * created, getDriverInfo(true) loads the signed-in driver's name, phone, id and plate. The user
 * can then change the driver from a dropdown pop, the plate through a sticky event, and the time
 * through a picker. Photos are uploaded one at a time; their returned URLs are kept in hashMapImg
 * and drawn by initGroupView. Submitting validates the fields, calls getDriverInfo(false) to get
 * the enterprise id, and only then lets submitViolationData send the JSON body. A successful
 * submit clears the form, reloads the driver and calls the host's changeHomeIndex.
 */
package com.weltevia.driver.code.ui.function.violation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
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
import com.weltevia.driver.code.bean.DriverDropBean;
import com.weltevia.driver.code.bean.ImageUploadBean;
import com.weltevia.driver.code.bean.PictureBean;
import com.weltevia.driver.code.bean.UserLoginBean;
import com.weltevia.driver.code.bean.event.GetCarNoBeanEvent;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.oldfunction.selectcar.SelectCarNoActivity;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.HttpHeaderUtils;
import com.weltevia.driver.code.utils.ImageUtil;
import com.weltevia.driver.code.utils.MyTextWatcher;
import com.weltevia.driver.code.utils.PhotoUtils;
import com.weltevia.driver.code.view.CustomRoundAngleImageView;
import com.weltevia.driver.code.view.ImgPicUpPop;
import com.weltevia.driver.code.view.PicGroupLayoutGroup;
import com.weltevia.driver.code.view.PictureBrowsing;
import com.weltevia.driver.code.view.SchedualSelectPop;
import com.weltevia.driver.httputils.CarViolationUpApi;
import com.weltevia.driver.httputils.model.HttpData;
import com.weltevia.driver.httputils.request.AppReleaseUploadApi;
import com.weltevia.driver.httputils.request.DriverInfoApi;
import com.weltevia.driver.httputils.request.schedual.DriverDropApi;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The host must be CarViolationActivity, because getActivity() is cast to it for the keyboard
 * patch, the camera and album helpers and changeHomeIndex; any other host throws
 * ClassCastException at those casts.
 */
public class CarViolationUpFragment extends BaseFragment {

    /**
     * Runs the deferred scroll posts from scrollviewMove; onDestroy clears it and sets it to null.
     */
    private Handler handler = new Handler();
    private TextView tv_driver_name, tv_carnum, tv_submit, tv_start_time, tv_car_bad_num;
    private LinearLayout ll_driver_name, ll_carnum, ll_start_time;
    private AppCompatEditText et_address, et_content, et_plus_value, et_main_teach, et_tem, et_num, et_money, et_company;
    private ImageView img_delect_num, img_delect_address, img_delect_tem, img_delect_main_teach,
            img_delect_plus_value, img_delect_money, img_delect_company;
    private PicGroupLayoutGroup group_img;  //照片容器
    /**
     * Key and value are both the uploaded URL, so a repeated URL keeps a single entry in its first
     * position. Insertion order is the display order, the browsing index and the order of the
     * submitted pictures array.
     */
    private LinkedHashMap<String, String> hashMapImg = new LinkedHashMap<>();//图片集合
    private NestedScrollView scrollview;
    /**
     * Identify the driver the report is for. Submit refuses unless all three are non-empty, and
     * both getDriverInfo(true) and the driver pop overwrite them.
     */
    private String driverName = "", driverPhone = "", driverId = "";
    /**
     * The pop and the window it returns are tracked together; onKeyDown and showSelectPop treat
     * the pop as open only when both are set and the window is showing.
     */
    private SchedualSelectPop schedualSelectPop;
    private PopupWindow popSchedualSelect;

    public static CarViolationUpFragment newInstance() {
        return new CarViolationUpFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds header pairs HEAD_METADATA and HEAD_S_TOKEN to the shared PConfig before this
        // fragment issues any request.
        // The true call supplies the first argument of each pair and the false call the second.
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_METADATA),
                HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_METADATA));
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_S_TOKEN),
                HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_S_TOKEN));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_violation_up, container, false);
        tv_driver_name = view.findViewById(R.id.tv_driver_name);
        ll_driver_name = view.findViewById(R.id.ll_driver_name);
        ll_carnum = view.findViewById(R.id.ll_carnum);
        tv_carnum = view.findViewById(R.id.tv_carnum);
        tv_submit = view.findViewById(R.id.tv_submit);
        et_num = view.findViewById(R.id.et_num);
        tv_start_time = view.findViewById(R.id.tv_start_time);
        img_delect_num = view.findViewById(R.id.img_delect_num);
        ll_start_time = view.findViewById(R.id.ll_start_time);
        et_address = view.findViewById(R.id.et_address);
        img_delect_tem = view.findViewById(R.id.img_delect_tem);
        img_delect_main_teach = view.findViewById(R.id.img_delect_main_teach);
        img_delect_address = view.findViewById(R.id.img_delect_address);
        et_content = view.findViewById(R.id.et_content);
        et_plus_value = view.findViewById(R.id.et_plus_value);
        et_main_teach = view.findViewById(R.id.et_main_teach);
        tv_car_bad_num = view.findViewById(R.id.tv_car_bad_num);
        img_delect_plus_value = view.findViewById(R.id.img_delect_plus_value);
        et_tem = view.findViewById(R.id.et_tem);
        group_img = view.findViewById(R.id.group_img);
        scrollview = view.findViewById(R.id.scrollview);
        et_company = view.findViewById(R.id.et_company);
        et_money = view.findViewById(R.id.et_money);
        img_delect_money = view.findViewById(R.id.img_delect_money);
        img_delect_company = view.findViewById(R.id.img_delect_company);

        //设置软键盘弹出,tv_submit的处理
        ((CarViolationActivity) getActivity()).keyBoardPatch.keyBoardShowDeal(tv_submit,
                DensityUtils.dip2px(getActivity(), 44));
        //处理edittext内部滑动和ScrollView滑动冲突
        AppUtils.dealEdittextInnerScrollview(et_content);

        initClick();
        // With no photos yet, this draws only the add-photo slot, and needMove is false, so no
        // scroll is posted.
        initGroupView(false, false);
        // Loads the current driver as the default for the report; in this mode no wait dialog is
        // shown.
        getDriverInfo(true);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops onMessageEvent deliveries once the view, and the tv_carnum it writes to, is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Because the subscription is sticky, the latest GetCarNoBeanEvent is delivered as soon as
     * this subscriber is registered, even if it was posted earlier; MAIN mode runs the setText on
     * the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GetCarNoBeanEvent getCarNoBeanEvent) {
        if (getCarNoBeanEvent != null) {
            tv_carnum.setText(getCarNoBeanEvent.getCarNo());
        }
    }

    private void initClick() {
        // Each tap fetches the driver list again and then opens the selection pop; hideAllEdit
        // runs first so the keyboard is closed before the pop appears.
        ll_driver_name.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideAllEdit();
                driverDropdownData();
            }
        });
        ll_carnum.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideAllEdit();
                // The current plate is passed to the selector, but no result is read here; the
                // plate text only changes when a GetCarNoBeanEvent reaches onMessageEvent.
                Intent intent = new Intent();
                intent.setClass(getActivity(), SelectCarNoActivity.class);
                intent.putExtra("needshowdefault", false);
                intent.putExtra("carNo", tv_carnum.getText().toString().trim());
                startActivity(intent);
            }
        });
        // The limit passed here must stay equal to the warning threshold below. The toast fires
        // only when the length is exactly 18: typing the 18th character warns, while 17 characters
        // or a cleared field do not.
        AppUtils.limitCharaterEdViewContent(getActivity(), et_num, 18);
        et_num.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String mobile = et_num.getText().toString();
                // The clear icon is visible whenever the field holds any text and is hidden when
                // it is empty.
                img_delect_num.setVisibility(mobile.length() > 0 ? View.VISIBLE : View.GONE);
                if (mobile.length() == 18) {
                    ToastUtil.show(getActivity(), "驾驶证号码最多输入18个字");
                }
            }
        });
        // Clearing goes through setText, so the watcher above runs again and hides the icon.
        img_delect_num.setOnClickListener(v -> et_num.setText(""));
        ll_start_time.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideAllEdit();
                initCustomTimePicker();
            }
        });
        // Same limit-and-warn pattern as the number field, here with 30 characters for the place.
        AppUtils.limitCharaterEdViewContent(getActivity(), et_address, 30);
        et_address.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String innovateName = et_address.getText().toString();
                img_delect_address.setVisibility(innovateName.length() > 0 ? View.VISIBLE : View.GONE);
                if (innovateName.length() == 30) {
                    ToastUtil.show(getActivity(), "违章地点最多输入30个字");
                }
            }
        });
        img_delect_address.setOnClickListener(v -> et_address.setText(""));
        // Same pattern with a limit of 10; the toast fires at exactly 10 characters.
        AppUtils.limitCharaterEdViewContent(getActivity(), et_tem, 10);
        et_tem.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String reason = et_tem.getText().toString();
                img_delect_tem.setVisibility(reason.length() > 0 ? View.VISIBLE : View.GONE);
                if (reason.length() == 10) {
                    ToastUtil.show(getActivity(), "天气最多输入10个字");
                }
            }
        });
        img_delect_tem.setOnClickListener(v -> et_tem.setText(""));
        AppUtils.limitCharaterEdViewContent(getActivity(), et_main_teach, 30);
        et_main_teach.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String reason = et_main_teach.getText().toString();
                img_delect_main_teach.setVisibility(reason.length() > 0 ? View.VISIBLE : View.GONE);
                if (reason.length() == 30) {
                    ToastUtil.show(getActivity(), "重点教育最多输入30个字");
                }
            }
        });
        img_delect_main_teach.setOnClickListener(v -> et_main_teach.setText(""));
        // Limit 10, warned at exactly 10, like the weather field.
        AppUtils.limitCharaterEdViewContent(getActivity(), et_plus_value, 10);
        et_plus_value.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String reason = et_plus_value.getText().toString();
                img_delect_plus_value.setVisibility(reason.length() > 0 ? View.VISIBLE : View.GONE);
                if (reason.length() == 10) {
                    ToastUtil.show(getActivity(), "扣分情况最多输入10个字");
                }
            }
        });
        img_delect_plus_value.setOnClickListener(v -> et_plus_value.setText(""));
        // A raw TextWatcher is used here instead of MyTextWatcher because the amount rules need
        // the text from before the edit.
        et_money.addTextChangedListener(new TextWatcher() {
            private String leftTex = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Snapshot taken before every edit, so onTextChanged can hand both the old and the
                // new text to the money helper.
                leftTex = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Applies the amount rules with an upper bound of 99999 and messages naming the
                // limits 99999.9 and one decimal place. The clear icon is then set from the
                // field's text as it stands after the helper has run.
                AppUtils.dealZtMoneyOneHasError("请输入正确的罚款金额", getActivity(), s.toString(), et_money, leftTex,
                        "罚款金额最多输入99999.9", "罚款金额最多输入1位小数", 99999);
                img_delect_money.setVisibility(et_money.getText().toString().length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        img_delect_money.setOnClickListener(v -> et_money.setText(""));
        // Limit 20 for the collecting unit, warned at exactly 20.
        AppUtils.limitCharaterEdViewContent(getActivity(), et_company, 20);
        et_company.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String reason = et_company.getText().toString();
                img_delect_company.setVisibility(reason.length() > 0 ? View.VISIBLE : View.GONE);
                if (reason.length() == 20) {
                    ToastUtil.show(getActivity(), "采集单位最多输入20个字");
                }
            }
        });
        img_delect_company.setOnClickListener(v -> et_company.setText(""));
        AppUtils.limitCharaterEdViewContent(getActivity(), et_content, 200);
        et_content.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String reason = et_content.getText().toString();
                // The counter shows the live length against 200; for example, 57 characters reads
                // 57/200. Unlike the clear icons, it stays visible when the field is empty.
                tv_car_bad_num.setText(reason.length() + "/200");
                if (reason.length() == 200) {
                    ToastUtil.show(getActivity(), "违章行为最多输入200个字");
                }
            }
        });
        tv_submit.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideAllEdit();
                // Checks run in order and stop at the first failure, so at most one toast appears:
                // driver, then plate, then time, then amount. Place, weather, notes, company,
                // content and photos are not checked here.
                if (AppUtils.isEmpty(driverName) || AppUtils.isEmpty(driverPhone)
                        || AppUtils.isEmpty(driverId)) {
                    ToastUtil.show(getActivity(), "请选择司机姓名");
                } else if (AppUtils.isEmpty(tv_carnum.getText().toString().trim())) {
                    ToastUtil.show(getActivity(), "请选择车牌号");
                } else if (AppUtils.isEmpty(tv_start_time.getText().toString().trim())) {
                    ToastUtil.show(getActivity(), "请选择违章时间");
                } else if (et_money.getText().toString().trim().equals("0") || et_money.getText().toString().trim().endsWith(".")) {
                    ToastUtil.show(getActivity(), "请输入正确的罚款金额");
                } else {
                    // Submission does not start here. The driver info is fetched again with
                    // isShowContent false, so its enterprise id can be passed to
                    // submitViolationData.
                    getDriverInfo(false);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any queued scroll runnables so none of them touches the scroll view after
        // destruction; the null check covers a repeated call.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public void driverDropdownData() {
        // The three DriverDropApi arguments are fixed strings. A code of "0" with data opens the
        // driver pop; otherwise the server message, or a generic network error text when there is
        // none, is shown.
        PHttp.get(this)
                .api(new DriverDropApi("", "1", "10"))
                .request(new OnHttpListener<DriverDropBean>() {

                    @Override
                    public void onSucceed(DriverDropBean result) {
                        if (result != null && result.code.equals("0") && result.data != null) {
                            showSelectPop(SchedualSelectPop.DRIVER_NAME_TYPE, result.data);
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

    /**
     * Fixes the orientation of one picture, compresses it, uploads it and records the returned
     * URL.
     */
    private void UploadPic(String path) {
        try {
            // Rotates the bitmap by the picture's stored rotation and saves it as a new file. If
            // any step throws, path keeps the original file and the upload goes ahead with that
            // file.
            int digree = PhotoUtils.readPictureDegree(path);//获取图片旋转角度
            Bitmap bitmap = BitmapFactory.decodeFile(path);//通过路径获取bitmap
            bitmap = PhotoUtils.rotaingImageView(digree, bitmap);//调整旋转角度
            path = PhotoUtils.saveBitmapToFile(getActivity(), bitmap, PhotoUtils.getNetTimeC());
        } catch (Exception e) {

        }
        // Compression works on whichever path survived the step above.
        File file = ImageUtil.compressImage(path, 1900L, getContext());
        PHttp.post(this).server("")
                .api(new AppReleaseUploadApi()
                        .setImage(file))
                .request(new OnUpdateListener<HttpData<ImageUploadBean>>() {

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {
                        WaitDialog.dismiss();
                    }

                    @Override
                    public void onProgress(int totalSize) {
                        // The wait dialog is shown from the progress callback and closed in onEnd
                        // and again on success.
                        WaitDialog.show("正在上传...");

                    }

                    @Override
                    public void onSucceed(HttpData<ImageUploadBean> result) {
                        if (result != null && result.getRet() == 0 && result.getData() != null) {
                            ToastUtil.show(getActivity(), "上传成功");
                            WaitDialog.dismiss();
                            String netImgUrl = result.getData().url;
                            // Both key and value are the URL. Redrawing with true, true posts a
                            // scroll to the bottom, so the new thumbnail and the add slot come
                            // into view.
                            hashMapImg.put(netImgUrl, netImgUrl);
                            initGroupView(true, true);
                        } else {
                            ToastUtil.show(getActivity(), result != null ? result.getMsg() : "上传失败");
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(getActivity(), "上传失败");
                    }
                });

    }

    //提交违章
    private void submitViolationData(String departmentId) {
        // Copies the URLs in insertion order. With no photos the array is empty rather than null,
        // so Gson writes an empty list.
        String[] pictures = new String[hashMapImg.size()];
        if (hashMapImg.size() > 0) {
            int index = 0;
            for (String key : hashMapImg.keySet()) {
                pictures[index] = key;
                index++;
            }
        }
        // Arguments must follow the bean constructor's order: enterprise id, time, place, weather,
        // driver id, licence number, plate, key education, deduction, fine, collecting unit,
        // content, pictures.
        CarViolationUpApi.CarViolationUpBean carViolationUpBean =
                new CarViolationUpApi.CarViolationUpBean(departmentId, tv_start_time.getText().toString().trim(),
                        et_address.getText().toString().trim(), et_tem.getText().toString().trim(),
                        driverId, et_num.getText().toString().trim(), tv_carnum.getText().toString().trim(),
                        et_main_teach.getText().toString().trim(), et_plus_value.getText().toString().trim(),
                        et_money.getText().toString().trim(), et_company.getText().toString().trim(),
                        et_content.getText().toString().trim(), pictures);
        String json = new Gson().toJson(carViolationUpBean);
        PHttp.post(this)
                .server("")
                .api(new CarViolationUpApi())
                .json(json)
                .request(new OnHttpListener<CarViolationUpApi.ResponseUpBean>() {

                    @Override
                    public void onSucceed(CarViolationUpApi.ResponseUpBean data) {
                        // The dialog opened by getDriverInfo(false) stays up through this second
                        // request and is closed here on every outcome.
                        WaitDialog.dismiss();
                        if (data != null && data.code.equals("0")) {
                            ToastUtil.show(getActivity(), "提交成功");
                            // clearData resets the form and starts reloading the default driver
                            // before the host's changeHomeIndex runs.
                            clearData();
                            ((CarViolationActivity) getActivity()).changeHomeIndex();
                        } else {
                            ToastUtil.show(getActivity(), data != null && !AppUtils.isEmpty(data.message) ? data.message : "网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        WaitDialog.dismiss();
                        ToastUtil.show(getActivity(), "服务器异常");
                    }
                });
    }

    //获取司机信息
    private void getDriverInfo(boolean isShowContent) {
        // Two modes: true fills the driver fields without a dialog; false shows the submit wait
        // dialog and passes the enterprise id on to submitViolationData.
        if (!isShowContent) {
            WaitDialog.show("提交中");
        }
        PHttp.get(this)
                .server("")
                .api(new DriverInfoApi())
                .request(new OnHttpListener<UserLoginBean>() {

                    @Override
                    public void onSucceed(UserLoginBean data) {
                        // Both modes require code "0" and an enterprise. Without an enterprise,
                        // even the initial load shows the error pop instead of filling the fields.
                        if (data != null && data.code.equals("0")&&data.data.enterprise!=null) {
                            if (isShowContent) {
                                UserLoginBean.DataDTO dataDTO = data.data;
                                driverName = dataDTO.name;
                                driverPhone = dataDTO.mobile;
                                driverId = String.valueOf(dataDTO.id);
                                tv_driver_name.setText(driverName + "(" + driverPhone + ")");
                                // An empty carNo leaves the current plate in place, for instance
                                // one already set by onMessageEvent.
                                if (!AppUtils.isEmpty(dataDTO.carNo)) {
                                    tv_carnum.setText(dataDTO.carNo);
                                }
                            } else {
                                // The enterprise id becomes the departmentId argument of the
                                // report.
                                submitViolationData(String.valueOf(data.data.enterprise.id));
                            }
                        } else {
                            WaitDialog.dismiss();
                            PopTip.show(data != null && !AppUtils.isEmpty(data.message) ? data.message : "网络错误")
                                    .setAutoTintIconInLightOrDarkMode(false);
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        // A request failure only closes the dialog; no message is shown.
                        WaitDialog.dismiss();
                    }
                });
    }


    /**
     * Returns true when it closed an open selection pop, so the caller can treat the key as
     * handled; otherwise it returns false. Clearing both references lets showSelectPop build a
     * fresh pop next time.
     */
    public boolean onKeyDown() {
        if (schedualSelectPop != null && popSchedualSelect != null && popSchedualSelect.isShowing()) {
            schedualSelectPop.dismissPop();
            popSchedualSelect = null;
            schedualSelectPop = null;
            return true;
        }
        return false;
    }


    /**
     * Hides the keyboard for each edit field in turn, whichever field has focus.
     */
    public void hideAllEdit() {
        AppUtils.hideKeyboard(et_num);
        AppUtils.hideKeyboard(et_address);
        AppUtils.hideKeyboard(et_tem);
        AppUtils.hideKeyboard(et_main_teach);
        AppUtils.hideKeyboard(et_plus_value);
        AppUtils.hideKeyboard(et_money);
        AppUtils.hideKeyboard(et_company);
        AppUtils.hideKeyboard(et_content);
    }

    /**
     * Resets every field and the photo list after a successful submit.
     */
    private void clearData() {
        scrollview.scrollTo(0, 0);
        driverName = "";
        driverPhone = "";
        driverId = "";
        // The driver is cleared and then reloaded asynchronously; until that response arrives, a
        // submit would fail the driver check.
        tv_driver_name.setText("");
        getDriverInfo(true);
        // The plate is cleared after getDriverInfo(true) has started but before its response is
        // handled, so a non-empty carNo in that response still fills it.
        tv_carnum.setText("");
        et_num.setText("");
        tv_start_time.setText("");
        et_address.setText("");
        et_tem.setText("");
        et_main_teach.setText("");
        et_plus_value.setText("");
        et_money.setText("");
        et_company.setText("");
        et_content.setText("");
        hashMapImg.clear();
        // With the map now empty, this draws only the add slot and posts a scroll to the top.
        initGroupView(true, false);
    }

    private void showSelectPop(int checkPopType, List<DriverDropBean.DataDTO> list) {
        // Ignores a second request while a pop is already showing, for example when two dropdown
        // responses arrive close together.
        if (schedualSelectPop != null && popSchedualSelect != null && popSchedualSelect.isShowing()) {
            return;
        }
        schedualSelectPop = new SchedualSelectPop(getActivity());
        schedualSelectPop.saveDriverList(list);
        popSchedualSelect = schedualSelectPop.showPop(checkPopType, new SchedualSelectPop.ClickCallback() {
            @Override
            public void selectCarNum(String carNum, boolean show) {

            }

            @Override
            public void selectSchedualName(String carNo, String schedualTime, boolean show) {

            }

            @Override
            public void selectCompanyName(String companyName, String companyId, boolean show) {

            }

            // Only driver selection updates the form; the other callbacks of this pop do nothing
            // here.
            @Override
            public void selectDriverName(String driverName, String driverPhone, String driverId, boolean show) {
                CarViolationUpFragment.this.driverName = driverName;
                CarViolationUpFragment.this.driverPhone = driverPhone;
                CarViolationUpFragment.this.driverId = driverId;
                tv_driver_name.setText(driverName + "(" + driverPhone + ")");
            }
        });
    }


    private TimePickerView pvCustomTime;

    /**
     * A new picker is built on every tap, starting at the current moment.
     */
    private void initCustomTimePicker() {

        pvCustomTime = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String dealTime = AppUtils.getTimeSelectDay(date);
                // If the helper reports the date as outside the allowed window, this returns
                // early, leaving the picker open and the previous time unchanged.
                if (AppUtils.judgeIsOuterLeftTimeYMDHM(getActivity(), date, AppUtils.LIMIT_LEFT_AFTER_YEAR_ONE__CARVIOLATION_UP)) {
                    return;
                }
                tv_start_time.setText(dealTime);
                pvCustomTime.dismiss();
            }
        })
                .setBgColor(Color.WHITE)
                .setDate(Calendar.getInstance())
                .setLayoutRes(R.layout.pickerview_custom_time, v -> {
                    TextView tv_zone = v.findViewById(R.id.tv_zone);
                    if (tv_zone != null) {
                        // The zone view is shown only when a system navigation bar height greater
                        // than zero is reported.
                        tv_zone.setVisibility(AppUtils.getSysTemNaviHeight(getActivity()) > 0 ? View.VISIBLE : View.GONE);
                    }
                    TextView tvSubmit = v.findViewById(R.id.tv_finish);
                    TextView tvCancel = v.findViewById(R.id.tv_cancel);
                    // The custom layout's finish button calls returnData, which delivers the
                    // selected date to onTimeSelect above; cancel only closes the picker.
                    tvSubmit.setOnClickListener(v1 -> pvCustomTime.returnData());
                    tvCancel.setOnClickListener(v12 -> pvCustomTime.dismiss());
                })
                .setContentTextSize(18)
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(2.0f)
                .setTextXOffset(0, 0, 0, 0, 0, 0)
                .setTextColorCenter(Color.parseColor("#00C483"))
                .isCenterLabel(false)
                .setDividerColor(0xFF00C483)
                .build();
        pvCustomTime.show();
    }

    //照片容器控制
    private void initGroupView(boolean needMove, boolean moveBottom) {
        // Rebuilds the whole photo row from hashMapImg on every call; needMove and moveBottom are
        // passed on to scrollviewMove.
        if (group_img.getChildCount() > 0) {
            group_img.removeAllViews();
        }
        // Each tile takes half of the screen width minus 61dp. For example, on a 1080 px screen
        // where 61dp is 183 px, each tile is (1080 - 183) / 2 = 448 px wide, with a fixed height
        // of 73dp.
        int different = (AppUtils.getScreenWeight(getActivity()) - DensityUtils.dip2px(getActivity(), 61)) / 2;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(different, DensityUtils.dip2px(getActivity(), 73));
        // Counts each key's position, so tapping a thumbnail opens the browser at that same
        // picture.
        int index = -1;
        for (String key : hashMapImg.keySet()) {
            index++;
            View chatSingleChildView = LayoutInflater.from(getActivity()).inflate(R.layout.item_img, null, false);
            CustomRoundAngleImageView img_show_pic = chatSingleChildView.findViewById(R.id.img_show_pic);
            img_show_pic.setRound(8);
            Glide.with(getActivity().getApplicationContext()).load(key).into(img_show_pic);
            img_show_pic.setVisibility(View.VISIBLE);
            AppCompatImageView img_take_pic = chatSingleChildView.findViewById(R.id.img_take_pic);
            img_take_pic.setVisibility(View.GONE);
            AppCompatImageView img_delect = chatSingleChildView.findViewById(R.id.img_delect);
            img_delect.setVisibility(View.VISIBLE);
            img_delect.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // Deleting only removes the local entry and redraws without scrolling; nothing
                    // is sent to the server.
                    hashMapImg.remove(key);
                    initGroupView(false, false);
                }
            });
            int finalIndex = index;
            img_show_pic.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    List<PictureBean> list = new ArrayList<>();
                    // The browse list is rebuilt at tap time in the same insertion order; any
                    // deletion redraws the row, so finalIndex still matches this picture.
                    for (String key : hashMapImg.keySet()) {
                         list.add( new PictureBean(key));
                    }
                    new PictureBrowsing(getActivity(), getActivity().getWindow().getDecorView(), list, finalIndex).show();
                }
            });
            group_img.addView(chatSingleChildView, params);
        }
        // The add slot is drawn for any count other than five, so once five photos are held, no
        // further upload can be started from this row.
        if (hashMapImg.size() != 5) {
            View chatSingleChildView = LayoutInflater.from(getActivity()).inflate(R.layout.item_img, null, false);
            CustomRoundAngleImageView img_show_pic = chatSingleChildView.findViewById(R.id.img_show_pic);
            img_show_pic.setVisibility(View.GONE);
            AppCompatImageView img_take_pic = chatSingleChildView.findViewById(R.id.img_take_pic);
            img_take_pic.setVisibility(View.VISIBLE);
            img_take_pic.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    hideAllEdit();
                    // Camera and media-read permissions are requested together; the chooser opens
                    // only when all of them are granted.
                    XXPermissions.with(getActivity())
                            .permission("android.permission.CAMERA")
                            .permission("android.permission.READ_MEDIA_IMAGES")
                            .permission("android.permission.READ_MEDIA_VIDEO")
                            .request(new OnPermissionCallback() {

                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    // Closes the explanation tip opened by permissApplyToast
                                    // below: the argument is true on grant and false on denial.
                                    AppUtils.dissMissPermissTipPop(true);
                                    if (all) {
                                        ImgPicUpPop imgPicUpPop = new ImgPicUpPop();
                                        imgPicUpPop.setData(new ImgPicUpPop.Callback() {
                                            @Override
                                            public void takePic() {
                                                ((CarViolationActivity) getActivity()).getCamera(path -> {
                                                    if (!TextUtils.isEmpty(path)) {
                                                        // A non-empty path is processed and uploaded by
                                                        // UploadPic; an empty one shows the album error
                                                        // text.
                                                        UploadPic(path);
                                                    } else {
                                                        ToastUtil.show(getActivity(), "相册错误");
                                                    }
                                                });

                                            }

                                            @Override
                                            public void upPic() {
                                                ((CarViolationActivity) getActivity()).getAlbum(albumRealElePath -> {
                                                    if (!TextUtils.isEmpty(albumRealElePath)) {
                                                        UploadPic(albumRealElePath);
                                                    } else {
                                                        ToastUtil.show(getActivity(), "相册错误");
                                                    }
                                                });
                                            }
                                        });
                                        imgPicUpPop.show(getChildFragmentManager(), "");
                                    } else {
                                        ToastUtil.show(getActivity(), "拍照权限未正常授予");
                                    }
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    AppUtils.dissMissPermissTipPop(false);
                                    if (never) {
                                        ToastUtil.show(getActivity(), "被永久拒绝授权，请手动授予权限");
                                        // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                        XXPermissions.startPermissionActivity(getActivity(), permissions);
                                    } else {
                                        ToastUtil.show(getActivity(), "获取权限失败");
                                    }
                                }
                            });
                    // The explanation tip is shown right after the request starts, so it appears
                    // alongside the system prompt and is closed again from onGranted or onDenied.
                    AppUtils.permissApplyToast((AppCompatActivity) getActivity(),
                            "照片上传需要访问文件权限去支持本地图片获取，同时需要相机权限去拍照获取图片",
                            "android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES",
                            "android.permission.READ_MEDIA_VIDEO");
                }
            });
            AppCompatImageView img_delect = chatSingleChildView.findViewById(R.id.img_delect);
            img_delect.setVisibility(View.GONE);
            group_img.addView(chatSingleChildView, params);
        }
        scrollviewMove(needMove, moveBottom);
    }

    /**
     * Posting to the handler defers the scroll until the current work is done, so it runs after
     * the rebuilt row rather than in the middle of the rebuild. fullScroll goes to the end;
     * scrollTo(0, 0) goes to the top.
     */
    private void scrollviewMove(boolean needMove, boolean moveBottom) {
        if (needMove) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (moveBottom) {
                        scrollview.fullScroll(View.FOCUS_DOWN);
                    } else {
                        scrollview.scrollTo(0, 0);
                    }
                }
            });
        }
    }
}
