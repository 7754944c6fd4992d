/*
 * Shows one scheduled bus trip on a navigation map and lets the driver start it, end it, check
 * passengers and report per-site passenger counts. onCreate reads the launch extras, binds views
 * and listeners, then loads the trip detail by trip id. On success it stores the detail in a
 * static field and in shiftId, draws the route, and picks the bottom panel and action button from
 * the status string. Starting or ending the trip posts to the server, then publishes a sticky
 * EventBus event. Each location fix from the base class goes to saveCarGPSToAllSiteDistance, which
 * keeps each site's nearest car distance in a map mirrored to LitePal rows.
 */
package com.weltevia.driver.code.ui.function.scheduled;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.DPoint;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.AmapPageType;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.NextTurnTipView;
import com.amap.api.navi.view.ZoomInIntersectionView;
import com.amap.api.services.core.LatLonPoint;
import com.baidu.idl.face.platform.utils.DensityUtils;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.zxing.activity.CaptureActivity;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.kongzue.dialogx.dialogs.PopTip;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.ph.http.listener.OnUpdateListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.BaseNavMapActivity;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.amap.navi.utils.DistanceTimeUtils;
import com.weltevia.driver.amap.navi.utils.map.NaviOptionsUtils;
import com.weltevia.driver.code.adapter.RotaSiteAddressAdapter;
import com.weltevia.driver.code.adapter.TicketCharteredGrawAdapter;
import com.weltevia.driver.code.adapter.TicketPassageAdapter;
import com.weltevia.driver.code.bean.CharteredNewBusInfo;
import com.weltevia.driver.code.bean.EndCarBean;
import com.weltevia.driver.code.bean.ImageUploadBean;
import com.weltevia.driver.code.bean.OptPoiItem;
import com.weltevia.driver.code.bean.SchedualBuyTicketsZxingBean;
import com.weltevia.driver.code.bean.ScheduledBusDetailGrawBean;
import com.weltevia.driver.code.bean.SendCarBean;
import com.weltevia.driver.code.bean.db.CarSiteRange;
import com.weltevia.driver.code.bean.event.EndCarEvent;
import com.weltevia.driver.code.bean.event.SendCarEvent;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.oldfunction.rota.BusRotaOrderGrawActivity;
import com.weltevia.driver.code.ui.oldfunction.tickets.NetTicketsCheckActivity;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.GlideUtil;
import com.weltevia.driver.code.utils.ImageUtil;
import com.weltevia.driver.code.utils.IntentUtil;
import com.weltevia.driver.code.utils.MyTextWatcher;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.utils.TimeUtil;
import com.weltevia.driver.code.utils.TimeUtils;
import com.weltevia.driver.code.utils.analyse.UmengEventUp;
import com.weltevia.driver.code.view.AutoTitleContentDialog;
import com.weltevia.driver.code.view.CarCheckManager;
import com.weltevia.driver.code.view.CouponRuleDialog;
import com.weltevia.driver.code.view.GroupLayout;
import com.weltevia.driver.code.view.schedualtimepick.TimePickUtils;
import com.weltevia.driver.httputils.FixSiteNumApi;
import com.weltevia.driver.httputils.model.HttpData;
import com.weltevia.driver.httputils.request.AppReleaseUploadApi;
import com.weltevia.driver.httputils.request.LineMemBerGrawApi;
import com.weltevia.driver.httputils.request.SchedualBuyTicketsApi;
import com.weltevia.driver.httputils.request.ScheduledNewBusGrawApi;
import com.weltevia.driver.httputils.request.ScheduledToStarGrawApi;
import com.weltevia.driver.httputils.request.ScheduledToStopGrawApi;
import com.weltevia.driver.httputils.request.SiteNumApi;
import com.weltevia.driver.httputils.response.LineMemBerGrawBean;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

/**
 * Relies on inherited members that this class does not declare: activity, aMapNavi, CanNavi,
 * setNaviPaths, startNavi, lockPointView, showDisPlayViewOrRecoverLockMode and toast. It also
 * overrides the base class's navigation hooks further down.
 */
public class BusActionActivityGraw extends BaseNavMapActivity
{
    /**
     * Static, so the last loaded trip detail outlives this activity instance. Nothing in this
     * class clears it. The location callback and the QR-code click both read it, and the location
     * path does nothing while it is null.
     */
    public static ScheduledBusDetailGrawBean.DataDTO scheduledNewBusInfo;
    private ZoomInIntersectionView ziiv_road_amplifier;
    private AppCompatImageView displayAllview;
    private AppCompatImageView img_check_zxing;
    private AppCompatImageView iv_show_zxing;
    private AppCompatImageView iv_show_bus;
    private AppCompatImageView img_passenger;
    protected TextView tv_cancel;
    protected TextView tv_true;
    protected GroupLayout group_passenger;
    private ImageView img_running_close;

    private TicketPassageAdapter ticketPassageAdapter;
    private TicketCharteredGrawAdapter ticketCharteredGrawAdapter;
    private AppCompatImageView iv_top_back_click;

    private RecyclerView rv_top_addresses_list;
    private RotaSiteAddressAdapter rotaSiteAddressAdapter;
    private AppCompatImageView iv_top_add_address_click;
    private RecyclerView rv_people_state_list;
    private RecyclerView rv_chartered;
    private AppCompatImageView iv_round_bottom_body;
    private View rl_top_address_bg;
    private RelativeLayout rl_top_address_body;

    private RelativeLayout ll_road_guide_body;
    private NextTurnTipView ntt_left;
    private AppCompatTextView tv_next_road_distance;
    private AppCompatTextView tv_next_road_name;
    private NextTurnTipView ntt_right;
    private AppCompatTextView tv_top_add_address_ok_click;

    private RelativeLayout rl_line_msg_body;
    private AppCompatTextView tv_over_line_date;
    private AppCompatTextView tv_over_line_time;
    private AppCompatTextView tv_over_line_distance;
    private AppCompatTextView tv_bus_state_click;
    private AppCompatImageView iv_face;

    private RelativeLayout rl_rota_add_body;
    private AppCompatEditText et_add_distance_txt;
    private AppCompatImageView iv_picture;
    private AppCompatImageView iv_open_camera_click;
    private AppCompatImageView iv_del_picture_click;

    private RelativeLayout rl_bottom_chartered_order_body;

    private AppCompatTextView tv_on_site_txt;
    private AppCompatTextView tv_off_site_txt;
    private AppCompatTextView tv_start_time_txt;
    private AppCompatTextView tv_bus_id_txt;
    private AppCompatTextView tv_start_bus_time_txt;
    private AppCompatTextView tv_sit_bus_num_txt;
    private AppCompatTextView tv_bus_num_txt;
    private AppCompatTextView tv_bus_type_txt;
    private AppCompatTextView tv_connect_people_txt;
    private AppCompatTextView tv_phone_num_txt;
    private AppCompatTextView tv_remarks_txt;
    private AppCompatTextView tv_line_back_click;
    private AppCompatTextView tv_line_ok_click;
    private LinearLayout ll_layout_charater;
    private AppCompatTextView tv_state_title;

    private AppCompatImageView iv_show_site_people;
    private RelativeLayout rl_site_msg_body;
    private View rl_site_msg_bg;
    private RelativeLayout rl_site_num_body;
    private AppCompatTextView tv_site_in_click;
    private View v_site_in;
    private AppCompatTextView tv_people_number;
    private AppCompatTextView tv_check_number;
    private AppCompatTextView tv_site_next_click;
    private View v_site_next;
    private AppCompatTextView tv_all_site_ticket;
    private AppCompatTextView tv_txt1;
    private AppCompatTextView tv_txt2;
    private AppCompatTextView tv_txt3;
    private LinearLayout ll_layout;
    private AppCompatTextView tv_ticket_check_click;
    /**
     * Taken from the detail response. It decides whether the scan button appears at load (together
     * with status "2") and again after a successful start.
     */
    private boolean isSupportReservation;
    private TimePickerView pvCustomTime;
    protected LinearLayout ll_times;
    protected TextView tv_times;
    /**
     * Epoch milliseconds of the last successful picture upload. It stays 0 until then, so
     * canClickedToRun takes its disabling first branch on every call before any upload.
     */
    private long uploadImgDate;
    private SmartRefreshLayout busaction_srl;
    /**
     * Created once in onResume and restarted on every resume. It is cancelled only in onDestroy,
     * so it keeps ticking while the activity is paused.
     */
    private CountTimes time = null;
    private AppCompatTextView tv_time;
    /**
     * Empty until the detail request succeeds. The ticket-check button refuses to open while it is
     * empty, and the site-count requests send it exactly as held.
     */
    private String shiftId = "";
    /**
     * Read with a default of 0, so a missing or null extra ends up as 0. Only the value 1 makes
     * the face icon and state title visible.
     */
    private Integer canFaceCheck;
    private String carNumb;
    private boolean isToday;
    private String status;

