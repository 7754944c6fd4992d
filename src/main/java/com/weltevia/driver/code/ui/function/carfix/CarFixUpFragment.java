/*
 * Collects a vehicle repair report (driver, car number, repair name, start and end time, brand,
 * cost, mileage, description and up to 20 photos), checks it, and posts it as JSON. When the view
 * is built, the form fields are bound, the photo grid and listeners are set up, and the logged-in
 * driver's details are fetched to pre-fill the form. Photos go through a permission request, a
 * camera or album pick via CarFixActivity, rotation and compression, and then an upload. The
 * returned URLs are kept in hashMapCarFix, which both the photo grid and the final report read. A
 * successful report clears the form and asks the activity to change its home index.
 */
package com.weltevia.driver.code.ui.function.carfix;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.ph.http.PConfig;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.ph.http.listener.OnUpdateListener;
import com.ph.http.request.PostRequest;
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
import com.weltevia.driver.httputils.model.HttpData;
import com.weltevia.driver.httputils.request.AppReleaseUploadApi;
import com.weltevia.driver.httputils.request.CarFixUpApi;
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

public class CarFixUpFragment extends BaseFragment {


    private TextView tv_carnum;
    private LinearLayout ll_driver_name;
    private AppCompatTextView tv_driver_name;
    private LinearLayout ll_start_time, ll_end_time;
    private TextView tv_start_time, tv_end_time;
    private AppCompatEditText et_fix_name, et_brand, et_money, et_km, et_fix_des;
    private AppCompatTextView tv_submit;
    private LinearLayout ll_carnum;
    private ImageView img_delect_money, img_delect_brand, img_delect_km;
    private TextView tv_fix_name_num, tv_fix_des_num;
    private PicGroupLayoutGroup group_img;
    private NestedScrollView scrollview;
    /**
     * Photo cap: once hashMapCarFix holds this many URLs, initGroupView no longer appends the
     * add-photo tile.
     */
    private int MAX_PIC_NUM = 20;
    /**
     * Replaced each time a time row is tapped; the picker's select, finish and cancel handlers
     * call back through this field, so they act on the picker shown most recently.
     */
    private TimePickerView pvCustomTime;
    /**
     * The three driver fields below start empty and are checked together on submit. They are
     * filled either by getDriverInfo or by picking from the driver popup.
     */
    private String driverName = "";
    private String driverPhone = "";
    private String driverId = "";
    /**
     * Set only by getDriverInfo when the response has an enterprise. clearData does not reset it,
     * so it keeps its last value until another fetch sets it.
     */
    private String enterpriseId = "";
    /**
     * The popup window and the helper that created it are set together in showSelectPop and nulled
     * together in onKeyDown.
     */
    private PopupWindow popSchedualSelect;
    private SchedualSelectPop schedualSelectPop;

    //检修支持多图加载，所以用linkhashmap缓存key和url
    private LinkedHashMap<String, String> hashMapCarFix = new LinkedHashMap<>();


