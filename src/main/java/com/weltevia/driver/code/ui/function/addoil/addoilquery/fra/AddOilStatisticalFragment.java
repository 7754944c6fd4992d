/*
 * Shows a refuelling statistics page with a filter drawer. Loading the view starts two independent
 * chains. One fetches the driver's enterprise and then its vehicle models, which fill the car-type
 * strip. The other fetches the department tree, stores it in StatisticalDepAdapter and then calls
 * manageRefuelStat and manageRefuelAvg100. Those two requests fill the department table, the
 * refuelling-method bars, the history view and the per-100km chart. Drawer choices live only in
 * the widgets until "tv_ok" copies them into startTimeApi, endTimeApi, carTypeId and
 * selCarsFromTree. Both requests read those fields, together with the car-type adapter's current
 * selection.
 */
package com.weltevia.driver.code.ui.function.addoil.addoilquery.fra;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.bumptech.glide.Glide;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.amap.navi.utils.DpSpPxScreenUtils;
import com.weltevia.driver.code.adapter.CarTypeAdapter;
import com.weltevia.driver.code.adapter.StatisticalDepAdapter;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.bean.ManageOrganizationBean;
import com.weltevia.driver.code.bean.ManageRefuelAvgBean;
import com.weltevia.driver.code.bean.ManageRefuelStatBean;
import com.weltevia.driver.code.bean.ManageVehicleConstants;
import com.weltevia.driver.code.bean.UserLoginBean;
import com.weltevia.driver.code.bean.event.AddOilQueryEvent;
import com.weltevia.driver.code.ui.function.addoil.addoilquery.bean.DepartmentItemBean;
import com.weltevia.driver.code.ui.function.addoil.addoilquery.bean.StatisticalBean;
import com.weltevia.driver.code.ui.function.addoil.addoilquery.utils.TreeOilStatisticalUtils;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.FastClickUtils;
import com.weltevia.driver.code.utils.MyDrawLayoutListener;
import com.weltevia.driver.code.utils.analyse.UmengEventUp;
import com.weltevia.driver.code.view.AllOidAnalyseView;
import com.weltevia.driver.code.view.AmityHorizontalCtScrollView;
import com.weltevia.driver.code.view.AnalyseAddOilView;
import com.weltevia.driver.code.view.DrawAllOilAnalyseLineView;
import com.weltevia.driver.code.view.GroupLayout;
import com.weltevia.driver.code.view.ObservableScrollView;
import com.weltevia.driver.code.view.TouchLimitRecyclerView;
import com.weltevia.driver.code.view.choicetime.AddOilTimeBuilder;
import com.weltevia.driver.code.view.choicetime.AddOilTimePickerView;
import com.weltevia.driver.code.view.progress.HorizontalProgressView;
import com.weltevia.driver.code.view.tree.GroupOneLineLayout;
import com.weltevia.driver.face.faceui.widget.CircleImageView;
import com.weltevia.driver.httputils.request.DriverInfoApi;
import com.weltevia.driver.httputils.request.addoil.ManageOrganizationApi;
import com.weltevia.driver.httputils.request.addoil.ManageRefuelAvg100Api;
import com.weltevia.driver.httputils.request.addoil.ManageRefuelStatApi;
import com.weltevia.driver.httputils.request.addoil.ManageVehicleConstantsApi;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener only for the three drawer buttons: time, reset and confirm.
 */
