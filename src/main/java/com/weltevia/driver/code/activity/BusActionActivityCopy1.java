/*
 * Runs one bus-trip screen whose panels are switched by trip state. onCreate binds every view and
 * wires the photo controls. It then reads the launching Intent and, for the "scheduled" rota
 * state, requests today's line. The reply's car status picks the ready or the running layout, each
 * with its own click handlers. Both layouts put the start and end stops in the address list, open
 * the AMap route page and host a NaviFragment whose callbacks fill the navigation labels. The
 * action button posts start or end to the server and, on success, switches layout or closes the
 * screen. Shared state is togLineId, the HasPicture flag and the address adapter, which also takes
 * sticky EventBus POI lists.
 */
package com.weltevia.driver.code.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.navi.data.NaviActionData;
import com.weltevia.driver.amap.navi.fragment.NaviFragment;
import com.weltevia.driver.amap.navi.test.AMapConverterUtils;
import com.weltevia.driver.code.adapter.RotaSiteAddressAdapter;
import com.weltevia.driver.code.base.SystemCameraActivity;
import com.weltevia.driver.code.bean.OptPoiItem;
import com.weltevia.driver.code.bean.ScheduledNewBusBean;
import com.weltevia.driver.code.bean.ScheduledNewBusInfo;
import com.weltevia.driver.code.bean.event.PoiItemListMessageEvent;
import com.weltevia.driver.code.net.DialogCallback;
import com.weltevia.driver.code.net.ResponseDataModel;
import com.weltevia.driver.code.net.SBDialogCallback;
import com.weltevia.driver.code.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Extends SystemCameraActivity, whose getCamera call hands back the photo path used by the
 * driver's note panel.
 */
public class BusActionActivityCopy1 extends SystemCameraActivity {
    /**
     * Holds this activity so anonymous listeners and network callbacks can pass it as a Context;
     * it is assigned first thing in onCreate, before any listener is built.
     */
    AppCompatActivity activity;
    /**
     * Backs the top address RecyclerView. setScheduledReadyStateData fills it with the start and
     * end stops, sticky PoiItemListMessageEvent posts add to it, and iv_add_address appends rows.
     */
    RotaSiteAddressAdapter rotaSiteAddressAdapter;
    //是否已拍照
    boolean HasPicture = false;

    /*设置上方色块*/
    View v_top_bg;
    /*设置上方标题栏*/
    RelativeLayout ll_top_address;
    /**
     * iv_back gets its finish handler only from the scheduled state event setters, not during
     * onCreate.
     */
    ImageView iv_back, iv_add_address;
    TextView tv_ok;

    /*包车信息设置位置*/
    RelativeLayout rl_chartered_msg;
    /**
     * Labels and buttons of the chartered-trip panel rl_chartered_msg; of these, only tv_line_ok
     * and tv_line_back get click listeners in this class.
     */
    TextView tv_on_site_txt, tv_off_site_txt, tv_start_time_txt, tv_bus_id_txt, tv_start_bus_time_txt, tv_sit_bus_num_txt, tv_bus_num_txt, tv_bus_type_txt, tv_connect_people_txt, tv_phone_num_txt, tv_remarks_txt, tv_line_back, tv_line_ok;

    /*班次信息设置位置*/
    RelativeLayout rl_line_msg;
    /**
     * Route summary labels that the NaviFragment info callback writes into. tv_ready_start_bus is
     * the single action button: each state view resets its look, and each state event setter
     * replaces its click handler.
     */
    TextView stv_nav_data, stv_nav_time, stv_nav_path, stv_nav_light_num, tv_ready_start_bus;
    ImageView iv_nav_light_pic;

    /*司机添加路径补充*/
    RelativeLayout rl_driver_add_msg;
    /**
     * Driver's note field; together with a photo it decides whether the action button is made
     * clickable after a capture.
     */
    EditText et_add_path_txt;
    /**
     * Exactly one of iv_open_camera and the pair iv_picture plus iv_del_picture is meant to be
     * visible; the capture and delete handlers swap between the two.
     */
    ImageView iv_picture, iv_open_camera, iv_del_picture;

