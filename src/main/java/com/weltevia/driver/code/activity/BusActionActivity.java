/*
 * Runs one driver trip screen, for either a scheduled line or a chartered trip, with a navigation
 * map and a bottom panel that follows the trip status. onCreate reads the intent extras, binds
 * every panel and hides it, then fetches the trip from the server. pageSwitchShowView maps the
 * returned status to one show* method, which sets which panels are visible and rewires the single
 * action button tv_bus_state_click. Each button press calls one endpoint (start, stop, confirm, or
 * submit mileage and photo) and on success moves to the next show* state, or opens
 * BusRotaOrderActivity and finishes. During a scheduled trip every location fix goes to
 * saveCarGPSToAllSiteDistance, which keeps the closest distance the car has reached to each site,
 * both in memory and in LitePal. State shared between methods includes scheduledNewBusInfo, the
 * photo URL held in iv_picture's tag, and uploadImgDate; the last two decide whether the chartered
 * submit button works.
 */
package com.weltevia.driver.code.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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

import com.amap.api.location.DPoint;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.AmapPageType;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.NextTurnTipView;
import com.amap.api.navi.view.ZoomInIntersectionView;
import com.amap.api.services.core.LatLonPoint;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.BaseNavMapActivity;
import com.weltevia.driver.amap.navi.utils.DistanceTimeUtils;
import com.weltevia.driver.amap.navi.utils.map.NaviOptionsUtils;
import com.weltevia.driver.code.adapter.RotaSiteAddressAdapter;
import com.weltevia.driver.code.adapter.Ticket2Adapter;
import com.weltevia.driver.code.base.HttpApplication;
import com.weltevia.driver.code.bean.CharteredNewBusBean;
import com.weltevia.driver.code.bean.CharteredNewBusInfo;
import com.weltevia.driver.code.bean.ImageUploadBean;
import com.weltevia.driver.code.bean.OptPoiItem;
import com.weltevia.driver.code.bean.ScheduledNewBusBean;
import com.weltevia.driver.code.bean.ScheduledNewBusInfo;
import com.weltevia.driver.code.bean.SitePeopleInfo;
import com.weltevia.driver.httputils.response.LineMemBerBean;
import com.weltevia.driver.code.bean.db.CarSiteRange;
import com.weltevia.driver.code.net.DialogCallback;
import com.weltevia.driver.code.net.ResponseDataModel;
import com.weltevia.driver.code.net.SBDialogCallback;
import com.weltevia.driver.code.ui.oldfunction.TicketWebActivity;
import com.weltevia.driver.code.utils.ImageUtil;
import com.weltevia.driver.code.utils.TimeUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

/**
 * Relies on inherited members that are not declared here (activity, aMapNavi, CanNavi, startNavi,
 * setNaviPaths, getCamera, lockPointView, showDisPlayViewOrRecoverLockMode). It overrides the base
 * hooks for layout, map view, location, guidance info and junction images.
 */
public class BusActionActivity extends BaseNavMapActivity {

    //设置页面状态变量.
    String status;
    /**
     * Selects the branch in emptyPageGetData and pageSwitchShowView. Only the exact strings
     * "scheduled" and "chartered" load anything; any other value leaves the page with every panel
     * hidden.
     */
    String rotaState;//计划班线(scheduled)||包车班线(chartered)
    String pageState;
    /**
     * Sent as tog_line_id in every scheduled-line request, and forwarded to BusRotaOrderActivity
     * and the ticket-check page.
     */
    String togLineId;//班线id.
    String LineCode;//班线编号.
    /**
     * Key for the stop and chartered-submit requests, and stored in every CarSiteRange row so that
     * cached distances can be reloaded per trip.
     */
    String tripId;//行程id.
    /**
     * Sent as sch_id with the chartered start and end submissions. It is also the value
     * emptyPageGetData passes to netCharteredData.
     */
    String schid;//包车id.
    String startSiteAddress;//起点地址.
    String endSiteAddress;//终点地址.

    //顶部页面控件.
    RelativeLayout rl_top_address_body;
    ImageView iv_top_back_click;
    RecyclerView rv_top_addresses_list;
    LinearLayoutManager linearLayoutManager;
    RotaSiteAddressAdapter rotaSiteAddressAdapter;
    ImageView iv_top_add_address_click;
    TextView tv_top_add_address_ok_click;

    /**
     * 底部模块页面控件.
     */
    RelativeLayout rl_line_msg_body;
    TextView tv_over_line_date;
    TextView tv_over_line_time;
    TextView tv_over_line_distance;
    /**
     * The one action button shared by all states. Each show* method replaces its text, background,
     * clickability and click listener, so the last state shown decides what a tap does.
     */
    TextView tv_bus_state_click;
    RelativeLayout rl_rota_add_body;
    /**
     * Mileage typed by the driver. After every edit the text watcher calls
     * buttonCanClickedAddData, and the text is sent unchanged as mileage.
     */
    EditText et_add_distance_txt;
    /**
     * Its tag holds the URL returned by UploadPic, or "" while no photo is taken. The tag is sent
     * as start_img or end_img, and the view's visibility is one of the submit conditions.
     */
    ImageView iv_picture;
    ImageView iv_open_camera_click;
    ImageView iv_del_picture_click;
    ImageView iv_round_bottom_body;

    ImageView iv_show_site_people;//显示站点人员方法.
    ImageView iv_show_bus;//锁定车辆位置.
    ImageView displayAllview;//锁定模式下点击全览.

    //未发车底部模块.
    RelativeLayout rl_bottom_chartered_order_body;//包车待确认状态规划页面.
    TextView tv_on_site_txt;//上车地点.
    TextView tv_off_site_txt;//下车地点.
    TextView tv_start_time_txt;//起始时间.
    TextView tv_bus_id_txt;//车牌号.
    TextView tv_start_bus_time_txt;//发车日期.
    TextView tv_sit_bus_num_txt;//乘车人数.
    TextView tv_bus_num_txt;//车辆数.
    TextView tv_bus_type_txt;//行程类型.
    TextView tv_connect_people_txt;//联系人.
    TextView tv_phone_num_txt;//联系电话.
    TextView tv_remarks_txt;//备注.
    TextView tv_line_back_click;//返回.
    TextView tv_line_ok_click;//确认班线.

    /**
     * 站点乘客View注册控件.
     */
    RelativeLayout rl_site_msg_body;
    TextView tv_site_in_click;
    View v_site_in;
    TextView tv_people_number;
    TextView tv_site_next_click;
    View v_site_next;
    TextView tv_all_site_ticket;
    TextView tv_all_site_people_state;
    RecyclerView rv_people_state_list;
    TextView tv_ticket_check_click;

    /**
     * Null until netScheduledData succeeds. onAMapNaviLocationChange skips while it is null, and
     * netScheduledToStop reads its site list.
     */
    ScheduledNewBusInfo scheduledNewBusInfo;

    View rl_site_msg_bg;
    View rl_top_address_bg;


    //导航界面地图控件.
    RelativeLayout ll_road_guide_body;//路线规划.
    NextTurnTipView ntt_left;
    TextView tv_next_road_distance;
    TextView tv_next_road_name;
    NextTurnTipView ntt_right;
    ZoomInIntersectionView ziiv_road_amplifier;

    /**
     * Shows the per-site passenger list filled by netScheduledSitesTickets.
     */
    private Ticket2Adapter ticket2Adapter;//到站签票.

    /**
     * Time in milliseconds of the last successful photo upload. It stays 0 until a photo is
     * uploaded, so buttonCanClickedAddData treats any earlier edit as a photo older than one
     * minute.
     */
    long uploadImgDate = 0;
    /**
     * Request code passed with the permission request made from the chartered ready button.
     */
    private final static int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Storage read/write and camera permissions, requested together when write access is not yet
     * granted.
     */
    private static String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Makes status bar icons dark on a transparent bar. It runs before super.onCreate, while
        // the window is available and before the base class sets the content view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        super.onCreate(savedInstanceState);
        // Order matters here. The extras must be read before emptyPageGetData uses rotaState and
        // the ids, and every view must be found before showFirstView hides them and before any
        // network callback touches them.
        getPreviousPageData();
        initAddressView();
        initNaviMapMsgView();
        initRotaSitesData();
        initCharteredAddDataView();
        initCharteredOrderWaitConfirmView();
        initScheduledThisAndNextSiteDataView();
        showFirstView();
        // The fetch runs last; its async callback calls pageSwitchShowView, which needs every view
        // field already bound.
        emptyPageGetData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public int setContentViews() {
        return R.layout.activity_bus_action_ok;
    }

