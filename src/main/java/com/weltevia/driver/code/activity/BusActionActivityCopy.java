/*
 * Shows one bus trip on a single screen: the address list on top, navigation and trip panels
 * below, a people panel on the right, and a map container. It reads the trip kind and state from
 * the launching Intent and switches panels by state. For a scheduled trip in the ready state, it
 * also fills the address list and starts navigation in an embedded fragment. onCreate binds views,
 * then attaches listeners, then reads data, and that order matters because the listeners and the
 * show methods use the bound views and the adapter. A single action button moves a chartered trip
 * through states kept in busState, and some steps wait for a photo and non-empty text.
 */
package com.weltevia.driver.code.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.DPoint;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.AmapPageType;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.NextTurnTipView;
import com.amap.api.navi.view.ZoomInIntersectionView;
import com.amap.api.services.core.LatLonPoint;
import com.bumptech.glide.Glide;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.navi.data.NaviActionData;
import com.weltevia.driver.amap.navi.fragment.NaviFragment;
import com.weltevia.driver.amap.navi.test.AMapConverterUtils;
import com.weltevia.driver.code.adapter.RotaSiteAddressAdapter;
import com.weltevia.driver.code.base.SystemCameraActivity;
import com.weltevia.driver.code.bean.OptPoiItem;
import com.weltevia.driver.code.bean.ScheduledBusInfo;
import com.weltevia.driver.code.bean.event.PoiItemListMessageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The superclass supplies getCamera and the OnTakePhotoListener callback type used by the
 * add-photo button, so the photo flow depends on it.
 */
public class BusActionActivityCopy extends SystemCameraActivity {
    /**
     * Holds this activity as a Context. onCreate sets it before anything else, because view setup,
     * the adapter and the click listeners all read it.
     */
    AppCompatActivity activity;
    /**
     * '返回'
     */
    ImageView iv_back;
    /**
     * '添加照片'按钮
     */
    ImageView iv_open_camera;
    /**
     * The default is overwritten in initDatas by the "RotaState" extra, which can be null. In that
     * case the isEmpty check skips every branch.
     */
    String rotaState = "chartered";
    /**
     * Current step of the trip. The shown code uses waitConfirm, waitRun, waitRunAddData, running
     * and runningAddData for chartered trips, and ready and running for scheduled ones. The action
     * button's click handler reads and advances it.
     */
    String busState = "";
    /**
     * Set to true when the camera returns a path and to false when the photo is deleted. It must
     * be true, along with non-empty text, before the text watcher or photo callback makes the
     * action button clickable again.
     */
    boolean HasPicture = false;
    LinearLayoutManager linearLayoutManager;
    /**
     * Vertical list of route addresses. Its adapter is filled by the sticky event, by
     * initScheduledReadyStateView and by the add-address button.
     */
    RecyclerView recyclerView_rotaSiteAddress;
    RotaSiteAddressAdapter rotaSiteAddressAdapter;
    ImageView iv_add_address;
    RelativeLayout ll_top_address;
    TextView tv_ok;
    View v_top_bg;
    RelativeLayout rl_chartered_msg;
    RelativeLayout rl_line_msg;
    RelativeLayout rl_driver_add_msg;
    TextView tv_on_site_txt;
    TextView tv_off_site_txt;
    TextView tv_start_time_txt;
    TextView tv_bus_id_txt;
    TextView tv_start_bus_time_txt;
    TextView tv_sit_bus_num_txt;
    TextView tv_bus_num_txt;
    TextView tv_bus_type_txt;
    TextView tv_connect_people_txt;
    TextView tv_phone_num_txt;
    TextView tv_remarks_txt;
    TextView tv_line_back;
    TextView tv_line_ok;
    LinearLayout llBigTitleontent;
    TextView tvBigDistance;
    TextView tvBigRoadName;
    NextTurnTipView nvBigTurnView;
    ZoomInIntersectionView zmLittleInIntersectionView;
    TextView stv_nav_data;
    TextView stv_nav_time;
    TextView stv_nav_path;
    ImageView iv_nav_light_pic;
    TextView stv_nav_light_num;
    /**
     * Main action button for the current step. Its text, style, background and clickability are
     * changed by the show methods and by the click, text and photo listeners.
     */
    TextView tv_ready_start_bus;
    EditText et_add_path_txt;
    ImageView iv_picture;
    ImageView iv_del_picture;
    LinearLayout ll_site_people;
    LinearLayout ll_this_site;
    TextView tv_one;
    View v_one;
    LinearLayout ll_next_site;
    TextView tv_two;
    View v_two;
    TextView tv_all_people;
    TextView tv_all_people_state;
    RecyclerView rv_people;
    FrameLayout fl_map;
    ImageView iv_show_site_people;
    /**
     * Created only in initViewsMap(NaviActionData), which replaces whatever fragment is in fl_map.
     */
    NaviFragment naviFragment;
    ToNaviFragmentDataListener toNaviFragmentDataListener;

