/*
 * Static helpers for the AMap vehicle tracking map, keeping no state between calls. Some take a
 * GpsSocketBean update: they compare or pair it with the bean attached to a marker, choose a
 * marker icon from status, overspeed and speed, turn two points into a heading angle,
 * reverse-geocode a position into a TextView, and destroy a car's moving marker. The rest set map
 * gestures, the camera and its screen center, the navigation view and a route overlay.
 */
package com.weltevia.driver.code.ui.function.gpsmodel.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.utils.overlay.SmoothMoveMarker;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.view.RouteOverLay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.baidu.idl.face.platform.utils.DensityUtils;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.navi.utils.DpSpPxScreenUtils;
import com.weltevia.driver.amap.navi.utils.map.NaviOptionsUtils;
import com.weltevia.driver.code.ui.function.gpsmodel.bean.GpsSocketBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MapUtils {
    //设置图片的透明度--->显示
    public static final int MARKER_SHOW = 1;
    //设置图片的透明度--->隐藏
    public static final int MARKER_HIDE = 0;


    /**
     * 设置图片的隐藏和显示--->操作透明度
     *
     * @param marker      标记点
     * @param markerAlpha 透明度
     */
    public static void setMarkerVisibility(Marker marker, int markerAlpha) {
        // The int constant becomes the float alpha, so MARKER_SHOW makes the marker fully opaque
        // and MARKER_HIDE fully transparent while it stays on the map.
        marker.setAlpha(markerAlpha);
    }


    /**
     * 拿到两个点的坐标 -->startP,endP
     *
     * @param socketBean     socket发来的数据
     * @param smooth_marker  流畅的标记点
     */
    public static List<LatLng> getTwoPointLoLa(GpsSocketBean socketBean,
                                               Marker smooth_marker) {

        // The list holds the previous position first, read from the GpsSocketBean attached to the
        // marker, then the new one; any other attached object makes the cast throw.
        List<LatLng> list = new ArrayList<>();
        double[] loLa = new double[]{
                Double.valueOf(((GpsSocketBean) smooth_marker.getObject()).getLng())
                , Double.valueOf(((GpsSocketBean) smooth_marker.getObject()).getLat())
                , Double.valueOf(socketBean.getLng())
                , Double.valueOf(socketBean.getLat())
        };
        for (int i = 0; i < loLa.length; i += 2) {
            // The array stores longitude before latitude for each point while LatLng takes
            // latitude first, hence i + 1 before i: lng 10 and lat 20 give LatLng(20, 10).
            list.add(new LatLng(loLa[i + 1], loLa[i]));
        }
        return list;
    }

    /**
     * 获取经纬度指定位置
     */
    public static void getLocationFromLoLa(Context context,
                                           TextView tv_location,
                                           GpsSocketBean socketBean
    ) {
        // The lookup is asynchronous: the method returns at once and the listener sets the text
        // later, while a null result or address leaves the text as it was.
        GeocodeSearch geocodeSearch = new GeocodeSearch(context);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                if (tv_location == null)
                    return;
                if (regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null)
                    return;
                //设置结果文本
                if (tv_location != null)
                    tv_location.setText("位置：" + regeocodeResult.getRegeocodeAddress().getFormatAddress());
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });
        LatLonPoint latLonPoint = new LatLonPoint(socketBean.getLat(), socketBean.getLng());
        // Searches within a radius of 1000 around the point, with the point given in AMap's
        // coordinate system.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 1000, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
    }

    /**
     * 根据具体业务逻辑设置不同的icon
     */
    public static void setSmoothMarkerIcon(GpsSocketBean socketBean, SmoothMoveMarker smoothMoveMarker) {
        //离线
        if (socketBean.getCurStatus().equals("offline")) {
            // The branches are tried in order, so offline beats overspeed and overspeed beats
            // speed: an online car at speed 0 with overSpeed true gets card_online, not card_stop.
            // curStatus must be non-null.
            smoothMoveMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.mipmap.card_offline));
        }
        //有超速
        else if (socketBean.isOverSpeed()) {
            smoothMoveMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.mipmap.card_online));
        }
        //在线，停车中
        else if (socketBean.getSpeed() <= 0) {
            smoothMoveMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.mipmap.card_stop));
        }
        //在线，正常
        else {
            smoothMoveMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.mipmap.card_online));
        }
    }

    /**
     * 判断经度纬度是否发生变化
     *
     * @param socketBean
     * @param smooth_marker 上一次的数据
     */
    public static boolean isLoLaChanged(GpsSocketBean socketBean,
                                        Marker smooth_marker) {
        // Coordinates are compared exactly, so any difference in either one, however small, counts
        // as a move.
        return (((GpsSocketBean) smooth_marker
                .getObject()).getLng() != socketBean.getLng())
                || (((GpsSocketBean) smooth_marker
                .getObject()).getLat() != socketBean.getLat());
    }

    /**
     * 清空数据
     */
    public static void clearSmoothMarkerData(
                                          HashMap<String, SmoothMoveMarker> smoothMarkersMap,
                                          GpsSocketBean socketBean
    ) {
        //销毁->移除
        smoothMarkersMap.get(socketBean.getCarNo())
                .destroy();
        // The car's marker is destroyed through its map entry before the entry is removed; a car
        // number missing from the map makes get return null and destroy throw.
        smoothMarkersMap
                .remove(socketBean.getCarNo());
    }


    /**
     * 地图设置
     */
    public static void showRouteActMapSetting(AMap map) {
        UiSettings uiSettings = map.getUiSettings();
        //隐藏缩放按钮
        uiSettings.setZoomControlsEnabled(false);
        //禁用地图手势旋转
        uiSettings.setRotateGesturesEnabled(false);
        //倾斜手势
        uiSettings.setTiltGesturesEnabled(false);
        //中心点经纬度
        LatLng center_loLa = new LatLng(32.059344, 118.796624);
        // Opens the camera on a fixed point at zoom 10 after turning off zoom buttons and the
        // rotate and tilt gestures.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(center_loLa, 10));
    }

    public static int calChangeDirectNum() {

        return 0;
    }

    /**
     * 求旋转的角度
     *
     * @param mEndPoint 终点
     * @return 角度值
     */
    public static double getAngle(LatLng startP, LatLng mEndPoint) {
        // Degrees from north with west positive: due north 0, due south 180, due east -90, due
        // west 90, and identical points give 180. Example: from (lat 0, lng 0) to (1, 1) the slope
        // is 1, atan gives 45, so 45 + 0 - 90 = -45; to (1, -1) the slope is -1, so -45 + 180 - 90
        // = 45. Results lie between -180 and 180.
        double slope = getSlope(startP, mEndPoint);
        if (slope == Double.MAX_VALUE) {
            if (mEndPoint.latitude > startP.latitude) {
                return 0;
            } else {
                return 180;
            }
        }
        float deltAngle = 0;
        // atan only covers -90 to 90 degrees, so 180 is added when the end lies west of the
        // start, including due west.
        if (mEndPoint.longitude < startP.longitude) {
            deltAngle = 180;
        }
        double radio = Math.atan(slope);
        return 180 * (radio / Math.PI) + deltAngle - 90;
    }

    /**
     * 获得斜率
     */
    public static double getSlope(LatLng startP, LatLng mEndPoint) {
        if (mEndPoint.longitude == startP.longitude) {
            // Equal longitudes would divide by zero, so MAX_VALUE marks a north-south line, which
            // getAngle checks for before calling atan.
            return Double.MAX_VALUE;
        }
        return ((mEndPoint.latitude - startP.latitude) / (mEndPoint.longitude - startP.longitude));
    }

    /**
     * 地图的设置
     */
    public static AMap mapSetting(AMap map, MapView mapView, Context context) {
        // The returned map comes from mapView; the map argument is not read.
        AMap aMap = mapView.getMap();
        UiSettings uiSettings = aMap.getUiSettings();
        //地图的移动
        uiSettings.setScrollGesturesEnabled(true);
        //地图的缩放
        uiSettings.setZoomGesturesEnabled(true);
        //缩放控件
        uiSettings.setZoomControlsEnabled(false);
        //高德地图的logo位置
        uiSettings.setLogoPosition(-DensityUtils.dip2px(context, 100));
        return aMap;
    }

    /**
     * 设置导航视图
     */
    public static void hideLineRouteUi(AMapNaviView mAMapNaviView) {
        // Changes are applied only by passing the modified options back through setViewOptions.
        AMapNaviViewOptions options = mAMapNaviView.getViewOptions();
        options.setTilt(0);//设置地图倾斜角度
        options.setLayoutVisible(false);//设置 导航 UI 是否显示
        options.setAutoDrawRoute(false);//不绘制路线
        mAMapNaviView.setViewOptions(options);
    }

    /**
     * 设置居中 不受UI影响的中心点
     */
    public static void changeMapTrueCenter(AMap aMap, double lat, double lng, Activity activity) {
        //中心点
        LatLng CameraLatLng = new LatLng(lat, lng);
        //更新中心点
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition(CameraLatLng, 12f, 0, 0)));
        //UI控件的高度
        int temp_d = DensityUtils.dip2px(activity, 200);
        //设置中心点位置
        int height = (DpSpPxScreenUtils.getScreenHeight(activity) - temp_d) / 2;
        //设置中心点位置
        aMap.setPointToCenter(DpSpPxScreenUtils.getScreenWidth(activity) / 2, height);
    }

    /**
     * 线路设置为默认
     */
    public static void lineDefaultSet(Activity activity, RouteOverLay patrolRouteLay) {
        //设置线路对象
        patrolRouteLay.setRouteOverlayOptions(NaviOptionsUtils.solidColorOptions(activity.getResources()));
        // After the solid-color options are set, the start, end and via markers, traffic lights,
        // traffic line and route start and end are all switched off.
        patrolRouteLay.showStartMarker(false);
        patrolRouteLay.showEndMarker(false);
        patrolRouteLay.showViaMarker(false);
        patrolRouteLay.setLightsVisible(false);
        patrolRouteLay.setTrafficLine(false);
        patrolRouteLay.showRouteStart(false);
        patrolRouteLay.showRouteEnd(false);
    }
}
