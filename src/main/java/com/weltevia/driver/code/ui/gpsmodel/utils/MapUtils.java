/*
 * Static helpers for the AMap screens that show live vehicles and trip routes. One group works on
 * GpsSocketBean updates stored as marker objects: it checks whether a car moved, turns the old and
 * new positions into a two-point path, chooses the car icon, reverse-geocodes a position into a
 * label and drops a car's smooth-move marker. getAngle and getSlope compute a marker rotation from
 * two points. The rest configure map views: gestures, controls, camera position, center offset and
 * hidden route decorations.
 */
package com.weltevia.driver.code.ui.gpsmodel.utils;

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
import com.weltevia.driver.code.ui.gpsmodel.bean.GpsSocketBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 地图的工具类
 */

public class MapUtils {
    /**
     * 隐藏小车，Alpha=0 是隐藏，1 是显示
     */
    public static final int MARKER_HIDE = 0;
    public static final int MARKER_SHOW = 1;


    /**
     * @param marker
     * @param visible           是否可见
     * @Description: Marker显示隐藏
     */
    public static void setMarkerVisibility(Marker marker, int visible) {
        // Alpha 0 makes the marker fully transparent and 1 fully opaque; other ints are passed
        // through unchanged.
        marker.setAlpha(visible);
    }


    /**
     * @param data           最新数据
     * @param earlierData    历史数据
     * @Description: 历史数据转换为经纬度集合
     */
    public static List<LatLng> getTwoPointLoLa(GpsSocketBean data, Marker earlierData) {
        List<LatLng> points = new ArrayList<>();
        // The marker's object must be a GpsSocketBean, otherwise the cast throws. Values are laid
        // out as longitude, latitude pairs, with the earlier point first.
        double[] doubles = {
                Double.valueOf(((GpsSocketBean) earlierData.getObject()).getLng()),
                Double.valueOf(((GpsSocketBean) earlierData.getObject()).getLat()),
                Double.valueOf(data.getLng()),
                Double.valueOf(data.getLat())
        };
        for (int i = 0; i < doubles.length; i += 2) {
            // LatLng takes latitude first, so each pair is swapped. Entries 0 and 1 give the
            // earlier point and entries 2 and 3 the new one, producing exactly two points.
            points.add(new LatLng(doubles[i + 1], doubles[i]));
        }
        return points;
    }

