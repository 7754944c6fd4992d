/*
 * Shows a paged list of refuelling records, with a side drawer of filters: date, card text,
 * vehicle type, fuel type and a multi-select organization tree. Every query goes through
 * manageRefuel. On startup the fragment loads page one, fetches the driver's enterprise to build
 * the vehicle-type row, and fetches the organization tree. Pull-to-refresh restarts at page one,
 * and the adapter's load-more module asks for later pages. Drawer edits are copied into the
 * committed fields selectTime, carNum, carTypeId, oilTypeId and selCarsFromTree only on confirm;
 * otherwise closing the drawer puts the widgets back to those values. The drawer is locked against
 * swiping and is opened from a sticky AddOilQueryEvent.
 */
package com.weltevia.driver.code.ui.function.addoil.addoilquery.fra;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.ph.http.request.GetRequest;
import com.weltevia.driver.R;
import com.weltevia.driver.code.adapter.AddOilDetailAdapters;
import com.weltevia.driver.code.adapter.CarTypeAdapter;
import com.weltevia.driver.code.adapter.TreeCanSelectMoreTypesAdapter;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.bean.ManageOrganizationBean;
import com.weltevia.driver.code.bean.ManageRefuelBean;
import com.weltevia.driver.code.bean.ManageVehicleConstants;
import com.weltevia.driver.code.bean.UserLoginBean;
import com.weltevia.driver.code.bean.event.AddOilQueryEvent;
import com.weltevia.driver.code.ui.function.addoil.addoilquery.AddOilDetailInActivity;
import com.weltevia.driver.code.ui.function.addoil.addoilquery.utils.TreeOilDetailUtils;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.FastClickUtils;
import com.weltevia.driver.code.utils.MyDrawLayoutListener;
import com.weltevia.driver.code.utils.analyse.UmengEventUp;
import com.weltevia.driver.code.view.AmityHorizontalCtScrollView;
import com.weltevia.driver.code.view.TouchLimitRecyclerView;
import com.weltevia.driver.code.view.schedualtimepick.TimePickUtils;
import com.weltevia.driver.httputils.request.DriverInfoApi;
import com.weltevia.driver.httputils.request.addoil.ManageOrganizationApi;
import com.weltevia.driver.httputils.request.addoil.ManageRefuelApi;
import com.weltevia.driver.httputils.request.addoil.ManageVehicleConstantsApi;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 加油明细列表
 */

public class AddOilDetailFragment extends BaseFragment implements View.OnClickListener, OnItemClickListener{

    /**
     * 控制抽屉关闭的时候是否清除数据
     */
    public static final boolean DRAWEROP_NEED_CLEAR_DATA = true;

    /**
     * Bundle keys shared by newInstance and onCreate, so the two must stay identical for the
     * arguments to be read back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    // 分页大小
    private static final int PAGE_SIZE = 20;

    /**
     * Captured in onCreate and used as the context for the list layout managers and for starting
     * the detail activity from a row tap.
     */
    private AppCompatActivity activity;

    private RecyclerView recyclerView;
    private AddOilDetailAdapters mAdapter;
    //下拉刷新
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Page counter for the refuel query; it starts at 1 and advances only after a successful
     * response, so a failed load-more retries the same page.
     */
    private PageInfo pageInfo = new PageInfo();
    /**
     * Holds the filter panel; it is locked closed in initViews, so the user cannot swipe it open
     * and it is driven from code.
     */
    private DrawerLayout mDrawerLayout;//抽屉部件