    @Override
    protected AppCompatActivity setActivity() {
        return this;
    }

    @Override
    protected AMapNaviView findNavMapViews() {
        // Map view the base class drives for navigation; its callbacks arrive in the overridden
        // hooks below.
        return findViewById(R.id.amnv_navi_map);
    }

    @Override
    protected void onAMapNaviLocationChange(final AMapNaviLocation naviLocation) {
        NaviLatLng latLng = naviLocation.getCoord();
        if (scheduledNewBusInfo != null) {
            if (scheduledNewBusInfo.getSite_list() != null) {
                final LatLng carLatLng = new LatLng(latLng.getLatitude(), latLng.getLongitude());
                saveCarGPSToAllSiteDistance(scheduledNewBusInfo.getSite_list(), carLatLng);
            }
        }
    }

    @Override
    protected void onNaviInfoChange(NaviInfo naviInfo) {
        // Live guidance: the remaining distance of the current step feeds the next-turn label, and
        // the whole-path remaining distance and time feed the bottom panel.
        if (naviInfo != null) {
            String distance = DistanceTimeUtils.caluaDistance(naviInfo.getCurStepRetainDistance());
            String nextRoadName = naviInfo.getNextRoadName();
            String alldistance = DistanceTimeUtils.caluaDistance(naviInfo.getPathRetainDistance());
            String allTitme = DistanceTimeUtils.secToTime(naviInfo.getPathRetainTime());
            // The arrival time is now plus the remaining seconds turned into milliseconds. With
            // 1800 s remaining the ETA is the current time plus 1,800,000 ms, formatted by
            // DistanceTimeUtils, with "到达" appended.
            String time = DistanceTimeUtils.millis2String(System.currentTimeMillis() + naviInfo.getPathRetainTime() * 1000) + "到达";
            int redCount = naviInfo.getRouteRemainLightCount();


            tv_over_line_date.setText("预计" + time);
            tv_over_line_time.setText(allTitme);
            tv_over_line_distance.setText(alldistance);
            // The SDK's turn icon goes to the left tip view only; ntt_right receives no icon here.
            ntt_left.setIconBitmap(naviInfo.getIconBitmap());
            tv_next_road_distance.setText(distance);
            tv_next_road_name.setText(nextRoadName);

        } else {
            // Without live info, the totals of the planned path are shown instead. If no path has
            // been computed yet, nothing changes.
            AMapNaviPath path = aMapNavi.getNaviPath();
            if (path != null) {
                int time = path.getAllTime();
                int dis = path.getAllLength();
                // Integer division drops seconds: 125 s becomes 2分钟 and 59 s becomes 0分钟.
                int min = time / 60;
                String distance = "";
                float f1 = dis / 1000f;
                // Three ranges of path length. 12345 m gives 12.345, shown as "12.3公里". 2500 m
                // gives "2.50公里". 800 m gives "800米". At exactly 10000 m the value is not above
                // 10, so it shows "10.00公里"; exactly 1000 m shows "1000米".
                if (f1 > 10) {
                    DecimalFormat df = new DecimalFormat("#.0");
                    distance = df.format(f1) + "公里";
                } else if (f1 > 1) {
                    DecimalFormat df = new DecimalFormat("#.00");
                    distance = df.format(f1) + "公里";
                } else {
                    distance = dis + "米";
                }

                tv_over_line_time.setText(min + "分钟");
                tv_over_line_distance.setText(distance);
            }
        }
    }

    @Override
    protected void showAMapCross(Bitmap bitmap) {
        ziiv_road_amplifier.setImageBitmap(bitmap);
        ziiv_road_amplifier.setVisibility(View.VISIBLE);
    }

    @Override
    protected void hideAMapCross() {
        // Uses GONE, so the close-up frees its layout space until the next junction.
        ziiv_road_amplifier.setVisibility(View.GONE);
    }


    /**
     * 获取上个页面的数据
     */
    private void getPreviousPageData() {
        Intent recyIntent = getIntent();
        status = recyIntent.getStringExtra("status");
        rotaState = recyIntent.getStringExtra("RotaState");
        pageState = recyIntent.getStringExtra("PageState");
        togLineId = recyIntent.getStringExtra("TogLineId");
        LineCode = recyIntent.getStringExtra("LineCode");
        tripId = recyIntent.getStringExtra("TripId");
        schid = recyIntent.getStringExtra("SchId");
        startSiteAddress = recyIntent.getStringExtra("StartSiteAddress");
        endSiteAddress = recyIntent.getStringExtra("EndSiteAddress");
        iv_show_bus = findViewById(R.id.iv_show_bus);
        displayAllview = findViewById(R.id.displayAllview);
        // Both handlers delegate to inherited map-camera methods.
        iv_show_bus.setOnClickListener(v -> {
            lockPointView();
        });
        displayAllview.setOnClickListener(v -> {
            showDisPlayViewOrRecoverLockMode();
        });
    }

    /**
     * 初始化顶部地址模块
     */
    private void initAddressView() {
        rl_top_address_bg = findViewById(R.id.rl_top_address_bg);
        rl_top_address_body = findViewById(R.id.rl_top_address_body);
        iv_top_back_click = findViewById(R.id.iv_top_back_click);
        rv_top_addresses_list = findViewById(R.id.rv_top_addresses_list);
        iv_top_add_address_click = findViewById(R.id.iv_top_add_address_click);
        tv_top_add_address_ok_click = findViewById(R.id.tv_top_add_address_ok_click);

        linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//纵向
        rv_top_addresses_list.setLayoutManager(linearLayoutManager);
        // The chartered route setup reads this adapter's items back to build waypoints, so
        // whatever it holds affects the route.
        rotaSiteAddressAdapter = new RotaSiteAddressAdapter(activity);
        rv_top_addresses_list.setAdapter(rotaSiteAddressAdapter);
    }

    /**
     * 初始化调取导航包后的页面数据控件
     */
    private void initNaviMapMsgView() {
        ll_road_guide_body = findViewById(R.id.ll_road_guide_body);
        ntt_left = findViewById(R.id.ntt_left);
        tv_next_road_distance = findViewById(R.id.tv_next_road_distance);
        tv_next_road_name = findViewById(R.id.tv_next_road_name);
        ntt_right = findViewById(R.id.ntt_right);
        ziiv_road_amplifier = findViewById(R.id.ziiv_road_amplifier);

        // Both tip views use the same custom icon set from NaviOptionsUtils.
        ntt_left.setCustomIconTypes(getResources(), NaviOptionsUtils.getCustomIconTypes());
        ntt_right.setCustomIconTypes(getResources(), NaviOptionsUtils.getCustomIconTypes());
    }

    /**
     * 初始化计划班线站点数据控件
     */
    private void initRotaSitesData() {
        rl_line_msg_body = findViewById(R.id.rl_line_msg_body);
        tv_over_line_date = findViewById(R.id.tv_over_line_date);
        tv_over_line_time = findViewById(R.id.tv_over_line_time);
        tv_over_line_distance = findViewById(R.id.tv_over_line_distance);
        tv_bus_state_click = findViewById(R.id.tv_bus_state_click);
    }

    /**
     * 初始化包车新增数据控件
     */
    private void initCharteredAddDataView() {
        rl_rota_add_body = findViewById(R.id.rl_rota_add_body);
        et_add_distance_txt = findViewById(R.id.et_add_distance_txt);
        iv_picture = findViewById(R.id.iv_picture);
        iv_open_camera_click = findViewById(R.id.iv_open_camera_click);
        iv_del_picture_click = findViewById(R.id.iv_del_picture_click);

    }