    /**
     * Only the value "scheduled" makes getPageData load anything, and start() always puts that
     * value.
     */
    private String rotaState;

    private String schid;
    private String LineCode;
    private String tripId;
    private String togId;
    private String pageState;
    /**
     * startToSaveTime and endToSaveTime are stamped at the start and end of each
     * saveCarGPSToAllSiteDistance run. noToSave is false only while that method's body is running.
     */
    private long startToSaveTime = 0L;
    private long endToSaveTime = 0L;
    private boolean noToSave = true;
    private String startSiteAddress;
    private String endSiteAddress;
    /**
     * Keyed by site id, and holds one CarSiteRange per site of the current trip. It persists
     * across location fixes so the database is read only when the map is empty.
     */
    private Map<String, CarSiteRange> carSiteRangeMap = new HashMap<>();

    public static void start(boolean isToday, Context context, String togLineId, String tripId,
                             String lineCode, String startSiteAddress, String endSiteAddress,
                             Integer canFaceCheck, String carNumb)
    {
        // FLAG_ACTIVITY_NEW_TASK lets callers pass a non-activity context. The extras "status",
        // "PageState" and "SchId" read in getPreviousPageData are not set here, so they come back
        // null on this path.
        Intent intent = new Intent(context, BusActionActivityGraw.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("RotaState", "scheduled");
        intent.putExtra("TogLineId", togLineId);
        intent.putExtra("TripId", tripId);
        intent.putExtra("LineCode", lineCode);
        intent.putExtra("StartSiteAddress", startSiteAddress);
        intent.putExtra("EndSiteAddress", endSiteAddress);
        // The Integer is stored as a Serializable extra. A null value is read back as the default
        // 0 by getIntExtra.
        intent.putExtra("CanFaceCheck", canFaceCheck);
        intent.putExtra("carNumb", carNumb);
        intent.putExtra("isToday", isToday);
        context.startActivity(intent);
    }

    @Override
    protected AppCompatActivity setActivity()
    {
        return this;
    }

    @Override
    public int setContentViews()
    {
        return R.layout.activity_bus_action_ok_graw;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Runs before super.onCreate so the status bar style is applied before the base class sets
        // up the content view.
        StatusBarUtils.setBlackStateMode(this);
        super.onCreate(savedInstanceState);
        // Order matters. The extras must be read before getPageData uses tripId, and initView must
        // run before initListener attaches listeners to the views it finds.
        getPreviousPageData();
        initView();
        initListener();
        getPageData();
    }

    @Override
    protected void onResume()
    {
        if (time == null)
        {
            // A 24-hour countdown with a 1-second interval is used as a clock. onTick fires about
            // once a second, and each later start() restarts the full 24 hours.
            time = new CountTimes(1000 * 60 * 60 * 24, 1000);
        }
        time.start();
        super.onResume();
        // Called with true here and false in onPause under the same page name, so the two calls
        // must stay paired if the name changes.
        UmengEventUp.pageAnalyse("排班-班车详情页面", true);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        UmengEventUp.pageAnalyse("排班-班车详情页面", false);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if (time != null)
        {
            // Stops the per-second ticks so onTick no longer writes into the view of a destroyed
            // activity.
            time.cancel();
        }
    }

    // 每秒刷新当前时间的计时器
    class CountTimes extends CountDownTimer
    {
        public CountTimes(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);
        }//millisInFuture 总的计时长度 countDownInterval 间隔时间

        @Override
        public void onTick(long millisUntilFinished) // 表示以 “特定时间间隔”调用此方法
        {
            // The remaining time is ignored. Each tick just writes the current wall-clock time in
            // short form.
            tv_time.setText(TimeUtils.getTimeShort(new Date()));
        }

        @Override
        public void onFinish()//结束操作
        {
        }
    }

    private void initView()
    {
        // Binds every view in the layout. Most panels are hidden at the end of this method and
        // only revealed once the status is known.
        tv_time = findViewById(R.id.tv_time);
        img_check_zxing = findViewById(R.id.img_check_zxing);
        iv_show_zxing = findViewById(R.id.iv_show_zxing);
        iv_show_bus = findViewById(R.id.iv_show_bus);
        displayAllview = findViewById(R.id.displayAllview);
        img_passenger = findViewById(R.id.img_passenger);
        group_passenger = findViewById(R.id.group_passenger);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_true = findViewById(R.id.tv_true);
        img_running_close = findViewById(R.id.img_running_close);

        rl_top_address_bg = findViewById(R.id.rl_top_address_bg);
        rl_top_address_body = findViewById(R.id.rl_top_address_body);
        iv_top_back_click = findViewById(R.id.iv_top_back_click);
        rv_top_addresses_list = findViewById(R.id.rv_top_addresses_list);
        iv_top_add_address_click = findViewById(R.id.iv_top_add_address_click);
        tv_top_add_address_ok_click = findViewById(R.id.tv_top_add_address_ok_click);

        busaction_srl = findViewById(R.id.busaction_srl);//刷新
        // rh is the same view as busaction_srl, fetched a second time only to set the
        // pull-to-refresh header.
        SmartRefreshLayout rh = findViewById(R.id.busaction_srl);
        rh.setRefreshHeader(new ClassicsHeader(this));

        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_top_addresses_list.setLayoutManager(manager);
        rotaSiteAddressAdapter = new RotaSiteAddressAdapter(activity);
        rv_top_addresses_list.setAdapter(rotaSiteAddressAdapter);

        ll_road_guide_body = findViewById(R.id.ll_road_guide_body);
        ntt_left = findViewById(R.id.ntt_left);
        tv_next_road_distance = findViewById(R.id.tv_next_road_distance);
        tv_next_road_name = findViewById(R.id.tv_next_road_name);
        ntt_right = findViewById(R.id.ntt_right);
        ziiv_road_amplifier = findViewById(R.id.ziiv_road_amplifier);

        ntt_left.setCustomIconTypes(getResources(), NaviOptionsUtils.getCustomIconTypes());//路 口 动 作 转  向 ICON 
        ntt_right.setCustomIconTypes(getResources(), NaviOptionsUtils.getCustomIconTypes());

        rl_line_msg_body = findViewById(R.id.rl_line_msg_body);
        tv_over_line_date = findViewById(R.id.tv_over_line_date);//预计
        tv_over_line_time = findViewById(R.id.tv_over_line_time);
        tv_over_line_distance = findViewById(R.id.tv_over_line_distance);
        tv_bus_state_click = findViewById(R.id.tv_bus_state_click);
        iv_face = findViewById(R.id.iv_face);

        rl_rota_add_body = findViewById(R.id.rl_rota_add_body);
        et_add_distance_txt = findViewById(R.id.et_add_distance_txt);
        iv_picture = findViewById(R.id.iv_picture);
        iv_open_camera_click = findViewById(R.id.iv_open_camera_click);
        iv_del_picture_click = findViewById(R.id.iv_del_picture_click);

        iv_round_bottom_body = findViewById(R.id.iv_round_bottom_body);

        rl_bottom_chartered_order_body = findViewById(R.id.rl_bottom_chartered_order_body);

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
        tv_line_back_click = findViewById(R.id.tv_line_back_click);
        tv_line_ok_click = findViewById(R.id.tv_line_ok_click);

        tv_state_title = findViewById(R.id.tv_state_title);
        iv_show_site_people = findViewById(R.id.iv_show_site_people);
        rl_site_msg_bg = findViewById(R.id.rl_site_msg_bg);
        rl_site_msg_body = findViewById(R.id.rl_site_msg_body);
        rl_site_num_body = findViewById(R.id.rl_site_num_body);
        tv_site_in_click = findViewById(R.id.tv_site_in_click);
        v_site_in = findViewById(R.id.v_site_in);
        tv_people_number = findViewById(R.id.tv_people_number);
        tv_check_number = findViewById(R.id.tv_check_number);
        tv_site_next_click = findViewById(R.id.tv_site_next_click);
        v_site_next = findViewById(R.id.v_site_next);
        tv_all_site_ticket = findViewById(R.id.tv_all_site_ticket);
        tv_txt1 = findViewById(R.id.tv_txt1);
        tv_txt2 = findViewById(R.id.tv_txt2);
        tv_txt3 = findViewById(R.id.tv_txt3);
        ll_layout = findViewById(R.id.ll_layout);
        ll_layout_charater = findViewById(R.id.ll_layout_charater);

        rv_people_state_list = findViewById(R.id.rv_people_state_list);
        rv_people_state_list.setLayoutManager(new LinearLayoutManager(activity));
        ticketPassageAdapter = new TicketPassageAdapter(this);
        rv_people_state_list.setAdapter(ticketPassageAdapter);

        rv_chartered = findViewById(R.id.rv_chartered);
        rv_chartered.setLayoutManager(new LinearLayoutManager(activity));
        ticketCharteredGrawAdapter = new TicketCharteredGrawAdapter(this);
        rv_chartered.setAdapter(ticketCharteredGrawAdapter);
        tv_ticket_check_click = findViewById(R.id.tv_ticket_check_click);
        ll_times = findViewById(R.id.ll_times);
        tv_times = findViewById(R.id.tv_times);
        // Defaults the date to today. get_site_members and fixSiteNum read this text back as the
        // query date, so whatever is shown here is what gets sent.
        tv_times.setText(TimePickUtils.getTimeToday_());

        // Every panel starts hidden. scheduledReady or scheduledRunning later decides which ones
        // appear.
        ll_road_guide_body.setVisibility(View.GONE);
        ziiv_road_amplifier.setVisibility(View.GONE);
        rl_top_address_bg.setVisibility(View.GONE);
        rl_top_address_body.setVisibility(View.GONE);
        iv_top_add_address_click.setVisibility(View.GONE);
        tv_top_add_address_ok_click.setVisibility(View.GONE);
        iv_round_bottom_body.setVisibility(View.GONE);
        rl_bottom_chartered_order_body.setVisibility(View.GONE);
        rl_line_msg_body.setVisibility(View.GONE);
        rl_rota_add_body.setVisibility(View.GONE);
        rl_site_msg_bg.setVisibility(View.GONE);
        rl_site_msg_body.setVisibility(View.GONE);
    }