    /**
     * @param context     上下文
     * @param tv_location 显示对应返回的地理位置
     * @param data        请求传递的 socket 实时数据，内含有经纬度
     * @Description: 经纬度转换
     */
    public static void getLocationFromLoLa(Context context, TextView tv_location, GpsSocketBean data) {
        // The result arrives later through the listener, and the TextView is updated only when it
        // is non-null and the search returned an address.
        GeocodeSearch geocodeSearch = new GeocodeSearch(context);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                if (tv_location != null && regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null) {
                    //地理地址
                    String formatAddress = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                    tv_location.setText("位置：" + formatAddress);
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });
        LatLonPoint latLonPoint = new LatLonPoint(data.getLat(), data.getLng());
        // Searches within a range of 1000 around the point; GeocodeSearch.AMAP declares the point
        // as AMap coordinates.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 1000, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query); //该方法异步的
    }

    /**
     * 车图标设置
     *
     * @param socketBean
     * @param smoothMoveMarker
     */
    public static void setSmoothMarkerIcon(GpsSocketBean socketBean, SmoothMoveMarker smoothMoveMarker) {
        //离线
        if ((socketBean.getCurStatus().equals("offline"))) {
            // The checks run in priority order: offline first, then overspeed, then stopped, and a
            // null status throws. Overspeed and normal driving share the online icon; only a speed
            // at or below zero gets the stop icon.
            smoothMoveMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.mipmap.card_offline));
        }//超速
        else if ((socketBean.isOverSpeed())) {
            smoothMoveMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.mipmap.card_online));
        }//停车
        else if ((socketBean.getSpeed() <= 0)) {
            smoothMoveMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.mipmap.card_stop));
        } else {
            smoothMoveMarker.setDescriptor(BitmapDescriptorFactory.fromResource(R.mipmap.card_online));
        }
    }

    /**
     * 判断推送过来的数据是否改变
     *
     * @param data
     * @param earlierData
     * @return
     */
    public static boolean isLoLaChanged(GpsSocketBean data, Marker earlierData) {
        // Uses an exact double comparison, so any difference in either coordinate, however small,
        // counts as a move.
        return ((GpsSocketBean) earlierData.getObject()).getLng() != data.getLng() ||
                ((GpsSocketBean) earlierData.getObject()).getLat() != data.getLat();
    }

    /**
     * 清理 SmoothMarkerData 数据
     *
     * @param mSmoothMarkerData
     * @param data
     */
    public static void clearSmoothMarkerData(HashMap<String, SmoothMoveMarker> mSmoothMarkerData, GpsSocketBean data) {
        // Requires a marker stored under the car number. With none, get returns null and destroy
        // throws before the map entry is removed.
        SmoothMoveMarker oldMarker = mSmoothMarkerData.get(data.getCarNo());
        oldMarker.destroy();
        mSmoothMarkerData.remove(data.getCarNo());
    }


    //行程界面显示，关闭掉所有UI
    public static void hideLineRouteUi(AMapNaviView naviView) {
        AMapNaviViewOptions viewOptions = naviView.getViewOptions();
        //视角设置为平视态，为车头向上、垂直屏幕视角。
        viewOptions.setTilt(0);
        viewOptions.setLayoutVisible(false);
        viewOptions.setAutoDrawRoute(false);
        naviView.setViewOptions(viewOptions);
    }

    //地图中间位置矫正，设置中心点坐标，设置屏幕中心点偏移

    /**
     * @param lat      纬度
     * @param lng      经度
     * @param activity 当前activity
     */
    public static void changeMapTrueCenter(AMap aMap, double lat, double lng, Activity activity) {
        //移动地图视角到指定坐标
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(lat, lng), 12f, 0, 0)));
        //屏幕中心点偏移,Y坐标等于高度的中心点坐标
        int mapViewHeight = DensityUtils.dip2px(activity, 200);
        // Despite its name, xSpace holds the screen height.
        int xSpace = DpSpPxScreenUtils.getScreenHeight(activity);
        // The center's y coordinate is half of the screen height minus a 200 dp band. For example,
        // a 2000 px screen at density 3 gives (2000 - 600) / 2 = 700 px, while x stays at half the
        // screen width.
        int ySpace = (xSpace - mapViewHeight) / 2;
        //设置地图中心点对应的屏幕坐标
        aMap.setPointToCenter(DpSpPxScreenUtils.getScreenWidth(activity) / 2, ySpace);
    }


    /**
     * 详细路线的标记点隐藏
     */
    public static void lineDefaultSet(Activity activity, RouteOverLay routeOverlay) {
        routeOverlay.setRouteOverlayOptions(NaviOptionsUtils.solidColorOptions(activity.getResources()));
        //设置起点标识界面不显示
        routeOverlay.showStartMarker(false);
        //设置终点标识界面不显示
        routeOverlay.showEndMarker(false);
        //设置途径点标识界面不显示
        routeOverlay.showViaMarker(false);
        //设置路况灯标识界面不显示
        routeOverlay.setLightsVisible(false);
        //设置是否显示交通路况线
        routeOverlay.setTrafficLine(false);
        //设置是否显示路线起点
        routeOverlay.showRouteStart(false);
        //设置是否显示路线终点
        routeOverlay.showRouteEnd(false);
    }

    /**
     * 行程界面地图设置：关闭缩放按钮、旋转和倾斜手势，并移动到默认位置
     *
     * @param aMap
     */
    public static void showRouteActMapSetting(AMap aMap) {
        //地图上的缩放按钮
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        //旋转手势
        uiSettings.setRotateGesturesEnabled(false);
        //倾斜手势
        uiSettings.setTiltGesturesEnabled(false);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(32.059344, 118.796624), 10));//10是缩放级别
    }

    /**
     * 计算车辆方向角度
     * 逆时针旋转Marker的角度计算
     */

    public static double getAngle(LatLng first, LatLng next) {
        // Angles are in degrees, counterclockwise from north. Due east has slope 0, giving 0 + 0 -
        // 90 = -90; due west gives 0 + 180 - 90 = 90; north-east with slope 1 gives 45 - 90 = -45.
        double slope = getSlope(first, next);
        // Equal longitudes: a northward step gives 0, and anything else, including two identical
        // points, gives 180.
        if (slope == Double.MAX_VALUE) {
            if (next.latitude > first.latitude) {
                return 0;
            } else {
                return 180;
            }
        }
        float deltAngle = 0;
        // 180 is added for westward steps, including due west; atan alone only covers the
        // eastward half.
        if (next.longitude < first.longitude) {
            deltAngle = 180;
        }
        // atan keeps the value between -90 and 90 degrees before the offsets are added. For
        // example, a south-west step with slope 1 becomes 45 + 180 - 90 = 135.
        double radio = Math.atan(slope);
        double angle = 180 * (radio / Math.PI) + deltAngle - 90;
        return angle;
    }

    /**
     * 求插值函数的斜率
     * 必须要横坐标的值不相等，否则 -> return Double.MAX_VALUE;
     *
     * @param p1
     * @param p2
     * @return
     */
    public static double getSlope(LatLng p1, LatLng p2) {
        // Exactly equal longitudes return Double.MAX_VALUE as a marker value, which getAngle
        // checks for instead of dividing by zero.
        if (p2.longitude == p1.longitude) {
            return Double.MAX_VALUE;
        }
        return (p2.latitude - p1.latitude) / (p2.longitude - p1.longitude);
    }

    public static int calChangeDirectNum() {
        return 0;
    }

    /**
     * 地图位置的设置
     *
     * @param mapView
     */
    public static AMap mapSetting(AMap aMap, MapView mapView, Context context) {
        // The settings are applied to the map taken from mapView, and that map is the one
        // returned.
        AMap mIntroMap = mapView.getMap();
        UiSettings uiSettings = mIntroMap.getUiSettings();
        //是否可以移动
        uiSettings.setScrollGesturesEnabled(true);
        //地图的放大缩小
        uiSettings.setZoomGesturesEnabled(true);
        //地图上的按钮
        uiSettings.setZoomControlsEnabled(false);
        //地图LOGO位置偏移
        uiSettings.setLogoPosition(-DensityUtils.dip2px(context, 100));
        return mIntroMap;
    }
}
