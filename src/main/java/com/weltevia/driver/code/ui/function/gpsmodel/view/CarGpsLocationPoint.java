/*
 * Draws one marker per vehicle on an AMap map from GPS reports and manages the info window of a
 * tapped vehicle. initmap creates maplocation and registers this object as the map's marker-click,
 * info-window and map-click handler. It must run before the lifecycle methods, which dereference
 * maplocation. setSocketData handles each report: hashMapMarker, keyed by car number, decides
 * whether a marker is added or moved. Each marker carries its latest GpsSocketBean as its object,
 * which the click and info-window code read back. Window visibility is tracked both on the map and
 * in each bean's infoShow flag, and the click handlers keep the two in step.
 */
package com.weltevia.driver.code.ui.function.gpsmodel.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.baidu.idl.face.platform.utils.DensityUtils;
import com.kongzue.dialogx.dialogs.PopTip;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.position.MapMarkerLocation;
import com.weltevia.driver.code.ui.function.gpsmodel.CarsGpsActivity;
import com.weltevia.driver.code.ui.function.gpsmodel.bean.GpsSocketBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.MapUtils;
import com.weltevia.driver.code.utils.DateUtil;
import com.weltevia.driver.code.utils.FastClickUtils;
import com.weltevia.driver.httputils.request.GpsCarDetailApi;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CarGpsLocationPoint implements AMap.OnMarkerClickListener, AMap.InfoWindowAdapter, AMap.OnMapClickListener {

    // 是否优化marker移动
    public static final boolean useSmoothMarkerWay = false;

    /**
     * Duration in milliseconds of the TranslateAnimation in moveMarker, and the total time over
     * which its direction steps are spread.
     */
    public static final int TIME_MOVE_MARKER = 2990;
    public static final int TIME_MOVE_SMOOTHMARKER = 3;

    public MapMarkerLocation maplocation = null;

    private final MapView mapView;
    private final Context context;
    private final CarDriveLineListener carDriveLineListener;

    /**
     * Marker per car number; entries are added only in addMarker and are dropped all at once in
     * clearAllSocketData.
     */
    private final HashMap<String, Marker> hashMapMarker = new HashMap<>();
    /**
     * SmoothMoveMarker per car number, created on first use in moveSmoothMarker.
     */
    private final HashMap<String, SmoothMoveMarker> hashMapSmoothMarker = new HashMap<>();

    public CarGpsLocationPoint(Context context,
                               MapView mapView,
                               CarDriveLineListener carDriveLineListener) {
        this.context = context;
        this.mapView = mapView;
        this.carDriveLineListener = carDriveLineListener;
    }

    // 地图生命周期
    public void onResume() {
        maplocation.onResume();
    }

    public void onPause() {

        maplocation.onPause();

    }

    public void onSaveInstanceState(Bundle outState) {

        maplocation.onSaveInstanceState(outState);

    }

    /**
     * Stops location updates only when a location client exists; any exception during teardown is
     * printed and swallowed.
     */
    public void onDestroy() {

        try {
            // 先判断是否声明定位类，如果声明则销毁
            if (maplocation.mlocationClient != null) {
                maplocation.stopLocation();
            }
            maplocation.onDestroy();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fetches the car's details asynchronously and writes brand, seats, driver and phone into the
     * given views. The context must be a CarsGpsActivity for the request. A reply counts as
     * success only when code is "0" and data is present. Any other reply shows its message, or a
     * fixed fallback text, in a PopTip, and failures are only printed.
     */
    public void getGpsCarDetail(String carNo, TextView tv_brand, TextView tv_seat, TextView tv_driver, TextView tv_iphone) {
        PHttp.get((CarsGpsActivity) context).api(new GpsCarDetailApi().setCarNo(carNo))
                .request(new OnHttpListener<GpsCarDetailApi.GpsCarDetailBean>() {
                    @Override
                    public void onSucceed(GpsCarDetailApi.GpsCarDetailBean gpsCarDetailBean) {
                        if (gpsCarDetailBean != null && gpsCarDetailBean.code.equals("0") && gpsCarDetailBean.data != null) {
                            String brand = gpsCarDetailBean.data.brand;
                            String seat = gpsCarDetailBean.data.seat;
                            String name = gpsCarDetailBean.data.name;
                            String mobile = gpsCarDetailBean.data.mobile;

                            // The reply can arrive after the activity has started closing, so in
                            // that case the views are left untouched.
                            if (((AppCompatActivity) context).isFinishing() || ((AppCompatActivity) context).isDestroyed())
                                return;
                            // A null or empty field puts nothing after the label instead of the
                            // text "null".
                            tv_brand.setText("品牌：" + (TextUtils.isEmpty(brand) ? "" : brand));
                            tv_seat.setText("座位：" + (TextUtils.isEmpty(seat) ? "" : seat));
                            tv_driver.setText("司机：" + (TextUtils.isEmpty(name) ? "" : name));
                            tv_iphone.setText("手机：" + (TextUtils.isEmpty(mobile) ? "" : mobile));
                        } else {
                            PopTip.show(gpsCarDetailBean != null && !AppUtils.isEmpty(gpsCarDetailBean.message) ?
                                    gpsCarDetailBean.message : "网络错误").setAutoTintIconInLightOrDarkMode(false);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        e.printStackTrace();
                    }
                });
    }


    // 点击marker弹出信息窗口
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Markers created here carry a GpsSocketBean as their object (set in addMarker and the
        // move methods), so this cast relies on that.
        GpsSocketBean gpsSocketBean = (GpsSocketBean) marker.getObject();

        marker.setZIndex(2);
        // Puts the tapped car on z-index 2 and every other marker on 1, matched by car number, so
        // the tapped one draws on top.
        for (HashMap.Entry<String, Marker> entry : hashMapMarker.entrySet()) {
            String carNo = ((GpsSocketBean) entry.getValue().getObject()).getCarNo();
            entry.getValue().setZIndex(
                    gpsSocketBean.getCarNo().equals(carNo) ? 2 : 1);
        }
        // The bean's infoShow flag acts as a toggle: a second tap on the same car closes its
        // window.
        if (gpsSocketBean.isInfoShow()) {
            try {
                gpsSocketBean.setInfoShow(false);
                marker.hideInfoWindow();
            } catch (Exception ignored) {
            }
        } else {

            // Before opening, every window is closed and every flag cleared, so at most one window
            // is open at a time.
            for (HashMap.Entry<String, Marker> entry : hashMapMarker.entrySet()) {
                ((GpsSocketBean) entry.getValue().getObject()).setInfoShow(false);
                if (entry.getValue().isInfoWindowShown()) {
                    entry.getValue().hideInfoWindow();
                }
            }

            gpsSocketBean.setInfoShow(true);

            if (!marker.isInfoWindowShown()) {
                marker.showInfoWindow();
            }
        }

        // Returning true marks the click as handled, so the map does not apply its own default
        // click behaviour.
        return true;
    }


    /**
     * Step by which moveMarker changes the bean's direction; DIR_BIG_MOVE_VALUE works out to 5 * 3
     * + 1 = 16.
     */
    private final int JUDGE_MOVE_ANGEL = 5;
    private final int DIR_BIG_MOVE_VALUE = JUDGE_MOVE_ANGEL * 3 + 1;
    /**
     * Info-window offset in dp, converted to pixels with dip2px wherever marker options are built.
     */
    private final float valueOffset = 42;

    /**
     * Builds a fresh view from the marker's current bean each time the map asks for one. Any
     * exception while filling it is logged, and the partly filled view is still returned.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        GpsSocketBean gpsSocketBean = (GpsSocketBean) marker.getObject();

        View view = ((AppCompatActivity) context).getLayoutInflater().inflate(R.layout.item_marker_tip, null);
        try {
            TextView tv_CardNum = view.findViewById(R.id.tv_CardNum);
            tv_CardNum.setText(gpsSocketBean.getCarNo());

            TextView tv_PTime = view.findViewById(R.id.tv_PTime);
            Log.e("-------返回参数-----4拿到数据", gpsSocketBean.getReportingTimeStr());
            tv_PTime.setText("定位时间：" + gpsSocketBean.getReportingTimeStr());

            TextView tv_speed = view.findViewById(R.id.tv_speed);
            tv_speed.setText(CarGpsLocationPoint.dealSpeedValue(String.valueOf(gpsSocketBean.getSpeed())) + "km/h");
            // Speed text turns red when the bean reports over-speed and stays black otherwise.
            tv_speed.setTextColor(Color.parseColor(gpsSocketBean.isOverSpeed() ? "#FF4545" : "#000000"));

            TextView tv_driver = view.findViewById(R.id.tv_driver);
            TextView tv_brand = view.findViewById(R.id.tv_brand);
            TextView tv_iphone = view.findViewById(R.id.tv_iphone);
            TextView tv_seat = view.findViewById(R.id.tv_seat);

            TextView tv_location = view.findViewById(R.id.tv_location);
            tv_location.setText("");
            // The address field is cleared first and then handed, together with the bean, to
            // MapUtils.getLocationFromLoLa.
            MapUtils.getLocationFromLoLa(context, tv_location, gpsSocketBean);

            TextView tv_direction = view.findViewById(R.id.tv_direction);
            tv_direction.setText("方位：" + gpsSocketBean.getDirection() + "°");

            View tv_ViewTrack = view.findViewById(R.id.tv_ViewTrack);
            // The listener captures this bean, so the track request uses the car shown when the
            // window was built.
            tv_ViewTrack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickUtils.isFastClick()) return;
                    if (carDriveLineListener != null) {
                        carDriveLineListener.toWatchCarDriveLine(gpsSocketBean.getCarNo());
                    }
                }
            });


            TextView tvLine = view.findViewById(R.id.tv_line);
            LinearLayout tv_moni = view.findViewById(R.id.tv_moni);
            // The camera line and video button are shown only when the listener reports a camera
            // for this car. Without a listener they keep their layout visibility and get no click
            // handler.
            if (carDriveLineListener != null) {
                boolean hasCamera = carDriveLineListener.judgeHasCamera(gpsSocketBean.getCarNo());
                tvLine.setVisibility(hasCamera ? View.VISIBLE : View.GONE);
                tv_moni.setVisibility(hasCamera ? View.VISIBLE : View.GONE);

                tv_moni.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (FastClickUtils.isFastClick()) return;
                        if (carDriveLineListener != null) {
                            carDriveLineListener.toWatchCarVideo(gpsSocketBean.getCarNo(), DateUtil.timesDeal(gpsSocketBean.getReportingTime()));
                        }
                    }
                });
            }

            // 用于查询
            getGpsCarDetail(gpsSocketBean.getCarNo(), tv_brand, tv_seat, tv_driver, tv_iphone);
        } catch (Exception ex) {
            Log.e("onSucceed: ", ex.toString());
        }

        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Returning null here leaves the whole window to getInfoWindow.
        return null;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Closes every window and clears every infoShow flag, keeping the flags in step with what
        // onMarkerClick toggles.
        for (HashMap.Entry<String, Marker> entry : hashMapMarker.entrySet()) {
            ((GpsSocketBean) entry.getValue().getObject()).setInfoShow(false);
            entry.getValue().hideInfoWindow();
        }

    }


    public interface CarDriveLineListener {
        void toWatchCarDriveLine(String carNo);

        void toWatchCarVideo(String carNo, String reportingTime);

        boolean judgeHasCamera(String carNo);
    }

    // 处理小数点，数据问题
    public static String dealSpeedValue(String speed) {
        // Truncates to at most one decimal and drops a lone trailing zero. "45.67" becomes "45.6"
        // (truncated, not rounded), "45.0" becomes "45" and "45.5" stays as it is, while null,
        // empty or "0" give "0".
        if (speed == null || speed.equals("") || speed.equals("0")) return "0";

        if (speed.contains(".")) {
            String[] split = speed.split("\\.");
            if (split[1].length() > 1) {
                return split[0] + "." + split[1].charAt(0);
            }
            if (split[1].length() == 1 && split[1].equals("0")) {
                speed = split[0];
            }
        }
        return speed;
    }

    // **************************以下是定位绘制图层************************************
    public void initmap(Bundle savedInstanceState) {
        // Creates maplocation and hooks this object into the map; this must run before any
        // lifecycle method or setSocketData, all of which use maplocation.
        maplocation = new MapMarkerLocation(context);
        maplocation.initMapView(mapView, savedInstanceState);
        //禁止旋转
        maplocation.setRotateGesturesEnabled(false);

        maplocation.aMap.setOnMarkerClickListener(this);
        maplocation.aMap.setInfoWindowAdapter(this);
        maplocation.aMap.setOnMapClickListener(this);
    }

    // 清空所有socket数据
    public void clearAllSocketData() {
        // With the map and hashMapMarker cleared, the next report for each car adds a new marker,
        // and the first of those recentres the map.
        maplocation.aMap.clear(true);
        hashMapMarker.clear();
    }

    public void setSocketData(GpsSocketBean gpsSocketBean) {
        // For an unknown car a marker is added, and the map is recentred only when it is the first
        // marker. For a known car the existing marker is moved.
        if (!hashMapMarker.containsKey(gpsSocketBean.getCarNo())) {
            addMarker(gpsSocketBean, hashMapMarker.size() == 0);
            Log.d("-----GPS定位返回-----", gpsSocketBean.getReportingTimeStr());
        } else {
            if (useSmoothMarkerWay) {
                moveSmoothMarker(gpsSocketBean, hashMapMarker.get(gpsSocketBean.getCarNo()));
            } else {
                moveMarker(gpsSocketBean, hashMapMarker.get(gpsSocketBean.getCarNo()));
            }
        }
    }

    private void fixSmoothMarkerUi(GpsSocketBean gpsSocketBean, Marker marker,
                                   boolean needFixPosition, boolean isAdd) {
        // Starts from the marker's current options when it has any, or else from a fresh set, and
        // then sets anchor, position, icon and info offset as addMarker does.
        MarkerOptions markerOptions = marker.getOptions();

        if (markerOptions == null) {
            markerOptions = new MarkerOptions();
        }

        markerOptions.title("text");
        markerOptions.snippet("text");
        //自定义vie覆盖物圆点在经纬度在方向
        markerOptions.anchor(0.5f, 1);
        //是否可以拖动
        markerOptions.draggable(false);
        //设置经纬信息
        markerOptions.position(new LatLng(gpsSocketBean.getLat(), gpsSocketBean.getLng()));
        setMarkerOptionsIcons(gpsSocketBean, markerOptions, isAdd);
        markerOptions.setInfoWindowOffset(0, DensityUtils.dip2px(context, valueOffset));
        marker.setMarkerOptions(markerOptions);
        // With needFixPosition the marker's position is also set directly, besides the position
        // stored in its options.
        if (needFixPosition) {
            marker.setPosition(new LatLng(gpsSocketBean.getLat(), gpsSocketBean.getLng()));
        }
    }

    private void fixMarkerUi(GpsSocketBean gpsSocketBean, Marker marker,
                             boolean needFixPosition, boolean isAdd) {
        // Unlike fixSmoothMarkerUi, this replaces only the icon on the existing options; the
        // position changes only when needFixPosition is set.
        MarkerOptions markerOptions = marker.getOptions();

        setMarkerOptionsIcons(gpsSocketBean, markerOptions, isAdd);
        marker.setMarkerOptions(markerOptions);
        if (needFixPosition) {
            marker.setPosition(new LatLng(gpsSocketBean.getLat(), gpsSocketBean.getLng()));
        }
    }

    // 设置Icon
    private void setMarkerOptionsIcons(GpsSocketBean gpsSocketBean, MarkerOptions markerOptions, boolean isAdd) {
        // The icon is a view turned into a bitmap. It is inflated with mapView as parent but not
        // attached, then converted by BitmapDescriptorFactory.fromView.
        View viewRunning = LayoutInflater.from(context).inflate(R.layout.item_marker_runningman, mapView, false);
        ImageView mIvCar = viewRunning.findViewById(R.id.ivShow);
        // Offline cars get the grey icon. Otherwise a speed of 0 or below gives the orange icon,
        // and every other case gives the green one.
        if (gpsSocketBean.getCurStatus().equals("offline")) {
            mIvCar.setImageResource(R.mipmap.img_car_icon_graw);
        } else {
            if (gpsSocketBean.isOverSpeed()) {
                mIvCar.setImageResource(R.mipmap.img_car_icon_green);
            } else {      // 速度为0 显示橙色,其他为绿色
                if (gpsSocketBean.getSpeed() <= 0) {
                    mIvCar.setImageResource(R.mipmap.img_car_icon_orange);
                } else {
                    mIvCar.setImageResource(R.mipmap.img_car_icon_green);
                }
            }
        }

        TextView mText1 = viewRunning.findViewById(R.id.position_content1);
        TextView mText2 = viewRunning.findViewById(R.id.position_content2);
        mText1.setText(gpsSocketBean.getCarNo());
        mText2.setText(CarGpsLocationPoint.dealSpeedValue(String.valueOf(gpsSocketBean.getSpeed())) + "km/h");
        // The speed label is red when over-speed and white otherwise.
        mText2.setTextColor(Color.parseColor(gpsSocketBean.isOverSpeed() ? "#FF4545" : "#FFFFFF"));
        markerOptions.icon(BitmapDescriptorFactory.fromView(viewRunning));
    }

    // 地图上添加标注点
    private void addMarker(GpsSocketBean gpsSocketBean, boolean isAdd) {
        if (gpsSocketBean == null) return;
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.title("text");
        markerOptions.snippet("text");
        //自定义vie覆盖物圆点在经纬度在方向
        markerOptions.anchor(0.5f, 1);
        //是否可以拖动
        markerOptions.draggable(false);
        //设置经纬信息
        markerOptions.position(new LatLng(gpsSocketBean.getLat(), gpsSocketBean.getLng()));
        setMarkerOptionsIcons(gpsSocketBean, markerOptions, true);
        markerOptions.setInfoWindowOffset(0, DensityUtils.dip2px(context, valueOffset));
        //把标注点添加到地图上
        Marker markerTemp = maplocation.aMap.addMarker(markerOptions);
        markerTemp.setPosition(new LatLng(gpsSocketBean.getLat(), gpsSocketBean.getLng()));
        // isAdd is true only for the first marker on the map, so only that one centres the map on
        // its car.
        if ((isAdd)) {
            maplocation.setMapCenter(gpsSocketBean.getLat(), gpsSocketBean.getLng(), 9);
        }
        // Storing the bean lets onMarkerClick and getInfoWindow read the car's data back from the
        // marker; the map key is the car number.
        markerTemp.setObject(gpsSocketBean);
        hashMapMarker.put(gpsSocketBean.getCarNo(), markerTemp);
    }

    private void moveSmoothMarker(GpsSocketBean gpsSocketBean, Marker marker) {
        // An open window on the visible plain marker is closed here and reopened on the smooth
        // marker once the move is set up.
        boolean isInfoWindowShown = false;
        SmoothMoveMarker smoothMarker = null;
        if (marker.getAlpha() == 1 && marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
            isInfoWindowShown = true;
        }
        MapUtils.setMarkerVisibility(marker, View.VISIBLE);

        if (hashMapSmoothMarker.containsKey(gpsSocketBean.getCarNo())) {
            smoothMarker = hashMapSmoothMarker.get(gpsSocketBean.getCarNo());
            // If the coordinates did not change, only the smooth marker's look is refreshed and no
            // move starts.
            if (!MapUtils.isLoLaChanged(gpsSocketBean, marker)) {
                fixSmoothMarkerUi(gpsSocketBean, smoothMarker.getMarker(), false, false);
                return;
            }
        } else {
            smoothMarker = new SmoothMoveMarker(maplocation.aMap);
            hashMapSmoothMarker.put(gpsSocketBean.getCarNo(), smoothMarker);
            MapUtils.setSmoothMarkerIcon(gpsSocketBean, smoothMarker);
        }
        // marker 移动的整条轨迹
        List<LatLng> latLngs = MapUtils.getTwoPointLoLa(gpsSocketBean, marker);
        // 找到离起点最近的点，从该点开始移动
        LatLng latlngPoint = latLngs.get(0);
        // calShortestDistancePoint gives the index of the path point nearest latlngPoint. That
        // point is replaced by latlngPoint and the path before it is dropped, so motion starts
        // there.
        Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(latLngs, latlngPoint);
        latLngs.set(pair.first, latlngPoint);
        List<LatLng> drivePoints = latLngs.subList(pair.first, latLngs.size());
        smoothMarker.setPoints(drivePoints);
        //移动的总时间-秒
        smoothMarker.setTotalDuration(TIME_MOVE_SMOOTHMARKER);

        fixSmoothMarkerUi(gpsSocketBean, smoothMarker.getMarker(), true, false);

        if (isInfoWindowShown) {
            smoothMarker.getMarker().showInfoWindow();
        } else {
            try {
                if (smoothMarker.getMarker().isInfoWindowShown()) {
                    smoothMarker.getMarker().hideInfoWindow();
                    smoothMarker.getMarker().showInfoWindow();
                }
            } catch (Exception ex) {
            }
        }

        SmoothMoveMarker finalSmoothMarker = smoothMarker;
        // When the listener reports a distance of 0.0, the smooth marker's rotation is reset to 0.
        smoothMarker.setMoveListener(new SmoothMoveMarker.MoveListener() {
            @Override
            public void move(double distance) {
                if (distance == 0.0) {
                    // marker 起始偏向角
                    finalSmoothMarker.getMarker().setRotateAngle(0);

                }
            }
        });
        //开始移动
        smoothMarker.startSmoothMove();
        // Both the plain marker and the smooth marker get the new bean, so click and window code
        // read the latest report from either.
        marker.setObject(gpsSocketBean);
        smoothMarker.getMarker().setObject(gpsSocketBean);
    }

    /**
     * Moves a known car's marker to the new report with a TranslateAnimation, unless a previous
     * one is still running.
     */
    private void moveMarker(GpsSocketBean gpsSocketBean, Marker marker) {
        Log.d("-----GPS定位返回-----", gpsSocketBean.getReportingTimeStr());
        // marker当前动画
        TranslateAnimation preAnimation = ((GpsSocketBean) marker.getObject()).getAnimation();
        // The marker's bean holds a running animation until onAnimationEnd clears it. Here the new
        // bean only takes over that animation and becomes the marker's object; no move to its
        // position is started.
        if (preAnimation != null) {
            gpsSocketBean.setAnimation(preAnimation);
            Log.d("-----GPS定位返回-----", "setObject1");
            marker.setObject(gpsSocketBean);
        } else {
            // 位置变化的动画
            TranslateAnimation translateAnimation = new TranslateAnimation(new LatLng(gpsSocketBean.getLat(),
                    gpsSocketBean.getLng()));
            translateAnimation.setDuration(TIME_MOVE_MARKER);
            marker.setAnimation(translateAnimation);
            marker.startAnimation();
            gpsSocketBean.setAnimation(translateAnimation);
            Log.d("-----GPS定位返回-----", "setObject2");
            marker.setObject(gpsSocketBean);

            // 位置变化的监听
            marker.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart() {

                }

                @Override
                public void onAnimationEnd() {
                    ((GpsSocketBean) marker.getObject()).setAnimation(null);
                    marker.setAnimationListener(null);
                }
            });
            // 当角度变化达到设定值时，保证平滑
            int dir = Math.abs(gpsSocketBean.getDirection() - ((GpsSocketBean) marker.getObject()).getDirection());
            // 改变方向
            if (dir > DIR_BIG_MOVE_VALUE) {
                final int[] type = {0};
                // The gap is split into 5-degree ticks spread over TIME_MOVE_MARKER. A gap of 30
                // gives 6 ticks every 2990 / 6 = 498 ms, and integer division drops remainders, so
                // a gap of 33 also gives 6 ticks.
                final int setTimes = dir / JUDGE_MOVE_ANGEL;
                final int everyTime = TIME_MOVE_MARKER / setTimes; // 乘积等于总时间
                final int finalAngel = gpsSocketBean.getDirection();
                final Boolean isAddAngel = gpsSocketBean.getDirection() > ((GpsSocketBean) marker.getObject()).getDirection() ? true : false;
                final Timer[] timer2 = {new Timer()};
                timer2[0].schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Only the first tick first copies the marker object's direction into the
                        // bean before stepping from it.
                        if (type[0] == 0) {
                            gpsSocketBean.setDirection(((GpsSocketBean) marker.getObject()).getDirection());
                        }
                        type[0]++;

                        if (type[0] == setTimes) {
                            timer2[0].cancel();
                            timer2[0] = null;
                            // 最后一次直接设为目标角度
                            gpsSocketBean.setDirection(finalAngel);
                        } else {
                            // 每个角度5度增减
                            gpsSocketBean.setDirection(isAddAngel ? gpsSocketBean.getDirection() + JUDGE_MOVE_ANGEL : gpsSocketBean.getDirection() - JUDGE_MOVE_ANGEL);
                        }
                        // Runs on the Timer's background thread and rebuilds the icon into the
                        // marker's current options on each tick.
                        setMarkerOptionsIcons(gpsSocketBean, marker.getOptions(), true);
                    }
                }, 0, everyTime);
            } else {  // 普通移动图标
                fixMarkerUi(gpsSocketBean, marker, false, true);
            }
        }
        try {
            // Hiding and reopening an open window rebuilds it through getInfoWindow with the new
            // data, which the marker holds by now.
            if (marker.isInfoWindowShown()) {
                marker.hideInfoWindow();
                marker.showInfoWindow();
            }
        } catch (Exception ex) {
        }
    }

}