    private void initListener()
    {
        iv_top_back_click.setOnClickListener(v -> {
            finish();
        });

        img_running_close.setOnClickListener(v -> {
            finish();
        });

        iv_show_bus.setOnClickListener(v -> {
            lockPointView();
        });

        displayAllview.setOnClickListener(v -> {
            showDisPlayViewOrRecoverLockMode();
        });

        // Pull-to-refresh reloads the line's passenger list. It ends the spinner at once instead
        // of waiting for the response.
        busaction_srl.setOnRefreshListener(refreshlayout -> {
            get_line_members();
            refreshlayout.finishRefresh(true);
        });

        ll_times.setOnClickListener(new DoubleClickListener()
        {
            @Override
            public void clickListener()
            {
                // Hides the keyboard for every passenger-count field before the picker opens. Any
                // exception here is swallowed so the picker still opens.
                try
                {
                    for (int i = 0; i < listEd.size(); i++)
                    {
                        if (listEd.get(i) != null)
                        {
                            AppUtils.hideKeyBroad(listEd.get(i), BusActionActivityGraw.this);
                        }
                    }
                }
                catch (Exception e)
                {
                }
                showTimePickView();
            }
        });

        img_check_zxing.setOnClickListener(new DoubleClickListener()
        {
            @Override
            public void clickListener()
            {
                // Asks for the camera permission before opening the scanner. A partial grant (all
                // == false) shows a message and does not open it.
                XXPermissions.with(BusActionActivityGraw.this)
                        .permission(Manifest.permission.CAMERA)
                        .request(new OnPermissionCallback()
                        {
                            @Override
                            public void onGranted(List<String> permissions, boolean all)
                            {
                                AppUtils.dissMissPermissTipPop(true);
                                if (!all)
                                {
                                    toast("扫一扫功能所需的相机权限未正常授予");
                                    return;
                                }
                                Intent intent = new Intent(BusActionActivityGraw.this, CaptureActivity.class);
                                // The scanner receives the current trip id under the lowercase key
                                // "tripid".
                                intent.putExtra("tripid", tripId);
                                startActivity(intent);
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never)
                            {
                                AppUtils.dissMissPermissTipPop(false);
                                // On a permanent denial the system permission settings page is
                                // opened. A plain denial only shows a message.
                                if (never)
                                {
                                    toast("被永久拒绝授权，请手动授予权限");
                                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                    XXPermissions.startPermissionActivity(activity, permissions);
                                }
                                else
                                {
                                    toast("获取权限失败");
                                }
                            }
                        });

                // Runs right after the request is issued, not inside either callback, so it fires
                // whatever the outcome of the request.
                AppUtils.permissApplyToast(BusActionActivityGraw.this, "扫一扫功能需要相机权限", Manifest.permission.CAMERA);
            }
        });
    }

    private void getPreviousPageData()
    {
        Intent intent = getIntent();
        status = intent.getStringExtra("status");
        rotaState = intent.getStringExtra("RotaState");
        pageState = intent.getStringExtra("PageState");

        LineCode = intent.getStringExtra("LineCode");
        tripId = intent.getStringExtra("TripId");
        togId = intent.getStringExtra("TogLineId");
        schid = intent.getStringExtra("SchId");
        startSiteAddress = intent.getStringExtra("StartSiteAddress");
        endSiteAddress = intent.getStringExtra("EndSiteAddress");
        canFaceCheck = intent.getIntExtra("CanFaceCheck", 0);
        carNumb = intent.getStringExtra("carNumb");
        // Defaults to true when the caller omits it. The value is forwarded in the start and end
        // events.
        isToday = intent.getBooleanExtra("isToday", true);
    }

    private void getPageData()
    {
        // Any other rotaState value leaves the page with all panels hidden and no request sent.
        if (TextUtils.equals(rotaState, "scheduled"))
        {
            netScheduledData(tripId);
        }
    }

    private void pageDataShow(String rotaState, String car_status, ScheduledBusDetailGrawBean.DataDTO cInfo, CharteredNewBusInfo cInfos)
    {
        // A blank status stops here after a message, so no panel is switched.
        if (TextUtils.isEmpty(car_status))
        {
            AppUtils.toast("获取车辆状态为空:car_status=null", activity);
            return;
        }
        if (TextUtils.equals(rotaState, "scheduled"))
        {
            // The face icon and its title are shown only when canFaceCheck is exactly 1.
            iv_face.setVisibility(canFaceCheck != null && canFaceCheck == 1 ? View.VISIBLE : View.GONE);
            tv_state_title.setVisibility(canFaceCheck != null && canFaceCheck == 1 ? View.VISIBLE : View.GONE);
            // Status "1" gives the ready layout, "2" the running layout, and "3" only the route.
            // Any other value changes nothing. netScheduledData has already called
            // scheduledStateLayout, so for these three statuses it runs a second time.
            switch (car_status)
            {
                case "1":
                    scheduledStateLayout(cInfo);
                    scheduledReady();
                    break;
                case "2":
                    scheduledStateLayout(cInfo);
                    scheduledRunning();
                    break;
                case "3":
                    scheduledStateLayout(cInfo);
                    break;
            }
        }
    }

    public void scheduledStateLayout(ScheduledBusDetailGrawBean.DataDTO cInfo)
    {
        img_running_close.setVisibility(View.GONE);
        rl_top_address_body.setVisibility(View.VISIBLE);
        CanNavi = true;
        // Requires a non-null, non-empty site list: get(0) throws on an empty one. The first and
        // last sites become the route's start and end.
        String startPosName = cInfo.getSites().get(0).getSiteName();//起点位置名称
        double start_lat = cInfo.getSites().get(0).getLat();
        double start_lng = cInfo.getSites().get(0).getLng();
        String endPosName = cInfo.getSites().get(cInfo.getSites().size() - 1).getSiteName();//终点位置名称
        double end_lat = cInfo.getSites().get(cInfo.getSites().size() - 1).getLat();
        double end_lng = cInfo.getSites().get(cInfo.getSites().size() - 1).getLng();
        // The ids "-1" and "-2" mark the start and end entries shown in the top address list.
        OptPoiItem startPoiItem = new OptPoiItem("-1", new LatLonPoint(start_lat, start_lng), startPosName, "无地址起点");
        OptPoiItem endPoiItem = new OptPoiItem("-2", new LatLonPoint(end_lat, end_lng), endPosName, "无地址终点");
        List<OptPoiItem> optPoiItemList = new ArrayList<>();
        optPoiItemList.add(startPoiItem);
        optPoiItemList.add(endPoiItem);
        rotaSiteAddressAdapter.addItems(optPoiItemList);
        // The longitudes are held in the *_altitude variables and passed as the second LatLng
        // argument.
        double S_latitude = start_lat, S_altitude = start_lng, E_latitude = end_lat, E_altitude = end_lng;
        Poi start = new Poi("", new LatLng(S_latitude, S_altitude), "");
        Poi end = new Poi("", new LatLng(E_latitude, E_altitude), "");
        // Opens the map library's driving route page with only the start and end points. The
        // middle stops go separately to setNaviPaths below.
        AmapNaviPage.getInstance().showRouteActivity(getApplicationContext(), new AmapNaviParams(start, null, end, AmapNaviType.DRIVER, AmapPageType.ROUTE), null);

        List<ScheduledBusDetailGrawBean.DataDTO.SitesDTO> sites = cInfo.getSites();
        List<NaviLatLng> naviLatLngList = new ArrayList<>();
        for (int i = 0; i < sites.size(); i++)
        {
            // The first and last sites are skipped because they are already the start and end. For
            // 5 sites, indices 1, 2 and 3 become waypoints. With one or two sites the waypoint
            // list stays empty.
            if (i == 0 || i == (sites.size() - 1))
            {

            }
            else
            {
                DPoint cvtPoint = new DPoint(sites.get(i).getLat(), sites.get(i).getLng());
                naviLatLngList.add(new NaviLatLng(cvtPoint.getLatitude(), cvtPoint.getLongitude()));
            }
        }
        DPoint cvtStartPoint = new DPoint(start_lat, start_lng);
        DPoint cvtEndPoint = new DPoint(end_lat, end_lng);
        // Hands start, end and the ordered middle stops to the inherited route setup.
        setNaviPaths(new NaviLatLng(cvtStartPoint.getLatitude(), cvtStartPoint.getLongitude()), new NaviLatLng(cvtEndPoint.getLatitude(), cvtEndPoint.getLongitude()), naviLatLngList);

    }

