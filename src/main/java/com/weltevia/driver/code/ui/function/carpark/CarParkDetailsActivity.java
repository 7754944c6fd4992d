/*
 * Shows one parking-fee application (driver, car number, date, address, fee, remark, photos and a
 * map marker) with its approval flow, and lets an editable application be changed and submitted
 * again. Data comes from one of three intent sources: an approval id "spid" fetched from the
 * server, an "allsubmit" list row, or a "bean" row. showPageData copies that source into shared
 * fields such as currentDriverId, addressInfo, the fee, the remark and the photo map.
 * getApiPageData then loads approval details, and when the status code is 4 with an empty idCopy
 * it sets hasRefouse and calls showSpRefouseLayout to unlock editing. initImgGroup rebuilds the
 * photo grid from hashMap after every change, and submitCarPark sends the edited values under
 * recoderId.
 */
package com.weltevia.driver.code.ui.function.carpark;

import android.Manifest;
import android.content.Intent;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.baidu.idl.face.platform.utils.DensityUtils;
import com.bumptech.glide.Glide;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.ph.http.listener.OnUpdateListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.SystemCameraActivity;
import com.weltevia.driver.code.bean.AddressInfo;
import com.weltevia.driver.code.bean.DriverDropBean;
import com.weltevia.driver.code.bean.FunctionTagBean;
import com.weltevia.driver.code.bean.ImageUploadBean;
import com.weltevia.driver.code.bean.PictureBean;
import com.weltevia.driver.code.bean.SpEventBean;
import com.weltevia.driver.code.bean.event.GetCarNoBeanEvent;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.oldfunction.selectcar.SelectCarNoActivity;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.ImageUtil;
import com.weltevia.driver.code.utils.MyTextWatcher;
import com.weltevia.driver.code.utils.PhotoUtils;
import com.weltevia.driver.code.utils.SpDetailsViewUtils;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.CustomRoundAngleImageView;
import com.weltevia.driver.code.view.MapContainer;
import com.weltevia.driver.code.view.PicGroupLayoutGroup;
import com.weltevia.driver.code.view.PictureBrowsing;
import com.weltevia.driver.code.view.SchedualSelectPop;
import com.weltevia.driver.code.view.SpLcLayout;
import com.weltevia.driver.httputils.GetNotifySpDetailsApi;
import com.weltevia.driver.httputils.model.HttpData;
import com.weltevia.driver.httputils.request.AddCarParkListApi;
import com.weltevia.driver.httputils.request.AddKmApi;
import com.weltevia.driver.httputils.request.AppReleaseUploadApi;
import com.weltevia.driver.httputils.request.SpSubmitListApi;
import com.weltevia.driver.httputils.request.UpCarParkApi;
import com.weltevia.driver.httputils.request.schedual.DriverDropApi;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Extends SystemCameraActivity so that the take-photo tile can call getCamera and receive a file
 * path through a callback.
 */
public class CarParkDetailsActivity extends SystemCameraActivity {


    /**
     * Display views. tv_num and tv_des are looked up only inside showSpRefouseLayout, so they stay
     * null until editing is unlocked.
     */
    private TextView tv_current_driver_name, tv_carnum, tv_date, tv_address, tv_des, tv_num, tv_re_submit;
    /**
     * Edit icons and the fee clear button. Like ll_current_driver_name and ll_carnum, they are
     * bound only when showSpRefouseLayout runs.
     */
    private ImageView tv_current_driver_name_edit, tv_carnum_edit, img_delect_km;
    private AppCompatEditText tv_money;
    private EditText et_content;

    private SpLcLayout sp_layout;
    private LinearLayout ll_sp_layout, ll_current_driver_name, ll_carnum;
    /**
     * Set only on the "allsubmit" path, from the serialized intent extra.
     */
    private SpSubmitListApi.SpSubmitListBean.DataBeanX.RowsBean spSubmitListBean;

    /**
     * Driver id sent on resubmit. It starts from the source record and is replaced when a driver
     * is picked in the popup. An empty value blocks resubmission.
     */
    private String currentDriverId = "";
    private AddCarParkListApi.AddCarParkListBean.DataBean.RowsBean dataBean; //点击源数据
    private GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX dataBeanFromId; //审批详情
    /**
     * True once the record is found to be editable (status 4 and no idCopy). initImgGroup reads it
     * to show delete icons and the take-photo tile, so it must be set before the grid is rebuilt.
     */
    private boolean hasRefouse;
    /**
     * Raw fee and remark copied from the source record in showPageData. showSpRefouseLayout reads
     * them to refill the now-editable fields, so showPageData has to run first.
     */
    private String selfInputParkingFee = "";
    private String selfInputRemark = "";
    /**
     * Copied from the approval details response. A non-empty value keeps the record read-only and
     * hides the resubmit button.
     */
    private String idCopy;
    /**
     * Built fresh in showPageData from the record's address and coordinates. submitCarPark reads
     * its address, latitude and longitude unchanged.
     */
    private AddressInfo addressInfo;
    private SchedualSelectPop schedualSelectPop;
    /**
     * Popup returned by SchedualSelectPop.showPop. It is kept so showDriverSelectPop can refuse to
     * open a second one while this one is showing.
     */
    private PopupWindow popSchedualSelect;

