/*
 * Runs one shared AMap location client for the whole process and keeps its latest good fix.
 * getInstance makes the single object on first use. location starts the client once. Each update
 * then passes through onLocationChanged, which overwrites la and lo only on success, and the
 * getters hand back those last values.
 */
package com.weltevia.driver.code.ui.function.gpsmodel.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * Keeps the device's last good position for the map screens. Latitude and longitude stay 0 until
 * the first fix, which the screens read as "no position yet".
 */
public class LocationService implements AMapLocationListener {
    //定位间隔(毫秒)
    private static final long INTERVAL = 10000;

    private static LocationService instance;

    private AMapLocationClient locationClient;
    private double la = 0;
    private double lo = 0;

    public static synchronized LocationService getInstance() {
        if (instance == null) {
            instance = new LocationService();
        }
        return instance;
    }

    private LocationService() {
    }

    /**
     * Starts locating every 10 s. Calling it again while running changes nothing.
     */
    public synchronized void location(Context context) {
        // An existing client means locating already runs; the client is never stopped or cleared
        // here, so every later call returns at this point.
        if (locationClient != null) {
            return;
        }
        // The application context outlives any screen, so this long-lived client holds no
        // activity.
        locationClient = new AMapLocationClient(context.getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setInterval(INTERVAL);
        // Only coordinates are read, so no address lookup is requested.
        option.setNeedAddress(false);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(this);
        locationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Failed fixes keep the last good position.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            la = aMapLocation.getLatitude();
            lo = aMapLocation.getLongitude();
        }
    }

    //纬度
    public double getLa() {
        return la;
    }

    //经度
    public double getLo() {
        return lo;
    }
}
