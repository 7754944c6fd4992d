/*
 * Runs the on-trip screen of a driver app for two kinds of trip, a scheduled line and a chartered
 * trip, chosen by the "RotaState" extra. onCreate reads the intent, binds every panel and sets up
 * AMap navigation; initPageData then fetches the trip from the driver API. The response is used to
 * plan a route through the stops and to pick a panel layout from the server status. Status panels
 * wire their buttons to the next API call, and a successful call switches to the next panel or
 * opens BusRotaOrderActivity. While a scheduled line navigates, location callbacks feed
 * saveCarGPSToAllSiteDistance, which keeps each stop's closest car fix in LitePal; chartered start
 * and end steps need a mileage entry and an uploaded photo that expires after a ten-minute
 * countdown.
 */
package com.weltevia.driver.code.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.DPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.AmapPageType;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModeCrossOverlay;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.NextTurnTipView;
import com.amap.api.navi.view.ZoomInIntersectionView;
import com.amap.api.services.core.LatLonPoint;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.navi.helper.AmapLocationHelper;
import com.weltevia.driver.amap.navi.test.AMapConverterUtils;
import com.weltevia.driver.amap.navi.utils.DistanceTimeUtils;
import com.weltevia.driver.amap.navi.utils.DpSpPxScreenUtils;
import com.weltevia.driver.amap.navi.utils.GaoDeErrorUtils;
import com.weltevia.driver.amap.navi.utils.map.NaviOptionsUtils;
import com.weltevia.driver.amap.navi.widget.SimpleRouteView;
import com.weltevia.driver.code.adapter.RotaSiteAddressAdapter;
import com.weltevia.driver.code.base.SystemCameraActivity;
import com.weltevia.driver.code.bean.CharteredNewBusBean;
import com.weltevia.driver.code.bean.CharteredNewBusInfo;
import com.weltevia.driver.code.bean.ImageUploadBean;
import com.weltevia.driver.code.bean.OptPoiItem;
import com.weltevia.driver.code.bean.ScheduledNewBusBean;
import com.weltevia.driver.code.bean.ScheduledNewBusInfo;
import com.weltevia.driver.code.bean.SitePeopleInfo;
import com.weltevia.driver.code.bean.db.CarSiteRange;
import com.weltevia.driver.code.net.DialogCallback;
import com.weltevia.driver.code.net.ResponseDataModel;
import com.weltevia.driver.code.net.SBDialogCallback;
import com.weltevia.driver.code.utils.ImageUtil;
import com.weltevia.driver.code.utils.TimeUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.litepal.LitePal;

/**
 * Extends SystemCameraActivity, whose getCamera and OnTakePhotoListener supply the photo path that
 * UploadImg sends. Panels are ordinary views switched with setVisibility, and every show method
 * below sets the same twelve panels, so the last show method called fully defines what is on
 * screen.
 */
public class BusActionActivityTODO extends SystemCameraActivity {
    /**
     * Context used for toasts, dialogs, adapters and map helpers inside anonymous callbacks, where
     * "this" would mean the callback object. It is assigned before super.onCreate, so it is
     * already set when any later setup code reads it.
     */
    AppCompatActivity activity;
    //状态
    String status;
    /**
     * Holds "scheduled" or "chartered". It chooses the data request in initPageData and gates the
     * distance recording in onLocationChange; any other value, including a missing extra, leaves
     * only the initial layout.
     */
    String rotaState;
    String pageState;
    //线路ID
    String togLineId;
    //行程ID
    String tripId;

    //行程数据
    ScheduledNewBusInfo scheduledNewBusInfo;

    /**
     * The navigation engine obtained in initAMapViewsSets. Route planning, startNavi and onDestroy
     * all act on this single instance, and calculateDriveRoute stops it before each new plan.
     */
    AMapNavi aMapNavi;
    /**
     * Map view that shows the navigation. Its onCreate, onResume, onPause and onDestroy calls are
     * forwarded from the matching activity lifecycle methods.
     */
    AMapNaviView aMapNaviView;

    RelativeLayout ll_road_guide_body;
    NextTurnTipView ntt_left;
    TextView tv_next_road_distance;
    TextView tv_next_road_name;
    NextTurnTipView ntt_right;
    /**
     * Shows crossing close-up images: showCross sets a ready bitmap, showModeCross sets a bitmap
     * that is generated first, and both hide callbacks as well as every layout method set it to
     * GONE.
     */
    ZoomInIntersectionView ziiv_road_amplifier;

    //顶部地址
    View rl_top_address_bg;
    RelativeLayout rl_top_address_body;
    ImageView iv_top_back_click;
    RecyclerView rv_top_addresses_list;
    ImageView iv_top_add_address_click;
    TextView tv_top_add_address_ok_click;
    /**
     * Holds the start and end as OptPoiItem entries. The chartered flow later reads its items back
     * to build route waypoints, so what this adapter contains affects route planning as well as
     * the list on screen.
     */
    RotaSiteAddressAdapter rotaSiteAddressAdapter;
    LinearLayoutManager linearLayoutManager;

    //收车提醒
    ImageView iv_round_bottom_body;
    RelativeLayout rl_bottom_chartered_order_body;
    TextView tv_on_site_txt;
    TextView tv_off_site_txt;
    TextView tv_start_time_txt;
    TextView tv_bus_id_txt;
    TextView tv_start_bus_time_txt;
    TextView tv_sit_bus_num_txt;
    TextView tv_bus_num_txt;
    TextView tv_bus_type_txt;
    TextView tv_connect_people_txt;
    TextView tv_phone_num_txt;
    TextView tv_remarks_txt;
    TextView tv_line_back_click;
    TextView tv_line_ok_click;

    //线路信息
    RelativeLayout rl_line_msg_body;
    TextView tv_over_line_date;
    TextView tv_over_line_time;
    TextView tv_over_line_distance;
    /**
     * Shared action button at the bottom of the line panel. Each status layout replaces its text,
     * background, click listener and clickable flags, so its behaviour always belongs to the
     * layout shown last.
     */
    TextView tv_bus_state_click;

    //添加点位
    RelativeLayout rl_rota_add_body;

    //EditText
    EditText et_add_distance_txt;
    /**
     * Its visibility tells the text watchers that a photo has been uploaded, and its tag holds the
     * uploaded image URL that the start and end submit requests send.
     */
    ImageView iv_picture;
    ImageView iv_open_camera_click;
    ImageView iv_del_picture_click;

    //站点信息
    View rl_site_msg_bg;
    RelativeLayout rl_site_msg_body;
    TextView tv_site_in_click;
    View v_site_in;
    TextView tv_site_next_click;
    View v_site_next;
    TextView tv_all_site_ticket;
    TextView tv_all_site_people_state;
    RecyclerView rv_people_state_list;
    TextView tv_ticket_check_click;

    String startSiteAddress;
    String endSiteAddress;

    /**
     * The order of the steps matters: views must be bound and aMapNavi created before initPageData
     * runs, because its response callbacks set text, switch panels and plan routes with them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_action_todo);
        //1、获取页面数据
        getRePageData();
        //2、地图
        initMapView(savedInstanceState);
        //3、顶部地址
        initAddressView();
        //4、包车订单--》 上车、下车、发车信息
        initCharteredOrderView();
        //5、线路准备、线路执行、线路发车与收车---》 执行状态与避让信息
        initRotaNaviAndClickState();
        //6、发车、收车-填写公里数、拍照
        initRotaAddDataView();
        //7、进站、出站、站点信息
        initScheduledSiteDataView();
        //8、设置页面数据
        initPageData();
    }


    @Override
    protected void onResume() {
        super.onResume();
        /**
         * 方法必须重写
         */
        if (aMapNaviView != null) {
            aMapNaviView.onResume();
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (aMapNaviView != null) {
            aMapNaviView.onPause();
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        // Teardown runs in this order: route overlay, then map view, then the navigation listener
        // is removed before the engine is stopped and destroyed, so later SDK callbacks no longer
        // reach this activity's views.
        super.onDestroy();
        naviRouteView.cleanView();
        if (aMapNaviView != null) {
            aMapNaviView.onDestroy();
        }
        aMapNavi.removeAMapNaviListener(aMapNaviListener);
        aMapNavi.stopNavi();
        aMapNavi.destroy();
        if (msgCountTimeTask != null) {
            msgCountTimeTask = null;
        }
        // Setting handler to null makes MsgCountTimeTask skip its postDelayed, which ends the
        // photo countdown chain.
        if (handler != null) {
            handler.removeMessages(0);
            handler = null;
        }
    }

    /**
     * 获取页面数据
     */
    private void getRePageData() {
        // Extras that are missing come back as null. TextUtils.equals then matches neither trip
        // type, so initPageData shows the base layout only and sends no request.
        Intent intent = getIntent();
        status = intent.getStringExtra("status");
        rotaState = intent.getStringExtra("RotaState");
        pageState = intent.getStringExtra("PageState");
        togLineId = intent.getStringExtra("TogLineId");
        tripId = intent.getStringExtra("TripId");
        //地址
        startSiteAddress = intent.getStringExtra("StartSiteAddress");
        endSiteAddress = intent.getStringExtra("EndSiteAddress");
    }

    //TODO 三、地图
    private void initMapView(Bundle savedInstanceState) {
        ll_road_guide_body = findViewById(R.id.ll_road_guide_body);
        ntt_left = findViewById(R.id.ntt_left);
        tv_next_road_distance = findViewById(R.id.tv_next_road_distance);
        tv_next_road_name = findViewById(R.id.tv_next_road_name);
        ntt_right = findViewById(R.id.ntt_right);
        ziiv_road_amplifier = findViewById(R.id.ziiv_road_amplifier);

        // Both turn-arrow views get the same custom icon set, but only ntt_left receives turn
        // bitmaps, in onNaviInfoUpdate.
        ntt_left.setCustomIconTypes(getResources(), NaviOptionsUtils.getCustomIconTypes());
        ntt_right.setCustomIconTypes(getResources(), NaviOptionsUtils.getCustomIconTypes());
        initAMapViewsSets(savedInstanceState);
    }

    //TODO 四、顶部地址
    private void initAddressView() {
        rl_top_address_bg = findViewById(R.id.rl_top_address_bg);
        rl_top_address_body = findViewById(R.id.rl_top_address_body);
        iv_top_back_click = findViewById(R.id.iv_top_back_click);
        rv_top_addresses_list = findViewById(R.id.rv_top_addresses_list);
        iv_top_add_address_click = findViewById(R.id.iv_top_add_address_click);
        tv_top_add_address_ok_click = findViewById(R.id.tv_top_add_address_ok_click);

        // The list scrolls vertically; the adapter is filled later by the
        // setScheduledReadyStateData or setCharteredReadyStateData response handlers.
        linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);//滚动方向为竖直方向
        rv_top_addresses_list.setLayoutManager(linearLayoutManager);
        rotaSiteAddressAdapter = new RotaSiteAddressAdapter(activity);
        rv_top_addresses_list.setAdapter(rotaSiteAddressAdapter);

    }

