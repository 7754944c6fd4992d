/*
 * Drives the driver's trip screen, switching panel visibility, button listeners and data for a
 * scheduled bus route, and also holds layouts for a chartered trip. onCreate binds the views in
 * groups, wires the photo controls, then reads the intent. A "scheduled" state fetches the line's
 * current status, and NetDataToSetScheduledViewAndData picks the ready or running layout, fills
 * the site list and hosts navigation in a NaviFragment whose callbacks fill the labels. The bottom
 * button calls setNetScheduledDataCarState, and a successful reply either switches to the running
 * layout or closes the screen. togLineId, HasPicture and the address adapter are shared across
 * these steps.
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
 * 描述: 包车行程模块
 * 包含班车任务 和 包车起终点前后的所有业务
 * <p>
 */
public class BusActionActivity1 extends SystemCameraActivity {
    /**
     * Held as the Context for listeners, Glide and network callbacks, where a bare this would
     * refer to the anonymous inner class instead of the activity.
     */
    AppCompatActivity activity;

    /**
     * Top panel that holds the address list; every layout method in this class sets it visible.
     */
    RelativeLayout ll_top_address;
    ImageView iv_back;
    ImageView iv_add_address;
    TextView tv_ok;
    View v_top_bg;

    LinearLayout ll_site_people;  //右侧上车人员列表
    LinearLayout ll_this_site;
    TextView tv_one;              //左边-本站 文字
    View v_one;                 //左边-本站 横线
    LinearLayout ll_next_site;
    TextView tv_two;
    View v_two;
    TextView tv_all_people;
    TextView tv_all_people_state;
    RecyclerView rv_people;

    RelativeLayout rl_chartered_msg;  //包车行程内容
    TextView tv_on_site_txt;          //上车站
    TextView tv_off_site_txt;         //下车站
    TextView tv_start_time_txt;       //出发时间
    TextView tv_bus_id_txt;           //派车单号
    TextView tv_start_bus_time_txt;   //启程时间
    TextView tv_sit_bus_num_txt;      //乘车人数
    TextView tv_bus_num_txt;          //车牌号
    TextView tv_bus_type_txt;         //车辆类型
    TextView tv_connect_people_txt;   //联系人
    TextView tv_phone_num_txt;        //手机号
    TextView tv_remarks_txt;          //需求备注
    TextView tv_line_back;            //下一步 取消
    TextView tv_line_ok;              //下一步 开始

    RelativeLayout rl_line_msg;      //小地图下面导航内容
    TextView stv_nav_data;           //左下数据数字
    TextView stv_nav_time;           //左下时间
    TextView stv_nav_path;           //距离下一站距离米
    ImageView iv_nav_light_pic;      //左下开始图标

    /**
     * The single bottom action button. Each state replaces its text, style and click listener, so
     * whichever state method ran last decides what a tap does.
     */
    TextView tv_ready_start_bus;     //班车继续 或者 包车的 准备出发

    /**
     * Mileage and photo panel; among the layout methods, only showCharteredWaitRunAddDataView and
     * showCharteredEndRunView make it visible.
     */
    RelativeLayout rl_driver_add_msg;   //里程填写
    EditText et_add_path_txt;           //填写里程
    ImageView iv_picture;               //拍照图片
    ImageView iv_open_camera;           //打开相机
    ImageView iv_del_picture;           //删除照片

    LinearLayout llBigTitleontent;       //导航大头部显示
    ImageView iv_show_site_people;       //显示隐藏站点和人数列表按钮
    TextView tvBigDistance;              //大头部导航米
    TextView tvBigRoadName;              //大头部导航道路名称
    NextTurnTipView nvBigTurnView;       //大头部导航图标
    /**
     * Intersection close-up image, shown and hidden by the NaviFragment cross callbacks set up in
     * initViewsMap(NaviActionData).
     */
    ZoomInIntersectionView zmLittleInIntersectionView;
    //小地图路口放大图