    /*该班次下的地图页面---------------------------------------------------------------*/
    LinearLayout llBigTitleontent, ll_site_people, ll_this_site, ll_next_site;
    /**
     * tvBigDistance and tvBigRoadName show the second distance string and the current road name
     * from the navigation info callback.
     */
    TextView tvBigDistance, tvBigRoadName, tv_one, tv_two, tv_all_people, tv_all_people_state;
    View v_one, v_two;
    NextTurnTipView nvBigTurnView;
    /**
     * Shows the enlarged junction bitmap while the fragment reports a crossing, and is hidden
     * again on hideCross.
     */
    ZoomInIntersectionView zmLittleInIntersectionView;
    RecyclerView rv_people;
    /**
     * Toggle that opens the site-people panel; it is made visible only by the scheduled running
     * layout.
     */
    ImageView iv_show_site_people;


    //该班车的线路id
    String togLineId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate and before any view setup, so every listener and callback
        // created below captures a non-null Context.
        activity = this;
        super.onCreate(savedInstanceState);
        // Every findViewById call in the init methods depends on this layout, so it must be set
        // before them.
        setContentView(R.layout.activity_bus_action);

        initViewsTop();
        initViewsBottom();
        initViewsRight();
        initViewsMap();

        // The photo listeners use iv_open_camera, iv_picture and iv_del_picture, so they are
        // attached only after all view lookups are done.
        initEventsTop();

