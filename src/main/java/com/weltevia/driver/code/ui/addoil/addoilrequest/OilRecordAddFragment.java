/*
 * Drives a refuelling-request form in one of three modes (fuel card, fuel truck or self-paid) and
 * posts the filled form to the server. When the view is created it restores the last mode from
 * preferences and fetches a refuel configuration. That configuration supplies the plate, fuel,
 * truck, card and mode lists, plus server defaults that can pick a mode again. The form state
 * lives in the view widgets: text fields, and tags on the fuel, mode and photo views. Each submit
 * method reads that state, checks it in a fixed order, and posts the mode-specific JSON. On
 * success it clears the form and asks the host OilRecordActivity to show the record list.
 */
package com.weltevia.driver.code.ui.addoil.addoilrequest;

import android.Manifest;
import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.lxj.xpopup.XPopup;
import com.ph.http.PConfig;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.ph.http.listener.OnUpdateListener;
import com.ph.http.request.GetRequest;
import com.ph.http.request.PostRequest;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.bean.ImageUploadBean;
import com.weltevia.driver.code.bean.OilRefuelConfSumitBean;
import com.weltevia.driver.code.bean.RefuelConfBean;
import com.weltevia.driver.code.bean.event.GetCarNoBeanEvent;
import com.weltevia.driver.code.ui.SelectCarNoActivity;
import com.weltevia.driver.code.ui.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.GlideUtil;
import com.weltevia.driver.code.utils.HttpHeaderUtils;
import com.weltevia.driver.code.utils.ImageUtil;
import com.weltevia.driver.code.utils.SpUtil;
import com.weltevia.driver.code.utils.analyse.UmengEventUp;
import com.weltevia.driver.code.view.CustomRoundAngleImageView;
import com.weltevia.driver.code.view.dialog.WheelListViewBackNumDialog;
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

/**
 * Hosted only by OilRecordActivity: the camera handlers and the submit callbacks cast
 * requireActivity() to that type, so any other host fails at those casts.
 */
public class OilRecordAddFragment extends BaseFragment {

    /**
     * Static, so it holds the plate list from the most recent successful config fetch across every
     * instance of this fragment, not just the current one.
     */
    public static List<String> vehicleList;
    /**
     * Static flag shared by all instances. It is reset to true whenever a view is created or the
     * fragment is destroyed, and set to false when the config response carries a non-empty default
     * refuel mode.
     */
    public static boolean isFirstRequestAddOil = true;
    private CustomRoundAngleImageView iv_picture_1, iv_picture_2;
    private AppCompatImageView iv_open_camera_click_1, iv_del_picture_click_1;
    private AppCompatImageView iv_open_camera_click_2, iv_del_picture_click_2;
    private AppCompatTextView tv_Oil, tv_Number, tv_Manner;
    private AppCompatTextView tv_Oil_card_number, tv_submit, tv_oil_txt_ts_2, tv_oil_title_o;
    private AppCompatEditText tv_Kilometers, tv_Oil_amount, tv_Receipt_number, tv_Cost;
    private AppCompatTextView tv_tanker_qxz;
    private LinearLayout rl_Cost;
    private RelativeLayout rl_Oil_card_number, rl_oil_pic_2, rl_oil_2, rl_Number, rl_Manner, rl_Receipt_number;
    private RelativeLayout rl_tanker;
    private ImageView img_delect_km, img_delect_oil, img_delect_money;
    /**
     * Fuel options from the config. Each entry's text is shown in pickers and its val is stored as
     * tv_Oil's tag, which is what submit sends as the fuel.
     */
    private List<RefuelConfBean.DataBean.FuelBean> power_types; // 油品实体类对象

    /**
     * Truck and card lists from the config; their text values fill the pickers and are matched
     * against the server defaults in getCar.
     */
    private List<RefuelConfBean.DataBean.CarBean> oil_car_list; //加油车集合
    private List<RefuelConfBean.DataBean.CardBean> oil_card_list; //加油卡集合
    /**
     * Refuel-mode options from the config; each val is one of card, car or private and chooses the
     * form layout in selectAddOilType.
     */
    private List<RefuelConfBean.DataBean.ConsumeBean> consume; //加油方式
    /**
     * Copied from the arguments in onCreate; nothing else in this class reads them.
     */
    private String mParam1;
    private String mParam2;

    public OilRecordAddFragment() {
    }