public class AddOilStatisticalFragment extends BaseFragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    //团队
    private LinearLayout ll_team_layout;
    /**
     * group_car holds the icon column and group_car_des holds the data columns of the department
     * table. They are filled row by row in the same order, so row i in both belongs to sub.get(i).
     */
    private GroupLayout group_car, group_car_des;
    private TextView rv_department_line;
    private ObservableScrollView horizontal_scroll;
    //车型标准
    private AmityHorizontalCtScrollView amity_cat_type;
    private TouchLimitRecyclerView rv_car_type;
    //百公里油耗
    private AllOidAnalyseView all_oid_analyse;
    private GroupOneLineLayout group_car_container;
    //加油方式
    private LinearLayout ll_addoil_layout;
    /**
     * Each of the three refuelling methods has a progress bar, a litre label and a percentage
     * label. setAddOilTypeData fills all three for every method.
     */
    private HorizontalProgressView oilCard, oilTruck, myExpense;
    private TextView tvOilCard, tvOilTruck, tvMyExpense;
    private TextView oilCardPercentage, oilTruckPercentage, myExpensePercentage;
    //分析
    private AnalyseAddOilView analyse_addoil_view;
    //区域
    private LinearLayout llPage;
    private RelativeLayout page_body;
    private LinearLayout rl_no_data;
    private LinearLayout rl_no_net;
    private LinearLayout rl_net_stuck;
    private LinearLayout ll_title_view;
    private TextView tv_topline_title;
    private TextView tv_lowdep_title;
    private TextView tv_add_types;
    private TextView tv_downline_title;
    //右侧抽屉
    private AppCompatTextView tvTimes, tvResets, tvOk;
    private RecyclerView rvTrees;
    private AppCompatActivity activity;
    private DrawerLayout mDrawerLayout;
    private AddOilTimePickerView pvCustomTime;
    private TextView tv_net_error_bt;
    //车型adapter
    private CarTypeAdapter carTypeAdapter;
    public StatisticalDepAdapter statisticalDepAdapter;
    private SwipeRefreshLayout refresh;
    /**
     * An int zero that setAddOilTypeData compares against and prints as the empty value for
     * litres, progress and percentages.
     */
    private int zero = 0;
    public static final boolean DRAWEROP_NEED_CLEAR_DATA = true;
    /**
     * Passed to AppUtils.getTimeAppend by itemTitleUpdate along with the confirmed start and end
     * times when it builds the page title.
     */
    private static final int DEFAULT_SHOW_MONTH_DATA = 3;//默认筛选月数

    public AddOilStatisticalFragment() {
        // Required empty public constructor
    }

    /**
     * Stores both strings in the fragment arguments, and onCreate reads them back under the same
     * keys. Going through the arguments lets the values come back when the system rebuilds the
     * fragment through the empty constructor.
     */
    public static AddOilStatisticalFragment newInstance(String param1, String param2) {
        AddOilStatisticalFragment fragment = new AddOilStatisticalFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // activity is taken here and later used as the Context for the tree list's layout manager
        // and the time picker, so it has to be set before onCreateView runs.
        activity = (AppCompatActivity) getActivity();
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order of calls matters. initViews must run first because initRefresh and both
        // request chains use the fields it assigns. getDriverInfo and getDepartments run
        // independently, so the car-type strip and the statistics may arrive in either order.
        View view = inflater.inflate(R.layout.fragment_add_oil_statistical, container, false);
        //TODO 初始化View
        initViews(view);
        //TODO 初始化刷新控件
        initRefresh();
        //TODO 获取车型列表
        getDriverInfo();
        //TODO 获取数据
        getDepartments();
        UmengEventUp.objectUpEvent(getActivity(), "oil_statistics");
        return view;
    }

    //初始化控件
    private void initViews(View view) {
        llPage = view.findViewById(R.id.ll_page);
        refresh = view.findViewById(R.id.refresh);
        mDrawerLayout = view.findViewById(R.id.mDrawerLayout);
        ll_title_view = view.findViewById(R.id.ll_title_view);
        // Locking the drawer closed blocks edge swipes. It still opens through AppUtils.openDrawer
        // when an AddOilQueryEvent with tab 1 arrives.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        analyse_addoil_view = view.findViewById(R.id.analyse_addoil_view);
        //TODO 初始化团队相关控件
        tv_topline_title = view.findViewById(R.id.tv_topline_title);
        tv_lowdep_title = view.findViewById(R.id.tv_lowdep_title);
        tv_add_types = view.findViewById(R.id.tv_add_types);
        ll_team_layout = view.findViewById(R.id.ll_team_layout);
        ll_addoil_layout = view.findViewById(R.id.ll_addoil_layout);
        tv_downline_title = view.findViewById(R.id.tv_downline_title);
        oilCard = view.findViewById(R.id.oil_card_progress);
        oilTruck = view.findViewById(R.id.oil_truck_progress);
        myExpense = view.findViewById(R.id.my_expense_progress);
        tvOilCard = view.findViewById(R.id.progress_tv_oil_card);
        tvOilTruck = view.findViewById(R.id.progress_tv_oil_truck);
        tvMyExpense = view.findViewById(R.id.progress_tv_my_expense);
        oilCardPercentage = view.findViewById(R.id.oil_card_percentage);
        oilTruckPercentage = view.findViewById(R.id.oil_truck_percentage);
        myExpensePercentage = view.findViewById(R.id.my_expense_percentage);
        all_oid_analyse = view.findViewById(R.id.all_oid_analyse);
        group_car_container = view.findViewById(R.id.group_car_container);

        group_car = view.findViewById(R.id.group_car);
        group_car_des = view.findViewById(R.id.group_car_des);
        rv_department_line = view.findViewById(R.id.rv_department_line);
        horizontal_scroll = view.findViewById(R.id.horizontal_scroll);
        //TODO 初始化右侧抽屉相关控件
        tvTimes = view.findViewById(R.id.tv_times);
        rvTrees = view.findViewById(R.id.rvTrees);
        tvResets = view.findViewById(R.id.tv_resets);
        tvOk = view.findViewById(R.id.tv_ok);
        tvTimes.setOnClickListener(this);
        tvResets.setOnClickListener(this);
        tvOk.setOnClickListener(this);
        // Starts with no adapter. statisticalDepAdapter is attached only after getDepartments
        // succeeds the first time.
        rvTrees.setLayoutManager(new LinearLayoutManager(activity));
        //TODO 车型配置
        amity_cat_type = view.findViewById(R.id.amity_cat_type);
        rv_car_type = view.findViewById(R.id.rv_car_type);
        rv_car_type.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rv_car_type.setNestedScrollingEnabled(false);
        rv_car_type.setFocusable(false);
        // Converts AmityHorizontalCtScrollView.itemWidth from dp to pixels for the strip, so its
        // selection highlight uses the same item width as the car-type items.
        amity_cat_type.setHomeDataPx(DensityUtils.dip2px(getActivity(), AmityHorizontalCtScrollView.itemWidth));
        //TODO 初始化加载中视图
        page_body = view.findViewById(R.id.page_body);
        rl_no_net = view.findViewById(R.id.rl_no_net);
        rl_no_data = view.findViewById(R.id.rl_no_data);
        rl_net_stuck = view.findViewById(R.id.rl_net_stuck);
        tv_net_error_bt = view.findViewById(R.id.tv_net_error_bt);
        tv_net_error_bt.setOnClickListener(v -> {
        });

        // Only the closed transition matters here. Closing the drawer without pressing confirm
        // runs drawerCloseListener, which rolls the drawer widgets back to the last confirmed
        // filter.
        mDrawerLayout.addDrawerListener(new MyDrawLayoutListener(){
            @Override
            public void isDrawerOpen(boolean boo) {
                if (!boo){
                    drawerCloseListener();
                }
            }
        });
        // Runs before any data or adapter exists, so the titles start with the "全部部门" and "全部车辆"
        // defaults and the confirmed time fields, which are still empty.
        itemTitleUpdate();
    }

    @Override
    public void onResume() {
        super.onResume();
        //页面统计
        UmengEventUp.pageAnalyse("加油查询-加油统计页面", true);
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengEventUp.pageAnalyse("加油查询-加油统计页面", false);
    }

    @Override
    public void onClick(View v) {
        // Ignores a click that FastClickUtils reports as too fast, so a double tap does not open
        // two pickers or send two rounds of requests.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.tv_times) {
            //时间选择器
            initCustomTimePicker();
        } else if (v.getId() == R.id.tv_resets) {
            resetOrTrue(false);
        } else if (v.getId() == R.id.tv_ok) {
            resetOrTrue(true);
        }
    }

    /**
     * 抽屉关闭监听 - 判断执行哪些操作
     */
    private void drawerCloseListener() {
        // Restores the time text from the confirmed values. If either confirmed bound is empty,
        // the text is cleared. Otherwise it is rebuilt in the same "start 至 end" form that
        // resetOrTrue splits, and it is only rewritten when it differs.
        if (startTimeApi.equals("") || endTimeApi.equals("")) {
            tvTimes.setText("");
        } else {
            //抽屉时间显示
            String time = startTimeApi + " 至 " + endTimeApi;
            if (!time.equals(tvTimes.getText().toString().trim())) {
                tvTimes.setText(time);
            }
        }
        // The car-type highlight is moved back to the first child only when the adapter's
        // selection differs from the confirmed carTypeId and selectSameIdData(carTypeId) returns
        // 0.
        if (carTypeAdapter != null && !carTypeId.equals(carTypeAdapter.getSelectTypeId()) && carTypeAdapter.selectSameIdData(carTypeId) == 0) {
            //如若adapter 数据变动 首页数据还原
            amity_cat_type.selectItemView(rv_car_type.getChildAt(0));
        }
        //TODO 树数据初始化操作
        if (statisticalDepAdapter != null) {
            // Gives the tree adapter the confirmed selection string so it can restore its checked
            // state to match the last confirmed filter.
            statisticalDepAdapter.getAllSaveDataStateDealWhenOpen(selCarsFromTree);
        }
    }

    /**
     * Comma-joined ids of the top-level organizations, built in getDepartments. For ids 3 and 7
     * the value is "3,7,". getDealDepartMentId sends it when all departments are in effect.
     */
    public String fatherIdsAppend = "";
    public String startTimeApi = "";//抽屉选中的开始时间
    public String endTimeApi = "";//抽屉选中的结束时间
    public String carTypeId = "";//车型筛选
    public String selCarsFromTree = "";//所选树数据

    //监听右侧筛选抽屉开关动作
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void AddOilQueryEvent(AddOilQueryEvent event) {
        if (event != null) {
            Integer closeTag = event.getCloseTag();
            // A closeTag of 1 only closes the drawer and ends handling, so tab is not checked. Any
            // other value, -1 included, falls through to the tab check.
            if (closeTag != -1) {
                if (closeTag == 1) {
                    AppUtils.closeDrawer(mDrawerLayout);
                    return;
                }
            }
            // Tab 1 closes the drawer and then opens it. The open call therefore follows a close
            // even if the drawer was already showing.
            if (event.getTab() == 1) {
                AppUtils.closeDrawer(mDrawerLayout);
                //打开右侧抽屉
                AppUtils.openDrawer(mDrawerLayout);
            }
        }
    }

    //TODO 页面区域状态
    private void setPageState(int pageState) {
        // State 0 shows the no-data panel, 1 shows the page content with its title, 2 shows the
        // network-error panel and 3 shows the stuck panel. Each branch sets all six views. Any
        // other value leaves the visibility as it was.
        switch (pageState) {
            case 0:
                //TODO 暂无车辆数据
                ll_title_view.setVisibility(View.GONE);
                llPage.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.VISIBLE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 1:
                //TODO 正常状态
                ll_title_view.setVisibility(View.VISIBLE);
                llPage.setVisibility(View.VISIBLE);
                page_body.setVisibility(View.GONE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 2:
                //TODO 网络异常页面
                ll_title_view.setVisibility(View.GONE);
                llPage.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.VISIBLE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 3:
                //TODO 网络请求中页面(卡顿页面)
                ll_title_view.setVisibility(View.GONE);
                llPage.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void initRefresh() {
        // A pull re-sends both statistics requests with the confirmed filters. The spinner is
        // stopped only in manageRefuelAvg100's callbacks.
        refresh.setColorSchemeColors(0xFF00C483);
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                manageRefuelStat();
                manageRefuelAvg100();
            }
        });
    }

    /**
     * 选择起始时间
     */
    private void initCustomTimePicker() {
        //时间选择器 ，自定义布局
        pvCustomTime = new AddOilTimeBuilder(activity, (date, v) -> {//选中事件回调
        }).setBgColor(Color.WHITE)
                .setDate(Calendar.getInstance())
                .setLayoutRes(R.layout.pickerview_custom_time_two, view -> {
                    // The tv_zone view is shown only when AppUtils.getSysTemNaviHeight reports a
                    // height above 0.
                    TextView tvZone = view.findViewById(R.id.tv_zone);
                    if (tvZone != null){
                        tvZone.setVisibility(AppUtils.getSysTemNaviHeight(getActivity()) > 0 ? View.VISIBLE : View.GONE);
                    }
                    //自定义布局中的控件初始化及事件处理
                    TextView tvFinish = view.findViewById(R.id.tv_finish);
                    TextView tvCancel = view.findViewById(R.id.tv_cancel);

                    tvFinish.setOnClickListener(v -> {
                        pvCustomTime.returnData();
                    });
                    tvCancel.setOnClickListener(v -> {
                        pvCustomTime.dismiss();
                    });
                }).setContentTextSize(18)
                .setType(new boolean[]{true, true, false, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(2.0f)
                .setTextXOffset(0, 0, 0, 0, 0, 0)
                .setTextColorCenter(Color.parseColor("#00C483"))//设置选中项文字颜色
                .isCenterLabel(false)
                .setDividerColor(0xFF00C483).build();
        pvCustomTime.setSelectTimeCallback(new AddOilTimePickerView.SelectTimeCallback() {
            @Override
            public void timeSelect(String fullTime, String dateStartTime, String dateEndTime) {
                // fullTime becomes the drawer's time text, which resetOrTrue later splits on " 至
                // ".
                tvTimes.setText(fullTime);
                pvCustomTime.dismiss();
            }

            @Override
            public void toastMsg(String msg) {
                ToastUtil.show(getActivity(), msg);
            }
        });
        pvCustomTime.show();
    }


    /**
     * 抽屉筛选功能确定，重置
     */
    private void resetOrTrue(boolean isClickTrue) {
        // The order is deliberate: every filter field is updated before manageRefuelStat and
        // manageRefuelAvg100 run, because both build their request from those fields and
        // getDealDepartMentId. itemTitleUpdate comes after so the titles match.
        if (isClickTrue) {
            //点击确定
            //切割时间
            String time = tvTimes.getText().toString();
            if (!time.equals("")) {
                // Text such as "2023-01 至 2023-03" gives startTimeApi "2023-01" and endTimeApi
                // "2023-03". An empty text clears both, so no time bounds are applied.
                startTimeApi = time.split(" 至 ")[0];
                endTimeApi = time.split(" 至 ")[1];
            } else {
                startTimeApi = "";
                endTimeApi = "";
            }
            // Without a car-type adapter yet, the confirmed type is the empty id, which is the
            // same id that the inserted "全部" entry carries.
            carTypeId = carTypeAdapter == null ? "" : carTypeAdapter.getSelectTypeId();
            if (statisticalDepAdapter != null) {
                // clickScreenTrue returns the tree's current selection as a string. That string
                // becomes selCarsFromTree, which getDealDepartMentId and itemTitleUpdate read.
                selCarsFromTree = statisticalDepAdapter.clickScreenTrue();
            }
            manageRefuelStat();
            manageRefuelAvg100();
            itemTitleUpdate();
            AppUtils.closeDrawer(mDrawerLayout);
        } else {
            //点击重置
            startTimeApi = "";
            endTimeApi = "";
            tvTimes.setText("");
            carTypeId = "";
            if (carTypeAdapter != null) {
                // Position 0 is the "全部" entry that manageVehicleConstants inserts, so selecting
                // it matches the empty carTypeId set just above.
                carTypeAdapter.updatePositon(0);
                amity_cat_type.selectItemView(rv_car_type.getChildAt(0));
            }
            if (statisticalDepAdapter != null) {
                //该方法返回的是车辆ID拼接字符串 为了请求 - 为了点击单次筛选时 车辆ID组数据显示
                selCarsFromTree = statisticalDepAdapter.getAllIdAppend();
                statisticalDepAdapter.clearAllSelectedState();
            }
            manageRefuelStat();
            manageRefuelAvg100();
            itemTitleUpdate();
        }
    }

    private void itemTitleUpdate() {
        // 车辆类型
        String carType = "";
        // The car-type part of the titles comes from the adapter's current selection, not from
        // carTypeId. An empty id, or no adapter yet, gives "全部车辆".
        if (carTypeAdapter != null && !carTypeAdapter.getSelectTypeId().equals("")) {
            carType = carTypeAdapter.getSelectTypeName() + "车辆";
        } else {
            carType = "全部车辆";
        }
        // 抬头
        String headTitle = "" + ((selCarsFromTree.equals("") || selCarsFromTree.contains("5201314")) ? "全部部门-" : "所选部门-");
        headTitle += carType;
        headTitle += AppUtils.getTimeAppend(startTimeApi, endTimeApi, DEFAULT_SHOW_MONTH_DATA);
        headTitle += "油耗统计";
        tv_topline_title.setText(headTitle);
        // 下属部门
        String childHeadTitle = selCarsFromTree.equals("") || selCarsFromTree.contains("5201314") ? "全部部门" : "下属部门";
        tv_lowdep_title.setText(childHeadTitle + carType + "油耗统计");
        tv_add_types.setText(childHeadTitle + carType + "加油方式");
        tv_downline_title.setText(childHeadTitle + carType + "百公里油耗对比");
    }

    /**
     * Rebuilds both table columns from scratch on each response, so sub must be non-null. Each
     * call also sets a new scroll listener on horizontal_scroll, replacing the previous one.
     */
    private void initDepartmentGroup(List<ManageRefuelStatBean.DataBean.SubBean> sub) {
        if (group_car.getChildCount() > 0) {
            group_car.removeAllViews();
        }
        if (group_car_des.getChildCount() > 0) {
            group_car_des.removeAllViews();
        }
        //初始化下部门group
        int lineMoveDistance = DensityUtils.dip2px(getContext(), 10);
        // Worked example: a 1080px-wide screen at density 3 gives (1080 - 246) / 3 = 278px per
        // data column, so params_two is 1112px wide (four columns).
        int itemNormalWidth = (DpSpPxScreenUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 31 + 51)) / 3;
        AppUtils.setViewMargin(rv_department_line, 0, 0, itemNormalWidth, lineMoveDistance);
        // The header row is 35dp tall and data rows are 39dp in both columns, so each icon stays
        // level with its data row.
        ViewGroup.LayoutParams params_first = new ViewGroup.LayoutParams(DensityUtils.dip2px(getContext(), 56), DensityUtils.dip2px(getContext(), 35));
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DensityUtils.dip2px(getContext(), 56), DensityUtils.dip2px(getContext(), 39));
        ViewGroup.LayoutParams params_first_two = new ViewGroup.LayoutParams(itemNormalWidth * 4, DensityUtils.dip2px(getContext(), 35));
        ViewGroup.LayoutParams params_two = new ViewGroup.LayoutParams(itemNormalWidth * 4, DensityUtils.dip2px(getContext(), 39));
        View imgView = LayoutInflater.from(getContext()).inflate(R.layout.item_car_img_title, null);
        group_car.addView(imgView, params_first);

        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_car_other_info_title, null);
        group_car_des.addView(inflate, params_first_two);


        //TODO 计算车辆总耗油量
        double total = 0;
        // The total of all departments' fuel is needed before any row is drawn, because each row
        // shows its own share of it.
        for (int i = 0; i < sub.size(); i++) {
            total += sub.get(i).fuels;
        }

        for (int i = 0; i < sub.size(); i++) {
            //初始化头像
            View imageView = LayoutInflater.from(getContext()).inflate(R.layout.item_car_img, null);

            CircleImageView item_img = imageView.findViewById(R.id.img);
            // A department with an empty icon falls back to the launcher icon, so every row still
            // gets an image.
            Glide.with(getContext()).load(TextUtils.isEmpty(sub.get(i).organization.icon) ? R.mipmap.ic_launcher : sub.get(i).organization.icon).into(item_img);
            group_car.addView(imageView, params);

            //初始化其他数据图片
            View inflate_other = LayoutInflater.from(getContext()).inflate(R.layout.item_car_other_info, null);
            TextView tv_content1 = inflate_other.findViewById(R.id.tv_content1);
            TextView tv_content2 = inflate_other.findViewById(R.id.tv_content2);
            TextView tv_content4 = inflate_other.findViewById(R.id.tv_content4);

            tv_content1.setText(AppUtils.numSavaOne(String.valueOf(sub.get(i).kms)));
            tv_content2.setText(AppUtils.numSavaTwo(String.valueOf(sub.get(i).fuels)));


            // Guards the share calculation against dividing by a zero total. In that case every
            // row shows "0.0".
            if (total == 0){
                tv_content4.setText("0.0");
            }else {
                // The share is fuels divided by total and then multiplied by 100, formatted with
                // AppUtils.numSavaOne. For example, 25 litres out of 100 gives 25.
                tv_content4.setText(AppUtils.numSavaOne(
                        String.valueOf(
                                AppUtils.multiplyOrDivide(
                                        String.valueOf(AppUtils.multiplyOrDivide(String.valueOf(sub.get(i).fuels),String.valueOf(total),false)),
                                        "100", true))));
            }


            ImageView img_type = inflate_other.findViewById(R.id.img_type);
            TextView tv_content3 = inflate_other.findViewById(R.id.tv_content3);
            //TODO 设置预警
            if (sub.get(i).alarm.equals("warning")) {
                img_type.setVisibility(View.VISIBLE);
                img_type.setImageResource(R.mipmap.img_small_light_yellow);
                tv_content3.setTextColor(Color.parseColor("#F3F366"));
            } else if (sub.get(i).alarm.equals("danger")) {
                img_type.setVisibility(View.VISIBLE);
                img_type.setImageResource(R.mipmap.img_small_light_red);
                tv_content3.setTextColor(Color.parseColor("#FF6B6B"));
            } else {
                img_type.setVisibility(View.GONE);
            }
            tv_content3.setText(AppUtils.numSavaTwo(String.valueOf(sub.get(i).avg100km)));
            group_car_des.addView(inflate_other, params_two);
        }

        horizontal_scroll.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldx, int oldy) {
                // Passes the horizontal scroll offset x to AppUtils.setViewMargin, together with
                // the column width and the 10dp distance, so the indicator line keeps moving with
                // the scrolled columns.
                AppUtils.setViewMargin(rv_department_line, -1, x, itemNormalWidth, lineMoveDistance);
            }
        });
    }

    private void setAddOilTypeData(List<ManageRefuelStatBean.DataBean.CatalogBean> catalog) {
        // Acts only when exactly three catalog entries arrive. For any other count, including
        // null, the bars and labels keep their previous values.
        if (catalog != null && catalog.size() == 3) {
            double car = 0;
            double card = 0;
            double expense = 0;
            for (int i = 0; i < catalog.size(); i++) {
                // "car" fills the oil-truck row and "card" fills the oil-card row. Every other
                // type is treated as the personal-expense row.
                if (catalog.get(i).type.equals("car")) {
                    car = catalog.get(i).total;
                } else if (catalog.get(i).type.equals("card")) {
                    card = catalog.get(i).total;
                } else {
                    expense = catalog.get(i).total;
                }
            }
            double total = car + card + expense;
            // With no fuel at all, each row is set to 0 progress, "0.0升" and "0%", which avoids
            // dividing by zero.
            if (total == zero) {
                oilTruck.setProgress(zero);
                tvOilTruck.setText(0.0 + "升");
                oilTruckPercentage.setText(zero + "%");

                myExpense.setProgress(zero);
                tvMyExpense.setText(0.0 + "升");
                myExpensePercentage.setText(zero + "%");

                oilCard.setProgress(zero);
                tvOilCard.setText(0.0 + "升");
                oilCardPercentage.setText(zero + "%");
            } else {
                tvOilTruck.setText(AppUtils.numSavaTwo(String.valueOf(car)) + "升");
                tvMyExpense.setText(AppUtils.numSavaTwo(String.valueOf(expense)) + "升");
                tvOilCard.setText(AppUtils.numSavaTwo(String.valueOf(card)) + "升");
                float carPercent = 0;
                // Each share is the amount divided by total and then multiplied by 100. The bars
                // get the value after AppUtils.dealProgressValue, while the labels below use the
                // raw shares.
                carPercent = AppUtils.multiplyOrDivide(String.valueOf(AppUtils.multiplyOrDivide(String.valueOf(car), String.valueOf(total), false)),String.valueOf(100),true);
                oilTruck.setProgress(AppUtils.dealProgressValue(carPercent));

                float myPercent = 0;
                myPercent = AppUtils.multiplyOrDivide(String.valueOf(AppUtils.multiplyOrDivide(String.valueOf(expense), String.valueOf(total), false)),String.valueOf(100),true);
                myExpense.setProgress(AppUtils.dealProgressValue(myPercent));

                float oilPercent = 0;

                oilPercent = AppUtils.multiplyOrDivide(String.valueOf(AppUtils.multiplyOrDivide(String.valueOf(card), String.valueOf(total), false)),String.valueOf(100),true);

                oilCard.setProgress(AppUtils.dealProgressValue(oilPercent));

                // When one share is zero, the third label is shown as 100 minus the other non-zero
                // share, so the two visible labels add up to exactly 100. Example: car 30, card 0,
                // expense 70 shows 0%, 30% and 100 - 30 = 70%.
                if (oilPercent == 0) {
                    oilCardPercentage.setText(AppUtils.numSavaOne(String.valueOf(oilPercent)) + "%");
                    oilTruckPercentage.setText(AppUtils.numSavaOne(String.valueOf(carPercent)) + "%");
                    myExpensePercentage.setText(AppUtils.numSavaOne(String.valueOf(100 - carPercent)) + "%");
                } else if (carPercent == 0) {
                    oilCardPercentage.setText(AppUtils.numSavaOne(String.valueOf(oilPercent)) + "%");
                    oilTruckPercentage.setText(AppUtils.numSavaOne(String.valueOf(carPercent)) + "%");
                    myExpensePercentage.setText(AppUtils.numSavaOne(String.valueOf(100 - oilPercent)) + "%");
                } else if (myPercent == 0) {
                    oilCardPercentage.setText(AppUtils.numSavaOne(String.valueOf(oilPercent)) + "%");
                    oilTruckPercentage.setText(AppUtils.numSavaOne(String.valueOf(100 - oilPercent)) + "%");
                    myExpensePercentage.setText(AppUtils.numSavaOne(String.valueOf(myPercent)) + "%");
                } else {
                    Log.e("setAddOilTypeData: ", "progressCard=" + oilPercent);
                    Log.e("setAddOilTypeData: ", "progressTruck=" + carPercent);
                    Log.e("setAddOilTypeData: ", "progressMy=" + myPercent);
                    float v = carPercent + myPercent + oilPercent;
                    Log.e("setAddOilTypeData: ", "和=" + v);
                    oilCardPercentage.setText(AppUtils.numSavaOne(String.valueOf(oilPercent)) + "%");
                    oilTruckPercentage.setText(AppUtils.numSavaOne(String.valueOf(carPercent)) + "%");
                    // When all three shares are non-zero and their rounded sum falls below 100,
                    // the expense label takes the remainder. Example: 1 litre each gives about
                    // 33.33 per share, a sum of about 99.99, so expense shows about 100 - 33.33 -
                    // 33.33 = 33.34.
                    if (v >= 100) {
                        myExpensePercentage.setText(AppUtils.numSavaOne(String.valueOf(myPercent)) + "%");
                    } else {
                        myExpensePercentage.setText(AppUtils.numSavaOne(String.valueOf(100 - oilPercent - carPercent)) + "%");
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the legend below the per-100km chart, with one entry per organization in
     * manageRefuelAvgBean.data.
     */
    private void initCarTypeColorContainer(ManageRefuelAvgBean manageRefuelAvgBean) {

        if (group_car_container.getChildCount() > 0) {
            group_car_container.removeAllViews();
        }

        //复合View视图
        List<String> strs = new ArrayList<>();
        for (int i = 0; i < manageRefuelAvgBean.data.size(); i++) {
            strs.add(manageRefuelAvgBean.data.get(i).organization.name);
        }
        int itemWidth = (DpSpPxScreenUtils.getScreenWidth(getContext()) - DensityUtils.dip2px(getContext(), 51)) / Math.max(strs.size(), 1);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(getContext(), 40));
        for (int i = 0; i < strs.size(); i++) {
            View carContentWrapView = LayoutInflater.from(getContext()).inflate(R.layout.item_car_content_wrap, null);
            TextView tv_line = carContentWrapView.findViewById(R.id.tv_line);
            TextView tv_doll = carContentWrapView.findViewById(R.id.tv_doll);
            // Legend entry i takes color i from DrawAllOilAnalyseLineView.PAINT_COLORS for both
            // its line and its dot. The index follows the same order in which manageRefuelAvg100
            // builds the chart's series lists.
            AppUtils.fixBackGroundColor(tv_line, DrawAllOilAnalyseLineView.PAINT_COLORS[i]);
            AppUtils.fixBackGroundColor(tv_doll, DrawAllOilAnalyseLineView.PAINT_COLORS[i]);
            TextView tv_des = carContentWrapView.findViewById(R.id.tv_des);
            tv_des.setText(strs.get(i));
            group_car_container.addView(carContentWrapView, layoutParams);
        }
    }

    /**
     * 获取部门相关
     */
    public String getDealDepartMentId() {
        // The all-departments case, where the selection is empty or contains "5201314", sends
        // fatherIdsAppend.
        if (selCarsFromTree.contains("5201314") || selCarsFromTree.equals("")) {
            return fatherIdsAppend;
        } else if (statisticalDepAdapter != null) {
            //返回上级id
            List<DepartmentItemBean> allSaveData = statisticalDepAdapter.getAllSaveData();
            for (int i = 0; i < allSaveData.size(); i++) {
                // Otherwise the first saved tree item that is a node, is selected and has inner
                // data supplies its single id. If no item matches, the whole selCarsFromTree
                // string is sent.
                if (allSaveData.get(i).isNode && allSaveData.get(i).isSelected && allSaveData.get(i).nodeHasInnerData) return allSaveData.get(i).id;
            }
            return selCarsFromTree;
        }
        // Reached only before the tree adapter exists.
        return fatherIdsAppend;
    }

    public void getDepartments() {
        PHttp.get(this).api(new ManageOrganizationApi("team")).request(new OnHttpListener<ManageOrganizationBean>() {
            @Override
            public void onSucceed(ManageOrganizationBean manageOrganizationBean) {
                // A successful response needs code "0" and non-null data. Anything else shows the
                // server's message, or "服务器异常" when there is none.
                if (manageOrganizationBean != null && manageOrganizationBean.code.equals("0") && manageOrganizationBean.data != null) {
                    //初始化树控件
                    if (statisticalDepAdapter == null) {
                        statisticalDepAdapter = new StatisticalDepAdapter(getContext(), new ArrayList<>());
                        rvTrees.setAdapter(statisticalDepAdapter);
                    }
                    for (int i = 0; i < manageOrganizationBean.data.size(); i++) {
                        // Appends to the existing value rather than resetting it, so every
                        // successful call adds the top-level ids again.
                        fatherIdsAppend += manageOrganizationBean.data.get(i).id + ",";
                    }
                    //放入缓存初始化数据
                    selCarsFromTree = statisticalDepAdapter.saveAllData(TreeOilStatisticalUtils.dealResultData(manageOrganizationBean.data));
                    statisticalDepAdapter.refreshShowDate(TreeOilStatisticalUtils.getAdapterInitData(statisticalDepAdapter.getAllSaveData()));
                    //请求加油数据
                    manageRefuelStat();
                    //请求油耗数据
                    manageRefuelAvg100();
                } else {
                    AppUtils.toast(manageOrganizationBean != null && !AppUtils.isEmpty(manageOrganizationBean.message) ? manageOrganizationBean.message : "服务器异常", getActivity());
                }
            }

            @Override
            public void onFail(Exception e) {
                AppUtils.toast("服务器异常", getActivity());
            }
        });

    }

    /**
     * 请求加油明细数据
     */
    private void manageRefuelStat() {
        // getDealDepartMentId is evaluated once for the log line and again for the request.
        Log.e("测试id: ", "ID=" + getDealDepartMentId());
        // The request is filtered by the confirmed time bounds, the department id from
        // getDealDepartMentId and the adapter's current car-type id, which is empty until the
        // adapter exists.
        PHttp.get(this).api(new ManageRefuelStatApi(startTimeApi, endTimeApi, getDealDepartMentId(), carTypeAdapter == null ? "" : carTypeAdapter.getSelectTypeId())).request(new OnHttpListener<ManageRefuelStatBean>() {
            @Override
            public void onSucceed(ManageRefuelStatBean manageRefuelStatBean) {
                // 0 没有数据的布局
                // 1 有数据的布局
                // 2 网络异常的布局
                // 3 卡顿页面
                if (manageRefuelStatBean.data == null) {
                    // Missing data shows the no-data panel, whatever the code value is.
                    setPageState(0);
                } else {
                    if (manageRefuelStatBean.code.equals("0")) {
                        // Each section is shown only when its list is non-empty, but all three
                        // setters still receive their list.
                        setPageState(1);
                        //无数据 添加 info - 分析控件是否显示
                        analyse_addoil_view.setVisibility(manageRefuelStatBean.data.history != null && manageRefuelStatBean.data.history.size() > 0 ? View.VISIBLE : View.GONE);
                        //加油状态分析控件data
                        analyse_addoil_view.ininData(manageRefuelStatBean.data.history);
                        //下属部门
                        ll_team_layout.setVisibility(manageRefuelStatBean.data.sub != null && manageRefuelStatBean.data.sub.size() > 0 ? View.VISIBLE : View.GONE);
                        initDepartmentGroup(manageRefuelStatBean.data.sub);
                        //加油方式
                        ll_addoil_layout.setVisibility(manageRefuelStatBean.data.catalog != null && manageRefuelStatBean.data.catalog.size() > 0 ? View.VISIBLE : View.GONE);
                        setAddOilTypeData(manageRefuelStatBean.data.catalog);
                    } else {
                        // Data present with a code other than "0" shows the network-error panel.
                        setPageState(2);
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                // A failed request also falls back to the no-data panel (state 0), not the
                // network-error panel.
                setPageState(0);
            }
        });
    }

    /**
     * 请求数据百公里油耗
     */
    private void manageRefuelAvg100() {
        PHttp.get(this).api(new ManageRefuelAvg100Api(startTimeApi, endTimeApi, getDealDepartMentId(), carTypeAdapter == null ? "" : carTypeAdapter.getSelectTypeId())).request(new OnHttpListener<ManageRefuelAvgBean>() {
            @Override
            public void onSucceed(ManageRefuelAvgBean manageRefuelAvgBean) {
                // The refresh spinner is stopped here and in onFail. manageRefuelStat does not stop it.
                refresh.setRefreshing(false);
                // A successful response needs code "0" and non-null data. Otherwise the server's
                // message, or "服务器异常", is shown and the chart and legend keep their previous
                // content.
                if (manageRefuelAvgBean.code.equals("0") && manageRefuelAvgBean.data != null) {
                    // 百公里油耗
                    List<List<StatisticalBean>> lists = new ArrayList<>();
                    for (int i = 0; i < manageRefuelAvgBean.data.size(); i++) {
                        List<StatisticalBean> option = new ArrayList<>();
                        for (int j = 0; j < manageRefuelAvgBean.data.get(i).consumption.size(); j++) {
                            option.add(new StatisticalBean(manageRefuelAvgBean.data.get(i).consumption.get(j).avg100km, manageRefuelAvgBean.data.get(i).consumption.get(j).month));
                        }
                        lists.add(option);
                    }
                    all_oid_analyse.ininData(lists);
                    //回调车辆集合
                    initCarTypeColorContainer(manageRefuelAvgBean);
                } else {
                    ToastUtil.show(getActivity(), manageRefuelAvgBean != null && !AppUtils.isEmpty(manageRefuelAvgBean.message) ? manageRefuelAvgBean.message : "服务器异常");
                }
            }

            @Override
            public void onFail(Exception e) {
                refresh.setRefreshing(false);
                AppUtils.toast("服务器异常", getActivity());
            }
        });
    }

    /**
     * 获取车型类型集合
     */
    private void getDriverInfo() {
        PHttp.get(this).server("").api(new DriverInfoApi()).request(new OnHttpListener<UserLoginBean>() {
            @Override
            public void onSucceed(UserLoginBean userLoginBean) {
                if (userLoginBean != null && userLoginBean.code.equals("0")) {
                    //请求列表数据
                    manageVehicleConstants(userLoginBean.data != null && userLoginBean.data.enterprise != null ? userLoginBean.data.enterprise.id : 1);
                }
            }

            @Override
            public void onFail(Exception e) {

            }
        });
    }

    /**
     * 获取车辆列表接口
     */
    public void manageVehicleConstants(int enterpriseId) {
        PHttp.get(this).api(new ManageVehicleConstantsApi(enterpriseId)).request(new OnHttpListener<ManageVehicleConstants>() {
            @Override
            public void onSucceed(ManageVehicleConstants manageVehicleConstants) {
                if (manageVehicleConstants != null && manageVehicleConstants.code.equals("0")) {
                    //手动添加一个全部选项
                    manageVehicleConstants.data.mode.add(0, new ManageVehicleConstants.DataBean.ModeBean("", "全部"));
                    carTypeAdapter = new CarTypeAdapter(getActivity(), manageVehicleConstants.data.mode);
                    carTypeAdapter.setClickItemCallback(new CarTypeAdapter.ClickItemCallback() {
                        @Override
                        public void itemClick(int position) {
                            amity_cat_type.selectItemView(rv_car_type.getChildAt(position));
                            carTypeAdapter.updatePositon(position);
                        }
                    });
                    rv_car_type.setAdapter(carTypeAdapter);
                } else {
                    AppUtils.toast(manageVehicleConstants != null && !AppUtils.isEmpty(manageVehicleConstants.message) ? manageVehicleConstants.message : "服务器异常", getActivity());
                }
            }

            @Override
            public void onFail(Exception e) {
                AppUtils.toast("服务器异常", getActivity());
            }
        });
    }

}