    /**
     * 初始化包车等待确认班线控件
     */
    private void initCharteredOrderWaitConfirmView() {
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

    /**
     * 初始化展示当前班线到达和下一站的乘客数据
     */
    private void initScheduledThisAndNextSiteDataView() {
        iv_show_site_people = findViewById(R.id.iv_show_site_people);
        rl_site_msg_bg = findViewById(R.id.rl_site_msg_bg);
        rl_site_msg_body = findViewById(R.id.rl_site_msg_body);
        tv_site_in_click = findViewById(R.id.tv_site_in_click);
        v_site_in = findViewById(R.id.v_site_in);
        tv_people_number = findViewById(R.id.tv_people_number);
        tv_site_next_click = findViewById(R.id.tv_site_next_click);
        v_site_next = findViewById(R.id.v_site_next);
        tv_all_site_ticket = findViewById(R.id.tv_all_site_ticket);
        tv_all_site_people_state = findViewById(R.id.tv_all_site_people_state);
        rv_people_state_list = findViewById(R.id.rv_people_state_list);
        tv_ticket_check_click = findViewById(R.id.tv_ticket_check_click);
        // This local layout manager is separate from the linearLayoutManager field, which belongs
        // to the top address list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BusActionActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_people_state_list.setLayoutManager(linearLayoutManager);
        ticket2Adapter = new Ticket2Adapter(BusActionActivity.this);
        rv_people_state_list.setAdapter(ticket2Adapter);
    }

    /**
     * 初始化第一页的展示数据
     */
    private void showFirstView() {
        ll_road_guide_body.setVisibility(View.GONE);
        ziiv_road_amplifier.setVisibility(View.GONE);

        rl_top_address_bg.setVisibility(View.GONE);
        rl_top_address_body.setVisibility(View.VISIBLE);
        iv_top_add_address_click.setVisibility(View.GONE);
        tv_top_add_address_ok_click.setVisibility(View.GONE);

        iv_round_bottom_body.setVisibility(View.GONE);
        rl_bottom_chartered_order_body.setVisibility(View.GONE);
        rl_line_msg_body.setVisibility(View.GONE);
        rl_rota_add_body.setVisibility(View.GONE);
        rl_site_msg_bg.setVisibility(View.GONE);
        rl_site_msg_body.setVisibility(View.GONE);

        // The only exit wired before data loads.
        iv_top_back_click.setOnClickListener(v -> {
            finish();
        });

    }

    /**
     * 根据不同类型去请求不同数据源
     */
    private void emptyPageGetData() {
        if (TextUtils.equals(rotaState, "scheduled")) {
            netScheduledData(togLineId);
        } else if (TextUtils.equals(rotaState, "chartered")) {
            netCharteredData(schid);
        }

    }

    /**
     * 页面切换业务逻辑
     *
     * @param rotaState       Scheduled/Chartered
     * @param status          状态:
     *                        1.scheduled_0:准备中!scheduled_1:行驶中!scheduled_2:已完成!
     *                        <p>
     *                        2.chartered_0:待确认订单!chartered_1:准备中!chartered_2:第一部分完成!
     *                        chartered_3:已完成!chartered_4:已取消!
     * @param scheduledNewBusInfo
     * @param charteredNewBusInfo
     */
    private void pageSwitchShowView(String rotaState, String status, ScheduledNewBusInfo scheduledNewBusInfo, CharteredNewBusInfo charteredNewBusInfo) {
        if (TextUtils.equals(rotaState, "scheduled")) {
            // Scheduled: "1" means ready, "2" running, "3" finished. Example: "2" sets i = 1,
            // which plans the route and then shows the running panel.
            int i = -1;
            switch (status) {
                case "1":
                    i = 0;
                    break;
                case "2":
                    i = 1;
                    break;
                case "3":
                    i = 2;
                    break;
            }
            // Every branch plans the route first, so the map and address list are set even when
            // the page leaves right away.
            switch (i) {
                case 0:
                    setScheduledReadyStateData(scheduledNewBusInfo);
                    showScheduledViewAndEventReady();
                    break;
                case 1:
                    setScheduledReadyStateData(scheduledNewBusInfo);
                    showScheduledViewAndEventRunning();
                    break;
                // A finished line does not stay here: the order page opens with the line and trip
                // ids, and this activity closes.
                case 2:
                    setScheduledReadyStateData(scheduledNewBusInfo);
                    Intent intent = new Intent(activity, BusRotaOrderActivity.class);
                    intent.putExtra("RotaState", "scheduled")
                            .putExtra("TogLineId", togLineId)
                            .putExtra("TripId", tripId);
                    startActivity(intent);
                    finish();
                    break;
                default:
                    // Also reached for any status outside "1"–"3".
                    Toast.makeText(activity, "数据异常,请联系管理员[Code:1010]", Toast.LENGTH_SHORT).show();
                    break;
            }
        } else if (TextUtils.equals(this.rotaState, "chartered")) {
            // Chartered: "1" awaits confirmation, "2" is ready, "3" is running, and "4" and "5"
            // both lead to the order page.
            int i = -1;
            switch (status) {
                case "1":
                    i = 0;
                    break;
                case "2":
                    i = 1;
                    break;
                case "3":
                    i = 2;
                    break;
                case "4":
                    i = 3;
                    break;
                case "5":
                    i = 4;
                    break;
            }
            switch (i) {
                case 0:
                    setCharteredReadyStateData(charteredNewBusInfo);
                    showCharteredViewAndEventWaitConfirm();
                    break;
                case 1:
                    setCharteredReadyStateData(charteredNewBusInfo);
                    showCharteredViewAndEventReady();
                    break;
                case 2:
                    setCharteredReadyStateData(charteredNewBusInfo);
                    showCharteredViewAndEventRunning();
                    break;
                // Both codes share one branch, which opens the order page with the line and trip
                // ids and closes this screen.
                case 3:
                case 4:
                    setCharteredReadyStateData(charteredNewBusInfo);
                    Intent intent = new Intent(activity, BusRotaOrderActivity.class);
                    intent.putExtra("RotaState", "chartered")
                            .putExtra("TogLineId", togLineId)
                            .putExtra("TripId", tripId);
                    startActivity(intent);
                    finish();
                    break;
                default:
                    Toast.makeText(activity, "数据异常,请联系管理员[Code:1010]", Toast.LENGTH_SHORT).show();
                    break;
            }

        } else {
            // Reached when rotaState is neither "scheduled" nor "chartered".
            Toast.makeText(activity, "数据异常,请联系管理员[Code:1010]", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * 计划班线：准备中状态显示.
     */
    public void showScheduledViewAndEventReady() {
        ll_road_guide_body.setVisibility(View.GONE);
        ziiv_road_amplifier.setVisibility(View.GONE);
        rl_top_address_bg.setVisibility(View.GONE);
        rl_top_address_body.setVisibility(View.VISIBLE);
        iv_top_add_address_click.setVisibility(View.GONE);
        tv_top_add_address_ok_click.setVisibility(View.GONE);

        iv_round_bottom_body.setVisibility(View.VISIBLE);
        rl_bottom_chartered_order_body.setVisibility(View.GONE);
        rl_line_msg_body.setVisibility(View.VISIBLE);
        rl_rota_add_body.setVisibility(View.GONE);
        rl_site_msg_bg.setVisibility(View.GONE);
        rl_site_msg_body.setVisibility(View.GONE);

        tv_bus_state_click.setText("准备发车");
        tv_bus_state_click.setBackground(ActivityCompat.getDrawable(activity, R.drawable.shape_round_18_bg_5ccb9a));
        tv_bus_state_click.setTextColor(ActivityCompat.getColor(activity, R.color.txt_FFFFFF));
        // The listener replaces any earlier one, so the button does only what this state needs.
        tv_bus_state_click.setOnClickListener(v -> {
            netScheduledToRun(togLineId); //计划班线开启路线.
        });
    }

    /**
     * 计划班线：运行中状态显示.
     */
    public void showScheduledViewAndEventRunning() {
        iv_show_bus.setVisibility(View.VISIBLE);
        displayAllview.setVisibility(View.VISIBLE);
        ll_road_guide_body.setVisibility(View.VISIBLE);
        ziiv_road_amplifier.setVisibility(View.GONE);

        rl_top_address_bg.setVisibility(View.GONE);
        rl_top_address_body.setVisibility(View.VISIBLE);
        iv_top_add_address_click.setVisibility(View.GONE);
        tv_top_add_address_ok_click.setVisibility(View.GONE);

        iv_round_bottom_body.setVisibility(View.VISIBLE);
        rl_bottom_chartered_order_body.setVisibility(View.GONE);
        rl_line_msg_body.setVisibility(View.VISIBLE);
        rl_rota_add_body.setVisibility(View.GONE);
        iv_show_site_people.setVisibility(View.VISIBLE);
        rl_site_msg_bg.setVisibility(View.GONE);
        rl_site_msg_body.setVisibility(View.GONE);

        tv_bus_state_click.setText("收车");
        tv_bus_state_click.setBackground(ActivityCompat.getDrawable(activity, R.drawable.shape_round_18_bg_ff4545));
        tv_bus_state_click.setTextColor(ActivityCompat.getColor(activity, R.color.txt_FFFFFF));
        // Ending sends the site list with tripId. Only on success does the screen stop navigating
        // and leave.
        tv_bus_state_click.setOnClickListener(v -> {
            netScheduledToStop(tripId);//计划班线停车.
        });
    }

    /**
     * 计划班线车票信息显示.
     */
    public void showScheduledViewAndEventSitesTickets() {
        rl_site_msg_bg.setVisibility(View.VISIBLE);
        rl_site_msg_body.setVisibility(View.VISIBLE);
        // Tapping the dim background hides both overlay layers.
        rl_site_msg_bg.setOnClickListener(v -> {
            rl_site_msg_bg.setVisibility(View.GONE);
            rl_site_msg_body.setVisibility(View.GONE);
        });
        // Opens the ticket-check web page with type "1", the line code and the line id as extras.
        tv_ticket_check_click.setOnClickListener(v -> {
            Intent intent = new Intent(BusActionActivity.this, TicketWebActivity.class);
            intent.putExtra("type", "1");
            intent.putExtra("LineCode", LineCode);
            intent.putExtra("url", "http://h5.app.transit.example/page/check-ticket.html");
            intent.putExtra("title", "验票");
            intent.putExtra("togLineIds", togLineId);
            startActivity(intent);
        });
    }

    /**
     * 包车业务：待确认状态显示.
     */
    public void showCharteredViewAndEventWaitConfirm() {
        ll_road_guide_body.setVisibility(View.GONE);
        ziiv_road_amplifier.setVisibility(View.GONE);

        rl_top_address_bg.setVisibility(View.GONE);
        rl_top_address_body.setVisibility(View.VISIBLE);
        iv_top_add_address_click.setVisibility(View.GONE);
        tv_top_add_address_ok_click.setVisibility(View.GONE);

        iv_round_bottom_body.setVisibility(View.VISIBLE);
        rl_bottom_chartered_order_body.setVisibility(View.VISIBLE);//显示包车确认页面.
        rl_line_msg_body.setVisibility(View.GONE);
        rl_rota_add_body.setVisibility(View.GONE);
        rl_site_msg_bg.setVisibility(View.GONE);
        rl_site_msg_body.setVisibility(View.GONE);

        tv_line_back_click.setOnClickListener(v -> {
            finish();
        });
        // Confirmation goes to the server first; the ready panel appears only when that call
        // succeeds.
        tv_line_ok_click.setOnClickListener(v -> {
            netCharteredOrderConfirm(tripId);
        });


    }

    /**
     * 设置包车订单待确认时候的参数数据
     *
     * @param info
     */
    public void setCharteredWaitConfirmData(CharteredNewBusInfo info) {

        tv_on_site_txt.setText(info.getStart_place_detail());

        tv_off_site_txt.setText(info.getEnd_place_detail());

        tv_start_time_txt.setText(info.getStart_time());

        tv_bus_id_txt.setText(info.getCar_no());

        tv_start_bus_time_txt.setText(info.getStart_date());

        // Counts are shown with unit suffixes, for example 12 passengers becomes "12人" and 2 cars
        // becomes "2辆".
        tv_sit_bus_num_txt.setText(info.getPassenger_count() + "人");

        tv_bus_num_txt.setText(info.getCar_number() + "辆");

        tv_bus_type_txt.setText(info.getTrip_type());

        tv_connect_people_txt.setText(info.getContact_name());

        tv_phone_num_txt.setText(info.getContact_mobile());

        tv_remarks_txt.setText(info.getRemark());

    }

    /**
     * 包车业务：待发车状态显示
     */
    public void showCharteredViewAndEventReady() {
        ll_road_guide_body.setVisibility(View.GONE);
        ziiv_road_amplifier.setVisibility(View.GONE);

        rl_top_address_bg.setVisibility(View.GONE);
        rl_top_address_body.setVisibility(View.VISIBLE);
        iv_top_add_address_click.setVisibility(View.GONE);
        tv_top_add_address_ok_click.setVisibility(View.GONE);

        iv_round_bottom_body.setVisibility(View.VISIBLE);
        rl_bottom_chartered_order_body.setVisibility(View.GONE);
        rl_line_msg_body.setVisibility(View.VISIBLE);
        rl_rota_add_body.setVisibility(View.GONE);
        rl_site_msg_bg.setVisibility(View.GONE);
        rl_site_msg_body.setVisibility(View.GONE);

        tv_bus_state_click.setText("上传信息");
        tv_bus_state_click.setBackground(ActivityCompat.getDrawable(activity, R.drawable.shape_round_18_bg_5ccb9a));
        tv_bus_state_click.setTextColor(ActivityCompat.getColor(activity, R.color.txt_FFFFFF));
        tv_bus_state_click.setOnClickListener(v -> {
            // Asks for storage and camera permissions only when write access is missing. The form
            // opens straight away, without waiting for the result.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            }
            showCharteredViewAndEventBeforeAddData();
        });


    }

    /**
     * 包车业务：发车前上传数据显示
     */
    public void showCharteredViewAndEventBeforeAddData() {
        ll_road_guide_body.setVisibility(View.GONE);
        ziiv_road_amplifier.setVisibility(View.GONE);

        rl_top_address_bg.setVisibility(View.GONE);
        rl_top_address_body.setVisibility(View.VISIBLE);
        iv_top_add_address_click.setVisibility(View.GONE);
        tv_top_add_address_ok_click.setVisibility(View.GONE);

        iv_round_bottom_body.setVisibility(View.VISIBLE);
        rl_bottom_chartered_order_body.setVisibility(View.GONE);
        rl_line_msg_body.setVisibility(View.VISIBLE);
        rl_rota_add_body.setVisibility(View.VISIBLE);
        rl_site_msg_bg.setVisibility(View.GONE);
        rl_site_msg_body.setVisibility(View.GONE);

        tv_bus_state_click.setText("准备发车");
        tv_bus_state_click.setBackground(ActivityCompat.getDrawable(activity, R.drawable.shape_round_18_bg_eaeaea));
        // Long click is disabled together with click so the grey button cannot react in either
        // way.
        tv_bus_state_click.setClickable(false);
        tv_bus_state_click.setLongClickable(false);
        iv_open_camera_click.setVisibility(View.VISIBLE);
        iv_picture.setVisibility(View.GONE);
        // An empty tag means no uploaded photo; the submit reads this tag as start_img.
        iv_picture.setTag("");
        iv_del_picture_click.setVisibility(View.GONE);

        // Each edit of the mileage re-checks the button, and the check includes the one-minute
        // photo age limit.
        et_add_distance_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                buttonCanClickedAddData(et_add_distance_txt, iv_picture);
            }
        });

        // Submitting sends mileage, the photo URL, tripId and schid to the start endpoint.
        tv_bus_state_click.setOnClickListener(v -> {
            netCharteredAddDataToRun(tripId, schid);
        });
        // setOnClickListener makes a view clickable again, so clickability is switched off after
        // the listener is attached; otherwise the grey button would accept taps.
        tv_bus_state_click.setClickable(false);

        // The inherited camera helper returns a file path. An empty path shows "系统错误"; otherwise
        // the file is compressed and uploaded.
        iv_open_camera_click.setOnClickListener(v -> {
            getCamera((path) -> {
                if (TextUtils.isEmpty(path)) {
                    Toast.makeText(activity, "系统错误", Toast.LENGTH_SHORT).show();
                } else {
                    UploadPic(path);
                }

            });
        });

        // Removing the photo greys the button, shows the camera control again and clears the tag.
        iv_del_picture_click.setOnClickListener(v -> {
            tv_bus_state_click.setBackground(ActivityCompat.getDrawable(activity, R.drawable.shape_round_18_bg_eaeaea));
            iv_open_camera_click.setVisibility(View.VISIBLE);
            iv_picture.setVisibility(View.GONE);
            iv_picture.setTag("");
            iv_del_picture_click.setVisibility(View.GONE);
        });


    }

    /**
     * 包车业务：运行中状态显示.
     */
    public void showCharteredViewAndEventRunning() {
        ll_road_guide_body.setVisibility(View.GONE);
        ziiv_road_amplifier.setVisibility(View.GONE);

        rl_top_address_bg.setVisibility(View.GONE);
        rl_top_address_body.setVisibility(View.VISIBLE);
        iv_top_add_address_click.setVisibility(View.GONE);
        tv_top_add_address_ok_click.setVisibility(View.GONE);

        iv_round_bottom_body.setVisibility(View.VISIBLE);
        rl_bottom_chartered_order_body.setVisibility(View.GONE);
        rl_line_msg_body.setVisibility(View.VISIBLE);
        rl_rota_add_body.setVisibility(View.GONE);
        rl_site_msg_bg.setVisibility(View.GONE);
        rl_site_msg_body.setVisibility(View.GONE);

        //开启导航模式.
        startNavi(aMapNavi);

        tv_bus_state_click.setText("收车");
        tv_bus_state_click.setBackground(ActivityCompat.getDrawable(activity, R.drawable.shape_round_18_bg_ff4545));
        // Ending a chartered trip first needs end mileage and a new photo, gathered in the same
        // form as at departure.
        tv_bus_state_click.setOnClickListener(v -> {
            showCharteredViewAndEventAfterAddData();
        });


    }


    /**
     * 包车业务：发车中，车辆在导航里,收车需要上传数据显示.
     */
    public void showCharteredViewAndEventAfterAddData() {
        ll_road_guide_body.setVisibility(View.GONE);
        ziiv_road_amplifier.setVisibility(View.GONE);

        rl_top_address_bg.setVisibility(View.GONE);
        rl_top_address_body.setVisibility(View.VISIBLE);
        iv_top_add_address_click.setVisibility(View.GONE);
        tv_top_add_address_ok_click.setVisibility(View.GONE);

        iv_round_bottom_body.setVisibility(View.VISIBLE);
        rl_bottom_chartered_order_body.setVisibility(View.GONE);
        rl_line_msg_body.setVisibility(View.VISIBLE);
        rl_rota_add_body.setVisibility(View.VISIBLE);
        rl_site_msg_bg.setVisibility(View.GONE);
        rl_site_msg_body.setVisibility(View.GONE);

        tv_bus_state_click.setText("收车");
        tv_bus_state_click.setBackground(ActivityCompat.getDrawable(activity, R.drawable.shape_round_18_bg_eaeaea));
        tv_bus_state_click.setClickable(false);
        tv_bus_state_click.setLongClickable(false);
        iv_open_camera_click.setVisibility(View.VISIBLE);
        iv_picture.setVisibility(View.GONE);
        iv_picture.setTag("");
        iv_del_picture_click.setVisibility(View.GONE);

        et_add_distance_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                buttonCanClickedAddData(et_add_distance_txt, iv_picture);
            }
        });

        // Submits mileage, the photo URL as end_img, tripId and schid.
        tv_bus_state_click.setOnClickListener(v -> {
            netCharteredAddDataToStop(tripId, schid);
        });
        // Switched off again because attaching the listener above made the button clickable.
        tv_bus_state_click.setClickable(false);

        iv_open_camera_click.setOnClickListener(v -> {
            getCamera((path) -> {
                if (TextUtils.isEmpty(path)) {
                    Toast.makeText(activity, "系统错误", Toast.LENGTH_SHORT).show();
                } else {
                    UploadPic(path);
                }

            });
        });

        // Restores the camera control and greys the button; the next edit or upload then decides
        // the state through buttonCanClickedAddData.
        iv_del_picture_click.setOnClickListener(v -> {
            tv_bus_state_click.setBackground(ActivityCompat.getDrawable(activity, R.drawable.shape_round_18_bg_eaeaea));
            iv_open_camera_click.setVisibility(View.VISIBLE);
            iv_picture.setVisibility(View.GONE);
            iv_del_picture_click.setVisibility(View.GONE);
        });


    }

    /**
     * 动态改变按钮状态
     *
     * @param distanceTxt
     * @param iv_payPage
     */
    public void buttonCanClickedAddData(EditText distanceTxt, ImageView iv_payPage) {


        // uploadImgDate starts at 0, so every edit before the first upload takes this branch and
        // shows the retake toast.
        if (System.currentTimeMillis() - uploadImgDate > 60 * 1000) {
            Toast.makeText(activity, "照片超过一分钟，需要重新拍摄!", Toast.LENGTH_SHORT).show();
            tv_bus_state_click.setBackground(ActivityCompat.getDrawable(activity, R.drawable.shape_round_18_bg_eaeaea));
            tv_bus_state_click.setClickable(false);
            tv_bus_state_click.setLongClickable(false);
        } else {
            // The photo view is visible only after UploadPic succeeds, so a visible view stands
            // for an uploaded URL in the tag.
            if (!TextUtils.isEmpty(distanceTxt.getText()) && iv_payPage.getVisibility() == View.VISIBLE) {
                tv_bus_state_click.setBackground(ActivityCompat.getDrawable(activity, R.drawable.shape_round_18_bg_5ccb9a));
                tv_bus_state_click.setClickable(true);
                tv_bus_state_click.setLongClickable(true);
            } else {

                tv_bus_state_click.setBackground(ActivityCompat.getDrawable(activity, R.drawable.shape_round_18_bg_eaeaea));
                tv_bus_state_click.setClickable(false);
                tv_bus_state_click.setLongClickable(false);
            }
        }
    }

    /**
     * 初始化计划班线加载地图
     *
     * @param scheduledNewBusInfo
     */
    public void setScheduledReadyStateData(ScheduledNewBusInfo scheduledNewBusInfo) {
        // Inherited flag, set before the route is planned.
        CanNavi = true;
        //获取起点信息.
        ScheduledNewBusInfo.StartSiteInfoBean startInfo = scheduledNewBusInfo.getStart_site_info();
        String startAddress = startInfo.getName();
        double startLat = Double.parseDouble(startInfo.getLat());
        double startLng = Double.parseDouble(startInfo.getLng());
        //获取终点信息.
        ScheduledNewBusInfo.EndSiteInfoBean endInfo = scheduledNewBusInfo.getEnd_site_info();
        String endAddress = endInfo.getName();
        double endLat = Double.parseDouble(endInfo.getLat());

        double endLng = Double.parseDouble(endInfo.getLng());

        // The fixed ids "-1" and "-2" mark these as the start and end entries in the address
        // adapter.
        OptPoiItem itemStart = new OptPoiItem("-1", new LatLonPoint(startLat, startLng), startAddress, "无地址起点");
        OptPoiItem itemEnd = new OptPoiItem("-2", new LatLonPoint(endLat, endLng), endAddress, "无地址终点");
        List<OptPoiItem> poiItems = new ArrayList<>();
        poiItems.add(itemStart);
        poiItems.add(itemEnd);
        rotaSiteAddressAdapter.addItems(poiItems);

        //开始路线规划
        Poi start = new Poi("", new LatLng(startLat, startLng), "");
        Poi end = new Poi("", new LatLng(endLat, endLng), "");
        // Opens the navigation SDK's route page for the start and end in driving mode, without
        // waypoints.
        AmapNaviPage.getInstance().showRouteActivity(getApplicationContext(),
                new AmapNaviParams(start, null, end, AmapNaviType.DRIVER, AmapPageType.ROUTE),
                null);


        //设置线路
        List<NaviLatLng> sNList = new ArrayList<>();
        // The site list is expected to start at the start site and end at the end site, and must
        // hold at least two entries or the removals below throw.
        List<ScheduledNewBusInfo.SiteListBean> siteList = scheduledNewBusInfo.getSite_list();
        for (ScheduledNewBusInfo.SiteListBean siteListBean : siteList) {
            double lat = Double.parseDouble(siteListBean.getLat());
            double lng = Double.parseDouble(siteListBean.getLng());
            DPoint startPoint = new DPoint(lat, lng);
            NaviLatLng sN1 = new NaviLatLng(startPoint.getLatitude(), startPoint.getLongitude());
            sNList.add(sN1);
        }
        // Only the middle sites are kept as waypoints. Sites A, B, C, D give waypoints B and C; a
        // two-site list gives none.
        sNList.remove(sNList.size() - 1);//移除最后一个终点.
        sNList.remove(0);//移除第一个起点.
        DPoint startPoint = new DPoint(startLat, startLng);
        NaviLatLng sN1 = new NaviLatLng(startPoint.getLatitude(), startPoint.getLongitude());

        DPoint endPoint = new DPoint(endLat, endLng);
        NaviLatLng eN1 = new NaviLatLng(endPoint.getLatitude(), endPoint.getLongitude());
        // Start and end are rebuilt from the start and end site info, not from the list, so the
        // first and last list entries are not used.
        setNaviPaths(sN1, eN1, sNList);//画线路
    }

    /**
     * 初始化包车业务规划路线
     *
     * @param info
     */
    public void setCharteredReadyStateData(CharteredNewBusInfo info) {
        //给界面上控件赋值: 待确认状态备份.
        setCharteredWaitConfirmData(info);

        //获取起点信息
        String startAddress = info.getStart_place_detail();
        // Scaled coordinates: "31230000" becomes 31.23 and "121473701" becomes 121.473701.
        double startLat = Double.parseDouble(info.getStart_lat()) / 1000000d;
        double startLng = Double.parseDouble(info.getStart_lng()) / 1000000d;
        //获取终点信息
        String endAddress = info.getEnd_place_detail();
        double endLat = Double.parseDouble(info.getEnd_lat()) / 1000000d;
        double endLng = Double.parseDouble(info.getEnd_lng()) / 1000000d;

        OptPoiItem itemStart = new OptPoiItem("-1", new LatLonPoint(startLat, startLng), startAddress, "无地址起点");
        OptPoiItem itemEnd = new OptPoiItem("-2", new LatLonPoint(endLat, endLng), endAddress, "无地址终点");
        List<OptPoiItem> poiItems = new ArrayList<>();
        poiItems.add(itemStart);
        poiItems.add(itemEnd);
        rotaSiteAddressAdapter.addItems(poiItems);

        //开始路线规划
        Poi start = new Poi("", new LatLng(startLat, startLng), "");
        Poi end = new Poi("", new LatLng(endLat, endLng), "");
        AmapNaviPage.getInstance().showRouteActivity(getApplicationContext(),
                new AmapNaviParams(start, null, end, AmapNaviType.DRIVER, AmapPageType.ROUTE),
                null);
        //设置线路


        List<OptPoiItem> items = rotaSiteAddressAdapter.getItems();//获取当前数据源.
        // Waypoints come from whatever the address adapter holds now. When it holds only the two
        // entries just added, the list is empty after the removals.
        List<NaviLatLng> sNList = new ArrayList<>();
        for (OptPoiItem item : items) {
            DPoint startPoint = new DPoint(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude());
            NaviLatLng sN1 = new NaviLatLng(startPoint.getLatitude(), startPoint.getLongitude());
            sNList.add(sN1);
        }
        // The last item is removed first so that index 0 still points at the first item; the list
        // must have at least two items.
        sNList.remove(sNList.size() - 1);//移除最后一个终点.
        sNList.remove(0);//移除第一个起点.

        DPoint startPoint = new DPoint(startLat, startLng);
        NaviLatLng sN1 = new NaviLatLng(startPoint.getLatitude(), startPoint.getLongitude());

        DPoint endPoint = new DPoint(endLat, endLng);
        NaviLatLng eN1 = new NaviLatLng(endPoint.getLatitude(), endPoint.getLongitude());

        setNaviPaths(sN1, eN1, sNList);//画线路
    }


    /**
     * 接口获取数据(计划班线)
     *
     * @param togLineId
     */
    public void netScheduledData(String togLineId) {

        String nowDate = TimeUtil.dateFormatToString(new Date(), "yyyy-MM-dd");
        HttpParams httpParams = ((HttpApplication) getApplication()).getHttpParams();
        // tag(this) ties the request to this activity so it can be cancelled by tag; the shared
        // HttpParams from HttpApplication are added before the call-specific ones.
        OkGo.<ResponseDataModel<ScheduledNewBusBean>>get("http://driver.api.transit.example/driver/get_current_line")// 请求方式和请求url
                .tag(this)// 请求的 tag, 主要用于取消对应的请求
                .params(httpParams)
                .params("start_date", nowDate)
                .params("end_date", nowDate)
                .params("tog_line_id", togLineId)
                .execute(new SBDialogCallback<ScheduledNewBusBean>(activity, ScheduledNewBusBean.class) {
                    @Override
                    public void onSuccess(Response<ResponseDataModel<ScheduledNewBusBean>> response) {
                        if (response == null || response.body() == null) {
                            Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
                        } else {
                            //操作功能处理
                            if (response.body().ret == 0) {
                                // Stores the line info before switching pages, because location
                                // tracking and the stop request read this field.
                                ScheduledNewBusBean welteViaNewBean = response.body().data;
                                scheduledNewBusInfo = welteViaNewBean.getLine_info();//获取line_info数据信息.
                                pageSwitchShowView("scheduled", scheduledNewBusInfo.getCar_status(), scheduledNewBusInfo, null);
                                iv_show_site_people.setVisibility(View.VISIBLE);//展示到站人员按钮
                                iv_show_bus.setVisibility(View.VISIBLE);
                                displayAllview.setVisibility(View.VISIBLE);
                                // Each tap reloads the passenger list from the server before
                                // showing the overlay.
                                iv_show_site_people.setOnClickListener(v -> {
                                    netScheduledSitesTickets(togLineId);
                                });
                            } else {
                                Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<ResponseDataModel<ScheduledNewBusBean>> response) {
                        // Any server message is shown first, then "网络异常" is always shown as well.
                        if (response == null || response.body() == null) {
                        } else {
                            Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                        }
                        Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });


    }

    /**
     * 接口-计划班线Scheduled从准线状态-->运行中.
     */
    public void netScheduledToRun(String togLineId) {
        String nowDate = TimeUtil.dateFormatToString(new Date(), "yyyy-MM-dd");
        HttpParams httpParams = ((HttpApplication) getApplication()).getHttpParams();
        OkGo.<ResponseDataModel>get("http://driver.api.transit.example/driver/start_line")// 请求方式和请求url
                .tag(this)// 请求的 tag, 主要用于取消对应的请求
                .params(httpParams)
                .params("start_date", nowDate)
                .params("end_date", nowDate)
                .params("tog_line_id", togLineId)
                .execute(new DialogCallback<ResponseDataModel>(activity) {
                    @Override
                    public void onSuccess(Response<ResponseDataModel> response) {

                        if (response == null || response.body() == null) {
                            Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
                        } else {
                            //操作功能处理
                            if (response.body().ret == 0) {
                                startNavi(aMapNavi);
                                showScheduledViewAndEventRunning();
                            } else {
                                Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<ResponseDataModel> response) {
                        if (response == null || response.body() == null) {
                        } else {
                            Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                        }
                        Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 接口-计划班线Scheduled从运行状态-->已完成.
     */
    public void netScheduledToStop(String tripId) {

        String nowDateRequest = TimeUtil.dateFormatToString(new Date(), "yyyy-MM-dd");

        List<ScheduledNewBusInfo.SiteListBean> jsonSiteList = scheduledNewBusInfo.getSite_list();
        Gson gson = new Gson();
        // Gson serialises the site beans as the server sent them; the CarSiteRange distances are
        // not included.
        String jsonString = gson.toJson(jsonSiteList);
        Log.d("HHH", "netScheduledToStop: " + jsonString);

        HttpParams httpParams = ((HttpApplication) getApplication()).getHttpParams();
        OkGo.<ResponseDataModel>get("http://driver.api.transit.example/driver/end_line")// 请求方式和请求url
                .tag(this)// 请求的 tag, 主要用于取消对应的请求
                .params(httpParams)
                .headers("header1", "headerValue1")//
                .params("param1", "paramValue1")//
                .params("start_date", nowDateRequest)
                .params("end_date", TimeUtil.dateFormatToString(new Date(), "yyyy-MM-dd HH:mm:ss"))
                .params("trip_id", tripId)
                .params("trip_gps_lst", jsonString)
                .execute(new DialogCallback<ResponseDataModel>(activity) {
                    @Override
                    public void onSuccess(Response<ResponseDataModel> response) {

                        if (response == null || response.body() == null) {
                            Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
                        } else {
                            //操作功能处理
                            if (response.body().ret == 0) {
                                // Navigation stops before the order page opens, so guidance does
                                // not go on after the screen closes.
                                aMapNavi.stopNavi();
                                Intent intent = new Intent(activity, BusRotaOrderActivity.class);
                                intent.putExtra("RotaState", "scheduled")
                                        .putExtra("TogLineId", togLineId)
                                        .putExtra("TripId", tripId);
                                startActivity(intent);
                                finish();
                            } else {
                                Toast.makeText(activity, response.body().ret + response.body().msg, Toast.LENGTH_SHORT).show();
                            }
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
     * 接口获取站点乘客数据(计划班线)
     *
     */
    public void netScheduledSitesTickets(String togLineId) {

        String nowDate = TimeUtil.dateFormatToString(new Date(), "yyyy-MM-dd");
        HttpParams httpParams = ((HttpApplication) getApplication()).getHttpParams();
        OkGo.<ResponseDataModel<SitePeopleInfo>>get("http://driver.api.transit.example/driver/get_line_members")// 请求方式和请求url
                .tag(this)// 请求的 tag, 主要用于取消对应的请求
                .params(httpParams)
                .headers("header1", "headerValue1")//
                .params("param1", "paramValue1")//
                .params("start_date", nowDate)
                .params("end_date", nowDate)
                .params("tog_line_id", togLineId)
                .execute(new SBDialogCallback<SitePeopleInfo>(activity, SitePeopleInfo.class) {
                    @Override
                    public void onSuccess(Response<ResponseDataModel<SitePeopleInfo>> response) {
                        if (response == null || response.body() == null) {
                            Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
                        } else {
                            //操作功能处理
                            if (response.body().ret == 0) {
                                SitePeopleInfo data = response.body().data;
                                int buy_number = data.getBuy_number();
                                String seat_number = data.getSeat_number();
                                // Example: seat_number "45" and buy_number 30 show "共座位45座
                                // 共30人购票".
                                tv_people_number.setText("共座位" + seat_number + "座 共" + buy_number + "人购票");

                                List<LineMemBerBean.DataBean.SitesBean> siteList = data.getSite_list();//获取站点列表.
                                // Only the site list goes to the adapter; the three maps are new
                                // and empty and the flag is "0".
                                ticket2Adapter.addItems(siteList, new HashMap<>(), new HashMap<>(), new HashMap<>(), "0");
                                showScheduledViewAndEventSitesTickets();
                            } else {
                                Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<ResponseDataModel<SitePeopleInfo>> response) {
                        if (response == null || response.body() == null) {
                        } else {
                            Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                        }
                        Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * 接口获取数据(包车班线)
     *
     */
    public void netCharteredData(String tripId) {

        String nowDate = TimeUtil.dateFormatToString(new Date(), "yyyy-MM-dd");
        HttpParams httpParams = ((HttpApplication) getApplication()).getHttpParams();
        OkGo.<ResponseDataModel<CharteredNewBusBean>>get("http://driver.api.transit.example/driver/get_cur_chartered_sch")// 请求方式和请求url
                .tag(this)// 请求的 tag, 主要用于取消对应的请求
                .params(httpParams)
                .params("trip_id", tripId)
                .execute(new SBDialogCallback<CharteredNewBusBean>(activity, CharteredNewBusBean.class) {
                    @Override
                    public void onSuccess(Response<ResponseDataModel<CharteredNewBusBean>> response) {
                        if (response == null || response.body() == null) {
                            Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
                        } else {
                            //操作功能处理
                            if (response.body().ret == 0) {
                                CharteredNewBusBean charteredNewBusBean = response.body().data;
                                CharteredNewBusInfo charteredNewBusInfo = charteredNewBusBean.getChartered_sch();//获取包车信息.
                                // The scheduled argument is null on this path, and the chartered
                                // branch never reads it.
                                pageSwitchShowView("chartered", charteredNewBusInfo.getTripStatus(), null, charteredNewBusInfo);
                            } else {
                                Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<ResponseDataModel<CharteredNewBusBean>> response) {
                        if (response == null || response.body() == null) {
                        } else {
                            Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                        }
                        Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });


    }

    /**
     * 包车接口确认
     *
     */
    public void netCharteredOrderConfirm(String tripId) {
        String nowDate = TimeUtil.dateFormatToString(new Date(), "yyyy-MM-dd");
        HttpParams httpParams = ((HttpApplication) getApplication()).getHttpParams();
        OkGo.<ResponseDataModel>get("http://driver.api.transit.example/driver/set_ok_status")// 请求方式和请求url
                .tag(this)// 请求的 tag, 主要用于取消对应的请求
                .params(httpParams)
                .params("trip_id", tripId)
                .execute(new DialogCallback<ResponseDataModel>(activity) {
                    @Override
                    public void onSuccess(Response<ResponseDataModel> response) {
                        if (response == null || response.body() == null) {
                            Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
                        } else {
                            //操作功能处理
                            if (response.body().ret == 0) {
                                // The page state changes only on the client; the trip is not
                                // fetched again.
                                showCharteredViewAndEventReady();
                            } else {
                                Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<ResponseDataModel> response) {
                        if (response == null || response.body() == null) {
                        } else {
                            Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                        }
                        Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Compresses the photo at picPath and uploads it as "logo". On success the returned URL is
     * displayed, stored in iv_picture's tag, timed by uploadImgDate, and the submit button is
     * re-checked.
     */
    public void UploadPic(String picPath) {
        // ImageUtil produces the file that is uploaded; the value 1900L is passed to it unchanged.
        File file = ImageUtil.compressImage(picPath, 1900L);


        HttpParams httpParams = ((HttpApplication) getApplication()).getHttpParams();
        OkGo.<ResponseDataModel<ImageUploadBean>>post("http://driver.api.transit.example/driver/upload_logo")
                .tag(this)// 请求的 tag, 主要用于取消对应的请求
                .params(httpParams)
                .params("logo", file)
                .execute(new DialogCallback<ResponseDataModel<ImageUploadBean>>(activity) {
                    @Override
                    public void onSuccess(Response<ResponseDataModel<ImageUploadBean>> response) {
                        if (response == null || response.body() == null) {
                            Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
                        } else {
                            //操作功能处理
                            if (response.body().ret == 0) {
                                ImageUploadBean imageUploadBean = response.body().data;
                                String logo = imageUploadBean.getLogo();

                                // An empty URL is treated as a server error, and the form stays in
                                // the no-photo layout.
                                if (!TextUtils.isEmpty(logo)) {

                                    iv_open_camera_click.setVisibility(View.GONE);
                                    iv_picture.setVisibility(View.VISIBLE);
                                    iv_del_picture_click.setVisibility(View.VISIBLE);

                                    // Both of Glide's caches are skipped, so the view always shows
                                    // the freshly uploaded image, not an earlier one at the same
                                    // URL.
                                    Glide.with(activity).load(logo).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv_picture);
                                    // Sets the start of the one-minute window that
                                    // buttonCanClickedAddData checks.
                                    uploadImgDate = System.currentTimeMillis();
                                    iv_picture.setTag(logo);

                                    // Re-checks at once, so the button turns green when mileage
                                    // was typed before the photo.
                                    buttonCanClickedAddData(et_add_distance_txt, iv_picture);

                                } else {
                                    Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<ResponseDataModel<ImageUploadBean>> response) {
                        if (response == null || response.body() == null) {
                        } else {
                            Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                        }
                        Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 包车数据开始上传数据
     *
     * @param tripId
     */
    public void netCharteredAddDataToRun(String tripId, String schid) {
        HttpParams httpParams = ((HttpApplication) getApplication()).getHttpParams();
        OkGo.<ResponseDataModel>get("http://driver.api.transit.example/driver/chartered_start_trip")// 请求方式和请求url
                .tag(this)// 请求的 tag, 主要用于取消对应的请求
                .params(httpParams)//
                .params("mileage", et_add_distance_txt.getText().toString())
                .params("trip_id", tripId)
                .params("start_img", iv_picture.getTag().toString())
                .params("sch_id", schid)
                .execute(new DialogCallback<ResponseDataModel>(activity) {
                    @Override
                    public void onSuccess(Response<ResponseDataModel> response) {
                        if (response == null || response.body() == null) {
                            Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
                        } else {
                            //操作功能处理
                            if (response.body().ret == 0) {
                                startNavi(aMapNavi);
                                showCharteredViewAndEventRunning();
                            } else {
                                Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<ResponseDataModel> response) {
                        if (response == null || response.body() == null) {
                        } else {
                            Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                        }
                        Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 收车提交确认数据
     *
     * @param tripId
     */
    public void netCharteredAddDataToStop(String tripId, String schid) {
        HttpParams httpParams = ((HttpApplication) getApplication()).getHttpParams();
        OkGo.<ResponseDataModel>get("http://driver.api.transit.example/driver/chartered_end_trip")// 请求方式和请求url
                .tag(this)// 请求的 tag, 主要用于取消对应的请求
                .params(httpParams)//
                .headers("header1", "headerValue1")//
                .params("param1", "paramValue1")//
                .params("mileage", et_add_distance_txt.getText().toString())
                .params("trip_id", tripId)
                .params("end_img", iv_picture.getTag().toString())
                .params("sch_id", schid)
                .execute(new DialogCallback<ResponseDataModel>(activity) {
                    @Override
                    public void onSuccess(Response<ResponseDataModel> response) {
                        if (response == null || response.body() == null) {
                            Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
                        } else {
                            //操作功能处理
                            if (response.body().ret == 0) {
                                Intent intent = new Intent(activity, BusRotaOrderActivity.class);
                                intent.putExtra("RotaState", "chartered")
                                        .putExtra("TogLineId", togLineId)
                                        .putExtra("TripId", tripId)
                                        .putExtra("sch_id", schid);
                                startActivity(intent);
                                finish();
                                Toast.makeText(activity, "收车成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<ResponseDataModel> response) {
                        if (response == null || response.body() == null) {
                        } else {
                            Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                        }
                        Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * False only while saveCarGPSToAllSiteDistance runs, and set back to true when it finishes.
     */
    boolean noToSave = true;//存储进行中时为false.

    /**
     * Cache keyed by site_id, holding one CarSiteRange per site of the current line; it mirrors
     * the LitePal rows so the database is read only when the cache is empty.
     */
    Map<String, CarSiteRange> carSiteRangeMap = new HashMap<>();

    /**
     * Both timestamps bracket the most recent run of saveCarGPSToAllSiteDistance, in milliseconds.
     */
    long startToSaveTime = 0;//开始存储时间.
    long endToSaveTime = 0;//存储结束时间.

    /**
     * Keeps, for each site, the smallest straight-line distance the car has reached, with the
     * position and time of that fix. The cache is reused only when it holds exactly the line's
     * site ids; otherwise all rows are rebuilt with distance -1 and filled from the next fix on.
     */
    public void saveCarGPSToAllSiteDistance(List<ScheduledNewBusInfo.SiteListBean> siteList, LatLng carLatLng) {
        startToSaveTime = System.currentTimeMillis();
        noToSave = false;

        //获取本地当前线路经过站点缓存.
        if (carSiteRangeMap.isEmpty()) {
            List<CarSiteRange> carSiteRanges = LitePal.where("tripId = ?", tripId)
                    .order("site_id desc , time desc ")
                    .find(CarSiteRange.class);//获取已经存储的Car和站点信息.
            if (carSiteRanges != null && carSiteRanges.size() > 0) {
                for (CarSiteRange carSiteRange : carSiteRanges) {
                    if (carSiteRange != null && !TextUtils.isEmpty(carSiteRange.getSite_id())) {
                        carSiteRangeMap.put(carSiteRange.getSite_id(), carSiteRange);
                    }
                }
            }
        }

        // A size mismatch forces a rebuild. Example: 5 cached rows against a 6-site line clears
        // the cache.
        if (carSiteRangeMap.size() != siteList.size()) {
            carSiteRangeMap.clear();
        }

        // Same count but a different set of site ids also forces a rebuild.
        for (ScheduledNewBusInfo.SiteListBean siteListBean : siteList) {
            if (!carSiteRangeMap.containsKey(siteListBean.getSite_id())) {//如果没有存储站点,需要重新清把站点存入本地库中.
                carSiteRangeMap.clear();
                break;
            }
        }

        String nowTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
        if (carSiteRangeMap != null && carSiteRangeMap.size() > 0) {
            for (ScheduledNewBusInfo.SiteListBean siteListBean : siteList) {
                String key = siteListBean.getSite_id();
                CarSiteRange carSiteRange = carSiteRangeMap.get(key);
                float distance = AMapUtils.calculateLineDistance(new LatLng(
                                Double.parseDouble(siteListBean.getLat()), Double.parseDouble(siteListBean.getLng())),
                        carLatLng);
                // Distance -1 marks a site not yet measured, so the first fix always writes. After
                // that a fix writes only when it is closer: 350 m stored and 120 m measured
                // updates to 120; a later 200 m keeps 120.
                if (carSiteRange.getDistance() < 0 || Math.abs(carSiteRange.getDistance()) > Math.abs(distance)) {
                    carSiteRange.setLat(String.valueOf(carLatLng.latitude));
                    carSiteRange.setLng(String.valueOf(carLatLng.longitude));
                    carSiteRange.setDistance(distance);
                    carSiteRange.setStart_time(nowTime);
                    // put returns the earlier value for the key, which is the same object taken
                    // from the map above. updateAll then writes the changed fields to every row
                    // with that site_id.
                    carSiteRangeMap.put(key, carSiteRange).updateAll("site_id = ?", key);

                }
                Log.d("HHH", key + ":" + carSiteRange.getDistance());
            }
        } else {

            // Rebuild path. This call only creates the rows; distances are measured from the next
            // location fix.
            carSiteRangeMap = new HashMap<>();
            // Deletes every CarSiteRange row, including rows of other trips, before saving one row
            // per site of this line.
            LitePal.deleteAll(CarSiteRange.class);
            for (ScheduledNewBusInfo.SiteListBean siteListBean : siteList) {
                CarSiteRange carSiteRange = new CarSiteRange();
                carSiteRange.setSite_id(siteListBean.getSite_id());
                carSiteRange.setLat(String.valueOf(carLatLng.latitude));
                carSiteRange.setLng(String.valueOf(carLatLng.longitude));
                // -1 means no distance measured yet, so the first measurement always replaces it.
                carSiteRange.setDistance(-1);
                carSiteRange.setStart_time(nowTime);
                carSiteRange.setTripId(tripId);
                carSiteRange.setTime(nowTime);
                carSiteRangeMap.put(siteListBean.getSite_id(), carSiteRange);
                carSiteRange.save();
            }
        }
        endToSaveTime = System.currentTimeMillis();

        noToSave = true;
    }

    /**
     * Base-class hook with no action here; navigation is started directly through startNavi.
     */
    @Override
    protected void canStartNavi(AMapNavi navi) {
    }

    /**
     * Base-class hook for route switching with no action here.
     */
    @Override
    protected void swichRoad(int i, boolean z) {
    }

}