    /**
     * Factory that stores both strings in the argument bundle under param1 and param2, so they
     * survive fragment re-creation and are read back in onCreate.
     */
    public static OilRecordAddFragment newInstance(String param1, String param2) {
        OilRecordAddFragment fragment = new OilRecordAddFragment();
        Bundle bundle = new Bundle();
        bundle.putString("param1", param1);
        bundle.putString("param2", param2);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the no-argument constructor instead
        // of newInstance, so both params then stay null.
        if (getArguments() != null) {
            this.mParam1 = getArguments().getString("param1");
            this.mParam2 = getArguments().getString("param2");
        }
        // 携带请求头
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, 0), HttpHeaderUtils.getHeaderKeyValue(false, 0));
        // Second header pair, at index 1, after the index 0 pair above. Index true gives the
        // header name and false its value, both from HttpHeaderUtils. The pairs go onto the shared
        // PConfig singleton, so every later PHttp request carries them, including the config
        // fetch, uploads and submits here.
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, 1), HttpHeaderUtils.getHeaderKeyValue(false, 1));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_oil_record_add_copy, container, false);
        // Marks the fresh view as not yet having received a server default mode; getCar clears
        // this flag once a default arrives.
        isFirstRequestAddOil = true;
        initViews(view);
        initClick();
        // The order matters: views must be bound and listeners set before the mode is restored.
        // The locally saved mode is applied first, and getCar can then replace it with the server
        // default when the response arrives.
        defaultSubmitOilType();
        // Type 0 fills the form from the config without opening the plate picker; only type 1
        // makes showCarNum open it.
        getCar(0);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isFirstRequestAddOil = true;
    }

    private void initViews(View view) {

        rl_Number = view.findViewById(R.id.rl_oil_1); //车牌号
        tv_Number = view.findViewById(R.id.tv_oil_txt_1);

        rl_oil_2 = view.findViewById(R.id.rl_oil_2); //油品类型
        tv_Oil = view.findViewById(R.id.tv_oil_txt_2);
        // The empty tag means no fuel chosen yet; submit methods read the tag, not the visible
        // text, and reject an empty one.
        tv_Oil.setTag("");
        tv_oil_txt_ts_2 = view.findViewById(R.id.tv_oil_txt_ts_2);

        rl_Manner = view.findViewById(R.id.rl_oil_body_3); //加油方式
        tv_Manner = view.findViewById(R.id.tv_oil_txt_3);
        // Mode tag: "1" card, "2" truck, "3" self-paid, set by the submitOil* methods. It stays
        // empty until a mode is chosen, and UploadPic uses it to rebind the submit button.
        tv_Manner.setTag("");

        tv_Kilometers = view.findViewById(R.id.tv_oil_txt_4); //公里数

        rl_Oil_card_number = view.findViewById(R.id.rl_oil_body_no); //加油卡编号
        tv_Oil_card_number = view.findViewById(R.id.tv_oil_txt_5);

        tv_Oil_amount = view.findViewById(R.id.tv_oil_txt_6);//加油量

        rl_Cost = view.findViewById(R.id.rl_oil_body_money);//费用
        tv_Cost = view.findViewById(R.id.tv_oil_txt_7);

        rl_Receipt_number = view.findViewById(R.id.rl_oil_body_num);// 小票编号
        tv_Receipt_number = view.findViewById(R.id.tv_oil_txt_8);

        //照片
        iv_picture_1 = view.findViewById(R.id.iv_oil_picture_1);
        // Each photo view's tag holds the uploaded image URL; an empty tag means that photo slot
        // is unfilled, and validation checks exactly this.
        iv_picture_1.setTag("");
        iv_open_camera_click_1 = view.findViewById(R.id.iv_oil_open_camera_click_1);
        iv_del_picture_click_1 = view.findViewById(R.id.iv_oil_del_picture_click_1);

        //照片
        rl_oil_pic_2 = view.findViewById(R.id.rl_oil_pic_2);
        tv_oil_title_o = view.findViewById(R.id.tv_oil_title_o);//拍摄加油机数据标题
        iv_picture_2 = view.findViewById(R.id.iv_oil_picture_2);
        iv_picture_2.setTag("");
        iv_open_camera_click_2 = view.findViewById(R.id.iv_oil_open_camera_click_2);
        iv_del_picture_click_2 = view.findViewById(R.id.iv_oil_del_picture_click_2);

        tv_submit = view.findViewById(R.id.tv_oil_submit);//提交上报

        rl_tanker = view.findViewById(R.id.rl_tanker);
        tv_tanker_qxz = view.findViewById(R.id.tv_tanker_qxz);

        img_delect_km = view.findViewById(R.id.img_delect_km);
        img_delect_oil = view.findViewById(R.id.img_delect_oil);
        img_delect_money = view.findViewById(R.id.img_delect_money);


    }

    @Override
    public void onResume() {
        super.onResume();
        UmengEventUp.pageAnalyse("日常工作-加油记录-加油申请页", true);
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengEventUp.pageAnalyse("日常工作-加油记录-加油申请页", false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with a registration for the sticky plate event below; the unregistration happens
        // when the view is torn down.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky delivery means a GetCarNoBeanEvent posted before this subscriber registers is still
     * delivered. It runs on the main thread, so it can set tv_Number directly; a null event is
     * ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GetCarNoBeanEvent str) {
        if (str != null) {
            tv_Number.setText(str.getCarNo());
        }
    }

    /**
     * 按钮点击事件
     */
    private void initClick() {

        //表盘公里数输入
        tv_Kilometers.addTextChangedListener(new TextWatcher() {
            // Holds the field's text from just before each edit. It is captured in
            // beforeTextChanged and handed to the range check in onTextChanged alongside the new
            // text.
            private String leftTex = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                leftTex = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // AppUtils.dealZtNumHasError gets the activity, the new and previous text, the
                // field, a message for exceeding the cap, a message for too many decimals, and the
                // integer cap 999999, matching the limits named in those messages.
                AppUtils.dealZtNumHasError(getActivity(), s.toString(), tv_Kilometers, leftTex, "公里数最多输入999999.9", "公里数最多输入1位小数", 999999);
                // The clear icon follows the trimmed text: hidden while the field is empty or all
                // spaces, shown otherwise.
                img_delect_km.setVisibility(AppUtils.isEmpty(tv_Kilometers.getText().toString().trim()) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Clearing the text also fires the watcher above, which then hides this icon again because
        // the field is empty.
        img_delect_km.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                tv_Kilometers.setText("");
            }
        });
        tv_Oil_amount.addTextChangedListener(new TextWatcher() {
            private String leftTex = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                leftTex = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same checks as the odometer field but with cap 9999 and one decimal place for
                // the fuel amount.
                AppUtils.dealZtNumHasError(getActivity(), s.toString(), tv_Oil_amount, leftTex, "加油量最多输入9999.9", "加油量最多输入1位小数", 9999);
                img_delect_oil.setVisibility(AppUtils.isEmpty(tv_Oil_amount.getText().toString().trim()) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        img_delect_oil.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                tv_Oil_amount.setText("");
            }
        });

        //费用
        tv_Cost.addTextChangedListener(new TextWatcher() {
            private String leftTex = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                leftTex = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Money variant of the range check: cap 99999 and up to two decimal places, per
                // the messages passed.
                AppUtils.dealZtMoneyHasError(getActivity(), s.toString(), tv_Cost, leftTex, "费用最多输入99999.99", "费用最多输入2位小数", 99999);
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

        //选择油品类型(2)
        rl_oil_2.setOnClickListener(view -> {
            selectOilType();
        });

        //选择加油方式(3)
        rl_Manner.setOnClickListener(view -> {
            selectAddOilType();
        });

        //选择加油车(tanker)
        rl_tanker.setOnClickListener(view -> {
            selectOilCarList(tv_tanker_qxz);
        });

        //选择加油卡(card)
        rl_Oil_card_number.setOnClickListener(view -> {
            selectOilCards(tv_Oil_card_number);
        });

        //调取拍照功能(1)
        iv_open_camera_click_1.setOnClickListener(view -> {
            // Asks for camera and media-image/video permissions together. The photo is taken only
            // when every one is granted; a partial grant just shows a toast.
            XXPermissions.with(getActivity())
                    .permission(Manifest.permission.CAMERA)
                    .permission(Manifest.permission.READ_MEDIA_IMAGES)
                    .permission(Manifest.permission.READ_MEDIA_VIDEO)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (all) {
                                ((OilRecordActivity) requireActivity()).getCamera(path -> {
                                    if (!TextUtils.isEmpty(path)) {
                                        UploadPic(path, 1);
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
                            // When the user has permanently refused, the XXPermissions helper
                            // opens the app's system permission settings for the refused
                            // permissions, since the dialog can no longer be shown.
                            if (never) {
                                toast("被永久拒绝授权，请手动授予权限");
                                //如果是被永久拒绝就跳转到应用权限系统设置页面
                                XXPermissions.startPermissionActivity(getContext(), permissions);
                            } else {
                                toast("获取权限失败");
                            }
                        }
                    });
            // Runs right after request() is issued, passing the explanation text and the same
            // three permissions to AppUtils.permissApplyToast.
            AppUtils.permissApplyToast((AppCompatActivity) getActivity(), "照片上传需要访问文件权限去支持本地图片获取，同时需要相机权限去拍照获取图片", Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        });

        //调取拍照功能(2)
        iv_open_camera_click_2.setOnClickListener(view -> {
            XXPermissions.with(getActivity())
                    .permission(Manifest.permission.CAMERA)
                    .permission(Manifest.permission.READ_MEDIA_IMAGES)
                    .permission(Manifest.permission.READ_MEDIA_VIDEO)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (all) {
                                ((OilRecordActivity) requireActivity()).getCamera(path -> {
                                    if (!TextUtils.isEmpty(path)) {
                                        // Identical flow to slot 1 except the upload targets slot
                                        // 2, the pump photo shown in card and self-paid modes.
                                        UploadPic(path, 2);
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
                                //如果是被永久拒绝就跳转到应用权限系统设置页面
                                XXPermissions.startPermissionActivity(getContext(), permissions);
                            } else {
                                toast("获取权限失败");
                            }
                        }
                    });
            AppUtils.permissApplyToast((AppCompatActivity) getActivity(), "照片上传需要访问文件权限去支持本地图片获取，同时需要相机权限去拍照获取图片", Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        });

        //删除图片(1)
        iv_del_picture_click_1.setOnClickListener(view -> {
            // Restores the empty slot: the camera button shows again, the preview and delete icon
            // hide, and the tag reset makes validation treat the photo as missing.
            iv_open_camera_click_1.setVisibility(View.VISIBLE);
            iv_picture_1.setVisibility(View.GONE);
            iv_del_picture_click_1.setVisibility(View.GONE);
            iv_picture_1.setTag("");
        });

        //删除图片(2)
        iv_del_picture_click_2.setOnClickListener(view -> {
            iv_open_camera_click_2.setVisibility(View.VISIBLE);
            iv_picture_2.setVisibility(View.GONE);
            iv_del_picture_click_2.setVisibility(View.GONE);
            iv_picture_2.setTag("");
        });

        //跳转车牌号界面
        tv_Number.setOnClickListener(view -> {
            // Opens the plate selection screen; a chosen plate comes back through the sticky event
            // handler rather than an activity result.
            Intent intent = new Intent(getActivity(), SelectCarNoActivity.class);
            startActivity(intent);
        });

    }

    /**
     * 选择车牌显示
     */
    private void showCarNum(RefuelConfBean.DataBean dataBean, int type) {
        // Also refreshes power_types, so a later fuel picker or plate pick uses this response's
        // fuel list.
        List<String> vehicle = dataBean.vehicle;
        power_types = dataBean.fuel;
        // The first plate is shown only when the plate list is non-empty and a truck list exists.
        // Otherwise the plate text is cleared and its row disabled, and submit then stops at the
        // plate check.
        if (vehicle != null && vehicle.size() > 0 && dataBean.car != null) {
            tv_Number.setText(vehicle.get(0));
        } else {
            tv_Number.setText("");
            rl_Number.setEnabled(false);
        }
        // Only type 1 opens the plate picker right away; getCar(0) from onCreateView never does.
        if (vehicle != null && dataBean.car != null && type == 1) {
            choiceCarNum(vehicle, power_types, tv_Number);
        }
        // Stored after the plate handling, so the pickers read lists from the latest response.
        oil_car_list = dataBean.car;
        oil_card_list = dataBean.card;
    }

    /**
     * 车牌号选择
     */
    private void choiceCarNum(List<String> list, List<RefuelConfBean.DataBean.FuelBean> power_types, TextView view) {
        // The wheel dialog opens with the current plate text preselected, and ok reports the
        // chosen index into the same list.
        new WheelListViewBackNumDialog(getActivity())
                .setItems(list)
                .setSelectContent(view.getText().toString())
                .setOnClickBottomListener(new WheelListViewBackNumDialog.OnWheelClickListener() {
                    @Override
                    public void ok(int index) {
                        view.setTextColor(Color.BLACK);
                        view.setText(list.get(index));
                        // The tag holds the chosen index as a string, for example "2" for the
                        // third plate. Submit reads the plate text, not this tag.
                        view.setTag(index + "");

                        // Reads the fuel at the same index as the chosen plate, so the plate and
                        // fuel lists are treated as parallel. Choosing plate 2 applies the val of
                        // fuel entry 2.
                        String oilValue = power_types.get(index).val;
                        if (power_types.size() <= 0) {
                            toast("油品类型为空");
                        } else {
                            showOilType(oilValue);
                        }
                    }

                    @Override
                    public void choose() {
                    }

                    @Override
                    public void cancel() {
                    }
                }).show();
    }

    /**
     * 油品固定选择
     */
    private void showOilType(String oilValue) {
        // A null code is ignored and the current fuel is kept. This happens, for example, when the
        // config defaults carry no fuel.
        if (oilValue == null) {
            return;
        }
        // Maps the server's fuel codes "1" to "5" to fixed labels and stores the code as the tag
        // for submit. For example, "3" shows 92号汽油 with tag "3". Any other code clears both text
        // and tag, so submit then asks for a fuel.
        switch (oilValue) {
            case "1":
                tv_Oil.setText("0号柴油");
                tv_Oil.setTag("1");
                break;
            case "2":
                tv_Oil.setText("-10号柴油");
                tv_Oil.setTag("2");
                break;
            case "3":
                tv_Oil.setText("92号汽油");
                tv_Oil.setTag("3");
                break;
            case "4":
                tv_Oil.setText("95号汽油");
                tv_Oil.setTag("4");
                break;
            case "5":
                tv_Oil.setText("98号汽油");
                tv_Oil.setTag("5");
                break;
            default:
                tv_Oil.setText("");
                tv_Oil.setTag("");
                break;

        }
    }

    /**
     * 选择油品类型
     */
    private void selectOilType() {
        // The list is null until a config response arrives, so a failed or pending fetch shows a
        // network message instead of an empty picker.
        if (power_types == null) {
            toast("网络异常，暂未获取到油品数据！");
            return;
        }
        // Builds picker labels from each entry's text, in server order, so a picked position
        // indexes straight back into power_types.
        String[] objects1 = new String[power_types.size()];
        for (int i = 0; i < power_types.size(); i++) {
            objects1[i] = power_types.get(i).text;
        }
        new XPopup.Builder(getActivity()).asBottomList("请选择油品", objects1,
                (position, text) -> {
                    // Shows the entry's text and stores its val as the tag. This path accepts any
                    // server code, whereas showOilType accepts only 1 to 5.
                    tv_Oil.setText(power_types.get(position).text);
                    tv_Oil.setTag(power_types.get(position).val);
                }).show();
    }

    /**
     * 选择加油方式
     */
    private void selectAddOilType() {
        // Same guard as the fuel picker; the mode list comes only from the config response.
        if (consume == null) {
            toast("网络异常，暂未获取到加油方式数据！");
            return;
        }
        String[] objects2 = new String[consume.size()];
        for (int i = 0; i < consume.size(); i++) {
            objects2[i] = consume.get(i).text;
        }
        new XPopup.Builder(getActivity()).asBottomList("请选择加油方式", objects2, (position, text) -> {
            // The currently shown mode label. It is compared with the picked label so that picking
            // the same mode leaves the form and its entered data untouched.
            String submitType = tv_Manner.getText().toString().trim();
            if (submitType.equals(text)) return;//没做改变不再重置
            // Saves the picked label for defaultSubmitOilType. That method only recognises 油卡, 油车
            // and 自费, so another server label is saved but not restored next time.
            SpUtil.getInstance().putString("SubmitOil", text);
            // The mode layout is applied first and the form cleared after. Switching from card to
            // truck, for example, hides the card and cost rows and wipes kilometres, amount, cost,
            // truck, card and both photos. A val other than card, car or private does nothing
            // beyond saving the label.
            switch (consume.get(position).val) {
                case "card":
                    submitOilCard();
                    clearAllData(submitType, consume.get(position).val);
                    break;
                case "car":
                    submitOilCar();
                    clearAllData(submitType, consume.get(position).val);
                    break;
                case "private":
                    submitOilSelf();
                    clearAllData(submitType, consume.get(position).val);
                    break;
            }
        }).show();
    }

    /**
     * 选择油车列表
     */
    private void selectOilCarList(TextView tanker) {
        // A null or empty truck list means nothing to pick, so a toast replaces the dialog.
        if (oil_car_list == null || oil_car_list.size() == 0) {
            toast("您当前无可选油车");
            return;
        }
        List<String> list = new ArrayList<>();
        for (RefuelConfBean.DataBean.CarBean itemData : oil_car_list) {
            // An entry with empty text gets a placeholder label, so the list keeps one row per
            // truck and the indices stay aligned with oil_car_list.
            list.add(!TextUtils.isEmpty(itemData.text) ? itemData.text : "油车为空");
        }
        new WheelListViewBackNumDialog(getActivity()).setItems(list).setSelectContent(tanker.getText().toString())
                .setOnClickBottomListener(new WheelListViewBackNumDialog.OnWheelClickListener() {
                    @Override
                    public void ok(int index) {
                        tanker.setTextColor(Color.BLACK);
                        tanker.setText(list.get(index));
                        // The index tag is set, but Oil_Car submits the displayed text, which may
                        // be the placeholder label if that row was picked.
                        tanker.setTag(String.valueOf(index));
                    }

                    @Override
                    public void choose() {
                    }

                    @Override
                    public void cancel() {
                    }
                }).show();
    }

    /**
     * 选择加油卡
     */
    private void selectOilCards(TextView Oil_card_number) {
        // Card picker built the same way as the truck picker: guard on an empty list, placeholder
        // for blank text, and the index kept in the tag.
        if (oil_card_list == null || oil_card_list.size() == 0) {
            toast("您当前无可选油卡");
            return;
        }
        List<String> list = new ArrayList<>();
        for (RefuelConfBean.DataBean.CardBean itemData : oil_card_list) {
            list.add(!TextUtils.isEmpty(itemData.text) ? itemData.text : "油卡为空");
        }
        new WheelListViewBackNumDialog(getActivity()).setItems(list).setSelectContent(Oil_card_number.getText().toString())
                .setOnClickBottomListener(new WheelListViewBackNumDialog.OnWheelClickListener() {
                    @Override
                    public void ok(int index) {
                        Oil_card_number.setTextColor(Color.BLACK);
                        Oil_card_number.setText(list.get(index));
                        Oil_card_number.setTag(String.valueOf(index));
                    }

                    @Override
                    public void choose() {
                    }

                    @Override
                    public void cancel() {
                    }
                }).show();
    }

    /**
     * Card mode shows the card and cost rows and the pump photo with its title, and hides the
     * truck and receipt rows. It sets mode tag "1" and points submit at Oil_Card.
     */
    private void submitOilCard() {
        rl_Oil_card_number.setVisibility(View.VISIBLE); //加油卡
        rl_Cost.setVisibility(View.VISIBLE);

        rl_Receipt_number.setVisibility(View.GONE);
        rl_oil_pic_2.setVisibility(View.VISIBLE); //拍照2
        rl_tanker.setVisibility(View.GONE);

        tv_oil_title_o.setVisibility(View.VISIBLE);
        tv_oil_title_o.setText("拍摄加油机数据");

        tv_Manner.setTextColor(Color.BLACK);
        tv_Manner.setText("油卡");
        tv_Manner.setTag("1");
        // Submit has no listener until one of the three mode methods runs, so with no mode chosen,
        // tapping submit does nothing.
        tv_submit.setOnClickListener(view -> Oil_Card());
    }

    /**
     * Truck mode hides the card, cost, receipt and pump-photo rows and shows only the truck row as
     * extra input. It sets tag "2" and submits via Oil_Car, which needs just the odometer photo.
     */
    private void submitOilCar() {
        rl_Oil_card_number.setVisibility(View.GONE);
        rl_Cost.setVisibility(View.GONE);
        rl_Receipt_number.setVisibility(View.GONE);
        rl_oil_pic_2.setVisibility(View.GONE);
        tv_oil_title_o.setVisibility(View.GONE);
        rl_tanker.setVisibility(View.VISIBLE);

        tv_Manner.setTextColor(Color.BLACK);
        tv_Manner.setText("油车");
        tv_Manner.setTag("2");
        tv_submit.setOnClickListener(view -> Oil_Car());
    }

    /**
     * Self-paid mode shows the cost row and the pump photo but no card or truck row. It sets tag
     * "3" and submits via Self_Cost; the receipt row stays hidden even though its text is still
     * sent.
     */
    private void submitOilSelf() {
        rl_Oil_card_number.setVisibility(View.GONE);
        rl_Cost.setVisibility(View.VISIBLE); //费用
        rl_Receipt_number.setVisibility(View.GONE);//小票编号
        rl_oil_pic_2.setVisibility(View.VISIBLE); //拍照2
        rl_tanker.setVisibility(View.GONE);
        tv_oil_title_o.setVisibility(View.VISIBLE);
        tv_oil_title_o.setText("拍摄加油机数据");

        tv_Manner.setTextColor(Color.BLACK);
        tv_Manner.setText("自费");
        tv_Manner.setTag("3");
        tv_submit.setOnClickListener(view -> Self_Cost());
    }

    /**
     * Restores the last mode label saved by selectAddOilType. A label other than the three known
     * ones leaves the inflated layout, with no mode and no submit listener, until the config
     * response or the user chooses one.
     */
    private void defaultSubmitOilType() {
        String submitOil = SpUtil.getInstance().getString("SubmitOil");
        switch (submitOil) {
            case "油卡":
                submitOilCard();
                break;
            case "油车":
                submitOilCar();
                break;
            case "自费":
                submitOilSelf();
                break;
        }
    }

    //--------------------清空数据
    private void clearData() {
        // Resets every input that differs between modes, but leaves the plate, fuel and mode, so
        // those carry over after a mode switch or a successful submit.
        tv_Kilometers.setText("");
        tv_Oil_amount.setText("");
        tv_Cost.setText("");
        tv_Receipt_number.setText("");
        tv_tanker_qxz.setText("");

        tv_Oil_card_number.setText("");

        //图片
        iv_picture_1.setTag("");
        // Drops the preview as well as the URL tag, so a new upload starts from an empty image
        // view.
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
     * 清空所处理数据
     *
     * @param submitType   加油方式显示
     * @param consumeValue 加油方式后台值
     */
    private void clearAllData(String submitType, String consumeValue) {
        // Both arguments are accepted but only the common form reset runs.
        clearData();
    }

    /**
     * Toast 显示
     */
    final void toast(String msg) {
        ToastUtil.show(getActivity(), msg);
    }

    /**
     * True for null or zero length; both string checks test the same condition. Whitespace counts
     * as content, so " " is not empty.
     */
    public boolean isEmpty(String str) {
        return str == null || "".equals(str) || str.length() == 0;
    }

    /**
     * Like isEmpty, but also treats any text containing the prompt 请选择 as empty, so a prompt left
     * in the plate field counts as no selection.
     */
    public boolean isCardEmpty(String str) {
        return str == null || "".equals(str) || str.length() == 0 || str.contains("请选择");
    }

    //获取加油配置
    private void getCar(int type) {
        ((GetRequest) PHttp.get(this).api(new RefuelConfApi())).request(new OnHttpListener<RefuelConfBean>() {
            @Override
            public void onSucceed(RefuelConfBean data) {
                // Only code "0" with a data body counts as success; anything else leaves the form
                // and lists as they were, with no toast.
                if (data == null || !data.code.equals("0") || data.data == null) {
                    return;
                }
                // A non-empty default mode marks that the server supplied one, clearing the shared
                // first-request flag.
                if (data.data.defaults != null && data.data.defaults.consume != null && !data.data.defaults.consume.equals("")) {
                    isFirstRequestAddOil = false;
                }
                // Plates are published to the static field before showCarNum runs, so other code
                // sees the same list this form uses.
                vehicleList = data.data.vehicle;
                showCarNum(data.data, type);
                consume = data.data.consume;
                RefuelConfBean.DataBean.DefaultsBean defaults = data.data.defaults;
                // Without defaults the lists are filled but the fuel, truck, card and mode keep
                // their current values.
                if (defaults == null) return;
                showOilType(defaults.fuel);
                String cartext = "";
                // The default truck is shown only if some truck's text contains it. For example,
                // default "12" with texts ["X12","Y3"] shows "12", the default itself and not the
                // list text. If there is no match the field is blanked.
                if (defaults.car != null && !defaults.car.equals("") && oil_car_list != null && oil_car_list.size() > 0) {
                    for (int i = 0; i < oil_car_list.size(); i++) {
                        if (oil_car_list.get(i).text != null && oil_car_list.get(i).text.contains(defaults.car)) {
                            cartext = defaults.car;
                        }
                    }
                }
                tv_tanker_qxz.setText(cartext);
                String cardtext = "";
                // Same contains-match rule for the default card; no match, or an empty card list,
                // leaves the card field empty.
                if (defaults.card != null && !defaults.card.equals("") && oil_card_list != null && oil_card_list.size() > 0) {
                    for (int i = 0; i < oil_card_list.size(); i++) {
                        if (oil_card_list.get(i).text != null && oil_card_list.get(i).text.contains(defaults.card)) {
                            cardtext = defaults.card;
                        }
                    }
                }
                tv_Oil_card_number.setText(cardtext);

                // The server default mode runs after defaultSubmitOilType, so it overrides the
                // locally saved mode. It does not call clearAllData, so values already typed
                // remain.
                if (defaults.consume == null) return;
                //显示默认加油方式
                if (defaults.consume.equals("card")) {
                    submitOilCard();
                } else if (defaults.consume.equals("car")) {
                    submitOilCar();
                } else if (defaults.consume.equals("private")) {
                    submitOilSelf();
                }
            }

            @Override
            public void onFail(Exception e) {
                toast("获取数据异常");
            }
        });
    }

    //图片上传接口
    final void UploadPic(String path, int count) {
        // The picked image is compressed through ImageUtil before upload, and that file is what
        // AppReleaseUploadApi sends.
        File compressImage = ImageUtil.compressImage(path, 1900L, getActivity());
        // Switched on just before this upload and switched back off in the success, failure and
        // end callbacks, so no outcome leaves it on.
        AppUtils.serverSet(true);
        ((PostRequest) PHttp.post(this).server("").api(new AppReleaseUploadApi().setImage(compressImage)))
                .request(new OnUpdateListener<HttpData<ImageUploadBean>>() {
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onProgress(int progress) {
                        WaitDialog.show("正在上传...");
                    }

                    @Override
                    public void onSucceed(HttpData<ImageUploadBean> data) {
                        // Success requires a non-null response with ret 0 and a data body;
                        // otherwise the server message is shown, or a generic failure if the
                        // response is null.
                        if (data != null && data.getRet() == 0 && data.getData() != null) {
                            toast("上传成功");
                            WaitDialog.dismiss();
                            // Rebinds submit according to the current mode tag. With no mode
                            // chosen (empty tag), the button keeps whatever listener it already
                            // had.
                            String tag = tv_Manner.getTag().toString();
                            switch (tag) {
                                case "1": //油卡
                                    tv_submit.setOnClickListener(view -> Oil_Card());
                                    break;
                                case "2": //油车
                                    tv_submit.setOnClickListener(view -> Oil_Car());
                                    break;
                                case "3"://自费
                                    tv_submit.setOnClickListener(view -> Self_Cost());
                                    break;
                                default:
                                    break;
                            }

                            // An empty URL is treated as a failure even though ret was 0, and the
                            // slot stays empty.
                            String url = data.getData().url;
                            if (!TextUtils.isEmpty(url)) {
                                // Count 1 fills the odometer slot; any other count fills the pump
                                // slot. The URL goes into the tag that validation and submit read,
                                // and the preview is loaded from the same URL.
                                if (count == 1) {
                                    iv_open_camera_click_1.setVisibility(View.GONE);
                                    iv_picture_1.setVisibility(View.VISIBLE);
                                    iv_del_picture_click_1.setVisibility(View.VISIBLE);
                                    iv_picture_1.setTag(url);
                                    GlideUtil.getInstance().getImage(url, iv_picture_1);
                                    AppUtils.actShowImg(iv_picture_1, url, getActivity());

                                } else {
                                    iv_open_camera_click_2.setVisibility(View.GONE);
                                    iv_picture_2.setVisibility(View.VISIBLE);
                                    iv_del_picture_click_2.setVisibility(View.VISIBLE);
                                    iv_picture_2.setTag(url);
                                    GlideUtil.getInstance().getImage(url, iv_picture_2);
                                    AppUtils.actShowImg(iv_picture_2, url, getActivity());

                                }

                            } else {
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
                    public void onEnd(Call call) {
                        // onEnd closes the wait dialog whatever the outcome, so a failed upload
                        // does not leave it open.
                        WaitDialog.dismiss();
                        AppUtils.serverSet(false);
                    }
                });
    }

    /**
     * -----------提交请求---------
     */
    //-------------加油油车Oil_Car
    private void Oil_Car() {

        // Plate and truck are trimmed. Kilometres and amount are not trimmed, so a leading or
        // trailing space makes "0 " pass the zero checks.
        final String vehicle = tv_Number.getText().toString().trim(); //车牌号
        final String tanker_qxz = tv_tanker_qxz.getText().toString().trim();
        final String fuel = tv_Oil.getTag().toString().trim(); //油品类型
        // The mode tag ("2" in this method's normal path) is sent as the refuel-mode field.
        final String d1 = tv_Manner.getTag().toString().trim();//加油方式
        final String km = String.valueOf(tv_Kilometers.getText());  //公里数
        final String oil = String.valueOf(tv_Oil_amount.getText()); //加油量
        // The odometer photo URL is the only image truck mode requires; the pump slot is hidden in
        // this mode.
        String image1 = iv_picture_1.getTag().toString().trim(); //图片1

        // Checks run in a fixed order and only the first failure is reported, for example a
        // missing plate before a missing fuel. The request is sent only when every check passes.
        if (isCardEmpty(vehicle)) {
            toast("请选择车牌号！");
        } else if (isEmpty(fuel)) {
            toast("请选择油品！");
        } else if (isEmpty(d1)) {
            toast("请填写加油方式！");
        } else if (isEmpty(tanker_qxz)) {
            toast("请选择油车车牌！");
        } else if (isEmpty(km)) {
            toast("请输入仪表盘公里数！");
        } else if (km.endsWith(".") || km.equals("0")) {
            toast("请输入正确的仪表盘公里数！");
        } else if (km.equals("0.0") || km.equals("0.00")) {
            toast("请输入正确的仪表盘公里数！");
        } else if (isEmpty(oil)) {
            toast("请输入加油量！");
        } else if (oil.endsWith(".") || oil.equals("0")) {
            toast("请输入正确的加油量！");
        } else if (oil.equals("0.0") || oil.equals("0.00")) {
            toast("请输入正确的加油量！");
        } else if (isEmpty(image1)) {
            toast("请上传仪表盘公里数照片！");
        } else {
            ((PostRequest) PHttp.post(this).api(new RefuelSubmitApi())
                    .json(RefuelSubmitApi.getCarJson(vehicle, tanker_qxz, fuel, d1, km, oil, image1)))
                    .request(new OnHttpListener<OilRefuelConfSumitBean>() {
                        @Override
                        public void onSucceed(OilRefuelConfSumitBean data) {
                            // A non-null response with code "0" is success. Otherwise the server
                            // message is shown, falling back to a network-error text when the
                            // response or its message is empty.
                            if (data == null || !data.code.equals("0")) {
                                ToastUtil.show(getActivity(), data == null || AppUtils.isEmpty(data.message) ? "网络错误" : data.message);
                                return;
                            }
                            toast("上报成功");
                            // Clears the mode-specific inputs and then hands navigation to the
                            // host activity, which shows the record list.
                            clearData();
                            OilRecordActivity activity = (OilRecordActivity) requireActivity();
                            activity.gotoOilRecordListFragment();
                        }

                        @Override
                        public void onFail(Exception e) {

                        }
                    });
        }
    }

    //-------------加油卡Card
    private void Oil_Card() {

        // Reports the oil_submit analytics event on every tap, before validation, so the count
        // includes taps that fail the checks.
        UmengEventUp.objectUpEvent(getActivity(), "oil_submit");

        final String vehicle = tv_Number.getText().toString().trim(); //车牌号
        final String fuel = tv_Oil.getTag().toString().trim(); //油品类型
        final String d1 = tv_Manner.getTag().toString().trim();//加油方式
        final String km = String.valueOf(tv_Kilometers.getText());  //公里数
        final String cardid = tv_Oil_card_number.getText().toString().trim(); //加油卡号
        final String oil = String.valueOf(tv_Oil_amount.getText()); //加油量
        final String money = String.valueOf(tv_Cost.getText());    //费用
        String image1 = iv_picture_1.getTag().toString().trim(); //图片1
        String image2 = iv_picture_2.getTag().toString().trim(); //图片2


        // Card mode adds checks for a card, a cost with the same trailing-dot and zero rules as
        // the amount, and the pump photo, in that order among the others.
        if (isCardEmpty(vehicle)) {
            toast("请选择车牌号！");
        } else if (isEmpty(fuel)) {
            toast("请选择油品！");
        } else if (isEmpty(d1)) {
            toast("请填写加油方式！");
        } else if (isEmpty(km)) {
            toast("请输入仪表盘公里数！");
        } else if (km.endsWith(".") || km.equals("0")) {
            toast("请输入正确的仪表盘公里数！");
        } else if (km.equals("0.0") || km.equals("0.00")) {
            toast("请输入正确的仪表盘公里数！");
        } else if (isEmpty(cardid)) {
            toast("请选择加油卡!");
        } else if (isEmpty(oil)) {
            toast("请输入加油量！");
        } else if (oil.endsWith(".") || oil.equals("0")) {
            toast("请输入正确的加油量！");
        } else if (oil.equals("0.0") || oil.equals("0.00")) {
            toast("请输入正确的加油量！");
        } else if (isEmpty(money)) {
            toast("请输入费用!");
        } else if (money.endsWith(".") || money.equals("0")) {
            toast("请输入正确的费用！");
        } else if (money.equals("0.0") || money.equals("0.00")) {
            toast("请输入正确的费用！");
        } else if (isEmpty(image1)) {
            toast("请上传仪表盘公里数照片！");
        } else if (isEmpty(image2)) {
            toast("请上传加油机照片！");
        } else {
            ((PostRequest) PHttp.post(this).api(new RefuelSubmitApi())
                    .json(RefuelSubmitApi.getCardJson(vehicle, fuel, d1, km, cardid, oil, money, image2, image1)))
                    .request(new OnHttpListener<OilRefuelConfSumitBean>() {
                        @Override
                        public void onSucceed(OilRefuelConfSumitBean data) {
                            if (data == null || !data.code.equals("0")) {
                                ToastUtil.show(getActivity(), data == null || AppUtils.isEmpty(data.message) ? "网络错误" : data.message);
                                return;
                            }
                            toast("上报成功");
                            clearData();
                            OilRecordActivity activity = (OilRecordActivity) requireActivity();
                            activity.gotoOilRecordListFragment();
                        }

                        @Override
                        public void onFail(Exception e) {

                        }
                    });
        }
    }

    //-------------加油自费
    private void Self_Cost() {
        // Self-paid values are read as the other modes read them; the receipt number comes from a
        // row this mode keeps hidden.
        final String vehicle = tv_Number.getText().toString().trim(); //车牌号
        final String fuel = tv_Oil.getTag().toString().trim(); //油品类型
        final String d1 = tv_Manner.getTag().toString().trim();//加油方式
        final String km = String.valueOf(tv_Kilometers.getText());  //公里数
        final String litre = String.valueOf(tv_Oil_amount.getText()); //加油量
        final String money = String.valueOf(tv_Cost.getText());    //费用
        // The receipt number is never validated and is sent as entered, which may be empty.
        final String receipt = String.valueOf(tv_Receipt_number.getText());// 小票编号
        String image1 = iv_picture_1.getTag().toString().trim(); //图片1
        String image2 = iv_picture_2.getTag().toString().trim(); //图片2

        if (isCardEmpty(vehicle)) {
            toast("请选择车牌号！");
        } else if (isEmpty(fuel)) {
            toast("请选择油品！");
        } else if (isEmpty(d1)) {
            toast("请填写加油方式！");
        } else if (isEmpty(km)) {
            toast("请输入仪表盘公里数！");
        } else if (km.endsWith(".") || km.equals("0")) {
            toast("请输入正确的仪表盘公里数！");
        } else if (km.equals("0.0") || km.equals("0.00")) {
            toast("请输入正确的仪表盘公里数！");
        } else if (isEmpty(litre)) {
            toast("请输入加油量！");
        } else if (litre.endsWith(".") || litre.equals("0")) {
            toast("请输入正确的加油量！");
        } else if (litre.equals("0.0") || litre.equals("0.00")) {
            toast("请输入正确的加油量！");
        } else if (!isEmpty(money) && (money.endsWith(".") || money.equals("0") || money.equals("0.0") || money.equals("0.00"))) {
            toast("请输入正确的费用！");
        } else if (isEmpty(image1)) {
            toast("请上传仪表盘公里数照片！");
        } else if (isEmpty(image2)) {
            toast("请上传加油机照片！");
        } else {
            ((PostRequest) PHttp.post(this).api(new RefuelSubmitApi())
                    .json(RefuelSubmitApi.getSelfMoneyJson(vehicle, fuel, d1, km, litre, money, receipt, image2, image1)))
                    .request(new OnHttpListener<OilRefuelConfSumitBean>() {
                        @Override
                        public void onSucceed(OilRefuelConfSumitBean data) {
                            // Same success handling as the other modes: server message or
                            // network-error toast on failure; on success the form is cleared and
                            // the list is shown.
                            if (data == null || !data.code.equals("0")) {
                                ToastUtil.show(getActivity(), data == null || AppUtils.isEmpty(data.message) ? "网络错误" : data.message);
                                return;
                            }
                            toast("上报成功");
                            clearData();
                            OilRecordActivity activity = (OilRecordActivity) requireActivity();
                            activity.gotoOilRecordListFragment();
                        }

                        @Override
                        public void onFail(Exception e) {

                        }
                    });
        }
    }
}
