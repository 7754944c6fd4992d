/*
 * Wraps an AMap MapView as the app's location source: it sets the map up, moves its camera and
 * forwards location fixes into the map's location layer. The constructor reads a saved map centre
 * from the "mapinf" preferences, and setAMap recentres on it. onLocationChanged passes each
 * successful fix to the listener the map gave through activate, centres on the first fix and saves
 * it as the next start centre. The lifecycle methods must be called from the host screen.
 * Screenshots are passed on through a single stored ScreenShotInterface.
 */
package com.weltevia.driver.amap.position;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.LocationService;

import java.util.List;

/*
 * 地图定位，地图方法总汇
 */
public class MapLocation extends BaseLocation implements LocationSource, AMap.OnMapScreenShotListener {
    /**
     * Listener the map hands over in activate; successful fixes are passed to it so the map draws
     * its location dot, and onDestroy sets it back to null.
     */
    public LocationSource.OnLocationChangedListener mListener;
    public MapView mapView;
    public AMap aMap;
    /**
     * Last successful fix; null until the first one arrives and again after clearAMarker, which
     * makes the next fix recentre the camera.
     */
    public AMapLocation selfLocation;
    /**
     * Both centre values start at 0, which means nothing was saved; setAMap only recentres when
     * both are non-zero.
     */
    public  double centerlat = 0;//地图中心纬度
    public  double centerlng = 0;//地图中心经度
    public  boolean moveSelfLoaction = true;//定位成功后自动移动到相应位置
    public boolean isShowSelf = true;//显示自己位置
    boolean isFirstLocation = true;//第一次定位

    public MapLocation(Context context) {
        super(context);
        // Reads back, as floats, the centre that onLocationChanged writes to this same preference
        // file.
        SharedPreferences sp = this.context.getSharedPreferences("mapinf", Context.MODE_PRIVATE);
        centerlat = sp.getFloat("centerlat", 0);
        centerlng = sp.getFloat("centerlng", 0);
    }

    public void initMapView(Bundle savedInstanceState) {
        mapView = new MapView(context);
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        setAMap();
    }

