/*
 * Collects a parking-fee report (driver, plate number, fee, a map-derived address, uploaded photos
 * and a note) and posts it to the server. The map cannot be dragged, so its camera moves only from
 * code, and a finished camera move is reverse-geocoded into addressInfo and tv_address. The text
 * in tv_address also acts as state: location is started only while that text still shows a
 * placeholder or a failure message. Photos go through the host activity's camera, are rotated,
 * compressed and uploaded, and each returned URL is kept in hashMap, which drives both the
 * thumbnail grid and the submitted image array. After a successful submit, clearData resets the
 * form and reloads the driver info and the approval panel.
 */
package com.weltevia.driver.code.ui.function.carpark;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.baidu.idl.face.platform.utils.DensityUtils;
import com.bumptech.glide.Glide;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.ph.http.listener.OnUpdateListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.bean.AddressInfo;
import com.weltevia.driver.code.bean.DriverDropBean;
import com.weltevia.driver.code.bean.ImageUploadBean;
import com.weltevia.driver.code.bean.LocationPerEvent;
import com.weltevia.driver.code.bean.PictureBean;
import com.weltevia.driver.code.bean.UserLoginBean;
import com.weltevia.driver.code.bean.event.GetCarNoBeanEvent;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.oldfunction.selectcar.SelectCarNoActivity;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.ImageUtil;
import com.weltevia.driver.code.utils.MyTextWatcher;
import com.weltevia.driver.code.utils.PhotoUtils;
import com.weltevia.driver.code.view.CustomRoundAngleImageView;
import com.weltevia.driver.code.view.MapContainer;
import com.weltevia.driver.code.view.OpenServicePop;
import com.weltevia.driver.code.view.PicGroupLayoutGroup;
import com.weltevia.driver.code.view.PictureBrowsing;
import com.weltevia.driver.code.view.SchedualSelectPop;
import com.weltevia.driver.code.view.ShadowContainer;
import com.weltevia.driver.code.view.SpLcLayout;
import com.weltevia.driver.code.view.schedualtimepick.TimePickUtils;
import com.weltevia.driver.httputils.GetNotifySpDetailsApi;
import com.weltevia.driver.httputils.model.HttpData;
import com.weltevia.driver.httputils.request.AddKmApi;
import com.weltevia.driver.httputils.request.AppReleaseUploadApi;
import com.weltevia.driver.httputils.request.DriverInfoApi;
import com.weltevia.driver.httputils.request.UpCarParkApi;
import com.weltevia.driver.httputils.request.schedual.DriverDropApi;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Must be hosted by CarParkActivity: the code casts the host to that class to open the camera and
 * to call changeHomeIndex, and it sets that class's static needJudgeShowPop flag before sending
 * the user to system settings.
 */
public class CarParkUpFragment extends BaseFragment {

    /**
     * img_delect_km clears the fee and is visible only while the fee is non-empty. map_move_view_2
     * and map_move_view_1 appear on the first camera change. img_error_refresh is shown whenever
     * locating fails or is blocked.
     */
    private ImageView img_delect_km, map_move_view_2, img_error_refresh;
    //名称行
    private LinearLayout ll_current_driver_name;
    private TextView tv_current_driver_name;
    private LinearLayout ll_carnum;
    private TextView tv_carnum;
    private TextView tv_date;
    private AppCompatEditText tv_money;
    //地址行
    private LinearLayout ll_location;
    private TextView tv_address;
    //备注
    private EditText et_content;
    private ShadowContainer map_move_view_1;

    private TextView tv_num;
    private PicGroupLayoutGroup group_img;
    private TextView tv_submit;

    /**
     * Uploaded image URLs, used as both key and value. Insertion order sets the thumbnail order,
     * the start index in the picture browser and the order of the submitted array. Uploading a URL
     * that is already present replaces it rather than adding a second entry.
     */
    private LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
    private MapContainer mMapContainer;
    private NestedScrollView mScrollView;
    /**
     * Zoom level for every camera move to a location fix or to the fallback coordinate.
     */
    private static final int mapLeavl = 16;

    /**
     * Shared by every camera listener. Each finished move first replaces its search listener and
     * then starts an async query, so the result is handled by the listener for the latest move.
     */
    private GeocodeSearch geocodeSearch;
    /**
     * Stays null until the first reverse geocode succeeds. Submitting is refused while it is null,
     * and clearData leaves it unchanged, so a second report reuses the last resolved address.
     */
    private AddressInfo addressInfo;
    /**
     * The map view's lifecycle is forwarded from onResume, onPause, onSaveInstanceState and
     * onDestroy.
     */
    protected TextureMapView mMapView = null;
    /**
     * Container for the approval and copy-recipient panel; getSpData hides it when there is
     * nothing to show.
     */
    private LinearLayout ll_sp_layout = null;
    private SpLcLayout sp_layout = null;

    /**
     * 声明AMapLocationClient类对象
     */
    protected AMapLocationClient mLocationClient = null;

    /**
     * 地图对象
     */
    protected AMap aMap = null;

    /**
     * 声明mLocationOption对象
     */
    protected AMapLocationClientOption mLocationOption = null;