    /**
     * Registers two request headers on the shared PConfig instance before any request in this
     * fragment is sent. Each key and value comes from HttpHeaderUtils.getHeaderKeyValue, called
     * with true and then false.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_METADATA),
                HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_METADATA));
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_S_TOKEN),
                HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_S_TOKEN));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Every view is bound before initGroupView, initClick and getDriverInfo run, because all
        // three touch these fields directly or in their callbacks.
        View view = inflater.inflate(R.layout.fragment_car_fix_up, container, false);
        et_money = view.findViewById(R.id.et_money);
        tv_carnum = view.findViewById(R.id.tv_carnum);
        tv_submit = view.findViewById(R.id.tv_submit);
        ll_carnum = view.findViewById(R.id.ll_carnum);
        ll_driver_name = view.findViewById(R.id.ll_driver_name);
        tv_driver_name = view.findViewById(R.id.tv_driver_name);
        img_delect_money = view.findViewById(R.id.img_delect_money);
        et_fix_name = view.findViewById(R.id.et_fix_name);
        tv_fix_name_num = view.findViewById(R.id.tv_fix_name_num);
        ll_start_time = view.findViewById(R.id.ll_start_time);
        tv_start_time = view.findViewById(R.id.tv_start_time);
        ll_end_time = view.findViewById(R.id.ll_end_time);
        tv_end_time = view.findViewById(R.id.tv_end_time);
        et_brand = view.findViewById(R.id.et_brand);
        img_delect_brand = view.findViewById(R.id.img_delect_brand);
        et_fix_des = view.findViewById(R.id.et_fix_des);
        tv_fix_des_num = view.findViewById(R.id.tv_fix_des_num);
        group_img = view.findViewById(R.id.group_img);
        et_km = view.findViewById(R.id.et_km);
        img_delect_km = view.findViewById(R.id.img_delect_km);
        scrollview = view.findViewById(R.id.scrollview);
        ((CarFixActivity) getActivity()).keyBoardPatch.keyBoardShowDeal(tv_submit,
                DensityUtils.dip2px(getActivity(), 44));
        //加载添加项
        initGroupView(false);
        initClick();
        // Runs asynchronously; its callback fills the driver line and, if the server gives one,
        // the car number after the view has been returned.
        getDriverInfo();
        return view;
    }


    @Override
    public void onDestroyView() {
        // Unregisters from the default EventBus so that onMessageEvent stops writing into
        // tv_carnum after the view is torn down.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky and on the main thread, so a GetCarNoBeanEvent posted before this fragment subscribed
     * is still delivered, and the TextView is updated on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GetCarNoBeanEvent event) {
        if (event != null) {
            tv_carnum.setText(event.getCarNo());
        }
    }

    /**
     * Lets the host treat a key press as handled. It returns true only when the selection popup
     * was open and has just been dismissed, and it nulls both references so the next showSelectPop
     * builds a new popup.
     */
    public boolean onKeyDown() {
        if (schedualSelectPop != null && popSchedualSelect != null && popSchedualSelect.isShowing()) {
            schedualSelectPop.dismissPop();
            popSchedualSelect = null;
            schedualSelectPop = null;
            return true;
        } else {
            return false;
        }
    }


    public static CarFixUpFragment newInstance() {
        return new CarFixUpFragment();
    }