    //TODO 五、包车订单--》 上车、下车、发车信息
    private void initCharteredOrderView() {
        iv_round_bottom_body = findViewById(R.id.iv_round_bottom_body);
        rl_bottom_chartered_order_body = findViewById(R.id.rl_bottom_chartered_order_body);
        tv_on_site_txt = findViewById(R.id.tv_on_site_txt);
        tv_off_site_txt = findViewById(R.id.tv_off_site_txt);
        tv_start_time_txt = findViewById(R.id.tv_start_time_txt);
        tv_bus_id_txt = findViewById(R.id.tv_bus_id_txt);
        tv_start_bus_time_txt = findViewById(R.id.tv_start_bus_time_txt);
        tv_sit_bus_num_txt = findViewById(R.id.tv_sit_bus_num_txt);
        tv_bus_num_txt = findViewById(R.id.tv_bus_num_txt);
        tv_bus_type_txt = findViewById(R.id.tv_bus_type_txt);
        tv_connect_people_txt = findViewById(R.id.tv_connect_people_txt);
        tv_phone_num_txt = findViewById(R.id.tv_phone_num_txt);
        tv_remarks_txt = findViewById(R.id.tv_remarks_txt);

        tv_line_back_click = findViewById(R.id.tv_line_back_click);
        tv_line_ok_click = findViewById(R.id.tv_line_ok_click);
    }

    //TODO 六、线路准备、线路执行、线路发车与收车---》 执行状态与避让信息
    private void initRotaNaviAndClickState() {
        rl_line_msg_body = findViewById(R.id.rl_line_msg_body);
        tv_over_line_date = findViewById(R.id.tv_over_line_date);
        tv_over_line_time = findViewById(R.id.tv_over_line_time);
        tv_over_line_distance = findViewById(R.id.tv_over_line_distance);
        tv_bus_state_click = findViewById(R.id.tv_bus_state_click);
    }

    //TODO 七、发车、收车-填写公里数、拍照
    private void initRotaAddDataView() {
        rl_rota_add_body = findViewById(R.id.rl_rota_add_body);

        //EditText
        et_add_distance_txt = findViewById(R.id.et_add_distance_txt);
        iv_picture = findViewById(R.id.iv_picture);
        iv_open_camera_click = findViewById(R.id.iv_open_camera_click);
        iv_del_picture_click = findViewById(R.id.iv_del_picture_click);
    }

    //TODO 八、进站、出站、站点信息
    private void initScheduledSiteDataView() {
        rl_site_msg_bg = findViewById(R.id.rl_site_msg_bg);
        rl_site_msg_body = findViewById(R.id.rl_site_msg_body);
        tv_site_in_click = findViewById(R.id.tv_site_in_click);
        v_site_in = findViewById(R.id.v_site_in);
        tv_site_next_click = findViewById(R.id.tv_site_next_click);
        v_site_next = findViewById(R.id.v_site_next);
        tv_all_site_ticket = findViewById(R.id.tv_all_site_ticket);
        tv_all_site_people_state = findViewById(R.id.tv_all_site_people_state);
        rv_people_state_list = findViewById(R.id.rv_people_state_list);
        tv_ticket_check_click = findViewById(R.id.tv_ticket_check_click);
    }

    //TODO 二、设置地图
    SimpleRouteView naviRouteView;