    /**
     * Binds the views and sets up the map. It then wires the listeners, runs
     * judgeCanLocation(false) so a dialog can prompt for location service or permission, and
     * requests the driver profile to prefill the name and plate.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_car_park_up, container, false);
        ll_current_driver_name = v.findViewById(R.id.ll_current_driver_name);
        tv_current_driver_name = v.findViewById(R.id.tv_current_driver_name);
        ll_carnum = v.findViewById(R.id.ll_carnum);
        tv_carnum = v.findViewById(R.id.tv_carnum);
        tv_date = v.findViewById(R.id.tv_date);
        tv_money = v.findViewById(R.id.tv_money);
        tv_address = v.findViewById(R.id.tv_address);
        et_content = v.findViewById(R.id.et_content);
        map_move_view_1 = v.findViewById(R.id.map_move_view_1);
        map_move_view_2 = v.findViewById(R.id.map_move_view_2);
        tv_num = v.findViewById(R.id.tv_num);
        group_img = v.findViewById(R.id.group_img);
        tv_submit = v.findViewById(R.id.tv_submit);
        mScrollView = v.findViewById(R.id.mScrollView);
        mMapContainer = v.findViewById(R.id.mMapContainer);
        img_error_refresh = v.findViewById(R.id.img_error_refresh);
        ll_sp_layout = v.findViewById(R.id.ll_sp_layout);
        sp_layout = v.findViewById(R.id.sp_layout);
        ll_location = v.findViewById(R.id.ll_location);
        img_delect_km = v.findViewById(R.id.img_delect_km);

        mMapContainer.setScrollView(mScrollView);
        // Filled once with today's date for display only; submitCarPark does not send it.
        tv_date.setText(TimePickUtils.getTimeToday_());
        // hashMap is empty at this point, so only the add-photo tile is drawn.
        initImgGroup();

        //初始化地图逆编码工具类
        geocodeSearch = new GeocodeSearch(getActivity().getApplicationContext());
        mMapView = v.findViewById(R.id.map);
        // The map view must receive onCreate before getMap is called.
        mMapView.onCreate(savedInstanceState);
        // The map is set up once per view: zoom 4, with zoom buttons and drag gestures off. After
        // that the camera moves only from code.
        if (aMap != mMapView.getMap()) {
            aMap = mMapView.getMap();
            aMap.moveCamera(CameraUpdateFactory.zoomTo(4));
            //禁止缩放按钮
            aMap.getUiSettings().setZoomControlsEnabled(false);
            //禁止拖动地图
            aMap.getUiSettings().setScrollGesturesEnabled(false);
        }
        // Runs after the map is set up because the touch handler is attached to the map view's
        // first child.
        initClick();
        //判断首页是否需要显示开启系统位置服务
        judgeCanLocation(false);
        // Async request; on success it can set currentDriverId and the plate before the user picks
        // anything.
        getDriverInfo();
        return v;
    }

    /**
     * Wires every input on the form. Each row that opens something first hides the keyboard for
     * both the fee field and the note.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initClick() {
        //防止地图滑动时，scrollview滑动时冲突
        mMapView.getChildAt(0).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                // While a finger is on the map, the scroll view is told not to intercept, so map
                // gestures are not taken over by page scrolling. Releasing the finger hands
                // control back.
                if (arg1.getAction() == MotionEvent.ACTION_UP) {
                    // 手指离开屏幕时,重新设置可以拦截
                    mScrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    // 不允许拦截
                    mScrollView.requestDisallowInterceptTouchEvent(true);
                }
                // Returning false leaves the event to the map's own handling.
                return false;
            }
        });

        // Fetches the driver list from the server each time; the picker opens only after a
        // successful response.
        ll_current_driver_name.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                //点击司机名称，显示
                AppUtils.hideKeyboard(tv_money);
                AppUtils.hideKeyboard(et_content);
                driverDropdownData();
            }
        });
        // Opens the plate picker with the current plate and false for the default flag. tv_carnum
        // itself changes only through onMessageEvent or getDriverInfo.
        ll_carnum.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                //点击司机车牌号，显示
                AppUtils.hideKeyboard(tv_money);
                AppUtils.hideKeyboard(et_content);
                Intent intent = new Intent();
                intent.setClass(getActivity(), SelectCarNoActivity.class);
                intent.putExtra("needshowdefault", false);
                intent.putExtra("carNo", tv_carnum.getText().toString().trim());
                startActivity(intent);
            }
        });
        // leftTex records the text before each edit. It is passed with the new text to
        // dealZtMoneyOneHasError, together with the messages for a maximum of 99999.9 and at most
        // one decimal place, and the bound 99999.
        tv_money.addTextChangedListener(new TextWatcher() {
            private String leftTex = "";

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                leftTex = charSequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //处理输入框错误的情况
                AppUtils.dealZtMoneyOneHasError(getActivity(), charSequence.toString(), tv_money, leftTex
                        , "停车保管费最多输入" + "99999.9", "停车保管费最多输入1位小数", 99999);
                // Uses the trimmed text, so a fee of only spaces also hides the clear button.
                if (AppUtils.isEmpty(tv_money.getText().toString().trim())) {
                    img_delect_km.setVisibility(View.GONE);
                } else {
                    img_delect_km.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        img_delect_km.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Clearing fires onTextChanged, and the watcher above hides this button again.
                tv_money.setText("");
            }
        });
        // Limits the note to 100 characters. The counter below shows the untrimmed length, for
        // example "ab " shows 3/100, and a toast appears when the length reaches exactly 100.
        AppUtils.limitCharaterEdViewContent(getActivity(), et_content, 100);
        et_content.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged() {
                String ww = et_content.getText().toString();
                tv_num.setText(ww.length() + "/100");
                if (ww.length() == 100) {
                    ToastUtil.show(getActivity(), "备注最多输入100个字");
                }
            }
        });
        // Tapping retries locating. judgeCanLocation returns at once if tv_address already shows a
        // resolved address, so a good address is not refreshed from here.
        ll_location.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                //点击位置，需要定位
                AppUtils.hideKeyboard(tv_money);
                AppUtils.hideKeyboard(et_content);
                judgeCanLocation(false);
            }
        });
        tv_submit.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // The checks run in this order, and the first one that fails shows a toast and
                // stops. An empty currentDriverId means no driver was chosen or loaded.
                if (AppUtils.isEmpty(currentDriverId)) {
                    ToastUtil.show(getActivity(), "请选择司机姓名");
                    return;
                }
                if (AppUtils.isEmpty(tv_carnum.getText().toString().trim())) {
                    ToastUtil.show(getActivity(), "请选择车牌号");
                    return;
                }
                String moneyStr = tv_money.getText().toString().trim();
                if (AppUtils.isEmpty(moneyStr)) {
                    ToastUtil.show(getActivity(), "请输入停车保管费");
                    return;
                }
                // Rejects a trailing dot such as "12." and the exact zero strings "0", "0.0" and
                // "0.00". A value such as "0.5" passes.
                if (!AppUtils.isEmpty(moneyStr) && (moneyStr.endsWith(".")
                        || moneyStr.equals("0")
                        || moneyStr.equals("0.0")
                        || moneyStr.equals("0.00"))) {
                    ToastUtil.show(getActivity(), "请输入正确的停车保管费");
                    return;
                }
                // Set only by a successful reverse geocode, so at least one finished camera move
                // must have been resolved.
                if (addressInfo == null) {
                    ToastUtil.show(getActivity(), "请拖动调整报备位置");
                    return;
                }
                // At least one photo must have uploaded successfully, because hashMap holds only
                // server URLs.
                if (hashMap.size() == 0) {
                    ToastUtil.show(getActivity(), "请拍照备查");
                    return;
                }
                // Clears focus and hides the keyboard before the blocking wait dialog appears.
                tv_money.clearFocus();
                et_content.clearFocus();
                AppUtils.hideKeyboard(tv_money);
                AppUtils.hideKeyboard(et_content);
                submitCarPark();
            }
        });
    }

    /**
     * 返回键事件
     *
     * @return 是否已处理
     */
    public boolean onKeyDown() {
        // Returns true only when it closed the open driver picker, which tells the caller the back
        // press was handled. Both fields are nulled so the next showDriverSelectPop builds a new
        // popup.
        if (schedualSelectPop != null && popSchedualSelect != null && popSchedualSelect.isShowing()) {
            schedualSelectPop.dismissPop();
            popSchedualSelect = null;
            schedualSelectPop = null;
            return true;
        }
        return false;
    }

