/*
 * Lets a driver report the devices fitted to a vehicle and upload photos of them. The plate and
 * team are prefilled from a team query or set by a sticky event sent back from the car-selection
 * screen. The device entries live in listDeviceAddData, which is the only source of truth.
 * initDeviceGroup throws away and re-inflates every card from that list after any structural
 * change, while text watchers write typed values straight back into it. Uploaded photo URLs are
 * stored in each entry's LinkedHashMap. On submit, the list is checked, converted to JSON with
 * Gson and posted, and the form is reset on success.
 */
package com.weltevia.driver.code.ui.function.cardevice;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.ph.http.listener.OnUpdateListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.bean.CarDeviceUpJsonBean;
import com.weltevia.driver.code.bean.DeviceCarBean;
import com.weltevia.driver.code.bean.ImageUploadBean;
import com.weltevia.driver.code.bean.PictureBean;
import com.weltevia.driver.code.bean.QuerySelfCarTeamBean;
import com.weltevia.driver.code.bean.TypeBean;
import com.weltevia.driver.code.bean.event.GetCarNoBeanEvent;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.oldfunction.selectcar.SelectCarNoActivity;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.ImageUtil;
import com.weltevia.driver.code.utils.MyTextWatcher;
import com.weltevia.driver.code.utils.PhotoUtils;
import com.weltevia.driver.code.view.CancelDialog;
import com.weltevia.driver.code.view.CustomRoundAngleImageView;
import com.weltevia.driver.code.view.GroupLayout;
import com.weltevia.driver.code.view.ImgPicUpPop;
import com.weltevia.driver.code.view.PicGroupLayoutGroup;
import com.weltevia.driver.code.view.PictureBrowsing;
import com.weltevia.driver.code.view.dialog.AutoTypeDialog;
import com.weltevia.driver.httputils.model.HttpData;
import com.weltevia.driver.httputils.request.AppReleaseUploadApi;
import com.weltevia.driver.httputils.request.CarDeviceUpApi;
import com.weltevia.driver.httputils.request.QuerySelfCarTeamApi;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The host activity must be a CarDeviceActivity, because the submit, camera and album paths cast
 * getActivity() to that type.
 */
public class CarDeviceUpFragment extends BaseFragment {
    private LinearLayout ll_carnum;
    //设备信息自动填充group
    private GroupLayout group_device;
    /**
     * tv_carnum is read as the plate for validation and submission, so the plate text shown here
     * is what is reported.
     */
    private TextView tv_carnum, tv_team_name, tv_submit;
    private NestedScrollView scrollview;
    /**
     * The device types that can be picked; its size also caps how many device entries can be
     * added.
     */
    private List<TypeBean> deviceType = new ArrayList<>();
    /**
     * Every EditText currently on screen, refilled on each rebuild so hideAllKeyboard only touches
     * live views.
     */
    private List<EditText> allEdtList = new ArrayList<>();
    /**
     * One entry per device card, in display order; card indices captured by the listeners are
     * positions in this list.
     */
    private List<DeviceCarBean> listDeviceAddData = new ArrayList<>();

    /**
     * Sent to SelectCarNoActivity as "refreshIndex" and checked in onMessageEvent, so only
     * selection events tagged for this page change the plate.
     */
    public static final int CURRENT_PAGE_REFRESH_INDEX = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before initClick and before getCarDeviceTypeData, because
        // initDeviceGroup, called at the end of the latter, needs group_device and a filled
        // deviceType.
        View view = inflater.inflate(R.layout.fragment_car_device_up, container, false);
        ll_carnum = view.findViewById(R.id.ll_carnum);
        group_device = view.findViewById(R.id.group_device);
        tv_carnum = view.findViewById(R.id.tv_carnum);
        tv_team_name = view.findViewById(R.id.tv_team_name);
        tv_submit = view.findViewById(R.id.tv_submit);
        scrollview = view.findViewById(R.id.scrollview);
        initClick();
        getDriverInfo();
        getCarDeviceTypeData();