    boolean HasPicture = false;
    /**
     * Adapter behind the top address list. It is filled by setScheduledReadyStateData and
     * onMessageEvent, and setCharteredWaitConfirmEvent wires its item clicks.
     */
    RotaSiteAddressAdapter rotaSiteAddressAdapter;

    /**
     * Set only in initDatas from the "TogLineId" extra. setNetScheduledDataCarState and the
     * site-people toggle read it, so those requests target the line the screen was opened with.
     */
    String togLineId;  //班车任务的道路ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Stored first so every later step and callback can use it as the Context.
        activity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_action);
        // Views are bound before any listener or data step, because initEventsTop and the data
        // callbacks dereference these fields and would throw NullPointerException if they ran
        // first.
        initViewsTop();
        initViewsBottom();
        initViewsRight();
        initViewsMap();
        initEventsTop();
        // Runs last; for a scheduled line it starts a request, and that request's callback later
        // chooses the layout.
        initDatas();

    }

    /**
     * Binds the top views and gives the address list a vertical LinearLayoutManager and the shared
     * adapter.
     */
    private void initViewsTop() {
        ll_top_address = findViewById(R.id.rl_top_address);
        iv_back = findViewById(R.id.iv_back);
        iv_add_address = findViewById(R.id.iv_add_address);
        // Kept local, since nothing after the adapter setup refers to the list again.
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
     * Binds the chartered-details panel, the small navigation info row, the action button and the
     * mileage/photo panel.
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
        // The traffic-light count label is declared near the end of the class but is bound here
        // with the other navigation labels.
        stv_nav_light_num = findViewById(R.id.stv_nav_light_num);

        tv_ready_start_bus = findViewById(R.id.tv_ready_start_bus);

        rl_driver_add_msg = findViewById(R.id.rl_driver_add_msg);
        et_add_path_txt = findViewById(R.id.et_add_path_txt);
        iv_picture = findViewById(R.id.iv_picture);
        iv_open_camera = findViewById(R.id.iv_open_camera);
        iv_del_picture = findViewById(R.id.iv_del_picture);

    }

    /**
     * Binds the right-side station and passenger panel; none of the code here fills rv_people.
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

    private void initViewsMap() {
        // This no-argument version only binds the navigation header views; the overload that takes
        // NaviActionData creates the map fragment.
        llBigTitleontent = findViewById(R.id.llBigTitleontent);
        tvBigDistance = findViewById(R.id.tvBigDistance);
        tvBigRoadName = findViewById(R.id.tvBigRoadName);
        nvBigTurnView = findViewById(R.id.nvBigTurnView);
        zmLittleInIntersectionView = findViewById(R.id.zmLittleInIntersectionView);

        iv_show_site_people = findViewById(R.id.iv_show_site_people);
    }


    /**
     * Only the photo controls are wired here; each state method wires its own listeners for the
     * other buttons.
     */
    private void initEventsTop() {
        // A tap opens the camera through getCamera from the base class, and the
        // OnTakePhotoListener receives the saved image's URL.
        iv_open_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //打开系统相机 并得到图片
                getCamera(new OnTakePhotoListener() {
                    @Override
                    public void onPhoto(String url) {
                        //得到 拍摄好的照片URl
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Glide.get(activity).clearDiskCache();
                                Glide.get(activity).clearMemory();
                            }
                        });

                        // Swaps the photo state: the camera button hides, the preview and delete
                        // button show, then Glide loads the image from the URL into the preview.
                        HasPicture = true;
                        iv_open_camera.setVisibility(View.GONE);
                        iv_picture.setVisibility(View.VISIBLE);
                        iv_del_picture.setVisibility(View.VISIBLE);

                        Glide.with(activity).load(url).into(iv_picture);
                        // The action button becomes clickable and long-clickable only if the
                        // mileage field already has text. With an empty field it stays as it was,
                        // and typing later does not re-run this check.
                        if (!TextUtils.isEmpty(et_add_path_txt.getText().toString()) && HasPicture) {
                            tv_ready_start_bus.setClickable(true);
                            tv_ready_start_bus.setLongClickable(true);
                        }

                    }
                });
            }
        });
        // Deleting resets HasPicture and restores the camera button, but leaves the action
        // button's clickability as it was.
        iv_del_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //删除 照片
                HasPicture = false;
                iv_open_camera.setVisibility(View.VISIBLE);
                iv_picture.setVisibility(View.GONE);
                iv_del_picture.setVisibility(View.GONE);
            }
        });
    }

    private void initDatas() {
        //1.先获取 状态
        Intent intent = getIntent();
        // Only "scheduled" starts a request. "chartered", a null or empty extra, or any other
        // value leaves the layout as inflated.
        String status = intent.getStringExtra("RotaState");  //chartered 包车 scheduled 班车
        // Read in every case, so it can be null when the extra is absent.
        togLineId = intent.getStringExtra("TogLineId");     //班车道路ID
        if (!TextUtils.isEmpty(status)) {
            switch (status) {
                case "chartered":
                    break;
                case "scheduled":
                    //加载 班车需要请求 班车进行中的状态
                    getNetScheduledData(togLineId);
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * 班车状态查询
     */
    public void getNetScheduledData(String id) {
        // Today's date in yyyy-MM-dd form is sent as both start_date and end_date, so the query
        // covers a single day.
        String nowDate = TimeUtil.dateFormatToString(new Date(), "yyyy-MM-dd");    //当前时间
        // Uses tag(this) so OkGo can cancel the request by this activity's tag; the typed callback
        // parses the body into ResponseDataModel<ScheduledNewBusBean>.
        OkGo.<ResponseDataModel<ScheduledNewBusBean>>get("http://driver.api.transit.example/driver/get_current_line")
                .tag(this)
                .headers("header1", "headerValue1")
                .params("param1", "paramValue1")
                .params("start_date", nowDate)
                .params("end_date", nowDate)
                .params("tog_line_id", id)
                .execute(new SBDialogCallback<ScheduledNewBusBean>(activity, ScheduledNewBusBean.class) {
                    @Override
                    public void onSuccess(Response<ResponseDataModel<ScheduledNewBusBean>> response) {   //先查询 进行中班车状态
                        if (response != null && response.body() != null) {
                            // A ret of 0 is the success code. Any other value shows the server's
                            // msg as a toast and leaves the layout unchanged.
                            if (response.body().ret == 0) {
                                ScheduledNewBusBean data = response.body().data;

                                // data is read without a null check, so a successful reply must
                                // carry a data object with line_info.
                                ScheduledNewBusInfo scheduledData = data.getLine_info();
                                NetDataToSetScheduledViewAndData(scheduledData);


                            } else {
                                Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // A null response or body gives the generic server-error toast.
                            Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onError(Response<ResponseDataModel<ScheduledNewBusBean>> response) {
                        if (response != null && response.body() != null) {
                            // When a body exists its msg is shown. The generic network toast
                            // follows in every case, so a failure with a body shows two toasts.
                            Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                        }
                        Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();

                    }
                });
    }

    /**
     * 班车状态更新 开始
     * 班车状态更新 结束
     */
    public void setNetScheduledDataCarState(ScheduledNewBusInfo scheduledData, final boolean runOrEnd) {
        // runOrEnd true calls start_line and false calls end_line. Both send the same one-day date
        // range and the togLineId field, not anything taken from scheduledData.
        String url = "";
        if (runOrEnd) {
            //是开始
            url = "http://driver.api.transit.example/driver/start_line";
        } else {
            //是结束
            url = "http://driver.api.transit.example/driver/end_line";
        }


        String nowDate = TimeUtil.dateFormatToString(new Date(), "yyyy-MM-dd");    //当前时间
        // This GET carries the same header, param1 and date fields as the status query; only the
        // path differs between start and end.
        OkGo.<ResponseDataModel>get(url)
                .tag(this)
                .headers("header1", "headerValue1")
                .params("param1", "paramValue1")
                .params("start_date", nowDate)
                .params("end_date", nowDate)
                .params("tog_line_id", togLineId)
                .execute(new DialogCallback<ResponseDataModel>(activity) {
                    @Override
                    public void onSuccess(Response<ResponseDataModel> response) {


                        if (response != null && response.body() != null) {
                            if (response.body().ret == 0) {
                                // On start, the running layout and listeners replace the ready
                                // ones, so the same button now ends the route. On end, the
                                // activity finishes.
                                if (runOrEnd) {
                                    showScheduledRunningView(scheduledData);   //班车进行中的界面显示
                                    setScheduledRunningEvent(scheduledData);   //班车进行中的事件
                                } else {
                                    finish();
                                }


                            } else {
                                // A non-zero ret keeps the current state and listeners, so the
                                // driver can tap again.
                                Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<ResponseDataModel> response) {
                        // Same two-toast error handling as the status query.
                        if (response != null && response.body() != null) {
                            Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                        }
                        Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 班车状态详情内容 查询
     */
    public void getNetScheduledSitePeopleData(String id) {
        String nowDate = TimeUtil.dateFormatToString(new Date(), "yyyy-MM-dd");    //当前时间
        // Same one-day query as getNetScheduledData but against get_line_members; it is sent each
        // time the site-people panel is opened.
        OkGo.<ResponseDataModel<ScheduledNewBusBean>>get("http://driver.api.transit.example/driver/get_line_members")
                .tag(this)
                .headers("header1", "headerValue1")
                .params("param1", "paramValue1")
                .params("start_date", nowDate)
                .params("end_date", nowDate)
                .params("tog_line_id", id)
                .execute(new SBDialogCallback<ScheduledNewBusBean>(activity, ScheduledNewBusBean.class) {
                    @Override
                    public void onSuccess(Response<ResponseDataModel<ScheduledNewBusBean>> response) {
                        if (response != null && response.body() != null) {
                            if (response.body().ret == 0) {
                                ScheduledNewBusBean data = response.body().data;

                                ScheduledNewBusInfo scheduledData = data.getLine_info();
                                //进行中 状态界面 右侧数据加载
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

    /**
     * Dispatches on the server's car_status string. It must not be null, since a switch on a null
     * String throws NullPointerException.
     */
    private void NetDataToSetScheduledViewAndData(ScheduledNewBusInfo scheduledData) {
        String carStatus = scheduledData.getCar_status();
        switch (carStatus) {
            // Status "1" sets the ready layout, its start listener, and the site list plus
            // navigation.
            case "1": //班车开始
                showScheduledReadyStateView(scheduledData);
                setScheduledReadyStateEvent(scheduledData);
                setScheduledReadyStateData(scheduledData);
                break;
            // Status "2" sets the running layout and listeners and makes the same
            // setScheduledReadyStateData call, so a route reopened while running still gets its
            // site list and map.
            case "2": //班车行进
                showScheduledRunningView(scheduledData);
                setScheduledRunningEvent(scheduledData);
                setScheduledReadyStateData(scheduledData);
                break;
            // Status "3" and any unknown value leave the inflated layout and attach no state
            // listeners.
            case "3": //班车结束
                break;
            default:
                break;
        }
    }

    /**
     * 班车未启程状态的界面构造
     */
    public void showScheduledReadyStateView(ScheduledNewBusInfo scheduledData) {
        // Every shared panel is set explicitly, so this layout overrides whatever a previous state
        // left visible.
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
        // The site-people toggle stays hidden until the route is running.
        iv_show_site_people.setVisibility(View.GONE);

        // The start light icon and the green text style mark the not-yet-started state; the
        // running layouts switch to naving_light.
        iv_nav_light_pic.setImageResource(R.mipmap.nav_start_light);
        tv_ready_start_bus.setTextAppearance(activity, R.style.sbt_15_ffffff_bold_18_5ccb9a);
    }

    /**
     * 班车未启程状态的界面事件
     */
    public void setScheduledReadyStateEvent(final ScheduledNewBusInfo scheduledData) {
        // Back closes the activity without any request; setScheduledRunningEvent binds the same
        // behaviour again.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //改变状态 为运行状态
        tv_ready_start_bus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The running-state listeners are attached only by the callback, after a
                // successful start_line answer.
                setNetScheduledDataCarState(scheduledData, true);
            }
        });
    }

    /**
     * 班车未启程状态的界面数据绘制和请求
     * 包含数据加载 和 地图构造 和 导航开始
     */
    public void setScheduledReadyStateData(ScheduledNewBusInfo scheduledData) {
        //起点终点定位请求
        ScheduledNewBusInfo.StartSiteInfoBean onSite = scheduledData.getStart_site_info();
        // Latitude and longitude arrive as strings. Double.parseDouble throws
        // NumberFormatException on a non-numeric value and NullPointerException on null, so both
        // sites must carry valid numbers.
        String startName = onSite.getName();
        double onLat = Double.parseDouble(onSite.getLat());
        double onLng = Double.parseDouble(onSite.getLng());


        ScheduledNewBusInfo.EndSiteInfoBean outSite = scheduledData.getEnd_site_info();
        String endName = outSite.getName();
        double outLat = Double.parseDouble(outSite.getLat());
        double outLng = Double.parseDouble(outSite.getLng());

        // Top-list entries are built from the raw, unconverted coordinates, with the start first
        // and the end second in the list.
        OptPoiItem s = new OptPoiItem("-1", new LatLonPoint(onLat, onLng), startName, "无地址起点");
        OptPoiItem e = new OptPoiItem("-2", new LatLonPoint(outLat, outLng), endName, "无地址终点");

        List<OptPoiItem> optPoiItems = new ArrayList<>();
        optPoiItems.add(s);
        optPoiItems.add(e);
        rotaSiteAddressAdapter.addItems(optPoiItems);


        // These Poi objects carry empty id and name strings and only the raw coordinates.
        Poi start = new Poi("", new LatLng(onLat, onLng), "");
        Poi end = new Poi("", new LatLng(outLat, outLng), "");

        // Shows AmapNaviPage's route activity with the start and end, no middle point, driving
        // mode and the route page type, passing the application context and a null listener.
        AmapNaviPage.getInstance().showRouteActivity(getApplicationContext(), new AmapNaviParams(start, null, end, AmapNaviType.DRIVER, AmapPageType.ROUTE),
                null);


        //地图创建 和加载数据
        List<ScheduledNewBusInfo.SiteListBean> site_list = scheduledData.getSite_list();
        //首先要转化成 NoviLatLng 才能添加到 地图设置中
        List<NaviLatLng> throughsLatlng = new ArrayList<>();

        // Every site, including the first and last, goes through AMapConverterUtils before
        // becoming a NaviLatLng, while the Poi and list entries above use raw values.
        for (ScheduledNewBusInfo.SiteListBean siteData : site_list) {
            DPoint dPoint1 = AMapConverterUtils.convert(getApplicationContext(), Double.parseDouble(siteData.getLat()), Double.parseDouble(siteData.getLng()));
            NaviLatLng siteNavi = new NaviLatLng(dPoint1.getLatitude(), dPoint1.getLongitude());
            throughsLatlng.add(siteNavi);

        }
        //跟新导航界面 必须要排除头尾两个部分
        throughsLatlng.remove(throughsLatlng.size() - 1);
        throughsLatlng.remove(0);

        // Start and end are converted the same way as the waypoints, so all points passed to
        // navigation share one conversion.
        DPoint dPoint2 = AMapConverterUtils.convert(getApplicationContext(), onLat, onLng);
        NaviLatLng startNavi = new NaviLatLng(dPoint2.getLatitude(), dPoint2.getLongitude());

        DPoint dPoint3 = AMapConverterUtils.convert(getApplicationContext(), outLat, outLng);
        NaviLatLng endNavi = new NaviLatLng(dPoint3.getLatitude(), dPoint3.getLongitude());


        // The converted start and waypoints go through the builder, the converted end goes to
        // build, and the emulator flag is off.
        NaviActionData naviActionData = new NaviActionData.Builder()
                .setEmulatorNavi(false)
                .setStartLatlng(startNavi)
                .setThroughsLatlng(throughsLatlng)
                .build(endNavi);
        //使用 naviActionData 来加载 导航数据 和地图
        initViewsMap(naviActionData);
    }

    /**
     * Each call replaces whatever fragment is in fl_map with a new NaviFragment built from the
     * given data.
     */
    private void initViewsMap(NaviActionData naviActionData) {
        NaviFragment naviFragment = NaviFragment.newInstance(naviActionData);

        // commit only schedules the transaction, so the listeners below are attached to the new
        // instance before it runs. They belong to this fragment alone and are lost if it is
        // replaced.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_map, naviFragment).commit();
        //设置一次显示
        naviFragment.setShowWelteViaAMapCrossListener(new NaviFragment.ShowWelteViaAMapCrossListener() {
            @Override
            public void showCross(boolean status, Bitmap bitmap) {
                // The status flag is not read; visibility follows only which callback fires.
                zmLittleInIntersectionView.setImageBitmap(bitmap);
                zmLittleInIntersectionView.setVisibility(View.VISIBLE);
            }

            @Override
            public void hideCross(boolean status) {
                zmLittleInIntersectionView.setVisibility(View.GONE);
            }
        });

        //设置导航信息 活动一直在 没有消除
        naviFragment.setShowWelteViaAMapNaviInfoListener(new NaviFragment.ShowWelteViaAMapNaviInfoListener() {
            @Override
            public void showNaviInfo(String navPath, String navTime, String navData, String navLightNum, String tvBigDistanceStr, String tvBigRoadNameStr, Bitmap nvBigTurnViewBitmap) {
                // navData is shown with the 预计 prefix; the time, distance and light count are set
                // exactly as received.
                stv_nav_data.setText("预计" + navData);
                stv_nav_time.setText(navTime);
                stv_nav_path.setText(navPath);
                stv_nav_light_num.setText(navLightNum);

                // The big header's distance and road name come from the same callback, so header
                // and bottom row update together.
                tvBigDistance.setText(tvBigDistanceStr);
                tvBigRoadName.setText(tvBigRoadNameStr);

                // The turn icon bitmap is passed straight to NextTurnTipView on each update.
                nvBigTurnView.setIconBitmap(nvBigTurnViewBitmap);

            }
        });
    }


    /**
     * 班车 进行中的界面构造
     */
    public void showScheduledRunningView(ScheduledNewBusInfo scheduledData) {
        // Differs from the ready layout by showing the site-people toggle, the running light icon,
        // the 确认收车 text and the red background.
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

        // Text and background are set directly here, while the ready layout only changes the text
        // appearance.
        tv_ready_start_bus.setText("确认收车");
        tv_ready_start_bus.setBackground(ActivityCompat.getDrawable(activity, R.drawable.shape_round_18_bg_ff4545));

    }

    /**
     * 班车 进行中的界面事件
     */
    public void setScheduledRunningEvent(final ScheduledNewBusInfo scheduledData) {
        // Re-bound so back still closes the screen after the ready listeners are replaced.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The button now sends end_line, and a successful reply finishes the activity.
        tv_ready_start_bus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setNetScheduledDataCarState(scheduledData, false);
            }
        });
        iv_show_site_people.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // showScheduledSitePeopleView sets the panel visible, so the GONE after it is what
                // hides it; both branches re-apply that layout first.
                if (ll_site_people.getVisibility() == View.VISIBLE) {
                    //已经是打开的 隐藏
                    showScheduledSitePeopleView();
                    ll_site_people.setVisibility(View.GONE);
                } else {
                    //没有打开的 显示 并请求数据
                    showScheduledSitePeopleView();
                    // Opening requests the members for togLineId, and the panel becomes visible
                    // before the reply arrives.
                    getNetScheduledSitePeopleData(togLineId);
                    ll_site_people.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 班车 进行中 站点和人员列表的 界面构造
     * <p>
     * 人员列表点击事件
     */
    public void showScheduledSitePeopleView() {
        // Same panels as the running layout, but with the site-people panel visible and the red
        // text style.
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
        iv_show_site_people.setVisibility(View.VISIBLE);

        iv_nav_light_pic.setImageResource(R.mipmap.naving_light);

        tv_ready_start_bus.setTextAppearance(activity, R.style.sbt_15_ffffff_bold_18_ff4545);

    }

    /**
     * 班车 进行中 站点和人员列表 的 数据绘制和请求
     */
    public void setScheduledSitePeopleData() {

    }

    /**
     * 包车等待确认 的界面构造
     */
    public void showCharteredWaitConfirmView() {
        // The waiting-confirm layout is the only one that shows the chartered details panel, and
        // it hides the navigation info row, with the add-address button visible.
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

        iv_nav_light_pic.setImageResource(R.mipmap.naving_light);

        tv_ready_start_bus.setTextAppearance(activity, R.style.sbt_15_ffffff_bold_18_ff4545);
    }

    /**
     * 包车等待确认 的界面事件
     */
    public void setCharteredWaitConfirmEvent() {
        // Any item tap opens SearchAddressActivity; the position is not used.
        rotaSiteAddressAdapter.setOnItemClickListener(new RotaSiteAddressAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int pos) {
                startActivity(new Intent(activity, SearchAddressActivity.class));
            }
        });
        iv_add_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //添加1个数据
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
     * 包车等待确认 的数据绘制和请求
     */
    public void setCharteredWaitConfirmData() {

    }


    /**
     * 包车 等待开始 的界面构造
     */
    public void showCharteredWaitRunView() {
        // Shows the add-address button and the navigation row, with the start light icon and green
        // style, as in the scheduled ready layout.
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

    /**
     * 包车 等待开始 的事件监听
     */
    public void showCharteredWaitRunEvent() {
        tv_ready_start_bus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * 包车 等待开始 的数据绘制和请求
     */
    public void initNetGetDataBeforeView() {

    }

    /**
     * 包车 等待开始 需要出现补录数据的 的界面构造
     */
    public void showCharteredWaitRunAddDataView() {
        // Opens the mileage panel with the camera button and gives the action button the gray
        // background.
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


    /**
     * 包车 等待开始 需要出现补录数据的 的事件监听
     */
    public void showCharteredWaitRunAddDataEvent() {

    }


    /**
     * 包车 行程中的界面构造
     */
    public void showCharteredRunningView() {
        // Unlike the other layouts, this one does not touch iv_picture, iv_open_camera or
        // iv_del_picture. It sets the background, the white text and 结束行程 directly instead of
        // applying a text appearance.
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

    /**
     * 包车 行程中的事件监听
     */
    public void showCharteredRunningEvent() {

    }


    /**
     * 包车 结束行程 的界面构造
     */
    public void showCharteredEndRunView() {
        // Shows the mileage panel again and, like the running layout, leaves the photo controls as
        // they were.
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

        // Passes this rather than the activity field; both refer to the same object.
        tv_ready_start_bus.setTextAppearance(this, R.style.sbt_15_ffffff_bold_18_ff4545);
    }

    //======================================== 实体对象

    /**
     * 大数字数据 跟随 在左下角显示
     */

    TextView stv_nav_light_num;


    //======================================== 接口定义
    public interface ToNaviFragmentDataListener {
        /**
         * A single callback that hands a NaviActionData to whoever implements the interface.
         */
        void toData(NaviActionData naviActionData);
    }


    /**
     * EventBus 接收地址列表事件
     */
    @Subscribe(priority = 1000, sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PoiItemListMessageEvent event) {
        // Because the subscription is sticky, an event posted before registration is still
        // delivered once this subscriber registers. ThreadMode.MAIN runs it on the UI thread so
        // the adapter can be touched, and priority 1000 orders it ahead of lower-priority
        // subscribers to the same event.
        if (event != null) {
            //地址列表的 增加
            List<OptPoiItem> optPoiItemList = event.getOptPoiItemList();
            // The event's whole list goes to the adapter. A null event is skipped, but a null list
            // inside an event is passed on unchecked.
            rotaSiteAddressAdapter.addItems(optPoiItemList);
        }
    }
}
