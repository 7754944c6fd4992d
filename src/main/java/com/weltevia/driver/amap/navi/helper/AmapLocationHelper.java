/*
 * Takes a single location fix with the AMap location SDK and reports it through a two-method
 * listener. Each call builds its own client, set for one high-accuracy fix that includes the
 * address, and starts it. In its first callback the client is released before anything is
 * reported.
 */
package com.weltevia.driver.amap.navi.helper;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * One-shot location: the listener hears one fix, or one failure, and the client is released.
 */
public class AmapLocationHelper {

    public static void startSingleLocate(Context context, final OnLocationGetListener listener) {
        final AMapLocationClient client = new AMapLocationClient(context.getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true);
        option.setOnceLocationLatest(true);
        option.setNeedAddress(true);
        client.setLocationOption(option);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Destroyed first, so the client is released even when the listener is null or no
                // location came.
                client.onDestroy();
                // A null location reports neither success nor failure, so a caller waiting on
                // either hears nothing.
                if (listener == null || aMapLocation == null) {
                    return;
                }
                // Only error code 0 is a usable fix.
                if (aMapLocation.getErrorCode() == 0) {
                    listener.onLocationGetSuccess(aMapLocation);
                } else {
                    listener.onLocationGetFail(aMapLocation);
                }
            }
        });
        client.startLocation();
    }

    public interface OnLocationGetListener {
        void onLocationGetSuccess(AMapLocation aMapLocation);

        void onLocationGetFail(AMapLocation aMapLocation);
    }
}