    /**
     * Record id taken from the approval details response. It is used both as the UpCarParkApi
     * argument and inside the submitted JSON, so resubmission depends on getApiPageData having
     * succeeded.
     */
    private String recoderId;


    protected TextureMapView mMapView;

    protected AMap aMap;
    private PicGroupLayoutGroup group_img;
    private NestedScrollView scrollView;
    /**
     * Photo URLs, each stored as both key and value. The LinkedHashMap keeps insertion order, so
     * grid positions, browser indexes and the submitted array all follow the same order, and
     * adding the same URL twice keeps a single entry.
     */
    private LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
    private MapContainer mMapContainer;


    /**
     * Full-width, wrap-content params given to et_content when the record stays read-only, so the
     * remark box grows to fit its text instead of using the fixed 105dp editing height.
     */
    private LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Status bar mode is applied before super.onCreate and setContentView.
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_park_details);
        // The flag only picks the page title through FunctionTagBean.getPageTitle. Which data
        // source is used is decided later by the intent extras.
        boolean isSpDetails = getIntent().getBooleanExtra("isSpDetails", false);//是审批进来的 就是审批单详情  否则就是停车申请

        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(FunctionTagBean.getPageTitle(!isSpDetails, 4));
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());

        tv_current_driver_name = findViewById(R.id.tv_current_driver_name);
        tv_carnum = findViewById(R.id.tv_carnum);
        tv_date = findViewById(R.id.tv_date);
        tv_money = findViewById(R.id.tv_money);
        // Fee and remark start disabled, so the page is read-only unless showSpRefouseLayout
        // enables them.
        tv_money.setEnabled(false);
        tv_address = findViewById(R.id.tv_address);
        et_content = findViewById(R.id.et_content);
        et_content.setEnabled(false);
        mMapContainer = findViewById(R.id.mMapContainer);
        scrollView = findViewById(R.id.scrollView);

        // Hands the scroll view to the map container so gestures on the map can be kept apart from
        // page scrolling.
        mMapContainer.setScrollView(scrollView);

        ll_sp_layout = findViewById(R.id.ll_sp_layout);
        sp_layout = findViewById(R.id.sp_layout);

        group_img = findViewById(R.id.group_img);

        //获取地图控件引用
        mMapView = findViewById(R.id.map);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMapView.getMap();
            // Starts at zoom level 4. showPageData later moves the camera to the record's point at
            // zoom 15.
            aMap.moveCamera(CameraUpdateFactory.zoomTo(4));
            aMap.getUiSettings().setLogoBottomMargin(-100);
            aMap.getUiSettings().setZoomControlsEnabled(false);//隐藏放大缩小按钮
        }

        // With an approval id, fields can only be filled after the details request returns, so
        // showPageData runs inside getApiPageData (isShowData = true). Otherwise showPageData runs
        // now and requests approval details itself.
        if (getIntent().hasExtra("spid")) {//带审批id进来的 需要先请求详情数据
            getApiPageData(true, getIntent().getStringExtra("spid"));
        } else {//直接使用传入的数据显示
            showPageData();
        }
    }

    /**
     * Sticky main-thread handler for a car number picked in SelectCarNoActivity. It replaces the
     * displayed car number, which submitCarPark reads directly from tv_carnum.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GetCarNoBeanEvent getCarNoBeanEvent) {
        if (getCarNoBeanEvent != null) {
            tv_carnum.setText(getCarNoBeanEvent.getCarNo());
            // Hides the keyboard for both inputs 150 ms after the car number is set.
            tv_carnum.postDelayed(() -> {
                if (et_content != null) {
                    AppUtils.hideKeyboard(tv_money);
                    AppUtils.hideKeyboard(et_content);
                }
            }, 150);
        }
    }

    /**
     * Fetches the driver list with fixed DriverDropApi arguments and opens the picker. It is
     * reached only from the driver row click that showSpRefouseLayout installs.
     */
    public void driverDropdownData() {

        PHttp.get(this)
                .api(new DriverDropApi("", "1", "10"))
                .request(new OnHttpListener<DriverDropBean>() {
                    @Override
                    public void onSucceed(DriverDropBean result) {

                        // Treats a null result, a code other than "0" or null data as failure, and
                        // shows the server message or a generic network error instead of the
                        // picker.
                        if (result == null || !result.code.equals("0") || result.data == null) {
                            ToastUtil.show(CarParkDetailsActivity.this, result == null || AppUtils.isEmpty(result.message) ? "网络错误" : result.message);
                            return;
                        }

                        showDriverSelectPop(SchedualSelectPop.DRIVER_NAME_TYPE, result.data);

                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(CarParkDetailsActivity.this, "服务器异常");
                    }
                });
    }


    /**
     * Rotates the chosen image upright, compresses it, uploads it, and on success adds the
     * returned URL to hashMap and redraws the grid.
     */
    private void UploadPic(String img) {
        // Uses the EXIF rotation read from the file to rotate the decoded bitmap and save it under
        // a new name. Any exception is swallowed, leaving img as the original path so the upload
        // still goes ahead.
        try {
            img = PhotoUtils.saveBitmapToFile(this, PhotoUtils.rotaingImageView(PhotoUtils.readPictureDegree(img), BitmapFactory.decodeFile(img)), PhotoUtils.getNetTimeC());
        } catch (Exception e) {
        }

        // Passes 1900 to ImageUtil.compressImage, and the returned file is what gets uploaded.
        File file = ImageUtil.compressImage(img, 1900, this);

        PHttp.post(this)
                .server("")
                .api(new AppReleaseUploadApi().setImage(file))
                .request(new OnUpdateListener<HttpData<ImageUploadBean>>() {


                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onProgress(int progress) {
                        // The wait dialog appears on progress callbacks and onEnd always dismisses
                        // it, whether the upload succeeded or failed.
                        WaitDialog.show("正在上传...");
                    }

                    @Override
                    public void onSucceed(HttpData<ImageUploadBean> result) {
                        // Success needs a non-null result, ret equal to 0 and non-null data.
                        // Anything else shows the server message, or "upload failed" when result
                        // is null.
                        if (result == null || result.getRet() != 0 || result.getData() == null) {
                            ToastUtil.show(CarParkDetailsActivity.this, result != null ? result.getMsg() : "上传失败");
                        } else {
                            ToastUtil.show(CarParkDetailsActivity.this, "上传成功");
                            WaitDialog.dismiss();
                            // The URL is used as both key and value. Re-uploading an image that
                            // returns the same URL leaves one entry.
                            hashMap.put(result.getData().url, result.getData().url);
                            initImgGroup();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(CarParkDetailsActivity.this, "上传失败");
                    }

                    @Override
                    public void onEnd(Call call) {
                        WaitDialog.dismiss();
                    }
                });

    }

    /**
     * Sends the edited application for re-approval. The resubmit handler calls it only after the
     * driver, car number, fee and at least one photo pass validation.
     */
    private void submitCarPark() {

        WaitDialog.show("上报中");
        // Copies hashMap keys into an array in insertion order. With three photos, picArr holds
        // them at indexes 0, 1 and 2 in the order they were added, and an empty map gives an empty
        // array.
        String[] picArr = new String[hashMap.size()];
        if (hashMap.size() > 0) {
            int po = 0;
            for (String key : hashMap.keySet()) {
                picArr[po] = key;
                po++;
            }
        }
        // Fee and remark are sent as typed, trimmed. The address and coordinates come from
        // addressInfo, and the car number comes from tv_carnum.
        PHttp.post(this)
                .server("")
                .api(new UpCarParkApi( recoderId))
                .json(UpCarParkApi.UpBean.getApiJson(
                        addressInfo.mainAddress,
                        tv_carnum.getText().toString().trim(),
                        currentDriverId,
                        addressInfo.latitude,
                        addressInfo.longitude, tv_money.getText().toString().trim(),
                        picArr, et_content.getText().toString().trim(),
                        recoderId
                ))
                .request(new OnHttpListener<AddKmApi.AddKmBean>() {
                    @Override
                    public void onSucceed(AddKmApi.AddKmBean result) {
                        WaitDialog.dismiss();
                        // A null result or a code other than "0" keeps the page open with an error
                        // toast.
                        if (result == null || !result.code.equals("0")) {
                            ToastUtil.show(CarParkDetailsActivity.this, result == null || AppUtils.isEmpty(result.message) ? "网络错误" : result.message);
                            return;
                        }
                        // Posts SpEventBean(true) before finishing so that subscribers elsewhere
                        // can react to the resubmission.
                        EventBus.getDefault().post(new SpEventBean(true));
                        ToastUtil.show(CarParkDetailsActivity.this, "上报成功");
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        WaitDialog.dismiss();
                        ToastUtil.show(CarParkDetailsActivity.this, "服务器异常");
                    }
                });

    }

    /**
     * Loads approval details for an approval id. isShowData is true only on the "spid" path, where
     * this response is the page's data source. The method always ends by rebuilding the photo
     * grid, on success, failure or empty id.
     */
    private void getApiPageData(boolean isShowData, String spid) {
        // No process id means no approval details. The grid is drawn from the photos already in
        // hashMap, and the record stays read-only.
        if (AppUtils.isEmpty(spid)) {
            initImgGroup();
            return;
        }
        PHttp.get(this)
                .server("")
                .api(new GetNotifySpDetailsApi(spid, null))
                .request(new OnHttpListener<GetNotifySpDetailsApi.GetNotifySpDetailsBean>() {
                    @Override
                    public void onSucceed(GetNotifySpDetailsApi.GetNotifySpDetailsBean result) {

                        if (result == null || !result.code.equals("0")) {
                            initImgGroup();
                            ToastUtil.show(CarParkDetailsActivity.this, result == null || AppUtils.isEmpty(result.message) ? "网络错误" : result.message);
                            return;
                        }

                        // On a successful code with null data, only the grid is rebuilt. On the
                        // "spid" path this means showPageData never runs.
                        if (result.data != null) {
                            // idCopy and recoderId are stored before showPageData and
                            // showSpRefouseLayout, which both depend on them.
                            idCopy = result.data.data.idCopy;
                            recoderId = result.data.data.id;
                            if (isShowData) {
                                dataBeanFromId = result.data;
                                showPageData();
                            }

                            // Renders the approval flow into ll_sp_layout and sp_layout via
                            // SpDetailsViewUtils.
                            SpDetailsViewUtils.showSpLayout(result.data, ll_sp_layout, sp_layout);
                            // Each intent source applies the same rule: status code 4 with an
                            // empty idCopy unlocks editing, and any other state sizes the remark
                            // box to its content.
                            if (getIntent().hasExtra("spid")) {
                                if (result.data.data.bizStatus != null && result.data.data.bizStatus.code == 4 && AppUtils.isEmpty(idCopy)) {//状态为4且没有idCopy 可修改后重新提交
                                    hasRefouse = true;
                                    showSpRefouseLayout();
                                } else {//不可修改 备注框按内容高度显示
                                    et_content.setLayoutParams(lp);
                                }
                            } else if (getIntent().hasExtra("allsubmit")) {
                                if (result.data.data.bizStatus != null && result.data.data.bizStatus.code == 4 && AppUtils.isEmpty(idCopy)) {//状态为4且没有idCopy 可修改后重新提交
                                    hasRefouse = true;
                                    showSpRefouseLayout();
                                } else {//不可修改 备注框按内容高度显示
                                    et_content.setLayoutParams(lp);
                                }
                            } else {
                                if (result.data.data.bizStatus != null && result.data.data.bizStatus.code == 4 && AppUtils.isEmpty(idCopy)) {//状态为4且没有idCopy 可修改后重新提交
                                    hasRefouse = true;
                                    showSpRefouseLayout();
                                } else {//不可修改 备注框按内容高度显示
                                    et_content.setLayoutParams(lp);
                                }
                            }

                        }

                        // Runs after hasRefouse may have been set above, so the rebuilt grid shows
                        // delete icons and the take-photo tile for editable records.
                        initImgGroup();
                    }

                    @Override
                    public void onFail(Exception e) {
                        initImgGroup();
                        ToastUtil.show(CarParkDetailsActivity.this, "服务器异常");
                    }
                });
    }

    /**
     * Fills the shared fields and views from whichever source the intent carries. The three
     * branches differ only in where the record comes from and whether approval details still need
     * to be fetched.
     */
    private void showPageData() {


        // Depends on dataBeanFromId, which getApiPageData sets right before calling this method on
        // the "spid" path.
        if (getIntent().hasExtra("spid")) {//数据来自审批详情接口
            selfInputParkingFee = dataBeanFromId.data.parkingFee;
            selfInputRemark = dataBeanFromId.data.remark;
            currentDriverId = dataBeanFromId.data.driverId;
            addressInfo = new AddressInfo();
            addressInfo.mainAddress = dataBeanFromId.data.address;
            addressInfo.latitude = dataBeanFromId.data.lat;
            addressInfo.longitude = dataBeanFromId.data.lng;
            //定义了一个CameraUpdate对象，参数是经纬度，聚焦倍数
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(dataBeanFromId.data.lat, dataBeanFromId.data.lng), 15));
            final View view2 = LayoutInflater.from(this).inflate(R.layout.layout_map_location, null, false);
            aMap.addMarker(new MarkerOptions()
                    .position(new LatLng(dataBeanFromId.data.lat, dataBeanFromId.data.lng))
                    .period(1)
                    .icon(BitmapDescriptorFactory.fromView(view2))
                    .draggable(false));

            // The driver is shown as name followed by the mobile number in parentheses, with the
            // number passed through AppUtils.dealMobileHide.
            tv_current_driver_name.setText(dataBeanFromId.data.driverName + "(" + AppUtils.dealMobileHide(dataBeanFromId.data.driverMobile) + ")");
            tv_date.setText(dataBeanFromId.data.applyDate);
            tv_address.setText(dataBeanFromId.data.address);
            tv_carnum.setText(dataBeanFromId.data.carNo);
            // The stored parkingFee is scaled by "100" through AppUtils.multiplyOrDivide, and the
            // resulting number is formatted by doubleNumDelectZero for display.
            tv_money.setText(AppUtils.doubleNumDelectZero(AppUtils.multiplyOrDivide(dataBeanFromId.data.parkingFee, "100", false) + ""));
            // An empty remark is displayed as "无". selfInputRemark keeps the raw value, so editing
            // mode starts from an empty box instead.
            et_content.setText(AppUtils.isEmpty(dataBeanFromId.data.remark) ? "无" : dataBeanFromId.data.remark);

            // Adds every picture URL to hashMap. The grid is drawn later by initImgGroup in
            // getApiPageData, not here.
            for (int i = 0; i < dataBeanFromId.data.pics.size(); i++) {
                hashMap.put(dataBeanFromId.data.pics.get(i), dataBeanFromId.data.pics.get(i));
            }
        } else if (getIntent().hasExtra("allsubmit")) {
            // The list row is passed as a Serializable under the same "allsubmit" key whose
            // presence selects this branch.
            spSubmitListBean = (SpSubmitListApi.SpSubmitListBean.DataBeanX.RowsBean) getIntent().getExtras().getSerializable("allsubmit");
            selfInputParkingFee = spSubmitListBean.data.parkingFee;
            selfInputRemark = spSubmitListBean.data.remark;
            currentDriverId = spSubmitListBean.data.driverId;
            addressInfo = new AddressInfo();
            addressInfo.mainAddress = spSubmitListBean.data.address;
            addressInfo.latitude = spSubmitListBean.data.lat;
            addressInfo.longitude = spSubmitListBean.data.lng;
            //定义了一个CameraUpdate对象，参数是经纬度，聚焦倍数
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(spSubmitListBean.data.lat, spSubmitListBean.data.lng), 15));
            final View view2 = LayoutInflater.from(this).inflate(R.layout.layout_map_location, null, false);
            aMap.addMarker(new MarkerOptions()
                    .position(new LatLng(spSubmitListBean.data.lat, spSubmitListBean.data.lng))
                    .period(1)
                    .icon(BitmapDescriptorFactory.fromView(view2))
                    .draggable(false));

            tv_current_driver_name.setText(spSubmitListBean.data.driverName + "(" + AppUtils.dealMobileHide(spSubmitListBean.data.driverMobile) + ")");
            tv_date.setText(spSubmitListBean.data.applyDate);
            tv_address.setText(spSubmitListBean.data.address);
            tv_carnum.setText(spSubmitListBean.data.carNo);
            tv_money.setText(AppUtils.doubleNumDelectZero(AppUtils.multiplyOrDivide(spSubmitListBean.data.parkingFee, "100", false) + ""));
            et_content.setText(AppUtils.isEmpty(spSubmitListBean.data.remark) ? "无" : spSubmitListBean.data.remark);

            for (int i = 0; i < spSubmitListBean.data.pics.size(); i++) {
                hashMap.put(spSubmitListBean.data.pics.get(i), spSubmitListBean.data.pics.get(i));
            }
            // Approval details are fetched with isShowData false, so they only set idCopy and
            // recoderId, fill the approval layout and decide editability, without replacing these
            // fields.
            getApiPageData(false, spSubmitListBean.processInstanceId);
        } else {
            // Fallback source: a parking-list row passed as a Serializable under "bean".
            dataBean = (AddCarParkListApi.AddCarParkListBean.DataBean.RowsBean) getIntent().getExtras().getSerializable("bean");
            selfInputParkingFee = dataBean.parkingFee;
            selfInputRemark = dataBean.remark;
            currentDriverId = dataBean.driverId;
            addressInfo = new AddressInfo();
            addressInfo.mainAddress = dataBean.address;
            addressInfo.latitude = dataBean.lat;
            addressInfo.longitude = dataBean.lng;
            //定义了一个CameraUpdate对象，参数是经纬度，聚焦倍数
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(dataBean.lat, dataBean.lng), 15));
            final View view2 = LayoutInflater.from(this).inflate(R.layout.layout_map_location, null, false);
            aMap.addMarker(new MarkerOptions()
                    .position(new LatLng(dataBean.lat, dataBean.lng))
                    .period(1)
                    .icon(BitmapDescriptorFactory.fromView(view2))
                    .draggable(false));

            tv_current_driver_name.setText(dataBean.driverName + "(" + AppUtils.dealMobileHide(dataBean.driverMobile) + ")");
            tv_date.setText(dataBean.applyDate);
            tv_address.setText(dataBean.address);
            tv_carnum.setText(dataBean.carNo);
            tv_money.setText(AppUtils.doubleNumDelectZero(AppUtils.multiplyOrDivide(dataBean.parkingFee, "100", false) + ""));
            et_content.setText(AppUtils.isEmpty(dataBean.remark) ? "无" : dataBean.remark);

            for (int i = 0; i < dataBean.pics.size(); i++) {
                hashMap.put(dataBean.pics.get(i), dataBean.pics.get(i));
            }
            getApiPageData(false, dataBean.processInstanceId);
        }

    }


    /**
     * Turns the read-only page into an edit form for a rejected record. It enables driver and car
     * pickers, fee and remark input, and the resubmit button. It must run after showPageData,
     * because it reads selfInputParkingFee, selfInputRemark and currentDriverId.
     */
    private void showSpRefouseLayout() {
        ll_current_driver_name = findViewById(R.id.ll_current_driver_name);
        tv_current_driver_name_edit = findViewById(R.id.tv_current_driver_name_edit);
        tv_current_driver_name_edit.setVisibility(View.VISIBLE);

        // Hides the keyboard before the driver list request, so the popup is not drawn behind an
        // open keyboard.
        ll_current_driver_name.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                AppUtils.hideKeyboard(tv_money);
                AppUtils.hideKeyboard(et_content);
                driverDropdownData();
            }
        });

        ll_carnum = findViewById(R.id.ll_carnum);
        tv_carnum_edit = findViewById(R.id.tv_carnum_edit);
        tv_carnum_edit.setVisibility(View.VISIBLE);

        // Opens the car picker preloaded with the current car number. The choice returns through
        // the sticky GetCarNoBeanEvent handled in onMessageEvent.
        ll_carnum.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                AppUtils.hideKeyboard(tv_money);
                AppUtils.hideKeyboard(et_content);
                Intent intent = new Intent();
                intent.setClass(CarParkDetailsActivity.this, SelectCarNoActivity.class);
                intent.putExtra("needshowdefault", false);
                intent.putExtra("carNo", tv_carnum.getText().toString().trim());
                startActivity(intent);
            }
        });

        img_delect_km = findViewById(R.id.img_delect_km);
        tv_money.setEnabled(true);
        // Focus is cleared before the text is replaced, and the watcher is attached only
        // afterwards, so the refill is not checked by the fee watcher.
        tv_money.clearFocus();
        tv_money.setText(AppUtils.doubleNumDelectZero(AppUtils.multiplyOrDivide(selfInputParkingFee, "100", false) + ""));
        tv_money.addTextChangedListener(new TextWatcher() {
            // Holds the text as it was before each edit, so the helper can compare the new input
            // with the previous value.
            private String leftTex = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                leftTex = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Validates each change with a maximum of 99999 and messages limiting the fee to
                // 99999.9 with one decimal place. The clear icon then shows only when the trimmed
                // fee is non-empty.
                AppUtils.dealZtMoneyOneHasError(CarParkDetailsActivity.this, s.toString(), tv_money, leftTex, "停车保管费最多输入99999.9", "停车保管费最多输入1位小数", 99999);
                img_delect_km.setVisibility(AppUtils.isEmpty(tv_money.getText().toString().trim()) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        img_delect_km.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                tv_money.setText("");
            }
        });
        tv_num = findViewById(R.id.tv_num);
        tv_num.setVisibility(View.VISIBLE);
        tv_des = findViewById(R.id.tv_des);
        tv_des.setVisibility(View.VISIBLE);
        // Caps the remark at 100 characters through the helper. The counter below shows the
        // current length, for example "37/100".
        AppUtils.limitCharaterEdViewContent(this, et_content, 100);
        et_content.setEnabled(true);
        et_content.clearFocus();
        et_content.setText(AppUtils.isEmpty(selfInputRemark) ? "" : selfInputRemark);
        //显示已输入字数
        tv_num.setText(AppUtils.isEmpty(selfInputRemark) ? "0/100" : (selfInputRemark.length() + "/100"));
        et_content.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String nowStr = et_content.getText().toString();
                tv_num.setText((nowStr.length()) + "/100");
                // Warns once the remark reaches exactly 100 characters, the same cap passed to
                // limitCharaterEdViewContent.
                if (nowStr.length() == 100) {
                    ToastUtil.show(CarParkDetailsActivity.this, "备注最多输入100个字");
                }
            }
        });

        // Editable mode gives the remark box a fixed 105dp height, unlike the wrap-content lp used
        // for read-only records.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) et_content.getLayoutParams();
        // 判断layoutParams是否为MarginLayoutParams，注意MarginLayoutParams是ViewGroup的内部类
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            layoutParams.height = DensityUtils.dip2px(CarParkDetailsActivity.this, 105);
            et_content.setLayoutParams(layoutParams);
        }


        tv_re_submit = findViewById(R.id.tv_re_submit);

        //已有idCopy时隐藏重新提交按钮
        if (!AppUtils.isEmpty(idCopy)) {
            tv_re_submit.setVisibility(View.GONE);
        } else {
            tv_re_submit.setVisibility(View.VISIBLE);
            tv_re_submit.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // Checks run in a fixed order and each failure shows its own toast and stops:
                    // driver, car number, non-empty fee, fee format, then at least one photo.
                    if (AppUtils.isEmpty(currentDriverId)) {
                        ToastUtil.show(CarParkDetailsActivity.this, "请选择司机姓名");
                        return;
                    }

                    if (AppUtils.isEmpty(tv_carnum.getText().toString().trim())) {
                        ToastUtil.show(CarParkDetailsActivity.this, "请选择车牌号");
                        return;
                    }

                    String money = tv_money.getText().toString().trim();
                    if (AppUtils.isEmpty(money)) {
                        ToastUtil.show(CarParkDetailsActivity.this, "请输入停车保管费");
                        return;
                    }

                    // Rejects a fee that ends with a dot or is a literal zero form. "12." and
                    // "0.0" are refused, while "0.5" and "12" pass this check.
                    if (!AppUtils.isEmpty(money) && (money.endsWith(".") || money.equals("0") || money.equals("0.0") || money.equals("0.00"))) {
                        ToastUtil.show(CarParkDetailsActivity.this, "请输入正确的停车保管费");
                        return;
                    }

                    if (hashMap.size() == 0) {
                        ToastUtil.show(CarParkDetailsActivity.this, "请拍照备查");
                        return;
                    }


                    // Drops focus and closes the keyboard before submitting, so the wait dialog is
                    // not partly hidden behind it.
                    tv_money.clearFocus();
                    et_content.clearFocus();
                    AppUtils.hideKeyboard(tv_money);
                    AppUtils.hideKeyboard(et_content);

                    //提交
                    submitCarPark();
                }
            });
        }


    }

    /**
     * @Description: 照片列表
     */
    private void initImgGroup() {

        // The grid is rebuilt from scratch on every call, so hashMap is the only source of truth
        // for which photos are shown.
        if (group_img.getChildCount() > 0) {
            group_img.removeAllViews();
        }

        int index = -1;
        // Each tile is half of the screen width minus 61dp, and 73dp tall. On a 1080 px screen at
        // density 3, 61dp is 183 px, giving tiles of about (1080 - 183) / 2 = 448 px.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((AppUtils.getScreenWeight(this) - DensityUtils.dip2px(this, 61)) / 2, DensityUtils.dip2px(this, 73));
        for (String key : hashMap.keySet()) {
            index++;
            // Captures the tile's position so a tap opens the browser on the same photo. The
            // browser list is built in the same keySet order, so the positions match.
            final int finalIndex = index;
            View ad = LayoutInflater.from(this).inflate(R.layout.item_img, null, false);
            CustomRoundAngleImageView picView = ad.findViewById(R.id.img_show_pic);
            picView.setRound(8);
            Glide.with(getApplicationContext()).load(key).into(picView);
            picView.setVisibility(View.VISIBLE);
            picView.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    List<PictureBean> list = new ArrayList<>();
                    for (String key : hashMap.keySet()) {
                        list.add(new PictureBean(key));
                    }
                    PictureBrowsing pictureBrowsing = new PictureBrowsing(CarParkDetailsActivity.this, getWindow().getDecorView(), list, finalIndex);
                    pictureBrowsing.show();

                }
            });
            AppCompatImageView take_pic = ad.findViewById(R.id.img_take_pic);
            take_pic.setVisibility(View.GONE);
            AppCompatImageView img_delect = ad.findViewById(R.id.img_delect);
            // Delete icons appear only in editing mode. Removing a key redraws the grid through a
            // recursive call.
            img_delect.setVisibility(hasRefouse ? View.VISIBLE : View.GONE);
            img_delect.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    hashMap.remove(key);
                    initImgGroup();

                }
            });

            group_img.addView(ad, layoutParams);
        }

        //驳回 后面加个拍照的
        if (hasRefouse) {
            // The take-photo tile is appended in editing mode unless exactly five photos are
            // already present.
            if (hashMap.size() != 5) {
                View ad2 = LayoutInflater.from(this).inflate(R.layout.item_img, null, false);
                CustomRoundAngleImageView picView2 = ad2.findViewById(R.id.img_show_pic);
                picView2.setVisibility(View.GONE);
                AppCompatImageView take_pic2 = ad2.findViewById(R.id.img_take_pic);
                take_pic2.setVisibility(View.VISIBLE);
                take_pic2.setOnClickListener(new DoubleClickListener() {
                    @Override
                    public void clickListener() {

                        AppUtils.hideKeyboard(tv_money);
                        AppUtils.hideKeyboard(et_content);


                        // Requests camera and media-read permissions together. The photo is taken
                        // only when all of them are granted.
                        XXPermissions.with(CarParkDetailsActivity.this)
                                .permission(Manifest.permission.CAMERA)
                                .permission(Manifest.permission.READ_MEDIA_IMAGES)
                                .permission(Manifest.permission.READ_MEDIA_VIDEO)
                                .request(new OnPermissionCallback() {
                                    @Override
                                    public void onGranted(List<String> permissions, boolean all) {
                                        AppUtils.dissMissPermissTipPop(true);
                                        if (all) {
                                            // getCamera returns a file path. An empty path shows
                                            // an error toast and nothing is uploaded.
                                            getCamera(result -> {
                                                if (!TextUtils.isEmpty(result)) {
                                                    UploadPic(result);
                                                } else {
                                                    ToastUtil.show(CarParkDetailsActivity.this, "相册错误");
                                                }
                                            });
                                        } else {
                                            ToastUtil.show(CarParkDetailsActivity.this, "拍照权限未正常授予");

                                        }

                                    }

                                    @Override
                                    public void onDenied(List<String> permissions, boolean never) {
                                        AppUtils.dissMissPermissTipPop(false);
                                        if (never) {
                                            ToastUtil.show(CarParkDetailsActivity.this, "被永久拒绝授权，请手动授予权限");
                                            // When permission is permanently denied, sets the
                                            // static flag on CarParkActivity and opens the app's
                                            // permission settings page.
                                            CarParkActivity.needJudgeShowPop = true;
                                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                            XXPermissions.startPermissionActivity(CarParkDetailsActivity.this, permissions);
                                        } else {
                                            ToastUtil.show(CarParkDetailsActivity.this, "获取权限失败");
                                        }
                                    }
                                });
                        // Shows the explanation toast for the same three permissions right after
                        // the request is started.
                        AppUtils.permissApplyToast(CarParkDetailsActivity.this, "照片上传需要访问文件权限去支持本地图片获取，同时需要相机权限去拍照获取图片", Manifest.permission.CAMERA
                                , Manifest.permission.READ_MEDIA_IMAGES
                                , Manifest.permission.READ_MEDIA_VIDEO);
                    }
                });

                AppCompatImageView img_delect2 = ad2.findViewById(R.id.img_delect);
                img_delect2.setVisibility(View.GONE);

                group_img.addView(ad2, layoutParams);
            }
        }

    }


    /**
     * Opens the driver picker with the fetched list. If a picker from an earlier call is still
     * showing, it returns without opening another.
     */
    private void showDriverSelectPop(int type, List<DriverDropBean.DataDTO> driverDeopBean) {

        if (schedualSelectPop != null && popSchedualSelect != null && popSchedualSelect.isShowing()) {
            return;
        }

        schedualSelectPop = new SchedualSelectPop(this);
        schedualSelectPop.saveDriverList(driverDeopBean);
        popSchedualSelect = schedualSelectPop.showPop(type, new SchedualSelectPop.ClickCallback() {
            @Override
            public void selectCompanyName(String selectCompanyFlag, String companyName, boolean qx) {

            }

            @Override
            public void selectDriverName(String driverName, String mobile, String driverId, boolean qx) {
                // Only the driver callback is acted on. It stores the id used for resubmission and
                // shows the name with the masked mobile number.
                currentDriverId = driverId;
                tv_current_driver_name.setText(driverName + "(" + AppUtils.dealMobileHide(mobile) + ")");
            }

            @Override
            public void selectSchedualName(String schedualTag, String schedualName, boolean qx) {

            }

            @Override
            public void selectCarNum(String carNo, boolean qx) {

            }
        });

    }


    /**
     * @Description: 地图控件的生命周期跟随Activity
     */
    @Override
    public void onDestroy() {
        // The remaining overrides pass the activity's lifecycle calls on to mMapView, which
        // received its onCreate in onCreate. The null checks cover calls made before the map view
        // is bound.
        super.onDestroy();
        if (mMapView != null) {
            //在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
            mMapView.onDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            //在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
            mMapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            //在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
            mMapView.onPause();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapView != null) {
            //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
            mMapView.onSaveInstanceState(outState);
        }
    }


}
