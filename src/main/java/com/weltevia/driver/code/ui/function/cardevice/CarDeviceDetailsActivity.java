/*
 * Shows one reported vehicle-equipment record, fetched by the id passed in the intent, as editable
 * device cards, and sends the edited record back with a PUT. `listDeviceAddData` is the shared
 * model. The load fills it, text watchers write typed values into it, and type changes, deletes,
 * photo uploads and expand toggles change it and then call `initDeviceGroup`, which rebuilds every
 * card view from it. Each card keeps its photo URLs in an insertion-ordered map. The add-photo
 * tile asks for camera and media permissions and then uploads the chosen picture into that card's
 * map. Submitting checks the plate and every device number, converts the cards to a JSON body, and
 * on success marks the list screen for refresh and closes.
 */
package com.weltevia.driver.code.ui.function.cardevice;

import android.Manifest;
import android.app.Activity;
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

import androidx.appcompat.widget.AppCompatImageView;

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
import com.weltevia.driver.code.base.SystemCameraActivity;
import com.weltevia.driver.code.bean.CarDeviceUpJsonBean;
import com.weltevia.driver.code.bean.DeviceCarBean;
import com.weltevia.driver.code.bean.GetCarUpInfoBean;
import com.weltevia.driver.code.bean.ImageUploadBean;
import com.weltevia.driver.code.bean.PictureBean;
import com.weltevia.driver.code.bean.TypeBean;
import com.weltevia.driver.code.bean.event.GetCarNoBeanEvent;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.ImageUtil;
import com.weltevia.driver.code.utils.MyTextWatcher;
import com.weltevia.driver.code.utils.PhotoUtils;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.CancelDialog;
import com.weltevia.driver.code.view.CustomRoundAngleImageView;
import com.weltevia.driver.code.view.GroupLayout;
import com.weltevia.driver.code.view.ImgPicUpPop;
import com.weltevia.driver.code.view.PicGroupLayoutGroup;
import com.weltevia.driver.code.view.PictureBrowsing;
import com.weltevia.driver.code.view.dialog.AutoTypeDialog;
import com.weltevia.driver.httputils.model.HttpData;
import com.weltevia.driver.httputils.request.AppReleaseUploadApi;
import com.weltevia.driver.httputils.request.CarDeviceDetailsApi;
import com.weltevia.driver.httputils.request.CarDeviceFixApi;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarDeviceDetailsActivity extends SystemCameraActivity {


    /**
     * Intent extra key. `jumpAct` writes it and `onCreate` reads it back into `detailsId`.
     */
    public static final String DETAILS_ID = "DETAILS_ID";
    /**
     * Record id used both by the detail GET and by the fix PUT. It is null if the activity was
     * started without the extra, because `getStringExtra` returns null for a missing key.
     */
    public String detailsId = "";
    private TextView tv_carnum;
    private TextView tv_team_name;
    private GroupLayout group_device;
    private TextView tv_submit;
    /**
     * The four selectable device types, rebuilt in `getCarInfoUpata`. Their count also caps how
     * many cards may exist before the empty add row stops appearing.
     */
    private List<TypeBean> deviceType = new ArrayList<>();
    /**
     * Every `EditText` in the cards currently on screen, so `hideAllKeyboard` can close the
     * keyboard whichever field has focus. It is cleared on each rebuild so it only holds live
     * views.
     */
    private List<EditText> allEdtList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setImmersionStateMode(this);
        setContentView(R.layout.activity_car_device_details);
        // Must be read before `getCarInfoUpata` runs, since that request is built from it.
        detailsId = getIntent().getStringExtra(DETAILS_ID);
        ((TextView) findViewById(R.id.tv_title)).setText("上报详情");
        group_device = findViewById(R.id.group_device);
        tv_carnum = findViewById(R.id.tv_carnum);
        tv_team_name = findViewById(R.id.tv_team_name);
        tv_submit = findViewById(R.id.tv_submit);

        // Listeners are attached before the load starts. Submit is made visible only once a load
        // succeeds.
        initClick();
        getCarInfoUpata();
    }

    private void initClick() {
        findViewById(R.id.iv_back).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finish();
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
     * Sticky main-thread subscriber, so it runs on the UI thread and can receive a plate event
     * posted before this screen subscribed. The team name is overwritten only when the event's
     * name is non-empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(GetCarNoBeanEvent event) {
        if (event != null) {
            tv_carnum.setText(event.getCarNo());
            if (!AppUtils.isEmpty(event.getTeamName()))
                tv_team_name.setText(event.getTeamName());

        }
    }

    /**
     * Card model in display order. The indices captured by listeners in `initDeviceGroup` point
     * into this list, so any change to it is followed by a rebuild.
     */
    private List<DeviceCarBean> listDeviceAddData = new ArrayList<>();

    /**
     * Resets the type list, then fetches the record. A response counts as a success only when the
     * bean is non-null, its code is "0" and its data is non-null. Each equipment entry becomes a
     * collapsed card whose label comes from the type id.
     */
    private void getCarInfoUpata() {
        deviceType.clear();
        deviceType.add(new TypeBean("1", "主防设备"));
        deviceType.add(new TypeBean("2", "人脸识别设备"));
        deviceType.add(new TypeBean("3", "GPS设备"));
        deviceType.add(new TypeBean("4", "多媒体设备"));

        PHttp.get(this)
                .server("")
                .api(new CarDeviceDetailsApi(detailsId))
                .request(new OnHttpListener<GetCarUpInfoBean>() {
                    @Override
                    public void onSucceed(GetCarUpInfoBean bean) {
                        if (bean != null && bean.code.equals("0") && bean.data != null) {
                            tv_submit.setVisibility(View.VISIBLE);
                            tv_carnum.setText(bean.data.carNo);
                            tv_team_name.setText(bean.data.organizationName);
                            // Example: an entry with type "3" and two pictures becomes a collapsed
                            // card labelled with the GPS label and holding two photo entries. A
                            // type outside "1" to "4" gets the "other" label but keeps its raw id
                            // in `deviceTypeId`.
                            for (int i = 0; i < bean.data.equipments.size(); i++) {
                                DeviceCarBean deviceCarBean = new DeviceCarBean();
                                deviceCarBean.isOpen = false;
                                deviceCarBean.deviceTypeId = bean.data.equipments.get(i).type;
                                if (bean.data.equipments.get(i).type.equals("1"))
                                    deviceCarBean.deviceType = "主防设备";
                                else if (bean.data.equipments.get(i).type.equals("2"))
                                    deviceCarBean.deviceType = "人脸识别设备";
                                else if (bean.data.equipments.get(i).type.equals("3"))
                                    deviceCarBean.deviceType = "GPS设备";
                                else if (bean.data.equipments.get(i).type.equals("4"))
                                    deviceCarBean.deviceType = "多媒体设备";
                                else
                                    deviceCarBean.deviceType = "其它";
                                deviceCarBean.deviceCode = bean.data.equipments.get(i).equipmentNumber;
                                deviceCarBean.deviceNetCode = bean.data.equipments.get(i).iotCardNumber;
                                deviceCarBean.deviceDes = bean.data.equipments.get(i).remark;
                                for (int k = 0; k < bean.data.equipments.get(i).pics.size(); k++) {
                                    // The URL is both key and value. Repeated URLs collapse into
                                    // one entry, and the `LinkedHashMap` keeps server order for
                                    // display and for submission.
                                    deviceCarBean.devicePic.put(bean.data.equipments.get(i).pics.get(k), bean.data.equipments.get(i).pics.get(k));
                                }
                                listDeviceAddData.add(deviceCarBean);
                            }


                            // The views are built once, after every equipment entry has been added
                            // to the model.
                            initDeviceGroup();


                        } else {
                            // Uses the server's message when there is one, otherwise a generic
                            // network-error text.
                            String msg = "";
                            if (bean != null && !AppUtils.isEmpty(bean.message))
                                msg = bean.message;
                            else
                                msg = "网络错误";
                            ToastUtil.show(CarDeviceDetailsActivity.this, msg);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Reached on a request or parsing failure rather than a non-zero business
                        // code.
                        ToastUtil.show(CarDeviceDetailsActivity.this, "服务器异常");
                    }
                });

    }

    /**
     * Prepares a photo and uploads it. It reads the EXIF rotation, decodes the file, rotates the
     * bitmap and saves it to a new file, then compresses that file and uploads it. `list` is the
     * same map object held by one card's `DeviceCarBean`, so adding the returned URL updates the
     * model directly before the rebuild.
     */
    private void UploadPic(String picPath, LinkedHashMap<String, String> list) {


        Bitmap bitmap = null;
        // If any step here throws, `picPath` keeps whatever value it had at that point.
        // Compression then works on that path; if the failure came before the save, that is the
        // original file.
        try {
            int picRotate = PhotoUtils.readPictureDegree(picPath);
            Bitmap mbitmap = BitmapFactory.decodeFile(picPath);
            bitmap = PhotoUtils.rotaingImageView(picRotate, mbitmap);//旋转图片
            picPath = PhotoUtils.saveBitmapToFile(CarDeviceDetailsActivity.this, bitmap, PhotoUtils.getNetTimeC());
        } catch (Exception e) {
        }

        File f = ImageUtil.compressImage(picPath, 1900, CarDeviceDetailsActivity.this);
        PHttp.post(CarDeviceDetailsActivity.this)
                .server("")
                .api(new AppReleaseUploadApi().setImage(f))
                .request(new OnUpdateListener<HttpData<ImageUploadBean>>() {
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onSucceed(HttpData<ImageUploadBean> result) {
                        // Success needs a non-null result, `ret` equal to 0 and non-null data.
                        // Anything else shows the server message, or "upload failed" when the
                        // result itself is null.
                        if (result != null && result.getRet() == 0 && result.getData() != null) {
                            ToastUtil.show(CarDeviceDetailsActivity.this, "上传成功");
                            WaitDialog.dismiss();
                            // Keyed by URL, so an upload that returns a URL already present adds
                            // no second thumbnail.
                            list.put(result.getData().url, result.getData().url);
                            initDeviceGroup();
                        } else {
                            ToastUtil.show(CarDeviceDetailsActivity.this, result != null ? result.getMsg() : "上传失败");

                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(CarDeviceDetailsActivity.this, "上传失败");

                    }

                    @Override
                    public void onEnd(Call call) {
                        // `onEnd` closes the wait dialog on both success and failure.
                        WaitDialog.dismiss();
                    }

                    @Override
                    public void onProgress(int index) {
                        // Progress callbacks show the wait dialog with the same "uploading" text
                        // each time.
                        WaitDialog.show("正在上传...");

                    }
                });
    }
    //上报设备更新信息
    private void submitDeviceInfoUp() {
        // The plate text must be non-blank after trimming. It comes from the load or from the
        // sticky event.
        if (AppUtils.isEmpty(tv_carnum.getText().toString().trim())) {
            ToastUtil.show(CarDeviceDetailsActivity.this, "请选择车牌号");
            return;
        }
        // Stops at the first card with an empty device number and names that card's type label in
        // the toast.
        for (int i = 0; i < listDeviceAddData.size(); i++) {
            if (AppUtils.isEmpty(listDeviceAddData.get(i).deviceCode)) {
                ToastUtil.show(CarDeviceDetailsActivity.this, "请输入" + listDeviceAddData.get(i).deviceType + "编号");
                return;
            }
        }
        CarDeviceUpJsonBean carDeviceUpJsonBean = new CarDeviceUpJsonBean();
        carDeviceUpJsonBean.carNo = tv_carnum.getText().toString().trim();
        // With zero cards, `equipments` is not assigned here and keeps whatever default the bean
        // has.
        if (listDeviceAddData.size() > 0) {
            carDeviceUpJsonBean.equipments = new CarDeviceUpJsonBean.EquipmentsBean[listDeviceAddData.size()];
            for (int i = 0; i < listDeviceAddData.size(); i++) {
                carDeviceUpJsonBean.equipments[i] = new CarDeviceUpJsonBean.EquipmentsBean();
                carDeviceUpJsonBean.equipments[i].equipmentNumber = listDeviceAddData.get(i).deviceCode;
                carDeviceUpJsonBean.equipments[i].iotCardNumber = listDeviceAddData.get(i).deviceNetCode;
                carDeviceUpJsonBean.equipments[i].remark = listDeviceAddData.get(i).deviceDes;
                carDeviceUpJsonBean.equipments[i].type = listDeviceAddData.get(i).deviceTypeId;
                //循环取出图片地址
                if (listDeviceAddData.get(i).devicePic.size() > 0) {
                    carDeviceUpJsonBean.equipments[i].pics = new String[listDeviceAddData.get(i).devicePic.size()];
                    // `k` starts at -1 so the first increment writes index 0. Example: a map
                    // holding urlA then urlB yields `pics` = [urlA, urlB], in insertion order.
                    int k = -1;
                    for (Map.Entry<String, String> entry : listDeviceAddData.get(i).devicePic.entrySet()) {
                        k += 1;
                        carDeviceUpJsonBean.equipments[i].pics[k] = entry.getKey();
                    }
                }
            }
        }

        // The Gson-serialized bean is sent as the JSON body of a PUT to the fix API for the same
        // `detailsId`.
        String carDeviceUpJson = new Gson().toJson(carDeviceUpJsonBean);

        PHttp.put(this)
                .server("")
                .api(new CarDeviceFixApi(detailsId))
                .json(carDeviceUpJson)
                .request(new OnHttpListener<CarDeviceFixApi.CarDeviceUpBean>() {
                    @Override
                    public void onSucceed(CarDeviceFixApi.CarDeviceUpBean bean) {
                        if (bean != null && bean.code.equals("0")) {
                            // Static flag that tells the list screen to reload before this screen
                            // closes.
                            CarDeviceActivity.needRefreshList = true;
                            ToastUtil.show(CarDeviceDetailsActivity.this, "上报成功");
                            finish();
                        } else {
                            String msg = "";
                            if (bean != null && !AppUtils.isEmpty(bean.message))
                                msg = bean.message;
                            else
                                msg = "网络错误";
                            ToastUtil.show(CarDeviceDetailsActivity.this, msg);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(CarDeviceDetailsActivity.this, "服务器异常");
                    }
                });
    }

    /**
     * Photo limit per device. When a card's map holds exactly this many entries, no add tile is
     * drawn.
     */
    public static final int PIC_MAX_UP_NUM = 10;

    /**
     * Starts this screen for the given record id. This is the path that supplies the `DETAILS_ID`
     * extra.
     */
    public static void jumpAct(Activity activity, String detailsId) {
        Intent intent = new Intent(activity, CarDeviceDetailsActivity.class);
        intent.putExtra(DETAILS_ID, detailsId);
        activity.startActivity(intent);

    }

    /**
     * Rebuilds every card from `listDeviceAddData` after clearing both the container and
     * `allEdtList`. With no cards, only the add row is shown. Otherwise one card is inflated per
     * bean, and an add row follows while there are fewer cards than types. Example: 3 cards and 4
     * types show an add row; 4 cards show none.
     */
    private void initDeviceGroup() {
        allEdtList.clear();
        if (group_device.getChildCount() > 0)
            group_device.removeAllViews();
        if (listDeviceAddData.size() == 0) {
            groupAddNullDeviceItem();
            return;
        }
        for (int i = 0; i < listDeviceAddData.size(); i++) {
            View view = LayoutInflater.from(CarDeviceDetailsActivity.this).inflate(R.layout.item_device_up, null, false);
            // The captured index stays correct because any add, remove or type change rebuilds all
            // cards and recaptures fresh indices.
            final int finalI = i;
            view.findViewById(R.id.ll_device_type).setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    AutoTypeDialog autoTypeDialog = new AutoTypeDialog();
                    // Passes the whole list and this card's current type id so the dialog can mark
                    // types already used. The `deviceHasAdd` callback toasts when a duplicate is
                    // picked.
                    boolean dataisNull = autoTypeDialog.showPop(listDeviceAddData, listDeviceAddData.get(finalI).deviceTypeId, deviceType, "设备类型", new AutoTypeDialog.ClickCallback() {
                        @Override
                        public void clickTrue(TypeBean str) {
                            // Choosing the type the card already has changes nothing and skips the
                            // rebuild.
                            if (listDeviceAddData.get(finalI).deviceTypeId.equals(str.typeId))
                                return;
                            listDeviceAddData.get(finalI).changeNewDeviceType(str.typeName, str.typeId);
                            initDeviceGroup();
                        }

                        @Override
                        public void deviceHasAdd(TypeBean projectBean) {
                            ToastUtil.show(CarDeviceDetailsActivity.this, "该车辆已添加" + projectBean.typeName + "，不可重复添加");
                        }
                    });
                    // A true return from `showPop` is treated as having no type data: a toast is
                    // shown and the dialog is not opened.
                    if (dataisNull) {
                        ToastUtil.show(CarDeviceDetailsActivity.this, "暂无设备类型数据");
                        return;
                    }

                    // The keyboard is closed before the dialog fragment is shown.
                    hideAllKeyboard();
                    autoTypeDialog.show(getSupportFragmentManager(), "showPop");

                }
            });
            ((TextView) view.findViewById(R.id.tv_device_type)).setText(AppUtils.isEmpty(listDeviceAddData.get(i).deviceType) ? "" : listDeviceAddData.get(i).deviceType);
            EditText et_device_code = view.findViewById(R.id.et_device_code);
            ImageView img_delect_device_code = view.findViewById(R.id.img_delect_device_code);
            allEdtList.add(et_device_code);
            // The text is set before the watcher is added, so filling the field does not fire the
            // watcher and write the same value back.
            et_device_code.setText(AppUtils.isEmpty(listDeviceAddData.get(i).deviceCode) ? "" : listDeviceAddData.get(i).deviceCode);
            // Puts the cursor at the end of any pre-filled text.
            et_device_code.setSelection(et_device_code.getText().toString().length());
            img_delect_device_code.setVisibility(AppUtils.isEmpty(et_device_code.getText().toString()) ? View.GONE : View.VISIBLE);
            // Limits device numbers to 50 characters; the watcher below warns when exactly 50 are
            // reached.
            AppUtils.limitText(CarDeviceDetailsActivity.this, et_device_code, 50, "设备编号");
            final int typeIndex = i;
            // Every edit is copied into the bean at once. That is why a rebuild triggered
            // elsewhere keeps what the user typed.
            et_device_code.addTextChangedListener(new MyTextWatcher() {
                @Override
                public void onTextChanged() {
                    String str = et_device_code.getText().toString();
                    img_delect_device_code.setVisibility(AppUtils.isEmpty(str) ? View.GONE : View.VISIBLE);
                    listDeviceAddData.get(typeIndex).deviceCode = str;
                    if (str.length() == 50) {
                        ToastUtil.show(CarDeviceDetailsActivity.this, "设备编号最多输入50个字");
                    }

                }
            });

            img_delect_device_code.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // Clearing the text fires the watcher, which empties `deviceCode` and hides
                    // this clear icon.
                    et_device_code.setText("");
                }
            });


            EditText et_net_code = view.findViewById(R.id.et_net_code);
            ImageView img_delect_net_code = view.findViewById(R.id.img_delect_net_code);
            allEdtList.add(et_net_code);
            et_net_code.setText(AppUtils.isEmpty(listDeviceAddData.get(i).deviceNetCode) ? "" : listDeviceAddData.get(i).deviceNetCode);
            et_net_code.setSelection(et_net_code.getText().toString().length());
            img_delect_net_code.setVisibility(AppUtils.isEmpty(et_net_code.getText().toString()) ? View.GONE : View.VISIBLE);
            // Same pattern as the device number: limited to 50 characters, mirrored into
            // `deviceNetCode`, with a clear icon shown only while text is present.
            AppUtils.limitText(CarDeviceDetailsActivity.this, et_net_code, 50, "物联网卡号");
            final int netIndex = i;
            et_net_code.addTextChangedListener(new MyTextWatcher() {
                @Override
                public void onTextChanged() {
                    String str = et_net_code.getText().toString();
                    img_delect_net_code.setVisibility(AppUtils.isEmpty(str) ? View.GONE : View.VISIBLE);
                    listDeviceAddData.get(netIndex).deviceNetCode = str;
                    if (str.length() == 50) {
                        ToastUtil.show(CarDeviceDetailsActivity.this, "物联网卡号最多输入50个字");
                    }
                }
            });
            img_delect_net_code.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    et_net_code.setText("");
                }
            });

            LinearLayout ll_hide_layout = view.findViewById(R.id.ll_hide_layout);
            // The remark and photo section is shown only for cards whose `isOpen` is true. Loaded
            // cards start collapsed.
            ll_hide_layout.setVisibility(listDeviceAddData.get(i).isOpen ? View.VISIBLE : View.GONE);
            EditText et_des = view.findViewById(R.id.et_des);
            allEdtList.add(et_des);
            TextView tv_des_num = view.findViewById(R.id.tv_des_num);
            et_des.setText(AppUtils.isEmpty(listDeviceAddData.get(i).deviceDes) ? "" : listDeviceAddData.get(i).deviceDes);
            // Character counter, for example 37 characters shows "37/100". It is updated by the
            // watcher below.
            tv_des_num.setText(et_des.getText().toString().length() + "/100");
            et_des.setSelection(et_des.getText().toString().length());
            AppUtils.limitText(CarDeviceDetailsActivity.this, et_des, 100, "备注");
            final int desIndex = i;
            et_des.addTextChangedListener(new MyTextWatcher() {
                @Override
                public void onTextChanged() {
                    String str = et_des.getText().toString();
                    listDeviceAddData.get(desIndex).deviceDes = str;
                    tv_des_num.setText(str.length() + "/100");
                    if (str.length() == 100) {
                        ToastUtil.show(CarDeviceDetailsActivity.this, "备注最多输入100个字");
                    }
                }
            });

            // Passes the card's own photo map, not a copy, so deleting or uploading photos changes
            // this bean.
            groupAddPicLayout((PicGroupLayoutGroup) view.findViewById(R.id.group_img), (listDeviceAddData.get(i).devicePic));
            view.findViewById(R.id.tv_delect).setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    hideAllKeyboard();
                    CancelDialog cancelDialog = new CancelDialog();
                    cancelDialog.setTitle("确定删除该设备信息？");
                    cancelDialog.setClickCallback(() -> {
                        // Removes the card at the captured position once the user confirms, then
                        // rebuilds so the remaining cards get new indices.
                        listDeviceAddData.remove(typeIndex);
                        initDeviceGroup();

                    });
                    cancelDialog.show(getSupportFragmentManager(), "showdelect");
                }
            });

            ImageView img_open_state = view.findViewById(R.id.img_open_state);
            TextView tv_open_dela_layout = view.findViewById(R.id.tv_open_dela_layout);
            LinearLayout ll_open_dela_layout = view.findViewById(R.id.ll_open_dela_layout);
            tv_open_dela_layout.setText(listDeviceAddData.get(i).isOpen ? "收起" : "展开查看更多");
            // The arrow is turned 180 degrees while the card is expanded, next to the collapse
            // text.
            img_open_state.setRotation(listDeviceAddData.get(i).isOpen ? 180f : 0f);
            final int openIndex = i;
            ll_open_dela_layout.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    hideAllKeyboard();
                    // Toggles only this card's `isOpen`. Typed text survives the rebuild because
                    // the watchers already stored it in the bean.
                    listDeviceAddData.get(openIndex).isOpen = (!listDeviceAddData.get(openIndex).isOpen);
                    initDeviceGroup();
                }
            });
            // Cards fill the width and take the height of their own content.
            group_device.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        if (listDeviceAddData.size() < deviceType.size()) {
            groupAddNullDeviceItem();
        }
    }

    /**
     * Appends the row used to add a new device. Passing null as the current type means no card's
     * type is being replaced. A picked type becomes a new `DeviceCarBean` at the end of the list,
     * followed by a rebuild.
     */
    private void groupAddNullDeviceItem() {
        View view = LayoutInflater.from(CarDeviceDetailsActivity.this).inflate(R.layout.item_device_up_null, null, false);
        view.findViewById(R.id.ll_device_type).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                AutoTypeDialog autoTypeDialog = new AutoTypeDialog();
                boolean dataisNull = autoTypeDialog.showPop(listDeviceAddData, null, deviceType, "设备类型", new AutoTypeDialog.ClickCallback() {
                    @Override
                    public void clickTrue(TypeBean str) {
                        listDeviceAddData.add(new DeviceCarBean(str.typeName, str.typeId));
                        initDeviceGroup();
                    }

                    @Override
                    public void deviceHasAdd(TypeBean projectBean) {
                        ToastUtil.show(CarDeviceDetailsActivity.this, "该车辆已添加" + projectBean.typeName + "，不可重复添加");
                    }
                });
                if (dataisNull) {
                    ToastUtil.show(CarDeviceDetailsActivity.this, "暂无设备类型数据");
                    return;
                }

                hideAllKeyboard();
                autoTypeDialog.show(getSupportFragmentManager(), "showPop");

            }
        });
        // The add row has a fixed height of 45dp converted to pixels.
        group_device.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(CarDeviceDetailsActivity.this, 45)));
    }

    /**
     * Tiles are (screen width minus 61dp) / 2 wide and 73dp high. Example: a 1080px screen at
     * density 3 gives (1080 - 183) / 2 = 448px after integer division. One thumbnail is drawn per
     * map key in insertion order, then an add tile unless the limit is reached.
     */
    private void groupAddPicLayout(PicGroupLayoutGroup layoutGroup, LinkedHashMap<String, String> hashMapKm) {
        ViewGroup.LayoutParams wallLayoutParams = new ViewGroup.LayoutParams((AppUtils.getScreenWeight(CarDeviceDetailsActivity.this) - DensityUtils.dip2px(CarDeviceDetailsActivity.this, 61)) / 2, DensityUtils.dip2px(CarDeviceDetailsActivity.this, 73));
        // Counts keys as they are visited, so each thumbnail knows its position for the picture
        // browser.
        int index = -1;
        for (String key : hashMapKm.keySet()) {
            index++;
            View imgview = LayoutInflater.from(CarDeviceDetailsActivity.this).inflate(R.layout.item_img, null, false);
            CustomRoundAngleImageView roundImg = imgview.findViewById(R.id.img_show_pic);
            roundImg.setRound(8);
            // Loads the URL through Glide using the application context.
            Glide.with(getApplicationContext()).load(key).into(roundImg);
            roundImg.setVisibility(View.VISIBLE);
            AppCompatImageView img_take_pic = imgview.findViewById(R.id.img_take_pic);
            img_take_pic.setVisibility(View.GONE);
            AppCompatImageView img_delect = imgview.findViewById(R.id.img_delect);
            img_delect.setVisibility(View.VISIBLE);
            img_delect.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    hideAllKeyboard();
                    // Removes the photo from the card's map by its URL key, then rebuilds so the
                    // add tile can reappear.
                    hashMapKm.remove(key);
                    initDeviceGroup();

                }
            });
            int finalIndex = index;
            roundImg.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // Builds the browser list from the keys at click time and opens it at this
                    // tile's position.
                    List<PictureBean> pictureBeans = new ArrayList<>();
                    for (String kk : hashMapKm.keySet()) {
                        pictureBeans.add(new PictureBean(kk));
                    }
                    PictureBrowsing pictureBrowsing = new PictureBrowsing(CarDeviceDetailsActivity.this, CarDeviceDetailsActivity.this.getWindow().getDecorView(), pictureBeans, finalIndex);
                    pictureBrowsing.show();
                }
            });
            layoutGroup.addView(imgview, wallLayoutParams);
        }

        // Exact equality check against the limit: at 10 photos the add tile is skipped.
        if (hashMapKm.size() == PIC_MAX_UP_NUM)
            return;

        View imgview = LayoutInflater.from(CarDeviceDetailsActivity.this).inflate(R.layout.item_img, null, false);
        CustomRoundAngleImageView roundImg = imgview.findViewById(R.id.img_show_pic);
        roundImg.setVisibility(View.GONE);
        AppCompatImageView img_take_pic = imgview.findViewById(R.id.img_take_pic);
        img_take_pic.setVisibility(View.VISIBLE);
        // Requests camera, image and video media permissions before offering camera or album.
        img_take_pic.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {

                hideAllKeyboard();
                //权限请求
                XXPermissions.with(CarDeviceDetailsActivity.this)
                        .permission(Manifest.permission.CAMERA)
                        .permission(Manifest.permission.READ_MEDIA_IMAGES)
                        .permission(Manifest.permission.READ_MEDIA_VIDEO)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                AppUtils.dissMissPermissTipPop(true);
                                // The camera-or-album popup opens only when every requested
                                // permission is granted. A partial grant shows a toast instead.
                                if (all) {
                                    ImgPicUpPop minePop = new ImgPicUpPop();
                                    minePop.setData(new ImgPicUpPop.Callback() {
                                        @Override
                                        public void takePic() {
                                            // A non-empty path is uploaded into this card's map.
                                            // An empty path shows an error toast.
                                            getCamera((String picPath) -> {
                                                if (!TextUtils.isEmpty(picPath)) {
                                                    UploadPic(picPath, hashMapKm);
                                                } else {
                                                    ToastUtil.show(CarDeviceDetailsActivity.this, "相册错误");
                                                }
                                            });
                                        }

                                        @Override
                                        public void upPic() {
                                            getAlbum((String picPath) -> {
                                                if (!TextUtils.isEmpty(picPath)) {
                                                    UploadPic(picPath, hashMapKm);
                                                } else {
                                                    ToastUtil.show(CarDeviceDetailsActivity.this, "相册错误");
                                                }
                                            });

                                        }
                                    });
                                    minePop.show(getSupportFragmentManager(), "");
                                } else {
                                    ToastUtil.show(CarDeviceDetailsActivity.this, "拍照权限未正常授予");
                                }

                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                AppUtils.dissMissPermissTipPop(false);
                                // On a permanent denial the user is told, and the system
                                // permission settings page for the app is opened.
                                if (never) {
                                    ToastUtil.show(CarDeviceDetailsActivity.this, "被永久拒绝授权，请手动授予权限");
                                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                    XXPermissions.startPermissionActivity(CarDeviceDetailsActivity.this, permissions);
                                } else {
                                    ToastUtil.show(CarDeviceDetailsActivity.this, "获取权限失败");
                                }
                            }
                        });
                // Called right after the request is issued, passing an explanation of why file and
                // camera access are needed together with the same three permissions.
                AppUtils.permissApplyToast(CarDeviceDetailsActivity.this, "照片上传需要访问文件权限去支持本地图片获取，同时需要相机权限去拍照获取图片"
                        , Manifest.permission.CAMERA
                        , Manifest.permission.READ_MEDIA_IMAGES
                        , Manifest.permission.READ_MEDIA_VIDEO);
            }
        });
        AppCompatImageView img_delect = imgview.findViewById(R.id.img_delect);
        img_delect.setVisibility(View.GONE);
        layoutGroup.addView(imgview, wallLayoutParams);
    }


    /**
     * Closes the keyboard for every field of the current cards. Callers use it before dialogs,
     * deletes and rebuilds.
     */
    private void hideAllKeyboard() {

        for (int i = 0; i < allEdtList.size(); i++)
            AppUtils.hideKeyboard(allEdtList.get(i));

    }


}
