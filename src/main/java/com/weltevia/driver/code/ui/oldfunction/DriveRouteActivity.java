/*
 * Shows a driving-route preview on an AMap map between a start and an end point passed through the
 * launching Intent, together with a waypoint list and a line-type list. onCreate parses the
 * extras, sets up the map and RouteSearch, places the start and end markers and fires an
 * asynchronous drive query. onDriveRouteSearched then clears the map and draws the first returned
 * path with DriveRouteOverlay. Marker info windows carry a button that hands the marker's title
 * and position to an installed navigation app. While the activity is resumed, a CountTimes
 * countdown refreshes tv_time with the current clock once per second.
 */
package com.weltevia.driver.code.ui.oldfunction;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.overlay.DriveRouteOverlay;
import com.weltevia.driver.amap.driveroute.utils.AMapUtil;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.utils.TimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 高德路径规划
 */
public class DriveRouteActivity extends AppCompatActivity implements AMap.OnMapClickListener, AMap.OnMarkerClickListener, RouteSearch.OnRouteSearchListener, AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter {
    private static final String TAG = DriveRouteActivity.class.getSimpleName();
    /**
     * Route type constant; searchRouteResult builds a query only when its routeType equals this
     * value.
     */
    private final int ROUTE_TYPE_DRIVE = 2;
    private TextView tv_title, tv_time;
    private ImageView iv_back;
    /**
     * Raw coordinate strings from the Intent; onCreate parses them with Double.parseDouble, so
     * each must be a non-null decimal string or onCreate throws.
     */
    private String start_lat, start_lon, end_lat, end_lon;

    //起点终点坐标
    private LatLonPoint mStartPoint;
    private LatLonPoint mEndPoint;
    private Context mContext;
    private AMap aMap;
    private MapView mapView;
    private RouteSearch mRouteSearch;
    private DriveRouteResult mDriveRouteResult;
    /**
     * A single dialog reused across searches, created lazily by showProgressDialog.
     */
    private ProgressDialog progDialog = null;// 搜索时进度条

    //途经点
    protected static final String POINTLIST = "LatLonPointList";
    protected static final String LINETYPE = "linetype";
    /**
     * Waypoints from the POINTLIST extra; they are used as query waypoints and are also passed to
     * DriveRouteOverlay.
     */
    private ArrayList<LatLonPoint> latLngs;
    //线路类型
    private List<Integer> listType = new ArrayList<Integer>();

    //起点  终点
    protected static final String START_LAT = "Start_Lat";
    protected static final String START_LON = "Start_Lon";
    protected static final String END_LAT = "End_Lat";
    protected static final String END_LON = "End_Lon";

    /**
     * Clock-refresh timer; it is non-null only between onResume and onPause or onDestroy.
     */
    private CountTimes time = null;

    @Override
    protected void onCreate(Bundle bundle) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(bundle);
        setContentView(R.layout.route_activity);

        mapView = findViewById(R.id.route_map);
        // The MapView must receive onCreate before init calls getMap, so this call stays ahead of
        // init().
        mapView.onCreate(bundle);// 此方法必须重写

        mContext = this.getApplicationContext();
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_time = findViewById(R.id.tv_time);

        Intent intent = getIntent();
        //获取数据集合值
        start_lat = intent.getStringExtra(START_LAT);
        start_lon = intent.getStringExtra(START_LON);
        end_lat = intent.getStringExtra(END_LAT);
        end_lon = intent.getStringExtra(END_LON);

        latLngs = new ArrayList<LatLonPoint>();
        latLngs.clear();
        // The extra must hold an ArrayList, as start() supplies; the cast is unchecked, and
        // another Serializable type would throw ClassCastException here.
        latLngs = (ArrayList<LatLonPoint>) intent.getSerializableExtra(POINTLIST);
        listType = (ArrayList<Integer>) intent.getSerializableExtra(LINETYPE);

        // init must run before setFromMarker and searchRouteResult because both use aMap and
        // mRouteSearch.
        init();
        //起点对象  终点对象
        mStartPoint = new LatLonPoint(Double.parseDouble(start_lat), Double.parseDouble(start_lon));
        mEndPoint = new LatLonPoint(Double.parseDouble(end_lat), Double.parseDouble(end_lon));

        iv_back.setOnClickListener(view -> finish());
        tv_title.setText("预览线路");

        setFromMarker();

        // Mode 0 is passed through to DriveRouteQuery as its strategy value; the result arrives
        // later in onDriveRouteSearched.
        searchRouteResult(ROUTE_TYPE_DRIVE, 0);