    public void scheduledReady()
    {
        img_running_close.setVisibility(View.GONE);
        ll_road_guide_body.setVisibility(View.GONE);
        ziiv_road_amplifier.setVisibility(View.GONE);
        rl_top_address_bg.setVisibility(View.GONE);
        // The ready state keeps the top address list and the line info bar visible and hides the
        // road-guide panel.
        rl_top_address_body.setVisibility(View.VISIBLE);
        iv_top_add_address_click.setVisibility(View.GONE);
        tv_top_add_address_ok_click.setVisibility(View.GONE);
        iv_round_bottom_body.setVisibility(View.VISIBLE);
        rl_bottom_chartered_order_body.setVisibility(View.GONE);
        rl_rota_add_body.setVisibility(View.GONE);
        rl_site_msg_bg.setVisibility(View.GONE);
        rl_site_msg_body.setVisibility(View.GONE);
        rl_line_msg_body.setVisibility(View.VISIBLE);

        tv_bus_state_click.setText("准备发车");
        tv_bus_state_click.setBackground(ActivityCompat.getDrawable(activity, R.drawable.shape_round_18_bg_5ccb9a));
        tv_bus_state_click.setTextColor(ActivityCompat.getColor(activity, R.color.txt_FFFFFF));
        // The listener is replaced on every call, so only the latest state's action is bound to
        // the button.
        tv_bus_state_click.setOnClickListener(v -> {
            // Runs the vehicle check first. The confirm dialog, and so the start request, appear
            // only after hasCheckOk is called.
            CarCheckManager.getInstance().judgeNeedShowCheckPop(this, false,
                    false, tripId, new CarCheckManager.ReturnCallBack()
                    {
                        @Override
                        public void hasCheckOk()
                        {
                            AutoTitleContentDialog autoTitleContentDialog = new AutoTitleContentDialog();
                            autoTitleContentDialog.setDialog("确认发车", "是否确认发车?");
                            autoTitleContentDialog.setClickCallback(() -> {
                                netScheduledToRun(tripId);
                            });
                            autoTitleContentDialog.show(getSupportFragmentManager(), "sendCar");
                        }
                    });
        });
    }

    public void scheduledRunning()
    {
        // The running state shows the close button, map controls and road-guide panel, and hides
        // the top address list.
        img_running_close.setVisibility(View.VISIBLE);
        iv_show_bus.setVisibility(View.VISIBLE);
        displayAllview.setVisibility(View.VISIBLE);
        iv_show_site_people.setVisibility(View.VISIBLE);
        ll_road_guide_body.setVisibility(View.VISIBLE);
        ziiv_road_amplifier.setVisibility(View.GONE);
        rl_top_address_bg.setVisibility(View.GONE);
        rl_top_address_body.setVisibility(View.GONE);
        iv_top_add_address_click.setVisibility(View.GONE);
        tv_top_add_address_ok_click.setVisibility(View.GONE);
        iv_round_bottom_body.setVisibility(View.VISIBLE);
        rl_bottom_chartered_order_body.setVisibility(View.GONE);
        rl_line_msg_body.setVisibility(View.VISIBLE);
        rl_rota_add_body.setVisibility(View.GONE);
        rl_site_msg_bg.setVisibility(View.GONE);
        rl_site_msg_body.setVisibility(View.GONE);

        tv_bus_state_click.setText("确认收车");
        tv_bus_state_click.setBackground(ActivityCompat.getDrawable(activity, R.drawable.shape_round_18_bg_ff4545));
        tv_bus_state_click.setTextColor(ActivityCompat.getColor(activity, R.color.txt_FFFFFF));
        // Ending a trip needs only the confirm dialog, with no vehicle check in front of it.
        tv_bus_state_click.setOnClickListener(v -> {
            AutoTitleContentDialog autoTitleContentDialog = new AutoTitleContentDialog();
            autoTitleContentDialog.setDialog("确认收车", "是否确认收车?");
            autoTitleContentDialog.setClickCallback(() -> {
                netScheduledToStop(tripId);
            });
            autoTitleContentDialog.show(getSupportFragmentManager(), "endcar");
        });
    }

    public void charteredStateLayout(CharteredNewBusInfo cInfo)
    {
        setCharteredWaitConfirmData(cInfo);
        String startPosName = cInfo.getStart_place_detail();//起点位置名称
        // Coordinates arrive as strings scaled by one million: "31234567" becomes 31.234567.
        // Double.parseDouble throws on null or non-numeric text.
        double start_lat = Double.parseDouble(cInfo.getStart_lat()) / 1000000;
        double start_lng = Double.parseDouble(cInfo.getStart_lng()) / 1000000;
        String endPosName = cInfo.getEnd_place_detail();//终点位置名称
        double end_lat = Double.parseDouble(cInfo.getEnd_lat()) / 1000000;
        double end_lng = Double.parseDouble(cInfo.getEnd_lng()) / 1000000;
        OptPoiItem startPoiItem = new OptPoiItem("-1", new LatLonPoint(start_lat, start_lng), startPosName, "无地址起点");
        OptPoiItem endPoiItem = new OptPoiItem("-2", new LatLonPoint(end_lat, end_lng), endPosName, "无地址终点");
        List<OptPoiItem> optPoiItemList = new ArrayList<>();
        optPoiItemList.add(startPoiItem);
        optPoiItemList.add(endPoiItem);
        rotaSiteAddressAdapter.addItems(optPoiItemList);
        double S_latitude = start_lat, S_altitude = start_lng, E_latitude = end_lat, E_altitude = end_lng;
        Poi start = new Poi("", new LatLng(S_latitude, S_altitude), "");
        Poi end = new Poi("", new LatLng(E_latitude, E_altitude), "");
        AmapNaviPage.getInstance().showRouteActivity(getApplicationContext(), new AmapNaviParams(start, null, end, AmapNaviType.DRIVER, AmapPageType.ROUTE), null);

        // Reads the adapter's items back and turns each into a NaviLatLng. The last and first
        // entries are then removed as end and start, so the list needs at least two items or
        // remove throws. If the adapter holds only the two items just added, no waypoints remain.
        List<OptPoiItem> sites = rotaSiteAddressAdapter.getItems();
        List<NaviLatLng> naviLatLngList = new ArrayList<>();
        for (OptPoiItem site : sites)
        {
            DPoint cvtPoint = new DPoint(site.getLatLonPoint().getLatitude(), site.getLatLonPoint().getLongitude());
            naviLatLngList.add(new NaviLatLng(cvtPoint.getLatitude(), cvtPoint.getLongitude()));
        }
        naviLatLngList.remove(naviLatLngList.size() - 1);
        naviLatLngList.remove(0);
        DPoint cvtStartPoint = new DPoint(start_lat, start_lng);
        DPoint cvtEndPoint = new DPoint(end_lat, end_lng);
        setNaviPaths(new NaviLatLng(cvtStartPoint.getLatitude(), cvtStartPoint.getLongitude()), new NaviLatLng(cvtEndPoint.getLatitude(), cvtEndPoint.getLongitude()), naviLatLngList);
    }

    public void setCharteredWaitConfirmData(CharteredNewBusInfo cInfo)
    {
        tv_on_site_txt.setText(cInfo.getStart_place_detail());
        tv_off_site_txt.setText(cInfo.getEnd_place_detail());
        tv_start_time_txt.setText(cInfo.getStart_time());
        tv_bus_id_txt.setText(cInfo.getCar_no());
        tv_start_bus_time_txt.setText(cInfo.getStart_date());
        // Count fields are joined to unit suffixes as text: a passenger count of 12 shows "12人".
        tv_sit_bus_num_txt.setText(cInfo.getPassenger_count() + "人");
        tv_bus_num_txt.setText(cInfo.getCar_number() + "辆");
        tv_bus_type_txt.setText(cInfo.getTrip_type());
        tv_connect_people_txt.setText(cInfo.getContact_name());
        tv_phone_num_txt.setText(cInfo.getContact_mobile());
        tv_remarks_txt.setText(cInfo.getRemark());

        // Tapping the phone number dials the contact's mobile number through IntentUtil.
        tv_phone_num_txt.setOnClickListener(v -> {
            IntentUtil.phoneCall(this, cInfo.getContact_mobile());
        });
    }