        return view;
    }


    /**
     * Wires the plate row to open the car picker and the submit button to submitDeviceInfoUp.
     */
    private void initClick() {
        //选择车牌号
        ll_carnum.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Open keyboards are closed before leaving for the picker screen.
                hideAllKeyboard();
                //查询车辆列表返回（车牌端：司机选车）
                Intent intent = new Intent();
                intent.setClass(getActivity(), SelectCarNoActivity.class);
                intent.putExtra("needshowdefault", false);
                intent.putExtra("usePermissListApi", true);
                intent.putExtra("refreshIndex", CURRENT_PAGE_REFRESH_INDEX);
                // The current plate is passed along so the picker knows the present choice.
                intent.putExtra("carNo", tv_carnum.getText().toString().trim());
                startActivity(intent);
            }
        });
        tv_submit.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                submitDeviceInfoUp();
            }
        });
    }

    /**
     * Because the subscription is sticky, the last posted event is also delivered when this
     * subscriber registers, so a plate chosen before registration is still applied.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GetCarNoBeanEvent getCarNoBeanEvent) {
        if (getCarNoBeanEvent != null && getCarNoBeanEvent.getRefreshIndex() == CURRENT_PAGE_REFRESH_INDEX) {
            tv_carnum.setText(getCarNoBeanEvent.getCarNo());
            // An empty team name leaves the previously shown team in place, so only the plate is
            // guaranteed to change.
            if (!AppUtils.isEmpty(getCarNoBeanEvent.getTeamName())) {
                tv_team_name.setText(getCarNoBeanEvent.getTeamName());
            }
        }
    }

    //获取司机信息
    private void getDriverInfo() {
        // Fills the plate and team from the first record of the team query, on code "0" only; a
        // failure leaves the fields as they are.
        PHttp.get(this)
                .server("")
                .api(new QuerySelfCarTeamApi())
                .request(new OnHttpListener<QuerySelfCarTeamBean>() {

                    @Override
                    public void onSucceed(QuerySelfCarTeamBean t) {
                        if (t != null && t.code.equals("0") && t.data != null && t.data.size() > 0) {
                            tv_carnum.setText(t.data.get(0).plate);
                            tv_team_name.setText(t.data.get(0).organizationName);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        //网络异常
                    }
                });
    }

    /**
     * Fixed list of four types with ids "1" to "4", so at most four devices can be added, one per
     * type, and then the first render is done.
     */
    public void getCarDeviceTypeData() {
        deviceType.clear();
        deviceType.add(new TypeBean("1", "主防设备"));
        deviceType.add(new TypeBean("2", "人脸识别设备"));
        deviceType.add(new TypeBean("3", "GPS设备"));
        deviceType.add(new TypeBean("4", "多媒体设备"));
        initDeviceGroup();
    }




    /**
     * Corrects the photo's rotation from its stored orientation, saves it to a new file and
     * compresses it. If any of those first steps throws, path keeps its original value and the
     * unrotated file is compressed and uploaded instead.
     */
    private void UploadPic(String path, LinkedHashMap<String, String> hashMapKm) {
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            int degree = PhotoUtils.readPictureDegree(path);
            bitmap = PhotoUtils.rotaingImageView(degree, bitmap);
            path = PhotoUtils.saveBitmapToFile(getActivity(), bitmap, PhotoUtils.getNetTimeC());
        } catch (Exception e) {

        }
        // The compressed file is what AppReleaseUploadApi sends, not the file at the path that was
        // picked.
        File imgUrl = ImageUtil.compressImage(path, 1900, getActivity());
        PHttp.post(this)
                .server("")
                .api(new AppReleaseUploadApi().setImage(imgUrl))
                .request(new OnUpdateListener<HttpData<ImageUploadBean>>() {
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onProgress(int progress) {
                        // 当请求进度发生变化的时候回调
                        WaitDialog.show("正在上传...");
                    }

                    @Override
                    public void onSucceed(HttpData<ImageUploadBean> result) {
                        if (result != null && result.getRet() == 0 && result.getData() != null) {
                            ToastUtil.show(getActivity(), "上传成功");
                            WaitDialog.dismiss();
                            // The returned URL is both key and value, so re-uploading something
                            // that yields the same URL adds no second entry. This map is the
                            // device's own, passed by reference, so the photo belongs to that card
                            // and the rebuild shows it.
                            hashMapKm.put(result.getData().url, result.getData().url);
                            initDeviceGroup();
                        } else {
                            // A null result shows the generic upload-failed text; otherwise the
                            // server's message is shown.
                            ToastUtil.show(getActivity(), result == null ? "上传失败" : result.getMsg());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(getActivity(), "上传失败");
                    }

                    @Override
                    public void onEnd(Call call) {
                        // Runs after success or failure, so the wait dialog is closed on the
                        // failure paths too.
                        WaitDialog.dismiss();
                    }
                });
    }


    /**
     * Checks the plate first, then each device in list order, and stops at the first without a
     * code. For example, with entries for face recognition and GPS where GPS has no code, it shows
     * "请输入GPS设备编号" and nothing is sent. An empty device list passes the check.
     */
    private void submitDeviceInfoUp() {
        if (AppUtils.isEmpty(tv_carnum.getText().toString().trim())) {
            ToastUtil.show(getActivity(), "请选择车牌号");
            return;
        }
        for (int i = 0; i < listDeviceAddData.size(); i++) {
            if (AppUtils.isEmpty(listDeviceAddData.get(i).deviceCode)) {
                ToastUtil.show(getActivity(), "请输入" + listDeviceAddData.get(i).deviceType + "编号");
                return;
            }
        }
        WaitDialog.show("上报中");
        CarDeviceUpJsonBean carDeviceUpJsonBean = new CarDeviceUpJsonBean();
        carDeviceUpJsonBean.carNo = tv_carnum.getText().toString().trim();
        // With no devices, equipments is never assigned and the request carries only the plate.
        if (listDeviceAddData.size() > 0) {
            carDeviceUpJsonBean.equipments = new CarDeviceUpJsonBean.EquipmentsBean[listDeviceAddData.size()];
            for (int i = 0; i < listDeviceAddData.size(); i++) {
                carDeviceUpJsonBean.equipments[i] = new CarDeviceUpJsonBean.EquipmentsBean();
                carDeviceUpJsonBean.equipments[i].equipmentNumber = listDeviceAddData.get(i).deviceCode;
                carDeviceUpJsonBean.equipments[i].iotCardNumber = listDeviceAddData.get(i).deviceNetCode;
                carDeviceUpJsonBean.equipments[i].remark = listDeviceAddData.get(i).deviceDes;
                carDeviceUpJsonBean.equipments[i].type = listDeviceAddData.get(i).deviceTypeId;
                if (listDeviceAddData.get(i).devicePic.size() > 0) {
                    carDeviceUpJsonBean.equipments[i].pics = new String[listDeviceAddData.get(i).devicePic.size()];
                    // The index starts at -1 and is raised before use, so pics holds the map keys
                    // in insertion order at positions 0 to n-1.
                    int index = -1;
                    for (Map.Entry<String, String> entry : listDeviceAddData.get(i).devicePic.entrySet()) {
                        index++;
                        carDeviceUpJsonBean.equipments[i].pics[index] = entry.getKey();
                    }
                }
            }
        }
        // Gson serialises the bean's fields by name, so the field names above become the JSON
        // keys.
        String jsonStr = new Gson().toJson(carDeviceUpJsonBean);
        PHttp.post(this)
                .server("")
                .api(new CarDeviceUpApi())
                .json(jsonStr)
                .request(new OnHttpListener<CarDeviceUpApi.CarDeviceUpBean>() {
                    @Override
                    public void onSucceed(CarDeviceUpApi.CarDeviceUpBean result) {
                        WaitDialog.dismiss();
                        // On success, the host activity's changeHomeIndex is called and the form
                        // is reset. The plate is cleared and then refilled by getDriverInfo, and
                        // the emptied list is re-rendered as a lone add row.
                        if (result != null && result.code.equals("0")) {
                            ToastUtil.show(getActivity(), "上报成功");
                            ((CarDeviceActivity) getActivity()).changeHomeIndex();
                            //重置
                            tv_carnum.setText("");
                            tv_team_name.setText("");
                            getDriverInfo();
                            listDeviceAddData.clear();
                            initDeviceGroup();
                        } else {
                            // The server message is preferred; the generic network text is used
                            // when the result or its message is empty.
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


    /**
     * Plain factory with no arguments; all state is built in onCreateView.
     */
    public static CarDeviceUpFragment newInstance() {
        return new CarDeviceUpFragment();
    }

    /**
     * Once a device holds this many photos, groupAddPicLayout leaves out the add tile.
     */
    public static final int PIC_MAX_UP_NUM = 10;

    /**
     * Rebuilds the whole device group from listDeviceAddData. allEdtList is cleared first because
     * the old EditTexts are thrown away with their views. An empty list shows only the add row.
     */
    private void initDeviceGroup() {
        allEdtList.clear();
        if (group_device.getChildCount() > 0) {
            group_device.removeAllViews();
        }
        if (listDeviceAddData.size() == 0) {
            groupAddNullDeviceItem();
            return;
        }
        for (int i = 0; i < listDeviceAddData.size(); i++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_device_up, null, false);
            LinearLayout ll_device_type = view.findViewById(R.id.ll_device_type);
            // Each listener captures its card's position. This stays correct because every add,
            // remove or type change rebuilds all cards with fresh indices.
            int finalI = i;
            ll_device_type.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    AutoTypeDialog pop = new AutoTypeDialog();
                    // A true return from showPop is treated as having no types to offer, so a
                    // toast is shown instead of the dialog. deviceHasAdd fires when the chosen
                    // type already belongs to another entry.
                    boolean showFlag = pop.showPop(listDeviceAddData, listDeviceAddData.get(finalI).deviceTypeId, deviceType, "设备类型", new AutoTypeDialog.ClickCallback() {
                        @Override
                        public void clickTrue(TypeBean typebean) {
                            // Picking the type the entry already has does nothing, so there is no
                            // needless rebuild.
                            if (listDeviceAddData.get(finalI).deviceTypeId.equals(typebean.typeId)) {
                                return;
                            }
                            // The entry takes the new type's name and id, then all cards are
                            // re-rendered.
                            listDeviceAddData.get(finalI).changeNewDeviceType(typebean.typeName, typebean.typeId);
                            initDeviceGroup();
                        }

                        @Override
                        public void deviceHasAdd(TypeBean tip) {
                            ToastUtil.show(getActivity(), "该车辆已添加" + tip.typeName + "，不可重复添加");
                        }
                    });
                    if (showFlag) {
                        ToastUtil.show(getActivity(), "暂无设备类型数据");
                        return;
                    }
                    hideAllKeyboard();
                    pop.show(getChildFragmentManager(), "showPop");
                }
            });
            TextView tv_device_type = view.findViewById(R.id.tv_device_type);
            tv_device_type.setText(AppUtils.isEmpty(listDeviceAddData.get(i).deviceType) ? "" : listDeviceAddData.get(i).deviceType);
            EditText et_device_code = view.findViewById(R.id.et_device_code);
            ImageView img_delect_device_code = view.findViewById(R.id.img_delect_device_code);
            allEdtList.add(et_device_code);
            // Field values are restored from the model on every rebuild, the cursor goes to the
            // end, and the clear icon shows only when there is text.
            et_device_code.setText(AppUtils.isEmpty(listDeviceAddData.get(i).deviceCode) ? "" : listDeviceAddData.get(i).deviceCode);
            et_device_code.setSelection(et_device_code.getText().toString().length());
            img_delect_device_code.setVisibility(AppUtils.isEmpty(et_device_code.getText().toString()) ? View.GONE : View.VISIBLE);
            // Input is limited to 50 characters.
            AppUtils.limitText(getActivity(), et_device_code, 50, "设备编号");
            int finalI1 = i;
            et_device_code.addTextChangedListener(new MyTextWatcher() {
                @Override
                public void onTextChanged() {
                    String value = et_device_code.getText().toString();
                    img_delect_device_code.setVisibility(AppUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
                    // Typing writes straight into the model with no rebuild, so focus is kept, and
                    // submit reads these model values rather than the views.
                    listDeviceAddData.get(finalI1).deviceCode = value;
                    // The toast fires only when the length is exactly 50, that is, when the limit
                    // is reached.
                    if (value.length() == 50) {
                        ToastUtil.show(getActivity(), "设备编号最多输入50个字");
                    }
                }
            });
            img_delect_device_code.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // Setting empty text runs the watcher above, which clears deviceCode and hides
                    // this icon.
                    et_device_code.setText("");
                }
            });

            EditText et_net_code = view.findViewById(R.id.et_net_code);
            ImageView img_delect_net_code = view.findViewById(R.id.img_delect_net_code);
            allEdtList.add(et_net_code);
            et_net_code.setText(AppUtils.isEmpty(listDeviceAddData.get(i).deviceNetCode) ? "" : listDeviceAddData.get(i).deviceNetCode);
            et_net_code.setSelection(et_net_code.getText().toString().length());
            img_delect_net_code.setVisibility(AppUtils.isEmpty(et_net_code.getText().toString()) ? View.GONE : View.VISIBLE);
            AppUtils.limitText(getActivity(), et_net_code, 50, "物联网卡号");
            int finalI2 = i;
            et_net_code.addTextChangedListener(new MyTextWatcher() {
                @Override
                public void onTextChanged() {
                    String value = et_net_code.getText().toString();
                    img_delect_net_code.setVisibility(AppUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
                    // Same write-back as the device code: the IoT card number is kept in
                    // deviceNetCode for submission.
                    listDeviceAddData.get(finalI2).deviceNetCode = value;
                    if (value.length() == 50) {
                        ToastUtil.show(getActivity(), "物联网卡号最多输入50个字");
                    }
                }
            });
            img_delect_net_code.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // Clearing goes through the watcher, so the model and icon update as well.
                    et_net_code.setText("");
                }
            });
            LinearLayout ll_hide_layout = view.findViewById(R.id.ll_hide_layout);
            // isOpen, kept in the model, decides whether the remarks and photos section survives
            // rebuilds open or closed.
            ll_hide_layout.setVisibility(listDeviceAddData.get(i).isOpen ? View.VISIBLE : View.GONE);
            EditText et_des = view.findViewById(R.id.et_des);
            allEdtList.add(et_des);
            TextView tv_des_num = view.findViewById(R.id.tv_des_num);
            et_des.setText(AppUtils.isEmpty(listDeviceAddData.get(i).deviceDes) ? "" : listDeviceAddData.get(i).deviceDes);
            // Character counter, for example "12/100" for a 12-character remark.
            tv_des_num.setText(et_des.getText().toString().length() + "/100");
            et_des.setSelection(et_des.getText().toString().length());
            AppUtils.limitText(getActivity(), et_des, 100, "备注");
            int finalI3 = i;
            et_des.addTextChangedListener(new MyTextWatcher() {
                @Override
                public void onTextChanged() {
                    String value = et_des.getText().toString();
                    // The remark is stored in deviceDes, which becomes the remark field on submit.
                    listDeviceAddData.get(finalI3).deviceDes = value;
                    tv_des_num.setText(value.length() + "/100");
                    if (value.length() == 100) {
                        ToastUtil.show(getActivity(), "备注最多输入100个字");
                    }

                }
            });
            PicGroupLayoutGroup group_img = view.findViewById(R.id.group_img);
            // The device's own photo map is passed, so photo deletes and uploads change this entry
            // in place.
            groupAddPicLayout(group_img, listDeviceAddData.get(i).devicePic);

            TextView tv_delect = view.findViewById(R.id.tv_delect);
            tv_delect.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    hideAllKeyboard();
                    CancelDialog cancelDialog = new CancelDialog();
                    cancelDialog.setTitle("确定删除该设备信息？");
                    cancelDialog.setClickCallback(() -> {
                        // finalI3 holds the same position as this card. The entry is removed by
                        // index, then the rebuild renumbers the remaining cards.
                        listDeviceAddData.remove(finalI3);
                        initDeviceGroup();
                    });
                    cancelDialog.show(getChildFragmentManager(), "showdelect");
                }
            });
            ImageView iv_open_state = view.findViewById(R.id.img_open_state);
            TextView tv_open_dela_layout = view.findViewById(R.id.tv_open_dela_layout);
            LinearLayout ll_open_dela_layout = view.findViewById(R.id.ll_open_dela_layout);
            tv_open_dela_layout.setText(listDeviceAddData.get(i).isOpen ? "收起" : "展开查看更多");
            // The arrow is turned 180 degrees while the section is open and 0 while closed,
            // matching the "收起" and "展开查看更多" labels.
            iv_open_state.setRotation(listDeviceAddData.get(i).isOpen ? 180 : 0);
            int finalI4 = i;
            ll_open_dela_layout.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    hideAllKeyboard();
                    // Toggles the flag and rebuilds, since the section's visibility is only set at
                    // render time.
                    listDeviceAddData.get(finalI4).isOpen = !listDeviceAddData.get(finalI4).isOpen;
                    initDeviceGroup();
                }
            });
            group_device.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // The add row appears only while there are fewer entries than types. With the four fixed
        // types, it disappears once four devices exist.
        if (listDeviceAddData.size() < deviceType.size()) {//允许上报设备数小于设备类型数量
            groupAddNullDeviceItem();
        }
    }


    /**
     * Adds the fixed-height row used to create a new entry. A null current type is passed to
     * showPop because no entry exists yet.
     */
    private void groupAddNullDeviceItem() {
        View view1 = LayoutInflater.from(getContext()).inflate(R.layout.item_device_up_null, null, false);
        view1.findViewById(R.id.ll_device_type).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                AutoTypeDialog pop = new AutoTypeDialog();
                boolean showFlag = pop.showPop(listDeviceAddData, null, deviceType, "设备类型", new AutoTypeDialog.ClickCallback() {
                    @Override
                    public void clickTrue(TypeBean typebean) {
                        // The new entry goes at the end of the list, so after the rebuild it is
                        // the last card and the view scrolls down to it.
                        listDeviceAddData.add(new DeviceCarBean(typebean.typeName, typebean.typeId));
                        initDeviceGroup();
                        AppUtils.scrollToBottom(scrollview);
                    }

                    @Override
                    public void deviceHasAdd(TypeBean tip) {
                        ToastUtil.show(getActivity(), "该车辆已添加" + tip.typeName + "，不可重复添加");
                    }
                });
                if (showFlag) {
                    ToastUtil.show(getActivity(), "暂无设备类型数据");
                    return;
                }
                hideAllKeyboard();
                pop.show(getChildFragmentManager(), "showPop");
            }
        });
        // The row is 45dp tall, converted to pixels.
        group_device.addView(view1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(getContext(), 45)));
    }


    /**
     * Lays out one tile per stored photo in insertion order, then an add tile unless the cap is
     * reached. Each tile is (screen width - 61dp) / 2 wide and 73dp high; for example, a 1080px
     * screen at 3x density gives (1080 - 183) / 2 = 448px by 219px.
     */
    private void groupAddPicLayout(PicGroupLayoutGroup group_img, LinkedHashMap<String, String> picmapStr) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((AppUtils.getScreenWeight(getActivity()) - DensityUtils.dip2px(getActivity(), 61)) / 2, DensityUtils.dip2px(getActivity(), 73));
        int index = -1;
        // index counts tiles in key order, so finalIndex is this photo's position when the browser
        // opens.
        for (String key : picmapStr.keySet()) {
            index++;
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_img, null, false);
            CustomRoundAngleImageView simpleDraweeView = view.findViewById(R.id.img_show_pic);
            simpleDraweeView.setRound(8);
            Glide.with(getActivity().getApplicationContext()).load(key).into(simpleDraweeView);
            simpleDraweeView.setVisibility(View.VISIBLE);
            AppCompatImageView img_take_pic = view.findViewById(R.id.img_take_pic);
            img_take_pic.setVisibility(View.GONE);
            AppCompatImageView tv_delect = view.findViewById(R.id.img_delect);
            tv_delect.setVisibility(View.VISIBLE);
            tv_delect.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    hideAllKeyboard();
                    // Removes the URL from the device's map by key, then rebuilds so the tiles and
                    // the add tile reflect the new count.
                    picmapStr.remove(key);
                    initDeviceGroup();
                }
            });
            int finalIndex = index;
            simpleDraweeView.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // The browser list is built from the map at click time, in the same key order
                    // that finalIndex was counted in.
                    List<PictureBean> list = new ArrayList<>();
                    for (String key : picmapStr.keySet()) {
                        list.add(new PictureBean(key));
                    }
                    PictureBrowsing pop2 = new PictureBrowsing(getActivity(), getActivity().getWindow().getDecorView(), list, finalIndex);
                    pop2.show();
                }
            });
            group_img.addView(view, params);
        }

        // At exactly PIC_MAX_UP_NUM photos there is no add tile, so no more photos can be picked
        // for this device.
        if (picmapStr.size() == PIC_MAX_UP_NUM) {
            return;
        }

        View viewMax = LayoutInflater.from(getActivity()).inflate(R.layout.item_img, null, false);
        CustomRoundAngleImageView simpleDraweeView = viewMax.findViewById(R.id.img_show_pic);
        simpleDraweeView.setVisibility(View.GONE);
        AppCompatImageView img_take_pic = viewMax.findViewById(R.id.img_take_pic);
        img_take_pic.setVisibility(View.VISIBLE);
        img_take_pic.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                hideAllKeyboard();
                // Asks for camera and media permissions. The chooser opens only when every
                // requested permission is granted.
                XXPermissions.with(getActivity())
                        .permission("android.permission.CAMERA")
                        .permission("android.permission.READ_MEDIA_IMAGES")
                        .permission("android.permission.READ_MEDIA_VIDEO")
                        .request(new OnPermissionCallback() {

                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                AppUtils.dissMissPermissTipPop(true);
                                // A partial grant, where all is false, shows a toast and does not
                                // open the chooser.
                                if (all) {
                                    ImgPicUpPop imgPicUpPop = new ImgPicUpPop();
                                    imgPicUpPop.setData(new ImgPicUpPop.Callback() {
                                        @Override
                                        public void takePic() {
                                            ((CarDeviceActivity) getActivity()).getCamera(path -> {
                                                if (!TextUtils.isEmpty(path)) {
                                                    //进行上传
                                                    UploadPic(path, picmapStr);
                                                } else {
                                                    ToastUtil.show(getActivity(), "相册错误");
                                                }
                                            });
                                        }

                                        @Override
                                        public void upPic() {
                                            ((CarDeviceActivity) getActivity()).getAlbum(path -> {
                                                if (!TextUtils.isEmpty(path)) {
                                                    //进行上传
                                                    UploadPic(path, picmapStr);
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
                                // For a permanent denial, the system permission settings page is
                                // opened; otherwise only a failure toast is shown.
                                if (never) {
                                    ToastUtil.show(getActivity(), "被永久拒绝授权，请手动授予权限");
                                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                    XXPermissions.startPermissionActivity(getActivity(), permissions);
                                } else {
                                    ToastUtil.show(getActivity(), "获取权限失败");
                                }
                            }
                        });
                // Shows an explanation of why the permissions are needed, right after the request.
                // Both the granted and denied callbacks close it through dissMissPermissTipPop.
                AppUtils.permissApplyToast((AppCompatActivity) getContext(), "照片上传需要访问文件权限去支持本地图片获取，同时需要相机权限去拍照获取图片", "android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
            }
        });
        AppCompatImageView tv_delect = viewMax.findViewById(R.id.img_delect);
        // The add tile has no delete button and no preview image, only the pick trigger.
        tv_delect.setVisibility(View.GONE);
        group_img.addView(viewMax, params);

    }


    /**
     * Hides the soft keyboard for every tracked EditText; any exception raised along the way is
     * swallowed, so this call never throws.
     */
    public void hideAllKeyboard() {
        try {
            for (int i = 0; i < allEdtList.size(); i++) {
                AppUtils.hideKeyboard(allEdtList.get(i));
            }
        } catch (Exception e) {

        }

    }
}