        mapView.setVisibility(View.VISIBLE);
    }


    //绘制Marker 图标
    private void setFromMarker() {
        //添加起点
        aMap.addMarker(new MarkerOptions()
                .position(AMapUtil.convertToLatLng(mStartPoint))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.start)));
        //添加终点
        aMap.addMarker(new MarkerOptions()
                .position(AMapUtil.convertToLatLng(mEndPoint))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.end)));
    }

    /**
     * Fetches the AMap once, hides the zoom buttons, routes map callbacks to this activity and
     * binds RouteSearch results to onDriveRouteSearched.
     */
    private void init() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        aMap.getUiSettings().setZoomControlsEnabled(false);//隐藏放大缩小按钮
        registerListener();//地图点击事件
        mRouteSearch = new RouteSearch(this);//初始化 路径规划类
        mRouteSearch.setRouteSearchListener(this); //设置数据回调监听器
    }


    //地图回调
    private void registerListener() {
        aMap.setOnMapClickListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnInfoWindowClickListener(this);
        aMap.setInfoWindowAdapter(this);
    }

    //起点终点 路线点 线路类型 启动Activity
    public static void start(Context context, String start_lat, String start_lon, String end_lat, String end_lon, List<LatLonPoint> latLngs, List<Integer> listType) {
        Intent intent = new Intent(context, DriveRouteActivity.class);
        intent.putExtra(START_LAT, start_lat);
        intent.putExtra(START_LON, start_lon);
        intent.putExtra(END_LAT, end_lat);
        intent.putExtra(END_LON, end_lon);

        intent.putExtra(POINTLIST, (Serializable) latLngs);
        intent.putExtra(LINETYPE, (Serializable) listType);
        context.startActivity(intent);
    }


    /**
     * 开始搜索路径规划方案
     */
    private void searchRouteResult(int routeType, int mode) {
        // Without a start point, no query is built and no dialog is shown.
        if (mStartPoint == null) {
            ToastUtil.show(this, "定位中，稍后再试...");
            return;
        }
        if (mEndPoint == null) {
            ToastUtil.show(this, "终点未设置");
        }
        // The dialog is dismissed at the start of onDriveRouteSearched.
        showProgressDialog();
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                mStartPoint, mEndPoint);
        if (routeType == ROUTE_TYPE_DRIVE) {// 驾车路径规划
            // At most five waypoints are sent. With 6 or more, only indices 0 to 4 go into the
            // query; for example, 8 points send the first 5. With 5 or fewer, the whole list is
            // sent.
            if (latLngs.size() >= 6) {
                // 设置途径点以及避让区域
                RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, mode, latLngs.subList(0, 5), null, "");

                // Avoid polygons are null and the avoid-road name is empty, so only the start, end
                // and waypoints shape the route.
                mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
            } else {
                // 设置途径点以及避让区域
                RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, mode, latLngs, null, "");

                mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询

            }

        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    /**
     * 驾车线路规划结果回调
     *
     * @param driveRouteResult 结果数据
     * @param rCode            错误码
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int rCode) {
        // Dismissed before any branch, so the spinner closes on success and on error alike.
        dissmissProgressDialog();
        // This also removes the start and end markers added by setFromMarker, leaving only what
        // the overlay draws.
        aMap.clear();// 清理地图上的所有覆盖物
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {    //  请求结果成功
            if (driveRouteResult != null && driveRouteResult.getPaths() != null) {// 存在且大于
                if (driveRouteResult.getPaths().size() > 0) {
                    mDriveRouteResult = driveRouteResult;
                    // Only the first path of the result is drawn; any other paths in the result
                    // are not shown.
                    final DrivePath drivePath = mDriveRouteResult.getPaths()
                            .get(0);
                    //驾车线路图层
                    DriveRouteOverlay drivingRouteOverlay = new DriveRouteOverlay(mContext, aMap, drivePath,
                            mDriveRouteResult.getStartPos(),
                            mDriveRouteResult.getTargetPos(), latLngs);
                    drivingRouteOverlay.setLineTypeList(listType);  //设置线路类型
                    drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                    drivingRouteOverlay.setIsColorfulline(true);//是否用颜色展示交通拥堵情况
                    // removeFromMap runs before addToMap on this new overlay, and zoomToSpan is
                    // called after the route is added.
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    drivingRouteOverlay.zoomToSpan();

                } else if (driveRouteResult.getPaths() == null) {
                    ToastUtil.show(DriveRouteActivity.this, "对不起，没有搜索到相关数据");
                }

            } else {
                ToastUtil.show(DriveRouteActivity.this, "对不起，没有搜索到相关数据");
            }
        } else {
            // Any code other than CODE_AMAP_SUCCESS is handed to ToastUtil.showerror to produce the
            // message.
            ToastUtil.showerror(this, rCode);
        }
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        Log.e(TAG, "onInfoWindowClick 方法执行");
    }

    @Override
    public View getInfoWindow(Marker marker) {
        Log.e(TAG, "getInfoWindow 方法执行");
        // Returning null leaves the window frame to the map SDK, which then calls getInfoContents
        // for the body.
        return null;
    }

    @Override
    public View getInfoContents(final Marker marker) {
        // The position is read here and captured by the click lambda, so navigation targets where
        // the marker was when the window was inflated.
        double lat = marker.getPosition().latitude;
        double lon = marker.getPosition().longitude;
        View infoContent = LayoutInflater.from(this).inflate(R.layout.view_map_marker_info, null);
        TextView titleTextView = infoContent.findViewById(R.id.titleTextView);
        View tvNavi = infoContent.findViewById(R.id.tvNavi);
        titleTextView.setText(marker.getTitle());
        tvNavi.setVisibility(View.VISIBLE);
        // Tapping the navigation view hands the marker title to gotoOtherNavi as the destination
        // name.
        tvNavi.setOnClickListener(v -> gotoOtherNavi(this, marker.getTitle(), lat, lon));

        return infoContent;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Log.e(TAG, "onMarkerClick 方法执行");
        // Returning false lets the map's default marker-click handling run, such as opening the
        // info window.
        return false;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        Log.e(TAG, "onMapClick 方法执行");
    }

    /**
     * 外部跳转高德地图、百度地图或其他导航软件
     */
    public void gotoOtherNavi(Context cxt, String addr, double lat, double lon) {
        // Packages are tried in a fixed order, and only the first installed one is launched. The
        // third case opens a plain geo: URI with no name. If none is installed, only a toast
        // appears.
        if (checkApkExist(cxt, "com.autonavi.minimap")) {
            gotoGaodeMapNavi(cxt, addr, lat, lon);
        } else if (checkApkExist(cxt, "com.baidu.BaiduMap")) {
            gotoBaiduMapNavi(cxt, addr, lat, lon);
        } else if (checkApkExist(cxt, "com.autonavi.xmgd.navigator")) {
            try {
                Uri mapUri = Uri.parse("geo:" + lat + "," + lon);
                cxt.startActivity(new Intent(Intent.ACTION_VIEW, mapUri));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUtil.show(this, "您的手机未安装地图软件，建议下载高德地图进行导航。");
        }
    }

    public void gotoBaiduMapNavi(Context cxt, String addr, double lat, double lon) {
        try {
            // Coordinates are sent unchanged and tagged as gcj02; addr becomes the marker content
            // and the title is fixed. If building or launching the intent throws, a toast is shown
            // instead.
            Intent intent = Intent.getIntent("intent://map/marker?" + "location=" + lat + "," + lon + "&" +
                    "title=" + "目的地" + "&" +
                    "content=" + addr + "&" +
                    "src=" + "示例出行" + "&" +
                    "coord_type=gcj02" + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
            cxt.startActivity(intent); //启动调用
        } catch (Exception e) {
            ToastUtil.show(this, "调用地图软件出现异常，建议下载高德地图进行导航。");
            e.printStackTrace();
        }
    }

    public void gotoGaodeMapNavi(Context cxt, String addr, double lat, double lon) {
        try {
            // Launches navigation to lat/lon with addr as the point name; dev and style are passed
            // as fixed values.
            Intent intent = Intent.getIntent("androidamap://navi?sourceApplication=" + "示例出行" +
                    "&poiname=" + addr +
                    "&lat=" + lat + "&lon=" + lon +
                    "&dev=0&style=2");
            cxt.startActivity(intent); //启动调用
        } catch (Exception e) {
            ToastUtil.show(this, "调用地图软件出现异常，建议下载高德地图进行导航。");
            e.printStackTrace();
        }
    }

    /**
     * 检查手机上是否安装了指定的软件
     *
     * @param packageName：应用包名
     */
    public static boolean checkApkExist(Context context, String packageName) {
        // Scans every installed package and compares names ignoring case; an empty list returns
        // false.
        List<PackageInfo> listAllApp = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < listAllApp.size(); i++) {
            if (listAllApp.get(i).packageName.equalsIgnoreCase(packageName))
                return true;
        }
        return false;
    }

    /**
     * 显示进度条对话框
     */
    private void showProgressDialog() {
        // The single dialog is reused and is cancelable, so the user can close it while the search
        // still runs, and the result is still handled.
        if (progDialog == null)
            progDialog = new ProgressDialog(this);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage("正在搜索");
        progDialog.show();
    }

    /**
     * 隐藏进度条对话框
     */
    private void dissmissProgressDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();

        if (time == null) {
            // 24 * 60 * 60 * 1000 = 86,400,000 ms, which is one day and well within int range.
            // With a 1000 ms interval, onTick fires about once a second, so onFinish is reached
            // only after a full day without pausing.
            time = new CountTimes(24 * 60 * 60 * 1000, 1000);
        }

        time.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();

        if (time != null) {
            // Cancelling stops tick updates while the screen is hidden; nulling makes the next
            // onResume create a fresh timer.
            time.cancel();
            time = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The MapView must be handed the bundle so that the state it saves comes back through
        // mapView.onCreate.
        mapView.onSaveInstanceState(outState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer check repeats onPause's cleanup and does nothing if time is already null.
        mapView.onDestroy();

        if (time != null) {
            time.cancel();
            time = null;
        }
    }

    //时间
    class CountTimes extends CountDownTimer {
        public CountTimes(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick ignores millisUntilFinished and shows the current wall-clock time
            // formatted by TimeUtils.getTimeShort.
            Date date = new Date();
            if (tv_time != null) {
                tv_time.setText(TimeUtils.getTimeShort(date));//设置时间
            }
        }

        @Override
        public void onFinish() {

        }
    }
}