    public static AddOilDetailFragment newInstance(String param1, String param2) {
        AddOilDetailFragment fragment = new AddOilDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Cast before super.onCreate so the field is already set when initViews later builds
        // layout managers from it.
        activity = (AppCompatActivity) getActivity();

        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        //umeng统计
        UmengEventUp.objectUpEvent(getActivity(), "oil_detail");
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengEventUp.pageAnalyse("加油查询-加油明细页面",true);
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengEventUp.pageAnalyse("加油查询-加油明细页面",false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_add_oil_detail, container, false);

        // Views must be bound before setPageState and initRefresh, because both dereference the
        // fields that initViews assigns.
        initViews(rootView);

        //0:暂无数据；1：有数据；2：网络异常；3：网络卡顿；
        setPageState(0);
        //初始化下拉刷新
        initRefresh();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAdapter.getLoadMoreModule().setAutoLoadMore(true);
        // Shows the spinner by hand for the first load; the success and failure callbacks of
        // manageRefuel turn it off.
        mSwipeRefreshLayout.setRefreshing(true);
        // At this point the organization tree has not loaded yet, so selCarsFromTree is still
        // empty and the first page is requested without a tree filter.
        manageRefuel(true);

        // Runs alongside getDepartments; getDriverInfo chains into manageVehicleConstants, which
        // creates carTypeAdapter, so that adapter can still be null while the user works the
        // drawer.
        getDriverInfo();
        getDepartments();
    }

    private AppCompatTextView tvTimes;
    private AppCompatEditText edtCards;
    private LinearLayout ll_times;

    private RecyclerView rvTrees;
    private AppCompatTextView tvResets;
    private AppCompatTextView tvOk;

    private RelativeLayout page_body;
    private LinearLayout rl_no_data;
    private LinearLayout rl_no_net;
    private LinearLayout rl_net_stuck;