    /**
     * Sticky, so the most recent GetCarNoBeanEvent is delivered even if it was posted before this
     * subscriber was registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(GetCarNoBeanEvent s) {
        if (s != null) {
            tv_carnum.setText(s.getCarNo());
            // Hides both keyboards 150 ms after updating the plate. The check for et_content being
            // non-null skips this if the views are gone by then.
            tv_carnum.postDelayed(() -> {
                if (et_content != null) {
                    AppUtils.hideKeyboard(tv_money);
                    AppUtils.hideKeyboard(et_content);
                }
            }, 150);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here stops the sticky events from reaching the views after they are
        // released.
        EventBus.getDefault().unregister(this);
    }

    /**
     * When false, a finished camera move is not reverse-geocoded. The fallback listener turns it
     * true on the next camera change.
     */
    private boolean currentNeedSearch = false;

    /**
     * Installs the camera listener that turns the map centre into addressInfo. With needSearch
     * true, which is used after a location fix, every finished move is geocoded. With false, the
     * camera first jumps to the fixed fallback coordinate at zoom 16. The listener is installed
     * 500 ms later, so only camera changes after that reach it.
     */
    private void mapMoveListen(double latitude, double longitude, boolean needSearch) {
        currentNeedSearch = needSearch;
        if (!needSearch) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(32.041544, 118.767413), mapLeavl));
        }
        if (needSearch) {
            currentNeedSearch = true;
            // Replaces any camera listener installed before. onCameraChange shows the two
            // centre-marker views, and onCameraChangeFinish geocodes the final target.
            aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {
                    map_move_view_1.setVisibility(View.VISIBLE);
                    map_move_view_2.setVisibility(View.VISIBLE);
                }

                @Override
                public void onCameraChangeFinish(CameraPosition cameraPosition) {
                    //地图移动结束调用此方法逆编码
                    final LatLng target = cameraPosition.target;
                    // 默认的 逆编码
                    geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                        @Override
                        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                            // The view may already be released by the time the async result
                            // arrives.
                            if (tv_address == null) {
                                return;
                            }
                            // The result code passed alongside is not checked. A null result
                            // leaves the old status text and addressInfo unchanged.
                            if (regeocodeResult != null) {
                                addressInfo = new AddressInfo();
                                // A new AddressInfo is built with the formatted address and the
                                // camera target, not the location fix. The dark text colour
                                // replaces the green "locating" or red failure colour.
                                addressInfo.mainAddress = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                                addressInfo.latitude = target.latitude;
                                addressInfo.longitude = target.longitude;
                                tv_address.setText(addressInfo.mainAddress);
                                tv_address.setTextColor(Color.parseColor("#333333"));
                                img_error_refresh.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                        }

                    });
                    // 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
                    LatLonPoint latLonPoint = new LatLonPoint(target.latitude, target.longitude);
                    // Asks for the address within a 200 m radius of the target in AMap
                    // coordinates. The answer comes to the listener set just above.
                    geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP));
                }


            });
        } else {
            if (!needSearch) {
                // Uses tv_address's handler to run the installation 500 ms after the fallback
                // camera move was issued.
                tv_address.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                            @Override
                            public void onCameraChange(CameraPosition cameraPosition) {
                                map_move_view_1.setVisibility(View.VISIBLE);
                                map_move_view_2.setVisibility(View.VISIBLE);
                                // The first camera change after installation enables geocoding,
                                // which this listener then keeps doing for every later move.
                                if (!currentNeedSearch) {
                                    currentNeedSearch = true;
                                }
                            }

                            @Override
                            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                                // Set true by onCameraChange before a move finishes, so every move
                                // this listener sees is geocoded.
                                if (currentNeedSearch) {
                                    //地图移动结束调用此方法逆编码
                                    final LatLng target = cameraPosition.target;
                                    // 默认的 逆编码
                                    geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                                        @Override
                                        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                                            if (tv_address == null) {
                                                return;
                                            }
                                            if (regeocodeResult != null) {
                                                addressInfo = new AddressInfo();
                                                addressInfo.mainAddress = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                                                addressInfo.latitude = target.latitude;
                                                addressInfo.longitude = target.longitude;
                                                tv_address.setText(addressInfo.mainAddress);
                                                tv_address.setTextColor(Color.parseColor("#333333"));
                                                img_error_refresh.setVisibility(View.GONE);
                                            }
                                        }

                                        @Override
                                        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                                        }

                                    });
                                    // 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
                                    LatLonPoint latLonPoint = new LatLonPoint(target.latitude, target.longitude);
                                    geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP));
                                }
                            }
                        });
                    }
                }, 500);
            }
        }

    }

    /**
     * Releases the map and the location client when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            //页面关闭地图释放
            mMapView.onDestroy();
        }
        if (mLocationClient != null) {
            //页面关闭定位关闭
            mLocationClient.onDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            //  刷新页面时从新设置地图刷新
            mMapView.onResume();
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            //暂停地图的绘制
            mMapView.onPause();
        }
    }

    /**
     * Stops any location request still pending; a finished one-shot request is not affected.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapView != null) {
            //保存地图当前的状态
            mMapView.onSaveInstanceState(outState);
        }
    }

    /**
     * Shows the green "locating" status, then destroys any earlier client and builds a new one, so
     * a repeat call replaces the client instead of adding a second one. The request is a single
     * high-accuracy fix that returns the address and has a 20 s timeout.
     */
    private void startLocation() {
        tv_address.setText("正在获取当前位置...");
        tv_address.setTextColor(Color.parseColor("#00C483"));
        img_error_refresh.setVisibility(View.GONE);
        // Keeps the built-in location dot off; the centre-marker views mark the chosen point
        // instead.
        aMap.setMyLocationEnabled(false);
        if (null != mLocationClient) {
            mLocationClient.onDestroy();
        }
        try {
            mLocationClient = new AMapLocationClient(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        //设置定位回调监听
        mLocationClient.setLocationListener(amapLocation -> {
            if (amapLocation != null) {
                Log.e("测试数据: ", "amapLocation.getErrorCode()=" + amapLocation.getErrorCode());
                if (amapLocation.getErrorCode() == 0) {
                    //可在其中解析amapLocation获取相应内容。
                    Log.e("测试数据: ", "定位成功, " + amapLocation.getAddress());
                    Log.e("测试数据: ", "amapLocation.getLatitude(), " + amapLocation.getLatitude());
                    Log.e("测试数据: ", "amapLocation.getLongitude(), " + amapLocation.getLongitude());
                    //填充详细地址逻辑
                    mapMoveListen(amapLocation.getLatitude(), amapLocation.getLongitude(), true);
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                            new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()), mapLeavl));
                } else {
                    // On failure, the camera moves to the fallback coordinate, tv_address shows
                    // the red "failed, tap to refresh" text, and the refresh icon appears. The
                    // address row's click handler then retries.
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                            new LatLng(32.041544, 118.767413), mapLeavl));
                    Log.e("测试数据: ", "定位失败, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                    tv_address.setText("获取失败，点击刷新");
                    tv_address.setTextColor(Color.parseColor("#FF4545"));
                    img_error_refresh.setVisibility(View.VISIBLE);
                }
            }
        });
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否只定位一次
        mLocationOption.setOnceLocation(true);
        //设置是否获取最近精度最高的定位结果
        mLocationOption.setOnceLocationLatest(true);
        //设置是否强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置定位请求超时时间，单位是毫秒
        mLocationOption.setHttpTimeOut(20000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * Locates only when tv_address contains "获取" or "地址". It then checks the system location
     * service, and after that both location permissions. isFore true skips the service dialog; it
     * has no effect on the permission dialog.
     */
    public void judgeCanLocation(boolean isFore) {
        if (tv_address != null) {
            // A resolved address normally fails this check and stops here. While "正在获取当前位置..." is
            // shown, the check passes, but the later check for "地址" or "获取失败" fails, so a running
            // request is not restarted.
            if (tv_address.getText().toString().trim().contains("获取")
                    || tv_address.getText().toString().trim().contains("地址")) {
            } else {
                Log.e("测试数据: ", "judgeCanLocation终止2");
                return;
            }
        } else {
            Log.e("测试数据: ", "judgeCanLocation终止1");
            return;
        }
        // With location service off, the map shows the fallback coordinate and waits. The flag set
        // in the dialog's callback is for the host to read when the user comes back from settings.
        if (!AppUtils.isLocationEnabled(getActivity())) {
            Log.e("测试数据: ", "位置服务已关闭");
            tv_address.setText("获取失败，位置服务已关闭");
            tv_address.setTextColor(Color.parseColor("#ff4545"));
            img_error_refresh.setVisibility(View.VISIBLE);
            mapMoveListen(32.041544, 118.767413, false);
            if (!isFore) {
                //开启服务弹窗
                openServicePop = new OpenServicePop();
                openServicePop.setTitleContent("系统定位服务已关闭", "请打开定位服务，以便系统能够准确获取您的位置", new OpenServicePop.ClickCallback() {
                    @Override
                    public void clickTrue() {
                        //开启服务走去设置界面
                        //只是将主页变量标记置为true 是否需要弹出权限框还需要判断
                        CarParkActivity.needJudgeShowPop = true;
                        AppUtils.openLocation(getActivity());
                    }
                });
                openServicePop.show(getChildFragmentManager(), "showservice");
            }
            return;
        }
        boolean permissionLocation;
        PackageManager pkm = getActivity().getPackageManager();
        // Both fine and coarse location must be granted; having only one counts as having no
        // permission.
        permissionLocation = (pkm.checkPermission("android.permission.ACCESS_FINE_LOCATION", getActivity().getPackageName()) == PackageManager.PERMISSION_GRANTED
                && pkm.checkPermission("android.permission.ACCESS_COARSE_LOCATION", getActivity().getPackageName()) == PackageManager.PERMISSION_GRANTED);

        Log.e("测试数据: ", "定位权限,permissionLocation=" + permissionLocation);
        // Only placeholder or failure text starts locating; for example "获取失败，位置权限已关闭" contains
        // "获取失败" and restarts it.
        if (permissionLocation) {
            //开启定位
            if (tv_address.getText().toString().contains("地址") || tv_address.getText().toString().contains("获取失败")) {
                Log.e("测试数据: ", "定位开始");
                startLocation();
            }
        } else {
            Log.e("测试数据: ", "定位权限已关闭");
            //未开定位授权
            tv_address.setText("获取失败，位置权限已关闭");
            tv_address.setTextColor(Color.parseColor("#ff4545"));
            img_error_refresh.setVisibility(View.VISIBLE);
            mapMoveListen(32.041544, 118.767413, false);
            //开启权限弹窗
            openServicePop = new OpenServicePop();
            // Confirming posts LocationPerEvent(true), which onLocationMessageEvent below handles
            // by requesting the permissions.
            openServicePop.setTitleContent("定位权限已关闭", "请打开定位权限，以便系统能够准确获取您的位置", new OpenServicePop.ClickCallback() {
                @Override
                public void clickTrue() {
                    //请求权限
                    EventBus.getDefault().post(new LocationPerEvent(true));
                }
            });
            openServicePop.show(getChildFragmentManager(), "showpermiss");
            return;
        }
    }

    /**
     * Sticky, so a permission request posted before registration still runs. leftIsDenied is read
     * before the request so it reflects the state from before this attempt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onLocationMessageEvent(LocationPerEvent s) {
        if (s != null && s.questPermiss) {
            String[] blueTooth_PermissionList = new String[]{Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION};
            //获取权限
            boolean leftIsDenied = XXPermissions.isPermanentDenied(getActivity(), blueTooth_PermissionList);
            XXPermissions.with(getActivity())
                    .permission(Permission.ACCESS_FINE_LOCATION)
                    .permission(Permission.ACCESS_COARSE_LOCATION)
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            AppUtils.dissMissPermissTipPop(true);
                            // A partial grant is treated like a denial: red status and the
                            // fallback map.
                            if (!all) {
                                tv_address.setText("获取失败，位置权限已关闭");
                                tv_address.setTextColor(Color.parseColor("#ff4545"));
                                img_error_refresh.setVisibility(View.VISIBLE);
                                mapMoveListen(32.041544, 118.767413, false);
                            } else {
                                // Same text check as in judgeCanLocation, so a resolved address is
                                // not replaced.
                                if (tv_address.getText().toString().contains("地址") || tv_address.getText().toString().contains("获取失败")) {
                                    startLocation();
                                }
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            AppUtils.dissMissPermissTipPop(false);
                            mapMoveListen(32.041544, 118.767413, false);
                            // If the denial became permanent only in this request, the method
                            // returns after the fallback move, and the status text stays
                            // unchanged. It opens the app's permission settings only when the
                            // permission was already permanently denied before.
                            if (never) {
                                if (!leftIsDenied) {
                                    //此前未被永久拒绝，不处理
                                    return;
                                }
                                ToastUtil.show(getActivity(), "您已永久拒绝定位授权，请手动授予权限");
                                tv_address.setText("获取失败，位置权限已关闭");
                                tv_address.setTextColor(Color.parseColor("#ff4545"));
                                img_error_refresh.setVisibility(View.VISIBLE);
                                //如果是被永久拒绝就跳转到应用权限系统设置界面
                                CarParkActivity.needJudgeShowPop = true;
                                XXPermissions.startPermissionActivity(getActivity(), permissions);
                            } else {
                                tv_address.setText("获取失败，位置权限已关闭");
                                tv_address.setTextColor(Color.parseColor("#ff4545"));
                                img_error_refresh.setVisibility(View.VISIBLE);
                            }
                        }
                    });
            // Called right after the request starts, to show the reason for the location
            // permission.
            AppUtils.permissApplyToast((AppCompatActivity) getActivity(), "位置信息获取需要定位权限", Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION);
        }
    }

    public static CarParkUpFragment newInstance() {
        return new CarParkUpFragment();
    }

    /**
     * The driver picker counts as open only while both fields are set and the window is showing.
     */
    private SchedualSelectPop schedualSelectPop;
    private PopupWindow popSchedualSelect;

    /**
     * Ignores the call while a picker is already open. Selecting a driver sets currentDriverId,
     * which submit requires, and shows "name(phone)". The other selection callbacks do nothing on
     * this form.
     */
    private void showDriverSelectPop(int value, List<DriverDropBean.DataDTO> driverDTOList) {
        if (schedualSelectPop != null && popSchedualSelect != null && popSchedualSelect.isShowing()) {
            return;
        }
        schedualSelectPop = new SchedualSelectPop(getActivity());
        schedualSelectPop.saveDriverList(driverDTOList);
        popSchedualSelect = schedualSelectPop.showPop(value, new SchedualSelectPop.ClickCallback() {
            @Override
            public void selectDriverName(String driverName, String driverPhone, String driverId, boolean needClearPre) {
                currentDriverId = driverId;
                tv_current_driver_name.setText(driverName + "(" + driverPhone + ")");
            }

            @Override
            public void selectCarNum(String carNum, boolean needClearPre) {
            }

            @Override
            public void selectCompanyName(String companyName, String companyId, boolean needClearPre) {
            }

            @Override
            public void selectSchedualName(String schedualName, String schedualTime, boolean needClearPre) {

            }
        });
    }

    /**
     * Rebuilds the whole grid from hashMap on each call: one tile per uploaded URL, then an add
     * tile. Tile width is (screen width minus dip2px of 61) divided by 2; if that gives 183 px on
     * a 1080-px screen, each tile is (1080-183)/2 = 448 px wide, because integer division drops
     * the half, and 73 dp high.
     */
    private void initImgGroup() {
        if (group_img.getChildCount() > 0) {
            group_img.removeAllViews();
        }
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((AppUtils.getScreenWeight(getActivity())
                - DensityUtils.dip2px(getActivity(), 18f * 2 + 25f)) / 2
                , DensityUtils.dip2px(getActivity(), 73));
        // finalI copies the running index, which matches hashMap's order, so tapping a thumbnail
        // opens the browser at that photo.
        int i = -1;
        for (String key : hashMap.keySet()) {
            i += 1;
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_img, null, false);
            CustomRoundAngleImageView imageView = view.findViewById(R.id.img_show_pic);
            imageView.setRound(8);
            Glide.with(getActivity().getApplicationContext()).load(key).into(imageView);
            imageView.setVisibility(View.VISIBLE);
            int finalI = i;
            imageView.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // The list is rebuilt when tapped, so it reflects photos added or removed
                    // since the grid was drawn.
                    List<PictureBean> beans = new ArrayList<>();
                    for (String key : hashMap.keySet()) {
                        beans.add(new PictureBean(key));
                    }
                    new PictureBrowsing(getActivity(), getActivity().getWindow().getDecorView(), beans, finalI).show();
                }
            });
            AppCompatImageView img_take_pic = view.findViewById(R.id.img_take_pic);
            img_take_pic.setVisibility(View.GONE);
            AppCompatImageView img_delect = view.findViewById(R.id.img_delect);
            img_delect.setVisibility(View.VISIBLE);
            img_delect.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // Removing an entry and rebuilding the grid recalculates every index and
                    // brings the add tile back.
                    hashMap.remove(key);
                    initImgGroup();
                }
            });
            group_img.addView(view, layoutParams);
        }
        // Once hashMap holds five URLs, no add tile is drawn, which stops further uploads from
        // this grid.
        if (hashMap.size() == 5) {
            return;
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_img, null, false);
        CustomRoundAngleImageView imageView = view.findViewById(R.id.img_show_pic);
        imageView.setVisibility(View.GONE);
        AppCompatImageView img_take_pic = view.findViewById(R.id.img_take_pic);
        img_take_pic.setVisibility(View.VISIBLE);
        // Asks for camera and media-read permissions. All of them must be granted before the host
        // activity's getCamera is called; a path it returns that is empty or null is reported as
        // an error.
        img_take_pic.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                AppUtils.hideKeyboard(tv_money);
                AppUtils.hideKeyboard(et_content);
                //申请权限
                XXPermissions.with(getActivity())
                        .permission(Permission.CAMERA)
                        .permission(Permission.READ_MEDIA_IMAGES)
                        .permission(Permission.READ_MEDIA_VIDEO)
                        .request(new OnPermissionCallback() {

                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                AppUtils.dissMissPermissTipPop(true);
                                if (all) {
                                    ((CarParkActivity) requireActivity()).getCamera(s -> {
                                        if (!TextUtils.isEmpty(s)) {
                                            UploadPic(s);
                                        } else {
                                            ToastUtil.show(getActivity(), "相册错误");
                                        }
                                    });
                                } else {
                                    ToastUtil.show(getActivity(), "拍照权限未正常授予");
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                AppUtils.dissMissPermissTipPop(false);
                                // After a permanent denial, the flag is set and the app's
                                // permission settings open.
                                if (never) {
                                    ToastUtil.show(getActivity(), "被永久拒绝授权，请手动授予权限");
                                    CarParkActivity.needJudgeShowPop = true;
                                    XXPermissions.startPermissionActivity(getContext(), permissions);
                                } else {
                                    ToastUtil.show(getActivity(), "获取权限失败");
                                }
                            }
                        });
                // Called right after the request starts, to explain why camera and file access are
                // needed.
                AppUtils.permissApplyToast((AppCompatActivity) getActivity(), "照片上传需要访问文件权限去支持本地图片获取，同时需要相机权限去拍照获取图片",
                        Permission.CAMERA, Permission.READ_MEDIA_IMAGES, Permission.READ_MEDIA_VIDEO);
            }
        });
        AppCompatImageView img_delect = view.findViewById(R.id.img_delect);
        img_delect.setVisibility(View.GONE);
        group_img.addView(view, layoutParams);
    }

    /**
     * Empty means no driver. Set by getDriverInfo or the driver picker, and sent as the driver id
     * on submit.
     */
    private String currentDriverId = "";

    /**
     * 清除页面数据
     */
    private void clearData() {
        // Resets the driver, plate, fee, photos and note after a successful submit. The address,
        // addressInfo and date are kept. The driver profile and the approval panel are then
        // fetched again.
        mScrollView.scrollTo(0, 0);
        currentDriverId = "";
        tv_current_driver_name.setText("");
        tv_carnum.setText("");
        tv_money.setText("");
        hashMap.clear();
        initImgGroup();
        et_content.setText("");
        getDriverInfo();
        getSpData();
    }

    /**
     * For each approval step it adds a title with the step's task count, then one row per task. It
     * passes whether this is the last step and whether the copy list is empty, presumably for
     * layout. Copy recipients follow under their own title.
     */
    private void showSpLayout(List<GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.ApprovalListBean> approval
            , List<GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean.CcListBean> cs) {
        ll_sp_layout.setVisibility(View.VISIBLE);
        sp_layout.clearAllView();
        if (!AppUtils.isSpListEmpty(approval)) {
            for (int index = 0; index < approval.size(); index++) {
                sp_layout.addSpPeopleTitle(approval.get(index).model, approval.get(index).taskDetails.size(), "-1");
                for (int i = 0; i < approval.get(index).taskDetails.size(); i++) {
                    sp_layout.addSpPeople(i, "-1", approval.get(index).taskDetails.get(i).userName
                            , approval.get(index).taskDetails.get(i).mobile, approval.get(index).taskDetails.get(i).endTime
                            , approval.get(index).taskDetails.get(i).reason, index == approval.size() - 1, AppUtils.isCsListEmpty(cs));
                }
            }
        }
        if (!AppUtils.isCsListEmpty(cs)) {
            sp_layout.addCopyPeopleTitle(false);
            for (int index = 0; index < cs.size(); index++) {
                sp_layout.addCopyPeople(false, cs.get(index).name, cs.get(index).mobile, cs.get(index).createTime);
            }
        }
    }

    //隐藏软键盘
    public void hideKeyboard() {
        if (tv_money != null) {
            AppUtils.hideKeyboard(tv_money);
        }
        if (et_content != null) {
            AppUtils.hideKeyboard(et_content);
        }
    }

    /**
     * Success needs code "0" and non-null data. Otherwise the server message is shown, or "网络错误"
     * when the message is empty or the response is null.
     */
    public void driverDropdownData() {
        //获取司机下拉数据
        PHttp.get(this)
                .api(new DriverDropApi("", "1", "10"))
                .request(new OnHttpListener<DriverDropBean>() {
                    @Override
                    public void onSucceed(DriverDropBean result) {
                        if (result == null || !result.code.equals("0") || result.data == null) {
                            ToastUtil.show(getActivity(), result != null&& !AppUtils.isEmpty(result.message)
                                    ? result.message : "网络错误");
                            return;
                        }
                        showDriverSelectPop(SchedualSelectPop.DRIVER_NAME_TYPE, result.data);
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(getActivity(), "服务器异常");
                    }
                });
    }


    /**
     * Reads the photo's rotation, decodes and rotates it, and saves it under a name from
     * getNetTimeC. If any step throws, imgPath keeps the original path and that file is compressed
     * and uploaded instead.
     */
    private void UploadPic(String imgPath) {
        Bitmap btp;
        try {
            int degree = PhotoUtils.readPictureDegree(imgPath);// 获取相片拍摄角度
            // 加载图像文件
            btp = BitmapFactory.decodeFile(imgPath);
            btp = PhotoUtils.rotaingImageView(degree, btp);
            // 创建新的图像.
            String netTime = PhotoUtils.getNetTimeC();
            // 保存到本地
            imgPath = PhotoUtils.saveBitmapToFile(getActivity(), btp, netTime);
        } catch (Exception e) {
        }
        // The compressed file, not the rotated original, is what gets uploaded.
        File file = ImageUtil.compressImage(imgPath, 1900, getActivity());
        PHttp.post(this)
                .server("")
                .api(new AppReleaseUploadApi()
                        .setImage(file))
                .request(new OnUpdateListener<HttpData<ImageUploadBean>>() {
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onSucceed(HttpData<ImageUploadBean> result) {
                        // ret must be 0 and data non-null. On failure the server message is shown,
                        // and onEnd still closes the wait dialog.
                        if (result == null || result.getRet() != 0 || result.getData() == null) {
                            ToastUtil.show(getActivity(), result != null ? result.getMsg() : "上传失败");
                            return;
                        }
                        ToastUtil.show(getActivity(), "上传成功");
                        WaitDialog.dismiss();
                        // The returned URL becomes both key and value, and the grid is redrawn
                        // with the new thumbnail.
                        hashMap.put(result.getData().url, result.getData().url);
                        initImgGroup();
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(getActivity(), "上传失败");
                    }

                    @Override
                    public void onEnd(Call call) {
                        WaitDialog.dismiss();
                    }

                    @Override
                    public void onProgress(int progress) {
                        // The wait dialog is shown on progress callbacks rather than in onStart.
                        WaitDialog.show("正在上传...");
                    }
                });
    }

    /**
     * Holds the latest service or permission dialog; each check that shows one creates a new
     * instance.
     */
    public OpenServicePop openServicePop;


    /**
     * A non-empty name sets both currentDriverId and the name row. A non-empty carNo sets the
     * plate on its own. A request failure leaves the fields as they are, without a message.
     */
    public void getDriverInfo() {
        PHttp.get(this)
                .server("")
                .api(new DriverInfoApi())
                .request(new OnHttpListener<UserLoginBean>() {
                    @Override
                    public void onSucceed(UserLoginBean result) {
                        if (result == null || !result.code.equals("0")) {
                            ToastUtil.show(getActivity(), result != null&& !AppUtils.isEmpty(result.message)
                                    ? result.message : "网络错误");
                            return;
                        } else if (result.data != null) {
                            if (!AppUtils.isEmpty(result.data.name)) {
                                currentDriverId = String.valueOf(result.data.id);
                                tv_current_driver_name.setText(result.data.name + "(" + result.data.mobile + ")");
                            }
                            if (!AppUtils.isEmpty(result.data.carNo)) {
                                tv_carnum.setText(result.data.carNo);
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    /**
     * Sends the image URLs in hashMap order, together with the address and coordinates from
     * addressInfo, the plate, driver id, trimmed fee and trimmed note. It then resets the form and
     * switches the host activity to its home index.
     */
    private void submitCarPark() {
        WaitDialog.show("上报中");
        String[] img = new String[hashMap.size()];
        if (hashMap.size() > 0) {
            int i = 0;
            for (String key : hashMap.keySet()) {
                img[i] = key;
                i += 1;
            }
        }
        PHttp.post(this)
                .server("")
                .api(new UpCarParkApi())
                .json(UpCarParkApi.UpBean.getApiJson(addressInfo.mainAddress, tv_carnum.getText().toString().trim(), currentDriverId
                        , addressInfo.latitude, addressInfo.longitude
                        , tv_money.getText().toString().trim(), img, et_content.getText().toString().trim(), null
                ))
                .request(new OnHttpListener<AddKmApi.AddKmBean>() {
                    @Override
                    public void onSucceed(AddKmApi.AddKmBean result) {
                        WaitDialog.dismiss();
                        // Only code "0" counts as success; otherwise the form is kept so the user
                        // can retry.
                        if (result == null || !result.code.equals("0")) {
                            ToastUtil.show(getActivity(), result != null&& !AppUtils.isEmpty(result.message)
                                    ? result.message : "网络错误");
                            return;
                        }
                        ToastUtil.show(getActivity(), "上报成功");
                        clearData();
                        ((CarParkActivity) getActivity()).changeHomeIndex();
                    }

                    @Override
                    public void onFail(Exception e) {
                        WaitDialog.dismiss();
                        ToastUtil.show(getActivity(), "服务器异常");
                    }
                });
    }

    /**
     * Hides the panel on an error code, on missing data, or when both the approval list and the
     * copy list are empty. Otherwise it draws whatever is present.
     */
    public void getSpData() {
        PHttp.get(this)
                .server("")
                .api(new GetNotifySpDetailsApi("", "2"))
                .request(new OnHttpListener<GetNotifySpDetailsApi.GetNotifySpDetailsBean>() {
                    @Override
                    public void onSucceed(GetNotifySpDetailsApi.GetNotifySpDetailsBean result) {
                        if (result == null || !result.code.equals("0")) {
                            ll_sp_layout.setVisibility(View.GONE);
                            ToastUtil.show(getActivity(), result != null&& !AppUtils.isEmpty(result.message)
                                    ? result.message : "网络错误");
                            return;
                        } else if (result.data == null) {
                            ll_sp_layout.setVisibility(View.GONE);
                            return;
                        } else {
                            // A missing copy block is replaced with an empty one, so the copy-list
                            // checks below can read ccList without a null check.
                            if (result.data.cc == null) {
                                result.data.cc = new GetNotifySpDetailsApi.GetNotifySpDetailsBean.DataBeanX.CcBean();
                            }
                            if (AppUtils.isSpListEmpty(result.data.approvalList) && AppUtils.isCsListEmpty(result.data.cc.ccList)) {
                                ll_sp_layout.setVisibility(View.GONE);
                            } else if (!AppUtils.isSpListEmpty(result.data.approvalList) || !AppUtils.isCsListEmpty(result.data.cc.ccList)) {
                                showSpLayout(result.data.approvalList, result.data.cc.ccList);
                            } else {
                                ll_sp_layout.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.show(getActivity(), "服务器异常");
                    }
                });
    }
}