    /**
     * Read from the "data" extra. Only initScheduledReadyStateView dereferences it, so other trip
     * states work when it is absent.
     */
    ScheduledBusInfo scheduledBusInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_action);

        // Views are bound first, because the event setup calls setOnClickListener on them and uses
        // the adapter created in initViewsTop.
        initViewsTop();
        initViewsBottom();
        initViewsRight();
        initViewsMap();
        initEventsTop();
        initEventsBottom();
        initEventsRight();
        initEventsMap();
        // Runs after listeners are attached so that the state-specific show method and route setup
        // find every view bound. It is the only data step here with a body.
        initDatas();
        initDatasTop();
        initDatasBottom();
        initDatasRight();
        initDatasMap();
    }

    /**
     * A sticky subscription with priority 1000 on the main thread. An event posted before this
     * subscriber is registered is still delivered once registration happens, and the adapter must
     * already exist by then.
     */
    @Subscribe(priority = 1000, sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PoiItemListMessageEvent eventBusDatas) {
        // Only the event itself is null-checked. The list it carries is passed to addItems as it
        // is.
        if(eventBusDatas != null){
            List<OptPoiItem> optPoiItemList = eventBusDatas.getOptPoiItemList();
            rotaSiteAddressAdapter.addItems(optPoiItemList);
        }
    }
    /**
     * Binds the top address area and creates the adapter. The adapter has to exist before
     * initEventsTop sets its item listener and before any address list is added.
     */
    private void initViewsTop() {
        ll_top_address = findViewById(R.id.rl_top_address);
        iv_back = findViewById(R.id.iv_back);
        iv_add_address = findViewById(R.id.iv_add_address);
        recyclerView_rotaSiteAddress = findViewById(R.id.rv_addresses);
        tv_ok = findViewById(R.id.tv_ok);
        v_top_bg = findViewById(R.id.v_top_bg);
        linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView_rotaSiteAddress.setLayoutManager(linearLayoutManager);
        rotaSiteAddressAdapter = new RotaSiteAddressAdapter(activity);
        recyclerView_rotaSiteAddress.setAdapter(rotaSiteAddressAdapter);
    }
    /**
     * Binds three bottom groups: the chartered info block, the navigation line block with turn and
     * remaining-distance views, and the driver panel with a text field and photo controls.
     */
    private void initViewsBottom() {
        rl_chartered_msg = findViewById(R.id.rl_chartered_msg);
        tv_on_site_txt = findViewById(R.id.tv_on_site_txt);
        tv_off_site_txt = findViewById(R.id.tv_off_site_txt);
        tv_start_time_txt = findViewById(R.id.tv_start_time_txt);
        tv_bus_id_txt = findViewById(R.id.tv_bus_id_txt);
        tv_start_bus_time_txt = findViewById(R.id.tv_start_bus_time_txt);
        tv_sit_bus_num_txt = findViewById(R.id.tv_sit_bus_num_txt);
        tv_bus_num_txt = findViewById(R.id.tv_bus_num_txt);
        tv_bus_type_txt = findViewById(R.id.tv_bus_type_txt);
        tv_connect_people_txt = findViewById(R.id.tv_connect_people_txt);
        tv_phone_num_txt = findViewById(R.id.tv_phone_num_txt);
        tv_remarks_txt = findViewById(R.id.tv_remarks_txt);

        tv_line_back = findViewById(R.id.tv_line_back);
        tv_line_ok = findViewById(R.id.tv_line_ok);
        llBigTitleontent = findViewById(R.id.llBigTitleontent);
        tvBigDistance = findViewById(R.id.tvBigDistance);
        tvBigRoadName = findViewById(R.id.tvBigRoadName);
        nvBigTurnView = findViewById(R.id.nvBigTurnView);
        zmLittleInIntersectionView = findViewById(R.id.zmLittleInIntersectionView);
        rl_line_msg = findViewById(R.id.rl_line_msg);

        stv_nav_data =findViewById(R.id.stv_nav_data);
        stv_nav_time =findViewById(R.id.stv_nav_time);
        stv_nav_path =findViewById(R.id.stv_nav_path);
        iv_nav_light_pic =findViewById(R.id.iv_nav_light_pic);
        stv_nav_light_num =findViewById(R.id.stv_nav_light_num);
        tv_ready_start_bus =findViewById(R.id.tv_ready_start_bus);


        rl_driver_add_msg = findViewById(R.id.rl_driver_add_msg);
        et_add_path_txt = findViewById(R.id.et_add_path_txt);
        iv_picture = findViewById(R.id.iv_picture);
        iv_open_camera = findViewById(R.id.iv_open_camera);
        iv_del_picture = findViewById(R.id.iv_del_picture);
    }
    /**
     * Binds the right-hand people panel. It is shown only by showScheduledSitePeopleView.
     */
    private void initViewsRight() {
        ll_site_people = findViewById(R.id.ll_site_people);
        ll_this_site = findViewById(R.id.ll_this_site);
        tv_one = findViewById(R.id.tv_one);
        v_one = findViewById(R.id.v_one);
        ll_next_site = findViewById(R.id.ll_next_site);
        tv_two = findViewById(R.id.tv_two);
        v_two = findViewById(R.id.v_two);
        tv_all_people = findViewById(R.id.tv_all_people);
        tv_all_people_state = findViewById(R.id.tv_all_people_state);
        rv_people = findViewById(R.id.rv_people);
    }
    /**
     * Binds only the map container and the button that opens the people panel. The overload below
     * fills the container.
     */
    private void initViewsMap() {
        fl_map = findViewById(R.id.fl_map);
        iv_show_site_people = findViewById(R.id.iv_show_site_people);
    }
    /**
     * Builds the navigation fragment from the route data and swaps it into fl_map. It then
     * registers two callbacks that copy the fragment's cross image and guidance figures into this
     * activity's views. commit() schedules the transaction, so the listeners are set on the
     * instance before it is attached.
     */
    private void initViewsMap(NaviActionData naviActionData) {
        naviFragment = NaviFragment.newInstance(naviActionData);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_map, naviFragment).commit();
        naviFragment.setShowWelteViaAMapCrossListener(new NaviFragment.ShowWelteViaAMapCrossListener() {
            @Override
            public void showCross(boolean showCross, Bitmap cross) {
                // The boolean argument is not read. Any call shows the given bitmap and makes the
                // view visible.
                zmLittleInIntersectionView.setImageBitmap(cross);
                zmLittleInIntersectionView.setVisibility(View.VISIBLE);
            }

            @Override
            public void hideCross(boolean hideCross) {
                // Hiding uses GONE, so the intersection view takes no layout space until showCross
                // runs again.
                zmLittleInIntersectionView.setVisibility(View.GONE);
            }
        });
        naviFragment.setShowWelteViaAMapNaviInfoListener(new NaviFragment.ShowWelteViaAMapNaviInfoListener() {
            @Override
            public void showNaviInfo(String roadDirction, String naviRetainTime, String naviRetainDis, String nextLightNum, String naviPathRetainDis, String naviPathRoadName, Bitmap naviPathIcon) {
                // Maps each callback argument to one view: remaining distance with the "预计"
                // prefix, remaining time, road direction, light count, then the next-maneuver
                // distance, road name and turn icon.
                stv_nav_data.setText("预计" + naviRetainDis);
                stv_nav_time.setText(naviRetainTime);
                stv_nav_path.setText(roadDirction);
                stv_nav_light_num.setText(nextLightNum);
                tvBigDistance.setText(naviPathRetainDis);
                tvBigRoadName.setText(naviPathRoadName);
                nvBigTurnView.setIconBitmap(naviPathIcon);
            }
        });
    }

    /**
     * Picks a layout from the two extras. For example, RotaState "scheduled" with BusState "ready"
     * calls showScheduledReadyStateView and then initScheduledReadyStateView. A combination that
     * matches no branch leaves the views as the layout file defines them.
     */
    private void initDatas() {
        Intent intent = getIntent();
        rotaState = intent.getStringExtra("RotaState");
        busState = intent.getStringExtra("BusState");
        // getSerializableExtra returns null when the extra is missing. The cast then yields null
        // instead of failing.
        scheduledBusInfo = (ScheduledBusInfo)intent.getSerializableExtra("data");
        if(!TextUtils.isEmpty(rotaState)){
            if(TextUtils.equals("chartered", rotaState)){
                if(TextUtils.equals(busState, "waitConfirm")) {
                    showCharteredWaitConfirmView();
                } else if(TextUtils.equals(busState, "waitRun")) {
                    showCharteredWaitRunView();
                } else if(TextUtils.equals(busState, "running")) {
                    showCharteredRunningView();
                }
            } else if(TextUtils.equals("scheduled", rotaState)) {
                if(TextUtils.equals(busState, "ready")) {
                    showScheduledReadyStateView();
                    // The panels are set before the route is built, so the screen is already in
                    // its ready layout while the route page and fragment start.
                    initScheduledReadyStateView();
                } else if(TextUtils.equals(busState, "running")) {
                    showScheduledRunningView();
                }
            }
        }
    }

    private void initDatasBottom() {
    }
    private void initDatasRight() {
    }
    private void initDatasTop() {

    }
    private void initDatasMap() {
    }

    /**
     * Holds every listener of the screen. The other three event steps are empty.
     */
    private void initEventsTop() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                finish();
            }
        });
        // The tapped position is not used. Every item opens the same search screen.
        rotaSiteAddressAdapter.setOnItemClickListener(new RotaSiteAddressAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                Intent intent = new Intent(activity, SearchAddressActivity.class);
                startActivity(intent);
            }
        });
        // Each tap asks the adapter for one more entry, and the adapter decides what that entry
        // holds.
        iv_add_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                rotaSiteAddressAdapter.addItem();
            }
        });
        // Chartered button steps: waitRun opens the photo and text panel and moves to
        // waitRunAddData; waitRunAddData shows the running view and moves to running; running opens the
        // end-of-trip panel and moves to runningAddData; runningAddData opens the order page as
        // waitPay. Both data steps disable the button until a photo and some text exist.
        tv_ready_start_bus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                if(TextUtils.equals(busState, "waitRun")) {
                    setCharteredSiteDataOkView();
                    tv_ready_start_bus.setClickable(false);
                    tv_ready_start_bus.setLongClickable(false);
                    busState = "waitRunAddData";
                } else if(TextUtils.equals(busState, "waitRunAddData")) {
                    // No photo or text check is done here. The button can only be tapped in this
                    // state after the text watcher or photo callback has made it clickable again.
                    showCharteredRunningView();
                    busState = "running";
                } else if (TextUtils.equals(busState, "running")){
                    showCharteredOverRunAddDataView();
                    tv_ready_start_bus.setClickable(false);
                    tv_ready_start_bus.setLongClickable(false);

                    busState = "runningAddData";
                } else if(TextUtils.equals(busState, "runningAddData")){ // "结束行程"
                    Intent intent = new Intent(activity, BusRotaOrderActivity.class);
                    intent.putExtra("RotaOrder", "waitPay");
                    startActivity(intent);
                }

            }
        });
        // Only afterTextChanged acts. When the field has text and HasPicture is true, it restores
        // the green background and clickability, whatever the current state. A field that becomes
        // empty does not lock the button again.
        et_add_path_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                if(!TextUtils.isEmpty(et_add_path_txt.getText().toString()) && HasPicture){
                    tv_ready_start_bus.setBackground(ActivityCompat.getDrawable(BusActionActivityCopy.this, R.drawable.shape_round_18_bg_5ccb9a));
                    tv_ready_start_bus.setClickable(true);
                    tv_ready_start_bus.setLongClickable(true);
                }
            }
        });
        iv_open_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path handed to onPhoto is the image just taken. Everything below runs inside
                // that callback.
                getCamera(new OnTakePhotoListener() {
                    @Override
                    public void onPhoto(String imagePath) {

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Glide.get(activity).clearDiskCache();// 清理磁盘缓存 需要在子线程中执行
                                Glide.get(activity).clearMemory();// 清理内存缓存  可以在UI主线程中进行
                            }
                        });

                        // The flag is set before the check below, so a photo taken when the text
                        // is already filled unlocks the button right away.
                        HasPicture = true;
                        iv_open_camera.setVisibility(View.GONE);
                        iv_picture.setVisibility(View.VISIBLE);
                        iv_del_picture.setVisibility(View.VISIBLE);
                        // Loads the image file at the returned path into the thumbnail, with the
                        // request tied to this activity.
                        Glide.with(BusActionActivityCopy.this)
                                .load(imagePath)
                                .into(iv_picture);

                        // Background follows the state: green for waitRunAddData, red for running. In any
                        // other state the background is left as it is, but the button is still
                        // made clickable.
                        if(!TextUtils.isEmpty(et_add_path_txt.getText().toString()) && HasPicture){
                            if(TextUtils.equals(busState, "waitRunAddData")){
                                tv_ready_start_bus.setBackground(ActivityCompat.getDrawable(BusActionActivityCopy.this, R.drawable.shape_round_18_bg_5ccb9a));
                            } else if(TextUtils.equals(busState, "running")){
                                tv_ready_start_bus.setBackground(ActivityCompat.getDrawable(BusActionActivityCopy.this, R.drawable.shape_round_18_bg_ff4545));
                            }
                            tv_ready_start_bus.setClickable(true);
                            tv_ready_start_bus.setLongClickable(true);
                        }
                    }
                });
            }
        });
        // Clears the photo flag and swaps the thumbnail and delete button back to the add-photo
        // button. The action button's clickability is left unchanged here.
        iv_del_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HasPicture = false;
                iv_open_camera.setVisibility(View.VISIBLE);
                iv_picture.setVisibility(View.GONE);
                iv_del_picture.setVisibility(View.GONE);
            }
        });
        // Opens the people panel, which also hides this button until another show method displays
        // it.
        iv_show_site_people.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showScheduledSitePeopleView();
            }
        });


    }
    private void initEventsBottom() {
    }
    private void initEventsRight() {
    }
    private void initEventsMap() {
    }

    /**
     * Editing layout: the add button, the OK button and the top background are visible, and the
     * chartered info block and driver panel are hidden. It applies the green text style without
     * changing the background.
     */
    public void setCharteredAddAddressStateView() { //添加数据
        ll_top_address.setVisibility(View.VISIBLE);
        iv_add_address.setVisibility(View.VISIBLE);
        tv_ok.setVisibility(View.VISIBLE);
        v_top_bg.setVisibility(View.VISIBLE);
        rl_chartered_msg.setVisibility(View.GONE);
        rl_line_msg.setVisibility(View.VISIBLE);
        rl_driver_add_msg.setVisibility(View.GONE);
        ll_site_people.setVisibility(View.GONE);
        fl_map.setVisibility(View.VISIBLE);
        iv_show_site_people.setVisibility(View.GONE);
        iv_nav_light_pic.setImageResource(R.mipmap.nav_start_light);
        tv_ready_start_bus.setTextAppearance(activity, R.style.sbt_15_ffffff_bold_18_5ccb9a);
    }

    //    1. 、包车行程添加完数据显示deviationView
    public void setCharteredSiteDataOkView() { //添加完数据
        // Opens the driver panel for the first data step and resets it to the add-photo button
        // with no thumbnail. It greys the action button's style and background, and the caller
        // then makes the button unclickable.
        ll_top_address.setVisibility(View.VISIBLE);
        iv_add_address.setVisibility(View.GONE);
        tv_ok.setVisibility(View.GONE);
        v_top_bg.setVisibility(View.GONE);
        rl_chartered_msg.setVisibility(View.GONE);
        rl_line_msg.setVisibility(View.VISIBLE);
        rl_driver_add_msg.setVisibility(View.VISIBLE);
        iv_picture.setVisibility(View.GONE);
        iv_open_camera.setVisibility(View.VISIBLE);
        iv_del_picture.setVisibility(View.GONE);

        ll_site_people.setVisibility(View.GONE);
        fl_map.setVisibility(View.VISIBLE);
        iv_show_site_people.setVisibility(View.GONE);
        iv_nav_light_pic.setImageResource(R.mipmap.nav_start_light);
        Toast.makeText(activity, "123", Toast.LENGTH_SHORT ).show();
        tv_ready_start_bus.setTextAppearance(activity, R.style.sbt_15_ffffff_bold_18_eaeaea);
        tv_ready_start_bus.setBackground(ActivityCompat.getDrawable(activity, R.drawable.shape_round_18_bg_eaeaea));
    }

    /**
     * Same panels as setCharteredSiteDataOkView, but it leaves the photo views and the button
     * background as they were and applies the green text style.
     */
    public void setCharteredAddAddressOkAddDataView() {
        ll_top_address.setVisibility(View.VISIBLE);
        iv_add_address.setVisibility(View.GONE);
        tv_ok.setVisibility(View.GONE);
        v_top_bg.setVisibility(View.GONE);
        rl_chartered_msg.setVisibility(View.GONE);
        rl_line_msg.setVisibility(View.VISIBLE);
        rl_driver_add_msg.setVisibility(View.VISIBLE);
        ll_site_people.setVisibility(View.GONE);
        fl_map.setVisibility(View.VISIBLE);
        iv_show_site_people.setVisibility(View.GONE);
        iv_nav_light_pic.setImageResource(R.mipmap.nav_start_light);
        tv_ready_start_bus.setTextAppearance(this, R.style.sbt_15_ffffff_bold_18_5ccb9a);
    }

    //    2. 包车行程开始行程deviationView
    public void showCharteredWaitRunView() {
        // Waiting-to-start layout: the add-address button is visible, the driver panel is hidden
        // and the photo controls are reset. The start-light icon and the green text style are
        // shown.
        ll_top_address.setVisibility(View.VISIBLE);
        iv_add_address.setVisibility(View.VISIBLE);
        tv_ok.setVisibility(View.GONE);
        v_top_bg.setVisibility(View.GONE);
        rl_chartered_msg.setVisibility(View.GONE);
        rl_line_msg.setVisibility(View.VISIBLE);
        rl_driver_add_msg.setVisibility(View.GONE);
        iv_picture.setVisibility(View.GONE);
        iv_open_camera.setVisibility(View.VISIBLE);
        iv_del_picture.setVisibility(View.GONE);

        ll_site_people.setVisibility(View.GONE);
        fl_map.setVisibility(View.VISIBLE);
        iv_show_site_people.setVisibility(View.GONE);
        iv_nav_light_pic.setImageResource(R.mipmap.nav_start_light);
        tv_ready_start_bus.setTextAppearance(activity, R.style.sbt_15_ffffff_bold_18_5ccb9a);
    }
    //    3. 包车行程接单进行中
    public void showCharteredRunningView() {
        // Running layout. It hides the driver panel but leaves the photo views in whatever state
        // they had.
        ll_top_address.setVisibility(View.VISIBLE);
        iv_add_address.setVisibility(View.GONE);
        tv_ok.setVisibility(View.GONE);
        v_top_bg.setVisibility(View.GONE);
        rl_chartered_msg.setVisibility(View.GONE);
        rl_line_msg.setVisibility(View.VISIBLE);
        rl_driver_add_msg.setVisibility(View.GONE);

        ll_site_people.setVisibility(View.GONE);
        fl_map.setVisibility(View.VISIBLE);
        iv_show_site_people.setVisibility(View.GONE);
        iv_nav_light_pic.setImageResource(R.mipmap.naving_light);
        // The text appearance is applied first, and setTextColor afterwards forces white text over
        // whatever color that style sets.
        tv_ready_start_bus.setTextAppearance(BusActionActivityCopy.this, R.style.sbt_15_ffffff_bold_18_ff4545);
        tv_ready_start_bus.setBackground(ActivityCompat.getDrawable(BusActionActivityCopy.this, R.drawable.shape_round_18_bg_ff4545));
        tv_ready_start_bus.setTextColor(ActivityCompat.getColor(BusActionActivityCopy.this, R.color.txt_FFFFFF));
        tv_ready_start_bus.setText("结束行程");
    }
    //    4. 包车行程结束行程完数据显示结束行程回账单按钮
    public void showCharteredOverRunAddDataView() {
        // Reopens the driver panel for the end-of-trip step without resetting the photo views, so
        // a thumbnail from the earlier step stays visible. It greys the button, and the caller
        // then makes it unclickable.
        ll_top_address.setVisibility(View.VISIBLE);
        iv_add_address.setVisibility(View.GONE);
        tv_ok.setVisibility(View.GONE);
        v_top_bg.setVisibility(View.GONE);
        rl_chartered_msg.setVisibility(View.GONE);
        rl_line_msg.setVisibility(View.VISIBLE);
        rl_driver_add_msg.setVisibility(View.VISIBLE);

        ll_site_people.setVisibility(View.GONE);
        fl_map.setVisibility(View.VISIBLE);
        iv_show_site_people.setVisibility(View.GONE);
        iv_nav_light_pic.setImageResource(R.mipmap.naving_light);
        tv_ready_start_bus.setTextAppearance(BusActionActivityCopy.this, R.style.sbt_15_ffffff_bold_18_eaeaea);
        tv_ready_start_bus.setBackground(ActivityCompat.getDrawable(BusActionActivityCopy.this, R.drawable.shape_round_18_bg_eaeaea));
    }
    //    4. 包车行程结束行程完数据显示结束行程回账单按钮
    public void setCharteredOverStateAddDataOkView() {
        // Same panels as showCharteredOverRunAddDataView, but with the red text style and the
        // background left unchanged.
        ll_top_address.setVisibility(View.VISIBLE);
        iv_add_address.setVisibility(View.GONE);
        tv_ok.setVisibility(View.GONE);
        v_top_bg.setVisibility(View.GONE);
        rl_chartered_msg.setVisibility(View.GONE);
        rl_line_msg.setVisibility(View.VISIBLE);
        rl_driver_add_msg.setVisibility(View.VISIBLE);

        ll_site_people.setVisibility(View.GONE);
        fl_map.setVisibility(View.VISIBLE);
        iv_show_site_people.setVisibility(View.GONE);
        iv_nav_light_pic.setImageResource(R.mipmap.naving_light);

        tv_ready_start_bus.setTextAppearance(BusActionActivityCopy.this, R.style.sbt_15_ffffff_bold_18_ff4545);
    }

    /**
     * The only show method that makes the chartered info block visible and hides the navigation
     * line block.
     */
    public void showCharteredWaitConfirmView() {
        ll_top_address.setVisibility(View.VISIBLE);
        iv_add_address.setVisibility(View.GONE);
        tv_ok.setVisibility(View.GONE);
        v_top_bg.setVisibility(View.GONE);
        rl_chartered_msg.setVisibility(View.VISIBLE);
        rl_line_msg.setVisibility(View.GONE);
        rl_driver_add_msg.setVisibility(View.GONE);

        iv_picture.setVisibility(View.GONE);
        iv_open_camera.setVisibility(View.VISIBLE);
        iv_del_picture.setVisibility(View.GONE);

        ll_site_people.setVisibility(View.GONE);
        fl_map.setVisibility(View.VISIBLE);
        iv_show_site_people.setVisibility(View.GONE);
        iv_nav_light_pic.setImageResource(R.mipmap.naving_light);
        tv_ready_start_bus.setTextAppearance(this, R.style.sbt_15_ffffff_bold_18_ff4545);
    }

    /**
     * Builds a scheduled route from scheduledBusInfo, which must be non-null with start and end
     * info whose lat and lng parse as doubles. Bad text makes parseDouble throw
     * NumberFormatException. The method adds start and end to the address list, opens the map
     * SDK's route page with the raw coordinates, then builds the navigation fragment with
     * converted coordinates.
     */
    public void initScheduledReadyStateView() {
        ScheduledBusInfo.StartSiteInfoBean startSiteInfo = scheduledBusInfo.getStart_site_info();
        String startAddress = startSiteInfo.getName();
        double startAddressLat = Double.parseDouble(startSiteInfo.getLat());
        double startAddressLng = Double.parseDouble(startSiteInfo.getLng());

        ScheduledBusInfo.EndSiteInfoBean endSiteInfoBean = scheduledBusInfo.getEnd_site_info();
        String endAddress = endSiteInfoBean.getName();
        double endAddressLat = Double.parseDouble(endSiteInfoBean.getLat());
        double endAddressLng = Double.parseDouble(endSiteInfoBean.getLng());

        // Start and end get the ids "-1" and "-2" and go into the list in that order, so the start
        // is listed above the end.
        OptPoiItem optPoiItem = new OptPoiItem("-1", new LatLonPoint(startAddressLat, startAddressLng), startAddress, "无地址起点");
        OptPoiItem optPoiItem1 = new OptPoiItem("-2", new LatLonPoint(endAddressLat, endAddressLng), endAddress, "无地址终点");
        List<OptPoiItem> optPoiItemList = new ArrayList<>();
        optPoiItemList.add(optPoiItem);
        optPoiItemList.add(optPoiItem1);
        rotaSiteAddressAdapter.addItems(optPoiItemList);

        Poi startePoi = new Poi("", new LatLng(startAddressLat, startAddressLng), "");
        Poi endPoi = new Poi("", new LatLng(endAddressLat, endAddressLng), "");
        // Opens the SDK's route page with no via point and a null third argument, using the
        // application context instead of this activity.
        AmapNaviPage.getInstance().showRouteActivity(getApplicationContext(),
                new AmapNaviParams(startePoi, null, endPoi, AmapNaviType.DRIVER, AmapPageType.ROUTE),
                null);



        // The site list must hold at least two entries. With one entry the second remove fails on
        // an empty list, and with none the first remove fails.
        List<ScheduledBusInfo.SiteListBean> site_list = scheduledBusInfo.getSite_list();

        List<NaviLatLng> througAddresssLatLngs = new ArrayList<>();
        for (ScheduledBusInfo.SiteListBean s : site_list) {
            // Each site is converted through AMapConverterUtils before use, and start and end
            // below are converted the same way. This keeps all navigation points in one coordinate
            // form.
            DPoint point = AMapConverterUtils.convert(getApplicationContext(), Double.parseDouble(s.getLat()), Double.parseDouble(s.getLng()));
            NaviLatLng mNaviLatLng = new NaviLatLng(point.getLatitude(), point.getLongitude());
            througAddresssLatLngs.add(mNaviLatLng);
        }

        // Drops the last site, then the first. Removing the last one first keeps index 0 valid.
        // For example, sites A, B, C, D leave B and C as via points.
        througAddresssLatLngs.remove(througAddresssLatLngs.size() -1);//删除最尾数据
        througAddresssLatLngs.remove(0);//删除第首数据

        DPoint startPoint = AMapConverterUtils.convert(getApplicationContext(), startAddressLat, startAddressLng);
        NaviLatLng startNaviLatLng = new NaviLatLng(startPoint.getLatitude(), startPoint.getLongitude());
        DPoint endPoint = AMapConverterUtils.convert(getApplicationContext(), endAddressLat, endAddressLng);
        NaviLatLng endNaviLatLng = new NaviLatLng(endPoint.getLatitude(), endPoint.getLongitude());
        // The builder takes start and via points through setters, with false passed to
        // setEmulatorNavi, and receives the end point through build.
        NaviActionData naviActionData = new NaviActionData.Builder()
                .setEmulatorNavi(false)//模拟导航
                .setStartLatlng(startNaviLatLng)//起始点
                .setThroughsLatlng(througAddresssLatLngs)//经由点
                .build(endNaviLatLng);//结束点
        // The fragment is created last, once all points are ready, and it replaces any earlier
        // fragment in fl_map.
        initViewsMap(naviActionData);
    }

    /**
     * Shows the people panel and hides the button that opened it. The photo controls are reset,
     * and the driver panel stays hidden.
     */
    public void showScheduledSitePeopleView() {
        ll_top_address.setVisibility(View.VISIBLE);
        iv_add_address.setVisibility(View.GONE);
        tv_ok.setVisibility(View.GONE);
        v_top_bg.setVisibility(View.GONE);
        rl_chartered_msg.setVisibility(View.GONE);
        rl_line_msg.setVisibility(View.VISIBLE);
        rl_driver_add_msg.setVisibility(View.GONE);
        iv_picture.setVisibility(View.GONE);
        iv_open_camera.setVisibility(View.VISIBLE);
        iv_del_picture.setVisibility(View.GONE);

        ll_site_people.setVisibility(View.VISIBLE);
        fl_map.setVisibility(View.VISIBLE);
        iv_show_site_people.setVisibility(View.GONE);
        iv_nav_light_pic.setImageResource(R.mipmap.naving_light);
        tv_ready_start_bus.setTextAppearance(BusActionActivityCopy.this, R.style.sbt_15_ffffff_bold_18_ff4545);
    }

    /**
     * Scheduled running layout: the people-panel button is visible, and the action button gets the
     * text "确认收车" and a red background. Unlike most show methods, it applies no text appearance.
     */
    public void showScheduledRunningView() {
        ll_top_address.setVisibility(View.VISIBLE);
        iv_add_address.setVisibility(View.GONE);
        tv_ok.setVisibility(View.GONE);
        v_top_bg.setVisibility(View.GONE);
        rl_chartered_msg.setVisibility(View.GONE);
        rl_line_msg.setVisibility(View.VISIBLE);
        rl_driver_add_msg.setVisibility(View.GONE);
        iv_picture.setVisibility(View.GONE);
        iv_open_camera.setVisibility(View.VISIBLE);
        iv_del_picture.setVisibility(View.GONE);

        ll_site_people.setVisibility(View.GONE);
        fl_map.setVisibility(View.VISIBLE);
        iv_show_site_people.setVisibility(View.VISIBLE);
        iv_nav_light_pic.setImageResource(R.mipmap.naving_light);
        tv_ready_start_bus.setText("确认收车");
        tv_ready_start_bus.setBackground(ActivityCompat.getDrawable(BusActionActivityCopy.this, R.drawable.shape_round_18_bg_ff4545));
    }
    /**
     * Scheduled ready layout with the start-light icon and the green text style. initDatas calls
     * it before the route setup.
     */
    public void showScheduledReadyStateView() {
        ll_top_address.setVisibility(View.VISIBLE);
        iv_add_address.setVisibility(View.GONE);
        tv_ok.setVisibility(View.GONE);
        v_top_bg.setVisibility(View.GONE);
        rl_chartered_msg.setVisibility(View.GONE);
        rl_line_msg.setVisibility(View.VISIBLE);
        rl_driver_add_msg.setVisibility(View.GONE);
        iv_picture.setVisibility(View.GONE);
        iv_open_camera.setVisibility(View.VISIBLE);
        iv_del_picture.setVisibility(View.GONE);

        ll_site_people.setVisibility(View.GONE);
        fl_map.setVisibility(View.VISIBLE);
        iv_show_site_people.setVisibility(View.GONE);
        iv_nav_light_pic.setImageResource(R.mipmap.nav_start_light);
        tv_ready_start_bus.setTextAppearance(this, R.style.sbt_15_ffffff_bold_18_5ccb9a);
    }

    /**
     * Adds nothing to the superclass's onResume.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * A one-method callback that carries NaviActionData. The field at the top of the class is
     * declared with this type.
     */
    public interface ToNaviFragmentDataListener{
        void toData(NaviActionData naviActionData);
    }
}
