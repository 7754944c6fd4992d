/*
 * Loads one vehicle's recorded GPS track and replays it on an AMap map, with a car marker that a
 * MovingPointOverlay animates along the route while a seek bar, play and stop buttons and a time
 * strip follow it. getGpsTrail clears the map and turns each returned point into an entry of
 * mPoints, a tip view keyed by latitude and part of an overspeed segment, then draws the route and
 * sets up the seek bar and the overlay. Playback is fed in windows: the overlay gets only the
 * points from currentCarIndexInnerMpoints up to mIndex, and move() or the seek bar rebuilds that
 * window from the control view's speed value. A side drawer with a vehicle tree, a search box and
 * quick-date boxes chooses the car and date for the next query. Public static fields hold the
 * selected car names and the playback state, so initView resets or re-reads them for each new
 * instance.
 */
package com.weltevia.driver.code.ui.function.gpsmodel;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.utils.overlay.MovingPointOverlay;
import com.kongzue.dialogx.dialogs.PopTip;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.amap.position.MoveMarkState;
import com.weltevia.driver.code.HttpAddress;
import com.weltevia.driver.code.net.JsonCallback;
import com.weltevia.driver.code.ui.function.gpsmodel.adapter.ShowCarRouteAdapter;
import com.weltevia.driver.code.ui.function.gpsmodel.bean.CarDriveIndexBean;
import com.weltevia.driver.code.ui.function.gpsmodel.bean.CarDriveTipsBean;
import com.weltevia.driver.code.ui.function.gpsmodel.bean.CarGpsItemBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.MapUtils;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.TreeCarsNewUtils;
import com.weltevia.driver.code.ui.function.gpsmodel.view.CarRouteControlView;
import com.weltevia.driver.code.ui.function.gpsmodel.view.VerticalSeekBar;
import com.weltevia.driver.code.utils.DateUtil;
import com.weltevia.driver.code.utils.HttpHeaderUtils;
import com.weltevia.driver.code.utils.MyDrawLayoutListener;
import com.weltevia.driver.code.utils.NewTextWatcher;
import com.weltevia.driver.code.view.TrajectoryTimePicker;
import com.weltevia.driver.httputils.request.GpsCarsApi;
import com.weltevia.driver.httputils.request.GpsTrailApi;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click handler, as the receiver of the control view's button and speed callbacks,
 * as the overlay's move listener and as the info window adapter that supplies the car marker's
 * speed bubble.
 */
public class ShowCarRouteActivity extends BaseShowCarRouteActivity implements View.OnClickListener, CarRouteControlView.ControlClickListener, MovingPointOverlay.MoveListener, AMap.InfoWindowAdapter {

    //打开抽屉时是否需要清除编辑框中输入的文本内容
    public static boolean drawerOpenNeedClearEdtContent_tree = true;
    /**
     * 用来标记打开抽屉前的状态，从而判定该次是否需要清除编辑框中输入的（选择后但还没点击确定好的）文本内容
     */
    public static boolean openDraw = false;
    /**
     * Car names sent as carNo to GpsTrailApi and handed to the adapter whenever the tree is saved;
     * the value starts as the "GpsCarNo" intent extra, is replaced on OK by the adapter's
     * selection passed through delectStringEnd, and is emptied by reset.
     */
    public static String selCarsNameFromTreeAppend = "";

    //控制平滑移动的状态
    public static MoveMarkState mMoveMarkState = MoveMarkState.START_STATE;
    //滑动seekbar期间为true，此时move()回调中停止移动
    private boolean isTouchSeekbarState = false;

    /**
     * Colour given to every vertex of the full-route polyline.
     */
    private final String normalLineColor = "#1499FF";
    /**
     * Overspeed colour; each start point of a segment overwrites it with that point's alter color,
     * so a segment is drawn in whatever colour was set last before it closes.
     */
    private String wraningLineColor = "#FF4B4B";

    /**
     * Copy of the date text taken at the start of every getGpsTrail, so refreshCarsTreeStates can
     * give the adapter the date of the last query even if tv_time_select was changed since; reset
     * empties it.
     */
    private String apiSelectTime = "";

    //接口返回的所有轨迹点数据集合
    private final List<CarDriveIndexBean> mPoints = new ArrayList<>();
    //接口的超速点
    private final List<LatLng> overSpeedPoints = new ArrayList<>();
    //车辆轨迹线集合
    private final List<Polyline> polylineList = new ArrayList<>();
    //超速的点在接口所有点中，起始和结束索引，格式为 20-29，表示[20,29]
    private List<String> listOverSpeedStartEndIndex = new ArrayList<>();
    //轨迹提示marker集合，key为提示点对应的纬度
    private final HashMap<String, Marker> tipsMarkerMap = new HashMap<>();
    //提示点数据Map，key为提示点对应的纬度
    private final HashMap<String, CarDriveTipsBean> mPointsTips = new HashMap<>();

    //当前平滑移动点集的结束索引
    private int mIndex = 0;
    /**
     * Index in mPoints of the point the car last reached: move() adds one per callback, the seek
     * bar sets it to its progress, and stop, reset and a new load set it to 0. mIndex, the end of
     * the current window, is mostly derived from it as this index plus the control view's speed,
     * capped at mPoints.size().
     */
    private int currentCarIndexInnerMpoints = 0;


    @Override
    protected int getViewId() {
        return R.layout.activity_show_car_route;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Static fields outlive the activity instance, so the open-drawer flag, the play state and
        // the clear flag are reset here before any view is wired.
        openDraw = false;
        mMoveMarkState = MoveMarkState.START_STATE;
        drawerOpenNeedClearEdtContent_tree = true;
        tvTitle = findViewById(R.id.tv_title);
        // The title shows the car names taken from the intent followed by a fixed suffix; reset
        // and OK rewrite it the same way.
        selCarsNameFromTreeAppend = getIntent().getStringExtra("GpsCarNo");
        tvTitle.setText(selCarsNameFromTreeAppend + "行车轨迹");
        Trajectory = findViewById(R.id.iv_);
        Trajectory.setVisibility(View.VISIBLE);
        Trajectory.setImageResource(R.mipmap.findtrack);
        Drl = findViewById(R.id.mDr);
        // Locked closed so a swipe cannot open the drawer; it opens only through openDrawer after
        // refreshCarsTreeStates has refetched the vehicle tree.
        Drl.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);


        view_car_route_control = findViewById(R.id.view_car_route_control);
        main = findViewById(R.id.main);
        llTimes = findViewById(R.id.ll_times);
        tv_date = findViewById(R.id.tv_date);
        tv_time = findViewById(R.id.tv_time);
        right = findViewById(R.id.right);
        edtCards = findViewById(R.id.edt_cards);
        tv_time_select = findViewById(R.id.tv_time_select);
        // Starts empty, so the first getGpsTrail started from getData queries the intent's car
        // with an empty date.
        tv_time_select.setText("");
        ckJt = findViewById(R.id.ck_jt);
        ckZt = findViewById(R.id.ck_zt);
        ckQt = findViewById(R.id.ck_qt);
        rvTrees = findViewById(R.id.rvTrees);
        rvTrees.setLayoutManager(new LinearLayoutManager(this));
        tvOk = findViewById(R.id.tv_ok);
        tvResets = findViewById(R.id.tv_resets);