        // The network load runs last, because its callbacks touch the views and the adapter set up
        // above.
        initDatas();
    }

    /**
     * Binds the top address bar and gives rv_addresses a vertical list backed by the shared
     * rotaSiteAddressAdapter; the RecyclerView itself is kept only as a local.
     */
    private void initViewsTop() {
        ll_top_address = findViewById(R.id.rl_top_address);
        iv_back = findViewById(R.id.iv_back);
        iv_add_address = findViewById(R.id.iv_add_address);
        RecyclerView rv_addresses = findViewById(R.id.rv_addresses);
        tv_ok = findViewById(R.id.tv_ok);
        v_top_bg = findViewById(R.id.v_top_bg);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_addresses.setLayoutManager(linearLayoutManager);
        rotaSiteAddressAdapter = new RotaSiteAddressAdapter(activity);
        rv_addresses.setAdapter(rotaSiteAddressAdapter);
    }

    /**
     * Looks up the three bottom panels: chartered info, the line summary with its action button,
     * and the driver's note-and-photo block.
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

        rl_line_msg = findViewById(R.id.rl_line_msg);
        stv_nav_data = findViewById(R.id.stv_nav_data);
        stv_nav_time = findViewById(R.id.stv_nav_time);
        stv_nav_path = findViewById(R.id.stv_nav_path);
        iv_nav_light_pic = findViewById(R.id.iv_nav_light_pic);
        stv_nav_light_num = findViewById(R.id.stv_nav_light_num);
        tv_ready_start_bus = findViewById(R.id.tv_ready_start_bus);


        rl_driver_add_msg = findViewById(R.id.rl_driver_add_msg);
        et_add_path_txt = findViewById(R.id.et_add_path_txt);
        iv_picture = findViewById(R.id.iv_picture);
        iv_open_camera = findViewById(R.id.iv_open_camera);
        iv_del_picture = findViewById(R.id.iv_del_picture);


    }

    /**
     * Binds the right-side stop and passenger panel, which stays hidden until iv_show_site_people
     * is tapped in the running state.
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
     * Binds the turn-guidance overlays that the NaviFragment callbacks update; the overload taking
     * NaviActionData is the one that creates and hosts the fragment.
     */
    private void initViewsMap() {
        llBigTitleontent = findViewById(R.id.llBigTitleontent);
        tvBigDistance = findViewById(R.id.tvBigDistance);
        tvBigRoadName = findViewById(R.id.tvBigRoadName);
        nvBigTurnView = findViewById(R.id.nvBigTurnView);
        zmLittleInIntersectionView = findViewById(R.id.zmLittleInIntersectionView);

        iv_show_site_people = findViewById(R.id.iv_show_site_people);
    }


    /**
     * Wires the photo flow of the note panel; the capture and delete handlers keep HasPicture and
     * the three photo views in step.
     */
    private void initEventsTop() {
        //设置打开相机按钮点击
        iv_open_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCamera from the base class takes the picture and reports the saved file path
                // through onPhoto.
                getCamera(new OnTakePhotoListener() {
                    @Override
                    public void onPhoto(String picturePath) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Glide.get(activity).clearDiskCache();
                                Glide.get(activity).clearMemory();
                            }
                        });
                        // Marks a photo as present, then swaps the capture button for the preview
                        // and its delete icon.
                        HasPicture = true;
                        iv_open_camera.setVisibility(View.GONE);
                        iv_picture.setVisibility(View.VISIBLE);
                        iv_del_picture.setVisibility(View.VISIBLE);
                        // Glide loads the file path into the preview asynchronously.
                        Glide.with(activity).load(picturePath).into(iv_picture);
                        // The action button is enabled for click and long click only when the note
                        // text is non-empty; HasPicture was just set true, so at this point the
                        // note text alone decides. Example: an empty note leaves the button as it
                        // was, even though the photo is shown.
                        if (!TextUtils.isEmpty(et_add_path_txt.getText().toString()) && HasPicture) {
                            tv_ready_start_bus.setClickable(true);
                            tv_ready_start_bus.setLongClickable(true);
                        }
                    }
                });
            }
        });

        //图片删除
        iv_del_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the flag and restores the capture button while hiding the preview and the
                // delete icon.
                HasPicture = false;
                iv_open_camera.setVisibility(View.VISIBLE);
                iv_picture.setVisibility(View.GONE);
                iv_del_picture.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Reads the trip type and the line id from the launching Intent. Only "scheduled" triggers a
     * request, so a missing or different RotaState leaves the screen without data.
     */
    private void initDatas() {
        Intent intent = getIntent();
        //字段 区分不同的班次类型
        String RotaState = intent.getStringExtra("RotaState");

        //字段 该班车自己的ToglineId
        togLineId = intent.getStringExtra("TogLineId");

        if (!TextUtils.isEmpty(RotaState)) {
            switch (RotaState) {
                case "scheduled":
                    getNetScheduledData(togLineId);
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    public void initNetGetDataBeforeView() {

    }


    /**
     * Fetches the current line for the given id, sending today as yyyy-MM-dd for both start_date
     * and end_date so that the range covers a single day.
     */
    public void getNetScheduledData(String TogLineId) {
        String today = TimeUtil.dateFormatToString(new Date(), "yyyy-MM-dd");
        // The request is tagged with this activity, the key OkGo uses to cancel requests by tag.
        OkGo.<ResponseDataModel<ScheduledNewBusBean>>get("http://driver.api.example/driver/get_current_line")
                .tag(this)
                .headers("header1", "headerValue1")
                .params("param1", "paramValue1")
                .params("start_date", today)
                .params("end_date", today)
                .params("tog_line_id", TogLineId)

                .execute(new SBDialogCallback<ScheduledNewBusBean>(activity, ScheduledNewBusBean.class) {
                    @Override
                    public void onSuccess(Response<ResponseDataModel<ScheduledNewBusBean>> response) {
                        if (response != null && response.body() != null) {
                            // ret 0 means success. The line info is then unwrapped from data and
                            // decides the whole screen state; any other ret shows the server's msg
                            // instead.
                            if (response.body().ret == 0) {
                                ScheduledNewBusInfo data = response.body().data.getLine_info();
                                NetDataToSetScheduledViewAndData(data);
                            } else {
                                Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<ResponseDataModel<ScheduledNewBusBean>> response) {
                        if (response != null && response.body() != null) {
                            // When a body came back, its msg is shown first, and the generic
                            // network-error toast below is shown every time.
                            Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                        }
                        Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public void setScheduledSitePeopleData() {

    }

    /**
     * Maps car_status "1", "2" and "3" to 0, 1 and 2. Status "1" installs the ready layout and its
     * events, and status "2" the running layout and its events. Both then run
     * setScheduledReadyStateData, so the stop list and navigation are set up either way.
     */
    private void NetDataToSetScheduledViewAndData(ScheduledNewBusInfo scheduledNewBusInfo) {
        String CarState = scheduledNewBusInfo.getCar_status();
        int CarStateInt = -1;
        // Example: "2" gives CarStateInt 1, which selects the running view and the end-trip
        // handler. "3" gives 2, and any other string keeps -1; neither value has a case below, so
        // the screen stays as built.
        switch (CarState) {
            case "1":
                CarStateInt = 0;
                break;
            case "2":
                CarStateInt = 1;
                break;
            case "3":
                CarStateInt = 2;
                break;
        }
        switch (CarStateInt) {
            case 0:
                showScheduledReadyStateView(scheduledNewBusInfo);
                setScheduledReadyStateEvent(scheduledNewBusInfo);
                setScheduledReadyStateData(scheduledNewBusInfo);
                break;
            case 1:
                showScheduledRunningView(scheduledNewBusInfo);
                setScheduledRunningEvent(scheduledNewBusInfo);
                setScheduledReadyStateData(scheduledNewBusInfo);
                break;
        }
    }

    /**
     * Posts start_line when start is true and end_line otherwise, with today's date and the
     * togLineId field rather than a value read from scheduledNewBusInfo. The info object is only
     * passed on to the running layout after a successful start.
     */
    public void setNetScheduledDataCarState(ScheduledNewBusInfo scheduledNewBusInfo, boolean start) {
        String url;
        if (start)
            url = "http://driver.api.example/driver/start_line";
        else
            url = "http://driver.api.example/driver/end_line";
        String today = TimeUtil.dateFormatToString(new Date(), "yyyy-MM-dd");
        OkGo.<ResponseDataModel>get(url)
                .tag(this)
                .headers("header1", "headerValue1")
                .params("param1", "paramValue1")
                .params("start_date", today)
                .params("end_date", today)
                .params("tog_line_id", togLineId)

                .execute(new DialogCallback<ResponseDataModel>(activity) {
                    @Override
                    public void onSuccess(Response<ResponseDataModel> response) {
                        if (response != null && response.body() != null) {
                            if (response.body().ret == 0) {
                                // After a successful start, the running layout and its end handler
                                // replace the ready ones; after a successful end, finish() closes
                                // the screen.
                                if (start) {
                                    showScheduledRunningView(scheduledNewBusInfo);
                                    setScheduledRunningEvent(scheduledNewBusInfo);
                                } else {
                                    finish();
                                }
                            } else {
                                Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<ResponseDataModel> response) {
                        if (response != null && response.body() != null) {
                            Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                        }
                        Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }



    /**
     * 包车待确认状态下的界面的显示和相关内容操作
     */
    public void showCharteredWaitConfirmView() {
        // Chartered confirm layout: the address bar with its add button and the chartered info
        // panel are shown, while the line summary and note panels are hidden.
        ll_top_address.setVisibility(View.VISIBLE);
        iv_add_address.setVisibility(View.VISIBLE);
        tv_ok.setVisibility(View.GONE);
        v_top_bg.setVisibility(View.GONE);


        rl_chartered_msg.setVisibility(View.VISIBLE);
        rl_line_msg.setVisibility(View.GONE);
        rl_driver_add_msg.setVisibility(View.GONE);

        iv_picture.setVisibility(View.GONE);
        iv_open_camera.setVisibility(View.VISIBLE);
        iv_del_picture.setVisibility(View.GONE);

        ll_site_people.setVisibility(View.GONE);
        iv_show_site_people.setVisibility(View.GONE);

        // Sets the light icon and applies the action button's style through setTextAppearance with
        // this activity as the Context.
        iv_nav_light_pic.setImageResource(R.mipmap.naving_light);
        tv_ready_start_bus.setTextAppearance(this, R.style.sbt_15_ffffff_bold_18_ff4545);

    }

    public void setCharteredWaitConfirmData() {

    }

    public void setCharteredWaitConfirmEvent() {
        // Tapping any address row opens SearchAddressActivity with a plain startActivity, so
        // nothing comes back as an activity result; new POIs can reach this screen only through
        // onMessageEvent.
        rotaSiteAddressAdapter.setOnItemClickListener(new RotaSiteAddressAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                startActivity(new Intent(activity, SearchAddressActivity.class));
            }
        });
        iv_add_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Appends one row to the address list through the adapter.
                rotaSiteAddressAdapter.addItem();
            }
        });
        tv_line_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        tv_line_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }


    /**
     * 包车去接乘客
     */
    public void showCharteredWaitRunView() {
        // Same panel set as the confirm layout, except that the line summary replaces the
        // chartered info, with the start-light icon and the other button style.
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
        iv_show_site_people.setVisibility(View.GONE);

        iv_nav_light_pic.setImageResource(R.mipmap.nav_start_light);
        tv_ready_start_bus.setTextAppearance(activity, R.style.sbt_15_ffffff_bold_18_5ccb9a);
    }

    public void showCharteredWaitRunEvent() {
        tv_ready_start_bus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    public void showCharteredWaitRunAddDataView() {
        // Like the wait-run layout, but the add-address button is hidden and the note-and-photo
        // panel is shown. The action button gets a different rounded background instead of a text
        // style.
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
        iv_show_site_people.setVisibility(View.GONE);

        iv_nav_light_pic.setImageResource(R.mipmap.nav_start_light);
        Toast.makeText(activity, "123", Toast.LENGTH_SHORT).show();
        tv_ready_start_bus.setBackground(ActivityCompat.getDrawable(activity, R.drawable.shape_round_18_bg_eaeaea));
    }

    public void showCharteredWaitRunAddDataEvent() {

    }

    /**
     * 包车已到达----结束行程位置
     */
    public void showCharteredRunningView() {
        // The action button's background, text color and label are set directly here rather than
        // through a style; its label becomes 结束行程.
        ll_top_address.setVisibility(View.VISIBLE);
        iv_add_address.setVisibility(View.GONE);
        tv_ok.setVisibility(View.GONE);
        v_top_bg.setVisibility(View.GONE);


        rl_chartered_msg.setVisibility(View.GONE);
        rl_line_msg.setVisibility(View.VISIBLE);
        rl_driver_add_msg.setVisibility(View.GONE);

        ll_site_people.setVisibility(View.GONE);
        iv_show_site_people.setVisibility(View.GONE);

        iv_nav_light_pic.setImageResource(R.mipmap.naving_light);
        tv_ready_start_bus.setBackground(ActivityCompat.getDrawable(activity, R.drawable.shape_round_18_bg_ff4545));
        tv_ready_start_bus.setTextColor(ActivityCompat.getColor(activity, R.color.txt_FFFFFF));
        tv_ready_start_bus.setText("结束行程");

    }

    public void showCharteredRunningEvent() {

    }

    /**
     * 结束行程位置
     */
    public void showCharteredEndRunView() {
        // Same as the chartered running layout, but with the note-and-photo panel visible so that
        // a note and picture can be entered at the end of the trip.
        ll_top_address.setVisibility(View.VISIBLE);
        iv_add_address.setVisibility(View.GONE);
        tv_ok.setVisibility(View.GONE);
        v_top_bg.setVisibility(View.GONE);


        rl_chartered_msg.setVisibility(View.GONE);
        rl_line_msg.setVisibility(View.VISIBLE);
        rl_driver_add_msg.setVisibility(View.VISIBLE);

        ll_site_people.setVisibility(View.GONE);
        iv_show_site_people.setVisibility(View.GONE);

        iv_nav_light_pic.setImageResource(R.mipmap.naving_light);
        tv_ready_start_bus.setTextAppearance(this, R.style.sbt_15_ffffff_bold_18_ff4545);
    }


    /**
     * 定期车待接路径状态------待接状态下
     */
    public void showScheduledReadyStateView(ScheduledNewBusInfo scheduledNewBusInfo) {
        // Ready layout: the line summary is visible, while the note panel and the site-people
        // toggle are hidden. The button's click handler comes separately from
        // setScheduledReadyStateEvent.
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
        iv_show_site_people.setVisibility(View.GONE);

        iv_nav_light_pic.setImageResource(R.mipmap.nav_start_light);
        tv_ready_start_bus.setTextAppearance(this, R.style.sbt_15_ffffff_bold_18_5ccb9a);
    }

    public void setScheduledReadyStateEvent(ScheduledNewBusInfo scheduledNewBusInfo) {
        // Back closes the screen, and the action button requests start_line for this line. These
        // handlers stay in place until a successful start installs the running ones.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_ready_start_bus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setNetScheduledDataCarState(scheduledNewBusInfo, true);
            }
        });
    }

    public void setScheduledReadyStateData(ScheduledNewBusInfo scheduledNewBusInfo) {
        // Coordinates arrive as strings and are parsed with Double.parseDouble, so a missing or
        // non-numeric lat or lng throws before any view is touched.
        ScheduledNewBusInfo.StartSiteInfoBean start_site_info = scheduledNewBusInfo.getStart_site_info();
        String start_site_info_name = start_site_info.getName();
        double start_site_info_lat = Double.parseDouble(start_site_info.getLat());
        double start_site_info_lng = Double.parseDouble(start_site_info.getLng());
        ScheduledNewBusInfo.EndSiteInfoBean end_site_info = scheduledNewBusInfo.getEnd_site_info();
        String end_site_info_name = end_site_info.getName();
        double end_site_info_lat = Double.parseDouble(end_site_info.getLat());
        double end_site_info_lng = Double.parseDouble(end_site_info.getLng());


        //起点和终点加入地址列表
        OptPoiItem startPoiItem = new OptPoiItem("-1", new LatLonPoint(start_site_info_lat, start_site_info_lng), start_site_info_name, "无地址起点");
        // The ids "-1" and "-2" mark the start and end entries built here. Start is added before
        // end, so the list reads in travel order.
        OptPoiItem endPoiItem = new OptPoiItem("-2", new LatLonPoint(end_site_info_lat, end_site_info_lng), end_site_info_name, "无地址终点");
        List<OptPoiItem> list = new ArrayList<>();
        list.add(startPoiItem);
        list.add(endPoiItem);
        rotaSiteAddressAdapter.addItems(list);


        //打开路径规划页面
        Poi startPoi = new Poi("", new LatLng(start_site_info_lat, start_site_info_lng), "");
        // The route page gets the raw site coordinates with empty ids and names, and AmapNaviPage
        // opens it as its own activity.
        Poi endPoi = new Poi("", new LatLng(end_site_info_lat, end_site_info_lng), "");
        AmapNaviPage.getInstance().showRouteActivity(
                getApplicationContext(),
                new AmapNaviParams(startPoi, null, endPoi, AmapNaviType.DRIVER, AmapPageType.ROUTE),
                null
        );


        //发送数据给到抽离的fragment，途经点去掉首尾站点
        List<ScheduledNewBusInfo.SiteListBean> siteList = scheduledNewBusInfo.getSite_list();
        // Each site goes through AMapConverterUtils.convert before it becomes a NaviLatLng. The
        // fragment therefore gets converted points, while the route page and the address list use
        // the raw ones.
        List<NaviLatLng> list2 = new ArrayList<>();
        for (ScheduledNewBusInfo.SiteListBean siteListBean : siteList) {
            DPoint convert = AMapConverterUtils.convert(this.getApplicationContext(), Double.parseDouble(siteListBean.getLat()), Double.parseDouble(siteListBean.getLng()));
            list2.add(new NaviLatLng(convert.getLatitude(), convert.getLongitude()));
        }
        // Drops the last and then the first site, so only the intermediate stops remain as
        // waypoints. Example: sites A, B, C, D leave waypoints B and C. With fewer than two sites,
        // one of the remove calls throws IndexOutOfBoundsException.
        list2.remove(list2.size() - 1);
        list2.remove(0);
        // The start and end stops are converted the same way to form the navigation endpoints.
        DPoint convert = AMapConverterUtils.convert(this.getApplicationContext(), start_site_info_lat, start_site_info_lng);
        NaviLatLng naviLatLng1 = new NaviLatLng(convert.getLatitude(), convert.getLongitude());
        DPoint convert2 = AMapConverterUtils.convert(this.getApplicationContext(), end_site_info_lat, end_site_info_lng);
        NaviLatLng naviLatLng2 = new NaviLatLng(convert2.getLatitude(), convert2.getLongitude());

        //启动该fragment
        NaviActionData naviData = new NaviActionData.Builder()
                .setEmulatorNavi(false)
                .setStartLatlng(naviLatLng1)
                .setThroughsLatlng(list2)
                .build(naviLatLng2);
        // The built data, with emulator navigation set to false, the converted start, the
        // waypoints, and the end point passed to build, goes to the fragment host.
        initViewsMap(naviData);
    }

    /**
     * Single-method callback shape that receives a NaviActionData.
     */
    public interface ToNaviFragmentDataListener {
        public void toData(NaviActionData naviActionData);
    }

    /**
     * 初始化抽离的导航界面
     */
    private void initViewsMap(NaviActionData data) {
        // replace on fl_map drops any NaviFragment already there, so each call starts a fresh
        // fragment. commit is asynchronous, and the listeners are set on the new instance right
        // after it.
        NaviFragment naviFragment = NaviFragment.newInstance(data);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_map, naviFragment)
                .commit();

        //设置路口回调
        naviFragment.setShowWelteViaAMapCrossListener(new NaviFragment.ShowWelteViaAMapCrossListener() {
            @Override
            public void showCross(boolean isImageNull, Bitmap bitmap) {
                // isImageNull is not read; the bitmap goes straight to the view, and the view is
                // shown.
                zmLittleInIntersectionView.setImageBitmap(bitmap);
                zmLittleInIntersectionView.setVisibility(View.VISIBLE);
            }

            @Override
            public void hideCross(boolean isImageNull) {
                zmLittleInIntersectionView.setVisibility(View.GONE);
            }
        });


        //设置NaviInfo信息回调
        naviFragment.setShowWelteViaAMapNaviInfoListener(new NaviFragment.ShowWelteViaAMapNaviInfoListener() {
            @Override
            public void showNaviInfo(String nextRoadName, String getCurStepRetainTime, String getCurStepRetainDistance, String totalLightCount, String getCurStepRetainDistance2, String curRoadName, Bitmap iconBitmap) {
                // Spreads the fragment's strings over two places. The bottom summary gets the
                // first distance, prefixed with the label 预计, plus the time, the next road and the
                // light count. The large overlay gets the second distance, the current road and
                // the turn icon.
                stv_nav_data.setText("预计" + getCurStepRetainDistance);
                stv_nav_time.setText(getCurStepRetainTime);
                stv_nav_path.setText(nextRoadName);
                stv_nav_light_num.setText(totalLightCount);
                tvBigDistance.setText(getCurStepRetainDistance2);
                tvBigRoadName.setText(curRoadName);
                nvBigTurnView.setIconBitmap(iconBitmap);
            }
        });
    }


    /**
     * 定期车行驶状态
     */
    public void showScheduledRunningView(ScheduledNewBusInfo scheduledNewBusInfo) {
        // Running layout: the site-people toggle becomes visible, and the action button reads 确认收车
        // on a different rounded background.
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
        iv_show_site_people.setVisibility(View.VISIBLE);

        iv_nav_light_pic.setImageResource(R.mipmap.naving_light);
        tv_ready_start_bus.setText("确认收车");
        tv_ready_start_bus.setBackground(ActivityCompat.getDrawable(activity, R.drawable.shape_round_18_bg_ff4545));

    }

    public void setScheduledRunningEvent(ScheduledNewBusInfo scheduledNewBusInfo) {
        // Back again closes the screen, and the action button now requests end_line, which
        // finishes the activity on success.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_ready_start_bus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setNetScheduledDataCarState(scheduledNewBusInfo, false);
            }
        });
        iv_show_site_people.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Members are fetched and the panel opened only while the panel is not already
                // visible, so repeated taps send no extra requests.
                if (ll_site_people.getVisibility() != View.VISIBLE) {
                    getNetScheduledSitePeopleData(togLineId);
                    ll_site_people.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Fetches the line members with the same one-day range and line id as the line request. On ret
     * 0 it calls setScheduledSitePeopleData without passing the response.
     */
    public void getNetScheduledSitePeopleData(String togLineId) {
        String today = TimeUtil.dateFormatToString(new Date(), "yyyy-MM-dd");
        OkGo.<ResponseDataModel<ScheduledNewBusBean>>get("http://driver.api.example/driver/get_line_members")
                .tag(this)
                .headers("header1", "headerValue1")
                .params("param1", "paramValue1")
                .params("start_date", today)
                .params("end_date", today)
                .params("tog_line_id", togLineId)

                .execute(new SBDialogCallback<ScheduledNewBusBean>(activity, ScheduledNewBusBean.class) {
                    @Override
                    public void onSuccess(Response<ResponseDataModel<ScheduledNewBusBean>> response) {
                        if (response != null && response.body() != null) {
                            if (response.body().ret == 0) {
                                setScheduledSitePeopleData();
                            } else {
                                Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<ResponseDataModel<ScheduledNewBusBean>> response) {
                        if (response != null && response.body() != null) {
                            Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                        }
                        Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public void showScheduledSitePeopleView() {
        // Variant of the running layout in which the site-people panel is shown and its toggle
        // hidden.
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
        iv_show_site_people.setVisibility(View.GONE);

        iv_nav_light_pic.setImageResource(R.mipmap.naving_light);
        tv_ready_start_bus.setTextAppearance(this, R.style.sbt_15_ffffff_bold_18_ff4545);
    }




    /**********************************EventsBus的使用**************************************/
    @Subscribe(priority = 1000, sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PoiItemListMessageEvent event) {
        // Sticky, priority 1000 and main-thread delivery mean that, once this subscriber is
        // registered, a POI list posted earlier is still delivered and can touch the adapter
        // directly.
        if (event != null) {
            List<OptPoiItem> optPoiItemList = event.getOptPoiItemList();
            // The event's list goes into the same adapter that holds the start and end stops.
            rotaSiteAddressAdapter.addItems(optPoiItemList);
        }
    }

}
