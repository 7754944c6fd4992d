/*
 * A bus driver's navigation screen that overlays trip panels on an AMap navigation view and drives
 * route guidance from line data fetched from a server. onCreate sets up the navigation view and
 * navigator, binds the layout's views into fields, wires the camera buttons, then reads the intent
 * extras; for a "scheduled" line it fetches the current line, and the returned car status picks
 * which panel layout and button handlers apply. Planning a route hands start, end and waypoints to
 * the navigator, whose listener draws the first route it returns and starts guidance. The start
 * and end buttons post to server endpoints and then switch panels or open the order screen. The
 * handlers share the isReCalculateRoute flag, the togLineId and trip_id extras, and HasPicture.
 */
package com.weltevia.driver.code.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.amap.api.services.core.LatLonPoint;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.navi.data.NaviActionData;
import com.weltevia.driver.amap.navi.helper.AmapLocationHelper;
import com.weltevia.driver.amap.navi.test.AMapConverterUtils;
import com.weltevia.driver.amap.navi.test.RoundZoomInIntersectionView;
import com.weltevia.driver.amap.navi.utils.DistanceTimeUtils;
import com.weltevia.driver.amap.navi.utils.DpSpPxScreenUtils;
import com.weltevia.driver.amap.navi.utils.GaoDeErrorUtils;
import com.weltevia.driver.amap.navi.utils.map.NaviOptionsUtils;
import com.weltevia.driver.amap.navi.widget.SimpleRouteView;
import com.weltevia.driver.code.adapter.RotaSiteAddressAdapter;
import com.weltevia.driver.code.base.SystemCameraActivity;
import com.weltevia.driver.code.bean.OptPoiItem;
import com.weltevia.driver.code.bean.ScheduledNewBusBean;
import com.weltevia.driver.code.bean.ScheduledNewBusInfo;
import com.weltevia.driver.code.bean.SitePeopleInfo;
import com.weltevia.driver.code.bean.db.CarSitesRange;
import com.weltevia.driver.code.bean.event.PoiItemListMessageEvent;
import com.weltevia.driver.code.net.DialogCallback;
import com.weltevia.driver.code.net.ResponseDataModel;
import com.weltevia.driver.code.net.SBDialogCallback;
import com.weltevia.driver.code.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BusActionActivityTODO_copy extends SystemCameraActivity {


    /**
     * Holds this activity as a Context for views, Glide, toasts, dialog callbacks and intents. It
     * is assigned before any init step in onCreate, so it is non-null in all of them.
     */
    AppCompatActivity activity;

    /**
     * Taken from AMapNavi.getInstance in initAMapViewsSets. It plans routes, runs guidance and
     * reports to aMapNaviListener until onDestroy stops and destroys it.
     */
    AMapNavi aMapNavi;                              //amap导航类
    AMapNaviView aMapNaviView;                      //amap导航显示的View
    /**
     * Built on the navigation view's map. showModeCross uses it to turn crossing picture data into
     * a bitmap.
     */
    AMapModeCrossOverlay aMapModeCrossOverlay;      //amap放大图工具类
    /**
     * Kept when it is registered in initAmapEvents so that onDestroy can remove the same listener
     * from the navigator.
     */
    AMapNaviListener aMapNaviListener;              //amap
    /**
     * Draws the chosen route and turn arrows on the navigation map. drawRouteViewOnNaviView and
     * onDestroy clear it.
     */
    SimpleRouteView naviRouteView;                 //amap路线显示控件
    /**
     * Set by the yaw and traffic-jam recalculation callbacks and by asc(). Cleared by
     * setNaviPathsPlanUi, and by the route result callbacks when it is set.
     */
    boolean isReCalculateRoute = false;             //偏航或拥堵时重新算路


    RelativeLayout ll_turn_tips;
    NextTurnTipView ntt_left;                       //导航下一步显示view
    TextView tv_road_path, tv_road_name;            //导航下一步路程和名字
    /**
     * Shows the crossing bitmap from showCross or showModeCross, and is hidden again by hideCross
     * or hideModeCross.
     */
    RoundZoomInIntersectionView rziiv_turn_tips;    //导航放大图显示控件





    List<CarSitesRange> carSitesRanges = new ArrayList<>();

    RelativeLayout ll_top_address, rl_chartered_msg, rl_line_msg, rl_driver_add_msg;
    ImageView iv_back, iv_add_address, iv_show_site_people;
    TextView tv_ok, tv_on_site_txt, tv_off_site_txt, tv_start_time_txt, tv_bus_id_txt, tv_sit_bus_num_txt,
            tv_bus_num_txt, tv_bus_type_txt, tv_connect_people_txt, tv_phone_num_txt, tv_remarks_txt, tv_line_back,
            tv_line_ok, stv_nav_data, stv_nav_time, stv_nav_path, stv_nav_light_num, tv_ready_start_bus, tv_start_bus_time_txt;

    /**
     * Its text is checked together with HasPicture after a photo is taken, to decide whether
     * tv_ready_start_bus becomes clickable.
     */
    EditText et_add_path_txt;
    ImageView iv_picture, iv_open_camera, iv_del_picture, iv_nav_light_pic;


    View ll_site_people_close, v_top_bg;
    LinearLayout ll_site_people, ll_this_site, ll_next_site;
    /**
     * Backs the vertical site list in the top area. setScheduledReadyStateData appends the start
     * and end sites to it, and onMessageEvent appends received site lists.
     */
    RotaSiteAddressAdapter rotaSiteAddressAdapter;
    TextView tv_one, tv_two, tv_all_people, tv_all_people_state;
    RecyclerView rv_people;
    View v_one, v_two;
    /**
     * Set to true when the camera returns a photo and to false when the delete button is tapped.
     */
    boolean HasPicture = false;

    /**
     * The order of the steps matters: the views are bound first because initEventsTop attaches
     * listeners to them, and the network callbacks started by initDatas write into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate and before every init method, so each of them can use it
        // as a Context.
        activity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_action_todo);
        // Receives savedInstanceState so the navigation view's own onCreate gets the saved state.
        initAMapViewsSets(savedInstanceState);
        initViewsTop();
        initViewsBottom();
        initViewsRight();
        initViewsMap();
        initEventsTop();
        initDatas();
    }


    /**
     * The navigation view must receive the activity's lifecycle calls. This forwards resume to it,
     * guarded in case it was never bound.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (aMapNaviView != null)
            aMapNaviView.onResume();
    }

    /**
     * Forwards pause to the navigation view, in step with onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (aMapNaviView != null)
            aMapNaviView.onPause();
    }

    /**
     * Clears the drawn route, destroys the view and removes this activity's listener before the
     * navigator instance is stopped and destroyed, so that listener is detached first.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        naviRouteView.cleanView();
        if (aMapNaviView != null)
            aMapNaviView.onDestroy();
        aMapNavi.removeAMapNaviListener(aMapNaviListener);
        aMapNavi.stopNavi();
        aMapNavi.destroy();
    }


    /**
     * Binds the top address area. rv_addresses stays a local variable because later code only
     * talks to the adapter, which is created here and attached with a vertical layout manager.
     */
    private void initViewsTop() {
        ll_top_address = findViewById(R.id.rl_top_address);
        iv_back = findViewById(R.id.iv_back);
        iv_add_address = findViewById(R.id.iv_add_address);
        RecyclerView rv_addresses = findViewById(R.id.rv_addresses);
        tv_ok = findViewById(R.id.tv_ok);
        v_top_bg = findViewById(R.id.v_top_bg);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_addresses.setLayoutManager(linearLayoutManager);
        rotaSiteAddressAdapter = new RotaSiteAddressAdapter(activity);
        rv_addresses.setAdapter(rotaSiteAddressAdapter);
    }

    /**
     * Binds three bottom panels that the show methods switch between: the chartered message panel,
     * the line panel with the navigation figures written by onNaviInfoUpdate, and the driver panel
     * with the text field and photo controls.
     */
    private void initViewsBottom() {
        rl_chartered_msg = findViewById(R.id.rl_chartered_msg);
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
        tv_line_back = findViewById(R.id.tv_line_back);
        tv_line_ok = findViewById(R.id.tv_line_ok);

        rl_line_msg = findViewById(R.id.rl_line_msg);
        stv_nav_data = findViewById(R.id.stv_nav_data);
        stv_nav_time = findViewById(R.id.stv_nav_time);
        stv_nav_path = findViewById(R.id.stv_nav_path);
        iv_nav_light_pic = findViewById(R.id.iv_nav_light_pic);
        stv_nav_light_num = findViewById(R.id.stv_nav_light_num);
        tv_ready_start_bus = findViewById(R.id.tv_ready_start_bus);

        rl_driver_add_msg = findViewById(R.id.rl_driver_add_msg);
        et_add_path_txt = findViewById(R.id.et_add_path_txt);
        iv_picture = findViewById(R.id.iv_picture);
        iv_open_camera = findViewById(R.id.iv_open_camera);
        iv_del_picture = findViewById(R.id.iv_del_picture);

    }

    /**
     * Binds the passenger panel. setScheduledSitePeopleData writes the seat counts into it, and
     * the opener button in the map area shows it.
     */
    private void initViewsRight() {
        ll_site_people = findViewById(R.id.ll_site_people);
        ll_site_people_close = findViewById(R.id.ll_site_people_close);
        ll_this_site = findViewById(R.id.ll_this_site);
        tv_one = findViewById(R.id.tv_one);
        v_one = findViewById(R.id.v_one);
        ll_next_site = findViewById(R.id.ll_next_site);
        tv_two = findViewById(R.id.tv_two);
        v_two = findViewById(R.id.v_two);
        tv_all_people = findViewById(R.id.tv_all_people);
        tv_all_people_state = findViewById(R.id.tv_all_people_state);
        rv_people = findViewById(R.id.rv_people);
    }

    private void initViewsMap() {
        iv_show_site_people = findViewById(R.id.iv_show_site_people);
    }

    /**
     * Creates the navigation view with configured options, builds the crossing overlay on its map,
     * gets the navigator, turns on the built-in voice, then binds the turn views and registers the
     * listeners. The navigator has to exist before the last two calls, which use it.
     */
    private void initAMapViewsSets(Bundle savedInstanceState) {
        aMapNaviView = findViewById(R.id.amnv_amap);
        naviRouteView = new SimpleRouteView();
        AMapNaviViewOptions viewOptions = aMapNaviView.getViewOptions();
        viewOptions.setAfterRouteAutoGray(true);// 走过的路线置灰

        // The options are edited and passed through NaviOptionsUtils.configureOptions before the
        // view's onCreate runs.
        aMapNaviView.setViewOptions(NaviOptionsUtils.configureOptions(activity, viewOptions));
        aMapNaviView.onCreate(savedInstanceState);


        // Uses the map of the view created just above, so it must follow aMapNaviView.onCreate.
        aMapModeCrossOverlay = new AMapModeCrossOverlay(activity, aMapNaviView.getMap());
        aMapNavi = AMapNavi.getInstance(activity);

        //设置使用内部语音   amap
        aMapNavi.setUseInnerVoice(true, true);
        //设置广播模式  amap
        aMapNavi.setBroadcastMode(2);

        // Both calls get the same view and navigator that are held in the fields.
        initMyViesToAMap(aMapNaviView, aMapNavi);
        initAmapEvents(aMapNaviView, aMapNavi);
    }

    /**
     * Binds the turn-tip views that the navigator listener updates: the next-turn icon, the
     * distance to the turn, the next road name and the enlarged crossing view. It also gives the
     * icon view the custom icon types from NaviOptionsUtils.
     */
    public void initMyViesToAMap(AMapNaviView mAMapNaviView, AMapNavi mAMapNavi) {
        ll_turn_tips = findViewById(R.id.ll_turn_tips);
        ntt_left = findViewById(R.id.ntt_left);
        tv_road_path = findViewById(R.id.tv_road_path);
        tv_road_name = findViewById(R.id.tv_road_name);
        rziiv_turn_tips = findViewById(R.id.rziiv_turn_tips);



        ntt_left.setCustomIconTypes(getResources(), NaviOptionsUtils.getCustomIconTypes());
        ntt_left.setCustomIconTypes(getResources(), NaviOptionsUtils.getCustomIconTypes());
    }



    /**
     * Registers two listeners. The map-loaded one moves the map logo. The navigator listener
     * handles only location changes, recalculation notices, navigation info, crossing images and
     * route results; its other callbacks are empty.
     */
    public void initAmapEvents(final AMapNaviView mAMapNaviView, final AMapNavi mAMapNavi) {
        aMapNaviView.getMap().setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                // Logo settings are applied only once the map has loaded.
                UiSettings uiSettings = aMapNaviView.getMap().getUiSettings();
                uiSettings.setLogoPosition(0);
                // The left margin is 15 dp converted to pixels for this screen's density.
                uiSettings.setLogoLeftMargin(DpSpPxScreenUtils.dip2px(activity, 15.0F));
            }
        });

        // The assignment inside the call keeps a reference to the listener so onDestroy can remove
        // it.
        mAMapNavi.addAMapNaviListener(aMapNaviListener = new AMapNaviListener() {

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
                // Passes each navigation location to the route overlay drawn by naviRouteView, so
                // the drawn line follows progress.
                naviRouteView.getRouteOverLay().updatePolyline(aMapNaviLocation);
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
            public void onCalculateRouteFailure(int i) {

            }

            @Override
            public void onCalculateRouteSuccess(int[] ints) {

            }

            @Override
            public void onReCalculateRouteForYaw() {
                // Marks the next route result as a recalculation after leaving the route.
                isReCalculateRoute = true;
            }

            @Override
            public void onReCalculateRouteForTrafficJam() {
                // Marks the next route result as a recalculation caused by congestion.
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

            // Fills the line panel with the arrival time, remaining time, remaining distance and
            // light count, and the turn area with the icon, the distance to the turn and the next
            // road name. A null update is ignored.
            @Override
            public void onNaviInfoUpdate(NaviInfo naviinfo) {

                if (naviinfo != null) {
                    String curStepRetainDistance = DistanceTimeUtils.caluaDistance
                            (naviinfo.getCurStepRetainDistance());// 当前距离下一个路拐点距离
                    // Despite its name, this variable holds the next road's name, which goes into
                    // tv_road_name below.
                    String curLinkRetainDistance = naviinfo.getNextRoadName();

                    String pathDistance = DistanceTimeUtils.caluaDistance(naviinfo.getPathRetainDistance());
                    String pathTime = DistanceTimeUtils.secToTime(naviinfo.getPathRetainTime());
                    // The remaining time is in seconds, so it is scaled to milliseconds and added
                    // to the current time. For example, 1800 s left gives now plus 1,800,000 ms,
                    // which is shown as a clock time 30 minutes ahead, followed by "到达".
                    long time = System.currentTimeMillis() + naviinfo.getPathRetainTime() * 1000;
                    String arriveTime = DistanceTimeUtils.millis2String(time) + "到达";
                    // The count is concatenated into a String because TextView.setText(int) would
                    // treat a bare int as a resource id.
                    String lightNumber = naviinfo.getRouteRemainLightCount() + "";

                    stv_nav_data.setText("预计" + arriveTime);
                    stv_nav_time.setText(pathTime);
                    stv_nav_path.setText(pathDistance);
                    stv_nav_light_num.setText(lightNumber);

                    ntt_left.setIconBitmap(naviinfo.getIconBitmap());
                    tv_road_path.setText(curStepRetainDistance);
                    tv_road_name.setText(curLinkRetainDistance);

                    // Draws the turn arrow for the current step on the route that
                    // drawRouteViewOnNaviView drew.
                    naviRouteView.drawArrow(naviinfo);
                }
            }

            @Override
            public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

            }

            @Override
            public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

            }

            @Override
            public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

            }

            // Shows the crossing image the navigator supplies as a ready bitmap.
            @Override
            public void showCross(AMapNaviCross aMapNaviCross) {
                rziiv_turn_tips.setImageBitmap(aMapNaviCross.getBitmap());
                rziiv_turn_tips.setVisibility(View.VISIBLE);
            }

            @Override
            public void hideCross() {
                rziiv_turn_tips.setVisibility(View.GONE);
            }

            // For model crossings, the overlay builds a bitmap from the first picture buffer. The
            // view is updated only in the completion callback.
            @Override
            public void showModeCross(AMapModelCross aMapModelCross) {
                aMapModeCrossOverlay.createModelCrossBitMap(
                        aMapModelCross.getPicBuf1(),
                        new AMapModeCrossOverlay.OnCreateBitmapFinish() {
                            @Override
                            public void onGenerateComplete(Bitmap bitmap, int i) {
                                rziiv_turn_tips.setImageBitmap(bitmap);
                                rziiv_turn_tips.setVisibility(View.VISIBLE);
                            }
                        });
            }

            @Override
            public void hideModeCross() {
                rziiv_turn_tips.setVisibility(View.GONE);
            }

            @Override
            public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {

            }

            @Override
            public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

            }

            @Override
            public void hideLaneInfo() {

            }

            // Both branches draw and start guidance on the first returned route id; the
            // recalculation branch also clears the flag. For example, ids [12, 15] selects and
            // draws route 12. An empty array draws nothing and starts nothing, though the flag is
            // still cleared if it was set.
            @Override
            public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {
                int[] ids = aMapCalcRouteResult.getRouteid();
                if (isReCalculateRoute) {
                    if (ids.length > 0) {
                        // Selects and draws the route before startNavi, so guidance follows the
                        // route that was just chosen.
                        drawRouteViewOnNaviView(ids[0], mAMapNaviView, mAMapNavi);
                        //开始导航
                        startNavi(mAMapNavi);
                    }
                    isReCalculateRoute = false;
                } else {
                    if (ids.length > 0) {
                        drawRouteViewOnNaviView(ids[0], mAMapNaviView, mAMapNavi);
                        //开始导航
                        startNavi(mAMapNavi);
                    }
                }

            }

            @Override
            public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {
                // Passes the failure code to GaoDeErrorUtils.getErrorInfo.
                GaoDeErrorUtils.getErrorInfo(aMapCalcRouteResult.getErrorCode());

                // A failed recalculation resets the flag, so it does not stay set into the next
                // result.
                if (isReCalculateRoute) {
                    isReCalculateRoute = false;
                }
            }

            @Override
            public void notifyParallelRoad(int i) {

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
            public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

            }

            @Override
            public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

            }

            @Override
            public void onPlayRing(int i) {

            }

            @Override
            public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

            }

        });
    }

    /**
     * Resets the recalculation flag, then plans from the given start. If start is null, it first
     * asks for one location fix and uses the device position as the start. If that fix fails,
     * nothing is planned, because the failure callback is empty.
     */
    public void setNaviPathsPlanUi(AMapNavi mAMapNavi, NaviLatLng start, final NaviLatLng end, final List<NaviLatLng> throughsLatlng, final int travelStrategy) {

        isReCalculateRoute = false;

        if (start != null) {
            calculateDriveRoute(mAMapNavi, start, end, throughsLatlng, travelStrategy);
        } else {
            AmapLocationHelper.startSingleLocate(activity, new AmapLocationHelper.OnLocationGetListener() {
                @Override
                public void onLocationGetSuccess(AMapLocation aMapLocation) {
                    // Builds the start point from the fix's latitude and longitude, then plans
                    // with the same end, waypoints and strategy.
                    NaviLatLng naviLatLng = new NaviLatLng();
                    naviLatLng.setLatitude(aMapLocation.getLatitude());
                    naviLatLng.setLongitude(aMapLocation.getLongitude());
                    calculateDriveRoute(mAMapNavi, naviLatLng, end, throughsLatlng, travelStrategy);
                }

                @Override
                public void onLocationGetFail(AMapLocation aMapLocation) {

                }
            });
        }


    }

    /**
     * Stops any running guidance, wraps start and end in one-element lists and asks the navigator
     * for a drive route. It returns the navigator's boolean. The route itself arrives later in the
     * listener's onCalculateRouteSuccess or onCalculateRouteFailure.
     */
    private boolean calculateDriveRoute(AMapNavi mAMapNavi, NaviLatLng start, final NaviLatLng end, List<NaviLatLng> throughsLatlng, final int travelStrategy) {
        List<NaviLatLng> startList = new ArrayList<>();
        List<NaviLatLng> endList = new ArrayList<>();


        boolean isSuccess;
        // Guidance is stopped before the new request, so the old route is not still being followed
        // while the new one is planned.
        mAMapNavi.stopNavi();


        startList.add(start);
        //将计算路线的终点坐标集合放在一个集合中
        endList.add(end);

        // A null or empty waypoint list is treated the same way: null is passed for the waypoints.
        if (null != throughsLatlng && throughsLatlng.size() > 0) {
            isSuccess = mAMapNavi.calculateDriveRoute(startList, endList, throughsLatlng, travelStrategy);
        } else {
            isSuccess = mAMapNavi.calculateDriveRoute(startList, endList, null, travelStrategy);
        }

        return isSuccess;
    }

    /**
     * 画单一导航路线
     *
     * @param routeId    路线id
     * @param aMapNaviView
     * @param mAMapNavi
     */
    protected void drawRouteViewOnNaviView(final int routeId, AMapNaviView aMapNaviView, AMapNavi mAMapNavi) {
        //清空导航图上上次画的路线
        naviRouteView.cleanView();

        // The old drawing is cleared before the null check, so it is removed even when nothing new
        // can be drawn.
        if (aMapNaviView == null || mAMapNavi == null) {
            return;
        }

        // Selects the route in the navigator before drawing it, so the drawing and the guidance
        // use the same route id.
        mAMapNavi.selectRouteId(routeId);
        naviRouteView.drawView(activity, aMapNaviView.getMap(), routeId,
                mAMapNavi);
    }

    /**
     * Shows the route overview and restores the locked camera, resumes and then stops guidance,
     * and switches to the parallel road. It sets isReCalculateRoute so the next route success
     * takes the recalculation branch, which clears it.
     */
    protected void asc() {
        aMapNaviView.displayOverview();
        aMapNaviView.recoverLockMode();
        aMapNavi.resumeNavi();
        isReCalculateRoute = true;
        aMapNavi.stopNavi();
        aMapNavi.switchParallelRoad();
    }

    /**
     * Fits the camera to the rectangle spanned by the two points. Three margins are 80 px and the
     * fourth is padding + 80; for example, padding 200 makes that margin 280 px.
     */
    public void moveCameraOnNaviView(NaviLatLng start, NaviLatLng end, int padding, AMapNaviView aMapNaviView) {
        //绘制一个显示经纬度范围的矩形,设置经纬度范围
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        boundsBuilder.include(new LatLng(start.getLatitude(), start.getLongitude()));
        boundsBuilder.include(new LatLng(end.getLatitude(), end.getLongitude()));
        LatLngBounds bounds = boundsBuilder.build();
        // The bounds are always built, but the camera moves only when the view and its map exist.
        if (aMapNaviView != null && aMapNaviView.getMap() != null)
            aMapNaviView.getMap().animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, 80, 80, padding + 80, 80));
    }

    /**
     * 开始导航
     *
     * @param mAMapNavi 开始导航类
     */
    public void startNavi(AMapNavi mAMapNavi) {
        // With no navigator, nothing happens.
        if (mAMapNavi == null) {
            return;
        }
        // Stops any current guidance before starting again, so repeated route results restart
        // guidance instead of running two sessions.
        mAMapNavi.stopNavi();
        //设置模拟导航的行车速度   amap
        mAMapNavi.setEmulatorNaviSpeed(200);
        mAMapNavi.startNavi(1);
    }


    /**
     * The camera button opens the camera through getCamera. When a photo path comes back, it marks
     * HasPicture, swaps the camera button for the photo and its delete button, and loads the image
     * with Glide. The delete button reverses the visibility and the flag.
     */
    private void initEventsTop() {
        iv_open_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCamera(new OnTakePhotoListener() {
                    @Override
                    public void onPhoto(String picPath) {
                        Thread clearGlide = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Glide.get(activity).clearDiskCache();
                                Glide.get(activity).clearMemory();
                            }
                        });
                        HasPicture = true;
                        iv_open_camera.setVisibility(View.GONE);
                        iv_picture.setVisibility(View.VISIBLE);
                        iv_del_picture.setVisibility(View.VISIBLE);
                        Glide.with(activity).load(picPath).into(iv_picture);
                        // HasPicture was set just above, so here the start button becomes
                        // clickable only if the text field is non-empty.
                        if (!TextUtils.isEmpty(et_add_path_txt.getText().toString()) && HasPicture) {
                            tv_ready_start_bus.setClickable(true);
                            tv_ready_start_bus.setLongClickable(true);
                        }
                    }
                });
            }
        });
        iv_del_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag and restoring the camera button lets the next photo follow the
                // same path again.
                HasPicture = false;
                iv_open_camera.setVisibility(View.VISIBLE);
                iv_picture.setVisibility(View.GONE);
                iv_del_picture.setVisibility(View.GONE);
            }
        });
    }

    //RotaState: 线路状态  chartered 包车线路    scheduled  班次线路
    //TogLineId： 班次线路ID
    //trip_id: 行程ID
    private void initDatas() {
        // togLineId and trip_id are stored in fields because the start, end and passenger requests
        // read them later. The isEmpty check also stops a null RotaState from reaching the switch,
        // which would throw a NullPointerException.
        Intent intent = getIntent();
        String RotaState = intent.getStringExtra("RotaState");
        togLineId = intent.getStringExtra("TogLineId");
        trip_id = intent.getStringExtra("trip_id");
        if (!TextUtils.isEmpty(RotaState)) {
            switch (RotaState) {
                // The chartered case does nothing here, so no request is made and no panel is
                // changed.
                case "chartered":
                    break;
                case "scheduled":
                    getNetScheduledData(togLineId);
                    break;
            }
        }
    }

    //获取班次线路数据
    public void getNetScheduledData(String TogLineId) {
        // Today's date in yyyy-MM-dd form is sent as both start_date and end_date.
        String s = TimeUtil.dateFormatToString(new Date(), "yyyy-MM-dd");
        OkGo.<ResponseDataModel<ScheduledNewBusBean>>get("http://api.transit.example/driver/get_current_line")
                .tag(this)
                .headers("header1", "headerValue1")
                .params("param1", "paramValue1")
                .params("start_date", s)
                .params("end_date", s)
                .params("tog_line_id", TogLineId)
                .execute(new SBDialogCallback<ScheduledNewBusBean>(activity, ScheduledNewBusBean.class) {
                    @Override
                    public void onSuccess(Response<ResponseDataModel<ScheduledNewBusBean>> response) {
                        // A null response or body shows the generic server toast. A body whose ret
                        // is not 0 shows the server's own msg instead.
                        if (response != null && response.body() != null) {
                            if (response.body().ret == 0) {
                                // Only line_info from the payload is used; it drives the panel and
                                // the route planning.
                                ScheduledNewBusInfo data = response.body().data.getLine_info();
                                NetDataToSetScheduledViewAndData(data);
                            } else {
                                Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<ResponseDataModel<ScheduledNewBusBean>> response) {
                        // When a body exists, its msg is shown and then the network toast is shown
                        // as well, so two toasts can appear one after the other.
                        if (response != null && response.body() != null) {
                            Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                        }
                        Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    //按车辆状态设置班次的视图和数据
    //car_status 1：待发车 2：行驶中
    private void NetDataToSetScheduledViewAndData(ScheduledNewBusInfo data) {
        // car_status must not be null, because a switch on a null String throws a
        // NullPointerException. "1" shows the ready layout and "2" the running layout. Both plan
        // the route through setScheduledReadyStateData. "3" and any other value change nothing.
        String car_status = data.getCar_status();
        switch (car_status) {
            case "1":
                showScheduledReadyStateView(data);
                setScheduledReadyStateEvent(data);
                setScheduledReadyStateData(data);
                break;
            case "2":
                showScheduledRunningView(data);
                setScheduledRunningEvent(data);
                setScheduledReadyStateData(data);
                break;
            case "3":

                break;
        }
    }

    /**
     * Filled from the intent extras in initDatas. togLineId is sent by the start and passenger
     * requests and by the order intent; trip_id is sent by the end request.
     */
    String togLineId, trip_id;

    /**
     * Posts the start of the line with togLineId from the field and today's date. When ret is 0,
     * it switches to the running layout and handlers without planning the route again.
     */
    public void setNetScheduledDataCarStartState(ScheduledNewBusInfo scheduledBusBean) {
        String s = TimeUtil.dateFormatToString(new Date(), "yyyy-MM-dd");
        OkGo.<ResponseDataModel>get("http://api.transit.example/driver/start_line")
                .tag(this)
                .headers("header1", "headerValue1")
                .params("param1", "paramValue1")
                .params("start_date", s)
                .params("end_date", s)
                .params("tog_line_id", togLineId)
                .execute(new DialogCallback<ResponseDataModel>(activity) {
                    @Override
                    public void onSuccess(Response<ResponseDataModel> response) {
                        if (response != null && response.body() != null) {
                            if (response.body().ret == 0) {
                                showScheduledRunningView(scheduledBusBean);
                                setScheduledRunningEvent(scheduledBusBean);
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

    /**
     * Posts the end of the trip with trip_id, today's date and a literal JSON array of four site
     * entries in trip_gps_lst. When ret is 0, it opens the order screen for the same scheduled
     * line.
     */
    public void setNetScheduledDataCarStateEnd(ScheduledNewBusInfo scheduledBusBean) {
        String s = TimeUtil.dateFormatToString(new Date(), "yyyy-MM-dd");
        OkGo.<ResponseDataModel>get("http://api.transit.example/driver/end_line")
                .tag(this)
                .headers("header1", "headerValue1")
                .params("param1", "paramValue1")
                .params("start_date", s)
                .params("end_date", s)
                .params("trip_id", trip_id)
                .params("trip_gps_lst", "[{\"siteId\":\"14\",\"lat\":\"32.099854\",\"lng\":\"118.929169\",\"distance\":\"0\",\"time\":\"23:50:00\"},\n" +
                        " {\"siteId\":\"15\",\"lat\":\"32.084898\",\"lng\":\"118.904893\",\"distance\":\"0\",\"time\":\"23:51:00\"},\n" +
                        " {\"siteId\":\"16\",\"lat\":\"32.049556\",\"lng\":\"118.894656\",\"distance\":\"0\",\"time\":\"23:52:00\"},\n" +
                        " {\"siteId\":\"17\",\"lat\":\"31.946911\",\"lng\":\"118.537653\",\"distance\":\"0\",\"time\":\"00:00:00\"}]")
                .execute(new DialogCallback<ResponseDataModel>(activity) {
                    @Override
                    public void onSuccess(Response<ResponseDataModel> response) {
                        if (response != null && response.body() != null) {
                            if (response.body().ret == 0) {
                                Intent intent = new Intent(activity, BusRotaOrderActivity.class);
                                intent.putExtra("RotaState", "scheduled");
                                intent.putExtra("TogLineId", togLineId);
                                startActivity(intent);
                                // Finishing after startActivity takes this screen off the back
                                // stack, so going back does not return to the ended trip.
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

    /**
     * Fetches the line's passenger counts. On success it shows the passenger panel and fills it
     * in.
     */
    public void getNetScheduledSitePeopleData(String TogLineId) {
        String s = TimeUtil.dateFormatToString(new Date(), "yyyy-MM-dd");
        OkGo.<ResponseDataModel<SitePeopleInfo>>get("http://api.transit.example/driver/get_line_members")
                .tag(this)
                .headers("header1", "headerValue1")
                .params("param1", "paramValue1")
                .params("start_date", s)
                .params("end_date", s)
                .params("tog_line_id", TogLineId)
                .execute(new SBDialogCallback<SitePeopleInfo>(activity, SitePeopleInfo.class) {
                    @Override
                    public void onSuccess(Response<ResponseDataModel<SitePeopleInfo>> response) {
                        if (response != null && response.body() != null) {
                            if (response.body().ret == 0) {
                                SitePeopleInfo data = response.body().data;
                                showScheduledSitePeopleView();
                                setScheduledSitePeopleData(data);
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

    /**
     * The ready layout: the address list and line panel are visible, the passenger panel and its
     * opener are hidden, the camera button is reset, and the start button uses the ready style.
     */
    public void showScheduledReadyStateView(ScheduledNewBusInfo scheduledBusBean) {
        ll_top_address.setVisibility(View.VISIBLE);
        iv_add_address.setVisibility(View.GONE);
        tv_ok.setVisibility(View.GONE);
        v_top_bg.setVisibility(View.GONE);
        rl_chartered_msg.setVisibility(View.GONE);
        rl_line_msg.setVisibility(View.VISIBLE);
        rl_driver_add_msg.setVisibility(View.GONE);
        iv_picture.setVisibility(View.GONE);
        iv_open_camera.setVisibility(View.VISIBLE);
        iv_del_picture.setVisibility(View.GONE);
        ll_site_people.setVisibility(View.GONE);
        iv_show_site_people.setVisibility(View.GONE);
        iv_nav_light_pic.setImageResource(R.mipmap.nav_start_light);
        tv_ready_start_bus.setTextAppearance(this, R.style.sbt_15_ffffff_bold_18_5ccb9a);
    }

    /**
     * Back closes the screen. The start button sends the start request with the same line data,
     * which the running layout needs after success.
     */
    public void setScheduledReadyStateEvent(ScheduledNewBusInfo scheduledBusBean) {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_ready_start_bus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNetScheduledDataCarStartState(scheduledBusBean);
            }
        });
    }

    /**
     * Lat and lng are parsed with Double.parseDouble, so a null value throws NullPointerException
     * and a non-numeric value throws NumberFormatException. The start and end go into the adapter
     * as items "-1" and "-2", into the route page as parsed values, and into route planning after
     * conversion.
     */
    public void setScheduledReadyStateData(ScheduledNewBusInfo scheduledBusBean) {
        //起点数据
        ScheduledNewBusInfo.StartSiteInfoBean start_site_info = scheduledBusBean.getStart_site_info();
        String start_site_name = start_site_info.getName();
        double start_site_lat = Double.parseDouble(start_site_info.getLat());
        double start_site_lng = Double.parseDouble(start_site_info.getLng());
        //终点信息
        ScheduledNewBusInfo.EndSiteInfoBean end_site_info = scheduledBusBean.getEnd_site_info();
        String end_site_name = end_site_info.getName();
        double end_site_lat = Double.parseDouble(end_site_info.getLat());
        double end_site_lng = Double.parseDouble(end_site_info.getLng());

        //赋值显示数据显示
        OptPoiItem start_site = new OptPoiItem("-1", new LatLonPoint(start_site_lat, start_site_lng), start_site_name, "无地址起点");
        OptPoiItem end_site = new OptPoiItem("-2", new LatLonPoint(end_site_lat, end_site_lng), end_site_name, "无地址终点");
        List<OptPoiItem> optPoiItems = new ArrayList<>();
        optPoiItems.add(start_site);
        optPoiItems.add(end_site);

        rotaSiteAddressAdapter.addItems(optPoiItems);

        //配置路线数据
        Poi start_site_amap = new Poi("", new LatLng(start_site_lat, start_site_lng), "");
        Poi end_site_amap = new Poi("", new LatLng(end_site_lat, end_site_lng), "");
        // Opens the navigation SDK's route page for start and end, with no waypoints.
        AmapNaviPage.getInstance()
                .showRouteActivity(getApplicationContext(), new AmapNaviParams(start_site_amap, null, end_site_amap, AmapNaviType.DRIVER, AmapPageType.ROUTE), null);

        List<ScheduledNewBusInfo.SiteListBean> site_list = scheduledBusBean.getSite_list();
        List<NaviLatLng> wayList = new ArrayList<>();
        for (ScheduledNewBusInfo.SiteListBean s : site_list) {
            // Each site is converted through AMapConverterUtils before it is used for routing.
            DPoint dPoint = AMapConverterUtils.convert(getApplicationContext(), Double.parseDouble(s.getLat()), Double.parseDouble(s.getLng()));
            wayList.add(new NaviLatLng(dPoint.getLatitude(), dPoint.getLongitude()));
        }
        // Drops the last and then the first site, leaving only the stops in between as waypoints.
        // For example, 5 sites give 3 waypoints. With 1 site the second removal throws, and with 0
        // sites the first removal, at index -1, throws IndexOutOfBoundsException.
        wayList.remove(wayList.size() - 1);
        wayList.remove(0);

        DPoint dPointStart = AMapConverterUtils.convert(getApplicationContext(), start_site_lat, start_site_lng);
        NaviLatLng start_navi_lat_lng = new NaviLatLng(dPointStart.getLatitude(), dPointStart.getLongitude());

        DPoint dPointEnd = AMapConverterUtils.convert(getApplicationContext(), end_site_lat, end_site_lng);
        NaviLatLng end_navi_lat_lng = new NaviLatLng(dPointEnd.getLatitude(), dPointEnd.getLongitude());

        // Plans from the converted start to the converted end through the remaining sites. The
        // result arrives in onCalculateRouteSuccess, which starts guidance.
        setNaviPathsPlanUi(aMapNavi, start_navi_lat_lng, end_navi_lat_lng, wayList, 10);

    }

    /**
     * The running layout: like the ready layout, but the passenger opener is visible, the light
     * icon changes, and the start button becomes "确认收车" with a new background.
     */
    public void showScheduledRunningView(ScheduledNewBusInfo scheduledBusBean) {
        ll_top_address.setVisibility(View.VISIBLE);
        iv_add_address.setVisibility(View.GONE);
        tv_ok.setVisibility(View.GONE);
        v_top_bg.setVisibility(View.GONE);
        rl_chartered_msg.setVisibility(View.GONE);
        rl_line_msg.setVisibility(View.VISIBLE);
        rl_driver_add_msg.setVisibility(View.GONE);
        iv_picture.setVisibility(View.GONE);
        iv_open_camera.setVisibility(View.VISIBLE);
        iv_del_picture.setVisibility(View.GONE);
        ll_site_people.setVisibility(View.GONE);
        iv_show_site_people.setVisibility(View.VISIBLE);
        iv_nav_light_pic.setImageResource(R.mipmap.naving_light);
        tv_ready_start_bus.setText("确认收车");
        tv_ready_start_bus.setBackground(ActivityCompat.getDrawable(activity, R.drawable.shape_round_18_bg_ff4545));
    }

    /**
     * Replaces the ready handlers on the same views. The main button now sends the end request,
     * and the passenger opener fetches data only while the panel is not already shown, so repeated
     * taps do not re-request.
     */
    public void setScheduledRunningEvent(ScheduledNewBusInfo scheduledBusBean) {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_ready_start_bus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNetScheduledDataCarStateEnd(scheduledBusBean);
            }
        });
        iv_show_site_people.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ll_site_people.getVisibility() != View.VISIBLE)
                    getNetScheduledSitePeopleData(togLineId);
            }
        });
    }

    /**
     * Shows the passenger panel, hides its opener and attaches the close handler. This runs after
     * each successful passenger fetch.
     */
    public void showScheduledSitePeopleView() {
        ll_top_address.setVisibility(View.VISIBLE);
        iv_add_address.setVisibility(View.GONE);
        tv_ok.setVisibility(View.GONE);
        v_top_bg.setVisibility(View.GONE);
        rl_chartered_msg.setVisibility(View.GONE);
        rl_line_msg.setVisibility(View.VISIBLE);
        rl_driver_add_msg.setVisibility(View.GONE);
        iv_picture.setVisibility(View.GONE);
        iv_open_camera.setVisibility(View.VISIBLE);
        iv_del_picture.setVisibility(View.GONE);
        ll_site_people.setVisibility(View.VISIBLE);
        iv_show_site_people.setVisibility(View.GONE);
        iv_nav_light_pic.setImageResource(R.mipmap.naving_light);
        tv_ready_start_bus.setTextAppearance(this, R.style.sbt_15_ffffff_bold_18_ff4545);
        setScheduledSitePeopleEvent();
    }

    public void setScheduledSitePeopleEvent() {
        ll_site_people_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing hides the panel and brings back the opener, so its visibility check
                // allows a new fetch.
                ll_site_people.setVisibility(View.GONE);
                iv_show_site_people.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * seat_number arrives as a String and is parsed, so a non-numeric value throws
     * NumberFormatException. The not-boarded count is seats minus boarded; for example, "45" and
     * 30 give 15.
     */
    public void setScheduledSitePeopleData(SitePeopleInfo data) {
        String seat_number = data.getSeat_number();
        int buy_number = data.getBuy_number();
        int unBuyNumber = Integer.parseInt(seat_number) - buy_number;
        tv_all_people.setText("共 " + seat_number + "人");
        tv_all_people_state.setText("已经上车" + buy_number + "人   未上车" + unBuyNumber + "人");
    }


    /**
     * Chartered waiting-for-confirmation layout: the chartered message panel and the add-address
     * button are visible, and the line panel is hidden.
     */
    public void showCharteredWaitConfirmView() {
        ll_top_address.setVisibility(View.VISIBLE);
        iv_add_address.setVisibility(View.VISIBLE);
        tv_ok.setVisibility(View.GONE);
        v_top_bg.setVisibility(View.GONE);
        rl_chartered_msg.setVisibility(View.VISIBLE);
        rl_line_msg.setVisibility(View.GONE);
        rl_driver_add_msg.setVisibility(View.GONE);
        iv_picture.setVisibility(View.GONE);
        iv_open_camera.setVisibility(View.VISIBLE);
        iv_del_picture.setVisibility(View.GONE);
        ll_site_people.setVisibility(View.GONE);
        iv_show_site_people.setVisibility(View.GONE);
        iv_nav_light_pic.setImageResource(R.mipmap.naving_light);
        tv_ready_start_bus.setTextAppearance(this, R.style.sbt_15_ffffff_bold_18_ff4545);
    }

    /**
     * Tapping a site item opens SearchAddressActivity, and the add button appends an item to the
     * adapter. onMessageEvent is the method here that adds received site lists to that adapter.
     */
    public void setCharteredWaitConfirmEvent() {
        rotaSiteAddressAdapter.setOnItemClickListener(new RotaSiteAddressAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                Intent intent = new Intent(activity, SearchAddressActivity.class);
                startActivity(intent);
            }
        });
        iv_add_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotaSiteAddressAdapter.addItem();
            }
        });
        tv_line_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tv_line_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public void setCharteredWaitConfirmData() {

    }

    /**
     * Chartered waiting-to-run layout: the add-address button and line panel are visible, and the
     * button uses the ready-style text appearance.
     */
    public void showCharteredWaitRunView() {
        ll_top_address.setVisibility(View.VISIBLE);
        iv_add_address.setVisibility(View.VISIBLE);
        tv_ok.setVisibility(View.GONE);
        v_top_bg.setVisibility(View.GONE);
        rl_chartered_msg.setVisibility(View.GONE);
        rl_line_msg.setVisibility(View.VISIBLE);
        rl_driver_add_msg.setVisibility(View.GONE);
        iv_picture.setVisibility(View.GONE);
        iv_open_camera.setVisibility(View.VISIBLE);
        iv_del_picture.setVisibility(View.GONE);
        ll_site_people.setVisibility(View.GONE);
        iv_show_site_people.setVisibility(View.GONE);
        iv_nav_light_pic.setImageResource(R.mipmap.nav_start_light);
        tv_ready_start_bus.setTextAppearance(activity, R.style.sbt_15_ffffff_bold_18_5ccb9a);
    }

    public void showCharteredWaitRunEvent() {
        tv_ready_start_bus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Chartered layout for entering trip details: the line panel and driver input panel are both
     * visible, and the main button gets a different background.
     */
    public void showCharteredWaitRunAddDataView() {
        ll_top_address.setVisibility(View.VISIBLE);
        iv_add_address.setVisibility(View.GONE);
        tv_ok.setVisibility(View.GONE);
        v_top_bg.setVisibility(View.GONE);
        rl_chartered_msg.setVisibility(View.GONE);
        rl_line_msg.setVisibility(View.VISIBLE);
        rl_driver_add_msg.setVisibility(View.VISIBLE);
        iv_picture.setVisibility(View.GONE);
        iv_open_camera.setVisibility(View.VISIBLE);
        iv_del_picture.setVisibility(View.GONE);
        ll_site_people.setVisibility(View.GONE);
        iv_show_site_people.setVisibility(View.GONE);
        iv_nav_light_pic.setImageResource(R.mipmap.nav_start_light);
        Toast.makeText(activity, "123", Toast.LENGTH_SHORT).show();
        tv_ready_start_bus.setBackground(ActivityCompat.getDrawable(activity, R.drawable.shape_round_18_bg_eaeaea));
    }

    public void showCharteredWaitRunAddDataEvent() {

    }

    /**
     * Chartered running layout with the main button labelled "结束行程" in white. Unlike the other
     * layouts, it leaves the photo, camera and delete buttons as they were.
     */
    public void showCharteredRunningView() {
        ll_top_address.setVisibility(View.VISIBLE);
        iv_add_address.setVisibility(View.GONE);
        tv_ok.setVisibility(View.GONE);
        v_top_bg.setVisibility(View.GONE);
        rl_chartered_msg.setVisibility(View.GONE);
        rl_line_msg.setVisibility(View.VISIBLE);
        rl_driver_add_msg.setVisibility(View.GONE);
        ll_site_people.setVisibility(View.GONE);
        iv_show_site_people.setVisibility(View.GONE);
        iv_nav_light_pic.setImageResource(R.mipmap.naving_light);
        tv_ready_start_bus.setBackground(ActivityCompat.getDrawable(activity, R.drawable.shape_round_18_bg_ff4545));
        tv_ready_start_bus.setTextColor(ActivityCompat.getColor(activity, R.color.txt_FFFFFF));
        tv_ready_start_bus.setText("结束行程");
    }

    public void showCharteredRunningEvent() {

    }

    /**
     * Chartered end-of-run layout: the line panel and the driver input panel are visible, so the
     * text and photo can be entered.
     */
    public void showCharteredEndRunView() {
        ll_top_address.setVisibility(View.VISIBLE);
        iv_add_address.setVisibility(View.GONE);
        tv_ok.setVisibility(View.GONE);
        v_top_bg.setVisibility(View.GONE);
        rl_chartered_msg.setVisibility(View.GONE);
        rl_line_msg.setVisibility(View.VISIBLE);
        rl_driver_add_msg.setVisibility(View.VISIBLE);
        ll_site_people.setVisibility(View.GONE);
        iv_show_site_people.setVisibility(View.GONE);
        iv_nav_light_pic.setImageResource(R.mipmap.naving_light);
        tv_ready_start_bus.setTextAppearance(this, R.style.sbt_15_ffffff_bold_18_ff4545);
    }

    //--------EventBus---收到路线站点的数据
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 1000)
    public void onMessageEvent(PoiItemListMessageEvent poiItemListEvent) {
        // A null event is ignored. The event's list is appended to the site adapter as it is,
        // after any items already there.
        if (poiItemListEvent != null) {
            List<OptPoiItem> optPoiItemList = poiItemListEvent.getOptPoiItemList();
            rotaSiteAddressAdapter.addItems(optPoiItemList);
        }
    }


    /**
     * Callback shape for passing a NaviActionData to a listener.
     */
    public interface ToNaviFragmentDataListener {
        void toData(NaviActionData naviActionData);
    }
}