        Trajectory.setOnClickListener(this);
        tv_time_select.setOnClickListener(this);
        ckJt.setOnClickListener(this);
        ckZt.setOnClickListener(this);
        ckQt.setOnClickListener(this);
        tvResets.setOnClickListener(this);
        tvOk.setOnClickListener(this);

        mMapView = findViewById(R.id.mMapView);
        mMapView.onCreate(savedInstanceState);// 地图生命周期，必须调用
        // The map is fetched once and this activity becomes its info window adapter, so
        // getInfoWindow builds the car marker's bubble.
        if (mAMap == null) {
            mAMap = mMapView.getMap();
            mAMap.setInfoWindowAdapter(this);
        }
        MapUtils.showRouteActMapSetting(mAMap);

    }

    @Override
    protected void getData() {
        // Both requests start together and may finish in either order; the tree callbacks create
        // the adapter lazily, so the track load does not wait for the tree.
        getGpsTrail();
        getGpsCars();
    }

    @Override
    public void initListener() {
        // Play, stop, centre and speed events of the control view come back through the
        // ControlClickListener methods further down.
        view_car_route_control.setControlClickListener(this);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(v -> finish());

        // The three boxes behave as radio buttons. Each listener writes its date only after
        // unchecking the other two, because unchecking a box runs its else branch, which empties
        // tv_time_select; writing first would let that branch wipe the new date.
        ckJt.setOnCheckedChangeListener((compoundButton, b) -> {
            if (ckJt.isChecked()) {
                ckJt.setTextColor(Color.parseColor("#FFFFFF"));
                ckZt.setChecked(false);
                ckQt.setChecked(false);
                // The boxes write dates from DateUtil based on the current time: getTimes for
                // ckJt, getAfterDay of that value for ckZt and getBeforeDay of it for ckQt.
                tv_time_select.setText(DateUtil.getTimes(Calendar.getInstance().getTime()));
            } else {
                ckJt.setTextColor(Color.parseColor("#000000"));
                tv_time_select.setText("");
            }
        });
        ckZt.setOnCheckedChangeListener((compoundButton, b) -> {
            if (ckZt.isChecked()) {
                ckZt.setTextColor(Color.parseColor("#FFFFFF"));
                ckJt.setChecked(false);
                ckQt.setChecked(false);
                tv_time_select.setText(DateUtil.getAfterDay(DateUtil.getTimes(Calendar.getInstance().getTime())));
            } else {
                ckZt.setTextColor(Color.parseColor("#000000"));
                tv_time_select.setText("");
            }
        });
        ckQt.setOnCheckedChangeListener((compoundButton, b) -> {
            if (ckQt.isChecked()) {
                ckQt.setTextColor(Color.parseColor("#FFFFFF"));
                ckJt.setChecked(false);
                ckZt.setChecked(false);
                tv_time_select.setText(DateUtil.getBeforeDay(DateUtil.getTimes(Calendar.getInstance().getTime())));
            } else {
                ckQt.setTextColor(Color.parseColor("#000000"));
                tv_time_select.setText("");
            }
        });

        // Filters the vehicle tree as the user types. Empty text restores the adapter's saved tree
        // state, except when openDraw is set: then the flag is only cleared and the tree is left
        // as it is.
        edtCards.addTextChangedListener(new NewTextWatcher() {
            @Override
            protected void afterTextContentChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    if (openDraw) {
                        openDraw = false;
                        return;
                    }
                    showCarRouteAdapter.setEdtSearchState(false);
                    showCarRouteAdapter.getAllSaveDataStateDeal();
                } else {
                    openDraw = false;
                    showCarRouteAdapter.setEdtSearchState(true);
                    // Non-empty text switches the adapter to search mode and shows a flat list of
                    // matches. Example: typing "12" keeps every saved node whose name contains
                    // "12" and whose is_leaf is true, while a group node containing "12" with
                    // is_leaf false or null is left out. String.contains makes the match
                    // case-sensitive.
                    List<CarGpsItemBean> showList = new ArrayList<>();
                    for (int i = 0; i < showCarRouteAdapter.getAllSaveData().size(); i++) {
                        if (showCarRouteAdapter.getAllSaveData().get(i).name.contains(s.toString())) {
                            //逻辑：进行输入框的文本监听时，只有找到的最后子级项才需要加载到数据里，其他中间节点不需要出现
                            if (showCarRouteAdapter.getAllSaveData().get(i).is_leaf != null && showCarRouteAdapter.getAllSaveData().get(i).is_leaf) {
                                showList.add(showCarRouteAdapter.getAllSaveData().get(i));
                            }
                        }
                    }
                    showCarRouteAdapter.refreshShowDate(showList);
                }
            }
        });

        // Closing the drawer hides the soft keyboard that the search box may have opened.
        Drl.addDrawerListener(new MyDrawLayoutListener() {
            @Override
            public void isDrawerOpen(boolean isDrawerOpen) {
                if (!isDrawerOpen) {
                    hideKeyBroad(edtCards);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.iv_) {
            // The toolbar icon refetches the tree first; refreshCarsTreeStates opens the drawer
            // when the request returns, whether it succeeded or not.
            refreshCarsTreeStates();
        } else if (v.getId() == R.id.tv_time_select) {
            // The keyboard is hidden before the picker shows. The picker gets tv_time_select as
            // its target, and a chosen time unchecks all three quick-date boxes and turns their
            // text black, so no quick-date box stays checked beside a picked time.
            hideKeyBroad(edtCards);
            TrajectoryTimePicker instance = TrajectoryTimePicker.getInstance();
            instance.init(this, tv_time_select, new TrajectoryTimePicker.SelectTimeCall() {
                @Override
                public void selectTime() {
                    ckJt.setChecked(false);
                    ckZt.setChecked(false);
                    ckQt.setChecked(false);
                    ckJt.setTextColor(Color.parseColor("#000000"));
                    ckZt.setTextColor(Color.parseColor("#000000"));
                    ckQt.setTextColor(Color.parseColor("#000000"));
                }

                @Override
                public void toastMsg(String s) {
                    ToastUtil.show(ShowCarRouteActivity.this, s);
                }
            });
            instance.Show();
        } else if (v.getId() == R.id.tv_resets) {
            // Reset returns the drawer and screen to an empty state: no date, no checked box, no
            // search text, no selected cars, an empty map with its data lists cleared, the time
            // strip and control view hidden and a bare title. No new track is requested.
            tv_time_select.setText("");
            apiSelectTime = "";
            ckJt.setChecked(false);
            ckJt.setTextColor(Color.parseColor("#000000"));
            ckZt.setChecked(false);
            ckZt.setTextColor(Color.parseColor("#000000"));
            ckQt.setChecked(false);
            ckQt.setTextColor(Color.parseColor("#000000"));
            edtCards.setText("");
            showCarRouteAdapter.clearAllSelectedState();
            selCarsNameFromTreeAppend = "";
            clearMapsAndData();
            llTimes.setVisibility(View.GONE);
            tvTitle.setText("行车轨迹");
            //清除显示的数据，重置参数，播放状态转变为暂停状态
            view_car_route_control.viewStartAnim(3);
            //隐藏播放控制页
            view_car_route_control.setVisibility(View.GONE);
        } else if (v.getId() == R.id.tv_ok) {
            // OK takes the checked cars from the adapter as the new query names, sets
            // mMoveMarkState from setMovingPointOverlayState, closes the drawer and then requests
            // the track for those cars and the current date text.
            selCarsNameFromTreeAppend = delectStringEnd(showCarRouteAdapter.clickTrueAndSaveInStatic());
            tvTitle.setText(selCarsNameFromTreeAppend + "行车轨迹");
            mMoveMarkState = setMovingPointOverlayState();
            closeDrawer();
            // The clear flag is set false only when the search box holds text; with an empty box
            // it keeps its current value.
            if (edtCards.getText().toString().equals("")) {
            } else {
                drawerOpenNeedClearEdtContent_tree = false;
            }
            getGpsTrail();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing runs after super.onDestroy and removes pending handler posts such as tip-marker
        // runnables and progress updates.
        clearMapsAndData();
    }

    /**
     * 获取车辆树图
     **/
    public void getGpsCars() {
        // The three header pairs come from HttpHeaderUtils HEAD_METADATA, HEAD_S_TOKEN and
        // HEAD_SD_TOKEN, key first and value second. The request is tagged with this activity.
        OkGo.<GpsCarsApi.GpsCarsBean>get(HttpAddress.BASE_URL + "weltevia-driver-server/manage/vehicle/tree").tag(this)
                .params("type", "team")
                .headers(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_METADATA), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_METADATA))
                .headers(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_S_TOKEN), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_S_TOKEN))
                .headers(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_SD_TOKEN), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_SD_TOKEN))
                .execute(new JsonCallback<GpsCarsApi.GpsCarsBean>() {
                    @Override
                    public void onSuccess(Response<GpsCarsApi.GpsCarsBean> response) {
                        // A null body, a non-zero code or null data stops the first tree load with
                        // a tip showing the server's message, or a fixed text when the body or
                        // message is missing.
                        if (response.body() == null || response.body().code != 0 || response.body().data == null) {
                            PopTip.show(response.body() == null || AppUtils.isEmpty(response.body().message) ? "服务器异常" : response.body().message).setAutoTintIconInLightOrDarkMode(false);
                            return;
                        }
                        // The adapter is created by whichever tree request returns first; later
                        // calls reuse it.
                        if (showCarRouteAdapter == null) {
                            showCarRouteAdapter = new ShowCarRouteAdapter(ShowCarRouteActivity.this, null);
                            rvTrees.setAdapter(showCarRouteAdapter);
                        }
                        // The raw tree passes through TreeCarsNewUtils.dealResultData before it is
                        // saved together with the current car names, and the first visible rows
                        // are then derived from that saved data by getAdapterInitData.
                        showCarRouteAdapter.saveAllData(TreeCarsNewUtils.dealResultData(response.body().data), selCarsNameFromTreeAppend);
                        showCarRouteAdapter.refreshShowDate(TreeCarsNewUtils.getAdapterInitData(showCarRouteAdapter.getAllSaveData()));
                    }

                    // Failures of this load show nothing and leave the tree as it was.
                    @Override
                    public void onError(Response<GpsCarsApi.GpsCarsBean> response) {
                    }
                });
    }

    /**
     * Requests the track of selCarsNameFromTreeAppend for the current date text and rebuilds the
     * whole map from the result. A loading dialog covers the request and is hidden on the empty,
     * success and failure paths.
     */
    public void getGpsTrail() {

        apiSelectTime = tv_time_select.getText().toString().trim();

        showLoadingDialog("请稍等");
        PHttp.get(this)
                .api(new GpsTrailApi()
                        .setCarNo(selCarsNameFromTreeAppend)
                        .setDate(apiSelectTime))
                .request(new OnHttpListener<GpsTrailApi.GpsTrailBean>() {

                    @Override
                    public void onSucceed(GpsTrailApi.GpsTrailBean result) {
                        // The previous track and its playback state are cleared before the result
                        // is checked, so an empty answer leaves a blank map rather than the old
                        // route.
                        clearMapsAndData();
                        view_car_route_control.reSetSpeed();

                        // Empty or failed data hides the time strip and the control view, puts the
                        // control through viewStartAnim(3) as reset does, and shows a tip that
                        // there is no track.
                        if (result == null || result.ret != 0 || result.data == null || result.data.size() <= 0) {
                            hideLoadingDialog();
                            //数据为空时，隐藏时间和播放控制页
                            llTimes.setVisibility(View.GONE);
                            view_car_route_control.viewStartAnim(3);
                            view_car_route_control.setVisibility(View.GONE);
                            PopTip.show("暂无行车轨迹数据").setAutoTintIconInLightOrDarkMode(false);
                            return;
                        }
                        //有数据,显示播放控制页
                        view_car_route_control.setVisibility(View.VISIBLE);
                        // The time strip starts at the first point's reporting time.
                        setDefaultTimeShow(result.data.get(0).reportingTime, true);

                        // Builds the playback data point by point. Each point also gets its tip
                        // view and is fed to the overspeed splitter with its own alter value and
                        // the next point's, or null for the last point, because a segment's end is
                        // found by looking one point ahead.
                        for (int i = 0; i < result.data.size(); i++) {
                            final Double lat = result.data.get(i).lat;
                            final Double lng = result.data.get(i).lng;
                            mPoints.add(new CarDriveIndexBean(new LatLng(lat, lng), result.data.get(i).reportingTime, result.data.get(i).overSpeed, result.data.get(i).speed, result.data.get(i).direction));
                            addTipsMarkerData(result.data.get(i).tips, result.data.get(i).lat, result.data.get(i).lng);
                            //处理超速画线
                            drawWarninglineAfterDataDealed(i, result.data.get(i).lat, result.data.get(i).lng, result.data.get(i).alter,
                                    (i + 1) < result.data.size() ? result.data.get(i + 1).alter : null);
                        }
                        // A segment still open after the last point is closed at the last index.
                        if (overSpeedPoints.size() > 0) {
                            // Example: with 50 points and an open entry "45-", this call passes
                            // index 49 with a null alter, which draws the buffered line and turns
                            // the entry into "45-49".
                            drawWarninglineAfterDataDealed(mPoints.size() - 1, 0, 0, null, null);
                        }
                        CarGpsItemBean.logList(listOverSpeedStartEndIndex);
                        //seekbar增加超速标记
                        view_car_route_control.drawOverSpeedLine(listOverSpeedStartEndIndex, mPoints.size());
                        //直接画出所有点连接而成的线，同时添加marker，移动marker
                        drawCarDriveLine(true);
                        // The seek bar and overlay are set up only after mPoints is complete,
                        // since the bar's maximum and the first window both come from its size.
                        initSeekBar();
                        initMovePointOverlay();

                        view_car_route_control.getSeekbar().setEnabled(mPoints.size() > 0);
                        hideLoadingDialog();
                        // Posted through mHandler, so the control's start animation and its hide
                        // timer run as a later message rather than inside this callback.
                        mHandler.post(() -> {
                            view_car_route_control.viewStartAnim(0);
                            initHideControlTimer();
                        });
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failed request leaves the old map untouched, since clearMapsAndData
                        // runs only on success, and shows a generic tip.
                        hideLoadingDialog();
                        PopTip.show("错误").setAutoTintIconInLightOrDarkMode(false);
                    }
                });
    }

    /**
     * Same tree request as getGpsCars, made each time the drawer is about to open. Every outcome
     * ends in openDrawer; on success the adapter's node states are refreshed from the new data and
     * getAllSaveDataStateDealWhenOpen then receives the search box, the date view, the last
     * queried date and the three boxes.
     */
    public void refreshCarsTreeStates() {
        OkGo.<GpsCarsApi.GpsCarsBean>get(HttpAddress.BASE_URL + "weltevia-driver-server/manage/vehicle/tree").tag(this)
                .params("type", "team")
                .headers(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_METADATA), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_METADATA))
                .headers(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_S_TOKEN), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_S_TOKEN))
                .headers(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_SD_TOKEN), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_SD_TOKEN))
                .execute(new JsonCallback<GpsCarsApi.GpsCarsBean>() {
                    @Override
                    public void onSuccess(Response<GpsCarsApi.GpsCarsBean> response) {
                        if (response.body() == null || response.body().code != 0 || response.body().data == null) {
                            openDrawer();
                            // Unlike getGpsCars this reads the msg field and falls back to a fixed
                            // error text only when the body itself is null.
                            PopTip.show("" + (response.body() != null ? response.body().msg : "错误")).setAutoTintIconInLightOrDarkMode(false);
                            return;
                        }
                        // If the tree was never loaded, the adapter is built and filled here first
                        // so refreshAllDataState has saved data to work on.
                        if (showCarRouteAdapter == null) {
                            showCarRouteAdapter = new ShowCarRouteAdapter(ShowCarRouteActivity.this, null);
                            rvTrees.setAdapter(showCarRouteAdapter);
                            showCarRouteAdapter.saveAllData(TreeCarsNewUtils.dealResultData(response.body().data), selCarsNameFromTreeAppend);
                            showCarRouteAdapter.refreshShowDate(TreeCarsNewUtils.getAdapterInitData(showCarRouteAdapter.getAllSaveData()));
                        }
                        showCarRouteAdapter.refreshAllDataState(response.body().data);

                        //从选中车辆里，去寻找能展开的父级，以此来记录点的展开状态（并不等于选中状态）
                        showCarRouteAdapter.getAllSaveDataStateDealWhenOpen(edtCards, tv_time_select, apiSelectTime, ckJt, ckZt, ckQt);
                        openDrawer();
                    }

                    @Override
                    public void onError(Response<GpsCarsApi.GpsCarsBean> response) {
                        openDrawer();
                    }
                });
    }


    @Override
    public void controlViewShow() {
        refreshControlViewTiem();
    }

    @Override
    public void setInitSpeed(int speed) {
        // The control view's initial speed is stored directly as the window end;
        // initMovePointOverlay recomputes it later against the point count.
        mIndex = speed;
    }

    @Override
    public void speedChange(int speed) {
        // A new speed only refreshes the hide timer here; it takes effect the next time a window
        // is built in move(), the seek bar or stop, each of which reads getSpeed() again.
        refreshControlViewTiem();
    }

    //当播放按钮被点击时，分为暂停状态与播放状态（车辆行驶）
    @Override
    public void clickRoutePlayOrPouse() {
        // Toggles playback by mMoveMarkState: MOVE pauses, START and PAUSE resume from where the
        // overlay stands, and STOP, reached at the last point, restarts from point 0. A single
        // point does nothing because initMovePointOverlay returns before building a moving overlay
        // for it. Any exception is swallowed.
        try {
            refreshControlViewTiem();
            if (mPoints.size() == 0) {
                PopTip.show("暂无行车轨迹数据").setAutoTintIconInLightOrDarkMode(false);
                view_car_route_control.setPlayPouseViewState(false);
                return;
            }
            if (mPoints.size() == 1) {
                return;
            }
            Log.e("测试移动: ", "点击播放按钮--------------------mMoveMarkState=" + mMoveMarkState);
            switch (mMoveMarkState) {
                //如果开始平滑移动
                case MOVE_STATE:
                    //停止移动
                    mMovingPointOverlay.stopMove();
                    //移动状态设置为暂定移动状态
                    mMoveMarkState = MoveMarkState.PAUSE_STATE;
                    //按钮状态设置为暂停状态
                    view_car_route_control.setPlayPouseViewState(false);
                    break;

                case PAUSE_STATE:
                case START_STATE:
                    //从第一个点开始播放时，显示第一个点的提示点
                    if (currentCarIndexInnerMpoints == 0) {
                        // Only point 0 needs its tip shown here, because move() shows tips from
                        // point 1 onward as the index advances.
                        drawContainsKeyTipMarker("" + mPoints.get(currentCarIndexInnerMpoints).getLatLng().latitude, false);
                    }
                    //移动地图到车辆位置
                    mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                            new LatLng(mMovingPointOverlay.getPosition().latitude, mMovingPointOverlay.getPosition().longitude), 14f)
                    );
                    //开始移动
                    mMovingPointOverlay.startSmoothMove();
                    //移动状态设置为MOVE_STATE
                    mMoveMarkState = MoveMarkState.MOVE_STATE;
                    //按钮状态设置为播放状态
                    view_car_route_control.setPlayPouseViewState(true);
                    break;

                case STOP_STATE:
                    //重新设置mIndex
                    mIndex = view_car_route_control.getSpeed();
                    // Example: speed 10 with 6 points gives mIndex 6, the list size, so the first
                    // window never runs past the last point.
                    mIndex = (mIndex > mPoints.size() ? mPoints.size() : mIndex);
                    currentCarIndexInnerMpoints = 0;
                    //重置seekbar进度
                    view_car_route_control.setProgress(0);
                    //marker移动到第一个点
                    mMovingPointOverlay.setPosition(mPoints.get(0).getLatLng());

                    //传递需要平滑移动的点数组，先置null再赋值
                    mMovingPointOverlay.setPoints(null);
                    mMovingPointOverlay.setPoints(getPointsIndexSubscribe(mPoints, 0, mIndex));
                    //重置移动index
                    mMovingPointOverlay.resetIndex();
                    //开始移动
                    mMovingPointOverlay.startSmoothMove();
                    //移动状态设置为MOVE_STATE
                    mMoveMarkState = MoveMarkState.MOVE_STATE;
                    //按钮状态设置为播放状态
                    view_car_route_control.setPlayPouseViewState(true);
                    //清除当前显示的所有提示点
                    clearAllTipsMarker(tipsMarkerMap);
                    break;
                default:
                    break;
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void stopPlay() {
        // Returns the car to point 0 from any state and leaves it paused in START_STATE with the
        // first window loaded again. A single point has no moving overlay, so the car marker
        // itself is placed and the method returns early.
        try {
            refreshControlViewTiem();
            if (mPoints.size() == 0) {
                PopTip.show("暂无行车轨迹数据").setAutoTintIconInLightOrDarkMode(false);
                return;
            }
            switch (mMoveMarkState) {
                case START_STATE:
                case MOVE_STATE:
                case STOP_STATE:
                case PAUSE_STATE:
                    if (mPoints.size() == 1) {
                        currentCarIndexInnerMpoints = 0;
                        view_car_route_control.setProgress(currentCarIndexInnerMpoints);
                        setDefaultTimeShow(mPoints.size() != currentCarIndexInnerMpoints ? mPoints.get(currentCarIndexInnerMpoints).getReportingTime() : null, false);
                        mCarMark.setPosition(mPoints.get(currentCarIndexInnerMpoints).getLatLng());
                        view_car_route_control.setPlayPouseViewState(false);
                        //更新车辆信息窗口中的速度
                        updateInfoWindowSpeed(mPoints.get(currentCarIndexInnerMpoints));
                        mMoveMarkState = MoveMarkState.START_STATE;
                        return;
                    }
                    mMovingPointOverlay.stopMove();

                    // The camera lands on the first point either here, when stopping from STOP or
                    // START with a non-zero index, or further down when stopping from MOVE or
                    // PAUSE, where the index is already 0; STOP or START at index 0 leaves the
                    // camera where it is.
                    if ((mMoveMarkState == MoveMarkState.STOP_STATE || mMoveMarkState == MoveMarkState.START_STATE) && currentCarIndexInnerMpoints != 0) {
                        mAMap.moveCamera(CameraUpdateFactory.newLatLng(mPoints.get(0).getLatLng()));
                    }

                    currentCarIndexInnerMpoints = 0;
                    //重置seekbar进度
                    view_car_route_control.setProgress(0);
                    setDefaultTimeShow(mPoints.size() == 0 ? null : mPoints.get(0).getReportingTime(), false);
                    //marker移动到第一个点
                    if (mPoints.size() > 0) {
                        mCarMark.setPosition(mPoints.get(0).getLatLng());
                        mCarMark.setRotateAngle(mPoints.get(0).getDirect().intValue());
                        mMovingPointOverlay.setPosition(mPoints.get(0).getLatLng());
                        // Hiding and showing the info window again makes the map ask getInfoWindow
                        // for a new bubble built from the marker's object.
                        if (mCarMark.isInfoWindowShown()) {
                            mCarMark.hideInfoWindow();
                            mCarMark.showInfoWindow();
                        }
                    }
                    view_car_route_control.setPlayPouseViewState(false);
                    //更新车辆信息窗口中的速度
                    updateInfoWindowSpeed(mPoints.get(currentCarIndexInnerMpoints));
                    if (mMoveMarkState == MoveMarkState.MOVE_STATE || mMoveMarkState == MoveMarkState.PAUSE_STATE) {
                        mAMap.moveCamera(CameraUpdateFactory.newLatLng(mPoints.get(currentCarIndexInnerMpoints).getLatLng()));
                    }
                    mMoveMarkState = MoveMarkState.START_STATE;
                    //重新设置mIndex
                    mIndex = view_car_route_control.getSpeed();
                    mIndex = (mIndex > mPoints.size() ? mPoints.size() : mIndex);
                    // The overlay gets the first window again, capped at the point count, and its
                    // internal index is reset so the next play starts at point 0.
                    mMovingPointOverlay.setPoints(null);
                    if (mPoints.size() > 0) {
                        mMovingPointOverlay.setPoints(getPointsIndexSubscribe(mPoints, 0, mIndex));
                        mMovingPointOverlay.resetIndex();
                    }
                    //清除当前显示的所有提示点
                    clearAllTipsMarker(tipsMarkerMap);
                    break;
                default:
                    break;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 将地图中心移动到车辆当前位置
     */
    @Override
    public void mapCenterChange() {
        refreshControlViewTiem();
        // One point centres on it; with no moving overlay the camera centres on the current index
        // when it is in range; otherwise it uses the overlay's live position, which can lie
        // between two points.
        if (mPoints.size() == 1) {
            mAMap.animateCamera(CameraUpdateFactory.newLatLng(mPoints.get(0).getLatLng()));
            return;
        }
        //平滑移动对象未创建时，以当前索引点为中心
        if (mMovingPointOverlay == null) {
            if (mPoints.size() > 0 && currentCarIndexInnerMpoints < mPoints.size()) {
                mAMap.animateCamera(CameraUpdateFactory.newLatLng(mPoints.get(currentCarIndexInnerMpoints).getLatLng()));
            }
        } else {
            LatLng latLngOnMapCenter = mMovingPointOverlay.getPosition();
            if (latLngOnMapCenter != null) {
                mAMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(latLngOnMapCenter.latitude, latLngOnMapCenter.longitude)));
            }
        }
    }

    /**
     * 平滑移动的回调，同步更新进度、时间和提示点
     */
    @Override
    public synchronized void move(double distance) {
        // While the seek bar is held, or whenever the state is not MOVE, a callback only stops the
        // overlay, so a late callback after a pause or a drag cannot advance the index.
        if (isTouchSeekbarState) {
            mMovingPointOverlay.stopMove();
            return;
        }

        //非移动状态时停止移动
        if (mMoveMarkState != MoveMarkState.MOVE_STATE) {
            mMovingPointOverlay.stopMove();
            return;
        }
        setVisiblePolyLine(polylineList);
        // Each callback is counted as reaching the next point: the index grows by one, then the
        // time strip, the tip at that point and the speed bubble are updated while the index is
        // still in range.
        currentCarIndexInnerMpoints++;
        if (mPoints.size() > currentCarIndexInnerMpoints) {
            updateCarMoveTime(mPoints.get(currentCarIndexInnerMpoints).getReportingTime());
            drawContainsKeyTipMarker("" + mPoints.get(currentCarIndexInnerMpoints).getLatLng().latitude, false);
            //更新车点头框的信息
            updateInfoWindowSpeed(mPoints.get(currentCarIndexInnerMpoints));
        }
        // The progress update is posted through mHandler rather than set directly inside the
        // callback.
        mHandler.post(() -> {
            //实时设置新的进度
            view_car_route_control.setProgress(currentCarIndexInnerMpoints);
        });
        if (view_car_route_control.mapCenterNeedMoveWithCarMove) {
            mAMap.animateCamera(CameraUpdateFactory.newLatLng(mMovingPointOverlay.getPosition()));
        }

        Log.e("测试滑动: ", "distance=" + distance + "  size= " + mPoints.size() + "  mIndex=" + mIndex + "  currentCarIndexInnerMpoints=" + currentCarIndexInnerMpoints);
        //前进到终点时，停止
        if (mPoints.size() - 1 == currentCarIndexInnerMpoints) {
            mMoveMarkState = MoveMarkState.STOP_STATE;
            mHandler.post(() -> {
                //更换播放控制页的播放按钮状态
                view_car_route_control.setPlayPouseViewState(false);
            });
            return;
        }

        //当此move的距离为0，且不是最后一个点，重置marker的开始index和点集，继续移动下一区间
        if (distance == 0 && mPoints.size() - 1 != currentCarIndexInnerMpoints) {
            mMovingPointOverlay.stopMove();

            //重新设置MovingPointOverlay内部mIndex,并传递需要平滑移动的点数组
            mIndex = currentCarIndexInnerMpoints + view_car_route_control.getSpeed();
            mIndex = (mIndex > mPoints.size() ? mPoints.size() : mIndex);

            List<LatLng> list = getPointsIndexSubscribe(mPoints, currentCarIndexInnerMpoints, mIndex);
            //在List<LatLng>首端添加当前位置，一共多出1个点
            list.add(0, new LatLng(mMovingPointOverlay.getPosition().latitude, mMovingPointOverlay.getPosition().longitude));


            //清除当前的Overlay
            mMovingPointOverlay.setPoints(null);
            // The listener is removed before destroy, so the discarded overlay has no listener
            // left to call into move().
            mMovingPointOverlay.setMoveListener(null);
            mMovingPointOverlay.destroy();
            mMovingPointOverlay = null;

            //重置car点
            addMoveCarMarker(mPoints.get(currentCarIndexInnerMpoints));
            //重新创建Overlay
            mMovingPointOverlay = new MovingPointOverlay(mAMap, mCarMark);
            //设置移动总时长
            mMovingPointOverlay.setTotalDuration(1);
            //Overlay设置回调
            mMovingPointOverlay.setMoveListener(ShowCarRouteActivity.this);

            //传递需要平滑移动的点数组
            mMovingPointOverlay.setPoints(list);
            //开始移动
            mMovingPointOverlay.startSmoothMove();

            Log.e("测试滑动: ", "到达区间点,取了点数=" + list.size() + "  mIndex=" + mIndex + "  currentCarIndexInnerMpoints=" + currentCarIndexInnerMpoints);
        }
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Returning null here leaves the view from getInfoWindow as the one shown.
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // A new bubble is inflated on each request from the marker's object, coloured by
        // isOverSpeed with carOverSpeedColor or carNormalColor; without an object it keeps the
        // layout's text. The TextView is kept in tv_speed, replacing the previous one.
        CarDriveIndexBean bean = (CarDriveIndexBean) marker.getObject();
        View infoWindow = getLayoutInflater().inflate(R.layout.item_car_speed, null);
        tv_speed = infoWindow.findViewById(R.id.tv_speed);
        if (bean != null) {
            tv_speed.setText(bean.getSpeed() + "km/h");
            tv_speed.setTextColor(Color.parseColor(bean.isOverSpeed() ? carOverSpeedColor : carNormalColor));
        }
        return infoWindow;
    }

    /**
     * 初始化移动点对象
     */
    private void initMovePointOverlay() {
        //1.移动地图和调整地图显示区域大小，以显示所有轨迹点
        LatLngBounds.Builder builder = LatLngBounds.builder();
        // The camera fits every point with a padding of 100.
        for (int i = 0; i < mPoints.size(); i++) {
            builder.include(mPoints.get(i).getLatLng());
        }
        //移动地图所视区域为轨迹全览
        mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));


        //2.添加车辆marker
        if (mPoints.size() > 0) {
            // The car marker is placed at the first point before the single-point check, so even
            // one point shows a car.
            addMoveCarMarker(mPoints.get(0));
        }

        //3.只有 1 个点
        if (mPoints.size() == 1) {
            // A single point gets its tip but no start marker, end marker or moving overlay; play,
            // stop and centring handle that case separately.
            drawContainsKeyTipMarker("" + mPoints.get(0).getLatLng().latitude, false);
            return;
        }

        //4.多个点
        if (mPoints.size() > 1) {
            //绘制起点和终点
            setMarker(mPoints.get(0).getLatLng(), R.mipmap.site_star, true);
            setMarker(mPoints.get(mPoints.size() - 1).getLatLng(), R.mipmap.site_end, false);
        }

        mMovingPointOverlay = new MovingPointOverlay(mAMap, mCarMark);
        mMovingPointOverlay.setTotalDuration(1);//设置移动总时长
        // The first window end is the smaller of point count and speed: 3 points with speed 10
        // give 3, 50 points with speed 10 give 10.
        mIndex = mPoints.size() < view_car_route_control.getSpeed() ? mPoints.size() : view_car_route_control.getSpeed();
        mMovingPointOverlay.setPoints(getPointsIndexSubscribe(mPoints, 0, mIndex));//传递需要平滑移动的点数组
        Log.e("测试滑动: ", "移动前，总点数mPoints.size()=" + mPoints.size() + "，取【0~" + mIndex + "】区间的点集");
        mMovingPointOverlay.setMoveListener(this);

    }


    /*
     * 初始化seekbar
     * */
    private void initSeekBar() {
        if (view_car_route_control.getSeekbar() != null) {
            // Progress maps one to one onto indices in mPoints: the maximum is size minus 1, so 50
            // points give progress 0 to 49.
            view_car_route_control.getSeekbar().setMax(mPoints.size() - 1);
            view_car_route_control.getSeekbar().addSeekBarChangeListener(new VerticalSeekBar.SelfSeekBarChangeListener() {

                // Remember across one drag whether the car was playing when touched and whether
                // the drag passed through the last point.
                boolean stateBeforeTouchIsMove = false;
                boolean moveHasAriveEndIndex = false;

                @Override
                public void onStartTrackingTouch(AppCompatSeekBar seekBar) {
                    Log.e("测试滑动: ", "onStartTrackingTouch");
                    try {
                        // Touch start detaches the move listener and sets isTouchSeekbarState, so
                        // move() cannot advance the index while the finger moves the bar; a
                        // playing car is set to PAUSE and that fact is remembered.
                        mMovingPointOverlay.setMoveListener(null);
                        //开始滑动seekbar时，刷新操作时间，使倒计时重新计时，防止控制页隐藏
                        refreshControlViewTiem();
                        isTouchSeekbarState = true;
                        mMovingPointOverlay.stopMove();
                        //播放按钮状态设置为暂停状态
                        view_car_route_control.setPlayPouseViewState(false);
                        //滑动期间禁止点击播放按钮
                        view_car_route_control.setEnablePlayButton(false);

                        if (mMoveMarkState == MoveMarkState.MOVE_STATE) {
                            stateBeforeTouchIsMove = true;
                            mMoveMarkState = MoveMarkState.PAUSE_STATE;
                            view_car_route_control.setPlayPouseViewState(false);
                        }
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onStopTrackingTouch(AppCompatSeekBar seekBar) {
                    Log.e("测试滑动: ", "onStopTrackingTouch，");
                    try {
                        // Release re-enables play and reattaches the move listener on every exit.
                        // A release on the last point means STOP with the car, time and bubble set
                        // to that point; a drag that reached the end pauses; a drag that began
                        // during playback resumes; otherwise the car pauses unless mIndex already
                        // equals the point count.
                        isTouchSeekbarState = false;
                        view_car_route_control.setEnablePlayButton(true);

                        //滑动停止的点在最后一个点上
                        if (seekBar.getProgress() == mPoints.size() - 1) {
                            stateBeforeTouchIsMove = moveHasAriveEndIndex = false;
                            mMoveMarkState = MoveMarkState.STOP_STATE;
                            view_car_route_control.setPlayPouseViewState(false);
                            mMovingPointOverlay.setPosition(mPoints.get(mPoints.size() - 1).getLatLng());
                            updateCarMoveTime(mPoints.get(mPoints.size() - 1).getReportingTime());
                            updateInfoWindowSpeed(mPoints.get(mPoints.size() - 1));
                            mMovingPointOverlay.setMoveListener(ShowCarRouteActivity.this);
                            return;
                        }
                        mMovingPointOverlay.setMoveListener(ShowCarRouteActivity.this);
                        if (moveHasAriveEndIndex) {
                            stateBeforeTouchIsMove = moveHasAriveEndIndex = false;
                            mMoveMarkState = MoveMarkState.PAUSE_STATE;
                            view_car_route_control.setPlayPouseViewState(false);
                            return;
                        }
                        if (stateBeforeTouchIsMove) {
                            stateBeforeTouchIsMove = false;
                            mMoveMarkState = MoveMarkState.MOVE_STATE;
                            mMovingPointOverlay.startSmoothMove();
                            view_car_route_control.setPlayPouseViewState(true);
                            return;
                        }

                        //如果mIndex到达最后一个点，则不可再继续播放
                        if (mIndex != mPoints.size()) {
                            mMoveMarkState = MoveMarkState.PAUSE_STATE;
                            view_car_route_control.setPlayPouseViewState(false);
                        }
                        mMovingPointOverlay.stopMove();
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onProgressChanged(AppCompatSeekBar seekBar, int progress, boolean fromUser) {

                    try {
                        refreshControlViewTiem();

                        // Nothing to do when there are no points or when the index already matches
                        // the progress at either end, for example index 0 with progress 0.
                        if (mPoints.size() == 0 || (currentCarIndexInnerMpoints == 0 && progress == 0) || (currentCarIndexInnerMpoints == mPoints.size() - 1 && progress == mPoints.size() - 1)) {
                            return;
                        }
                        Log.e("测试滑动", "运动过程中progress=" + progress);
                        // The progress becomes the car's index. A non-zero index rebuilds the
                        // window from it, for example progress 12 with speed 5 and 50 points gives
                        // mIndex 17, and restarts smooth movement there.
                        currentCarIndexInnerMpoints = progress;
                        if (currentCarIndexInnerMpoints != 0) {
                            mIndex = currentCarIndexInnerMpoints + view_car_route_control.getSpeed();
                            mIndex = (mIndex > mPoints.size() ? mPoints.size() : mIndex);

                            mMovingPointOverlay.setPosition(mPoints.get(currentCarIndexInnerMpoints).getLatLng());
                            mMovingPointOverlay.setPoints(null);
                            mMovingPointOverlay.setPoints(getPointsIndexSubscribe(mPoints, currentCarIndexInnerMpoints, mIndex));
                            mMovingPointOverlay.resetIndex();
                            //开始移动
                            mMovingPointOverlay.startSmoothMove();

                            //更新车点头框的时间和信息
                            if (mPoints.size() > currentCarIndexInnerMpoints) {
                                updateCarMoveTime(mPoints.get(currentCarIndexInnerMpoints).getReportingTime());
                                updateInfoWindowSpeed(mPoints.get(currentCarIndexInnerMpoints));

                                //从首个开始，绘制提示点
                                for (int j = 0; j < currentCarIndexInnerMpoints; j++) {
                                    drawContainsKeyTipMarker("" + mPoints.get(j).getLatLng().latitude, false);
                                }
                            }
                            //滑到最后一个点时停止移动
                            if (seekBar.getProgress() == mPoints.size() - 1) {
                                // Reaching the last point stops movement and pins the car there;
                                // onStopTrackingTouch then reads moveHasAriveEndIndex to pause.
                                moveHasAriveEndIndex = true;
                                mMovingPointOverlay.stopMove();
                                mMovingPointOverlay.setPosition(mPoints.get(mPoints.size() - 1).getLatLng());
                            }
                        } else {
                            //清除所有的提示点
                            clearAllTipsMarker(tipsMarkerMap);
                            updateCarMoveTime(mPoints.get(currentCarIndexInnerMpoints).getReportingTime());
                            updateInfoWindowSpeed(mPoints.get(currentCarIndexInnerMpoints));

                            mMovingPointOverlay.stopMove();
                            mMovingPointOverlay.setPosition(mPoints.get(currentCarIndexInnerMpoints).getLatLng());
                            //重新设置MovingPointOverlay内部mIndex,并传递需要平滑移动的点数组
                            mIndex = currentCarIndexInnerMpoints + view_car_route_control.getSpeed();
                            mIndex = (mIndex > mPoints.size() ? mPoints.size() : mIndex);
                            mMovingPointOverlay.setPoints(null);
                            mMovingPointOverlay.setPoints(getPointsIndexSubscribe(mPoints, currentCarIndexInnerMpoints, mIndex));
                            //重置move内部index
                            mMovingPointOverlay.resetIndex();
                        }

                        if (view_car_route_control.mapCenterNeedMoveWithCarMove) {
                            //移动地图中心点
                            mAMap.moveCamera(CameraUpdateFactory.newLatLng(mPoints.get(currentCarIndexInnerMpoints).getLatLng()));
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    /**
     * Resets the map and all track state before a new load, on reset and on destroy. Handler
     * callbacks are removed first so posted tip-marker runnables and progress updates cannot touch
     * the emptied collections. mAMap.clear removes the map's markers and polylines, so the local
     * lists and maps are emptied to match. Any exception ends the method silently and skips the
     * steps after it.
     */
    private void clearMapsAndData() {
        try {
            mHandler.removeCallbacksAndMessages(null);

            mAMap.clear();

            tipsMarkerMap.clear();
            mPoints.clear();
            mPointsTips.clear();
            overSpeedPoints.clear();
            polylineList.clear();
            listOverSpeedStartEndIndex.clear();

            view_car_route_control.clearOverSpeedDraw();

            view_car_route_control.setCarIsMapCenter(true);
            // The window end goes back to the control view's default speed rather than its current
            // one.
            mIndex = view_car_route_control.getDefaultSpeedWhenClear();
            currentCarIndexInnerMpoints = 0;
            view_car_route_control.setProgress(0);

            // The overlay is stopped, its position and points set to null and its index reset, so
            // the next setPoints starts from an empty overlay.
            mMovingPointOverlay.stopMove();
            mMoveMarkState = MoveMarkState.START_STATE;
            mMovingPointOverlay.setPosition(null);
            mMovingPointOverlay.setPoints(null);

            mMovingPointOverlay.resetIndex();

            if (view_car_route_control.getPlayPouseViewState()) {
                view_car_route_control.setPlayPouseViewState(false);
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * 绘制车辆轨迹线段：true时为包含所有轨迹点的正常线段，false时为当前超速点集合的线段
     */
    private void drawCarDriveLine(boolean drawNormalLine) {
        // Builds one polyline from either all points or the current overspeed buffer, with one
        // colour entry per vertex as colorValues expects; each added polyline is kept in
        // polylineList.
        PolylineOptions options = new PolylineOptions();
        List<Integer> colorList = new ArrayList<>();
        if (drawNormalLine) {
            for (int i = 0; i < mPoints.size(); i++) {
                options.add(new LatLng(mPoints.get(i).getLatLng().latitude, mPoints.get(i).getLatLng().longitude));
                colorList.add(Color.parseColor(normalLineColor));
            }
        } else {
            for (int i = 0; i < overSpeedPoints.size(); i++) {
                options.add(new LatLng(overSpeedPoints.get(i).latitude, overSpeedPoints.get(i).longitude));
                colorList.add(Color.parseColor(wraningLineColor));
            }
        }
        polylineList.add(mAMap.addPolyline(options.width(20).zIndex(drawNormalLine ? 1 : 2).colorValues(colorList)));
    }

    /**
     * 按照接口返回的超速参数，将该点归入超速线段；超速结束时绘制该段超速线并记录起止索引
     */
    private void drawWarninglineAfterDataDealed(int thisIndex, double latValue, double lngValue, GpsTrailApi.GpsTrailBean.DataBean.AlterTimeBean currentAlterTimeBean, GpsTrailApi.GpsTrailBean.DataBean.AlterTimeBean nextAlterTimeBean) {
        //当前点和下一个点都包含超速状态
        if (currentAlterTimeBean != null && nextAlterTimeBean != null) {
            //当前点是超速开始点
            if (currentAlterTimeBean.start) {
                // A point with alter whose next point also has alter is added only when its start
                // flag is true, and the first one opens an entry "index-". Example: points 3 to 6
                // carry alter with start true and point 7 has none: index 3 opens "3-", 4 and 5
                // are added, 6 is added as the last point because its next alter is null, and
                // index 7 draws the line and stores "3-7".
                if (overSpeedPoints.size() >= 0) {
                    // The colour from this point's alter is used for the whole segment unless a
                    // later start point changes it before the segment closes.
                    wraningLineColor = currentAlterTimeBean.color;
                    overSpeedPoints.add(new LatLng(latValue, lngValue));
                    //如果是本段第一个超速点，保存起始索引
                    if (overSpeedPoints.size() == 1) {
                        listOverSpeedStartEndIndex.add(thisIndex + "-");
                    }
                }
            }
        }
        //包含超速状态，但下一个点不再超速
        else if (currentAlterTimeBean != null && nextAlterTimeBean == null) {
            // A point whose next point has no alter is added only when a segment is already open;
            // with an empty buffer it is not recorded.
            if (overSpeedPoints.size() > 0) {
                //本段超速的最后一个点
                overSpeedPoints.add(new LatLng(latValue, lngValue));
            }
        } else {
            //当前点不超速，结束上一段超速：绘制超速线并保存结束索引
            if (overSpeedPoints.size() > 0) {
                //绘制超速线路
                drawCarDriveLine(false);
                // A point without alter closes an open segment: the buffered points are drawn, the
                // buffer emptied, and the closing index, which is the first point without alter,
                // is appended to the open entry.
                overSpeedPoints.clear();
                if (listOverSpeedStartEndIndex.size() > 0 && listOverSpeedStartEndIndex.get(listOverSpeedStartEndIndex.size() - 1).endsWith("-")) {
                    // Only an entry still ending with "-" is completed, so a closed entry is never
                    // extended a second time.
                    listOverSpeedStartEndIndex.set(listOverSpeedStartEndIndex.size() - 1, listOverSpeedStartEndIndex.get(listOverSpeedStartEndIndex.size() - 1) + thisIndex);
                }
            }
        }
    }


    /**
     * 处理解析出来的提示集合——data[i].Tips
     */
    protected void addTipsMarkerData(GpsTrailApi.GpsTrailBean.DataBean.TipsBean mTipBean, double lat, double lng) {

        // Tips are only stored here; their markers are drawn later as playback or the seek bar
        // reaches the point.
        if (mTipBean == null) {
            return;
        }

        View view = LayoutInflater.from(this).inflate(R.layout.tip_map_state, null);
        TextView tvStay = view.findViewById(R.id.tips_stay);
        TextView tvSpeeding = view.findViewById(R.id.tips_speeding);
        // "stop" shows the stay text and "warning" the speeding text; any other style leaves both
        // views with the layout's own visibility and no content set.
        if (mTipBean.style.equals("stop")) {
            tvStay.setText(mTipBean.content);
            tvStay.setVisibility(View.VISIBLE);
            tvSpeeding.setVisibility(View.GONE);
        } else if (mTipBean.style.equals("warning")) {
            tvSpeeding.setText(mTipBean.content);
            tvStay.setVisibility(View.GONE);
            tvSpeeding.setVisibility(View.VISIBLE);
        }
        // The key is the latitude as text, the same form drawContainsKeyTipMarker builds from a
        // point's LatLng; a later tip at the same latitude replaces the earlier one.
        mPointsTips.put(lat + "", new CarDriveTipsBean(view, new LatLng(lat, lng)));
    }


    /**
     * 以点的纬度为key，显示该点对应的提示marker；已绘制过的则恢复显示
     */
    private void drawContainsKeyTipMarker(final String keyPointLatLonString, boolean needDelayShow) {
        if (!mPointsTips.containsKey(keyPointLatLonString) || mHandler == null) {
            return;
        }
        // The work is posted even with zero delay, so removeCallbacksAndMessages in
        // clearMapsAndData can still cancel it; every caller here passes false, giving a delay of
        // 0 rather than 1200.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A cached marker is only made opaque again, so drawTipsMarker runs once per key
                // and no second marker is added for the same latitude.
                if (tipsMarkerMap.containsKey(keyPointLatLonString)) {
                    tipsMarkerMap.get(keyPointLatLonString).setAlpha(1.0f);
                } else {
                    View view = mPointsTips.get(keyPointLatLonString).getView();
                    LatLng postion = mPointsTips.get(keyPointLatLonString).getLatLng();
                    tipsMarkerMap.put(keyPointLatLonString, drawTipsMarker(view, postion));
                }
            }
        }, needDelayShow ? 1200 : 0);
    }
}
