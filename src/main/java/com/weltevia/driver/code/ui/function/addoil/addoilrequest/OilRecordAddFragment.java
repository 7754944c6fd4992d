/*
 * Drives a refuelling request form. On creation it fetches a configuration that holds the
 * vehicles, fuel types, oil trucks, payment methods and server defaults, and from it chooses one
 * of three page modes: oil card, oil truck or self-paid. Each mode shows or hides sections, writes
 * a mode code into the payment-method view's tag and rebinds the submit button to its own
 * validate-and-post method. Pickers, photo uploads and a vehicle-specific card lookup fill the
 * form, keeping chosen ids and uploaded URLs in view tags that the submit methods read back. Only
 * card mode shows the approval chain.
 */
package com.weltevia.driver.code.ui.function.addoil.addoilrequest;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.ph.http.PConfig;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.ph.http.listener.OnUpdateListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.bean.BaseLeftSelectBean;
import com.weltevia.driver.code.bean.ImageUploadBean;
import com.weltevia.driver.code.bean.OilRefuelConfSumitBean;
import com.weltevia.driver.code.bean.event.GetCarNoBeanEvent;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.oldfunction.selectcar.SelectCarNoActivity;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.FastClickUtils;
import com.weltevia.driver.code.utils.GlideUtil;
import com.weltevia.driver.code.utils.HttpHeaderUtils;
import com.weltevia.driver.code.utils.ImageUtil;
import com.weltevia.driver.code.utils.SpUtil;
import com.weltevia.driver.code.utils.analyse.UmengEventUp;
import com.weltevia.driver.code.view.CustomRoundAngleImageView;
import com.weltevia.driver.code.view.SpLcLayout;
import com.weltevia.driver.code.view.dialog.BaseSelectTypeDialog;
import com.weltevia.driver.httputils.AddOilBindCarInfoGetApi;
import com.weltevia.driver.httputils.GetNotifySpDetailsApi;
import com.weltevia.driver.httputils.model.HttpData;
import com.weltevia.driver.httputils.request.AppReleaseUploadApi;
import com.weltevia.driver.httputils.request.addoil.RefuelConfApi;
import com.weltevia.driver.httputils.request.addoil.RefuelSubmitApi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OilRecordAddFragment extends BaseFragment {

    private RelativeLayout rl_oil_2, rl_tanker, rl_Manner, rl_oil_card_number, rl_oil_pic_2;
    private LinearLayout rl_Cost;
    /**
     * tv_oil_type's tag holds the selected fuel id and tv_add_oil_type's tag holds the mode code
     * "1", "2" or "3". The submit methods read these tags, not the displayed text.
     */
    private AppCompatTextView tv_oil_type, tv_car_num, tv_add_oil_type, tv_oil_card_num, tv_oil_car_num, tv_oil_title, tv_oil_title_o, tv_submit;
    private AppCompatEditText tv_km_num, tv_add_oil_amount, tv_Cost;
    private SpLcLayout sp_layout;
    private AppCompatImageView img_oil_card_more;
    /**
     * Each picture view's tag holds the URL of its uploaded photo. An empty string means no photo,
     * and that is what the submit checks test for.
     */
    private CustomRoundAngleImageView iv_picture_1, iv_picture_2;
    private AppCompatImageView iv_open_camera_click_1, iv_open_camera_click_2, iv_del_picture_click_1, iv_del_picture_click_2;
    private ImageView img_delect_km, img_delect_oil, img_delect_money;
    private LinearLayout ll_sp_layout;
    /**
     * Static, so its value outlives this fragment instance. Only a full configuration load writes
     * it, taking the vehicle list from the config response.
     */
    public static List<String> vehicleList;

    //请求到当前可使用的车辆列表保存着
    private List<AddOilBindCarInfoGetApi.AddOilBindCarInfoBean.DataDTO.CarDTO> oil_car_list;
    /**
     * Fuel options from the configuration. The list stays null until the first successful config
     * load, and popSelectOilType refuses to open while it is null.
     */
    private List<AddOilBindCarInfoGetApi.AddOilBindCarInfoBean.DataDTO.FuelBean> power_types;
    /**
     * Payment-method options. Unlike the car and fuel lists, only a full (non-init) config load
     * sets this, so a refresh with isInit true leaves it unchanged.
     */
    private List<AddOilBindCarInfoGetApi.AddOilBindCarInfoBean.DataDTO.ConsumeDTO> consume;
    //保存加油卡列表
    private List<AddOilBindCarInfoGetApi.AddOilBindCarInfoBean.DataDTO.CardDTO> oil_card_list;

    /**
     * Unmasked number of the bound card, which is sent on card-mode submit while the masked form
     * is shown on screen. An empty value blocks card-mode submission with the "choose a card"
     * toast.
     */
    private String bindOilCardNumNoStar = "";

    /**
     * Static flag. It is reset to true on view creation and on destroy, and set false when a
     * config response carries a non-empty default payment method.
     */
    public static boolean isFirstRequestAddOil = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers the metadata and token headers on the shared HTTP config before
        // getOilAddConfig at the end of this method fires its first request.
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_METADATA), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_METADATA));
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_S_TOKEN), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_S_TOKEN));
        View root = inflater.inflate(R.layout.fragment_oil_record_add_copy, container, false);

        // Resets the static flag so this page starts from its initial state even if a previous
        // instance left it false.
        isFirstRequestAddOil = true;
        sp_layout = root.findViewById(R.id.sp_layout);
        ll_sp_layout = root.findViewById(R.id.ll_sp_layout);
        img_oil_card_more = root.findViewById(R.id.img_oil_card_more);
        tv_car_num = root.findViewById(R.id.tv_car_num);
        rl_oil_2 = root.findViewById(R.id.rl_oil_2);
        tv_oil_type = root.findViewById(R.id.tv_oil_type);
        // Tags are seeded with an empty string because the submit methods call
        // getTag().toString(), and the default null tag would throw there.
        tv_oil_type.setTag("");
        rl_Manner = root.findViewById(R.id.rl_oil_body_3);
        tv_add_oil_type = root.findViewById(R.id.tv_add_oil_type);
        tv_add_oil_type.setTag("");
        tv_km_num = root.findViewById(R.id.tv_km_num);
        rl_oil_card_number = root.findViewById(R.id.rl_oil_card_number);
        tv_oil_card_num = root.findViewById(R.id.tv_oil_card_num);
        tv_add_oil_amount = root.findViewById(R.id.tv_add_oil_amount);
        rl_Cost = root.findViewById(R.id.rl_oil_body_money);
        tv_Cost = root.findViewById(R.id.tv_oil_txt_7);
        iv_picture_1 = root.findViewById(R.id.iv_oil_picture_1);
        iv_picture_1.setTag("");
        iv_open_camera_click_1 = root.findViewById(R.id.iv_oil_open_camera_click_1);
        iv_del_picture_click_1 = root.findViewById(R.id.iv_oil_del_picture_click_1);
        rl_oil_pic_2 = root.findViewById(R.id.rl_oil_pic_2);
        iv_picture_2 = root.findViewById(R.id.iv_oil_picture_2);
        iv_picture_2.setTag("");
        iv_open_camera_click_2 = root.findViewById(R.id.iv_oil_open_camera_click_2);
        iv_del_picture_click_2 = root.findViewById(R.id.iv_oil_del_picture_click_2);
        tv_submit = root.findViewById(R.id.tv_oil_submit);
        rl_tanker = root.findViewById(R.id.rl_tanker);
        tv_oil_car_num = root.findViewById(R.id.tv_oil_car_num);
        img_delect_km = root.findViewById(R.id.img_delect_km);
        img_delect_oil = root.findViewById(R.id.img_delect_oil);
        img_delect_money = root.findViewById(R.id.img_delect_money);
        tv_oil_title = root.findViewById(R.id.tv_oil_title);
        // The red asterisk marks the dashboard photo as required. The same markup is used for the
        // fuel-pump photo title below.
        tv_oil_title.setText(Html.fromHtml("<font color = '#FF4C4E'>* </font>" + "拍摄加油后仪表盘"));
        tv_oil_title_o = root.findViewById(R.id.tv_oil_title_o);
        tv_oil_title_o.setText(Html.fromHtml("<font color = '#FF4C4E'>* </font>" + "拍摄加油机数据"));

        // Listeners are attached first. The config request is asynchronous, and its callback may
        // switch the page mode and rebind tv_submit.
        initClick();
        getOilAddConfig(false);
        return root;
    }

    /**
     * Reports page entry to analytics. onPause reports the exit under the same page name.
     */
    public void onResume() {
        super.onResume();
        UmengEventUp.pageAnalyse("日常工作-加油记录-加油申请页", true);
    }

    public void onPause() {
        super.onPause();
        UmengEventUp.pageAnalyse("日常工作-加油记录-加油申请页", false);
    }

    /**
     * Clears the static flag again so a later instance does not inherit a false value, then stops
     * receiving EventBus events.
     */
    public void onDestroy() {
        super.onDestroy();
        isFirstRequestAddOil = true;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives the selected vehicle on the main thread. Because the subscription is sticky, an
     * event posted earlier is also delivered when the subscription is registered.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GetCarNoBeanEvent event) {
        if (event == null) {
            return;
        }
        // If the view has not been inflated yet, the rows this method touches do not exist, so the
        // event is ignored.
        if (rl_oil_card_number == null) {
            return;
        }
        //如果当前的viewpage的显示页就是申请页则赋值车辆
        if (((OilRecordActivity) getActivity()).viewPager2.getCurrentItem() == 1) {
            tv_car_num.setText(event.getCarNo());
        }
        // In card mode a vehicle change invalidates the bound card. The card is cleared with type
        // 3 and the card list for the shown vehicle is fetched, which auto-binds the card when
        // exactly one comes back.
        if (rl_oil_card_number.getVisibility() == View.VISIBLE) {
            saveBindOilCarNum(3, "", "");
            getBindCarConfig(tv_car_num.getText().toString().toString(), false);
        }
    }

    /**
     * Returns a new fragment with no arguments bundle attached.
     */
    public static OilRecordAddFragment newInstance(String arg) {
        return new OilRecordAddFragment();
    }

    /**
     * Reloads the approval chain, but only while the card-number row is visible, that is, in card
     * mode. The null check covers calls made before the view exists.
     */
    public void refreshPageData() {
        if (rl_oil_card_number != null && rl_oil_card_number.getVisibility() == View.VISIBLE) {
            getOilCarSpData();
        }
    }

    /**
     * Wires up the three numeric inputs, the pickers, the photo slots and the vehicle selector.
     * The submit button is bound separately by each page-mode method.
     */
    private void initClick() {
        // Kilometre input. beforeTextChanged captures the previous text, which is passed to
        // AppUtils.dealZtNumHasError along with the upper bound 999999 and the messages for "at
        // most 999999.9" and "at most one decimal".
        tv_km_num.addTextChangedListener(new TextWatcher() {

            private String leftTex = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                leftTex = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AppUtils.dealZtNumHasError(getActivity(), s.toString(), tv_km_num, leftTex, "公里数最多输入999999.9", "公里数最多输入1位小数", 999999);
                // Shows the clear icon only while the trimmed input is non-empty.
                img_delect_km.setVisibility(AppUtils.isEmpty(tv_km_num.getText().toString().trim()) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Setting the text to empty triggers the watcher above, which then hides this icon.
        img_delect_km.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                tv_km_num.setText("");
            }
        });

        // Fuel amount input, checked by AppUtils.dealZtLongMoneyHasError against a bound of 9999
        // with the two-decimal messages. It follows the same before/on-change pattern as the
        // kilometre field.
        tv_add_oil_amount.addTextChangedListener(new TextWatcher() {

            private String leftTex = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                leftTex = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AppUtils.dealZtLongMoneyHasError(getActivity(), s.toString(), tv_add_oil_amount, leftTex, "加油量最多输入9999.99", "加油量最多输入2位小数", 9999);
                img_delect_oil.setVisibility(AppUtils.isEmpty(tv_add_oil_amount.getText().toString().trim()) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        img_delect_oil.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                tv_add_oil_amount.setText("");
            }
        });

        // Cost input, checked the same way as the amount, with a bound of 99999 and two decimals.
        tv_Cost.addTextChangedListener(new TextWatcher() {

            private String leftTex = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                leftTex = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AppUtils.dealZtLongMoneyHasError(getActivity(), s.toString(), tv_Cost, leftTex, "费用最多输入99999.99", "费用最多输入2位小数", 99999);
                img_delect_money.setVisibility(AppUtils.isEmpty(tv_Cost.getText().toString().trim()) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        img_delect_money.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                tv_Cost.setText("");
            }
        });

        // Each picker hides the soft keyboard first so the dialog is not covered.
        rl_oil_2.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideAllKeyBoard();
                popSelectOilType();
            }
        });

        rl_Manner.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideAllKeyBoard();
                showAddOilTypeSelect();
            }
        });

        // Oil-truck picker writes its choice into tv_oil_car_num, which the oil-truck submit reads
        // as text.
        rl_tanker.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideAllKeyBoard();
                popSelectOilCar(tv_oil_car_num);
            }
        });

        // Tapping the card row fetches the cards for the currently shown vehicle and then opens
        // the picker (isPopSelect true). saveBindOilCarNum type 1 disables this row when only one
        // card exists.
        rl_oil_card_number.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideAllKeyBoard();
                getBindCarConfig(tv_car_num.getText().toString().toString(), true);
            }
        });

        // Photo slot 1, the dashboard photo. After every camera and media permission is granted,
        // the host activity supplies a file path that is uploaded into slot 1. An empty path shows
        // an album error instead.
        iv_open_camera_click_1.setOnClickListener(v -> {
            XXPermissions.with(getActivity())
                    .permission("android.permission.CAMERA")
                    .permission("android.permission.READ_MEDIA_IMAGES")
                    .permission("android.permission.READ_MEDIA_VIDEO")
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean allGranted) {
                            // Both callbacks dismiss the permission explanation popup opened
                            // below; the boolean passed differs between grant and denial.
                            AppUtils.dissMissPermissTipPop(true);
                            if (allGranted) {
                                ((OilRecordActivity) requireActivity()).getCamera(path -> {
                                    if (!TextUtils.isEmpty(path)) {
                                        uploadPic(path, 1);
                                    } else {
                                        toast("相册错误");
                                    }
                                });
                            } else {
                                toast("部分权限未正常授予");
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                            AppUtils.dissMissPermissTipPop(false);
                            // When the user has permanently refused, the only way forward is the
                            // system settings page for this app, so the user is sent there.
                            if (doNotAskAgain) {
                                toast("被永久拒绝授权，请手动授予权限");
                                // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                XXPermissions.startPermissionActivity(getContext(), permissions);
                            } else {
                                toast("获取权限失败");
                            }
                        }
                    });
            // Shows the explanation of why camera and media access are needed. It is called right
            // after request() is issued, and the callbacks above close it.
            AppUtils.permissApplyToast((AppCompatActivity) getActivity(), "照片上传需要访问文件权限去支持本地图片获取，同时需要相机权限去拍照获取图片", "android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        });

        // Photo slot 2, the fuel-pump photo. It follows the same permission flow as slot 1 but
        // uploads with type 2.
        iv_open_camera_click_2.setOnClickListener(v -> {
            XXPermissions.with(getActivity())
                    .permission("android.permission.CAMERA")
                    .permission("android.permission.READ_MEDIA_IMAGES")
                    .permission("android.permission.READ_MEDIA_VIDEO")
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean allGranted) {
                            AppUtils.dissMissPermissTipPop(true);
                            if (allGranted) {
                                ((OilRecordActivity) requireActivity()).getCamera(path -> {
                                    if (!TextUtils.isEmpty(path)) {
                                        uploadPic(path, 2);
                                    } else {
                                        toast("相册错误");
                                    }
                                });
                            } else {
                                toast("部分权限未正常授予");
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                            AppUtils.dissMissPermissTipPop(false);
                            if (doNotAskAgain) {
                                toast("被永久拒绝授权，请手动授予权限");
                                // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                XXPermissions.startPermissionActivity(getContext(), permissions);
                            } else {
                                toast("获取权限失败");
                            }
                        }
                    });
            AppUtils.permissApplyToast((AppCompatActivity) getActivity(), "照片上传需要访问文件权限去支持本地图片获取，同时需要相机权限去拍照获取图片", "android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        });

        // Deleting a photo restores the camera button and clears the tag to an empty string, which
        // the submit checks treat as "no photo". The image drawable itself is left in place.
        iv_del_picture_click_1.setOnClickListener(v -> {
            iv_open_camera_click_1.setVisibility(View.VISIBLE);
            iv_picture_1.setVisibility(View.GONE);
            iv_del_picture_click_1.setVisibility(View.GONE);
            iv_picture_1.setTag("");
        });
        iv_del_picture_click_2.setOnClickListener(v -> {
            iv_open_camera_click_2.setVisibility(View.VISIBLE);
            iv_picture_2.setVisibility(View.GONE);
            iv_del_picture_click_2.setVisibility(View.GONE);
            iv_picture_2.setTag("");
        });

        // Opens the vehicle selection screen. tv_car_num is updated from a GetCarNoBeanEvent
        // through onMessageEvent, not from an activity result.
        tv_car_num.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideAllKeyBoard();
                Intent intent = new Intent(getActivity(), SelectCarNoActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Any failure while hiding the keyboard is swallowed, so a picker still opens.
     */
    public void hideAllKeyBoard() {
        try {
            AppUtils.hideKeyboard(tv_km_num);
            AppUtils.hideKeyboard(tv_add_oil_amount);
            AppUtils.hideKeyboard(tv_Cost);
        } catch (Exception e) {
            //不处理
        }
    }

    /**
     * Used when the config has no defaults block. It switches on the display name that
     * showAddOilTypeSelect last saved under "SubmitOil": oil card, oil truck or self-paid. Any
     * other stored value matches no case, leaving the mode, and therefore the submit listener,
     * unset.
     */
    private void pageShowDefaultAddOilType() {
        String submitOil = SpUtil.getInstance().getString("SubmitOil");
        switch (submitOil) {
            case "油卡":
                pageWithOilCard();
                break;
            case "油车":
                pageWithOilCar();
                break;
            case "自费":
                pageWithOilSelf();
                break;
        }
    }

    /**
     * consume is only filled by a full config load. Until then the picker cannot open.
     */
    private void showAddOilTypeSelect() {
        if (consume == null) {
            toast("网络异常，暂未获取到加油方式数据");
            return;
        }
        // Marks the currently shown payment method as preselected by comparing display text. If
        // nothing matches, the dialog receives null.
        BaseLeftSelectBean baseLeftSelectBean = null;
        List<BaseLeftSelectBean> baseLeftSelectBeans = new ArrayList<>();
        for (int i = 0; i < consume.size(); i++) {
            baseLeftSelectBeans.add(new BaseLeftSelectBean(consume.get(i).val, consume.get(i).text));
            if (tv_add_oil_type.getText().toString().trim().equals(consume.get(i).text)) {
                baseLeftSelectBean = new BaseLeftSelectBean(consume.get(i).val, consume.get(i).text);
            }
        }
        BaseSelectTypeDialog selectTypeDialog = new BaseSelectTypeDialog();
        selectTypeDialog.setAccidentErrorLeftSelect(baseLeftSelectBean, "请选择加油方式", 3, baseLeftSelectBeans);
        selectTypeDialog.setClickCallback(select -> {
            // Choosing the method already shown does nothing, so the form data is not wiped.
            if (tv_add_oil_type.getText().toString().trim().equals(select.selectName)) {
                return;
            }
            // The display name, not the id, is persisted, because pageShowDefaultAddOilType
            // switches on display names.
            SpUtil.getInstance().putString("SubmitOil", select.selectName);
            // Server ids "card", "car" and "private" map to the three page modes. Any other id
            // still triggers the save above and clearPageData below, but without a mode switch.
            if (select.selectId.equals("card")) {
                pageWithOilCard();
            } else if (select.selectId.equals("car")) {
                pageWithOilCar();
            } else if (select.selectId.equals("private")) {
                pageWithOilSelf();
            }
            // Clears the form after the switch, because data entered for one mode would otherwise
            // carry into another.
            clearPageData();
        });
        selectTypeDialog.show(getChildFragmentManager(), "showpop");
    }

    /**
     * Oil-truck mode: shows the oil-truck row; hides the card row, cost, second photo and its
     * title. It sets mode code "2" and always hides the approval chain.
     */
    private void pageWithOilCar() {
        rl_oil_card_number.setVisibility(View.GONE);
        rl_Cost.setVisibility(View.GONE);
        rl_oil_pic_2.setVisibility(View.GONE);
        tv_oil_title_o.setVisibility(View.GONE);
        rl_tanker.setVisibility(View.VISIBLE);
        tv_add_oil_type.setTextColor(Color.BLACK);
        tv_add_oil_type.setText("油车");
        tv_add_oil_type.setTag("2");
        tv_submit.setOnClickListener(v -> {
            addOilWithOilCar();
        });
        showSpLayout(false, null, null);
    }

    /**
     * Card mode: shows card, cost and second photo and hides the oil-truck row. It sets mode code
     * "1" before calling getOilCarSpData, whose callback shows the approval chain only while the
     * tag is "1".
     */
    private void pageWithOilCard() {
        rl_oil_card_number.setVisibility(View.VISIBLE);
        rl_Cost.setVisibility(View.VISIBLE);
        rl_oil_pic_2.setVisibility(View.VISIBLE);
        rl_tanker.setVisibility(View.GONE);
        tv_oil_title_o.setVisibility(View.VISIBLE);
        tv_add_oil_type.setTextColor(Color.BLACK);
        tv_add_oil_type.setText("油卡");
        tv_add_oil_type.setTag("1");
        tv_submit.setOnClickListener(v -> {
            addOilWithOilCard();
        });
        getOilCarSpData();
    }

    /**
     * Self-paid mode: like card mode but without the card row. It sets mode code "3" and hides the
     * approval chain.
     */
    private void pageWithOilSelf() {
        rl_oil_card_number.setVisibility(View.GONE);
        rl_Cost.setVisibility(View.VISIBLE);
        rl_oil_pic_2.setVisibility(View.VISIBLE);
        rl_tanker.setVisibility(View.GONE);
        tv_oil_title_o.setVisibility(View.VISIBLE);
        tv_add_oil_type.setTextColor(Color.BLACK);
        tv_add_oil_type.setText("自费");
        tv_add_oil_type.setTag("3");
        tv_submit.setOnClickListener(v -> {
            addOilWithSelfCost();
        });
        showSpLayout(false, null, null);
    }

    /**
     * Resets the inputs and photos after a mode switch or a successful submit. It refreshes the
     * car and fuel lists with isInit true, so the vehicle, fuel choice, oil-truck choice and mode
     * are kept. In card mode it also clears the bound card, refetches the vehicle's cards and
     * reloads the approval chain.
     */
    private void clearPageData() {
        getOilAddConfig(true);
        if (rl_oil_card_number.getVisibility() == View.VISIBLE) {
            saveBindOilCarNum(3, "", "");
            getBindCarConfig(tv_car_num.getText().toString().toString(), false);
            getOilCarSpData();
        }
        tv_Cost.setText("");
        tv_km_num.setText("");
        tv_add_oil_amount.setText("");
        iv_picture_1.setTag("");
        iv_picture_1.setImageDrawable(null);
        iv_open_camera_click_1.setVisibility(View.VISIBLE);
        iv_picture_1.setVisibility(View.GONE);
        iv_del_picture_click_1.setVisibility(View.GONE);
        iv_picture_2.setTag("");
        iv_picture_2.setImageDrawable(null);
        iv_open_camera_click_2.setVisibility(View.VISIBLE);
        iv_picture_2.setVisibility(View.GONE);
        iv_del_picture_click_2.setVisibility(View.GONE);
    }

    /**
     * Fuel picker. The chosen id goes into the tag, which is what submit sends, and the name goes
     * into the text, which is used to preselect next time.
     */
    private void popSelectOilType() {
        if (power_types == null) {
            toast("网络异常，暂未获取到油品数据");
            return;
        }
        BaseLeftSelectBean baseLeftSelectBean = null;
        List<BaseLeftSelectBean> baseLeftSelectBeans = new ArrayList<>();
        for (int i = 0; i < power_types.size(); i++) {
            baseLeftSelectBeans.add(new BaseLeftSelectBean(power_types.get(i).val, power_types.get(i).text));
            if (tv_oil_type.getText().toString().trim().equals(power_types.get(i).text)) {
                baseLeftSelectBean = new BaseLeftSelectBean(power_types.get(i).val, power_types.get(i).text);
            }
        }
        BaseSelectTypeDialog selectTypeDialog = new BaseSelectTypeDialog();
        selectTypeDialog.setAccidentErrorLeftSelect(baseLeftSelectBean, "请选择油品", 2, baseLeftSelectBeans);
        selectTypeDialog.setClickCallback(select -> {
            tv_oil_type.setTag(select.selectId);
            tv_oil_type.setText(select.selectName);
        });
        selectTypeDialog.show(getChildFragmentManager(), "showpop");
    }

    /**
     * Oil-truck picker. Entries with empty text are skipped. The preselected bean carries the list
     * index as a string, and the chosen item's index is stored in the view's tag.
     */
    private void popSelectOilCar(TextView textView) {
        if (oil_car_list == null || oil_car_list.size() == 0) {
            toast("您当前无可选油车");
            return;
        }
        BaseLeftSelectBean baseLeftSelectBean = null;
        List<BaseLeftSelectBean> baseLeftSelectBeans = new ArrayList<>();
        for (int i = 0; i < oil_car_list.size(); i++) {
            if (!AppUtils.isEmpty(oil_car_list.get(i).text)) {
                baseLeftSelectBeans.add(new BaseLeftSelectBean(oil_car_list.get(i).val, oil_car_list.get(i).text));
                if (textView.getText().toString().trim().equals(oil_car_list.get(i).text)) {
                    baseLeftSelectBean = new BaseLeftSelectBean(oil_car_list.get(i).val, oil_car_list.get(i).text, String.valueOf(i));
                }
            }
        }
        BaseSelectTypeDialog selectTypeDialog = new BaseSelectTypeDialog();
        selectTypeDialog.setAccidentErrorLeftSelect(baseLeftSelectBean, "请选择油车车牌", 4, baseLeftSelectBeans);
        selectTypeDialog.setClickCallback(select -> {
            textView.setTextColor(Color.BLACK);
            textView.setText(select.selectName);
            textView.setTag(select.index);
        });
        selectTypeDialog.show(getChildFragmentManager(), "showpop");
    }

    /**
     * Card picker. A vehicle must be shown and the card list must be non-empty. Cards without a
     * masked number are skipped.
     */
    private void popSelectOilCards() {
        if (AppUtils.isEmpty(tv_car_num.getText().toString().trim())) {
            toast("请先选择加油的车辆");
            return;
        }
        if (oil_card_list == null || oil_card_list.size() == 0) {
            toast("您当前无可选油卡");
            return;
        }
        BaseLeftSelectBean baseLeftSelectBean = null;
        List<BaseLeftSelectBean> baseLeftSelectBeans = new ArrayList<>();
        for (int i = 0; i < oil_card_list.size(); i++) {
            if (!AppUtils.isEmpty(oil_card_list.get(i).snoSensitive)) {
                // Id is the full card number and the label is the masked form. The choice is saved
                // with type 2, so the row stays tappable for a later change.
                baseLeftSelectBeans.add(new BaseLeftSelectBean(oil_card_list.get(i).sno, oil_card_list.get(i).snoSensitive));
                if (tv_oil_card_num.getText().toString().trim().equals(oil_card_list.get(i).snoSensitive)) {
                    baseLeftSelectBean = new BaseLeftSelectBean(oil_card_list.get(i).sno, oil_card_list.get(i).snoSensitive, String.valueOf(i));
                }
            }
        }
        BaseSelectTypeDialog selectTypeDialog = new BaseSelectTypeDialog();
        selectTypeDialog.setAccidentErrorLeftSelect(baseLeftSelectBean, "请选择油卡号", 5, baseLeftSelectBeans);
        selectTypeDialog.setClickCallback(select -> {
            saveBindOilCarNum(2, select.selectName, select.selectId);
        });
        selectTypeDialog.show(getChildFragmentManager(), "showpop");
    }


    /**
     * Type 1 binds a single automatically found card and locks the row with its arrow hidden. Type
     * 2 binds a picked card and keeps the row open. Type 3 clears the card and reopens the row.
     * Any other type changes nothing.
     */
    private void saveBindOilCarNum(int type, String cardNum, String cardNumNoStar) {
        if (type == 1) {
            bindOilCardNumNoStar = cardNumNoStar;
            tv_oil_card_num.setText(cardNum);
            rl_oil_card_number.setEnabled(false);
            img_oil_card_more.setVisibility(View.GONE);
        } else if (type == 2) {
            bindOilCardNumNoStar = cardNumNoStar;
            tv_oil_card_num.setText(cardNum);
            rl_oil_card_number.setEnabled(true);
            img_oil_card_more.setVisibility(View.VISIBLE);
        } else if (type == 3) {
            bindOilCardNumNoStar = "";
            tv_oil_card_num.setText("");
            rl_oil_card_number.setEnabled(true);
            img_oil_card_more.setVisibility(View.VISIBLE);
        }
    }


    //-------------------------------------请求配置数据----------------------------

    private void getOilAddConfig(boolean isInit) {
        PHttp.get(this).api(new RefuelConfApi()).request(new OnHttpListener<AddOilBindCarInfoGetApi.AddOilBindCarInfoBean>() {
            @Override
            public void onSucceed(AddOilBindCarInfoGetApi.AddOilBindCarInfoBean bean) {
                // Any response that is null, lacks code "0" or has no data is ignored silently.
                // Only a transport failure shows a toast.
                if (null == bean || !bean.code.equals("0") || bean.data == null) {
                    return;
                }

                if (bean.data.defaults != null && bean.data.defaults.consume != null && !bean.data.defaults.consume.equals("")) {
                    isFirstRequestAddOil = false;
                }

                //保存加油车辆列表
                oil_car_list = bean.data.car;

                //保存油品类别列表
                power_types = bean.data.fuel;

                // Refresh-only calls stop here so they do not overwrite the user's vehicle, fuel
                // or mode.
                if (isInit) {
                    return;
                }

                //初始化车辆列表
                vehicleList = bean.data.vehicle;
                // Defaults to the first vehicle and fetches its cards. With exactly one card, that
                // card is bound automatically.
                if (vehicleList != null && vehicleList.size() > 0) {
                    tv_car_num.setText(vehicleList.get(0));
                    getBindCarConfig(vehicleList.get(0), false);
                } else {
                    tv_car_num.setText("");
                }

                if (bean.data.defaults != null) {
                    AddOilBindCarInfoGetApi.AddOilBindCarInfoBean.DataDTO.DefaultsDTO defaults = bean.data.defaults;

                    //初始化默认油品
                    AppUtils.popSelectOilType(defaults.fuel, tv_oil_type);

                    //初始化默认油车车号
                    String initDefaultCar = "";
                    // A default truck is kept only if some truck's text contains it as a
                    // substring. For a default of "T1", an entry "T12" also matches. With no match
                    // the field is set to empty.
                    if (defaults.car != null && !defaults.car.equals("") && oil_car_list != null && oil_car_list.size() > 0) {
                        for (int i = 0; i < oil_car_list.size(); i++) {
                            if (oil_car_list.get(i).text != null && oil_car_list.get(i).text.contains(defaults.car)) {
                                initDefaultCar = defaults.car;
                            }
                        }
                    }
                    tv_oil_car_num.setText(initDefaultCar);

                    //将加油方式列表赋值
                    consume = bean.data.consume;

                    // A null or unrecognised default payment method leaves the page mode unset.
                    if (defaults.consume != null) {
                        if (defaults.consume.equals("card")) {
                            pageWithOilCard();
                        } else if (defaults.consume.equals("car")) {
                            pageWithOilCar();
                        } else if (defaults.consume.equals("private")) {
                            pageWithOilSelf();
                        }
                    }
                } else {
                    // Without server defaults, the mode falls back to the user's last choice
                    // stored locally.
                    consume = bean.data.consume;
                    pageShowDefaultAddOilType();
                }
            }

            @Override
            public void onFail(Exception e) {
                toast("获取数据异常");
            }
        });
    }

    /**
     * Fetches the cards bound to one vehicle. With isPopSelect true, it then opens the card
     * picker; otherwise it auto-binds only when exactly one card comes back.
     */
    private void getBindCarConfig(String carNum, boolean isPopSelect) {
        PHttp.get(this).api(new AddOilBindCarInfoGetApi(carNum)).request(new OnHttpListener<AddOilBindCarInfoGetApi.AddOilBindCarInfoBean>() {
            @Override
            public void onSucceed(AddOilBindCarInfoGetApi.AddOilBindCarInfoBean bindCarConfigBean) {
                if (null == bindCarConfigBean || !bindCarConfigBean.code.equals("0") || bindCarConfigBean.data == null) {
                    return;
                }
                // Replaces the cached card list even if it is null, so popSelectOilCards then
                // reports that no card is available.
                oil_card_list = bindCarConfigBean.data.card;

                //绑定当前选中的车辆绑定油卡
                if (isPopSelect) {
                    popSelectOilCards();
                } else {
                    //如果自动选择结果就是1个油卡列表的情况就直接赋值给绑定油卡界面
                    if (oil_card_list != null && oil_card_list.size() == 1) {
                        saveBindOilCarNum(1, oil_card_list.get(0).snoSensitive, oil_card_list.get(0).sno);
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                toast("获取数据异常");
            }
        });


    }

    //-------------------------------------保存数据----------------------------


    private void addOilWithOilCar() {
        // Taps that come too quickly in a row are dropped, so one press posts at most one request.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        String carNum = tv_car_num.getText().toString().trim();
        String oilCarNum = tv_oil_car_num.getText().toString().trim();
        String oilType = tv_oil_type.getTag().toString().trim();
        String mannerOil = tv_add_oil_type.getTag().toString().trim();
        // Text inputs are read without trimming, so the zero checks below compare the raw text.
        String oilKM = String.valueOf(tv_km_num.getText());
        String oilMount = String.valueOf(tv_add_oil_amount.getText());
        String picture1 = iv_picture_1.getTag().toString().trim();
        // Checks run in a fixed order and the first failure's toast is shown. Oil-truck mode
        // requires the truck plate but neither a card, a cost nor a second photo.
        if (isCardEmpty(carNum)) {
            toast("请先选择加油的车辆");
        } else if (isEmpty(oilType)) {
            toast("请选择油品");
        } else if (isEmpty(mannerOil)) {
            toast("请填写加油方式");
        } else if (isEmpty(oilCarNum)) {
            toast("请选择油车车牌");
        } else if (isEmpty(oilKM)) {
            toast("请输入仪表盘公里数");
        } else if (oilKM.endsWith(".") || oilKM.equals("0") || oilKM.equals("0.0") || oilKM.equals("0.00")) {
            toast("请输入正确的仪表盘公里数");
        } else if (isEmpty(oilMount)) {
            toast("请输入加油量");
        } else if (oilMount.endsWith(".") || oilMount.equals("0") || oilMount.equals("0.0") || oilMount.equals("0.00")) {
            toast("请输入正确的加油量");
        } else if (isEmpty(picture1)) {
            toast("请上传仪表盘公里数照片");
        } else {
            WaitDialog.show("上报中");
            // Only passing every check reaches this point. The wait dialog is dismissed in both
            // onSucceed and onFail.
            PHttp.post(this).api(new RefuelSubmitApi()).json(RefuelSubmitApi.getCarJson(carNum, oilCarNum, oilType, mannerOil, oilKM, oilMount, picture1)).request(new OnHttpListener<OilRefuelConfSumitBean>() {
                @Override
                public void onSucceed(OilRefuelConfSumitBean oilRefuelConfSumitBean) {
                    WaitDialog.dismiss();
                    if (null == oilRefuelConfSumitBean || !oilRefuelConfSumitBean.code.equals("0")) {
                        // Shows the server's message when one is present, and a generic network
                        // error otherwise.
                        toast(oilRefuelConfSumitBean != null && !AppUtils.isEmpty(oilRefuelConfSumitBean.message) ? oilRefuelConfSumitBean.message : "网络错误");
                        return;
                    }
                    // Stops before touching views if the host activity is finishing or already
                    // destroyed.
                    if (getActivity().isFinishing() || getActivity().isDestroyed()) {
                        return;
                    }
                    toast("上报成功");
                    // The form is reset before switching to the record list, so coming back shows
                    // a clean page.
                    clearPageData();
                    ((OilRecordActivity) requireActivity()).gotoOilRecordListFragment();
                }

                @Override
                public void onFail(Exception e) {
                    WaitDialog.dismiss();
                }
            });
        }
    }

    /**
     * Card-mode submit. The analytics event is sent for every tap that passes the fast-click
     * guard, before validation runs.
     */
    private void addOilWithOilCard() {
        if (FastClickUtils.isFastClick()) {
            return;
        }
        UmengEventUp.objectUpEvent(getActivity(), "oil_submit");
        String carNum = tv_car_num.getText().toString().trim();
        String oilType = tv_oil_type.getTag().toString().trim();
        String mannerOil = tv_add_oil_type.getTag().toString().trim();
        String oilKM = String.valueOf(tv_km_num.getText());
        String oilMount = String.valueOf(tv_add_oil_amount.getText());
        String oilCost = String.valueOf(tv_Cost.getText());
        String picture1 = iv_picture_1.getTag().toString().trim();
        String picture2 = iv_picture_2.getTag().toString().trim();
        if (isCardEmpty(carNum)) {
            toast("请先选择加油的车辆");
        } else if (isEmpty(oilType)) {
            toast("请选择油品");
        } else if (isEmpty(mannerOil)) {
            toast("请填写加油方式");
        } else if (isEmpty(oilKM)) {
            toast("请输入仪表盘公里数");
        } else if (oilKM.endsWith(".") || oilKM.equals("0") || oilKM.equals("0.0") || oilKM.equals("0.00")) {
            toast("请输入正确的仪表盘公里数");
        } else if (isEmpty(bindOilCardNumNoStar)) {
            toast("请选择加油卡");
        } else if (isEmpty(oilMount)) {
            toast("请输入加油量");
        } else if (oilMount.endsWith(".") || oilMount.equals("0") || oilMount.equals("0.0") || oilMount.equals("0.00")) {
            toast("请输入正确的加油量");
        } else if (isEmpty(oilCost)) {
            toast("请输入加油费用");
        } else if (oilCost.endsWith(".") || oilCost.equals("0")) {
            toast("请输入正确的加油费用");
        } else if (oilCost.equals("0.0") || oilCost.equals("0.00")) {
            toast("请输入正确的费用");
        } else if (isEmpty(picture1)) {
            toast("请上传仪表盘公里数照片");
        } else if (isEmpty(picture2)) {
            toast("请上传加油机照片");
        } else {
            WaitDialog.show("上报中");
            // getCardJson takes the fuel-pump photo (picture2) before the dashboard photo
            // (picture1) in its argument list.
            PHttp.post(this).api(new RefuelSubmitApi()).json(RefuelSubmitApi.getCardJson(carNum, oilType, mannerOil, oilKM, bindOilCardNumNoStar, oilMount, oilCost, picture2, picture1)).request(new OnHttpListener<OilRefuelConfSumitBean>() {
                @Override
                public void onSucceed(OilRefuelConfSumitBean oilRefuelConfSumitBean) {
                    WaitDialog.dismiss();
                    if (null == oilRefuelConfSumitBean || !oilRefuelConfSumitBean.code.equals("0")) {
                        toast(oilRefuelConfSumitBean != null && !AppUtils.isEmpty(oilRefuelConfSumitBean.message) ? oilRefuelConfSumitBean.message : "网络错误");
                        return;
                    }
                    if (getActivity().isFinishing() || getActivity().isDestroyed()) {
                        return;
                    }
                    toast("上报成功");
                    clearPageData();
                    ((OilRecordActivity) requireActivity()).gotoOilRecordListFragment();
                }

                @Override
                public void onFail(Exception e) {
                    WaitDialog.dismiss();
                }
            });
        }
    }

    /**
     * Self-paid submit. It matches card mode except that no card is needed and the cost is
     * optional.
     */
    private void addOilWithSelfCost() {
        if (FastClickUtils.isFastClick()) {
            return;
        }
        String carNum = tv_car_num.getText().toString().trim();
        String oilType = tv_oil_type.getTag().toString().trim();
        String mannerOil = tv_add_oil_type.getTag().toString().trim();
        String oilKM = String.valueOf(tv_km_num.getText());
        String oilMount = String.valueOf(tv_add_oil_amount.getText());
        String oilCost = String.valueOf(tv_Cost.getText());
        String picture1 = iv_picture_1.getTag().toString().trim();
        String picture2 = iv_picture_2.getTag().toString().trim();
        if (isCardEmpty(carNum)) {
            toast("请先选择加油的车辆");
        } else if (isEmpty(oilType)) {
            toast("请选择油品");
        } else if (isEmpty(mannerOil)) {
            toast("请填写加油方式");
        } else if (isEmpty(oilKM)) {
            toast("请输入仪表盘公里数");
        } else if (oilKM.endsWith(".") || oilKM.equals("0") || oilKM.equals("0.0") || oilKM.equals("0.00")) {
            toast("请输入正确的仪表盘公里数");
        } else if (isEmpty(oilMount)) {
            toast("请输入加油量");
        } else if (oilMount.endsWith(".") || oilMount.equals("0") || oilMount.equals("0.0") || oilMount.equals("0.00")) {
            toast("请输入正确的加油量");
        } else if ((!isEmpty(oilCost)) && (oilCost.endsWith(".") || oilCost.equals("0") || oilCost.equals("0.0") || oilCost.equals("0.00"))) {
            toast("请输入正确的费用");
        } else if (isEmpty(picture1)) {
            toast("请上传仪表盘公里数照片");
        } else if (isEmpty(picture2)) {
            toast("请上传加油机照片");
        } else {
            WaitDialog.show("上报中");
            PHttp.post(this).api(new RefuelSubmitApi()).json(RefuelSubmitApi.getSelfMoneyJson(carNum, oilType, mannerOil, oilKM, oilMount, oilCost, "", picture2, picture1)).request(new OnHttpListener<OilRefuelConfSumitBean>() {
                @Override
                public void onSucceed(OilRefuelConfSumitBean oilRefuelConfSumitBean) {
                    WaitDialog.dismiss();
                    if (null == oilRefuelConfSumitBean || !oilRefuelConfSumitBean.code.equals("0")) {
                        toast(oilRefuelConfSumitBean != null && !AppUtils.isEmpty(oilRefuelConfSumitBean.message) ? oilRefuelConfSumitBean.message : "网络错误");
                        return;
                    }
                    if (getActivity().isFinishing() || getActivity().isDestroyed()) {
                        return;
                    }
                    toast("上报成功");
                    clearPageData();
                    ((OilRecordActivity) requireActivity()).gotoOilRecordListFragment();
                }

                @Override
                public void onFail(Exception e) {
                    WaitDialog.dismiss();
                }
            });
        }
    }

    /**
     * Compresses the photo, uploads it, and on success stores the returned URL in the slot's tag
     * and shows it. Type 1 fills the dashboard slot; any other value fills slot 2.
     */
    private void uploadPic(String path, int type) {
        //先调用图片压缩
        File file = ImageUtil.compressImage(path, 1900L, getActivity());
        // The server switch is turned on before the upload and turned off again on every exit
        // path: failure result, onFail and onEnd.
        AppUtils.serverSet(true);
        PHttp.post(this).server("").api(new AppReleaseUploadApi().setImage(file)).request(new OnUpdateListener<HttpData<ImageUploadBean>>() {
            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onProgress(int progress) {
                // The wait dialog is shown from progress callbacks. onEnd dismisses it whether the
                // upload succeeded or failed.
                WaitDialog.show("正在上传...");
            }

            @Override
            public void onSucceed(HttpData<ImageUploadBean> httpResult) {
                // Ret other than 0 or missing data counts as failure and shows the server message,
                // or a generic one when there is no result.
                if (null == httpResult || httpResult.getRet() != 0 || httpResult.getData() == null) {
                    toast(httpResult != null ? httpResult.getMsg() : "上传失败");
                    AppUtils.serverSet(false);
                    return;
                }
                toast("上传成功");
                WaitDialog.dismiss();
                // Rebinds the submit button to the handler for the current mode code, the same
                // binding the page-mode methods set. An unknown code leaves the existing listener.
                String oilType = tv_add_oil_type.getTag().toString();
                switch (oilType) {
                    case "1":
                        tv_submit.setOnClickListener(v -> {
                            addOilWithOilCard();
                        });
                        break;
                    case "2":
                        tv_submit.setOnClickListener(v -> {
                            addOilWithOilCar();
                        });
                        break;
                    case "3":
                        tv_submit.setOnClickListener(v -> {
                            addOilWithSelfCost();
                        });
                        break;
                }
                String upUrl = httpResult.getData().url;
                // An empty URL leaves the slot unchanged, so the submit check will still report
                // the photo as missing.
                if (!TextUtils.isEmpty(upUrl)) {
                    if (type == 1) {
                        iv_open_camera_click_1.setVisibility(View.GONE);
                        iv_picture_1.setVisibility(View.VISIBLE);
                        iv_del_picture_click_1.setVisibility(View.VISIBLE);
                        iv_picture_1.setTag(upUrl);
                        // The image is loaded into the slot, and actShowImg is given the same view
                        // and URL.
                        GlideUtil.getInstance().getImage(upUrl, iv_picture_1);
                        AppUtils.actShowImg(iv_picture_1, upUrl, getActivity());
                    } else {
                        iv_open_camera_click_2.setVisibility(View.GONE);
                        iv_picture_2.setVisibility(View.VISIBLE);
                        iv_del_picture_click_2.setVisibility(View.VISIBLE);
                        iv_picture_2.setTag(upUrl);
                        GlideUtil.getInstance().getImage(upUrl, iv_picture_2);
                        AppUtils.actShowImg(iv_picture_2, upUrl, getActivity());
                    }
                } else {
                    toast("图片请求错误");
                }
                AppUtils.serverSet(false);
            }

            @Override
            public void onFail(Exception e) {
                toast("上传失败");
                AppUtils.serverSet(false);
            }

            @Override
            public void onEnd(Call call) {
                WaitDialog.dismiss();
                AppUtils.serverSet(false);
            }
        });

    }

    //------------------------------数据请求------------------------------

    public void getOilCarSpData() {
        // Fetches the approval chain and copy list shown in card mode. Error responses hide the
        // section and show the server message.
        PHttp.get(this).server("").api(new GetNotifySpDetailsApi("", "9")).request(new OnHttpListener<GetNotifySpDetailsApi.GetNotifySpDetailsBean>() {
            @Override
            public void onSucceed(GetNotifySpDetailsApi.GetNotifySpDetailsBean getSpListDataBean) {
                if (null == getSpListDataBean || !getSpListDataBean.code.equals("0")) {
                    ll_sp_layout.setVisibility(View.GONE);
                    ToastUtil.show(getActivity(), getSpListDataBean != null && !AppUtils.isEmpty(getSpListDataBean.message) ? getSpListDataBean.message : "网络错误");
                    return;
                }
                if (getSpListDataBean.data == null) {
                    ll_sp_layout.setVisibility(View.GONE);
                    return;
                }
                if (getSpListDataBean.data.cc == null) {
                    // A missing copy block is replaced by an empty one so the list checks below do
                    // not dereference null.
                    getSpListDataBean.data.cc = new GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean();
                }
                if (AppUtils.isSpListEmpty(getSpListDataBean.data.approvalList) && AppUtils.isCsListEmpty(getSpListDataBean.data.cc.ccList)) {
                    ll_sp_layout.setVisibility(View.GONE);
                } else {
                    // The response may arrive after the user has left card mode, so the chain is
                    // shown only while the mode tag is still "1".
                    if (tv_add_oil_type.getTag() != null && tv_add_oil_type.getTag().equals("1")) {
                        showSpLayout(true, getSpListDataBean.data.approvalList, getSpListDataBean.data.cc.ccList);
                    } else {
                        ll_sp_layout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtil.show(getActivity(), "服务器异常");
            }
        });
    }

    /**
     * Rebuilds the approval section from scratch. clearAllView runs first, so repeated loads do
     * not stack entries.
     */
    private void showSpLayout(boolean isShow, List<GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.ApprovalListBean> approvalList, List<GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean.CcListBean> ccList) {
        if (!isShow) {
            ll_sp_layout.setVisibility(View.GONE);
            return;
        }
        ll_sp_layout.setVisibility(View.VISIBLE);
        sp_layout.clearAllView();
        if (!AppUtils.isSpListEmpty(approvalList)) {
            for (int i = 0; i < approvalList.size(); i++) {
                // A node gets the manager-style title if any of its task details is flagged as
                // vehicle manager; the scan stops at the first such detail.
                boolean isVManager = false;
                for (int b = 0; b < approvalList.get(i).taskDetails.size(); b++) {
                    if (approvalList.get(i).taskDetails.get(b).isVehicleManager) {
                        isVManager = true;
                        break;
                    }
                }
                if (isVManager) {
                    sp_layout.addSpManagerPeopleTitle(approvalList.get(i).model, approvalList.get(i).taskDetails.size(), "-1");
                } else {
                    sp_layout.addSpPeopleTitle(approvalList.get(i).model, approvalList.get(i).taskDetails.size(), "-1");
                }
                for (int b = 0; b < approvalList.get(i).taskDetails.size(); b++) {
                    // Each person also gets two flags: whether their node is the last one, and
                    // whether the copy list is empty. With three nodes, only the persons of node
                    // index 2 get true for the first flag.
                    sp_layout.addSpPeople(b, "-1", approvalList.get(i).taskDetails.get(b).userName, approvalList.get(i).taskDetails.get(b).mobile, approvalList.get(i).taskDetails.get(b).endTime, approvalList.get(i).taskDetails.get(b).reason, i == approvalList.size() - 1, AppUtils.isCsListEmpty(ccList));
                }
            }
        }
        if (!AppUtils.isCsListEmpty(ccList)) {
            // The copy section follows the approval nodes and appears only when the copy list is
            // non-empty.
            sp_layout.addCopyPeopleTitle(false);
            for (int i = 0; i < ccList.size(); i++) {
                sp_layout.addCopyPeople(false, ccList.get(i).name, ccList.get(i).mobile, ccList.get(i).createTime);
            }
        }
    }
}
