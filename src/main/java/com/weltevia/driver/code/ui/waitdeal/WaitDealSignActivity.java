/*
 * Captures a handwritten signature, stamps it with the current street address and hands it to
 * other screens through their static fields. onCreate wires the buttons and calls judgeCanLocation
 * at once. That call either shows a dialog (location service off or permission missing) or starts
 * a one-shot location fix. The fix triggers an asynchronous reverse-geocode that fills
 * locationAddress. The confirm button needs a drawn bitmap, re-runs judgeCanLocation and waits
 * until locationAddress is filled; it then rotates the signature, draws the address onto it,
 * stores it through returnData and finishes.
 */
package com.weltevia.driver.code.ui.waitdeal;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.ui.exam.ExamInputInfoActivity;
import com.weltevia.driver.code.ui.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.PhotoUtils;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.OpenServicePop;
import com.weltevia.driver.code.view.TuyaView;
import com.weltevia.driver.code.view.schedualtimepick.TimePickUtils;

import java.util.List;

public class WaitDealSignActivity extends BaseActivity {


    private TextView tv_re_sign;
    private TextView tv_true_use;
    private TuyaView draw_view;

    protected AMapLocationClient mLocationClient = null;
    protected AMapLocationClientOption mLocationOption = null;
    private GeocodeSearch geocodeSearch;
    //定位的数据
    String locationAddress  ="";
    private OpenServicePop openServicePop;