    /**
     * 初始化AMapViews相关设置
     */
    private void initAMapViewsSets(Bundle savedInstanceState) {
        /**
         * 导航view
         */
        aMapNaviView = findViewById(R.id.amnv_navi_map);
        // Draws the planned route, its turn arrows and the travelled track. It is cleared in
        // onDestroy and before each newly calculated route is drawn.
        naviRouteView = new SimpleRouteView();
        final AMapNaviViewOptions viewOptions = aMapNaviView.getViewOptions();
        // With this option on, the part of the route already driven is drawn grey; the options
        // object is then passed through NaviOptionsUtils before it is applied.
        viewOptions.setAfterRouteAutoGray(true);
        aMapNaviView.setViewOptions(NaviOptionsUtils.configureOptions(activity, viewOptions));

        // Must run before getMap is used, because the crossing overlay on the next line is built
        // from this view's map.
        aMapNaviView.onCreate(savedInstanceState);
        aMapModeCrossOverlay = new AMapModeCrossOverlay(activity, aMapNaviView.getMap());
        // Shared SDK instance; the listener, voice and broadcast settings below apply to it.
        aMapNavi = AMapNavi.getInstance(activity);

        //设置使用内部语音播报
        aMapNavi.setUseInnerVoice(true, true);
        aMapNavi.setBroadcastMode(2);//设置播报方式 1，为简洁模式，2，为详细模式。
        // Logo placement has to wait until the map has loaded. The 15 dp left margin is converted
        // to pixels so it looks the same at any screen density.
        aMapNaviView.getMap().setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                UiSettings uiSettings = aMapNaviView.getMap().getUiSettings();
                //设置logo位置：左下角
                uiSettings.setLogoPosition(0);
                uiSettings.setLogoLeftMargin(DpSpPxScreenUtils.dip2px(activity, 15));
            }
        });
        // The listener is kept in a field so onDestroy can remove exactly this instance.
        aMapNavi.addAMapNaviListener(aMapNaviListener = new AMapNaviListener() {
            @Override
            public void onInitNaviFailure() {
            }

            @Override
            public void onInitNaviSuccess() {
            }

            @Override
            public void onStartNavi(int i) {
            }

            @Override
            public void onTrafficStatusUpdate() {

            }


            @Override
            public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
                //司机当前位置的已走过轨迹
                naviRouteView.getRouteOverLay().updatePolyline(aMapNaviLocation);
                // The local name status shadows the status field; the check uses rotaState, so
                // only scheduled lines record stop distances.
                String status = BusActionActivityTODO.this.rotaState;
                if (TextUtils.equals(status, "scheduled")) {
                    // Throttle: noToSave is false while a save runs, and both timestamps must be
                    // more than 10 s old. For example, with a save that finished at time T, a fix
                    // at T+9 s is skipped and one at T+11 s is processed.
                    if (noToSave) {
                        long timeZhi = System.currentTimeMillis() - startToSaveTime;
                        long finishZhi = System.currentTimeMillis() - endToSaveTime;
                        if (timeZhi > 1000 * 10 && finishZhi > 1000 * 10) {
                            NaviLatLng naviLatLng = aMapNaviLocation.getCoord();
                            // Needs the line data stored by setScheduledReadyStateData, so fixes
                            // that arrive before the line response are ignored.
                            if (scheduledNewBusInfo != null && scheduledNewBusInfo.getSite_list() != null) {
                                LatLng endLatLng = new LatLng(naviLatLng.getLatitude(), naviLatLng.getLongitude());
                                saveCarGPSToAllSiteDistance(scheduledNewBusInfo.getSite_list(), endLatLng);
                            }
                        }
                    }
                }
            }

            @Override
            public void onGetNavigationText(int i, String s) {

            }

            @Override
            public void onGetNavigationText(String s) {

            }

            @Override
            public void onEndEmulatorNavi() {

            }

            @Override
            public void onArriveDestination() {

            }

            @Override
            public void onCalculateRouteFailure(int errorCode) {

            }

            @Override
            public void onCalculateRouteSuccess(int[] ints) {

            }

            @Override
            public void notifyParallelRoad(int i) {

            }

            @Override
            public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

            }

            @Override
            public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

            }

            @Override
            public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {

            }

            @Override
            public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {

            }

            @Override
            public void showCross(AMapNaviCross aMapNaviCross) {
                // The SDK supplies a ready crossing image here; it shares ziiv_road_amplifier with
                // the model crossing below.
                ziiv_road_amplifier.setImageBitmap(aMapNaviCross.getBitmap());
                ziiv_road_amplifier.setVisibility(View.VISIBLE);
            }

            @Override
            public void hideCross() {
                ziiv_road_amplifier.setVisibility(View.GONE);
            }

            @Override
            public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

            }

            @Override
            public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {

            }

            @Override
            public void hideLaneInfo() {

            }

            //拐弯信息
            @Override
            public void onNaviInfoUpdate(NaviInfo naviinfo) {
                // Every text in the line panel and road guide is refreshed from one NaviInfo,
                // which the null check guards.
                if (naviinfo != null) {
                    // Distances and times are formatted by DistanceTimeUtils;
                    // curStepRetainDistance is the distance to the next manoeuvre and
                    // pathRetainDistance the distance to the end of the route.
                    String distance = DistanceTimeUtils.caluaDistance(naviinfo.getCurStepRetainDistance());
                    String roadName = naviinfo.getNextRoadName();
                    String fullDistance = DistanceTimeUtils.caluaDistance(naviinfo.getPathRetainDistance());
                    String fullTime = DistanceTimeUtils.secToTime(naviinfo.getPathRetainTime());
                    // Arrival clock time is now plus the remaining seconds times 1000. For
                    // example, 1800 s remaining gives a time half an hour ahead, with "到达"
                    // appended.
                    String arrivalTime = DistanceTimeUtils.millis2String(System.currentTimeMillis() + naviinfo.getPathRetainTime() * 1000) + "到达";
                    int trafficLightNumber = naviinfo.getRouteRemainLightCount();
                    //收车预计里程
                    tv_over_line_date.setText("预计" + arrivalTime);
                    tv_over_line_time.setText(fullTime);
                    tv_over_line_distance.setText(fullDistance);
                    //左侧转向箭头
                    ntt_left.setIconBitmap(naviinfo.getIconBitmap());
                    //箭头下方距离
                    tv_next_road_distance.setText(distance);
                    //箭头下方名称
                    tv_next_road_name.setText(roadName);
                    // Draws the arrow for the current manoeuvre on the route overlay.
                    naviRouteView.drawArrow(naviinfo);
                }
            }

            @Override
            public void showModeCross(AMapModelCross aMapModelCross) {
                // The model crossing bitmap is produced asynchronously and then shown in the same
                // view as the regular crossing image.
                aMapModeCrossOverlay.createModelCrossBitMap(aMapModelCross.getPicBuf1(), new AMapModeCrossOverlay.OnCreateBitmapFinish() {
                    @Override
                    public void onGenerateComplete(Bitmap bitmap, int type) {
                        ziiv_road_amplifier.setImageBitmap(bitmap);
                        ziiv_road_amplifier.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void hideModeCross() {
                ziiv_road_amplifier.setVisibility(View.GONE);
            }

            @Override
            public void onReCalculateRouteForYaw() {
                //偏航后重算路径回调
                isReCalculateRoute = true;
            }

            @Override
            public void onReCalculateRouteForTrafficJam() {
                //拥堵后重算路径回调
                isReCalculateRoute = true;
            }

            @Override
            public void onArrivedWayPoint(int i) {

            }

            @Override
            public void onGpsOpenStatus(boolean b) {

            }

            @Override
            public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

            }

            @Override
            @Deprecated
            public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

            }

            @Override
            @Deprecated
            public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo arg0) {

            }

            @Override
            public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

            }

            @Override
            public void onPlayRing(int i) {

            }

            /**
             * 导航路线计算成功回调
             */
            @Override
            public void onCalculateRouteSuccess(AMapCalcRouteResult result) {
                //获取计算好的路径数据
                int[] routeIds = result.getRouteid();
                //判断是否为算路重算路
                if (isReCalculateRoute) {
                    // The flag is only reset here; a recalculated route is drawn and navigated
                    // exactly like a first plan.
                    isReCalculateRoute = false;
                }
                //判断路径条数
                if (routeIds.length > 0) {
                    //清空地图上已有的所有路径线、起终点、交通要素
                    naviRouteView.cleanView();
                    // Existing route lines, endpoints and traffic items are removed first, so only
                    // the new plan is drawn.
                    AMap mAMap;
                    if (aMapNaviView != null && aMapNavi != null) {
                        //根据一个路线规划方案id设置哪条路为选定的线路
                        aMapNavi.selectRouteId(routeIds[0]);
                        mAMap = aMapNaviView.getMap();
                        naviRouteView.drawView(activity, mAMap, routeIds[0], aMapNavi);
                    }
                    // startNavi is called even when the view or engine check above fails;
                    // startNavi itself skips a null engine.
                    startNavi(aMapNavi);
                }
            }

            @Override
            public void onCalculateRouteFailure(AMapCalcRouteResult result) {
                // The error code is mapped to text; clearing the flag means the next result is not
                // treated as a reroute.
                String errorInfo = GaoDeErrorUtils.getErrorInfo(result.getErrorCode());
                if (isReCalculateRoute) {
                    isReCalculateRoute = false;
                }
            }

            @Override
            public void OnUpdateTrafficFacility(
                    AMapNaviTrafficFacilityInfo[] arg0) {

            }

            @Override
            public void OnUpdateTrafficFacility(TrafficFacilityInfo arg0) {

            }
        });
    }

    /**
     * 设置规划的路线
     */
    public void setNaviPathsPlanUi(AMapNavi aMapNavi, NaviLatLng startNaviLatLng, NaviLatLng endNaviLatLng, List<NaviLatLng> throughNaviList, int strategy) {

        // The flag is reset so the result of this plan is treated as a fresh route, not as a
        // reroute.
        isReCalculateRoute = false;
        // A null start triggers a one-shot location fix to use as the start point.
        // onLocationGetFail does nothing, so if that fix fails no route is planned.
        if (startNaviLatLng != null) {
            calculateDriveRoute(aMapNavi, startNaviLatLng, endNaviLatLng, throughNaviList, strategy);
        } else {
            //开启定位，以当前位置为起点
            AmapLocationHelper.startSingleLocate(activity, new AmapLocationHelper.OnLocationGetListener() {
                @Override
                public void onLocationGetSuccess(AMapLocation aMapLocation) {
                    // The fix's coordinates are used as they are; unlike the stop coordinates,
                    // they are not passed through AMapConverterUtils.
                    NaviLatLng startNaviLatLng = new NaviLatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    calculateDriveRoute(aMapNavi, startNaviLatLng, endNaviLatLng, throughNaviList, strategy);
                }

                @Override
                public void onLocationGetFail(AMapLocation aMapLocation) {

                }
            });
        }
    }

    /**
     * onDestroy reads this field to remove the listener.
     */
    AMapNaviListener aMapNaviListener;
    AMapModeCrossOverlay aMapModeCrossOverlay;
    /**
     * True from a yaw or traffic reroute, or from asc, until the next route success or failure
     * callback clears it.
     */
    boolean isReCalculateRoute = false;

    /**
     * Each endpoint is wrapped in a one-element list, as the SDK call expects. The return value
     * only says whether the request was accepted; the result arrives on onCalculateRouteSuccess or
     * onCalculateRouteFailure, and callers ignore the boolean.
     */
    private boolean calculateDriveRoute(AMapNavi aMapNavi, NaviLatLng startNaviLatLng, NaviLatLng endNaviLatLng, List<NaviLatLng> throughNaviList, int driveMode) {

        List<NaviLatLng> startPointList = new ArrayList<>();
        List<NaviLatLng> endPointList = new ArrayList<>();
        //重置一下
        aMapNavi.stopNavi();
        startPointList.add(startNaviLatLng);
        endPointList.add(endNaviLatLng);
        //有途经点时按途经点规划
        if (throughNaviList != null && throughNaviList.size() > 0) {
            return aMapNavi.calculateDriveRoute(startPointList, endPointList, throughNaviList, driveMode);
        }
        //途经点列表为空，从起点到终点规划导航路径
        return aMapNavi.calculateDriveRoute(startPointList, endPointList, null, driveMode);
    }

    /**
     * Shows the route overview, restores follow mode, resumes navigation, marks the next route
     * result as a recalculation, then stops navigation and switches between main and side road.
     */
    protected void asc() {
        //现在的导航界面改为全览模式
        aMapNaviView.displayOverview();
        // 拖动地图后点击一定要恢复成跟随模式
        aMapNaviView.recoverLockMode();
        //继续导航
        aMapNavi.resumeNavi();
        isReCalculateRoute = true;
        //停止导航
        aMapNavi.stopNavi();
        //切换主辅路
        aMapNavi.switchParallelRoad();
    }

    /**
     * Fits the camera around the two points with 80 px padding on every side, and adds
     * originOffset to the third padding argument only; for example an offset of 120 gives 80, 80,
     * 200, 80. The parameter aMapNaviView shadows the field, and a null view or map skips the
     * move.
     */
    public void moveCameraOnNaviView(NaviLatLng startNaviLatLng, NaviLatLng endNaviLatLng, int originOffset, AMapNaviView aMapNaviView) {
        LatLngBounds.Builder b = new LatLngBounds.Builder();
        b.include(new LatLng(startNaviLatLng.getLatitude(), startNaviLatLng.getLongitude()));
        b.include(new LatLng(endNaviLatLng.getLatitude(), endNaviLatLng.getLongitude()));
        LatLngBounds bounds = b.build();
        if (aMapNaviView != null && aMapNaviView.getMap() != null) {
            aMapNaviView.getMap().animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, 80, 80, 80 + originOffset, 80));
        }
    }

    /**
     * 开始导航
     */
    public void startNavi(AMapNavi aMapNavi) {
        // Navigation is stopped first, so repeated calls restart it rather than run twice. The
        // emulator speed only applies to emulated mode; mode 1 is real GPS navigation.
        if (aMapNavi != null) {
            aMapNavi.stopNavi();
            //设置模拟速度
            aMapNavi.setEmulatorNaviSpeed(200);
            //startNavi(1)实时导航, startNavi(2)模拟导航
            aMapNavi.startNavi(1);
        }
    }

    //TODO 九、设置页面数据
    private void initPageData() {
        //设置布局
        showInitView();
        //根据状态显示布局
        if (TextUtils.equals(rotaState, "scheduled")) {
            //TODO 1、正常线路数据
            getNetScheduledData(togLineId);
        } else if (TextUtils.equals(rotaState, "chartered")) {
            //TODO 2、包车数据
            getNetCharteredData(tripId);
        }
    }

    //TODO 9.0、显示创建页的布局
    public void showInitView() {
        // Base layout shown before any response: only the top address body stays visible, and
        // every other panel is hidden until a status handler picks a layout.
        ll_road_guide_body.setVisibility(View.GONE);
        ziiv_road_amplifier.setVisibility(View.GONE);
        //顶部地址
        rl_top_address_bg.setVisibility(View.GONE);
        rl_top_address_body.setVisibility(View.VISIBLE);
        iv_top_add_address_click.setVisibility(View.GONE);
        tv_top_add_address_ok_click.setVisibility(View.GONE);
        //收车提醒
        iv_round_bottom_body.setVisibility(View.GONE);
        rl_bottom_chartered_order_body.setVisibility(View.GONE);
        //线路信息
        rl_line_msg_body.setVisibility(View.GONE);
        //添加点位
        rl_rota_add_body.setVisibility(View.GONE);
        //站点信息
        rl_site_msg_bg.setVisibility(View.GONE);
        rl_site_msg_body.setVisibility(View.GONE);
    }

    // TODO 9.1、其中一个 普通班线
    // TODO 9.1.0、请求获取正常线路信息--》判断状态，显示布局
    public void getNetScheduledData(String lineId) {
        // Today's date is sent as both start_date and end_date, so the request covers only the
        // current day.
        String strDate = TimeUtil.dateFormatToString(new Date(), "yyyy-MM-dd");
        // The request is tagged with this activity. SBDialogCallback is given the bean class so it
        // can parse the data field into ScheduledNewBusBean.
        OkGo.<ResponseDataModel<ScheduledNewBusBean>>get("http://driver.api.transitco.example/driver/get_current_line")
                .tag(this)
                .headers("header1", "headerValue1")
                .params("param1", "paramValue1")//
                .params("start_date", strDate)
                .params("end_date", strDate)
                .params("tog_line_id", lineId)
                .execute(new SBDialogCallback<ScheduledNewBusBean>(activity, ScheduledNewBusBean.class) {
                    @Override
                    public void onSuccess(Response<ResponseDataModel<ScheduledNewBusBean>> response) {
                        // ret 0 is success; any other ret shows the server's msg. Line data is
                        // stored and the route planned before the layout is switched.
                        if (response != null && response.body() != null) {
                            if (response.body().ret == 0) {
                                ScheduledNewBusBean data = response.body().data;
                                ScheduledNewBusInfo lineInfo = data.getLine_info();
                                //设置该准备阶段的所有数据
                                setScheduledReadyStateData(lineInfo);
                                //根据状态切换页面
                                switchScheduledView(lineInfo);
                            } else {
                                Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
                        }
                    }


                    @Override
                    public void onError(Response<ResponseDataModel<ScheduledNewBusBean>> response) {
                        // If the error response carries a body, its msg is shown first; the
                        // generic network toast always follows, so two toasts can appear.
                        if (response != null && response.body() != null) {
                            Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                        }
                        Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    //TODO 9.1.1、正常准备
    public void setScheduledReadyStateData(ScheduledNewBusInfo lineInfo) {
        //TODO 1、保存行程数据
        this.scheduledNewBusInfo = lineInfo;

        //TODO 2、设置上下车点地址，
        ScheduledNewBusInfo.StartSiteInfoBean startSiteInfo = lineInfo.getStart_site_info();
        // Stop coordinates arrive as decimal strings. Double.parseDouble throws
        // NumberFormatException on non-numeric text and NullPointerException on null, which stops
        // this handler.
        String addStart = startSiteInfo.getName();
        double startLat = Double.parseDouble(startSiteInfo.getLat());
        double startLng = Double.parseDouble(startSiteInfo.getLng());
        ScheduledNewBusInfo.EndSiteInfoBean endSiteInfo = lineInfo.getEnd_site_info();
        String addEnd = endSiteInfo.getName();
        double endLat = Double.parseDouble(endSiteInfo.getLat());
        double endLng = Double.parseDouble(endSiteInfo.getLng());
        //上下车点
        OptPoiItem startOptPoiItem = new OptPoiItem("-1", new LatLonPoint(startLat, startLng), addStart, "无地址起点");
        OptPoiItem endOptPoiItem = new OptPoiItem("-2", new LatLonPoint(endLat, endLng), addEnd, "无地址终点");
        List<OptPoiItem> optPoiItems = new ArrayList<>();
        optPoiItems.add(startOptPoiItem);
        optPoiItems.add(endOptPoiItem);
        rotaSiteAddressAdapter.addItems(optPoiItems);
        //TODO 3、根据站点导航设置路线

        Poi start = new Poi("", new LatLng(startLat, startLng), "");
        Poi end = new Poi("", new LatLng(endLat, endLng), "");
        // Opens AMap's own route page with only start and end and no waypoints, separate from the
        // in-activity planning below.
        AmapNaviPage.getInstance().showRouteActivity(getApplicationContext(),
                new AmapNaviParams(start, null, end, AmapNaviType.DRIVER, AmapPageType.ROUTE),
                null);

        //TODO 4、设置高德地图规划起点
        //获取线路的站点，去掉首尾作为途经点
        List<ScheduledNewBusInfo.SiteListBean> site_list = lineInfo.getSite_list();
        // Each stop is converted with AMapConverterUtils before it is used as a navigation point.
        List<NaviLatLng> naviLatLngList = new ArrayList<>();
        for (ScheduledNewBusInfo.SiteListBean site : site_list) {
            DPoint convertData = AMapConverterUtils.convert(getApplicationContext(), Double.parseDouble(site.getLat()), Double.parseDouble(site.getLng()));
            NaviLatLng naviLatLng = new NaviLatLng(convertData.getLatitude(), convertData.getLongitude());
            naviLatLngList.add(naviLatLng);
        }
        // The last and then the first stop are dropped, because they are the start and end passed
        // separately. For example, 5 stops give 3 waypoints and 2 stops give none; fewer than 2
        // stops throws IndexOutOfBoundsException.
        naviLatLngList.remove(naviLatLngList.size() - 1);
        naviLatLngList.remove(0);

        //设置规划数据
        DPoint convertData = AMapConverterUtils.convert(getApplicationContext(), startLat, startLng);
        NaviLatLng startNaviLatLng = new NaviLatLng(convertData.getLatitude(), convertData.getLongitude());
        DPoint endConvertData = AMapConverterUtils.convert(getApplicationContext(), endLat, endLng);
        NaviLatLng endNaviLatLng = new NaviLatLng(endConvertData.getLatitude(), endConvertData.getLongitude());
        // The strategy value 10 is passed through to calculateDriveRoute; on success the route is
        // drawn and real navigation starts.
        this.setNaviPathsPlanUi(aMapNavi, startNaviLatLng, endNaviLatLng, naviLatLngList, 10);

    }

    //TODO 9.1.1.0、根据车辆状态切换页面
    private void switchScheduledView(ScheduledNewBusInfo lineInfo) {
        // "1" shows the ready layout and "2" the running layout; any other value keeps the base
        // layout. A null car_status throws NullPointerException, because a switch on a String
        // calls hashCode.
        String carStatus = lineInfo.getCar_status();
        switch (carStatus) {
            case "1":
                //准备
                setScheduledReadyData(lineInfo);
                break;
            case "2":
                //执行
                showScheduledRunningViewAndEvent();
                break;
        }
    }

    public void setScheduledReadyData(ScheduledNewBusInfo lineInfo) {
        // lineInfo is not read here; the ready layout takes its data from fields and from earlier
        // calls.
        showScheduledReadyViewAndEvent();
    }

    //TODO 9.1.1.1、准备
    public void showScheduledReadyViewAndEvent() {
        ll_road_guide_body.setVisibility(View.GONE);
        ziiv_road_amplifier.setVisibility(View.GONE);
        //顶部地址
        rl_top_address_bg.setVisibility(View.GONE);
        rl_top_address_body.setVisibility(View.VISIBLE);
        iv_top_add_address_click.setVisibility(View.GONE);
        tv_top_add_address_ok_click.setVisibility(View.GONE);
        //收车提醒
        iv_round_bottom_body.setVisibility(View.VISIBLE);
        rl_bottom_chartered_order_body.setVisibility(View.GONE);
        //线路信息
        rl_line_msg_body.setVisibility(View.VISIBLE);
        //添加点位
        rl_rota_add_body.setVisibility(View.GONE);
        //站点信息
        rl_site_msg_bg.setVisibility(View.GONE);
        rl_site_msg_body.setVisibility(View.GONE);
        //发车
        tv_bus_state_click.setBackground(ActivityCompat.getDrawable(activity, R.drawable.shape_round_18_bg_5ccb9a));
        tv_bus_state_click.setTextColor(ActivityCompat.getColor(activity, R.color.txt_FFFFFF));
        tv_bus_state_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发车-准备到在运行
                setNetScheduledReadyToRunning(togLineId);
            }
        });
    }

    //TODO 9.1.2、执行
    public void setNetScheduledReadyToRunning(String lineId) {
        String strDate = TimeUtil.dateFormatToString(new Date(), "yyyy-MM-dd");
        // Sends the line id with today's date; the layout changes only after the server returns
        // ret 0.
        OkGo.<ResponseDataModel>get("http://driver.api.transitco.example/driver/start_line")
                .tag(this)
                .headers("header1", "headerValue1")
                .params("param1", "paramValue1")//
                .params("start_date", strDate)//
                .params("end_date", strDate)//
                .params("tog_line_id", lineId)//
                .execute(new DialogCallback<ResponseDataModel>(activity) {
                    @Override
                    public void onSuccess(Response<ResponseDataModel> response) {
                        if (response != null && response.body() != null) {
                            if (response.body().ret == 0) {
                                //TODO 设置为执行页面
                                showScheduledRunningViewAndEvent();
                            } else {
                                Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<ResponseDataModel> response) {
                        if (response != null && response.body() != null) {
                            Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                        }
                        Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    //TODO 9.1.2.1、执行
    public void showScheduledRunningViewAndEvent() {
        ll_road_guide_body.setVisibility(View.GONE);
        ziiv_road_amplifier.setVisibility(View.GONE);
        //顶部地址
        rl_top_address_bg.setVisibility(View.GONE);
        rl_top_address_body.setVisibility(View.VISIBLE);
        iv_top_add_address_click.setVisibility(View.GONE);
        tv_top_add_address_ok_click.setVisibility(View.GONE);
        //收车提醒
        iv_round_bottom_body.setVisibility(View.VISIBLE);
        rl_bottom_chartered_order_body.setVisibility(View.GONE);
        //线路信息
        rl_line_msg_body.setVisibility(View.VISIBLE);
        //添加点位
        rl_rota_add_body.setVisibility(View.GONE);
        //站点信息
        rl_site_msg_bg.setVisibility(View.GONE);
        rl_site_msg_body.setVisibility(View.GONE);
        //发车
        tv_bus_state_click.setBackground(ActivityCompat.getDrawable(activity, R.drawable.shape_round_18_bg_ff4545));
        tv_bus_state_click.setTextColor(ActivityCompat.getColor(activity, R.color.txt_FFFFFF));
        tv_bus_state_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发车-在运行到停止
                setNetScheduledRunningToStop(tripId);
            }
        });
    }

    //TODO 9.1.3、在运行到停止
    public void setNetScheduledRunningToStop(String tripIdIn) {
        String strDate = TimeUtil.dateFormatToString(new Date(), "yyyy-MM-dd");
        // Along with the trip id, trip_gps_lst sends a literal JSON array of four site records,
        // each with site id, latitude, longitude, distance and time.
        OkGo.<ResponseDataModel>get("http://driver.api.transitco.example/driver/end_line")
                .tag(this)
                .headers("header1", "headerValue1")
                .params("param1", "paramValue1")//
                .params("start_date", strDate)//
                .params("end_date", strDate)//
                .params("trip_id", tripIdIn)//
                .params("trip_gps_lst", "[{\"siteId\":\"14\",\"lat\":\"32.099854\",\"lng\":\"118.929169\",\"distance\":\"0\",\"time\":\"23:50:00\"},\n {\"siteId\":\"15\",\"lat\":\"32.084898\",\"lng\":\"118.904893\",\"distance\":\"0\",\"time\":\"23:51:00\"},\n {\"siteId\":\"16\",\"lat\":\"32.049556\",\"lng\":\"118.894656\",\"distance\":\"0\",\"time\":\"23:52:00\"},\n {\"siteId\":\"17\",\"lat\":\"31.946911\",\"lng\":\"118.537653\",\"distance\":\"0\",\"time\":\"00:00:00\"}]")//
                .execute(new DialogCallback<ResponseDataModel>(activity) {
                    @Override
                    public void onSuccess(Response<ResponseDataModel> response) {
                        if (response != null && response.body() != null) {
                            if (response.body().ret == 0) {
                                //TODO 设置为记录完成页面
                                Intent intent = new Intent(activity, BusRotaOrderActivity.class);
                                intent.putExtra("RotaState", "scheduled");
                                intent.putExtra("TogLineId", togLineId);
                                intent.putExtra("TripId", tripId);
                                startActivity(intent);
                                finish();

                            } else {
                                Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<ResponseDataModel> response) {
                        if (response != null && response.body() != null) {
                            Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                        }
                        Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    String trip_gps_lst = "";
    //记录每个站点到公交车的距离
    boolean noToSave = true;
    /**
     * Together with noToSave, these timestamps form the 10-second throttle that onLocationChange
     * checks before each save.
     */
    long startToSaveTime = 0;
    long endToSaveTime = 0;
    /**
     * Maps site id to its distance record. The map is not reset between calls;
     * saveCarGPSToAllSiteDistance only clears it when the stored sites no longer match the line.
     */
    Map<String, CarSiteRange> carSiteRangeMap = new HashMap<>();

    /**
     * For every stop, keeps the car position that came closest to it during this trip. The first
     * call, or a call after the line's stops change, rebuilds the records; later calls update a
     * record only when the car is nearer than before.
     */
    public void saveCarGPSToAllSiteDistance(List<ScheduledNewBusInfo.SiteListBean> siteList, LatLng carLatLng) {
        //开启统计
        startToSaveTime = System.currentTimeMillis();
        //保证没有计算
        noToSave = false;

        // Loads this trip's rows ordered by site_id and then newest time first. When a site id
        // appears twice, the later put wins, which leaves the oldest row for that site in the map.
        List<CarSiteRange> all = LitePal.where("tripId = ?", tripId)
                .order("site_id desc , time desc ")
                .find(CarSiteRange.class);
        if (all != null && all.size() > 0) {
            for (CarSiteRange carSiteRange : all) {
                if (carSiteRange != null && !TextUtils.isEmpty(carSiteRange.getSite_id())) {
                    carSiteRangeMap.put(carSiteRange.getSite_id(), carSiteRange);
                }
            }
        }
        //如果站点更变了
        if (carSiteRangeMap.size() != siteList.size()) {
            carSiteRangeMap.clear();
        }
        for (ScheduledNewBusInfo.SiteListBean siteListBean : siteList) {
            if (!carSiteRangeMap.containsKey(siteListBean.getSite_id())) {
                carSiteRangeMap.clear();
                break;
            }
        }

        /*** Date 转换成 String*/
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String format = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        //初始化数据
        if (carSiteRangeMap != null && carSiteRangeMap.size() > 0) {
            //循环计算
            for (ScheduledNewBusInfo.SiteListBean siteListBean : siteList) {
                String siteId = siteListBean.getSite_id();
                // The value is never null here: the rebuild branch is taken whenever any stop id
                // is missing, and only non-null records are put into the map.
                CarSiteRange site = carSiteRangeMap.get(siteId);
                //该站点
                LatLng siteLatLng = new LatLng(Double.parseDouble(siteListBean.getLat()), Double.parseDouble(siteListBean.getLng()));
                //计算车位置
                float distance = AMapUtils.calculateLineDistance(siteLatLng, carLatLng);
                //比以前的短
                if (site.getDistance() < 0 || Math.abs(site.getDistance()) > Math.abs(distance)) {
                    // 保存最新的数据
                    site.setLat(String.valueOf(carLatLng.latitude));
                    site.setLng(String.valueOf(carLatLng.longitude));
                    site.setDistance(distance);
                    site.setStart_time(format);
                    //保存结果
                    carSiteRangeMap.put(siteId, site).updateAll("site_id = ?", siteId);
                }
            }
        } else {
            // deleteAll removes every CarSiteRange row, not only this trip's. The new rows store
            // the current position with distance -1, so real distances are recorded starting with
            // the next processed fix.
            carSiteRangeMap = new HashMap<>();
            //删除数据库数据
            LitePal.deleteAll(CarSiteRange.class);
            //新建站点距离记录表
            for (ScheduledNewBusInfo.SiteListBean siteListBean : siteList) {
                CarSiteRange siteRange = new CarSiteRange();
                siteRange.setSite_id(siteListBean.getSite_id());
                siteRange.setLat(String.valueOf(carLatLng.latitude));
                siteRange.setLng(String.valueOf(carLatLng.longitude));
                siteRange.setDistance(-1);
                siteRange.setStart_time(format);
                siteRange.setTripId(tripId);
                siteRange.setTime(format);
                //保存初始化记录
                carSiteRangeMap.put(siteListBean.getSite_id(), siteRange);
                siteRange.save();
            }
        }

        //结束计算
        endToSaveTime = System.currentTimeMillis();
        //可以进行计算
        noToSave = true;
    }

    //TODO 9.1.4、查看站点乘车人信息---》车站点界面
    public void getNetScheduledSitePeopleData(String lineId) {
        // Requests today's passenger list for the line; on success the parsed data is only held in
        // a local variable.
        String strDate = TimeUtil.dateFormatToString(new Date(), "yyyy-MM-dd");
        OkGo.<ResponseDataModel<SitePeopleInfo>>get("http://driver.api.transitco.example/driver/get_line_members")
                .tag(this)
                .headers("header1", "headerValue1")
                .params("param1", "paramValue1")//
                .params("start_date", strDate)//
                .params("end_date", strDate)//
                .params("tog_line_id", lineId)//
                .execute(new SBDialogCallback<SitePeopleInfo>(activity, SitePeopleInfo.class) {
                    @Override
                    public void onSuccess(Response<ResponseDataModel<SitePeopleInfo>> response) {
                        if (response != null && response.body() != null) {
                            if (response.body().ret == 0) {
                                SitePeopleInfo data = response.body().data;
                            } else {
                                Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<ResponseDataModel<SitePeopleInfo>> response) {
                        if (response != null && response.body() != null) {
                            Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                        }
                        Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    //TODO 9.1.4.1、显示站点乘车人信息
    public void showScheduledSitePeopleView(SitePeopleInfo charteredBean) {
    }

    //TODO 9.2、包车
    // TODO 9.2.0、请求获取包车信息
    public void getNetCharteredData(String charteredTripId) {
        String todayDate = TimeUtil.dateFormatToString(new Date(), "yyyy-MM-dd");
        // The chartered request sends only the trip id; the date computed above is not part of it.
        OkGo.<ResponseDataModel<CharteredNewBusBean>>get("http://driver.api.transitco.example/driver/get_cur_chartered_sch")
                .tag(this)
                .headers("header1", "headerValue1")
                .params("param1", "paramValue1")//
                .params("trip_id", charteredTripId)//
                .execute(new SBDialogCallback<CharteredNewBusBean>(activity, CharteredNewBusBean.class) {
                    @Override
                    public void onSuccess(Response<ResponseDataModel<CharteredNewBusBean>> response) {
                        if (response != null && response.body() != null) {
                            if (response.body().ret == 0) {
                                // As in the scheduled flow, the addresses and route are set up
                                // before the layout is switched.
                                CharteredNewBusBean data = response.body().data;
                                //更新数据
                                setCharteredReadyStateData(data);
                                //根据状态切换页面
                                switchCharteredView(data);

                            } else {
                                Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<ResponseDataModel<CharteredNewBusBean>> response) {
                        if (response != null && response.body() != null) {
                            Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                        }
                        Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    //TODO 9.2.1、包车数据的显示与重新规划
    public void setCharteredReadyStateData(CharteredNewBusBean charteredBean) {
        //TODO 1、获取包车数据
        CharteredNewBusInfo chartered_sch = charteredBean.getChartered_sch();
        //地址和经纬度
        String start_place_detail = chartered_sch.getStart_place_detail();
        // Chartered coordinates are integers in millionths of a degree; for example "118500000"
        // becomes 118.5. Scheduled stops, by contrast, are already decimal.
        double start_lat = Double.parseDouble(chartered_sch.getStart_lat()) / 1e6;
        double start_lng = Double.parseDouble(chartered_sch.getStart_lng()) / 1e6;
        String end_place_detail = chartered_sch.getEnd_place_detail();
        double end_lat = Double.parseDouble(chartered_sch.getEnd_lat()) / 1e6;
        double end_lng = Double.parseDouble(chartered_sch.getEnd_lng()) / 1e6;
        OptPoiItem startOptPoiItem = new OptPoiItem("-1", new LatLonPoint(start_lat, start_lng), start_place_detail, "无地址起点");
        OptPoiItem endOptPoiItem = new OptPoiItem("-2", new LatLonPoint(end_lat, end_lng), end_place_detail, "无地址终点");
        List<OptPoiItem> optPoiItems = new ArrayList<>();
        optPoiItems.add(startOptPoiItem);
        optPoiItems.add(endOptPoiItem);
        rotaSiteAddressAdapter.addItems(optPoiItems);

        //TODO 2、根据站点导航设置路线
        com.amap.api.maps.model.Poi aStart = new com.amap.api.maps.model.Poi("", new LatLng(start_lat, start_lng), "");
        com.amap.api.maps.model.Poi aEnd = new com.amap.api.maps.model.Poi("", new LatLng(end_lat, end_lng), "");
        AmapNaviPage.getInstance().showRouteActivity(getApplicationContext(),
                new AmapNaviParams(aStart, null, aEnd, AmapNaviType.DRIVER, AmapPageType.ROUTE),
                null);

        //TODO 3、站点重新规划高德导航路线
        //获取地址列表中的站点，去掉首尾作为途经点
        List<OptPoiItem> optPoiItemList = rotaSiteAddressAdapter.getItems();
        List<NaviLatLng> naviLatLngList = new ArrayList<>();
        for (OptPoiItem site : optPoiItemList) {
            DPoint convertData = AMapConverterUtils.convert(getApplicationContext(), site.getLatLonPoint().getLatitude(), site.getLatLonPoint().getLongitude());
            NaviLatLng naviLatLng = new NaviLatLng(convertData.getLatitude(), convertData.getLongitude());
            naviLatLngList.add(naviLatLng);
        }
        naviLatLngList.remove(naviLatLngList.size() - 1);
        naviLatLngList.remove(0);

        //设置规划数据
        DPoint convertData = AMapConverterUtils.convert(getApplicationContext(), start_lat, start_lng);
        NaviLatLng startNaviLatLng = new NaviLatLng(convertData.getLatitude(), convertData.getLongitude());
        DPoint endConvertData = AMapConverterUtils.convert(getApplicationContext(), end_lat, end_lng);
        NaviLatLng endNaviLatLng = new NaviLatLng(endConvertData.getLatitude(), endConvertData.getLongitude());
        this.setNaviPathsPlanUi(aMapNavi, startNaviLatLng, endNaviLatLng, naviLatLngList, 10);
    }

    //TODO 9.2.2、包车数据的状态切换页面
    public void switchCharteredView(CharteredNewBusBean charteredBean) {
        CharteredNewBusInfo chartered_sch = charteredBean.getChartered_sch();
        // "1" waits for confirmation, "2" is ready and "3" is running. "4" and unknown values keep
        // the current layout; a null status throws NullPointerException.
        String trip_status = chartered_sch.getTripStatus();
        switch (trip_status) {
            case "1":
                //TODO 显示包车数据的确认页面信息
                setCharteredWaitConfirmViewDataAndEvent(charteredBean);
                showCharteredWaitConfirmView();
                break;
            case "2":
                //TODO 切换为准备
                showCharteredReadyViewAndEvent();
                break;
            case "3":
                //TODO 切换为在运行
                showCharteredRunningViewAndEvent();
                break;
            case "4":
                break;
        }
    }

    //TODO 9.2.3.1 显示包车数据的确认页面信息 结束创建--等待上车
    public void setCharteredWaitConfirmViewDataAndEvent(CharteredNewBusBean charteredBean) {
        CharteredNewBusInfo chartered_sch = charteredBean.getChartered_sch();
        tv_on_site_txt.setText(chartered_sch.getStart_place_detail());
        tv_off_site_txt.setText(chartered_sch.getEnd_place_detail());
        // start_time is parsed as whole seconds and shown as HH:mm by secToTime; text that is not
        // an integer throws NumberFormatException.
        tv_start_time_txt.setText(secToTime(Integer.parseInt(chartered_sch.getStart_time())));
        tv_bus_id_txt.setText(chartered_sch.getCar_no());
        String start_date = subDate(chartered_sch.getStart_date());
        // The date and time are joined with no separator; for example "12345678" and 30600 give
        // "78-56-123408:30".
        tv_start_bus_time_txt.setText(start_date + secToTime(Integer.parseInt(chartered_sch.getStart_time())));
        tv_sit_bus_num_txt.setText(chartered_sch.getPassenger_count() + "人");
        tv_bus_num_txt.setText(chartered_sch.getCar_number() + "辆");
        tv_bus_type_txt.setText(chartered_sch.getCarname());
        tv_connect_people_txt.setText(chartered_sch.getContact_name());
        tv_phone_num_txt.setText(chartered_sch.getContact_mobile());
        //添加备注信息
        tv_remarks_txt.setText(chartered_sch.getRemark());

        tv_line_back_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the screen without telling the server anything.
                finish();
            }
        });
        tv_line_ok_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirms using tripId from the intent, not an id taken from the chartered
                // response.
                setNetCharteredOrderStateOk(tripId);
            }
        });
    }

    //TODO 9.2.3.2、显示包车数据的确认页面--等待上车
    public void showCharteredWaitConfirmView() {
        // Unlike the ready and running layouts, this one shows the order details panel and hides
        // the line panel.
        ll_road_guide_body.setVisibility(View.GONE);
        ziiv_road_amplifier.setVisibility(View.GONE);
        //顶部地址
        rl_top_address_bg.setVisibility(View.GONE);
        rl_top_address_body.setVisibility(View.VISIBLE);
        iv_top_add_address_click.setVisibility(View.GONE);
        tv_top_add_address_ok_click.setVisibility(View.GONE);
        //收车提醒
        iv_round_bottom_body.setVisibility(View.VISIBLE);
        rl_bottom_chartered_order_body.setVisibility(View.VISIBLE);
        //线路信息
        rl_line_msg_body.setVisibility(View.GONE);
        //添加点位
        rl_rota_add_body.setVisibility(View.GONE);
        //站点信息
        rl_site_msg_bg.setVisibility(View.GONE);
        rl_site_msg_body.setVisibility(View.GONE);

    }

    //TODO 9.2.3.3、上车后等待--》
    public void setNetCharteredOrderStateOk(String charteredTripId) {
        String todayDate = TimeUtil.dateFormatToString(new Date(), "yyyy-MM-dd");
        // On success the server has marked the order confirmed, and the ready layout is shown.
        OkGo.<ResponseDataModel>get("http://driver.api.transitco.example/driver/set_ok_status")
                .tag(this)
                .headers("header1", "headerValue1")
                .params("param1", "paramValue1")//
                .params("trip_id", charteredTripId)//
                .execute(new DialogCallback<ResponseDataModel>(activity) {
                    @Override
                    public void onSuccess(Response<ResponseDataModel> response) {
                        if (response != null && response.body() != null) {
                            if (response.body().ret == 0) {
                                //TODO 设置为执行页面
                                showCharteredReadyViewAndEvent();
                            } else {
                                Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<ResponseDataModel> response) {
                        if (response != null && response.body() != null) {
                            Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                        }
                        Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    //TODO 9.2.4、包车页面信息--》准备阶段
    public void showCharteredReadyViewAndEvent() {
        ll_road_guide_body.setVisibility(View.GONE);
        ziiv_road_amplifier.setVisibility(View.GONE);
        //顶部地址
        rl_top_address_bg.setVisibility(View.GONE);
        rl_top_address_body.setVisibility(View.VISIBLE);
        iv_top_add_address_click.setVisibility(View.GONE);
        tv_top_add_address_ok_click.setVisibility(View.GONE);
        //收车提醒
        iv_round_bottom_body.setVisibility(View.VISIBLE);
        rl_bottom_chartered_order_body.setVisibility(View.GONE);
        //线路信息
        rl_line_msg_body.setVisibility(View.VISIBLE);
        //添加点位
        rl_rota_add_body.setVisibility(View.GONE);
        //站点信息
        rl_site_msg_bg.setVisibility(View.GONE);
        rl_site_msg_body.setVisibility(View.GONE);
        //发车数据
        tv_bus_state_click.setText("上传信息");
        tv_bus_state_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCharteredAddDataViewAndEvent();
            }
        });
    }

    //TODO 9.2.5、包车页的发车添加数据 结束创建--等待上车
    public void showCharteredAddDataViewAndEvent() {
        ll_road_guide_body.setVisibility(View.GONE);
        ziiv_road_amplifier.setVisibility(View.GONE);
        //顶部地址
        rl_top_address_bg.setVisibility(View.GONE);
        rl_top_address_body.setVisibility(View.VISIBLE);
        iv_top_add_address_click.setVisibility(View.GONE);
        tv_top_add_address_ok_click.setVisibility(View.GONE);
        //收车提醒
        iv_round_bottom_body.setVisibility(View.VISIBLE);
        rl_bottom_chartered_order_body.setVisibility(View.GONE);
        //线路信息
        rl_line_msg_body.setVisibility(View.VISIBLE);
        //添加点位
        rl_rota_add_body.setVisibility(View.VISIBLE);
        //站点信息
        rl_site_msg_bg.setVisibility(View.GONE);
        rl_site_msg_body.setVisibility(View.GONE);
        //发车（设置监听会重新开启点击，所以先设置监听再禁用）
        tv_bus_state_click.setText("发车");
        // Grey background shows the button as disabled until the mileage is entered and a photo is
        // uploaded.
        tv_bus_state_click.setBackground(ActivityCompat.getDrawable(activity, R.drawable.shape_round_18_bg_eaeaea));
        tv_bus_state_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNetAddCharteredReadyData();
            }
        });
        tv_bus_state_click.setClickable(false);
        tv_bus_state_click.setLongClickable(false);
        // The button is enabled only when all three hold: the mileage field is not empty, a photo
        // is shown, and the photo has not expired.
        et_add_distance_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The check reads the field itself, not the Editable argument, and also looks at
                // the photo's visibility.
                if (!TextUtils.isEmpty(et_add_distance_txt.getText()) && iv_picture.getVisibility() == View.VISIBLE) {
                    //可以使用
                    if (ImgNoMustToReSet) {
                        tv_bus_state_click.setBackground(ActivityCompat.getDrawable(activity, R.drawable.shape_round_18_bg_5ccb9a));
                        tv_bus_state_click.setClickable(true);
                        tv_bus_state_click.setLongClickable(true);
                    } else {
                        //过期
                        tv_bus_state_click.setText("照片过期");
                        tv_bus_state_click.setBackground(ActivityCompat.getDrawable(activity, R.drawable.shape_round_18_bg_eaeaea));
                        tv_bus_state_click.setClickable(false);
                        tv_bus_state_click.setLongClickable(false);
                    }
                } else {
                    tv_bus_state_click.setBackground(ActivityCompat.getDrawable(activity, R.drawable.shape_round_18_bg_eaeaea));
                    tv_bus_state_click.setClickable(false);
                    tv_bus_state_click.setLongClickable(false);
                }
            }
        });

        //图片显示
        iv_open_camera_click.setVisibility(View.VISIBLE);
        iv_picture.setVisibility(View.GONE);
        iv_del_picture_click.setVisibility(View.GONE);
        iv_open_camera_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCamera comes from SystemCameraActivity; an empty path shows an error toast
                // and nothing is uploaded.
                getCamera(new OnTakePhotoListener() {
                    @Override
                    public void onPhoto(String path) {
                        if (!TextUtils.isEmpty(path)) {
                            // "发车" is the button text that UploadImg restores after a successful
                            // upload.
                            UploadImg(path, "发车");
                        } else {
                            Toast.makeText(activity, "系统错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        iv_del_picture_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重置检测按钮
                tv_bus_state_click.setBackground(ActivityCompat.getDrawable(activity, R.drawable.shape_round_18_bg_eaeaea));
                //显示拍照按钮，隐藏照片
                iv_open_camera_click.setVisibility(View.VISIBLE);
                iv_picture.setVisibility(View.GONE);
                iv_del_picture_click.setVisibility(View.GONE);
            }
        });
    }

    //TODO 9.2.5.1、提交发车数据（公里数、仪表盘照片）
    public void setNetAddCharteredReadyData() {
        // SchId is read from the intent when the request is sent. start_img comes from the picture
        // tag; the button only becomes clickable once the picture is visible, and UploadImg shows
        // it and sets the tag at the same time.
        OkGo.<ResponseDataModel>get("http://driver.api.transitco.example/driver/chartered_start_trip")
                .tag(this)
                .headers("header1", "headerValue1")
                .params("param1", "paramValue1")//
                .params("trip_id", tripId)//
                .params("chartered_id", getIntent().getStringExtra("SchId"))//
                .params("mileage", et_add_distance_txt.getText().toString())//
                .params("start_img", iv_picture.getTag().toString())//
                .params("status", "0")//
                .execute(new DialogCallback<ResponseDataModel>(activity) {
                    @Override
                    public void onSuccess(Response<ResponseDataModel> response) {
                        if (response != null && response.body() != null) {
                            if (response.body().ret == 0) {
                                //TODO 切换为在运行
                                showCharteredRunningViewAndEvent();
                            } else {
                                Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<ResponseDataModel> response) {
                        if (response != null && response.body() != null) {
                            Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                        }
                        Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    //TODO 9.2.6、包车页的收车到包车填写完成页面 结束创建--等待上车
    public void showCharteredRunningViewAndEvent() {
        ll_road_guide_body.setVisibility(View.GONE);
        ziiv_road_amplifier.setVisibility(View.GONE);
        //顶部地址
        rl_top_address_bg.setVisibility(View.GONE);
        rl_top_address_body.setVisibility(View.VISIBLE);
        iv_top_add_address_click.setVisibility(View.GONE);
        tv_top_add_address_ok_click.setVisibility(View.GONE);
        //收车提醒
        iv_round_bottom_body.setVisibility(View.VISIBLE);
        rl_bottom_chartered_order_body.setVisibility(View.GONE);
        //线路信息
        rl_line_msg_body.setVisibility(View.VISIBLE);
        //添加点位
        rl_rota_add_body.setVisibility(View.GONE);
        //站点信息
        rl_site_msg_bg.setVisibility(View.GONE);
        rl_site_msg_body.setVisibility(View.GONE);
        //发车数据
        tv_bus_state_click.setText("收车");
        // The collect click only opens the end-data layout; the end request is sent later, from
        // that layout's button.
        tv_bus_state_click.setBackground(ActivityCompat.getDrawable(activity, R.drawable.shape_round_18_bg_ff4545));
        tv_bus_state_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCharteredRunningToAddOverDataViewAndEvent();
            }
        });
    }

    //TODO 9.2.6.1、包车页的收车到添加数据填写完成页面
    public void showCharteredRunningToAddOverDataViewAndEvent() {
        ll_road_guide_body.setVisibility(View.GONE);
        ziiv_road_amplifier.setVisibility(View.GONE);
        //顶部地址
        rl_top_address_bg.setVisibility(View.GONE);
        rl_top_address_body.setVisibility(View.VISIBLE);
        iv_top_add_address_click.setVisibility(View.GONE);
        tv_top_add_address_ok_click.setVisibility(View.GONE);
        //收车提醒
        iv_round_bottom_body.setVisibility(View.VISIBLE);
        rl_bottom_chartered_order_body.setVisibility(View.GONE);
        //线路信息
        rl_line_msg_body.setVisibility(View.VISIBLE);
        //添加点位
        rl_rota_add_body.setVisibility(View.VISIBLE);
        //站点信息
        rl_site_msg_bg.setVisibility(View.GONE);
        rl_site_msg_body.setVisibility(View.GONE);
        //收车（设置监听会重新开启点击，所以先设置监听再禁用）
        tv_bus_state_click.setText("收车");
        tv_bus_state_click.setBackground(ActivityCompat.getDrawable(activity, R.drawable.shape_round_18_bg_eaeaea));
        // This click sends the end mileage and photo, and only works once the watcher or UploadImg
        // has made the button clickable.
        tv_bus_state_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNetAddCharteredOverData();
            }
        });
        tv_bus_state_click.setClickable(false);
        tv_bus_state_click.setLongClickable(false);
        et_add_distance_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(et_add_distance_txt.getText()) && iv_picture.getVisibility() == View.VISIBLE) {
                    //可以使用
                    if (ImgNoMustToReSet) {
                        tv_bus_state_click.setBackground(ActivityCompat.getDrawable(activity, R.drawable.shape_round_18_bg_5ccb9a));
                        tv_bus_state_click.setClickable(true);
                        tv_bus_state_click.setLongClickable(true);
                    } else {
                        //过期
                        tv_bus_state_click.setText("照片过期");
                        tv_bus_state_click.setBackground(ActivityCompat.getDrawable(activity, R.drawable.shape_round_18_bg_eaeaea));
                        tv_bus_state_click.setClickable(false);
                        tv_bus_state_click.setLongClickable(false);
                    }
                } else {
                    tv_bus_state_click.setBackground(ActivityCompat.getDrawable(activity, R.drawable.shape_round_18_bg_eaeaea));
                    tv_bus_state_click.setClickable(false);
                    tv_bus_state_click.setLongClickable(false);
                }
            }
        });
        iv_open_camera_click.setVisibility(View.VISIBLE);
        iv_picture.setVisibility(View.GONE);
        iv_del_picture_click.setVisibility(View.GONE);
        iv_open_camera_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCamera(new OnTakePhotoListener() {
                    @Override
                    public void onPhoto(String path) {
                        if (!TextUtils.isEmpty(path)) {
                            // "收车" is the button text that UploadImg restores after the end photo
                            // is uploaded.
                            UploadImg(path, "收车");
                        } else {
                            Toast.makeText(activity, "系统错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
        iv_del_picture_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重置检测按钮
                tv_bus_state_click.setBackground(ActivityCompat.getDrawable(activity, R.drawable.shape_round_18_bg_eaeaea));
                //显示拍照按钮，隐藏照片
                iv_open_camera_click.setVisibility(View.VISIBLE);
                iv_picture.setVisibility(View.GONE);
                iv_del_picture_click.setVisibility(View.GONE);
            }
        });
    }

    //TODO 9.2.6.2、提交收车数据（公里数、仪表盘照片）
    public void setNetAddCharteredOverData() {
        // Mirrors the start submission but sends end_img, again taken from the picture tag set by
        // UploadImg.
        OkGo.<ResponseDataModel>get("http://driver.api.transitco.example/driver/chartered_end_trip")
                .tag(this)
                .headers("header1", "headerValue1")
                .params("param1", "paramValue1")//
                .params("trip_id", tripId)//
                .params("chartered_id", getIntent().getStringExtra("SchId"))//
                .params("mileage", et_add_distance_txt.getText().toString())//
                .params("end_img", iv_picture.getTag().toString())//
                .params("status", "0")//
                .execute(new DialogCallback<ResponseDataModel>(activity) {
                    @Override
                    public void onSuccess(Response<ResponseDataModel> response) {
                        if (response != null && response.body() != null) {
                            if (response.body().ret == 0) {
                                //TODO 设置为记录完成页面
                                Intent intent = new Intent(activity, BusRotaOrderActivity.class);
                                intent.putExtra("RotaState", "chartered");
                                intent.putExtra("TogLineId", togLineId);
                                intent.putExtra("TripId", tripId);
                                // Unlike the scheduled end, this activity is not finished, so it
                                // stays on the back stack under the order screen.
                                startActivity(intent);
                            } else {
                                Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<ResponseDataModel> response) {
                        if (response != null && response.body() != null) {
                            Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                        }
                        Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    // ------------------------------------拍照上传(Start)--------------------------------------
    //TODO 9.1、上传图片
    public boolean ImgNoMustToReSet = true;

    /**
     * Compresses the photo, uploads it, and on success stores the returned URL in the picture tag,
     * starts the ten-minute countdown, loads the image and sets the button state. buttonTxt
     * restores the label for the step that asked for the photo.
     */
    public void UploadImg(String cameraPath, String buttonTxt) {
        File mFile;
        //TODO 压缩图片
        mFile = ImageUtil.compressImage(cameraPath, 1900);

        // Multipart POST that sends the compressed file under the field name "logo".
        OkGo.<ResponseDataModel<ImageUploadBean>>post("http://driver.api.transitco.example/driver/upload_logo")
                .tag(this)
                .headers("header1", "headerValue1")
                .params("param1", "paramValue1")//
                .params("logo", mFile)
                .execute(new DialogCallback<ResponseDataModel<ImageUploadBean>>(activity) {
                    @Override
                    public void onSuccess(Response<ResponseDataModel<ImageUploadBean>> response) {
                        if (response != null && response.body() != null) {
                            if (response.body().ret == 0) {
                                ImageUploadBean data = response.body().data;
                                String logoUrl = data.getLogo();
                                // An empty URL is treated as a server error, so the picture stays
                                // hidden and the button is not enabled.
                                if (!TextUtils.isEmpty(logoUrl)) {
                                    //告知图片是没有过期
                                    ImgNoMustToReSet = true;
                                    //状态显示
                                    tv_bus_state_click.setText(buttonTxt);

                                    iv_open_camera_click.setVisibility(View.GONE);
                                    iv_picture.setVisibility(View.VISIBLE);
                                    iv_del_picture_click.setVisibility(View.VISIBLE);
                                    //保存图片地址
                                    iv_picture.setTag(logoUrl);
                                    //开启计时器
                                    if (msgCountTimeTask == null) {
                                        // The countdown task is created once and reused for every
                                        // later upload; post runs it right away.
                                        msgCountTimeTask = new MsgCountTimeTask();
                                    }
                                    handler.post(msgCountTimeTask);

                                    //加载并显示图片
                                    Glide.with(activity)
                                            .load(logoUrl)
                                            .skipMemoryCache(true)
                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                            .into(iv_picture);

                                    //已填写公里数时才可点击
                                    if (!TextUtils.isEmpty(et_add_distance_txt.getText())) {
                                        // Repeats the watcher rule for the case where the mileage
                                        // was typed before the photo arrived; with no mileage yet,
                                        // the button stays disabled.
                                        tv_bus_state_click.setBackground(ActivityCompat.getDrawable(activity, R.drawable.shape_round_18_bg_5ccb9a));
                                        tv_bus_state_click.setClickable(true);
                                        tv_bus_state_click.setLongClickable(true);
                                    } else {
                                        tv_bus_state_click.setBackground(ActivityCompat.getDrawable(activity, R.drawable.shape_round_18_bg_eaeaea));
                                        tv_bus_state_click.setClickable(false);
                                        tv_bus_state_click.setLongClickable(false);
                                    }

                                } else {
                                    Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<ResponseDataModel<ImageUploadBean>> response) {
                        if (response != null && response.body() != null) {
                            Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                        }
                        Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    // ------------------------------------拍照上传(End)--------------------------------------
    // ------------------------------------时分展示(Start)--------------------------------------
    public static String secToTime(int time) {
        // Converts seconds to zero-padded hours and minutes, dropping leftover seconds; for
        // example 3725 gives hour 1 and minute 62 % 60 = 2, so "01:02". Hours do not wrap, so
        // 90000 gives "25:00".
        StringBuilder timeStr = new StringBuilder();
        Integer hour = time / 3600;
        Integer minute = time / 60 % 60;
        if (hour < 10) {
            timeStr.append("0");
        }
        timeStr.append(hour);
        timeStr.append(":");
        if (minute < 10) {
            timeStr.append("0");
        }
        timeStr.append(minute);
        return timeStr.toString();
    }

    /**
     * Treats the last two characters as day, the two before as month and the rest as year;
     * "12345678" gives "78-56-1234". Empty or null input gives ""; a non-empty string shorter than
     * four characters throws StringIndexOutOfBoundsException.
     */
    public String subDate(String date) {
        if (!TextUtils.isEmpty(date)) {
            String day = date.substring(date.length() - 2, date.length());
            String month = date.substring(date.length() - 4, date.length() - 2);
            String year = date.substring(0, date.length() - 4);
            return day + "-" + month + "-" + year;
        }
        return "";
    }

    /**
     * No-argument Handler, bound to the looper of the thread that constructs the activity; the
     * countdown runs on it.
     */
    private Handler handler = new Handler();
    private MsgCountTimeTask msgCountTimeTask;

    //照片有效期倒计时，到期后需重新拍照
    private class MsgCountTimeTask implements Runnable {
        /**
         * Photo validity of 600,000 ms, which is ten minutes.
         */
        long millisUntilFinished = 1000 * 60 * 10;

        @Override
        public void run() {
            // Each run with time left schedules the next one a second later and subtracts 1000 ms.
            // After the run that sees 1000, a final run sees 0 and marks the photo expired, about
            // 600 s after the first run.
            if (millisUntilFinished <= 0) {
                //告知图片过期
                ImgNoMustToReSet = false;

                tv_bus_state_click.setText("请重新拍摄仪表盘照片");
                //检测
                tv_bus_state_click.setBackground(ActivityCompat.getDrawable(activity, R.drawable.shape_round_18_bg_eaeaea));
                //设置不能点击状态
                tv_bus_state_click.setClickable(false);
                tv_bus_state_click.setLongClickable(false);
            } else {
                // handler is null after onDestroy, which stops rescheduling; the countdown then
                // goes no further.
                if (handler != null && millisUntilFinished > 0) {
                    handler.postDelayed(msgCountTimeTask, 1000);
                }
                long millisUntilFinishedTemp = millisUntilFinished / 1000;
                millisUntilFinished -= 1000;
            }
        }

    }
    // ------------------------------------时分展示(End)--------------------------------------

}