    @SuppressLint("SetTextI18n")
    private void initClick() {
        // The driver row first hides the keyboard, then loads the driver list from the server; the
        // popup appears only after that request succeeds.
        ll_driver_name.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideAllEdit();
                driverDropdownData();
            }
        });
        // Opens SelectCarNoActivity and passes it the current car number. The chosen number comes
        // back through the sticky GetCarNoBeanEvent, not through an activity result.
        ll_carnum.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideAllEdit();
                Intent intent = new Intent();
                intent.setClass(getActivity(), SelectCarNoActivity.class);
                intent.putExtra("needshowdefault", false);
                intent.putExtra("carNo",tv_carnum.getText().toString().trim());
                startActivity(intent);
            }
        });

        // The 100-character limit is enforced by AppUtils.limitCharaterEdViewContent. The watcher
        // below only updates the counter and shows a toast when the text length reaches exactly
        // 100, for example on typing the 100th character.
        AppUtils.limitCharaterEdViewContent(getActivity(), et_fix_name, 100);
        et_fix_name.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String s = et_fix_name.getText().toString();
                tv_fix_name_num.setText(s.length() + "/100");
                if (s.length() == 100) {
                    ToastUtil.show(getActivity(), "维修项目名称最多输入100个字");
                }
            }
        });

        // Both time rows share initCustomTimePicker; the boolean tells the picker's callback which
        // TextView to write and which side of the range to check.
        ll_start_time.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideAllEdit();
                initCustomTimePicker(true);
            }
        });
        ll_end_time.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideAllEdit();
                initCustomTimePicker(false);
            }
        });

        AppUtils.limitCharaterEdViewContent(getActivity(), et_brand, 20);
        et_brand.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String s = et_brand.getText().toString();
                // The clear icon is shown only while the field has text, so an empty field offers
                // nothing to clear.
                img_delect_brand.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                if (s.length() == 20) {
                    ToastUtil.show(getActivity(), "使用品牌/厂家最多输入20个字");
                }
            }
        });
        img_delect_brand.setOnClickListener(v -> et_brand.setText(""));
        // The cost field's watcher records the text before each change in leftTex. It then passes
        // that previous text, the new text, a cap of 999999 and the messages for the limit and the
        // one-decimal rule to AppUtils.dealZtMoneyOneHasError.
        et_money.addTextChangedListener(new TextWatcher() {
            private String leftTex = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                leftTex = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon's visibility is read from the field after the helper has run, so
                // it reflects whatever text the helper left in place.
                AppUtils.dealZtMoneyOneHasError("请输入正确的维修费用", getActivity(), s.toString(), et_money, leftTex, "维修费用最多输入999999.9", "维修费用最多输入1位小数", 999999);
                img_delect_money.setVisibility(et_money.getText().toString().length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        img_delect_money.setOnClickListener(v -> et_money.setText(""));
        // Mileage uses the same pattern as cost, with the overload of dealZtMoneyOneHasError that
        // takes no leading "incorrect input" message.
        et_km.addTextChangedListener(new TextWatcher() {
            private String leftTex = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                leftTex = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AppUtils.dealZtMoneyOneHasError(getActivity(), s.toString(), et_km, leftTex, "公里数最多输入999999.9", "公里数最多输入1位小数", 999999);
                img_delect_km.setVisibility(et_km.getText().toString().length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        img_delect_km.setOnClickListener(v -> et_km.setText(""));
        AppUtils.limitCharaterEdViewContent(getActivity(), et_fix_des, 100);
        et_fix_des.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String s = et_fix_des.getText().toString();
                tv_fix_des_num.setText(s.length() + "/100");
                if (s.length() == 100) {
                    ToastUtil.show(getActivity(), "维修内容说明最多输入100个字");
                }
            }
        });
        // Checks run in form order and stop at the first failure, showing one toast each time. The
        // driver check needs all three driver fields to be non-empty, whether they came from
        // getDriverInfo or the popup.
        tv_submit.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideAllEdit();
                if ((AppUtils.isEmpty(driverName) || AppUtils.isEmpty(driverPhone) || AppUtils.isEmpty(driverId))) {
                    ToastUtil.show(getActivity(), "请选择司机姓名");
                    return;
                }
                if (AppUtils.isEmpty(tv_carnum.getText().toString().trim())) {
                    ToastUtil.show(getActivity(), "请选择车牌号");
                    return;
                }
                if (AppUtils.isEmpty(et_fix_name.getText().toString().trim())) {
                    ToastUtil.show(getActivity(), "请填写维修项目名称");
                    return;
                }
                if (AppUtils.isEmpty(tv_start_time.getText().toString().trim())) {
                    ToastUtil.show(getActivity(), "请选择开始时间");
                    return;
                }
                if (AppUtils.isEmpty(tv_end_time.getText().toString().trim())) {
                    ToastUtil.show(getActivity(), "请选择结束时间");
                    return;
                }
                String money = et_money.getText().toString().trim();
                // Only zero spellings and a trailing dot are rejected here, so "12." or "0.00"
                // fails while "0.5" passes. An empty cost does not match any of these tests and
                // reaches carFixDataUp.
                if (money.equals("0") || money.equals("0.0") || money.equals("0.00") || money.endsWith(".")) {
                    ToastUtil.show(getActivity(), "请输入正确的维修费用");
                    return;
                }
                String km = et_km.getText().toString().trim();
                if (km.equals("0") || km.equals("0.0") || km.equals("0.00") || km.endsWith(".")) {
                    ToastUtil.show(getActivity(), "请输入正确的公里数");
                    return;
                }
                // Brand, description and photos are optional; no check above reads them.
                carFixDataUp();
            }
        });
    }


    /**
     * Hides the keyboard for the mileage, cost and repair-name fields before a popup, picker,
     * activity or submit takes over.
     */
    public void hideAllEdit() {
        AppUtils.hideKeyboard(et_km);
        AppUtils.hideKeyboard(et_money);
        AppUtils.hideKeyboard(et_fix_name);
    }


    /**
     * Resets the form after a successful report. The driver fields are blanked before
     * getDriverInfo is called again, so if that request fails they stay empty and the next submit
     * asks for a driver. Clearing hashMapCarFix before initGroupView leaves only the add-photo
     * tile. Scrolling to 0,0 returns the user to the top of the form.
     */
    private void clearData() {
        scrollview.scrollTo(0, 0);
        driverName = "";
        driverPhone = "";
        driverId = "";
        tv_driver_name.setText("");
        tv_carnum.setText("");
        getDriverInfo();
        et_fix_name.setText("");
        tv_start_time.setText("");
        tv_end_time.setText("");
        et_brand.setText("");
        et_money.setText("");
        et_km.setText("");
        hashMapCarFix.clear();
        initGroupView(false);
        et_fix_des.setText("");
    }


    /**
     * Does nothing while a popup built here is still showing, so repeated taps cannot stack
     * popups. Otherwise it hands the driver list to a new SchedualSelectPop and shows it with the
     * requested type.
     */
    private void showSelectPop(int showWhich, List<DriverDropBean.DataDTO> driverList) {
        if (schedualSelectPop != null && popSchedualSelect != null && popSchedualSelect.isShowing()) {
        } else {
            schedualSelectPop = new SchedualSelectPop(getActivity());
            schedualSelectPop.saveDriverList(driverList);
            popSchedualSelect = schedualSelectPop.showPop(showWhich, new SchedualSelectPop.ClickCallback() {
                @Override
                public void selectDriverName(String driverName, String phone, String driverId, boolean isCancleUpData) {
                    // Only the driver callback acts. It writes the three fields that submit checks
                    // and shows "name(phone)"; the car, company and schedule callbacks are left
                    // empty.
                    CarFixUpFragment.this.driverName = driverName;
                    CarFixUpFragment.this.driverPhone = phone;
                    CarFixUpFragment.this.driverId = driverId;
                    tv_driver_name.setText(driverName + "(" + phone + ")");
                }

                @Override
                public void selectCarNum(String carNum, boolean isCancleUpData) {

                }

                @Override
                public void selectCompanyName(String companyName, String companyId, boolean isCancleUpData) {

                }

                @Override
                public void selectSchedualName(String schedualName, String schedualId, boolean isCancleUpData) {

                }
            });
        }
    }

    @SuppressLint({"ClickableViewAccessibility", "SimpleDateFormat"})
    private void initCustomTimePicker(boolean isStartTime) {
        // A new picker is built on every call, starting at the current time. It shows year, month,
        // day, hour and minute; seconds are turned off by the last false in setType.
        pvCustomTime = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String oriStartTimeValue = tv_start_time.getText().toString().trim();
                String oriEndTimeValue = tv_end_time.getText().toString().trim();
                String selectedTimeValue = AppUtils.getTimeSelectDay(date);
                // AppUtils.judgeIsOuterLeftAfterTimeYMDHM gets the current start and end text, the
                // new value and the car-fix year limit. When it returns true, the handler returns
                // before dismiss, so the picker stays open and neither TextView changes.
                if (AppUtils.judgeIsOuterLeftAfterTimeYMDHM(getActivity(), isStartTime, oriStartTimeValue, oriEndTimeValue,
                        selectedTimeValue, date, AppUtils.LIMIT_LEFT_AFTER_YEAR_ONE__CAR_FIX)) {
                    return;
                }
                if (isStartTime) {
                    tv_start_time.setText(selectedTimeValue);
                } else {
                    tv_end_time.setText(selectedTimeValue);
                }
                pvCustomTime.dismiss();
            }
        })
                .setBgColor(Color.WHITE)
                .setDate(Calendar.getInstance())
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // The tv_zone spacer is shown only when AppUtils reports a system
                        // navigation bar height above zero.
                        TextView tv = v.findViewById(R.id.tv_zone);
                        if (tv != null) {
                            int sysTemNaviHeight = AppUtils.getSysTemNaviHeight(getActivity());
                            tv.setVisibility(sysTemNaviHeight > 0 ? View.VISIBLE : View.GONE);
                        }
                        TextView tvFinish = v.findViewById(R.id.tv_finish);
                        TextView tvCancel = v.findViewById(R.id.tv_cancel);
                        // Finish calls returnData, which delivers the wheel's date to onTimeSelect
                        // above; cancel closes the picker without selecting.
                        tvFinish.setOnClickListener(v2 -> pvCustomTime.returnData());
                        tvCancel.setOnClickListener(v1 -> pvCustomTime.dismiss());
                    }
                })
                .setContentTextSize(18)
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(2F)
                .setTextXOffset(0, 0, 0, 0, 0, 0)
                .setTextColorCenter(Color.parseColor("#00C483"))
                .isCenterLabel(false)
                .setDividerColor(0xff00c483)
                .build();
        pvCustomTime.show();
    }


    /**
     * Rebuilds the whole photo grid from hashMapCarFix each time, first removing every child.
     * Iterating a LinkedHashMap keeps photos in upload order, so each tile's index matches its
     * position in the list given to PictureBrowsing.
     */
    private void initGroupView(boolean isDelayBottom) {
        if (group_img.getChildCount() > 0) {
            group_img.removeAllViews();
        }
        // Two tiles per row: width is (screen width minus 61dp) halved, height is 73dp. For
        // example, a 1080px screen at density 3 gives (1080 - 183) / 2 = 448px with integer
        // division.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                (AppUtils.getScreenWeight(getActivity()) - DensityUtils.dip2px(getActivity(), 61)) / 2,
                DensityUtils.dip2px(getActivity(), 73));
        int index = -1;
        for (final String key : hashMapCarFix.keySet()) {
            index++;
            final int finalIndex = index;
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_img, null, false);
            CustomRoundAngleImageView img_show_pic = view.findViewById(R.id.img_show_pic);
            img_show_pic.setRound(8);
            Glide.with(getActivity().getApplicationContext()).load(key).into(img_show_pic);
            img_show_pic.setVisibility(View.VISIBLE);
            AppCompatImageView img_take_pic = view.findViewById(R.id.img_take_pic);
            img_take_pic.setVisibility(View.GONE);
            AppCompatImageView img_delect = view.findViewById(R.id.img_delect);
            img_delect.setVisibility(View.VISIBLE);
            // Deleting removes the URL from the map and rebuilds the grid, which also brings back
            // the add tile if the map was full.
            img_delect.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    hashMapCarFix.remove(key);
                    initGroupView(false);
                }
            });
            img_show_pic.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // The list is rebuilt from the map on each click, so the viewer always opens
                    // with the current photos and starts at the tapped tile's index.
                    List<PictureBean> list = new ArrayList<>();
                    for (String url : hashMapCarFix.keySet()) {
                        list.add(new PictureBean(url));
                    }
                    //list 图片地址    finalIndex 当前点击的是第几个
                    new PictureBrowsing(getActivity(), getActivity().getWindow().getDecorView(), list, finalIndex).show();
                }
            });
            group_img.addView(view, layoutParams);
        }
        // The add tile is appended after the photo tiles while the count is not MAX_PIC_NUM, so it
        // always sits last.
        if (hashMapCarFix.size() != MAX_PIC_NUM) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_img, null, false);
            CustomRoundAngleImageView img_show_pic = view.findViewById(R.id.img_show_pic);
            img_show_pic.setVisibility(View.GONE);
            AppCompatImageView img_take_pic = view.findViewById(R.id.img_take_pic);
            img_take_pic.setVisibility(View.VISIBLE);
            img_take_pic.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    hideAllEdit();
                    //申请相机和相册权限
                    XXPermissions.with(getActivity())
                            .permission("android.permission.CAMERA")
                            .permission("android.permission.READ_MEDIA_IMAGES")
                            .permission("android.permission.READ_MEDIA_VIDEO")
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    // dissMissPermissTipPop is called on both outcomes, with true
                                    // on grant and false on denial, to close the explanation tip
                                    // shown by permissApplyToast.
                                    AppUtils.dissMissPermissTipPop(true);
                                    // The pick popup opens only when all three requested
                                    // permissions were granted; a partial grant only shows a
                                    // toast.
                                    if (all) {
                                        ImgPicUpPop imgPicPop = new ImgPicUpPop();
                                        imgPicPop.setData(new ImgPicUpPop.Callback() {
                                            @Override
                                            public void takePic() {
                                                ((CarFixActivity) getActivity()).getCamera(picPath -> {
                                                    if (!TextUtils.isEmpty(picPath)) {
                                                        UploadPic(picPath);
                                                    } else {
                                                        ToastUtil.show(getActivity(), "相册错误");
                                                    }
                                                });
                                            }

                                            @Override
                                            public void upPic() {
                                                ((CarFixActivity) getActivity()).getAlbum(picPath -> {
                                                    if (!TextUtils.isEmpty(picPath)) {
                                                        UploadPic(picPath);
                                                    } else {
                                                        ToastUtil.show(getActivity(), "相册错误");
                                                    }
                                                });
                                            }
                                        });
                                        imgPicPop.show(getChildFragmentManager(), "");
                                    } else {
                                        ToastUtil.show(getActivity(), "拍照权限未正常授予");
                                    }
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    AppUtils.dissMissPermissTipPop(false);
                                    // When a permission is permanently denied, the system
                                    // permission settings page for these permissions is opened so
                                    // the user can grant them there.
                                    if (never) {
                                        ToastUtil.show(getActivity(), "被永久拒绝授权，请手动授予权限");
                                        // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                        XXPermissions.startPermissionActivity(getActivity(), permissions);
                                    } else {
                                        ToastUtil.show(getActivity(), "获取权限失败");
                                    }
                                }
                            });
                    // Called right after request() is issued, so the explanation tip for the
                    // camera and media permissions appears alongside the system request.
                    AppUtils.permissApplyToast((AppCompatActivity) getActivity(), "照片上传需要访问文件权限去支持本地图片获取，同时需要相机权限去拍照获取图片", "android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
                }
            });
            AppCompatImageView img_delect = view.findViewById(R.id.img_delect);
            img_delect.setVisibility(View.GONE);
            group_img.addView(view, layoutParams);
        }
        if (isDelayBottom) {
            scrollview.post(() -> scrollview.fullScroll(View.FOCUS_DOWN));
        }
    }

    /**
     * 上传图片数据
     */
    private void UploadPic(String picPath) {
        //获取照片的角度 把照片旋转正常
        Bitmap bitmap = BitmapFactory.decodeFile(picPath);
        // The EXIF rotation read from the original file is applied to the decoded bitmap, so the
        // saved copy is upright whatever the camera's orientation.
        int degree = PhotoUtils.readPictureDegree(picPath);
        bitmap = PhotoUtils.rotaingImageView(degree, bitmap);
        //保存并压缩文件
        String file = PhotoUtils.saveBitmapToFile(getActivity(), bitmap, PhotoUtils.getNetTimeC());
        // The rotated bitmap is saved under a name from PhotoUtils.getNetTimeC and then passed
        // with 1900L to ImageUtil.compressImage; the resulting file is what gets uploaded.
        File uploadFile = ImageUtil.compressImage(file, 1900L, getActivity());
        AppReleaseUploadApi appReleaseUploadApi = new AppReleaseUploadApi()
                .setImage(uploadFile);
        PHttp.post(this).server("").api(appReleaseUploadApi).request(new OnUpdateListener<HttpData<ImageUploadBean>>() {
            @Override
            public void onProgress(int progress) {
                // Shown on each progress callback rather than once at start; onEnd is where it is
                // dismissed.
                WaitDialog.show("正在上传...");
            }

            @Override
            public void onSucceed(HttpData<ImageUploadBean> data) {
                // Success needs a non-null response, ret 0 and a data body. The URL is then used
                // as both key and value, so uploading the same URL twice leaves one entry. The
                // grid is rebuilt and scrolled to the bottom so the new tile is visible.
                if (data != null && data.getRet() == 0 && data.getData() != null) {
                    ToastUtil.show(getActivity(), "上传成功");
                    WaitDialog.dismiss();
                    String myUrl = data.getData().url;
                    hashMapCarFix.put(myUrl, myUrl);
                    initGroupView(true);
                } else {
                    // This branch does not dismiss the wait dialog; onEnd does.
                    ToastUtil.show(getActivity(), data != null ? data.getMsg() : "上传失败");
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtil.show(getActivity(), "上传失败");
            }

            @Override
            public void onEnd(@NonNull Call call) {
                // Dismisses the dialog on the failure paths that do not dismiss it themselves.
                WaitDialog.dismiss();
            }

            @Override
            public void onStart(@NonNull Call call) {
            }
        });
    }


    //司机选中下拉
    public void driverDropdownData() {
        // Loads the driver list on every tap of the driver row, passing "", "1" and "10" to
        // DriverDropApi.
        DriverDropApi driverDropApi = new DriverDropApi("", "1", "10");
        PHttp.get(this).api(driverDropApi).request(new OnHttpListener<DriverDropBean>() {
            @Override
            public void onSucceed(DriverDropBean result) {
                // A response counts as usable only with code "0" and a non-null data list.
                // Otherwise the server's message is shown, or "网络错误" when there is none.
                if (result != null && result.code.equals("0") && result.data != null) {
                    showSelectPop(SchedualSelectPop.DRIVER_NAME_TYPE, result.data);
                } else {
                    String errorTip = result != null && !AppUtils.isEmpty(result.message) ? result.message : "网络错误";
                    ToastUtil.show(getActivity(), errorTip);
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtil.show(getActivity(), "服务器异常");
            }
        });
    }

    //获取司机信息
    public void getDriverInfo() {
        // Fills the driver fields and the "name(phone)" label from the logged-in user. The car
        // number is written only when the server sends a non-empty one, so a number already chosen
        // is otherwise kept. Failures are silent.
        PHttp.get(this).server("").api(new DriverInfoApi()).request(new OnHttpListener<UserLoginBean>() {
            @Override
            public void onSucceed(UserLoginBean userLoginBean) {
                if (userLoginBean != null && userLoginBean.code.equals("0")) {
                    if (userLoginBean.data != null) {
                        driverName = userLoginBean.data.name;
                        driverPhone = userLoginBean.data.mobile;
                        // String.valueOf turns the numeric id into text, and it is sent as-is in
                        // the report.
                        driverId = String.valueOf(userLoginBean.data.id);
                        if (userLoginBean.data.enterprise != null) {
                            enterpriseId = String.valueOf(userLoginBean.data.enterprise.id);
                        }
                        tv_driver_name.setText(driverName + "(" + driverPhone + ")");
                        if (!AppUtils.isEmpty(userLoginBean.data.carNo)) {
                            tv_carnum.setText(userLoginBean.data.carNo);
                        }
                    }
                } else {
                    String errorTip = userLoginBean != null && !AppUtils.isEmpty(userLoginBean.message) ? userLoginBean.message : "网络错误";
                    ToastUtil.show(getActivity(), errorTip);
                }
            }

            @Override
            public void onFail(Exception e) {

            }
        });
    }

    //检修信息上报
    private void carFixDataUp() {
        // The wait dialog is dismissed on both success and failure below.
        WaitDialog.show("上报中");
        // The photo URLs are copied in insertion order into an array sized to the map; with no
        // photos the array is empty and is still sent.
        String[] maintenancePictureList = new String[hashMapCarFix.size()];
        if (hashMapCarFix.size() > 0) {
            int index = 0;
            for (String key : hashMapCarFix.keySet()) {
                maintenancePictureList[index] = key;
                index++;
            }
        }
        // Every text value is trimmed before it goes into the JSON body. The carNo and time
        // strings are sent exactly as shown in their TextViews.
        CarFixUpApi.JsonCarFixUpBean jsonCarFixUpBean =
                new CarFixUpApi.JsonCarFixUpBean(et_km.getText().toString().trim(), enterpriseId, driverId,
                        tv_carnum.getText().toString().trim(), et_fix_name.getText().toString().trim(),
                        tv_start_time.getText().toString().trim(), tv_end_time.getText().toString().trim(),
                        et_brand.getText().toString().trim(), et_money.getText().toString().trim(),
                        et_fix_des.getText().toString().trim(), maintenancePictureList);
        // The bean is serialized with Gson and posted as the JSON body of CarFixUpApi.
        PostRequest baseRequest = PHttp.post(this).server("").
                api(new CarFixUpApi()).json(new Gson().toJson(jsonCarFixUpBean));
        baseRequest.request(new OnHttpListener<CarFixUpApi.CarFixUpBean>() {
            @Override
            public void onSucceed(CarFixUpApi.CarFixUpBean result) {
                WaitDialog.dismiss();
                // On code "0" the form is cleared first and the activity is then told to change
                // its home index; any other result keeps the entered data and shows the server
                // message or "网络错误".
                if (result != null && result.code.equals("0")) {
                    ToastUtil.show(getActivity(), "上报成功");
                    clearData();
                    ((CarFixActivity) getActivity()).changeHomeIndex();
                } else {
                    String errorTip = result != null && !AppUtils.isEmpty(result.message) ? result.message : "网络错误";
                    ToastUtil.show(getActivity(), errorTip);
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
