/*
 * Shows one car-park approval request (driver, car, date, address, fee, remark, photos and a map
 * marker) and lets the approver approve or reject it. With a "spid" extra, onCreate fetches the
 * details first: getApiPageData(true, …) stores response.data.data in dataBeanFromId and only then
 * calls showPageData. With a "splistbean" extra instead, showPageData fills the screen from that
 * row at once, then calls getApiPageData(false, processInstanceId) only for the approval flow and
 * task state. When the server reports canApproval, dealSp shows the action bar and wires its
 * buttons to spAggree or spRefouse, which post an SpEventBean and close the screen on code "0".
 */
package com.weltevia.driver.code.ui.function.carpark;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.bean.FunctionTagBean;
import com.weltevia.driver.code.bean.PictureBean;
import com.weltevia.driver.code.bean.SpEventBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.SpDetailsViewUtils;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.CustomRoundAngleImageView;
import com.weltevia.driver.code.view.MapContainer;
import com.weltevia.driver.code.view.PicGroupLayoutGroup;
import com.weltevia.driver.code.view.PictureBrowsing;
import com.weltevia.driver.code.view.SpLcLayout;
import com.weltevia.driver.code.view.SpRefousePop;
import com.weltevia.driver.httputils.GetNotifySpDetailsApi;
import com.weltevia.driver.httputils.request.SpAggreeApi;
import com.weltevia.driver.httputils.request.SpRefouseApi;
import com.weltevia.driver.httputils.request.WaitMeSpListApi;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Read-only detail screen; the only inputs are the approve and reject buttons, which show only
 * when the details response allows approval.
 */
public class SpCarParkActivity extends BaseActivity {

