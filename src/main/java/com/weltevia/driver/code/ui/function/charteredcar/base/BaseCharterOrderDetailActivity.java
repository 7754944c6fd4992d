/*
 * Shows the detail screen of a chartered-car trip: a map with the planned driving route, a
 * draggable bottom sheet of order information, a clock that keeps refreshing, and a set of popups
 * that the back key closes one at a time. onCreate binds the views, creates the map centred on a
 * default point, wires the sheet callback and starts a handler loop that first obtains the
 * AMapNavi instance and then waits until navigation reports ready and the trip data in result is
 * present. Only then is a drive route requested. The success callback draws the first returned
 * path once, fits the camera to the trip's points and adds start, via and end markers. destoryMap
 * stops that loop and releases the navigation and map resources.
 */
package com.weltevia.driver.code.ui.function.charteredcar.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.drawerlayout.widget.DrawerLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviPoi;
import com.amap.api.navi.view.RouteOverLay;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.amap.navi.utils.DpSpPxScreenUtils;
import com.weltevia.driver.code.base.SystemCameraActivity;
import com.weltevia.driver.code.bean.AddressSingleBean;
import com.weltevia.driver.code.bean.GetTripDetailsBean;
import com.weltevia.driver.code.ui.function.charteredcar.CharterOrderDetailActivity;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.MapUtils;
import com.weltevia.driver.code.utils.CarCheckDialog;
import com.weltevia.driver.code.utils.MyAMapNaviListener;
import com.weltevia.driver.code.utils.StatusBarUtil;
import com.weltevia.driver.code.utils.TimeUtils;
import com.weltevia.driver.code.utils.ToastMake;
import com.weltevia.driver.code.utils.analyse.UmengEventUp;
import com.weltevia.driver.code.view.BackGaodeLinePop;
import com.weltevia.driver.code.view.CharaterBackOrderTakePicPop;
import com.weltevia.driver.code.view.CharaterOrderBottomView;
import com.weltevia.driver.code.view.CharaterOrderTakePicPop;
import com.weltevia.driver.code.view.GaoDeBottomSheetBehavior;
import com.weltevia.driver.code.view.GaodeLinePop;
import com.weltevia.driver.code.view.GroupLayout;
import com.weltevia.driver.code.view.PassengerOnCarPop;
import com.weltevia.driver.code.view.SendCarPop;
import com.weltevia.driver.code.view.SignBackPop;
import com.weltevia.driver.code.view.StarCommentView;
import com.weltevia.driver.code.view.StickyScrollView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class BaseCharterOrderDetailActivity extends SystemCameraActivity {
    /**
     * Log tag used by the bottom-sheet callbacks; it is static but not final, so any code can
     * reassign it for every instance.
     */
    protected static String TAG = "包车订单详情";

    /**
     * Intent extra key under which changeAct passes the trip id; onCreate reads it back into
     * tripId.
     */
    public static final String TRIP_ID = "trip_id";

    /**
     * Trip details that drive route drawing, centring and bounds; it is never assigned in this
     * class, so the map loop keeps polling until it is set.
     */
    protected GetTripDetailsBean result;
    protected String tripId = "";
    protected String orderId = "";
    /**
     * Kept as a string with "-1" as the "not yet known" value, the same convention as
     * currentStateString.
     */
    protected String tripType = "-1";
    protected String passengerMobile = "";
    protected AMap aMap;
    /**
     * Clock refresher; onResume creates it only when null and onPause or onDestroy cancel it and
     * set it back to null, so each resume starts a fresh 24-hour countdown.
     */
    private CountTimes time = null;
    /**
     * Initial map centre used by initMap; routesDataInit later overwrites both values with the
     * midpoint of the trip's start and end.
     */
    private double laTest = 32.059536;
    private double loTest = 119.013994;
    /**
     * Drives the polling in allTimeInitMapListener; destoryMap clears and nulls it, and the loop
     * treats null as its stop signal.
     */
    private Handler mHandler = new Handler();
    /**
     * Last formatted clock text written by CountTimes.onTick.
     */
    private String showTime = "";
    protected String actualEndTime = "";
    /**
     * 当前弹框
     */
    protected PopupWindow popCharaterOrderTakePic,//开启打卡弹框
            popSignBack,//上传回例照
            popSendCar,//模拟发车弹框dialog
            popPassengerOnCar,//点击乘客上车弹窗
            popGaodeLine,//高德线路弹窗
            popStartGaodeLine,//开始高德线路选择
            popCharaterBackOrderTakePic;//模拟回例打卡

    //模拟回例弹框
    protected BackGaodeLinePop startGaodeLinePop;
    //高德途径弹窗
    protected GaodeLinePop gaodeLinePop;
    //上传拍照弹框
    protected CharaterOrderTakePicPop charaterOrderTakePicPop;
    //模拟发车弹框
    protected SendCarPop sendCarPop;
    //上传回例照片弹框
    protected SignBackPop signBackPop;
    //打卡弹框
    protected CharaterBackOrderTakePicPop charaterBackOrderTakePicPop;
    //乘客上车弹框
    protected PassengerOnCarPop passengerOnCarPop;
    //高德线路选择index
    protected int gaoLineSelectIndex = -1;
    /**
     * 任务状态
     */
    protected String currentStateString = "-1";
    /**
     * 选车dialog
     */
    protected CarCheckDialog carCheckDialog;
    /**
     * 信息View
     */
    protected StickyScrollView bottom_sheet;
    /**
     * Of these, tv_bottom_line and tv_hide_line are swapped by the bottom-sheet callback, and
     * tv_white_bg is the overlay shown once the sheet is pulled past 0.2 of its range.
     */
    protected TextView tv_bottom_line,//线
            tv_hide_line,//覆盖线
            tv_white_bg,//遮罩
            tv_time,//时间
            tv_cal_time,//时间
            tv_all_length;//公里数
    protected GroupLayout group_address,//地址
            group_car,//选车
            group_line_people,//联系人
            group_item_money,//明细
            group_comment;//点评
    protected View masker;//蒙层View
    protected LinearLayout ll_item_money,
            ll_comment_layout,
            ll_up_pic,
            ll_back_time;
    protected ImageView img_gaode_line,
            img_phone,
            img_back,
            img_driver;
    protected TextView tv_line_mobile,
            tv_run_type,//运行方式
            tv_order_code,//订单号
            tv_start_time,//开始时间
            tv_end_time,//结束时间
            tv_des,
            tv_line_people,
            tv_business_name,
            tv_comment_content;
    /**
     * Star rating view shown with the comment group.
     */
    protected StarCommentView view_start_comment;
    protected TextView tv_state;

    /**
     * Drawer container of the screen layout; the field name is used as it stands.
     */
    protected DrawerLayout deawerlayout;

    /**
     * Navigation singleton obtained in the first polling pass; it computes the drive route whose
     * result comes back through myAMapNaviListener.
     */
    protected AMapNavi mAMapNavi;
    /**
     * Map view that must receive the activity lifecycle calls (onCreate, onResume, onPause,
     * onSaveInstanceState, onDestroy), which this class forwards.
     */
    protected MapView mAMapNaviView;

    protected CharaterOrderBottomView bottom_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before any findViewById, so every view lookup below depends on this
        // order.
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_charter_order_detail);
        // getStringExtra returns null when the extra is missing, so tripId can be null despite its
        // "" default.
        tripId = getIntent().getStringExtra(TRIP_ID);
        masker = findViewById(R.id.masker);
        tv_bottom_line = findViewById(R.id.tv_bottom_line);
        tv_hide_line = findViewById(R.id.tv_hide_line);
        tv_time = findViewById(R.id.tv_time);
        group_address = findViewById(R.id.group_address);
        tv_all_length = findViewById(R.id.tv_all_length);
        tv_cal_time = findViewById(R.id.tv_cal_time);
        group_car = findViewById(R.id.group_car);
        ll_item_money = findViewById(R.id.ll_item_money);
        ll_comment_layout = findViewById(R.id.ll_comment_layout);
        group_item_money = findViewById(R.id.group_item_money);
        tv_run_type = findViewById(R.id.tv_run_type);
        tv_order_code = findViewById(R.id.tv_order_code);
        tv_start_time = findViewById(R.id.tv_start_time);
        tv_end_time = findViewById(R.id.tv_end_time);
        ll_back_time = findViewById(R.id.ll_back_time);
        img_gaode_line = findViewById(R.id.img_gaode_line);
        tv_business_name = findViewById(R.id.tv_business_name);
        tv_line_people = findViewById(R.id.tv_line_people);
        tv_line_mobile = findViewById(R.id.tv_line_mobile);
        tv_des = findViewById(R.id.tv_des);
        deawerlayout = findViewById(R.id.deawerlayout);
        group_line_people = findViewById(R.id.group_line_people);
        img_phone = findViewById(R.id.img_phone);
        bottom_view = findViewById(R.id.bottom_view);
        view_start_comment = findViewById(R.id.view_start_comment);
        tv_state = findViewById(R.id.tv_state);
        tv_comment_content = findViewById(R.id.tv_comment_content);
        group_comment = findViewById(R.id.group_comment);
        ll_up_pic = findViewById(R.id.ll_up_pic);
        tv_white_bg = findViewById(R.id.tv_white_bg);
        // The map has to exist before allTimeInitMapListener runs, because the route steps use
        // aMap and mAMapNaviView.
        initMap(savedInstanceState);

        img_back = findViewById(R.id.img_back);
        img_driver = findViewById(R.id.img_driver);
        initScroll();
        // Starts the delayed navigation setup; nothing about the route is drawn here.
        allTimeInitMapListener();
    }


    @Override
    protected void onResume() {
        super.onResume();
        UmengEventUp.pageAnalyse("排班-包车详情页面", true);
        mAMapNaviView.onResume();
        // 24 hours at 100 ms ticks; once it runs out without a pause, onFinish does nothing and
        // the clock stops updating.
        if (time == null) time = new CountTimes(1000 * 60 * 60 * 24, 100);
        time.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengEventUp.pageAnalyse("排班-包车详情页面", false);
        // Stopping the timer on pause means the clock text is refreshed only while the screen is
        // visible.
        mAMapNaviView.onPause();
        if (time != null) {

            time.cancel();
            time = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled before destoryMap so no tick runs against a map that is being
        // torn down.
        if (time != null) {
            time.cancel();
            time = null;
        }
        destoryMap();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mAMapNaviView.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.e("测试隐藏: ", "-----1");
        // Only the key-down of the back key is handled here; any other key or action goes straight
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Log.e("测试隐藏: ", "-----2");
            //处理自己的逻辑
            if (charaterOrderTakePicPop != null && popCharaterOrderTakePic != null && popCharaterOrderTakePic.isShowing()) {
                charaterOrderTakePicPop.dismissPop();
                popCharaterOrderTakePic = null;
                charaterOrderTakePicPop = null;
                return true;
            }
            if (signBackPop != null && popSignBack != null && popSignBack.isShowing()) {
                signBackPop.dismissPop();
                popSignBack = null;
                signBackPop = null;
                return true;
            }
            if (sendCarPop != null && popSendCar != null && popSendCar.isShowing()) {
                sendCarPop.dismissPop();
                popSendCar = null;
                sendCarPop = null;
                return true;
            }
            if (passengerOnCarPop != null && popPassengerOnCar != null && popPassengerOnCar.isShowing()) {
                passengerOnCarPop.dismissPop();
                popPassengerOnCar = null;
                passengerOnCarPop = null;
                return true;
            }
            if (gaodeLinePop != null && popGaodeLine != null && popGaodeLine.isShowing()) {
                gaodeLinePop.dismissPop();
                popGaodeLine = null;
                gaodeLinePop = null;
                return true;
            }
            if (startGaodeLinePop != null && popStartGaodeLine != null && popStartGaodeLine.isShowing()) {
                startGaodeLinePop.dismissPop();
                popStartGaodeLine = null;
                startGaodeLinePop = null;
                return true;
            }
            if (charaterBackOrderTakePicPop != null && popCharaterBackOrderTakePic != null && popCharaterBackOrderTakePic.isShowing()) {
                charaterBackOrderTakePicPop.dismissPop();
                popCharaterBackOrderTakePic = null;
                charaterBackOrderTakePicPop = null;
                return true;
            }
            // With no popup open, map and navigation resources are released before the default
            // back handling runs.
            destoryMap();
            return super.onKeyDown(keyCode, event);
        } else {
            //交给系统处理
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 跳转方法
     *
     * @param context
     */
    public static void changeAct(Context context, String trip_id) {
        // Launches the CharterOrderDetailActivity subclass rather than this base class, with the
        // trip id under the shared TRIP_ID key.
        Intent intent = new Intent(context, CharterOrderDetailActivity.class);
        intent.putExtra(CharterOrderDetailActivity.TRIP_ID, trip_id);
        context.startActivity(intent);
    }

    /**
     * Start, via and end points built by routesDataInit; drawAddressMarker reads them, so markers
     * can only be drawn after the route request has been built.
     */
    private AddressSingleBean apiStartAddress, apiEndAddress;
    private List<AddressSingleBean> apiCenterAddress;

    /**
     * 下拉滑动事件
     */
    private void initScroll() {
        bottom_sheet = findViewById(R.id.bottom_sheet);
        // The sheet callback below switches on the raw state numbers; the log text gives their
        // meaning: 1 dragging, 2 settling, 3 fully expanded, 4 collapsed, 5 hidden, 6 middle
        // position.
        GaoDeBottomSheetBehavior bottomSheetBehavior = GaoDeBottomSheetBehavior.from(bottom_sheet);
        bottomSheetBehavior.setBottomSheetCallback(new GaoDeBottomSheetBehavior.BottomSheetCallback() {
            // Starts true and is set true on drag and false on full expansion; onSlide swaps the
            // divider lines only while it is false.
            private boolean endIsOne = true;

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                switch (newState) {
                    case 5:
                        Log.e(TAG, "====下滑动完全隐藏");
                        break;
                    case 3:
                        Log.e(TAG, "====处于完全展开的状态");
                        Log.e("测试状态: ", "333333");
                        endIsOne = false;
                        break;
                    case 4:
                        Log.e(TAG, "====默认的折叠状态");
                        break;
                    case 1:
                        Log.e(TAG, "====用户正在向上或者向下拖动");
                        Log.e("测试状态: ", "111111");
                        // Any drag shows the normal bottom line again and hides the covering line,
                        // undoing the swap done at full expansion.
                        tv_hide_line.setVisibility(View.INVISIBLE);
                        tv_bottom_line.setVisibility(View.VISIBLE);
                        endIsOne = true;
                        break;
                    case 2:
                        Log.e(TAG, "====视图从脱离手指自由滑动到最终停下的这一小段时间");

                        break;
                    case 6:
                        Log.e(TAG, "====中间位置");
                        break;
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                Log.e(TAG, "====slideOffset=" + slideOffset);
                // The white mask is shown once the sheet has slid past 0.2, for example visible at
                // 0.5 and gone at 0.1.
                tv_white_bg.setVisibility(slideOffset > 0.2 ? View.VISIBLE : View.GONE);
                Log.e("测试状态: ", "onSlide,slideOffset=" + slideOffset);
                if (!endIsOne) {
                    // The comparison is an exact float match, so the swap happens only on a
                    // callback that reports exactly 1.0.
                    if (slideOffset == 1.0f) {
                        tv_hide_line.setVisibility(View.VISIBLE);
                        tv_bottom_line.setVisibility(View.GONE);
                    }
                }


            }
        });
    }


    /**
     * Chooses between a long, centred toast and the plain toast helper.
     */
    protected void toast(String msg, boolean isCenter) {
        if (isCenter) {
            ToastMake.showLongToastCenter(msg, this);
        } else {
            ToastUtil.show(this, msg);
        }
    }

    /**
     * 地图监听
     */

    private boolean hasDrawLine = false;
    /**
     * Set by the first polling pass so the navigation instance is fetched and the listener
     * registered only once.
     */
    private boolean hasInitNavi = false;
    /**
     * Set only by the listener's initNaviSuccess; the polling loop waits for it before requesting
     * a route.
     */
    private boolean naviInitSuccess = false;

    /**
     * Can run twice, once from the back key and again from onDestroy; the mHandler null check
     * keeps its part from repeating, and any exception thrown while releasing is swallowed.
     */
    protected void destoryMap() {
        try {
            if (mHandler != null) {
                // Removing pending callbacks and nulling the handler stops the polling loop, which
                // checks mHandler before doing anything.
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }
            if (mAMapNavi != null) {
                mAMapNavi.removeAMapNaviListener(myAMapNaviListener);
                // Releases the location manager and destroys the shared navigation instance after
                // the listener has been unhooked.
                AMapNavi.releaseLocManager();
                AMapNavi.destroy();
                myAMapNaviListener = null;
            }
            if (mAMapNaviView != null) {
                mAMapNaviView.onDestroy();
            }
        } catch (Exception e) {
        }

    }

    private void initMap(Bundle savedInstanceState) {
        mAMapNaviView = findViewById(R.id.map);
        // The saved state is forwarded so the map view can restore itself.
        mAMapNaviView.onCreate(savedInstanceState);
        aMap = MapUtils.mapSetting(aMap, mAMapNaviView, this);
        // Centres on the default coordinates until trip data gives a better centre.
        MapUtils.changeMapTrueCenter(aMap, laTest, loTest, this);

    }

    /**
     * A self-rescheduling loop: the first pass runs after 1000 ms and fetches the navigation
     * instance, then it checks every 100 ms until naviInitSuccess and result are both set, calls
     * routesDataInit once and stops rescheduling; it also ends when the activity finishes or the
     * handler is nulled.
     */
    private void allTimeInitMapListener() {
        if (isFinishing() || isDestroyed()) return;
        if (mHandler != null)
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the callback, because the activity may have finished or
                    // destoryMap may have run during the delay.
                    if (isFinishing() || isDestroyed() || mHandler == null) return;
                    if (!hasInitNavi) {
                        hasInitNavi = true;
                        mAMapNavi = AMapNavi.getInstance(BaseCharterOrderDetailActivity.this);
                        mAMapNavi.addAMapNaviListener(myAMapNaviListener);
                        allTimeInitMapListener();
                    } else {
                        if (naviInitSuccess && result != null) {
                            routesDataInit();
                        } else allTimeInitMapListener();
                    }
                }
            }, hasInitNavi ? 100 : 1000);
    }


    /**
     * Bridges the navigation callbacks back into this activity's flags and drawing; destoryMap
     * unregisters it and sets it to null.
     */
    MyAMapNaviListener myAMapNaviListener = new MyAMapNaviListener() {
        @Override
        public void initNaviSuccess() {
            naviInitSuccess = true;
        }

        @Override
        public void calculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {
            // Route ids are looked up in the navigation's path map; ids with no path are skipped.
            int[] allRouteIds = aMapCalcRouteResult.getRouteid();
            HashMap<Integer, AMapNaviPath> paths = mAMapNavi.getNaviPaths();
            for (int i = 0; i < allRouteIds.length; i++) {
                AMapNaviPath aMapNaviPath = paths.get(allRouteIds[i]);
                if (aMapNaviPath != null) {
                    // hasDrawLine is never reset, so only the first path found is drawn, once for
                    // the life of the activity, even when several routes come back.
                    if (!hasDrawLine) {
                        hasDrawLine = true;
                        drawRoutes(aMapNaviPath);
                    }
                }
            }
        }

        @Override
        public void calculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {
            // The error text is both logged and shown to the user as a normal toast.
            Log.e("calculateRouteFailure: ", aMapCalcRouteResult.getErrorDetail());
            toast(aMapCalcRouteResult.getErrorDetail(), false);
        }
    };

    //设置两点的中间为地图中心点
    private void routesDataInit() {
        // A start of exactly (0, 0) is taken to mean there are no coordinates: the map is centred
        // on fixed coordinates and no route is requested.
        if (result.data.startLat == 0 && result.data.startLng == 0) {
            MapUtils.changeMapTrueCenter(aMap, 32.080465, 118.884725, this);
            return;
        }

        //设置地图中心位置
        laTest = (result.data.startLat + result.data.endLat) / 2;
        loTest = (result.data.startLng + result.data.endLng) / 2;
        MapUtils.changeMapTrueCenter(aMap, laTest, loTest, this);
        apiStartAddress = new AddressSingleBean(result.data.startLat, result.data.startLng, result.data.startPlaceDetail);
        apiCenterAddress = new ArrayList<>();
        // A null or empty via-point list leaves apiCenterAddress empty, so the route has only a
        // start and an end.
        if (result.data.viaPointAry != null && result.data.viaPointAry.size() > 0) {
            for (int i = 0; i < result.data.viaPointAry.size(); i++)
                apiCenterAddress.add(new AddressSingleBean(result.data.viaPointAry.get(i).lat, result.data.viaPointAry.get(i).lng, result.data.viaPointAry.get(i).placeDetail));
        }
        apiEndAddress = new AddressSingleBean(result.data.endLat, result.data.endLng, result.data.endPlaceDetail);

        NaviPoi start = new NaviPoi("起点", new LatLng(apiStartAddress.la, apiStartAddress.lo), "");
        NaviPoi end = new NaviPoi("终点", new LatLng(apiEndAddress.la, apiEndAddress.lo), "");
        List<NaviPoi> data = new ArrayList<>();
        for (int i = 0; i < apiCenterAddress.size(); i++) {
            data.add(new NaviPoi("途径点", new LatLng(apiCenterAddress.get(i).la, apiCenterAddress.get(i).lo), ""));
        }

        // A negative result means the flag combination was rejected, and then no route is
        // requested.
        int strategy = mAMapNavi.strategyConvert(true, false, false, true, false);

        if (strategy >= 0) {
            Log.e("测试绘制: ", "开始绘制");
            // The result arrives asynchronously through calculateRouteSuccess or
            // calculateRouteFailure.
            mAMapNavi.calculateDriveRoute(start, end, data, strategy);
        }
    }

    private void drawRoutes(AMapNaviPath aMapNaviPath) {
        if (aMap == null || isDestroyed() || isFinishing()) return;
        // The overlay is built with the helper's default line style; removeFromMap runs before
        // addToMap so the same overlay is never added twice.
        RouteOverLay routeOverLay = new RouteOverLay(aMap, aMapNaviPath, this);
        MapUtils.lineDefaultSet(this, routeOverLay);
        routeOverLay.removeFromMap();
        routeOverLay.addToMap();
        LatLngBounds latLngBounds = getLatLngBounds();
        // Screen width is passed for both the width and the height of the fitting area, with 300
        // as padding, so the whole trip fits on screen.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds,
                DpSpPxScreenUtils.getScreenWidth(BaseCharterOrderDetailActivity.this),
                DpSpPxScreenUtils.getScreenWidth(BaseCharterOrderDetailActivity.this),
                300));
        // Markers are added after the camera move and need the address beans from routesDataInit.
        drawAddressMarker();
    }

    /**
     * Covers the start, the end and every via point read straight from result, so result must not
     * be null.
     */
    protected LatLngBounds getLatLngBounds() {
        LatLngBounds.Builder b = LatLngBounds.builder();
        b.include(new LatLng(result.data.startLat, result.data.startLng));
        b.include(new LatLng(result.data.endLat, result.data.endLng));
        if (result.data.viaPointAry != null && result.data.viaPointAry.size() > 0) {
            for (int i = 0; i < result.data.viaPointAry.size(); i++)
                b.include(new LatLng(result.data.viaPointAry.get(i).lat, result.data.viaPointAry.get(i).lng));
        }
        return b.build();
    }

    /**
     * 绘制点坐标
     */
    private void drawAddressMarker() {

        if (aMap == null || isDestroyed() || isFinishing()) return;
        // Runs size + 2 times: index 0 is the start, the last index is the end and the ones in
        // between map to via point i - 1; with two via points, 0 is start, 1 and 2 are via points
        // 0 and 1, and 3 is the end.
        for (int i = 0; i < apiCenterAddress.size() + 2; i++) {
            // A fresh marker view is inflated for each point and turned into the marker icon, so
            // each point gets its own image.
            final View view = LayoutInflater.from(this).inflate(R.layout.car_marker, mAMapNaviView, false);
            AppCompatImageView img = view.findViewById(R.id.img);
            LatLng latLng = null;
            if (i == 0) {
                latLng = new LatLng(apiStartAddress.la, apiStartAddress.lo);
                img.setImageResource(R.mipmap.img_start_address_icon);
            } else if (i == apiCenterAddress.size() + 1) {
                latLng = new LatLng(apiEndAddress.la, apiEndAddress.lo);
                img.setImageResource(R.mipmap.img_end_address_icon);
            } else {
                latLng = new LatLng(apiCenterAddress.get(i - 1).la, apiCenterAddress.get(i - 1).lo);
                img.setImageResource(R.mipmap.img_center_address_icon);
            }
            // Info windows are disabled, so tapping a marker opens no popup.
            aMap.addMarker(new MarkerOptions().position(new LatLng(latLng.latitude, latLng.longitude))
                    .icon(BitmapDescriptorFactory.fromView(view)).infoWindowEnable(false).period(1));
        }
    }


    /**
     * 计时刷新当前时间显示
     */
    class CountTimes extends CountDownTimer {
        /**
         * millisInFuture limits how long the clock runs and countDownInterval sets the spacing
         * between ticks.
         */
        public CountTimes(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Date d = new Date();
            // Guards against a tick arriving when the view reference is not set.
            if (tv_time != null) {
                showTime = TimeUtils.getTimeShort(d);
                tv_time.setText(showTime);
                Log.e("测新时间: ", showTime);
            }
        }

        /**
         * Empty, so after the full 24-hour duration the clock simply freezes until the next resume
         * makes a new timer.
         */
        @Override
        public void onFinish() {
        }
    }
}