    public void canClickedToRun(EditText aimDisEt, ImageView iv)
    {
        // The button is enabled only within 6000 ms of the last upload, and only with a distance
        // entered and the picture visible. Example: an upload at t=10,000 and a check at t=14,000
        // gives a 4,000 ms gap, so the fields are checked. At t=17,000 the gap is 7,000 ms and the
        // button turns grey and unclickable.
        if (System.currentTimeMillis() - uploadImgDate > 6000)
        {
            tv_bus_state_click.setBackground(ActivityCompat.getDrawable(activity, R.drawable.shape_round_18_bg_eaeaea));
            tv_bus_state_click.setClickable(false);
            tv_bus_state_click.setLongClickable(false);
        }
        else if (!TextUtils.isEmpty(aimDisEt.getText())
                && iv.getVisibility() == View.VISIBLE)
        {
            tv_bus_state_click.setBackground(ActivityCompat.getDrawable(activity, R.drawable.shape_round_18_bg_5ccb9a));
            tv_bus_state_click.setClickable(true);
            tv_bus_state_click.setLongClickable(true);
        }
        else
        {
            tv_bus_state_click.setBackground(ActivityCompat.getDrawable(activity, R.drawable.shape_round_18_bg_eaeaea));
            tv_bus_state_click.setClickable(false);
            tv_bus_state_click.setLongClickable(false);
        }
    }

    public void sitesTicketsInfoLayoutShow()
    {
        // Opens the ticket overlay. Tapping the dimmed background closes both overlay views.
        rl_site_msg_bg.setVisibility(View.VISIBLE);
        rl_site_msg_body.setVisibility(View.VISIBLE);
        rl_site_msg_bg.setOnClickListener(v -> {
            rl_site_msg_bg.setVisibility(View.GONE);
            rl_site_msg_body.setVisibility(View.GONE);
        });

        tv_ticket_check_click.setOnClickListener(v -> {
            Log.e("测试: ", "LineCode=" + LineCode);
            // shiftId stays empty until the detail request succeeds, so the check screen is never
            // opened without it.
            if (shiftId.equals(""))
            {
                ToastUtil.show(this, "网络异常，暂未获取到详情信息");
                return;
            }
            NetTicketsCheckActivity.jumpNetTicketsCheckActivity(this, shiftId);
        });
    }

    private void initSiteNumGroup()
    {
        // Rebuilds the rows from scratch on each load. listEd is cleared and refilled in the same
        // order, so listEd index i always belongs to listSiteInfo index i.
        if (group_passenger.getChildCount() > 0)
        {
            group_passenger.removeAllViews();
        }
        listEd.clear();
        // Each row is 38dp high and fills the width.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(this, 38));
        for (int i = 0; i < listSiteInfo.size(); i++)
        {
            View childView = LayoutInflater.from(this).inflate(R.layout.lltab_layout_site_num, null);
            TextView et_num = childView.findViewById(R.id.tv_name);
            EditText et_input_num = childView.findViewById(R.id.et_input_num);
            listEd.add(et_input_num);
            ImageView img_plus = childView.findViewById(R.id.img_plus);
            ImageView img_add = childView.findViewById(R.id.img_add);
            et_num.setText(listSiteInfo.get(i).siteName);
            et_input_num.setText(String.valueOf(listSiteInfo.get(i).passengerNum));
            // Captured index used by the watcher and both buttons to reach this row's entry in
            // listSiteInfo.
            final int position = i;
            et_input_num.addTextChangedListener(new MyTextWatcher()
            {
                @Override
                public void onTextChanged()
                {
                    String inputContent = et_input_num.getText().toString();
                    // Removes a leading zero from two-character input: "05" becomes "5". The
                    // setText call runs the watcher again with "5", which then takes the parse
                    // branch and stores 5.
                    if (inputContent.length() == 2 && inputContent.startsWith("0"))
                    {
                        // 去掉开头的0
                        String trimmedContent = inputContent.substring(1);
                        et_input_num.setText(trimmedContent);
                        // 设置光标在文本末尾
                        et_input_num.setSelection(et_input_num.getText().toString().length());
                    }
                    else if (AppUtils.isEmpty(inputContent))
                    {
                        listSiteInfo.get(position).passengerNum = 0;
                        et_input_num.setText(String.valueOf(listSiteInfo.get(position).passengerNum));
                        et_input_num.setSelection(et_input_num.getText().toString().length());
                    }
                    else
                    {
                        // Typed values are not capped. "150" is stored as 150, although the
                        // buttons stop at 99. Integer.parseInt throws NumberFormatException on
                        // text that is not an integer.
                        listSiteInfo.get(position).passengerNum = Integer.parseInt(inputContent);
                    }
                }
            });
            // img_plus lowers the count and stops at 0. setText then runs the watcher, which
            // parses the same number back into the entry.
            img_plus.setOnClickListener(v -> {
                if (listSiteInfo.get(position).passengerNum == 0)
                {
                    return;
                }
                listSiteInfo.get(position).passengerNum--;
                et_input_num.setText(String.valueOf(listSiteInfo.get(position).passengerNum));
                et_input_num.setSelection(et_input_num.getText().toString().length());
            });
            img_add.setOnClickListener(v -> {
                // img_add raises the count and stops at 99.
                if (listSiteInfo.get(position).passengerNum == 99)
                {
                    return;
                }
                listSiteInfo.get(position).passengerNum++;
                et_input_num.setText(String.valueOf(listSiteInfo.get(position).passengerNum));
                et_input_num.setSelection(et_input_num.getText().toString().length());
            });
            group_passenger.addView(childView, params);
        }
    }

    /**
     * 时间编辑器
     */
    private void showTimePickView()
    {
        // A new date-only picker is built on each open. The type array keeps year, month and day
        // and hides time.
        pvCustomTime = new TimePickerBuilder(this, (date, v) -> {
            String dateStr = AppUtils.getYear(date) + "-" + AppUtils.getMonth(date) + "-" + AppUtils.getDay(date);
            // A date that judgeIsOuterLeftTimeYMD rejects returns early, so the picker stays open
            // and the old date is kept.
            if (AppUtils.judgeIsOuterLeftTimeYMD(this, TimePickUtils.getStringToLongDateYMD(dateStr), AppUtils.LIMIT_LEFT_YEAR_ONE__SCHEHUDEL_DETAILS))
            {
                return;
            }
            tv_times.setText(dateStr);
            pvCustomTime.dismiss();
            // Passes false so get_site_members keeps the newly picked date instead of resetting it
            // to today.
            get_site_members(false);
        }).setBgColor(Color.WHITE)
                .setDate(Calendar.getInstance())
                .setLayoutRes(R.layout.pickerview_custom_time, v -> {
                    TextView tvSubmit = v.findViewById(R.id.tv_zone);
                    if (tvSubmit != null)
                    {
                        // The spacer view is shown only when the system navigation bar has a
                        // height above zero.
                        tvSubmit.setVisibility(AppUtils.getSysTemNaviHeight(this) > 0 ? View.VISIBLE : View.GONE);
                    }
                    TextView tvSubmit_zone = v.findViewById(R.id.tv_finish);
                    TextView ivCancel = v.findViewById(R.id.tv_cancel);
                    tvSubmit_zone.setOnClickListener(v12 -> {
                        // The finish button hands the selected date to the select callback above.
                        // That callback then validates the date and dismisses the picker itself.
                        pvCustomTime.returnData();
                    });
                    ivCancel.setOnClickListener(v13 -> {
                        pvCustomTime.dismiss();
                    });
                })
                .setContentTextSize(18)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(2.0f)
                .setTextXOffset(0, 0, 0, 0, 0, 0)
                .setTextColorCenter(Color.parseColor("#00C483"))
                .isCenterLabel(false)
                .setDividerColor(0xFF00C483)
                .build();
        pvCustomTime.show();
    }

    private void creatBuyTicketsZxing(String message)
    {
        // The content string is set after show() is called.
        CouponRuleDialog couponRuleDialog = new CouponRuleDialog(this);
        couponRuleDialog.show();
        couponRuleDialog.setRuleBitmapContent(message);
    }

