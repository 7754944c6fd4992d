/*
 * Lets a driver pick a site's position on an AMap map and submit it with optional time and mileage
 * values. onCreate reads the launch extras, builds the map and address list, wires the listeners
 * and then asks for location permission. A granted request starts one location update, which seeds
 * a nearby POI search, draws pulsing markers and centres the camera on the passed coordinates or
 * on the device. After that, each camera move the user makes triggers a reverse geocode and a POI
 * search that refill the shared list, while tapping a list item only moves the camera. The confirm
 * button validates the inputs, shows a confirmation dialog and sends a PUT request that closes the
 * screen on success.
 */
package com.weltevia.driver.code.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.AlphaAnimation;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.kongzue.dialogx.dialogs.TipDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.bean.SetSiteContentBean;
import com.weltevia.driver.code.ui.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.gpsmodel.utils.LocationService;
import com.weltevia.driver.code.utils.MyTextWatcher;
import com.weltevia.driver.code.utils.SpUtil;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.utils.TimeUtils;
import com.weltevia.driver.code.utils.analyse.UmengEventUp;
import com.weltevia.driver.code.utils.location.adapter.AddressAdapter;
import com.weltevia.driver.code.utils.location.utils.DataConversionUtils;
import com.weltevia.driver.code.utils.location.utils.LocationSpUtils;
import com.weltevia.driver.code.view.CancelDialog;
import com.weltevia.driver.httputils.model.HttpData;
import com.weltevia.driver.httputils.request.SetSiteContentApi;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SelectLineActivity extends AppCompatActivity {

    private ImageView mIvLocation;//定位按钮
    private ImageView mIvCenterLocation;//中心图标
    private TextView mTvOk;//确定按钮
    private RecyclerView mRecyclerView;
    private MapView mMapView;//地图view
    private AMap mAMap;//地图对象
    private UiSettings mUiSettings;//地图UI设置
    private List<PoiItem> mList;
    private Gson gson;
    private EditText edt_select, edt_select2;
    private TextView tv_title;
    private RelativeLayout rl_view;
    private TextView tv_time;
    /**
     * Both markers sit at the same point; refleshLocationMark destroys and recreates the pair on
     * each call, and only markerUp pulses.
     */
    private Marker markerUp, markerBottom;
    private PoiSearch.Query mQuery;// Poi查询条件类
    private PoiSearch mPoiSearch;
    /**
     * One instance serves every POI search; doSearchQuery tells it before each request whether the
     * result should clear the list.
     */
    private onPoiSearchLintener mOnPoiSearchListener;//数据查询事件
    /**
     * Rebuilds the list from reverse-geocode results; getAddressInfoByLatLong attaches it for
     * camera moves made by the user.
     */
    private GeocodeSearch.OnGeocodeSearchListener mOnGeocodeSearchListener;
    /**
     * Page index of the latest POI query; reset to 0 on refresh and compared with searchAllPageNum
     * so load-more stops after the last page.
     */
    private int searchNowPageNum;//当前页数
    private int searchAllPageNum;//所有页
    /**
     * False makes the next camera-finish event skip its search and re-arm the flag, so camera
     * moves made by code after a location update, the locate button or a list tap don't overwrite
     * the list.
     */
    private boolean isSearchData = false;
    /**
     * Address of the device position or of the last reverse-geocoded point; the listeners put it
     * at index 0 of the list when it exists.
     */
    private PoiItem userSelectPoiItem;//地址信息
    /**
     * Zoom used by moveMapCamera; onCameraChangeFinish copies the user's zoom here, so recentring
     * keeps the level the user chose.
     */
    private float zoom = 15f;
    private AddressAdapter mAddressAdapter;
    private AMapLocationClient locationClient = null;
    /**
     * Default-constructed option that startLocation applies to the client right before starting.
     */
    private final AMapLocationClientOption locationOption = new AMapLocationClientOption();
    private View.OnClickListener mOnClickListener;
    /**
     * Last successful location result; null until one arrives, and while it is null the locate
     * button starts a new request instead of reusing it.
     */
    private AMapLocation location;
    private ObjectAnimator mTransAnimator;
    private AlphaAnimation alphaSmall;
    private AlphaAnimation alphaBig;
    /**
     * 1 shows the start icon at the map centre, 3 the end icon, and any other value the up or down
     * icon chosen by isUp.
     */
    private int type = 1;
    private String line_name;
    /**
     * Identify the line and site that the PUT request updates.
     */
    String basic_line_id;
    String site_id;
    /**
     * 0 hides the time and mileage panel and lets confirm skip their checks; any other value shows
     * the panel and requires both fields.
     */
    private int items;
    private boolean isUp;
    /**
     * Drives the marker pulse loop; onDestroy clears and nulls it, which ends the loop.
     */
    private Handler mHandler = new Handler();
    /**
     * Clock timer; created in onResume and cancelled and dropped in onPause, so each resume starts
     * a fresh one.
     */
    private CountTimes time = null;
    /**
     * Coordinates passed by the caller; when both are nonzero the camera opens there instead of at
     * the device, and they are sent back unchanged when the chosen item has the same latitude.
     */
    double lat;
    double lnt;
    /**
     * Lets only the first applied POI result request a reverse geocode of the passed coordinates.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_line);
        mMapView = findViewById(R.id.map);
        mIvLocation = findViewById(R.id.iv_location);
        edt_select = findViewById(R.id.edt_select);
        edt_select2 = findViewById(R.id.edt_select2);
        mIvCenterLocation = findViewById(R.id.iv_center_location);
        mTvOk = findViewById(R.id.tv_ok);
        mRecyclerView = findViewById(R.id.recyclerview);
        rl_view = findViewById(R.id.rl_view);
        tv_time = findViewById(R.id.tv_time);
        tv_title = findViewById(R.id.tv_title);
        // Keys match those written by start; missing extras default to 1 for type, false for isUp
        // and 0 for items, lat and lnt.
        isUp = getIntent().getBooleanExtra("isUp", false);
        type = getIntent().getIntExtra("type", 1);
        line_name = getIntent().getStringExtra("line_name");
        basic_line_id = getIntent().getStringExtra("basic_line_id");
        site_id = getIntent().getStringExtra("site_id");
        items = getIntent().getIntExtra("items", 0);
        lat = getIntent().getDoubleExtra("lat", 0);
        lnt = getIntent().getDoubleExtra("lnt", 0);
        if (type == 1) {
            mIvCenterLocation.setImageResource(R.mipmap.site_star);
        } else if (type == 3) {
            mIvCenterLocation.setImageResource(R.mipmap.site_end);
        } else {
            mIvCenterLocation.setImageResource(isUp ? R.mipmap.img_site_up : R.mipmap.img_site_down);
        }
        tv_title.setText(line_name + "");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // Order matters: initDatas creates mAMap and the adapter that initListener registers on,
        // and initListener creates the location listener that initLocation hands to the client
        // once permission is granted.
        initDatas(savedInstanceState);
        initListener();
        initPermission();

    }


    @Override
    public void onResume() {
        super.onResume();
        UmengEventUp.pageAnalyse("站点设置-站点修改页面", true);
        mMapView.onResume();
        // 24 hours in 1-second ticks: 24 × 60 × 60 × 1000 = 86,400,000 ms, each tick refreshing
        // the clock text.
        if (time == null) {
            time = new CountTimes(24 * 60 * 60 * 1000, 1 * 1000);
        }
        time.start();

    }

    @Override
    public void onPause() {
        super.onPause();
        UmengEventUp.pageAnalyse("站点设置-站点修改页面", false);
        mMapView.onPause();
        // Cancelling here stops clock updates while the screen is not in the foreground.
        if (time != null) {
            time.cancel();
            time = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map view gets this callback to save its state, matching the onCreate call made in
        // initDatas.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // finish after super ends the activity even if the default back handling does not.
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopLocation();//停止定位后，本地定位服务并不会被销毁
        if (null != mHandler) {
            // Dropping queued posts and nulling the handler stops startMarkerAnim from scheduling
            // the next pulse after the activity is gone.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (time != null) {
            time.cancel();
            time = null;
        }
        mMapView.onDestroy();
        if (mPoiSearch != null) {
            //释放资源，防止内存泄漏
            mPoiSearch = null;
        }
        if (gson != null) {
            gson = null;
        }
        // Releases the client that initLocation created; stopLocation above only stops updates.
        if (locationClient != null) {
            //注销定位监听
            locationClient.onDestroy();
        }
    }

    private void initPermission() {
        // Requests fine and coarse location through XXPermissions; location starts only when every
        // requested permission is granted, a partial grant just shows a toast.
        XXPermissions.with(this)
                // 申请单个权限
                .permission("android.permission.ACCESS_FINE_LOCATION")
                // 申请多个权限
                .permission("android.permission.ACCESS_COARSE_LOCATION")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (!all) {
                            ToastUtil.show(SelectLineActivity.this, "部分权限未正常授予");
                            return;
                        }
                        startLocation();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                        // A permanent denial opens the app's permission settings page for the
                        // denied permissions; an ordinary denial only shows a toast.
                        if (doNotAskAgain) {
                            ToastUtil.show(SelectLineActivity.this, "被永久拒绝授权，请手动授予权限");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(SelectLineActivity.this, permissions);
                        } else {
                            ToastUtil.show(SelectLineActivity.this, "获取权限失败");
                        }
                    }
                });
        AppUtils.permissApplyToast(this, "位置信息获取需要定位权限", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles only request code 321; below Android 6.0 it does nothing, otherwise it checks
        // just the first result before starting location.
        switch (requestCode) {
            case 321:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                    break;
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    AppUtils.toast("请开启权限", this);
                } else {
                    startLocation();
                }
        }
    }

    /**
     * Builds the intent with the same extra keys onCreate reads; lat and lnt of 0 mean no preset
     * position, and items 0 hides the time and mileage fields.
     */
    public static void start(Context context, String line_name, String basic_line_id, String site_id, int items, boolean isUp, int type, double lat, double lnt) {
        Intent starter = new Intent(context, SelectLineActivity.class);
        starter.putExtra("line_name", line_name);
        starter.putExtra("basic_line_id", basic_line_id);
        starter.putExtra("site_id", site_id);
        starter.putExtra("items", items);
        starter.putExtra("isUp", isUp);
        starter.putExtra("type", type);
        starter.putExtra("lat", lat);
        starter.putExtra("lnt", lnt);
        context.startActivity(starter);
    }

    private void initListener() {
        if (items == 0) {
            rl_view.setVisibility(View.GONE);
        } else {
            rl_view.setVisibility(View.VISIBLE);
        }
        // A lone 0 typed into the empty time field is cleared, so the value can't begin with 0
        // from an empty field.
        edt_select.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String text = edt_select.getText().toString();
                if (text.startsWith("0") && text.length() == 1) {
                    edt_select.setText("");
                }
            }
        });
        // Keeps mileage to one decimal: a leading dot is cleared, 00 becomes 0, a second decimal
        // digit is cut (12.34 splits into 12 and 34, giving 12.3) and a second dot is dropped
        // (1.2. splits into 1 and 2, the digit check fails, dotCount is 2, so the last character
        // goes, giving 1.2).
        edt_select2.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String text = edt_select2.getText().toString();
                if (text.startsWith(".") && text.length() == 1) {
                    edt_select2.setText("");
                } else if (text.startsWith("0") && text.length() == 2 && text.endsWith("0")) {
                    edt_select2.setText("0");
                    edt_select2.setSelection(edt_select2.getText().toString().length());
                } else {
                    if (text.contains(".")) {
                        int dotCount = countStr(text, ".");
                        String[] parts = text.split("\\.");
                        if (parts.length == 2 && parts[1].length() >= 2) {
                            // 只保留一位小数
                            String trimmed = parts[0] + "." + parts[1].substring(0, 1);
                            // setText fires this watcher again, but the shortened text matches
                            // none of the branches, so the rewrite stops after one pass.
                            edt_select2.setText(trimmed);
                            edt_select2.setSelection(trimmed.length());
                        } else if (dotCount == 2) {
                            // 去掉多输入的小数点
                            String trimmed = text.substring(0, text.length() - 1);
                            edt_select2.setText(trimmed);
                            edt_select2.setSelection(trimmed.length());
                        }
                    }
                }
            }
        });
        // Only the finish event is used: once a location exists and isSearchData is true, the new
        // centre is reverse geocoded and searched; when the flag is false the event only re-arms
        // it.
        mAMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {

            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                if (location != null) {
                    if (cameraPosition != null) {
                        if (isSearchData) {
                            // The locate icon turns black because the centre no longer follows the
                            // device; pressing the locate button turns it green again.
                            mIvLocation.setImageResource(R.mipmap.location_gps_black);
                            zoom = cameraPosition.zoom;
                            getAddressInfoByLatLong(cameraPosition.target.latitude, cameraPosition.target.longitude, true);
                            startTransAnimator();
                            // The reverse geocode and this POI search run in parallel and each
                            // rewrites the list when it returns, so whichever arrives last decides
                            // the final list.
                            doSearchQuery(true, "", location.getCity(), new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude));
                        }
                    }
                }
                if (!isSearchData) {
                    isSearchData = true;
                }
            }
        });
        mOnPoiSearchListener = new onPoiSearchLintener();
        mOnGeocodeSearchListener = new GeocodeSearch.OnGeocodeSearchListener() {

            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rcode) {
                // 1000 is the AMap services success code; any other code leaves the list
                // untouched.
                if (rcode == 1000) {
                    if (regeocodeResult != null) {
                        userSelectPoiItem = DataConversionUtils.changeToPoiItem(regeocodeResult);
                        //清空一下集合
                        if (mList != null) {
                            // The list is rebuilt from the regeocode POIs with the centre address
                            // first, so a user pan replaces the earlier results rather than
                            // extending them.
                            mList.clear();
                        }
                        mList.addAll(regeocodeResult.getRegeocodeAddress().getPois());
                        //把定位的地址也加入到里面，
                        if (null != userSelectPoiItem) {
                            mList.add(0, userSelectPoiItem);
                        }
                        Log.e("setList: ", "395");
                        mAddressAdapter.setList(mList);
                        mRecyclerView.smoothScrollToPosition(0);


                    }
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rcode) {
            }
        };
        // Stops the client on the first callback, so each startLocation call yields one location
        // result.
        mAMapLocationListener = amapLocation -> {
            if (amapLocation != null) {
                try {
                    stopLocation();//停止定位后，本地定位服务并不会被销毁
                    if (amapLocation.getErrorCode() == 0) {
                        this.location = amapLocation;
                        //保存定位数据
                        LocationSpUtils.putString(this, "locationInfo", gson.toJson(SelectLineActivity.this.location));
                        // Clearing the flag makes the coming camera move skip its own search,
                        // because doSearchQuery below already fills the list.
                        this.isSearchData = false;
                        userSelectPoiItem = DataConversionUtils.changeToPoiItem(location);
                        //初始化检索当前地址数据
                        doSearchQuery(true, "", location.getCity(), new LatLonPoint(location.getLatitude(), location.getLongitude()));
                        //刷新定位数据
                        refleshLocationMark();
                        //移动到当前地址
                        if (lat != 0 && lnt != 0) {
                            moveMapCamera(lat, lnt);
                        } else {
                            moveMapCamera(location.getLatitude(), location.getLongitude());
                        }

                    } else {
                        //显示错误信息ErrCode是错误码，errInfo是错误信息
                        showToastWithErrorInfo(amapLocation.getErrorCode());
                        Log.e("AmapError", "location Error, ErrCode:"
                                + amapLocation.getErrorCode() + ", errInfo:"
                                + amapLocation.getErrorInfo());
                    }
                } catch (Exception e) {
                    // Exceptions in this path are only printed, leaving the screen running without
                    // a location.
                    e.printStackTrace();
                }
            }
        };
        mAddressAdapter.setOnItemClickLisenter(position -> {
            //选择那一个地址时要做一下几件事：
            //1.不再执行网络请求，即：禁止移动地址
            //2.地图会移动到点击的地址点上
            //3.定位图标恢复黑色
            try {
                SelectLineActivity.this.isSearchData = false;
                mIvLocation.setImageResource(R.mipmap.location_gps_black);
                // position indexes mList, the same list instance the adapter shows.
                LatLonPoint point = mList.get(position).getLatLonPoint();
                moveMapCamera(point.getLatitude(), point.getLongitude());
            } catch (Exception e) {
                e.printStackTrace();
            }

        });
        mOnClickListener = v -> {
            // Only the locate and confirm views are registered with this listener; the back arrow
            // gets its own listener in onCreate.
            if (v.getId() == R.id.iv_back) {
                finish();
            }
            if (v.getId() == R.id.iv_location) {
                mIvLocation.setImageResource(R.mipmap.location_gps_green);
                // Without a stored location a new request starts; with one, the stored result is
                // reused to search and recentre without waiting.
                if (location == null) {
                    startLocation();
                } else {
                    doWhenLocationSucess();
                }
            }
            if (v.getId() == R.id.tv_ok) {
                // Mileage checks run first and in this order: a trailing dot is rejected, exactly
                // 0.0 is rejected and cleared, and a trailing .0 is stripped, so 12.0 is sent as
                // 12.
                if (edt_select2.getText().toString().endsWith(".")) {
                    ToastUtil.show(SelectLineActivity.this, "请输入正确的里程数");
                    return;
                } else if (edt_select2.getText().toString().equals("0.0")) {
                    ToastUtil.show(SelectLineActivity.this, "请输入里程数");
                    edt_select2.setText("");
                    return;
                } else if (edt_select2.getText().toString().endsWith(".0")) {
                    edt_select2.setText(edt_select2.getText().toString().substring(0, edt_select2.length() - 2));
                    edt_select2.setSelection(edt_select2.getText().toString().length());
                }
                // Nothing happens while the list is empty, such as before the first search
                // returns.
                if (mList != null && mList.size() > 0) {//防止为空操作
                    if (mAddressAdapter != null) {
                        // A negative selection is clamped to 0, so with nothing selected the first
                        // item is submitted, which the listeners fill with userSelectPoiItem when
                        // it exists.
                        int pos = mAddressAdapter.getSelectPositon();
                        if (pos < 0) {
                            pos = 0;
                        } else if (pos > mList.size()) {
                            pos = mList.size();
                        }
                        // Takes the first non-empty snippet in list order. Both branches show the
                        // selected item's own snippet in the confirmation dialog.
                        String address = "";
                        for (int i = 0; i < mList.size(); i++) {
                            address = mList.get(i).getSnippet();
                            if (!address.equals("")) {
                                break;
                            }
                        }
                        //根据position定位到选择地址、
                        PoiItem item = mList.get(pos);
                        String title = item.getTitle();
                        double lat = item.getLatLonPoint().getLatitude();
                        double lon = item.getLatLonPoint().getLongitude();
                        // time and km are read now and captured by the dialog callback, so edits
                        // made while the dialog is open are not sent.
                        String time = edt_select.getText().toString();
                        String km = edt_select2.getText().toString();
                        String province_id = item.getProvinceCode();
                        String city_id = item.getCityCode();
                        String area_id = item.getAdCode();
                        String province_name = item.getProvinceName();
                        String city_name = item.getCityName();
                        String area_name = item.getAdName();
                        String address_name = item.getTitle();
                        // With items 0 the time and mileage may be empty; SetSiteContent turns
                        // empty values into 0.
                        if (items == 0) {
                            Log.e("initListener: ", "11111");
                            // isMove compares latitude only: with passed 30.5/120.1 and an item at
                            // 30.5/120.2, latitudes match and 30.5/120.1 is sent instead of the
                            // item's coordinates.
                            boolean isMove = lat == SelectLineActivity.this.lat ? false : true;
                            CancelDialog cancelDialog = new CancelDialog();
                            // The dialog shows the chosen item's snippet; the request goes out
                            // only from its confirm callback.
                            cancelDialog.setAddress(item.getSnippet());
                            cancelDialog.setClickCallback(new CancelDialog.ClickCallback() {
                                @Override
                                public void clickTrue() {
                                    SetSiteContent(basic_line_id, site_id, String.valueOf(isMove ? lat : SelectLineActivity.this.lat), String.valueOf(isMove ? lon : SelectLineActivity.this.lnt), time, km, province_id, city_id, area_id, province_name, city_name, area_name, address_name);
                                }
                            });
                            cancelDialog.show(getSupportFragmentManager(), "canceldialog");
                        } else {
                            Log.e("initListener: ", "22222");
                            // Both fields are required here, time checked first; the dialog is not
                            // shown until both are filled.
                            if (TextUtils.isEmpty(time)) {
                                TipDialog.show("请填写用时!", WaitDialog.TYPE.ERROR);
                                return;
                            } else if (TextUtils.isEmpty(km)) {
                                TipDialog.show("请填写里程!", WaitDialog.TYPE.ERROR);
                                return;
                            }
                            boolean isMove = lat == SelectLineActivity.this.lat ? false : true;
                            CancelDialog cancelDialog = new CancelDialog();
                            cancelDialog.setAddress(item.getSnippet());
                            cancelDialog.setClickCallback(new CancelDialog.ClickCallback() {
                                @Override
                                public void clickTrue() {
                                    SetSiteContent(basic_line_id, site_id, String.valueOf(isMove ? lat : SelectLineActivity.this.lat), String.valueOf(isMove ? lon : SelectLineActivity.this.lnt), time, km, province_id, city_id, area_id, province_name, city_name, area_name, address_name);
                                }
                            });
                            cancelDialog.show(getSupportFragmentManager(), "canceldialog");

                        }
                    }
                }
            }

        };
        mIvLocation.setOnClickListener(mOnClickListener);
        mTvOk.setOnClickListener(mOnClickListener);

    }

    /**
     * Counts occurrences by the length lost when they are removed; exact for a one-character str,
     * e.g. 1.2. with a dot gives 4 − 2 = 2, while a longer str yields occurrences times its
     * length.
     */
    public int countStr(String s, String str) {
        String tempStr = s.replace(str, "");
        return s.length() - tempStr.length();
    }


    /**
     * mMapView.onCreate must run before getMap, and the list given to the adapter is the same
     * mList every listener mutates before calling setList.
     */
    private void initDatas(Bundle savedInstanceState) {
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();//获取地图对象
        mUiSettings = mAMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false);//禁止放大缩小按钮
        mUiSettings.setMyLocationButtonEnabled(false);//禁止默认定位按钮
        mUiSettings.setScaleControlsEnabled(true);//是否显示地图比例缩小尺
        mAMap.setMyLocationEnabled(false);//初始化不启动定位
        mList = new ArrayList<>();
        mAddressAdapter = new AddressAdapter(this, mList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAddressAdapter);
        gson = new Gson();
        //地图中心位置展示图标动画初始化
        mTransAnimator = ObjectAnimator.ofFloat(mIvCenterLocation, "translationY", 0f, 0f, 0f);
        mTransAnimator.setDuration(1000);
        mTransAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

    }


    /**
     * Null or empty time and km are sent as 0; the null replacement runs first, so the string
     * comparisons never see null.
     */
    final void SetSiteContent(String line_id, String site_id, String lat, String lnt, String time, String km, String province_id, String city_id, String area_id, String province_name, String city_name, String area_name, String address_name) {
        UmengEventUp.objectUpEvent(this, "site_setting_submit");
        time = time == null ? "0" : time;
        km = km == null ? "0" : km;
        if (time.equals("") || time == null) {
            time = "0";
        }
        if (km.equals("") || km == null) {
            km = "0";
        }
        // Sends a PUT whose JSON is built from the coordinates, line and site ids, mileage, time
        // and the user_id stored in SpUtil.
        PHttp.put(this)
                .server("")
                .api(new SetSiteContentApi())
                .json(SetSiteContentApi.getCarJson(lat, line_id, lnt, km, site_id, time, String.valueOf(SpUtil.getInstance().getLone("user_id"))))
                .request(new OnHttpListener<HttpData<SetSiteContentBean>>() {
                    @Override
                    public void onSucceed(HttpData<SetSiteContentBean> result) {
                        // Only code 0 shows the success toast and closes the screen; other codes
                        // do nothing visible, and request failures show a toast.
                        if (result.getCode() == 0) {
                            AppUtils.toast("设置成功", SelectLineActivity.this);
                            finish();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        AppUtils.toast("请求错误", SelectLineActivity.this);
                    }
                });

    }

    /**
     * 初始化定位
     * 使用高德地图定位sdk
     */
    private void initLocation() {
        // Creates the client once and attaches mAMapLocationListener, so initListener must already
        // have run; later calls reuse the existing client.
        if (null == locationClient) { //尚未做定位
            //初始化client
            try {
                locationClient = new AMapLocationClient(getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            //设置定位参数
            locationClient.setLocationOption(getDefaultOption());
            // 设置定位监听
            locationClient.setLocationListener(mAMapLocationListener);
        }
    }

    /**
     * 高德地图 初始定位参数
     *
     * @return 返回定位参数实例
     */
    private AMapLocationClientOption getDefaultOption() {
        // High-accuracy, GPS-first continuous locating every 2 s with a 30 s network timeout,
        // addresses included and mock locations refused.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);// 设置定位模式为高精度模式
        mOption.setGpsFirst(true);// 设置gps优先
        mOption.setHttpTimeOut(30000);// 设置网络请求超时时间为30秒
        mOption.setInterval(2000);// 设置定位间隔为2秒
        mOption.setNeedAddress(true);// 设置返回逆地理地址信息
        mOption.setOnceLocation(false);// 设置不是单次定位
        mOption.setOnceLocationLatest(false);// 设置不等待wifi刷新
        // This setter is static, so the protocol applies to every location client in the process,
        // not only this option.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);// 设置网络请求的协议
        mOption.setSensorEnable(false);// 设置不使用传感器
        mOption.setWifiScan(true); // 设置开启wifi扫描
        mOption.setMockEnable(false);// 设置不允许模拟位置
        return mOption;
    }

    /**
     * 开始定位 使用高德地图定位sdk
     */
    public void startLocation() {
        // 启动定位
        initLocation();
        // Replaces the option set in initLocation with the default-constructed locationOption
        // field before starting.
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }


    private AMapLocationListener mAMapLocationListener;

    /**
     * 停止定位 使用高德地图定位sdk
     */
    private void stopLocation() {
        // 停止定位
        if (locationClient != null) {
            // Does nothing when no client has been created yet.
            locationClient.stopLocation();
        }
    }


    /**
     * Repeats the listener's success steps with the stored location: clears isSearchData so the
     * coming camera move does not search again, refreshes the list around the device and recentres
     * on the passed or device coordinates.
     */
    private void doWhenLocationSucess() {
        isSearchData = false;
        userSelectPoiItem = DataConversionUtils.changeToPoiItem(location);
        doSearchQuery(true, "", location.getCity(), new LatLonPoint(location.getLatitude(), location.getLongitude()));
        refleshLocationMark();
        //移动到当前地址
        if (lat != 0 && lnt != 0) {
            moveMapCamera(lat, lnt);
        } else {
            moveMapCamera(location.getLatitude(), location.getLongitude());
        }
    }

    /**
     * 启动地图中心点标记物动画
     */
    private void startTransAnimator() {
        // The isRunning check keeps rapid camera moves from restarting the animation mid-play.
        if (null != mTransAnimator && !(mTransAnimator.isRunning())) {
            mTransAnimator.start();
        }

    }

    /**
     * 移动地图相机
     *
     * @param lat 纬度
     * @param lon 经度
     */
    private void moveMapCamera(double lat, double lon) {
        // Animates to the point at the zoom field's level and does nothing before the map exists.
        if (null != mAMap) {
            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon),
                    zoom);
            mAMap.animateCamera(update);
        }
    }

    /**
     * 刷新地图当前地址点位置标识
     */
    private void refleshLocationMark() {
        // Both markers use LocationService's coordinates rather than the AMapLocation result; old
        // markers are destroyed first so repeated calls don't stack them.
        if (null != markerBottom) {
            markerBottom.destroy();
            markerBottom = null;
        }
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.doll_white, mMapView, false)));
        LatLng latLng = new LatLng(LocationService.getInstance().getLa(), LocationService.getInstance().getLo());
        markerOptions.position(latLng);
        markerBottom = mAMap.addMarker(markerOptions);//在地图上添加marker
        // The white marker sits under the blue one through z-index 1 and 2.
        markerBottom.setZIndex(1);

        //更新定位点icon
        if (null != markerUp) {
            markerUp.destroy();
            markerUp = null;
        }
        MarkerOptions markerOptions2 = new MarkerOptions();
        markerOptions2.icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.doll_blue, mMapView, false)));
        markerOptions2.position(latLng);
        markerUp = mAMap.addMarker(markerOptions2);//在地图上添加marker
        markerUp.setZIndex(2);
        // Built once and reused for every pulse: alpha 1 → 0.6 and 0.6 → 1, 1000 ms each.
        if (null == alphaSmall && null == alphaBig) {
            alphaSmall = new AlphaAnimation(1, 0.6f);
            alphaSmall.setDuration(1000);
            alphaBig = new AlphaAnimation(0.6f, 1);
            alphaBig.setDuration(1000);
        }

        // Starts with the fading half; startMarkerAnim alternates from there.
        startMarkerAnim(false);

    }

    /**
     * 启动标记物动画
     *
     * @param isBig 标识物是否加大
     */
    private void startMarkerAnim(final boolean isBig) {
        // Each animation end posts the opposite one through mHandler, so the blue marker fades
        // between 1 and 0.6 each second until the marker is removed or onDestroy nulls the
        // handler.
        if (null != markerUp && !(markerUp.isRemoved())) {
            markerUp.setAnimationListener(null);
            markerUp.setAnimation(isBig ? alphaBig : alphaSmall);
            markerUp.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart() {
                }

                @Override
                public void onAnimationEnd() {
                    if (null != mHandler) {
                        mHandler.post(new Runnable() {
                            public void run() {
                                startMarkerAnim(!isBig);
                            }
                        });
                    }
                }
            });
            if (null != markerUp) {
                markerUp.startAnimation();
            }

        }
    }

    /**
     * 附近搜索 通过文本信息进行搜索
     *
     * @param isRefresh 是否是刷新
     * @param cityName  城市名
     * @param Key       搜索文本关键字
     */
    protected void doSearchQuery(boolean isRefresh, String Key, String cityName, LatLonPoint latlng) {
        // Empty keyword within the given city, 30 items per page, and when latlng is given,
        // restricted to a 20,000 m circle around it.
        mQuery = new PoiSearch.Query(Key, "", cityName);
        mQuery.setPageSize(30);// 设置每页最多返回多少条poiItem
        if (isRefresh) {
            searchNowPageNum = 0;//搜索第0页
        } else {
            searchNowPageNum++;
        }
        // searchAllPageNum starts at 0, so the first page is searched; a load-more past the page
        // count of the previous result returns without searching, though the page number stays
        // incremented.
        if (searchNowPageNum > searchAllPageNum) {
            return;
        }
        mQuery.setPageNum(searchNowPageNum);//设置查询页码
        // A new PoiSearch and a new mQuery per call, which lets the listener recognise and drop
        // results of older queries.
        mPoiSearch = new PoiSearch(this, mQuery);
        // The shared listener learns before the request goes out whether to clear the list; a
        // newer search overwrites this flag.
        mOnPoiSearchListener.IsReflsh(isRefresh);
        mPoiSearch.setOnPoiSearchListener(mOnPoiSearchListener);

        if (latlng != null) {
            // 设置搜索区域为以latlng点为圆心，其周围20000米范围
            mPoiSearch.setBound(new PoiSearch.SearchBound(latlng, 20000, true));
        }
        mPoiSearch.searchPOIAsyn();// 异步搜索
    }


    /**
     * 根据坐标点获取地址信息
     *
     * @param latitude              纬度
     * @param longitude             经度
     * @param overWriteOnGeocodeFun 是否覆写地址解析事件
     */
    private void getAddressInfoByLatLong(double latitude, double longitude, boolean overWriteOnGeocodeFun) {
        // Issues an asynchronous reverse geocode within 20,000 m of the point, with autonavi as
        // the coordinate type; the listener is attached right after the request is issued.
        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        //逆地址编码查询条件：逆时地理编码查询的地理坐标点、查询范围、坐标类型。
        LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 20000, "autonavi");
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
        // false attaches a listener that only prepends the address to the current list, used once
        // after the first POI result; true attaches the shared listener, which rebuilds the list.
        if (!overWriteOnGeocodeFun) {
            //地址回调
            geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rcode) {
                    if (rcode == 1000) {
                        if (regeocodeResult != null) {
                            userSelectPoiItem = DataConversionUtils.changeToPoiItem(regeocodeResult);
                            if (mList != null && null != userSelectPoiItem) {
                                // Prepending without clearing keeps the POI results below, so the
                                // top of the list can hold both this address and the device
                                // address from the earlier refresh.
                                mList.add(0, userSelectPoiItem);
                                Log.e("setList: ", "809");
                                mAddressAdapter.setList(mList);
                            }
                        }
                    }
                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int rcode) {
                }
            });
        } else {
            geocoderSearch.setOnGeocodeSearchListener(mOnGeocodeSearchListener);
        }

    }

    /**
     * 展示错误信息
     *
     * @param errorCode 错误码
     */
    private void showToastWithErrorInfo(int errorCode) {
        // Codes 4, 7, 12, 18 and 19 get a hint text; any other code is shown as the bare number
        // after the prefix.
        String showStr = "定位错误码：" + errorCode;
        switch (errorCode) {
            case 4:
                showStr = "请检查设备网络是否通畅，检查通过接口设置的网络访问超时时间，建议采用默认的30秒。";
                break;
            case 7:
                showStr = "请仔细检查key绑定的sha1值与apk签名sha1值是否对应。";
                break;
            case 12:
                showStr = "请在设备的设置中开启app的定位权限。";
                break;
            case 18:
                showStr = "建议手机关闭飞行模式，并打开WIFI开关。";
                break;
            case 19:
                showStr = "建议手机插上sim卡，打开WIFI开关。";
                break;
            default:
                break;
        }
        AppUtils.toast(showStr, SelectLineActivity.this);
    }

    //针对 POi检索
    class onPoiSearchLintener implements PoiSearch.OnPoiSearchListener {
        /**
         * Set by doSearchQuery before each request and read when the result arrives.
         */
        private boolean isReflsh;

        /**
         * true 刷新 ，false 加载
         *
         * @param isReflsh 是否是刷新
         */
        public void IsReflsh(boolean isReflsh) {
            this.isReflsh = isReflsh;
        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int rcode) {
        }

        @Override
        public void onPoiSearched(PoiResult result, int rcode) {
            // 1000 is the success code; failures and null results are ignored and leave
            // searchAllPageNum as it was.
            if (rcode == 1000
                    && null != result
                    && null != result.getQuery()) {
                // The page count is recorded before the staleness check, so even a superseded
                // result updates it.
                searchAllPageNum = result.getPageCount();
                // Results apply only if their query equals the latest mQuery, discarding late
                // responses from earlier searches.
                if (result.getQuery().equals(mQuery)) {
                    // A refresh clears the list and puts userSelectPoiItem first; a load-more
                    // keeps the list and appends.
                    if (isReflsh) {
                        if (null != mList) {
                            mList.clear();
                            //则需要有个定位点
                            if (null != userSelectPoiItem) {
                                mList.add(0, userSelectPoiItem);
                            }
                        }
                    }
                    if (null != mList) {
                        mList.addAll(result.getPois());
                    }
                    if (null != mAddressAdapter) {
                        Log.e("setList: ", "872");
                        mAddressAdapter.setList(mList);
                        mRecyclerView.smoothScrollToPosition(0);
                    }
                    // After the first applied result, the passed coordinates are reverse geocoded
                    // once with the prepending listener.
                    if (isFirst) {
                        isFirst = false;
                        getAddressInfoByLatLong(lat, lnt, false);
                    }

                }
            }
        }
    }

    // 每秒刷新当前时间显示
    class CountTimes extends CountDownTimer {
        /**
         * Built in onResume with a 24-hour span and 1-second interval.
         */
        public CountTimes(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Ignores millisUntilFinished and shows the wall-clock time of each tick; onFinish does
         * nothing, so updates stop after 24 hours unless a pause and resume create a new timer.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            Date date = new Date();
            if (tv_time != null) {
                String timeText = TimeUtils.getTimeShort(date);
                tv_time.setText(timeText);
            }
        }

        @Override
        public void onFinish() {

        }
    }

}