    /**
     * 地图显示
     */
    protected TextureMapView mMapView = null;
    protected AMap aMap;
    /**
     * Full-width, wrap-content params; they are applied to et_content only in the "spid" branch of
     * showPageData.
     */
    private LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    private MapContainer mMapContainer;
    private NestedScrollView scrollView;
    private TextView tv_current_driver_name;
    private TextView tv_date;
    private TextView tv_carnum;
    private AppCompatEditText tv_money;
    private EditText et_content;
    private TextView tv_address;
    private PicGroupLayoutGroup group_img;
    /**
     * Set only in the "splistbean" branch, from the serializable intent extra.
     */
    private WaitMeSpListApi.WaitMeSpListBean.DataBeanX.RowsBean spStateAdapterListBean;
    /**
     * Assigned only inside getApiPageData when isFromNotify is true, and the "spid" branch of
     * showPageData reads it, so that branch must not run before the details response arrives.
     */
    private GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.DataBean dataBeanFromId;
    private LinearLayout ll_sp_layout;
    private SpLcLayout sp_layout;
    private LinearLayout ll_deal_layout;
    /**
     * Overwritten with waitTaskId by every successful details response; dealSp gets its own copy
     * as a parameter.
     */
    private String taskId = "";
    private TextView tv_aggree_no;
    private TextView tv_aggree_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sp_car_park);
        tv_aggree_no = findViewById(R.id.tv_aggree_no);
        tv_aggree_ok = findViewById(R.id.tv_aggree_ok);
        ll_deal_layout = findViewById(R.id.ll_deal_layout);
        //初始化顶部
        TextView tv_title = findViewById(R.id.tv_title);
        // The flag defaults to false, so a missing "isSpDetails" extra passes true to
        // getPageTitle.
        tv_title.setText(FunctionTagBean.getPageTitle(!getIntent().getBooleanExtra("isSpDetails", false), 4));
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());
        tv_current_driver_name = findViewById(R.id.tv_current_driver_name);
        tv_carnum = findViewById(R.id.tv_carnum);
        tv_date = findViewById(R.id.tv_date);
        tv_money = findViewById(R.id.tv_money);
        // Both fee and remark fields are disabled so the request is shown but cannot be edited.
        tv_money.setEnabled(false);
        tv_address = findViewById(R.id.tv_address);
        et_content = findViewById(R.id.et_content);
        et_content.setEnabled(false);
        mMapContainer = findViewById(R.id.mMapContainer);
        scrollView = findViewById(R.id.scrollView);
        mMapContainer.setScrollView(scrollView);
        ll_sp_layout = findViewById(R.id.ll_sp_layout);
        sp_layout = findViewById(R.id.sp_layout);
        group_img = findViewById(R.id.group_img);
        //获取地图控件引用
        mMapView = findViewById(R.id.map);
        // The map view must receive onCreate with the saved state before getMap is called; the
        // other lifecycle calls are forwarded at the end of the class.
        mMapView.onCreate(savedInstanceState);
        // 初始化地图
        if (aMap == null) {
            aMap = mMapView.getMap();
            aMap.moveCamera(CameraUpdateFactory.zoomTo(4));
            aMap.getUiSettings().setLogoBottomMargin(-100);
            aMap.getUiSettings().setZoomControlsEnabled(false);
        }

        // "spid" wins if both extras are present; if neither is present, nothing is filled in and
        // no request is made.
        if (getIntent().hasExtra("spid")) {
            getApiPageData(true, getIntent().getStringExtra("spid"));
        } else {
            showPageData();
        }
    }

    private void showPageData() {
        if (getIntent().hasExtra("spid")) {
            // Centres at zoom 15 on the request's coordinates and drops a non-draggable marker
            // whose icon is built from an inflated layout.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(this.dataBeanFromId.lat, dataBeanFromId.lng), 15));
            View view1 = LayoutInflater.from(this).inflate(R.layout.layout_map_location, null, false);
            aMap.addMarker(new MarkerOptions().
                    position(new LatLng(this.dataBeanFromId.lat, dataBeanFromId.lng)).
                    period(1).
                    icon(BitmapDescriptorFactory.fromView(view1)).
                    draggable(false));
            // The pics list is iterated directly, so it must not be null.
            initImgGroup(dataBeanFromId.pics);
            // Shows the driver name followed by the mobile number after dealMobileHide, in
            // parentheses.
            tv_current_driver_name.setText(this.dataBeanFromId.driverName + "(" + AppUtils.dealMobileHide(dataBeanFromId.driverMobile) + ")");
            tv_date.setText(dataBeanFromId.applyDate);
            tv_address.setText(dataBeanFromId.address);
            tv_carnum.setText(dataBeanFromId.carNo);
            // The fee goes through multiplyOrDivide with "100" and false, then through
            // doubleNumDelectZero as a string.
            tv_money.setText(AppUtils.doubleNumDelectZero(AppUtils.multiplyOrDivide(dataBeanFromId.parkingFee, "100", false) + ""));
            // An empty remark is shown as "无".
            et_content.setText(!AppUtils.isEmpty(dataBeanFromId.remark) ? dataBeanFromId.remark : "无");
            et_content.setLayoutParams(lp);
        } else if (getIntent().hasExtra("splistbean")) {
            // getExtras cannot be null here because hasExtra just found the key.
            spStateAdapterListBean = (WaitMeSpListApi.WaitMeSpListBean.DataBeanX.RowsBean) getIntent().getExtras().getSerializable("splistbean");
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(spStateAdapterListBean.data.lat, spStateAdapterListBean.data.lng), 15));
            View view1 = LayoutInflater.from(this).inflate(R.layout.layout_map_location, null, false);
            aMap.addMarker(new MarkerOptions().
                    position(new LatLng(spStateAdapterListBean.data.lat, spStateAdapterListBean.data.lng)).
                    period(1).
                    icon(BitmapDescriptorFactory.fromView(view1)).
                    draggable(false));
            initImgGroup(spStateAdapterListBean.data.pics);
            tv_current_driver_name.setText(spStateAdapterListBean.data.driverName + "(" + AppUtils.dealMobileHide(spStateAdapterListBean.data.driverMobile) + ")");
            tv_date.setText(spStateAdapterListBean.data.applyDate);
            tv_address.setText(spStateAdapterListBean.data.address);
            tv_carnum.setText(spStateAdapterListBean.data.carNo);
            tv_money.setText(AppUtils.doubleNumDelectZero(AppUtils.multiplyOrDivide(spStateAdapterListBean.data.parkingFee, "100", false) + ""));
            et_content.setText(!AppUtils.isEmpty(spStateAdapterListBean.data.remark) ? spStateAdapterListBean.data.remark : "无");
            // This call passes false, so the response only sets taskId, the flow view and the
            // action bar, and leaves the fields filled above untouched.
            getApiPageData(false, spStateAdapterListBean.processInstanceId);
        }

    }

    //审批同意
    private void spAggree(String taskId) {
        // POSTs a JSON body built from the task id; on success the screen closes.
        PHttp.post(this).server("").api(new SpAggreeApi()).json(SpAggreeApi.getApiJson(taskId)).request(new OnHttpListener<SpAggreeApi.SpAggreeBean>() {
            @Override
            public void onSucceed(SpAggreeApi.SpAggreeBean response) {
                // Only code "0" counts as success; the event lets any EventBus subscriber know an
                // approval was handled before the screen finishes.
                if (response != null && response.code.equals("0")) {
                    EventBus.getDefault().post(new SpEventBean(true));
                    ToastUtil.show(SpCarParkActivity.this, "您已通过审批");
                    finish();
                } else {
                    // Shows the server message when present, otherwise a generic network error,
                    // and keeps the screen open so the user can retry.
                    ToastUtil.show(SpCarParkActivity.this, response != null && !AppUtils.isEmpty(response.message) ? response.message : "网络错误");
                }
            }

            @Override
            public void onFail(Exception e) {
                // On a transport failure the activity also stays open.
                ToastUtil.show(SpCarParkActivity.this, "服务器异常");
            }
        });
    }

    //审批驳回
    private void spRefouse(String taskId, String refouse) {
        // Same flow as spAggree, but the body also carries the reject reason typed in
        // SpRefousePop.
        PHttp.post(this).server("").api(new SpRefouseApi()).json(SpRefouseApi.getApiJson(taskId, refouse)).request(new OnHttpListener<SpRefouseApi.SpAggreeBean>() {
            @Override
            public void onSucceed(SpRefouseApi.SpAggreeBean response) {
                if (response != null && response.code.equals("0")) {
                    EventBus.getDefault().post(new SpEventBean(true));
                    ToastUtil.show(SpCarParkActivity.this, "您已驳回审批");
                    finish();
                } else {
                    ToastUtil.show(SpCarParkActivity.this, response != null && !AppUtils.isEmpty(response.message) ? response.message : "网络错误");
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtil.show(SpCarParkActivity.this, "服务器异常");
            }
        });
    }

    //审批详情
    private void getApiPageData(boolean isFromNotify, String st) {
        // An empty id returns without a request or a message.
        if (AppUtils.isEmpty(st)) return;
        PHttp.get(this).server("").api(new GetNotifySpDetailsApi(st, null)).request(new OnHttpListener<GetNotifySpDetailsApi.GetNotifySpDetailsBean>() {
            @Override
            public void onSucceed(GetNotifySpDetailsApi.GetNotifySpDetailsBean response) {
                if (response != null && response.code.equals("0")) {
                    if (response.data != null) {
                        // taskId is stored before the canApproval check, even when the buttons are
                        // not shown.
                        taskId = response.data.waitTaskId;
                        if (isFromNotify) {
                            dataBeanFromId = response.data.data;
                            // Runs only on the notification path, where the fields are still
                            // blank.
                            showPageData();
                        }
                        // Renders the approval flow from the same response into the two flow
                        // layouts.
                        SpDetailsViewUtils.showSpLayout(response.data, ll_sp_layout, sp_layout);
                        // Approval buttons are wired only when the server allows this user to
                        // approve.
                        if (response.data.canApproval) dealSp(taskId);
                    }
                } else {
                    ToastUtil.show(SpCarParkActivity.this, response != null && !AppUtils.isEmpty(response.message) ? response.message : "网络错误");
                }
            }

            @Override
            public void onFail(Exception e) {
                ToastUtil.show(SpCarParkActivity.this, "服务器异常");
            }
        });
    }

    //加载图片列表
    private void initImgGroup(List<String> imgPaths) {
        // Clears earlier thumbnails so a repeated call does not add duplicates.
        if (group_img.getChildCount() > 0) {
            group_img.removeAllViews();
        }
        // Each tile is half of what is left after subtracting 61dp from the getScreenWeight value,
        // so two fit per row, and it is 73dp tall. For example, with 1080 px and 61dp converting
        // to 183 px, the width is (1080 - 183) / 2 = 448 px, because integer division drops the
        // .5.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams((AppUtils.getScreenWeight(SpCarParkActivity.this) - DensityUtils.dip2px(SpCarParkActivity.this, 31 + 30)) / 2, DensityUtils.dip2px(SpCarParkActivity.this, 73));
        for (int i = 0; i < imgPaths.size(); i++) {
            View addView = LayoutInflater.from(SpCarParkActivity.this).inflate(R.layout.item_img, null, false);
            CustomRoundAngleImageView addPic = addView.findViewById(R.id.img_show_pic);
            addPic.setRound(8);
            Glide.with(SpCarParkActivity.this.getApplicationContext()).load(imgPaths.get(i)).into(addPic);
            addPic.setVisibility(View.VISIBLE);
            // The loop index is copied into a final variable so the viewer opens at the tapped
            // image.
            final int imgIndex = i;
            addPic.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // On each tap, the full list is rebuilt from the paths so the user can swipe
                    // through every image.
                    List<PictureBean> mPictureTypeList = new ArrayList<>();
                    for (int i = 0; i < imgPaths.size(); i++) {
                        mPictureTypeList.add(new PictureBean(imgPaths.get(i)));
                    }
                    new PictureBrowsing(SpCarParkActivity.this, getWindow().getDecorView(), mPictureTypeList, imgIndex).show();
                }
            });
            // The take and delete controls of the shared item layout are hidden because this
            // screen only displays photos.
            AppCompatImageView take = addView.findViewById(R.id.img_take_pic);
            take.setVisibility(View.GONE);
            AppCompatImageView delete = addView.findViewById(R.id.img_delect);
            delete.setVisibility(View.GONE);
            group_img.addView(addView, lp);
        }

    }

    /**
     * Makes the action bar visible and sets new listeners; another call replaces the earlier ones,
     * which each capture the taskId they were given.
     */
    private void dealSp(String taskId) {
        ll_deal_layout.setVisibility(View.VISIBLE);
        tv_aggree_no.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Rejecting needs a reason, so a dialog collects it first and spRefouse runs from
                // its callback.
                SpRefousePop refousePop = new SpRefousePop();
                refousePop.setClickCallback(s -> {
                    spRefouse(taskId, s);
                });
                refousePop.show(getSupportFragmentManager(), "showsp");
            }
        });
        tv_aggree_ok.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                spAggree(taskId);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The map view does not follow the activity lifecycle on its own, so each callback is
        // forwarded; the null checks cover a callback arriving before onCreate has assigned the
        // view.
        if (mMapView != null) mMapView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) mMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map store its own state in the same bundle that onCreate passes back to
        // mMapView.onCreate.
        if (mMapView != null) mMapView.onSaveInstanceState(outState);
    }
}