    public void netScheduledData(String tripId)
    {
        PHttp.get(this)
                .api(new ScheduledNewBusGrawApi(tripId))
                .request(new OnHttpListener<ScheduledBusDetailGrawBean>()
                {
                    @Override
                    public void onSucceed(ScheduledBusDetailGrawBean result)
                    {
                        // Success requires code "0" and a non-null data object. Anything else
                        // shows the server message, or a fallback text for a null result.
                        if (result != null && result.getCode().equals("0") && result.getData() != null)
                        {
                            shiftId = result.getData().getShiftId();
                            scheduledNewBusInfo = result.getData();
                            // Draws the route, then pageDataShow picks the state layout, which
                            // draws the route again for statuses 1 to 3.
                            scheduledStateLayout(scheduledNewBusInfo);
                            pageDataShow("scheduled", scheduledNewBusInfo.getStatus(), scheduledNewBusInfo, null);

                            iv_show_bus.setVisibility(View.VISIBLE);
                            displayAllview.setVisibility(View.VISIBLE);
                            isSupportReservation = result.getData().isSupportReservation();
                            // At load the scan button needs both reservation support and status
                            // "2". netScheduledToRun later shows it based on reservation support
                            // alone.
                            img_check_zxing.setVisibility((isSupportReservation && "2".equals(result.getData().getStatus())) ? View.VISIBLE : View.GONE);
                            iv_show_site_people.setVisibility(View.VISIBLE);
                            iv_show_site_people.setOnClickListener(new DoubleClickListener()
                            {
                                @Override
                                public void clickListener()
                                {
                                    get_line_members();
                                }
                            });
                            img_passenger.setVisibility(View.VISIBLE);
                            img_passenger.setOnClickListener(new DoubleClickListener()
                            {
                                @Override
                                public void clickListener()
                                {
                                    // Each time the site-count panel opens from this icon, its
                                    // date goes back to today.
                                    tv_times.setText(TimePickUtils.getTimeToday_());
                                    get_site_members(false);
                                }
                            });
                            iv_show_zxing.setVisibility(View.VISIBLE);
                            iv_show_zxing.setOnClickListener(new DoubleClickListener()
                            {
                                @Override
                                public void clickListener()
                                {
                                    // The QR text defaults to the line code. With more than one
                                    // site it becomes "<shiftId>-<siteId>-<lastSiteId>", using the
                                    // nearest site before the last whose type is not 1.
                                    String link = scheduledNewBusInfo.getLineCode();
                                    if (result.getData().getSites() != null && result.getData().getSites().size() > 1)
                                    {
                                        // 从倒数第二个站点往前找第一个类型不为 1 的站点
                                        for (int scheduledNewBusInfoIndex = (result.getData().getSites().size() - 2); scheduledNewBusInfoIndex >= 0; scheduledNewBusInfoIndex--)
                                        {
                                            if (result.getData().getSites().get(scheduledNewBusInfoIndex).getType() != 1)
                                            {
                                                link = result.getData().getShiftId() + "-" + result.getData().getSites().get(scheduledNewBusInfoIndex).getSiteId() + "-";
                                                link += result.getData().getSites().get(result.getData().getSites().size() - 1).getSiteId();
                                                break;
                                            }
                                        }
                                    }
                                    creatBuyTicketsZxing(link);
                                }
                            });
                        }
                        else
                        {

                            PopTip.show("" + (result != null ? result.getMessage() : "错误")).setAutoTintIconInLightOrDarkMode(false);
                        }
                    }

                    @Override
                    public void onFail(Exception e)
                    {
                        // A transport failure leaves the page as it was, with no panel changes.
                        AppUtils.toast("服务器异常", activity);
                    }
                });
    }

    private void getBuyTicketsZxing(String shiftId)
    {
        // The wait dialog is dismissed on both the success and the failure path.
        WaitDialog.show("请稍等");
        PHttp.post(this)
                .api(new SchedualBuyTicketsApi())
                .json(SchedualBuyTicketsApi.getJson(shiftId))
                .request(new OnHttpListener<SchedualBuyTicketsZxingBean>()
                {
                    @Override
                    public void onSucceed(SchedualBuyTicketsZxingBean result)
                    {
                        WaitDialog.dismiss();
                        if (result != null && result.code.equals("0"))
                        {
                            CouponRuleDialog couponRuleDialog = new CouponRuleDialog(BusActionActivityGraw.this);
                            couponRuleDialog.show();
                            // On code "0" the returned image data is shown in the dialog. Any
                            // other code shows the server message instead.
                            couponRuleDialog.setRuleContent(result.data.imageData);
                        }
                        else
                        {
                            PopTip.show("" + (result != null ? result.message : "错误")).setAutoTintIconInLightOrDarkMode(false);
                        }
                    }

                    @Override
                    public void onFail(Exception e)
                    {
                        WaitDialog.dismiss();
                        AppUtils.toast("服务器异常", activity);
                    }
                });
    }

    private void get_line_members()
    {
        // Always queries today's date in yyyy-MM-dd form for the line id, whatever date the
        // site-count panel shows.
        String dateTimeY = TimeUtil.dateFormatToString(new Date(), "yyyy-MM-dd");
        PHttp.get(this)
                .api(new LineMemBerGrawApi(togId, dateTimeY))
                .request(new OnHttpListener<String>()
                {
                    @Override
                    public void onSucceed(String result)
                    {
                        Log.e("onSucceed: ", "灰度数据=" + result);
                        // The overlay opens before the body is parsed, so it appears even when the
                        // response has no data.
                        sitesTicketsInfoLayoutShow();
                        LineMemBerGrawBean lineMemBerGrawBean = GsonFactory.getSingletonGson().fromJson(result, LineMemBerGrawBean.class);
                        LineMemBerGrawBean.DataBean cInfo = lineMemBerGrawBean.getData();
                        if (cInfo != null)
                        {
                            String verifyType = cInfo.getVerifyType();
                            boolean onfaceCheck = cInfo.isCanFaceCheck();
                            // Face-verified mode applies only when no ticket is needed, face check
                            // is on and verifyType is "1". The header then counts viaPad entries
                            // as verified people and shows the chartered-style list.
                            if (!cInfo.isNeedTicket() && onfaceCheck && verifyType.equals("1"))
                            {
                                tv_people_number.setText("共" + cInfo.getSeats() + "座 " + cInfo.getViaPad().size() + "人已核验");
                                ll_layout.setVisibility(View.GONE);
                                ll_layout_charater.setVisibility(View.VISIBLE);
                                tv_ticket_check_click.setVisibility(View.GONE);
                                rv_chartered.setVisibility(View.VISIBLE);
                                busaction_srl.setVisibility(View.GONE);
                                rv_people_state_list.setVisibility(View.GONE);
                                ticketCharteredGrawAdapter.addItems(cInfo.getViaPad());
                            }
                            else
                            {
                                tv_people_number.setText("共" + cInfo.getSeats() + "座 " + cInfo.getSold() + "人已购票");
                                ll_layout.setVisibility(View.VISIBLE);
                                ll_layout_charater.setVisibility(View.GONE);

                                // Ticket mode totals buyNumber over all sites and counts
                                // passengers whose checkStatus is "1". Example: site A buys 3 with
                                // passengers checked [1, 0], and site B buys 2 with [1]. That
                                // gives 2 checked and 5 - 2 = 3 unchecked.
                                int checkNumP = 0;
                                int sumTicketNum = 0;
                                for (int i = 0; i < cInfo.getSites().size(); i++)
                                {
                                    sumTicketNum = sumTicketNum + cInfo.getSites().get(i).getBuyNumber();
                                    if (cInfo.getSites().get(i).getPassengers() != null &&
                                            cInfo.getSites().get(i).getPassengers().size() > 0)
                                    {
                                        for (int j = 0; j < cInfo.getSites().get(i).getPassengers().size(); j++)
                                        {
                                            if (cInfo.getSites().get(i).getPassengers().get(j).getCheckStatus().equals("1"))
                                            {
                                                checkNumP++;
                                            }
                                        }
                                    }
                                }

                                tv_check_number.setVisibility(View.VISIBLE);
                                tv_check_number.setText("已验票" + checkNumP + "人，未验票" + (sumTicketNum - checkNumP) + "人");
                                // INVISIBLE rather than GONE keeps this label's space in the row
                                // when face check is off.
                                tv_txt2.setVisibility(onfaceCheck ? View.VISIBLE : View.INVISIBLE);
                                tv_txt3.setVisibility(View.VISIBLE);
                                tv_ticket_check_click.setVisibility((cInfo.isCanAppCheck()) ? View.VISIBLE : View.GONE);
                                rv_chartered.setVisibility(View.GONE);
                                busaction_srl.setVisibility(View.VISIBLE);
                                rv_people_state_list.setVisibility(View.VISIBLE);
                                ticketPassageAdapter.addItems(cInfo.getSites(), onfaceCheck);
                            }

                        }
                    }

                    @Override
                    public void onFail(Exception e)
                    {
                        AppUtils.toast("网络错误", activity);
                    }
                });
    }

    /**
     * Replaced wholesale by each site-count response. The rows edit its entries in place, and
     * fixSiteNum sends the edited list.
     */
    private List<SiteNumApi.SiteNumBean.DataBean> listSiteInfo = new ArrayList<>();
    /**
     * The input fields of the rows, in the same order as listSiteInfo. The date picker uses it to
     * hide the keyboard.
     */
    private List<EditText> listEd = new ArrayList<>();

