/*
 * Wraps the AMap location client so a caller can start repeating high-accuracy, GPS-first fixes
 * with address lookup. Each result goes to a registered LocationInterface callback. Each
 * startLocation call stops the current client and builds a new one. stopLocation pauses, and
 * onDestroy releases, whichever client was created last. Set the callback before starting, since
 * fixes that arrive with no callback set are not passed on.
 */
package com.weltevia.driver.amap.position;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class BaseLocation implements AMapLocationListener {
    public AMapLocationClient mlocationClient;
    private AMapLocationClientOption locationOption;
    public Context context;
    public LocationInterface locationinterface;
    boolean isshowDialog = false;

    public BaseLocation(Context context) {
        this.context = context;
    }

    //开始定位
    public void startLocation(long interval) {
        // The old client is only stopped before being replaced, not destroyed, so its listener
        // stops firing.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
        }
        //初始化定位
        try {
            mlocationClient = new AMapLocationClient(context);
        } catch (Exception e) {
            e.printStackTrace();
            // If construction throws, mlocationClient still holds the previous, already stopped
            // client, so no updates run until the next successful call.
            return;
        }

        //初始化定位参数
        locationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        locationOption.setInterval(interval);
        //设置是否需要显示地址信息
        locationOption.setNeedAddress(true);
        //设置是否优先返回GPS定位结果
        locationOption.setGpsFirst(true);
        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(locationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    //停止定位
    public void stopLocation() {
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
        }
    }

    //销毁定位
    public void onDestroy() {
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
    }

    public void setLocationInterface(LocationInterface locationInterface) {
        this.locationinterface = locationInterface;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

        // Every result is forwarded when a callback is set, failed fixes with a nonzero error code
        // included.
        if (locationinterface != null) {
            locationinterface.onReceiveLocation(aMapLocation);
        }

        if (aMapLocation != null && aMapLocation.getErrorCode() != 0) {
            //定位失败
            aMapLocation.getErrorCode();
            aMapLocation.getErrorInfo();
        }
    }

    /**
     * Implementers get successful and failed fixes alike and should check getErrorCode, where 0
     * means success.
     */
    public interface LocationInterface {
        void onReceiveLocation(AMapLocation aMapLocation);

    }
}