    /**
     * Binds the list, the drawer widgets and the two horizontal type selectors. The fuel-type
     * selector is filled at once from AppUtils.getAddOilTypeList, while the vehicle-type selector
     * is filled later by manageVehicleConstants.
     */
    private void initViews(View view) {

        mSwipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        recyclerView = view.findViewById(R.id.mx_oil_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);

        mDrawerLayout = view.findViewById(R.id.mDrawerLayout);
        // Locking closed disables edge swipes, so the panel opens only when code calls
        // AppUtils.openDrawer.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mAdapter = new AddOilDetailAdapters();

        mAdapter.setOnItemClickListener(this);

        recyclerView.setAdapter(mAdapter);

        amity_cat_type = view.findViewById(R.id.amity_cat_type);
        amity_addoil_type = view.findViewById(R.id.amity_addoil_type);
        edtCards = view.findViewById(R.id.edt_cards);
        ll_times = view.findViewById(R.id.ll_times);
        tvTimes = view.findViewById(R.id.tv_times);
        rvTrees = view.findViewById(R.id.rvTrees);
        tvResets = view.findViewById(R.id.tv_resets);
        tvOk = view.findViewById(R.id.tv_ok);
        ll_times.setOnClickListener(this);
        tvResets.setOnClickListener(this);
        tvOk.setOnClickListener(this);
        rvTrees.setLayoutManager(new LinearLayoutManager(activity));

        page_body = view.findViewById(R.id.page_body);
        rl_no_net = view.findViewById(R.id.rl_no_net);
        rl_no_data = view.findViewById(R.id.rl_no_data);
        rl_net_stuck = view.findViewById(R.id.rl_net_stuck);
        TextView tv_net_error_bt = view.findViewById(R.id.tv_net_error_bt);
        tv_net_error_bt.setOnClickListener(v -> {

        });
        rv_car_type = view.findViewById(R.id.rv_car_type);
        rv_car_type.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        rv_car_type.setNestedScrollingEnabled(false);
        rv_car_type.setFocusable(false);
        // Gives the scroll view the item width converted from dp to pixels; selectItemView uses it
        // to position the highlight.
        amity_cat_type.setHomeDataPx(DensityUtils.dip2px(getActivity(), AmityHorizontalCtScrollView.itemWidth));
        rv_addoil_type = view.findViewById(R.id.rv_addoil_type);
        rv_addoil_type.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        rv_addoil_type.setNestedScrollingEnabled(false);
        rv_addoil_type.setFocusable(false);
        amity_addoil_type.setHomeDataPx(DensityUtils.dip2px(getActivity(), AmityHorizontalCtScrollView.itemWidth));


        addOilTypeAdapter = new CarTypeAdapter(AppUtils.getAddOilTypeList(), getActivity());
        addOilTypeAdapter.setClickItemCallback(new CarTypeAdapter.ClickItemCallback() {
            @Override
            public void itemClick(int position) {

                // Moves the highlight to the tapped item's child view, then records the position
                // in the adapter so getSelectTypeId returns that item's id.
                amity_addoil_type.selectItemView(rv_addoil_type.getChildAt(position));
                addOilTypeAdapter.updatePositon(position);
            }
        });
        rv_addoil_type.setAdapter(addOilTypeAdapter);

        mDrawerLayout.addDrawerListener(new MyDrawLayoutListener() {
            @Override
            public void isDrawerOpen(boolean isOpen) {
                // Only a close triggers the restore; with the flag true, every close discards
                // unconfirmed drawer edits.
                if(DRAWEROP_NEED_CLEAR_DATA && !isOpen) drawerCloseListener();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps that come too soon after the previous one are dropped, so a double tap cannot open
        // two pickers or send two queries.
        if (FastClickUtils.isFastClick()) {
            return;
        }

        if (v.getId() == R.id.ll_times) {
            // Hides the keyboard first so it does not cover the bottom time picker.
            AppUtils.hideKeyBroad(edtCards, getActivity());
            initCustomTimePicker();
        } else if (v.getId() == R.id.tv_ok) {
            resetOrTrue(true);
        } else if (v.getId() == R.id.tv_resets) {
            resetOrTrue(false);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        List<ManageRefuelBean.DataBean.RowsBean> rows = mAdapter.getData();
        // The tapped row is read from the adapter's current data. The team label falls back to the
        // fixed text when the organization or its name is missing, and the driver name falls back
        // to an empty string when there is no driver.
        ManageRefuelBean.DataBean.RowsBean bean = rows.get(position);
        String vehicleTeam;
        if (bean != null && bean.organization != null && bean.organization.name != null) {
            vehicleTeam = bean.organization.name;
        } else {
            vehicleTeam = "暂无车队";
        }
        AddOilDetailInActivity.start(activity, bean.carNo, vehicleTeam,
            bean.driver == null ? "" : bean.driver.name);
    }


    private AmityHorizontalCtScrollView amity_cat_type;
    private TouchLimitRecyclerView rv_car_type;
    private CarTypeAdapter carTypeAdapter;

    private TouchLimitRecyclerView rv_addoil_type;
    private AmityHorizontalCtScrollView amity_addoil_type;
    private CarTypeAdapter addOilTypeAdapter;

    /**
     * Committed filter values sent with every refuel request. Reset stores empty strings here, and
     * confirm copies the drawer widgets in.
     */
    private String selectTime = "";
    private String carNum = "";
    public String carTypeId = "";
    public String oilTypeId = "";
    /**
     * Committed selection from the organization tree, as returned by the tree adapter;
     * manageRefuel converts it through getApiSelectData before sending.
     */
    public String selCarsFromTree = "";

    /**
     * Sticky, so an event posted before this fragment subscribed is still delivered; handled on
     * the main thread because it touches the drawer.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void AddOilQueryEvent(AddOilQueryEvent addOilQueryEvent) {
        if (addOilQueryEvent != null) {
            Integer close = addOilQueryEvent.getCloseTag();
            // A close tag of 0 only closes the drawer. Any tag other than -1 and 0 falls through
            // to the tab check, as does -1.
            if(close != -1) {
                if (close == 0) {
                    AppUtils.closeDrawer(mDrawerLayout);
                    return ;
                }
            }
            // Tab 0 closes and then reopens the drawer, so a repeated request still ends with the
            // panel open.
            if(addOilQueryEvent.getTab()==0){
                AppUtils.closeDrawer(mDrawerLayout);
                AppUtils.openDrawer(mDrawerLayout);
            }
        }
    }

    /**
     * 抽屉关闭的监听
     */
    private void drawerCloseListener(){
        // Restores each drawer widget to its last confirmed value. A tag or text differs only when
        // the user edited it without tapping confirm, and the widget is rewritten only in that
        // case.
        AppUtils.hideKeyBroad(edtCards, getActivity());
        String tempTime = tvTimes.getText().toString().trim();
        if (!selectTime.equals(tempTime)) {
            tvTimes.setText(selectTime);
        }
        String tempCard = edtCards.getText().toString().trim();
        if (!carNum.equals(tempCard)) {
            edtCards.setText(carNum);
        }
        // When the vehicle types have not loaded, tempCar equals carTypeId, so the branch below is
        // skipped and the null carTypeAdapter is never dereferenced.
        String tempCar = carTypeAdapter == null ? carTypeId : carTypeAdapter.getSelectTypeId();
        if (!carTypeId.equals(tempCar)) {
            // selectSameIdData re-selects the item whose id matches the committed one and returns
            // its position. Only when that position is 0 does the scroll view's highlight move, to
            // the first child.
            int pos = carTypeAdapter.selectSameIdData(carTypeId);
            if (pos == 0) {
                amity_cat_type.selectItemView(rv_car_type.getChildAt(0));
            }
        }

        String addOil = addOilTypeAdapter.getSelectTypeId();
        if (!oilTypeId.equals(addOil)) {
            int pos = addOilTypeAdapter.selectSameIdData(oilTypeId);
            if (pos == 0) {
                amity_addoil_type.selectItemView(rv_addoil_type.getChildAt(0));
            }
        }

        if(treeCanSelectMoreTypesAdapter!=null) {
            Log.e("isDrawerOpen: ", "关闭监听");
            // Puts the tree's check states back to the committed selection string.
            treeCanSelectMoreTypesAdapter.getAllSaveDataStateDealWhenOpen(selCarsFromTree);
        }
    }

    private void initRefresh() {
        //设置下拉刷新进度的颜色
        mSwipeRefreshLayout.setColorSchemeColors(0xFF00C483);
        //下拉刷新的监听
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is disabled while refreshing so a scroll-triggered page request cannot
                // interleave with the page-one reload. manageRefuel turns it back on after a
                // successful response.
                mAdapter.getLoadMoreModule().setEnableLoadMore(false);
                pageInfo.reset();
                AddOilDetailFragment.this.manageRefuel(true);
            }
        });
        //加载更多
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                AddOilDetailFragment.this.manageRefuel(false);
            }

        });
        mAdapter.getLoadMoreModule().setAutoLoadMore(true);
        // A first page that does not fill the screen does not trigger an automatic load-more.
        mAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    /**
     * 0 shows the no-data view, 1 hides the whole overlay so the list is visible, 2 shows the
     * network-error view and 3 shows the stuck-network view. Any other value changes nothing.
     */
    private void setPageState(int pageId) {
        switch (pageId) {
            case 0://暂无数据
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.VISIBLE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 1://有数据
                page_body.setVisibility(View.GONE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 2://网络异常
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.VISIBLE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 3://卡顿
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Rebuilt on each tap of the date row; kept in a field because the picker's own buttons and
     * listener call back into it.
     */
    private TimePickerView pvCustomTime;
    /**
     * 自定义时间选择器
     */
    private void initCustomTimePicker() {
        // 时间选择器
        pvCustomTime = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Builds the date text from AppUtils' year, month and day parts joined with
                // dashes. The same text is parsed back to a timestamp for the range check and is
                // what confirm later sends as selectTime.
                String x = AppUtils.getYear(date) + "-" + AppUtils.getMonth(date) + "-" + AppUtils.getDay(date);

                //判断时间，不能查询相隔天数超过7天的数据
                if(AppUtils.judgeIsOuterLeftTimeYMD(getActivity(), TimePickUtils.getStringToLongDateYMD(x), AppUtils.LIMIT_LEFT_YEAR_ONE__ADDOIL)) return;

                tvTimes.setText(x);
                pvCustomTime.dismiss();
            }
        })
            .setBgColor(Color.WHITE)
            .setDate(Calendar.getInstance())
            .setLayoutRes(R.layout.pickerview_custom_time, v -> {
                //有导航栏时显示占位
                TextView tvZone = v.findViewById(R.id.tv_zone);
                if (tvZone != null) {
                    // The spacer row is shown only when the system navigation bar has a height
                    // above zero, so the buttons are not hidden behind it.
                    int naviHeight = AppUtils.getSysTemNaviHeight(getActivity());
                    tvZone.setVisibility(naviHeight > 0 ?
                        View.VISIBLE : View.GONE);
                }
                TextView tvFinish = v.findViewById(R.id.tv_finish);
                TextView tvCancel = v.findViewById(R.id.tv_cancel);
                // returnData hands the wheel's current date to onTimeSelect; onTimeSelect
                // dismisses the picker only when the date passes the range check.
                tvFinish.setOnClickListener(v1 -> pvCustomTime.returnData());
                tvCancel.setOnClickListener(v12 -> pvCustomTime.dismiss());
            })
            .setContentTextSize(18)
            //年月日时分秒 的显示与否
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

    /**
     * True commits the drawer widgets and queries. False clears both the committed fields and the
     * widgets, then queries with no filters while the drawer stays open.
     */
    private void resetOrTrue(boolean b) {
        if (b) {
            // Fields are committed before the drawer closes, so the close listener finds them
            // equal to the widgets and leaves the user's choices in place. Closing first would
            // reset the widgets to the old values.
            selectTime = tvTimes.getText().toString().trim();
            carNum = edtCards.getText().toString().trim();

            // Without loaded vehicle types the previous carTypeId is kept.
            if (carTypeAdapter != null) carTypeId = carTypeAdapter.getSelectTypeId();

            oilTypeId = addOilTypeAdapter.getSelectTypeId();

            if(treeCanSelectMoreTypesAdapter!=null) {
                Log.e("isDrawerOpen: ", "确定按钮");
                // clickScreenTrue returns the tree's current selection as the new committed
                // string.
                selCarsFromTree = treeCanSelectMoreTypesAdapter.clickScreenTrue(false);
            }

            mAdapter.getLoadMoreModule().setEnableLoadMore(false);
            manageRefuel(true);
            AppUtils.closeDrawer(mDrawerLayout);
        } else {
            selectTime = "";
            tvTimes.setText("");

            carNum = "";
            edtCards.setText("");

            carTypeId = "";
            if (carTypeAdapter != null) {
                // Position 0 is the "全部" entry with an empty id that manageVehicleConstants
                // inserts, so it matches the cleared carTypeId.
                carTypeAdapter.updatePositon(0);
                amity_cat_type.selectItemView(rv_car_type.getChildAt(0));
            }

            oilTypeId = "";
            addOilTypeAdapter.updatePositon(0);
            amity_addoil_type.selectItemView(rv_addoil_type.getChildAt(0));

            if(treeCanSelectMoreTypesAdapter!=null) {
                // The committed value becomes the tree adapter's joined list of all ids, while
                // every check mark is cleared.
                selCarsFromTree = treeCanSelectMoreTypesAdapter.getAllIdAppend();
                treeCanSelectMoreTypesAdapter.clearAllSelectedState();
            }


            //构建新的参数去请求新的数据
            mAdapter.getLoadMoreModule().setEnableLoadMore(false);//关闭上拉加载
            manageRefuel(true);
        }
    }

    /**
     * 组织列表
     */
    public TreeCanSelectMoreTypesAdapter treeCanSelectMoreTypesAdapter;
    /**
     * Loads the organization tree once per call. The tree adapter is created only on the first
     * success and reused afterwards; each success replaces its stored data, and its returned
     * string becomes the committed tree selection.
     */
    public void getDepartments() {
        PHttp.get(this).api(new ManageOrganizationApi("team")).request(new OnHttpListener<ManageOrganizationBean>() {
            @Override
            public void onSucceed(ManageOrganizationBean bean) {
                if (bean != null && bean.code.equals("0") && bean.data != null) {
                    if (treeCanSelectMoreTypesAdapter == null) {
                        treeCanSelectMoreTypesAdapter = new TreeCanSelectMoreTypesAdapter(getContext(), new ArrayList<>());
                        rvTrees.setAdapter(treeCanSelectMoreTypesAdapter);
                    }
                    selCarsFromTree = treeCanSelectMoreTypesAdapter.saveAllData(TreeOilDetailUtils.dealResultData(bean.data, true));
                    //加载第一层的数据
                    treeCanSelectMoreTypesAdapter.refreshShowDate(TreeOilDetailUtils.getAdapterInitData(treeCanSelectMoreTypesAdapter.getAllSaveData()));
                } else {
                    String msg;
                    // Shows the server's message when present, otherwise a generic network-error
                    // text.
                    if (bean != null && !AppUtils.isEmpty(bean.message)) {
                        msg = bean.message;
                    } else {
                        msg = "网络错误";
                    }
                    AppUtils.toast(msg, getActivity());
                }
            }

            @Override
            public void onFail(Exception e) {
                AppUtils.toast("服务器异常", getActivity());
            }
        });
    }

    /**
     * A refresh restarts at page 1 and replaces the list, while a load-more appends the page at
     * the current index. Example: page 1 returns 20 rows, so loading completes and the index
     * becomes 2; page 2 returns 7 rows, fewer than PAGE_SIZE, so load-more ends and the index
     * becomes 3.
     */
    public void manageRefuel(final boolean isRefresh) {
        if(isRefresh) {
            pageInfo.reset();
        }
        String selectCars= selCarsFromTree;
        // The raw committed string is only tested for emptiness; the value sent comes from the
        // tree adapter's getApiSelectData. When that contains the marker token checked below, no
        // tree filter is sent.
        if(!selectCars.equals("")&&treeCanSelectMoreTypesAdapter!=null){
            selectCars = treeCanSelectMoreTypesAdapter.getApiSelectData();

            if(selectCars.contains("5201314,")) selectCars="";
        }
        //构建参数去请求数据
        PHttp.get(this).api(new ManageRefuelApi(selectTime, selectCars,
            carTypeId, carNum, oilTypeId, pageInfo.page_index, PAGE_SIZE)).request(new OnHttpListener<ManageRefuelBean>() {
            @Override
            public void onSucceed(ManageRefuelBean manageRefuelBean) {
                if (manageRefuelBean != null && manageRefuelBean.code.equals("0") && manageRefuelBean.data != null) {
                    // Hides the overlay before the data is applied; an empty refresh then switches
                    // back to the no-data view.
                    setPageState(1);
                    mSwipeRefreshLayout.setRefreshing(false);
                    // Re-enabled here because the refresh and filter paths turn load-more off
                    // before calling this method.
                    mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                    if (isRefresh) {
                        //如果是刷新
                        if (manageRefuelBean.data.rows.size() == 0) setPageState(0);//没数据
                        mAdapter.setList(manageRefuelBean.data.rows);
                    } else {
                        mAdapter.addData(manageRefuelBean.data.rows);
                    }
                    if (manageRefuelBean.data.rows.size() < PAGE_SIZE) {
                        //数据全部加载完毕
                        mAdapter.getLoadMoreModule().loadMoreEnd();
                    } else {
                        //成功获取一页数据
                        mAdapter.getLoadMoreModule().loadMoreComplete();
                    }
                    pageInfo.nextPage();
                } else {
                    // A non-zero code or missing data shows the no-data view. A toast appears only
                    // when a response object exists, using its message or a fallback text.
                    setPageState(0);
                    mSwipeRefreshLayout.setRefreshing(false);
                    // Only a load-more is marked failed; the page index is not advanced, so the
                    // next scroll retries that page.
                    if (!isRefresh) mAdapter.getLoadMoreModule().loadMoreFail();
                    if (manageRefuelBean != null) {
                        String msg;
                        if (manageRefuelBean != null && !AppUtils.isEmpty(manageRefuelBean.message)) {
                            msg = manageRefuelBean.message;
                        } else {
                            msg = "服务器异常";
                        }
                        AppUtils.toast(msg, getActivity());
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                AppUtils.toast("服务器异常", getActivity());
                mSwipeRefreshLayout.setRefreshing(false);
                if (!isRefresh) mAdapter.getLoadMoreModule().loadMoreFail();
            }
        });
    }

    /**
     * 获取司机信息，再按企业id获取车辆类型
     */
    private void getDriverInfo() {
        // The enterprise id defaults to 1 when the response has no enterprise; the vehicle types
        // are requested only for a response with code "0".
        PHttp.get(this).server("").api(new DriverInfoApi()).request(new OnHttpListener<UserLoginBean>() {
            @Override
            public void onSucceed(UserLoginBean userLoginBean) {
                if (userLoginBean != null && userLoginBean.code.equals("0")) {
                    int id = 1;
                    if(userLoginBean.data!=null && userLoginBean.data.enterprise!=null){
                        id = userLoginBean.data.enterprise.id;
                    }
                    manageVehicleConstants(id);
                }
            }

            @Override
            public void onFail(Exception e) {

            }
        });
    }

    /**
     * 获取车辆类型
     * @param enterpriseId 企业id
     */
    public void manageVehicleConstants(int enterpriseId) {
        //构建参数去请求数据
        PHttp.get(this).api(new ManageVehicleConstantsApi(enterpriseId)).request(new OnHttpListener<ManageVehicleConstants>() {
            @Override
            public void onSucceed(ManageVehicleConstants constants) {
                if (constants != null && constants.code.equals("0")) {
                    // Prepends an entry with an empty id so that the cleared carTypeId, and
                    // position 0 used by reset, stand for all vehicle types.
                    constants.data.mode.add(0, new ManageVehicleConstants.DataBean.ModeBean("", "全部"));
                    // Each success builds a fresh adapter and replaces the one in the row, so any
                    // earlier selection is lost.
                    carTypeAdapter = new CarTypeAdapter(getActivity(), constants.data.mode);
                    carTypeAdapter.setClickItemCallback(new CarTypeAdapter.ClickItemCallback() {
                        @Override
                        public void itemClick(int position) {
                            amity_cat_type.selectItemView(rv_car_type.getChildAt(position));
                            carTypeAdapter.updatePositon(position);
                        }
                    });
                    rv_car_type.setAdapter(carTypeAdapter);
                } else {
                    String msg;
                    if (constants != null && !AppUtils.isEmpty(constants.message)) {
                        msg = constants.message;
                    } else {
                        msg = "网络错误";
                    }

                    AppUtils.toast(msg, getActivity());
                }
            }

            @Override
            public void onFail(Exception e) {
                AppUtils.toast("服务器异常", getActivity());
            }
        });
    }

    /**
     * 1-based page counter: reset returns it to 1 for a refresh, and nextPage is called once after
     * each successful response.
     */
    static class PageInfo {
        int page_index = 1;

        void nextPage() {
            page_index++;
        }

        void reset() {
            page_index = 1;
        }
    }
}