    private void get_site_members(boolean isChange)
    {
        // Both callers shown pass false, so the date currently shown is used.
        if (isChange)
        {
            tv_times.setText(TimePickUtils.getTimeToday_());
        }
        PHttp.get(this)
                .server("")
                .api(new SiteNumApi(shiftId, tv_times.getText().toString().trim()))
                .request(new OnHttpListener<String>()
                {
                    @Override
                    public void onSucceed(String result)
                    {
                        Log.e("onSucceed: ", "猜测数据=" + result);
                        SiteNumApi.SiteNumBean siteNumBean = GsonFactory.getSingletonGson().fromJson(result, SiteNumApi.SiteNumBean.class);
                        // Only code "0" rebuilds the rows and opens the panel. Other codes show
                        // the server message and leave the old list in place.
                        if (siteNumBean.code.equals("0"))
                        {
                            listSiteInfo = siteNumBean.data;
                            initSiteNumGroup();
                            rl_site_msg_bg.setVisibility(View.VISIBLE);
                            rl_site_num_body.setVisibility(View.VISIBLE);
                            // The background, cancel and confirm listeners are reassigned on every
                            // successful load. The first two close the panel and hide the
                            // keyboard.
                            rl_site_msg_bg.setOnClickListener(new DoubleClickListener()
                            {
                                @Override
                                public void clickListener()
                                {
                                    AppUtils.hideKeyboard(BusActionActivityGraw.this);
                                    rl_site_msg_bg.setVisibility(View.GONE);
                                    rl_site_num_body.setVisibility(View.GONE);
                                }
                            });
                            tv_cancel.setOnClickListener(new DoubleClickListener()
                            {
                                @Override
                                public void clickListener()
                                {
                                    AppUtils.hideKeyboard(BusActionActivityGraw.this);
                                    rl_site_msg_bg.setVisibility(View.GONE);
                                    rl_site_num_body.setVisibility(View.GONE);
                                }
                            });
                            tv_true.setOnClickListener(new DoubleClickListener()
                            {
                                @Override
                                public void clickListener()
                                {
                                    fixSiteNum();
                                }
                            });
                        }
                        else
                        {
                            ToastUtil.show(BusActionActivityGraw.this, siteNumBean.message);
                        }
                    }

                    @Override
                    public void onFail(Exception e)
                    {
                        AppUtils.toast("网络错误", activity);
                    }
                });
    }


    /**
     * 提交人数
     */
    private void fixSiteNum()
    {
        PHttp.post(this)
                .server("")
                .api(new FixSiteNumApi(shiftId, tv_times.getText().toString().trim()))
                .json(FixSiteNumApi.getApiJson(listSiteInfo, shiftId, tv_times.getText().toString().trim()))
                .request(new OnHttpListener<String>()
                {
                    @Override
                    public void onSucceed(String result)
                    {
                        Log.e("onSucceed: ", "猜测数据=" + result);
                        FixSiteNumApi.FixSiteNumBean siteNumBean = GsonFactory.getSingletonGson().fromJson(result, FixSiteNumApi.FixSiteNumBean.class);
                        // On success the panel closes. On a non-zero code it stays open with the
                        // message shown, so the counts can be changed and sent again.
                        if (siteNumBean.code.equals("0"))
                        {
                            ToastUtil.show(BusActionActivityGraw.this, "站点人数上报成功");
                            AppUtils.hideKeyboard(BusActionActivityGraw.this);
                            rl_site_msg_bg.setVisibility(View.GONE);
                            rl_site_num_body.setVisibility(View.GONE);
                        }
                        else
                        {
                            ToastUtil.show(BusActionActivityGraw.this, siteNumBean.message);
                        }
                    }

                    @Override
                    public void onFail(Exception e)
                    {
                        AppUtils.toast("网络错误", activity);
                    }
                });
    }

    // -------------------------网络请求-------------------------------------------------------------------------

