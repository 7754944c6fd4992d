/*
 * Adds a location step to the face camera screen so the address for the shot can be filled in.
 * onCreate sets up the geocoder and runs judgeCanLocation. That method checks the location
 * service, then both location permissions, and either starts locating or shows a prompt leading to
 * the system settings or a permission request. startLocation takes one fix and hands it to the
 * geocoder, whose callback fills locationAddress asynchronously, so the address stays "" until
 * that answer arrives. onDestroy releases the location client.
 */
package com.weltevia.driver.code.ui.function.waitdeal.signinfoup;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.view.OpenServicePop;
import com.weltevia.driver.face.faceui.FaceDetectActivity;

import java.util.List;

/**
 * 待办事项 本人拍照页面基类: the face camera screen plus the location whose address is stamped on
 * the shot.
 */
public abstract class WaitDealFaceBaseActivity extends FaceDetectActivity {

    private OpenServicePop openServicePop;
    protected AMapLocationClient mLocationClient = null;
    protected String locationAddress = ""; //地址信息
    private GeocodeSearch geocodeSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The geocoder must exist before judgeCanLocation, because a passing check starts locating
        // at once and the fix is handed to it.
        geocodeSearch = new GeocodeSearch(this.getApplicationContext());
        judgeCanLocation();
    }

    /**
     * 判断定位: starts locating and returns true when the location service is on and both location
     * permissions are granted; otherwise shows the prompt and returns false.
     */
    public boolean judgeCanLocation() {
        //1.判断定位服务是否开启
        if (!AppUtils.isLocationEnabled(this)) {
            // Confirming this prompt only opens the system location settings and checks nothing
            // again, so locating starts only on a later call of judgeCanLocation.
            openServicePop = new OpenServicePop();
            openServicePop.setTitleContent("系统定位服务已关闭", "请打开定位服务，以便系统能够准确获取您的位置", new OpenServicePop.ClickCallback() {
                @Override
                public void clickTrue() {
                    AppUtils.openLocation(WaitDealFaceBaseActivity.this);
                }
            });
            openServicePop.show(getSupportFragmentManager(), "showservice");
            return false;
        }

        //2.判断系统定位权限
        PackageManager packageManager = this.getPackageManager();
        // Fine and coarse must both be granted; either one alone counts as missing.
        boolean permissionLocation = (packageManager.checkPermission("android.permission.ACCESS_FINE_LOCATION",
                this.getPackageName()) == PackageManager.PERMISSION_GRANTED)
                && (packageManager.checkPermission("android.permission.ACCESS_COARSE_LOCATION",
                this.getPackageName()) == PackageManager.PERMISSION_GRANTED);
        if (permissionLocation) {
            startLocation(); //开启定位
            return true;
        }
        openServicePop = new OpenServicePop();
        openServicePop.setTitleContent("定位权限已关闭", "请打开定位权限，以便系统能够准确获取您的位置", new OpenServicePop.ClickCallback() {
            @Override
            public void clickTrue() {
                String[] alldelean = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
                // Read before the request so that onDenied can tell whether the permissions were
                // already permanently denied before this prompt.
                boolean leftIsDenied = XXPermissions.isPermanentDenied(WaitDealFaceBaseActivity.this, alldelean);
                XXPermissions.with(WaitDealFaceBaseActivity.this)
                        .permission("android.permission.ACCESS_FINE_LOCATION")
                        .permission("android.permission.ACCESS_COARSE_LOCATION")
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                AppUtils.dissMissPermissTipPop(true);
                                // When only part of the set is granted, locating does not start.
                                if (all) {
                                    startLocation(); //开启定位
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                AppUtils.dissMissPermissTipPop(false);
                                if (never) {
                                    // A permanent denial made in this very request ends here; only
                                    // a denial that already stood before brings the toast and
                                    // opens the app's permission settings.
                                    if (!leftIsDenied) return;
                                    ToastUtil.show(WaitDealFaceBaseActivity.this, "您已永久拒绝定位授权，请手动授予权限");
                                    XXPermissions.startPermissionActivity(WaitDealFaceBaseActivity.this, permissions);
                                }
                            }
                        });
                // Shows the reason tip alongside the system dialog; onGranted and onDenied both
                // call dissMissPermissTipPop.
                AppUtils.permissApplyToast(WaitDealFaceBaseActivity.this, "位置信息获取需要定位权限",
                        "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
            }
        });
        openServicePop.show(getSupportFragmentManager(), "showpermiss");
        return false;
    }

    /**
     * 开启定位: one fix, reverse-geocoded into locationAddress.
     */
    private void startLocation() {
        // Any previous client is destroyed first, so repeated calls leave only one running.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        try {
            mLocationClient = new AMapLocationClient(this);
        } catch (Exception e) {
            // If the client cannot be built, no fix is taken and locationAddress keeps its value.
            e.printStackTrace();
            return;
        }
        mLocationClient.setLocationListener(amapLocation -> {
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                // The geocode listener is set again on every fix, replacing the last one, before
                // the query is sent.
                geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                    @Override
                    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                        if (regeocodeResult == null) return;
                        locationAddress = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                        Log.e("测试数据: ", locationAddress);
                    }

                    @Override
                    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                    }
                });
                // Reverse-geocodes the fix within 200 metres, with the coordinates given as AMap
                // ones.
                RegeocodeQuery query = new RegeocodeQuery(
                        new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude()),
                        200, GeocodeSearch.AMAP);
                geocodeSearch.getFromLocationAsyn(query);
            }
        });
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Only one fix is taken, so the address is looked up once for each startLocation.
        mLocationOption.setOnceLocation(true);
        mLocationOption.setOnceLocationLatest(true);
        mLocationOption.setNeedAddress(true);
        // 20000 ms, that is 20 s, for the network part of the fix.
        mLocationOption.setHttpTimeOut(20000);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    @Override
    protected void onDestroy() {
        // The client is released before super so it sends no more fixes to a closing screen.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        super.onDestroy();
    }
}