    /**
     * Set to true when the user agrees in the dialog to open the system location settings; being
     * static, it outlives this activity instance.
     */
    public static   boolean needJudgeShowPop   =false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this); //统一黑色字体
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_deal_sign);

        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("开始签字");


        tv_re_sign = findViewById(R.id.tv_re_sign);
        tv_true_use = findViewById(R.id.tv_true_use);

        draw_view = findViewById(R.id.draw_view);
        // Created once and reused for every location fix; its listener is replaced on each
        // successful fix inside startLocation.
        geocodeSearch = new GeocodeSearch(getApplicationContext());
        initClick();
        // Starts locating as soon as the screen opens so locationAddress can be filled before the
        // confirm tap; the returned boolean is ignored here.
        judgeCanLocation();
    }

    private void initClick() {
        findViewById(R.id.iv_back).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finish();
            }
        });

        tv_re_sign.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Only the drawing is reset; locationAddress keeps its last value.
                draw_view.clear();
            }
        });

        tv_true_use.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // A null bitmap from the drawing view counts as no signature yet.
                if (draw_view.getBitmap()==null){
                    ToastUtil.show(WaitDealSignActivity.this,"请先完成个人签字");
                    return;
                }
                // When location is usable this also calls startLocation again, which destroys and
                // recreates the client; an address from an earlier fix still passes the check
                // below.
                if (!judgeCanLocation())return;

                if (AppUtils.isEmpty(locationAddress)){
                    ToastUtil.show(WaitDealSignActivity.this,"请稍等，正在定位中");
                    return;
                }

                // The signature is rotated by -90 degrees first, so the address text is drawn onto
                // the already rotated image.
                Bitmap bitmap = PhotoUtils.rotaingImageView(-90, draw_view.getBitmap());
                Bitmap bitmap_add = PhotoUtils.drawBitmapAddress(bitmap,WaitDealSignActivity.this, locationAddress);

                // Must run before finish so the static fields are set by the time this activity is
                // gone.
                returnData(bitmap_add);
                finish();
            }
        });

    }


    //判定定位服务是否开启 ，并将结果返回
    public boolean judgeCanLocation(){
        /*位置服务开启判断*/
        if (!AppUtils.isLocationEnabled(this)){
            // Returns true only when location services are on and both fine and coarse permissions
            // are granted, and then starts a fresh fix. Every other path shows an OpenServicePop
            // and returns false, and any later grant is handled asynchronously in the dialog
            // callbacks.
            Log.e("测试数据: ","位置服务已关闭");
            // Each call builds a new pop; the field keeps only the latest one.
            openServicePop  =  new OpenServicePop();
            openServicePop.setTitleContent("系统定位服务已关闭","请打开定位服务，以便系统能够准确获取您的位置", new OpenServicePop.ClickCallback() {
                @Override
                public void clickTrue() {
                    needJudgeShowPop  =true;
                    AppUtils.openLocation(WaitDealSignActivity.this);
                }
            });
            openServicePop.show(getSupportFragmentManager(),"showservice");
            return  false;
        }


        /*定位权限判断*/
        PackageManager pkgManager = getPackageManager();
        // 定位权限
        boolean sdCardWritePermission =
                pkgManager.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, getPackageName()) == PackageManager.PERMISSION_GRANTED
                        &&pkgManager.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, getPackageName()) == PackageManager.PERMISSION_GRANTED;
        // Both permissions must be granted. If either is missing, the permission dialog below is
        // shown.
        boolean  permissionLocation = sdCardWritePermission;
        Log.e("测试数据: ","定位权限,permissionLocation="+permissionLocation);

        if (permissionLocation){
            startLocation();
            return true;
        }
        Log.e("测试数据: ","定位权限已关闭");

        openServicePop  =  new OpenServicePop();
        openServicePop.setTitleContent("定位权限已关闭","请打开定位权限，以便系统能够准确获取您的位置", new OpenServicePop.ClickCallback() {
            @Override
            public void clickTrue() {
                String[] permissionsgain = new String[]{Permission.ACCESS_FINE_LOCATION,Permission.ACCESS_COARSE_LOCATION};
                // Read before the request is made, so it reports whether permission was already
                // permanently denied before this prompt appeared.
                boolean leftIsDenied = XXPermissions.isPermanentDenied(WaitDealSignActivity.this, permissionsgain);
                XXPermissions.with(WaitDealSignActivity.this)
                        // 申请定位权限
                        .permission(Permission.ACCESS_FINE_LOCATION)
                        .permission(Permission.ACCESS_COARSE_LOCATION)
                        .request(new OnPermissionCallback() {

                            @Override
                            public void onGranted(List<String> permissions, boolean allGranted) {
                                // A partial grant does not start locating; the user must tap
                                // confirm again to re-check.
                                if (allGranted) {

                                    startLocation();
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                                if (doNotAskAgain){
                                    // The settings page opens only if permission was permanently
                                    // denied both before and after this request. A first-time
                                    // "don't ask again" returns silently.
                                    if (!leftIsDenied)return;
                                    ToastUtil.show(WaitDealSignActivity.this, "您已永久拒绝定位授权，请手动授予权限");

                                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                    XXPermissions.startPermissionActivity(WaitDealSignActivity.this, permissions);
                                }
                            }
                        });

                // Called right after the request is issued, not after its result arrives.
                AppUtils.permissApplyToast(WaitDealSignActivity.this,"位置信息获取需要定位权限", Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION);


            }
        });
        openServicePop.show(getSupportFragmentManager(),"showpermiss");
        return  false;

    }



    /**
     * 开启定位
     */
    private void startLocation(){
        // Destroying any existing client first means repeated calls, from onCreate and each
        // confirm tap, never leave two clients running.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        // Construction can throw; the client then stays null, and the check below returns without
        // locating.
        try {
            mLocationClient = new AMapLocationClient(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mLocationClient == null) return;
        //声明定位回调监听器
        mLocationClient.setLocationListener(amapLocation -> {
            if (amapLocation != null) {
                // Error code 0 is success. Null results and any other code are ignored, leaving
                // locationAddress unchanged.
                if (amapLocation.getErrorCode() == 0) {
                    // On success the coordinates are sent to an asynchronous reverse-geocode with
                    // a 200 radius in the AMAP coordinate system, and the result arrives in
                    // onRegeocodeSearched.
                    Log.e("测试数据: ","amapLocation.getLatitude(), " + amapLocation.getLatitude());
                    Log.e("测试数据: ","amapLocation.getLongitude(), " + amapLocation.getLongitude());

                    //逆地理编码回调
                    geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                        @Override
                        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                            // Only a null result is filtered; the formatted address replaces
                            // whatever address was stored before.
                            if (regeocodeResult != null) {
                                locationAddress = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                                Log.e("测试数据: ",locationAddress);
                            }
                        }

                        @Override
                        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                        }
                    });
                    //设置逆地理编码请求
                    geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(
                            new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude()),200, GeocodeSearch.AMAP));
                }
            }
        });
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(true);
        //发送过来的是最近1-2s内的GPS定位
        mLocationOption.setOnceLocationLatest(true);
        //设置是否强制刷新WIFI，默认为强制刷新
        mLocationOption.setWifiActiveScan(true);
        //设置是否返回地址信息（默认返回地址信息）
        mLocationOption.setNeedAddress(true);
        //设置定位请求超时时间，单位是毫秒，默认30000毫秒，建议超时时间不要低于8000毫秒
        mLocationOption.setHttpTimeOut(20 * 1000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    @Override
    protected void onDestroy() {
        // Destroying the client here stops callbacks that would otherwise start geocoding after
        // the activity is gone.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        super.onDestroy();
    }




    /**
     * Writes the same bitmap to both WaitDealListUpActivity and ExamInputInfoActivity. Each
     * timestamp comes from a separate getTimeToday_YmdHms call, so the two times can differ if a
     * second boundary falls between them.
     */
    private  void returnData(Bitmap bitmapSign){
        //签字的bitmap

        WaitDealListUpActivity.bitmapSign =bitmapSign;
        //签字的Time
        WaitDealListUpActivity.bitmapSignTime = TimePickUtils.getTimeToday_YmdHms();
        WaitDealListUpActivity.bitmapSignUpdate=true;



        ExamInputInfoActivity.bitmapSign =bitmapSign;
        ExamInputInfoActivity.bitmapSignTime = TimePickUtils.getTimeToday_YmdHms();
        ExamInputInfoActivity.bitmapSignUpdate=true;
    }


}