    public void initMapView(MapView mapview, Bundle savedInstanceState) {
        this.mapView = mapview;
        this.mapView.onCreate(savedInstanceState);
        aMap = this.mapView.getMap();
        // When the location service still reports 0,0, the camera opens on a fixed coordinate at
        // zoom 11; setAMap may then replace that with the saved centre at zoom 17.
        if (LocationService.getInstance().getLa() == 0 && LocationService.getInstance().getLo() == 0)
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(32.059344, 118.796624), 11));//南京位置
        else
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(LocationService.getInstance().getLa(), LocationService.getInstance().getLo()), 11));
        setAMap();
    }

    private void setAMap() {
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        // The map can only call activate with its listener after setLocationSource has been called
        // and this layer is enabled.
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        if (centerlat != 0 && centerlng != 0) {
            setMapCenter(centerlat, centerlng, 17);
        }
    }

    //地图居中自己位置
    public void moveToSelf() {
        if (selfLocation != null)
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(selfLocation.getLatitude(), selfLocation.getLongitude()), 17));
    }

    /*移动到指定位置*/
    public void moveToLocation(double lat, double lng) {
        // Only a positive latitude and longitude move the camera; zero or a negative value in
        // either one leaves the camera where it is.
        if (lat > 0 && lng > 0)
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 17));
    }

    public void setRotate(boolean isRotate) {
        aMap.getUiSettings().setRotateGesturesEnabled(isRotate);
    }

    /**
     * 根据坐标移动
     *
     * @param latitude
     * @param longitude
     */
    public void setMapCenter(double latitude, double longitude, int scro) {
        // Zero in either coordinate counts as unset, and a null map is skipped, so this can be
        // called before initMapView without effect.
        if (latitude != 0 && longitude != 0 && aMap != null) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), scro));
        }
    }

    /**
     * 根据坐标移动
     *
     * @param latitude
     * @param longitude
     */
    public void setMapCenter(double latitude, double longitude) {
        if (latitude != 0 && longitude != 0 && aMap != null) {
            aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
        }
    }

    //清除所有标注
    public void clearAMarker() {
        // Resetting selfLocation makes the next successful fix recentre the map, just as the very
        // first fix does.
        selfLocation = null;
        aMap.clear();
    }

    public void clearMarkers() {
        List<Marker> markers = aMap.getMapScreenMarkers();
        for (int i = 0; i < markers.size(); i++) {
            Marker mk = markers.get(i);
            // Only markers titled exactly "remove" are taken off; untitled markers are skipped so
            // that equals is never called on null.
            if (mk.getTitle() == null) {
                continue;
            }
            if (mk.getTitle().equals("remove")) {
                mk.remove();
            }
        }
    }

    //设置地图显示类型
    public void setMapType(int type) {
        aMap.setMapType(type);
    }

    public void setTrafficEnabled(boolean isOpenTraffic) {
        aMap.setTrafficEnabled(isOpenTraffic);
    }

    public void showBuildings(boolean isOpenBuildings) {
        aMap.showBuildings(isOpenBuildings);
    }

    public void showMapText(boolean isOpenMapText) {
        aMap.showMapText(isOpenMapText);
    }

    public void showZoomControl(boolean isShow, int position) {
        UiSettings uiSetting = aMap.getUiSettings();
        uiSetting.setZoomControlsEnabled(isShow);
        uiSetting.setZoomPosition(position);
    }

    public void showLocationButton(boolean isShow) {
        aMap.getUiSettings().setMyLocationButtonEnabled(isShow);
    }

    public void setMapLogoPosition(int postion) {
        aMap.getUiSettings().setLogoPosition(postion);
    }

    /**
     * 缩放手势
     *
     * @param isZoom
     */
    public void setZoomGesturesEnabled(boolean isZoom) {
        aMap.getUiSettings().setZoomGesturesEnabled(isZoom);
    }

    /*倾斜手势*/
    public void setTiltGesturesEnabled(boolean tifl) {
        aMap.getUiSettings().setTiltGesturesEnabled(tifl);

    }

    public void setRotateGesturesEnabled(boolean isroate) {
        aMap.getUiSettings().setRotateGesturesEnabled(isroate);
    }

    public void setScrollGesturesEnabled(boolean isScroll) {
        aMap.getUiSettings().setScrollGesturesEnabled(isScroll);
    }

    //地图生命周期
    public void onResume() {
        if (mapView != null)
            mapView.onResume();
    }

    public void onPause() {
        if (mapView != null)
            mapView.onPause();
        // Pausing also stops and destroys the inherited location client through deactivate, so
        // updates stop until a new client is created.
        this.deactivate();
    }

    public void onSaveInstanceState(Bundle outState) {
        if (mapView != null)
            mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mListener = null;
        if (mapView != null)
            mapView.onDestroy();
    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        super.onLocationChanged(amapLocation);
        // An error code of 0 marks a successful fix; a failed fix only builds an error text and
        // leaves selfLocation unchanged.
        if (amapLocation != null && amapLocation.getErrorCode() == 0) {
            //设置系统默认位置点
            if (isShowSelf) if (mListener != null) {
                mListener.onLocationChanged(amapLocation);
            }
            // 首次定位
            if (selfLocation == null && moveSelfLoaction) {
                // Runs before selfLocation is assigned below, so it fires only for the first fix
                // after start or after a clear, and only while moveSelfLoaction is true.
                setMapCenter(amapLocation.getLatitude(), amapLocation.getLongitude(), 17);
            }
            // The first fix with a non-zero latitude is saved once per instance; a latitude such
            // as 32.06 is stored as a float and becomes the start centre for the next MapLocation.
            if (isFirstLocation && amapLocation != null && amapLocation.getLatitude() != 0) {
                isFirstLocation = false;
                SharedPreferences.Editor sp = context.getSharedPreferences("mapinf", Context.MODE_PRIVATE).edit();
                sp.putFloat("centerlat", (float) amapLocation.getLatitude());
                sp.putFloat("centerlng", (float) amapLocation.getLongitude());
                sp.commit();
                centerlat = amapLocation.getLatitude();
                centerlng = amapLocation.getLongitude();
            }
            selfLocation = amapLocation;
        } else if (amapLocation != null) {
            String errText = "定位失败," + amapLocation.getErrorCode() + ":" + amapLocation.getErrorInfo();
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        mListener = listener;
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // The client is stopped before it is destroyed, and the field is set to null either way,
        // so calling this again does nothing.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    //截图
    ScreenShotInterface screenShot;

    public void getMapScreenShot(ScreenShotInterface screenShot) {
        // Only one callback is kept; a second request made before the map answers replaces the
        // first callback.
        this.screenShot = screenShot;
        aMap.getMapScreenShot(this);
    }

    /**
     * The single-argument callback is left empty; results are delivered through the two-argument
     * form, which also carries the status.
     */
    @Override
    public void onMapScreenShot(Bitmap arg0) {
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap, int status) {
        if (screenShot != null) {
            screenShot.onScreenBitmap(bitmap, status);
        }
    }

    /**
     * Receives the bitmap and status that the map passes to onMapScreenShot.
     */
    public interface ScreenShotInterface {
        void onScreenBitmap(Bitmap bitmap, int status);
    }

}