    public void netScheduledToRun(String tripId)
    {
        // Logs an analytics event before the start request is sent.
        UmengEventUp.objectUpEvent(this, "start_commute");
        PHttp.post(this)
                .api(new ScheduledToStarGrawApi(tripId))
                .request(new OnHttpListener<SendCarBean>()
                {
                    @Override
                    public void onSucceed(SendCarBean result)
                    {
                        if (result != null && result.getCode().equals("0"))
                        {
                            ToastUtil.show(BusActionActivityGraw.this, "发车成功");
                            // After a successful start, navigation begins with the inherited
                            // navigator and the page moves to the running layout.
                            img_check_zxing.setVisibility(isSupportReservation ? View.VISIBLE : View.GONE);
                            startNavi(aMapNavi);
                            scheduledRunning();
                            SendCarEvent sendCarEvent = new SendCarEvent();
                            sendCarEvent.setCardNo(carNumb);
                            sendCarEvent.setToday(isToday);
                            // Posted sticky with the car number and day flag, so subscribers that
                            // register later still receive the latest start event.
                            EventBus.getDefault().postSticky(sendCarEvent);
                        }
                        else
                        {
                            // Code "1101" reruns the vehicle check with its first flag set to
                            // true. When that check completes, the start request is sent again, so
                            // a repeated "1101" repeats the check.
                            if (result != null && result.getCode().equals("1101"))
                            {
                                CarCheckManager.getInstance().judgeNeedShowCheckPop(BusActionActivityGraw.this, true,
                                        false, tripId, () -> {
                                            netScheduledToRun(tripId);
                                        });
                            }
                            else
                            {
                                AppUtils.toast(result != null ? result.getMessage() : "网络异常", activity);
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e)
                    {
                        AppUtils.toast("服务器异常", activity);
                    }
                });
    }


    public void netScheduledToStop(String tripId)
    {
        UmengEventUp.objectUpEvent(this, "end_commute");
        PHttp.post(this)
                .api(new ScheduledToStopGrawApi(tripId))
                .request(new OnHttpListener<EndCarBean>()
                {
                    @Override
                    public void onSucceed(EndCarBean result)
                    {
                        if (result != null && result.getCode().equals("0"))
                        {
                            ToastUtil.show(BusActionActivityGraw.this, "收车成功");
                            EndCarEvent endCarEvent = new EndCarEvent();
                            endCarEvent.setCardNo(carNumb);
                            endCarEvent.setToday(isToday);
                            // The sticky end event is posted and navigation stopped before the
                            // order page opens and this activity finishes.
                            EventBus.getDefault().postSticky(endCarEvent);
                            aMapNavi.stopNavi();
                            // The order page is opened with the same "RotaState" and "TripId" keys
                            // this activity reads.
                            Intent apply = new Intent(activity, BusRotaOrderGrawActivity.class);
                            apply.putExtra("RotaState", "scheduled");
                            apply.putExtra("TripId", tripId);
                            startActivity(apply);
                            finish();
                        }
                        else
                        {
                            AppUtils.toast(result != null ? result.getMessage() : "网络异常", activity);
                        }
                    }

                    @Override
                    public void onFail(Exception e)
                    {
                        AppUtils.toast("服务器异常", activity);
                    }
                });
    }

    public void uploadPic(String filePath)
    {
        // Compresses the image at filePath with a size argument of 1024 before uploading the
        // resulting file.
        File file = ImageUtil.compressImage(filePath, 1024, activity);
        PHttp.post(this)
                .server("")
                .api(new AppReleaseUploadApi().setImage(file))
                .request(new OnUpdateListener<HttpData<ImageUploadBean>>()
                {
                    @Override
                    public void onProgress(int progress)
                    {
                        // Runs on every progress callback, so the same wait dialog is shown
                        // repeatedly. onEnd dismisses it.
                        WaitDialog.show("正在上传...");
                    }

                    @Override
                    public void onSucceed(HttpData<ImageUploadBean> result)
                    {
                        PopTip.show("上传成功").setAutoTintIconInLightOrDarkMode(false);
                        WaitDialog.dismiss();
                        // Only ret 0 with data and a non-blank url swaps the camera button for the
                        // picture and delete buttons.
                        if (result != null && result.getRet() == 0 && result.getData() != null)
                        {
                            String url = result.getData().url;
                            if (!TextUtils.isEmpty(url))
                            {
                                iv_open_camera_click.setVisibility(View.GONE);
                                iv_picture.setVisibility(View.VISIBLE);
                                iv_del_picture_click.setVisibility(View.VISIBLE);
                                GlideUtil.getInstance().getImage(url, iv_picture);
                                // Records the upload time first, so the canClickedToRun call two
                                // lines below sees a gap near zero and checks the fields.
                                uploadImgDate = System.currentTimeMillis();
                                // The uploaded url is kept in the image view's tag.
                                iv_picture.setTag(url);
                                canClickedToRun(et_add_distance_txt, iv_picture);
                            }
                            else
                            {
                                AppUtils.toast("服务器异常", activity);
                            }
                        }
                        else
                        {
                            AppUtils.toast("" + (result != null ? result.getMsg() : "上传失败"), activity);
                        }
                    }

                    @Override
                    public void onStart(Call call) { }

                    @Override
                    public void onEnd(Call call)
                    {
                        WaitDialog.dismiss();
                    }

                    @Override
                    public void onFail(Exception e)
                    {
                        PopTip.show("上传失败").setAutoTintIconInLightOrDarkMode(false);
                    }
                });
    }

    // ----------------------定位相关--------------------------------------------------定位相关--------------------------------------------------

    @Override
    protected AMapNaviView findNavMapViews()
    {
        // Supplies the map view from this layout to the inherited map setup.
        return findViewById(R.id.amnv_navi_map);
    }

    @Override
    protected void onAMapNaviLocationChange(AMapNaviLocation location)
    {
        NaviLatLng carCoord = location.getCoord();
        LatLng carCoordLatLng = new LatLng(carCoord.getLatitude(), carCoord.getLongitude());
        // Fixes that arrive before the trip detail has loaded are ignored.
        if (scheduledNewBusInfo != null && scheduledNewBusInfo.getSites() != null)
        {
            saveCarGPSToAllSiteDistance(scheduledNewBusInfo.getSites(), carCoordLatLng);
        }
    }

    public void saveCarGPSToAllSiteDistance(List<ScheduledBusDetailGrawBean.DataDTO.SitesDTO> sites, LatLng carLatLng)
    {
        startToSaveTime = System.currentTimeMillis();
        noToSave = false;
        // This trip's rows are read only while the map is empty. They come back ordered by site
        // id, newest first within a site. Later puts overwrite earlier ones, so for a site id that
        // appears more than once, the row left in the map is the oldest. The map is a field, so
        // entries from earlier fixes stay unless cleared below.
        if (carSiteRangeMap.isEmpty())
        {
            List<CarSiteRange> carSiteRangeList = LitePal.where("tripId = ?", tripId)
                    .order("site_id desc , time desc ").find(CarSiteRange.class);
            if (carSiteRangeList != null && carSiteRangeList.size() > 0)
            {
                for (CarSiteRange carSiteRange : carSiteRangeList)
                {
                    if (carSiteRange != null && !TextUtils.isEmpty(carSiteRange.getSite_id()))
                        carSiteRangeMap.put(carSiteRange.getSite_id(), carSiteRange);
                }
            }
        }
        // Together with the loop below, the map is kept only when it has exactly one entry per
        // site and every site id is present. Example: sites A, B, C with map {A, B, C} is kept,
        // while {A, B} or {A, B, D} is cleared.
        if (carSiteRangeMap.size() != sites.size())
        {
            carSiteRangeMap.clear();
        }
        for (ScheduledBusDetailGrawBean.DataDTO.SitesDTO site : sites)
        {
            if (!carSiteRangeMap.containsKey(site.getSiteId()))
            {
                carSiteRangeMap.clear();
                break;
            }
        }

        // One timestamp is formatted per fix and shared by every site updated in this run.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formatDate = formatter.format(new Date(System.currentTimeMillis()));
        if (carSiteRangeMap != null && carSiteRangeMap.size() > 0)
        {
            for (ScheduledBusDetailGrawBean.DataDTO.SitesDTO site : sites)
            {
                String siteId = site.getSiteId();
                CarSiteRange carSiteRange_;
                carSiteRange_ = carSiteRangeMap.get(siteId);
                // The distance is measured from the site's own coordinate to the current fix.
                LatLng eachLatLng = new LatLng(site.getLat(), site.getLng());
                // Straight-line distance in metres between the site and the car.
                float distance = AMapUtils.calculateLineDistance(eachLatLng, carLatLng);
                // A record is replaced only when the new straight-line distance is smaller in
                // absolute value. A freshly seeded record holds -1 and is replaced by the first
                // reading.
                if (carSiteRange_.getDistance() < 0 || Math.abs(carSiteRange_.getDistance()) > Math.abs(distance))
                {
                    carSiteRange_.setLat(String.valueOf(carLatLng.latitude));
                    carSiteRange_.setLng(String.valueOf(carLatLng.longitude));
                    carSiteRange_.setDistance(distance);
                    carSiteRange_.setStart_time(formatDate);
                    // put returns the previous value for siteId, which is this same record. Its
                    // values are then written to every stored row with that site id.
                    CarSiteRange carSiteRange = carSiteRangeMap.put(siteId, carSiteRange_);
                    carSiteRange.updateAll("site_id = ?", siteId);
                }
                // Logs the site id and its stored distance for every site, on every location fix.
                Log.d("BusActionActivityGraw", siteId + ":" + carSiteRange_.getDistance());
            }
        }
        else
        {
            // Reseeding deletes every CarSiteRange row, not only this trip's. Each site then gets
            // a fresh row at the car's current position with distance -1. Real distances are first
            // measured on the next fix.
            carSiteRangeMap = new HashMap<>();
            LitePal.deleteAll(CarSiteRange.class);
            for (ScheduledBusDetailGrawBean.DataDTO.SitesDTO site : sites)
            {
                CarSiteRange carSiteRange = new CarSiteRange();
                carSiteRange.setSite_id(site.getSiteId());
                carSiteRange.setLat(String.valueOf(carLatLng.latitude));
                carSiteRange.setLng(String.valueOf(carLatLng.longitude));
                carSiteRange.setDistance(-1);
                carSiteRange.setStart_time(formatDate);
                carSiteRange.setTripId(tripId);
                carSiteRange.setTime(formatDate);
                carSiteRangeMap.put(site.getSiteId(), carSiteRange);
                carSiteRange.save();
            }
        }
        endToSaveTime = System.currentTimeMillis();
        noToSave = true;
    }

    @Override
    protected void onNaviInfoChange(NaviInfo navi)
    {
        if (navi != null)
        {

            String nextRoadDistance = DistanceTimeUtils.caluaDistance(navi.getCurStepRetainDistance());
            String nextRoadName = navi.getNextRoadName();
            String pathDistanceHome = DistanceTimeUtils.caluaDistance(navi.getPathRetainDistance());
            String pathTimeHome = DistanceTimeUtils.secToTime(navi.getPathRetainTime());
            // The arrival time is now plus the remaining seconds times 1000: 900 remaining seconds
            // shows a time 15 minutes ahead.
            String arrivedTime = DistanceTimeUtils.millis2String(System.currentTimeMillis() + navi.getPathRetainTime() * 1000) + "到达";
            navi.getRouteRemainLightCount();
            tv_over_line_date.setText("预计" + arrivedTime);
            tv_over_line_time.setText(pathTimeHome);
            tv_over_line_distance.setText(pathDistanceHome);

            ntt_left.setIconBitmap(navi.getIconBitmap());
            tv_next_road_distance.setText(nextRoadDistance);
            tv_next_road_name.setText(nextRoadName);
        }
        else
        {
            // With no step info, the whole planned path's totals are shown instead. The local time
            // shadows the timer field.
            AMapNaviPath path = aMapNavi.getNaviPath();
            if (path != null)
            {
                int time = path.getAllTime();
                int distance = path.getAllLength();
                // Integer division: 1250 seconds shows as 20 minutes.
                int iMin = time / 60;
                float tmpDistance = distance / 1000f;
                String distanceStr = "";
                // 23456 m becomes 23.456 and shows "23.5公里". 5432 m shows "5.43公里". 800 m shows
                // "800米". Exactly 1000 m is not above 1, so it shows "1000米".
                if (tmpDistance > 10)
                {
                    distanceStr = new DecimalFormat("#.0").format(tmpDistance) + "公里";
                }
                else if (tmpDistance > 1)
                {
                    distanceStr = new DecimalFormat("#.00").format(tmpDistance) + "公里";
                }
                else
                {
                    distanceStr = distance + "米";
                }
                tv_over_line_time.setText(iMin + "分钟");
                tv_over_line_distance.setText(distanceStr);
            }
        }
    }

    @Override
    protected void showAMapCross(final Bitmap bitmap)
    {
        // Shows the enlarged intersection image the navigator supplies. hideAMapCross hides it
        // again.
        ziiv_road_amplifier.setImageBitmap(bitmap);
        ziiv_road_amplifier.setVisibility(View.VISIBLE);
    }

    @Override
    protected void hideAMapCross()
    {
        ziiv_road_amplifier.setVisibility(View.GONE);
    }

    /**
     * No action is taken here. Navigation is started from netScheduledToRun after a successful
     * start request.
     */
    @Override
    protected void canStartNavi(AMapNavi aMapNavi)
    {

    }

    /**
     * Route-switch events from the base class are ignored on this page.
     */
    @Override
    protected void swichRoad(int judge, boolean userClickNow)
    {
    }
}
