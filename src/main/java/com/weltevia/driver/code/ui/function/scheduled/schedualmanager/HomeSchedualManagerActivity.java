/*
 * Shows a paged list of schedules that the user can narrow by car, driver, shift and date range,
 * and lets rows be edited or deleted. Filter choices are kept in the static SchedualApiBean,
 * mirrored as removable tags, and read again by getSchdualData on every refresh. Other screens
 * talk to this one only through the public static flags and searchContent, which onResume checks
 * in a fixed order. Every filter change, tag removal, retry and deletion goes through onRefresh,
 * which resets paging to page 1; load-more then appends later pages. A countdown timer, alive only
 * while the activity is resumed, writes the current short time into tv_time once per second.
 */
package com.weltevia.driver.code.ui.function.scheduled.schedualmanager;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.ph.http.PConfig;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.adapter.SchedualManagerAdapter;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.bean.CarDropBean;
import com.weltevia.driver.code.bean.DriverDropBean;
import com.weltevia.driver.code.bean.SchedualApiBean;
import com.weltevia.driver.code.bean.SchedualDelectBean;
import com.weltevia.driver.code.bean.SchedualDropBean;
import com.weltevia.driver.code.bean.SchedualManagerListBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.HttpHeaderUtils;
import com.weltevia.driver.code.utils.SpacesItemDecoration;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.utils.TimeUtils;
import com.weltevia.driver.code.utils.analyse.UmengEventUp;
import com.weltevia.driver.code.view.ObservableScrollView;
import com.weltevia.driver.code.view.SchedualDelectPop;
import com.weltevia.driver.code.view.SchedualSelectPop;
import com.weltevia.driver.code.view.schedualtime.CustomDatePicker;
import com.weltevia.driver.code.view.tree.GroupOneLineLayout;
import com.weltevia.driver.httputils.request.schedual.CarDropApi;
import com.weltevia.driver.httputils.request.schedual.DriverDropApi;
import com.weltevia.driver.httputils.request.schedual.SchedualDelectApi;
import com.weltevia.driver.httputils.request.schedual.SchedualDropApi;
import com.weltevia.driver.httputils.request.schedual.SchedualManagerListApi;

import java.util.Date;
import java.util.List;

/**
 * 排班管理主页面
 */
public class HomeSchedualManagerActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener, SchedualManagerAdapter.ClickCallback {
    /**
     * Kept so anonymous DoubleClickListener classes can pass the activity as an Intent context
     * without writing the qualified this.
     */
    private HomeSchedualManagerActivity activity;
    private ImageView iv_back;
    private GroupOneLineLayout group_select_data;
    private ObservableScrollView group_scroll;
    private LinearLayout ll_search, ll_carnum, ll_driver_name, ll_schedual_name, ll_schedual_date;
    private TextView tv_title, et_search, tv_time;
    private SwipeRefreshLayout refresh;
    private RecyclerView rv_schedual;

    private LinearLayout rl_no_net, rl_no_data, rl_net_stuck;
    private TextView tv_net_error_bt;
    private RelativeLayout page_body;

    /**
     * Fed by getSchdualData: setList replaces all rows on a refresh and addData appends on
     * load-more; its load-more module also reports end of data.
     */
    private SchedualManagerAdapter schedualManagerAdapter;
    private static final int PAGE_SIZE = 10;
    /**
     * Holds the 1-based page number sent with the next list request; reset to 1 by a refresh and
     * advanced after each successful response.
     */
    private PageInfo pageInfo = new PageInfo();
    /**
     * Created in onResume and cancelled and set to null in onPause, so each resume starts a fresh
     * timer.
     */
    private CountTimes time = null;
    /**
     * Public statics shared with other screens: they are set elsewhere and read in onResume to
     * decide whether to clear the search, refresh, or apply a new keyword.
     */
    public static boolean needRefresh = false;
    public static boolean needSearchNullContent = false;
    /**
     * Filter state for the list request and the tag row; rebuilt in onCreate, so filters from an
     * earlier visit to this page are dropped.
     */
    public static SchedualApiBean schedualApiBean;
    public static String searchContent = "";
    private PopupWindow popSchedualSelect, popSchedualDelect;
    private SchedualSelectPop schedualSelectPop;
    private SchedualDelectPop schedualDelectPop;
    private CustomDatePicker schedualDateDialog;
    /**
     * Set when the date picker opens: start is now and end is one day later, both formatted by
     * AppUtils.dealSchedualTime.
     */
    public static String  timeViewStartTime, timeViewEndTime;

    public static final String TAG = "排班管理";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        // Reports the page visit under the event key schedule_manage.
        UmengEventUp.objectUpEvent(this, "schedule_manage");
        activity = this;
        // The shared statics are reset here because they outlive the activity, and leftover values
        // from a previous visit would otherwise trigger a search or refresh in the first onResume.
        HomeSchedualManagerActivity.searchContent = "";
        HomeSchedualManagerActivity.needRefresh = false;
        HomeSchedualManagerActivity.needSearchNullContent = false;
        HomeSchedualManagerActivity.schedualApiBean = new SchedualApiBean();

        // Both headers are added to the PConfig singleton before the first request below, so the
        // initial list call already carries the metadata and token values.
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_METADATA), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_METADATA));
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_S_TOKEN), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_S_TOKEN));

        setContentView(R.layout.activity_main_schedual_manager);

        // initView must run first: initClick and getSchdualData use the views and adapter it
        // creates.
        initView();
        initClick();

        // Loads page 1 at once; onResume usually does not reload again, because the flags and
        // searchContent were just cleared.
        getSchdualData(true);
    }


    @Override
    protected void onResume() {
        super.onResume();
        UmengEventUp.pageAnalyse("排班管理-排班列表页面", true);

        // A 24-hour countdown with 1-second ticks, meaning about 86,400 clock updates before it
        // would finish; it is cancelled on pause long before that in normal use.
        if (time == null) {
            time = new CountTimes(1000 * 60 * 60 * 24, 1000);
        }
        time.start();

        // Checked first and returning early, so a request to clear the search overrides both
        // needRefresh and any pending searchContent on the same resume.
        if (HomeSchedualManagerActivity.needSearchNullContent) {
            HomeSchedualManagerActivity.needSearchNullContent = false;
            et_search.setText("");
            // Passing true removes all filter tags and their selections as well as the keyword, so
            // the reload is unfiltered.
            addGroupTag(true);
            onRefresh();
            return;
        }

        if (HomeSchedualManagerActivity.needRefresh) {
            onRefresh();
            // The flag is cleared after onRefresh; the request runs asynchronously, so the order
            // has no effect on the list.
            HomeSchedualManagerActivity.needRefresh = false;
            return;
        }

        // A non-empty searchContent means the search screen left a keyword: it is copied into
        // et_search, consumed, and all filter tags are cleared so the keyword is the only
        // condition.
        if (!HomeSchedualManagerActivity.searchContent.equals("")) {
            et_search.setText(HomeSchedualManagerActivity.searchContent);
            HomeSchedualManagerActivity.searchContent = "";
            addGroupTag(true);
            onRefresh();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        UmengEventUp.pageAnalyse("排班管理-排班列表页面", false);
        // Cancelling here stops tv_time updates while the page is hidden; onResume starts a new
        // timer.
        if (time != null) {
            time.cancel();
            time = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Covers the case where the activity is destroyed without a prior onPause leaving the
        // timer cleared.
        if (time != null) {
            time.cancel();
            time = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the delete popup, then the selection popup, consuming the key each
        // time; only with no popup showing does it leave the page.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (schedualDelectPop != null && popSchedualDelect != null && popSchedualDelect.isShowing()) {
                schedualDelectPop.dismissPop();
                // References are cleared so the guard in showSelectPop and this method no longer
                // sees a stale popup.
                popSchedualDelect = null;
                schedualDelectPop = null;
                return true;
            }
            if (schedualSelectPop != null && popSchedualSelect != null && popSchedualSelect.isShowing()) {
                schedualSelectPop.dismissPop();
                popSchedualSelect = null;
                schedualSelectPop = null;
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);
    }


    private void initView() {
        tv_time = findViewById(R.id.tv_time);

        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("排班管理");
        et_search = findViewById(R.id.et_search);

        iv_back = findViewById(R.id.iv_back);
        ll_search = findViewById(R.id.ll_search);
        ll_carnum = findViewById(R.id.ll_carnum);
        ll_driver_name = findViewById(R.id.ll_driver_name);
        ll_schedual_name = findViewById(R.id.ll_schedual_name);
        ll_schedual_date = findViewById(R.id.ll_schedual_date);

        group_scroll = findViewById(R.id.group_container);
        group_select_data = findViewById(R.id.group_select_data);


        refresh = findViewById(R.id.refresh);
        // 0xFF00C483 is an opaque ARGB color used for the refresh spinner.
        refresh.setColorSchemeColors(0xFF00C483);

        rv_schedual = findViewById(R.id.rv_schedual);
        rv_schedual.setHasFixedSize(true);
        // Item spacing of 9dp is converted to pixels for the current screen density.
        rv_schedual.addItemDecoration(new SpacesItemDecoration(DensityUtils.dip2px(this, 9f)));
        rv_schedual.setLayoutManager(new LinearLayoutManager(this));


        //错误page
        page_body = findViewById(R.id.page_body);
        rl_no_net = findViewById(R.id.rl_no_net);
        rl_no_data = findViewById(R.id.rl_no_data);
        rl_net_stuck = findViewById(R.id.rl_net_stuck);

        tv_net_error_bt = findViewById(R.id.tv_net_error_bt);
        // Retry from an error page runs the same path as pull-to-refresh, reloading page 1 with
        // the current filters.
        tv_net_error_bt.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                onRefresh();
            }
        });

        this.schedualManagerAdapter = new SchedualManagerAdapter();
        schedualManagerAdapter.setClickCallback(this);

        rv_schedual.setAdapter(schedualManagerAdapter);
        refresh.setOnRefreshListener(this);
        schedualManagerAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        // Auto load-more fires when the list is scrolled to its end; together with the next line
        // it is not triggered when the first page does not fill the screen.
        schedualManagerAdapter.getLoadMoreModule().setAutoLoadMore(true);

        schedualManagerAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    private void initClick() {
        // Every click in this method goes through DoubleClickListener.clickListener rather than
        // onClick directly.
        iv_back.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finish();
            }
        });

        ll_search.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // The search screen hands its keyword back through the static searchContent, read
                // in onResume.
                startActivity(new Intent(activity, SchedualSearchActivity.class));
            }
        });

        ll_carnum.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // The car, driver and shift entries first fetch their option list from the server;
                // the popup opens only after a successful response.
                carDropdownData();
            }
        });

        ll_driver_name.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                driverDropdownData();
            }
        });

        ll_schedual_name.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                shiftDropdownData();
            }
        });

        ll_schedual_date.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Opens a date-range picker, not a list popup; its result becomes a
                // dateStart-dateEnd filter tag.
                showStartSchedualDateSelectPop();
            }
        });
    }


    /**
     * Index 0 shows the no-data page, 1 shows the list, 2 the no-network page, 3 the network-stuck
     * page; in 0, 2 and 3 the list container is hidden and page_body shown, and any other value
     * changes nothing.
     */
    private void setPageState(int index) {
        switch (index) {
            case 0:
                refresh.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.VISIBLE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 1:
                refresh.setVisibility(View.VISIBLE);
                page_body.setVisibility(View.GONE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 2:
                refresh.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.VISIBLE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 3:
                refresh.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Called at the start of a successful list response: it stops the pull spinner and turns
     * load-more back on after onRefresh turned it off.
     */
    private void stopRefresh() {
        refresh.setRefreshing(false);
        schedualManagerAdapter.getLoadMoreModule().setEnableLoadMore(true);
    }

    private void showSelectPop(int selectType, List<CarDropBean.DataDTO> carDropList,
                               List<DriverDropBean.DataDTO> driverDropList,
                               List<SchedualDropBean.DataDTO> schedualDropList) {

        // Ignores a second request while a selection popup is already showing, so repeated taps
        // cannot stack popups.
        if (schedualSelectPop != null && popSchedualSelect != null && popSchedualSelect.isShowing()) {
            return;
        }

        // A new popup object is built on every call, so it always shows the list from the latest
        // server response.
        schedualSelectPop = new SchedualSelectPop(this);

        // SCHEDUAL_NAME_TYPE = shift list, DRIVER_NAME_TYPE = driver list, any other value = car
        // list. Only the list for that type is stored; the other two arguments may be null.
        if (selectType == SchedualSelectPop.SCHEDUAL_NAME_TYPE) {
            schedualSelectPop.saveChedualList(schedualDropList);
        } else if (selectType == SchedualSelectPop.DRIVER_NAME_TYPE) {
            schedualSelectPop.saveDriverList(driverDropList);
        } else {
            schedualSelectPop.saveCarList(carDropList);
        }

        // Each selection callback follows the same steps: remove the previous tag of that kind,
        // add the new one, store the value, rebuild the tag row, clear the keyword, and reload
        // page 1.
        popSchedualSelect = schedualSelectPop.showPop(selectType, new SchedualSelectPop.ClickCallback() {
            @Override
            public void selectCarNum(String carNum, boolean showData) {
                // The old car number is passed to delectListData before the new one is added, so
                // choosing a second car replaces its tag instead of adding another.
                if (HomeSchedualManagerActivity.schedualApiBean.carNum != null && !HomeSchedualManagerActivity.schedualApiBean.carNum.equals("")) {
                    HomeSchedualManagerActivity.schedualApiBean.delectListData(HomeSchedualManagerActivity.schedualApiBean.carNum);
                }
                HomeSchedualManagerActivity.schedualApiBean.addSelectData(carNum);
                HomeSchedualManagerActivity.schedualApiBean.carNum = carNum;
                addGroupTag(false);
                // Clearing et_search before onRefresh means the request reads an empty keyword, so
                // a filter choice is never combined with an earlier typed search.
                et_search.setText("");
                onRefresh();
            }

            @Override
            public void selectDriverName(String driverName, String driverNum, String driverId, boolean showData) {
                // The driver tag shows driverName, while the list request filters by driverId;
                // both are updated together.
                if (HomeSchedualManagerActivity.schedualApiBean.driverName != null && !HomeSchedualManagerActivity.schedualApiBean.driverName.equals("")) {
                    HomeSchedualManagerActivity.schedualApiBean.delectListData(HomeSchedualManagerActivity.schedualApiBean.driverName);
                }
                HomeSchedualManagerActivity.schedualApiBean.addSelectData(driverName);
                HomeSchedualManagerActivity.schedualApiBean.driverName = driverName;
                HomeSchedualManagerActivity.schedualApiBean.driverId = driverId;
                addGroupTag(false);
                et_search.setText("");
                onRefresh();
            }

            @Override
            public void selectCompanyName(String companyName, String companyId, boolean showData) {

            }

            @Override
            public void selectSchedualName(String schedualName, String schedualId, boolean showData) {
                // The tag shows schedualName, while the request uses schedualId.
                if (HomeSchedualManagerActivity.schedualApiBean.schedualName != null && !HomeSchedualManagerActivity.schedualApiBean.schedualName.equals("")) {
                    HomeSchedualManagerActivity.schedualApiBean.delectListData(HomeSchedualManagerActivity.schedualApiBean.schedualName);
                }
                HomeSchedualManagerActivity.schedualApiBean.addSelectData(schedualName);
                HomeSchedualManagerActivity.schedualApiBean.schedualName = schedualName;
                HomeSchedualManagerActivity.schedualApiBean.schedualId = schedualId;
                addGroupTag(false);
                et_search.setText("");
                onRefresh();
            }
        });
    }

    /**
     * Rebuilds the tag row from scratch on every call; with clearAll true it also wipes all
     * selections and leaves the row hidden, which resets every filter.
     */
    private void addGroupTag(boolean clearAll) {
        if (group_select_data.getChildCount() > 0) {
            group_select_data.removeAllViews();
        }
        group_scroll.setVisibility(View.GONE);

        if (clearAll) {
            HomeSchedualManagerActivity.schedualApiBean.clearSelectData();
            return;
        }

        // With no selections the row stays hidden and no tag views are built.
        if (HomeSchedualManagerActivity.schedualApiBean.hasData()) {
            group_scroll.setVisibility(View.VISIBLE);
        } else {
            return;
        }

        // Each tag is wrap-content wide and 21dp high, converted to pixels once and shared by all
        // tags.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(this, 21f));
        // The list is captured once per rebuild; the delete handlers below index into it, and each
        // deletion triggers a full rebuild, so indices are taken again from a new list.
        final List<String> selectList = HomeSchedualManagerActivity.schedualApiBean.getSelectData();
        for (int i = 0; i < selectList.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_layout_tag_select, null);
            ((TextView) view.findViewById(R.id.tv_content)).setText(selectList.get(i));
            ImageView iv_delect = view.findViewById(R.id.img_delect);
            // A final copy of the loop index is needed for the anonymous listener; for example,
            // tapping the delete icon on the third tag removes selectList.get(2).
            final int finalI = i;
            iv_delect.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // Removes one selection, redraws the tags and reloads page 1 with the
                    // remaining filters.
                    HomeSchedualManagerActivity.schedualApiBean.delectItemContent(selectList.get(finalI));
                    addGroupTag(false);
                    onRefresh();
                }
            });
            group_select_data.addView(view, params);
        }

        // Posted so the scroll runs after layout has measured the new tags; scrolling to the right
        // end keeps the last tag visible.
        group_scroll.post(new Runnable() {
            @Override
            public void run() {
                group_scroll.fullScroll(View.FOCUS_RIGHT);
            }
        });
    }

    private void showStartSchedualDateSelectPop() {
        Date date = new Date();
        long time_1 = date.getTime();
        timeViewStartTime = AppUtils.dealSchedualTime(time_1);
        // The one-day offset is 1000 * 60 * 60 * 24 = 86,400,000 ms, which still fits in an int.
        timeViewEndTime = AppUtils.dealSchedualTime(time_1 + 1000 * 60 * 60 * 24);

        // Keeps a touch outside the activity window from finishing the activity while the picker
        // is in use.
        this.setFinishOnTouchOutside(false);

        long time_2 = date.getTime();
        // The 1000L makes this long arithmetic: four years is 126,144,000,000 ms, far above the
        // int limit of 2,147,483,647, so int math would overflow and give a wrong maximum date.
        String maxTime = AppUtils.dealSchedualTime(time_2 + 1000L * 60 * 60 * 24 * 365 * 4);

        schedualDateDialog = new CustomDatePicker(this, (startDateLong, dateStart, endDateLong, dateEnd) -> {
            if (HomeSchedualManagerActivity.schedualApiBean.dateStart != null && !HomeSchedualManagerActivity.schedualApiBean.dateStart.equals("")) {
                // The old tag is removed by rebuilding the same dateStart-dateEnd string that was
                // added, so both concatenations must stay identical or the old range tag will
                // remain.
                HomeSchedualManagerActivity.schedualApiBean.delectListData(HomeSchedualManagerActivity.schedualApiBean.dateStart + "-" + HomeSchedualManagerActivity.schedualApiBean.dateEnd);
            }
            HomeSchedualManagerActivity.schedualApiBean.addSelectData(dateStart + "-" + dateEnd);
            et_search.setText("");
            HomeSchedualManagerActivity.schedualApiBean.dateStart = dateStart;
            HomeSchedualManagerActivity.schedualApiBean.dateEnd = dateEnd;
            addGroupTag(false);
            onRefresh();
        }, timeViewStartTime, maxTime);
        schedualDateDialog.showDialog();
    }

    @Override
    public void onRefresh() {
        // Load-more is disabled before page 1 is requested so a scroll-triggered load-more cannot
        // run while the page index is being reset.
        schedualManagerAdapter.getLoadMoreModule().setEnableLoadMore(false);
        getSchdualData(true);
    }

    @Override
    public void onLoadMore() {
        // Requests pageInfo.page_index, which the last successful response already moved to the
        // next page.
        getSchdualData(false);
    }

    @Override
    public void clickFix(SchedualManagerListBean.DataDTO.RowsDTO bean) {
        // Opens the edit screen for that row.
        SchedualFixActivity.toSchedualFixActivity(this, bean);
    }

    @Override
    public void clickDelect(String manage_id) {
        schedualDelectPop = new SchedualDelectPop(this);
        // Deletion runs only after the user confirms in the popup; manage_id is sent as the
        // schedule id.
        popSchedualDelect = schedualDelectPop.showPop(() -> schdualDataDelect(manage_id));
    }


    /**
     * 获取排班列表-数据
     */
    public void getSchdualData(boolean isRefresh) {
        // A refresh starts over at page 1; load-more keeps the current index.
        if (isRefresh) {
            pageInfo.reset();
        }

        // The keyword is re-read from et_search on every call, so callers set or clear the text
        // before calling.
        String content = et_search.getText().toString().trim();
        Log.e(TAG, "term=" + content);
        Log.e(TAG, "carNum=" + schedualApiBean.carNum);
        Log.e(TAG, "driverId=" + schedualApiBean.driverId);
        Log.e(TAG, "schedualId=" + schedualApiBean.schedualId);
        Log.e(TAG, "dateStart=" + schedualApiBean.getApiTime(true));
        Log.e(TAG, "dateEnd=" + schedualApiBean.getApiTime(false));
        Log.e(TAG, "--------------------------------------------------------------");

        // Sends page, page size, keyword, car number, driver id, start time, shift id and end
        // time; the start and end times come from getApiTime rather than the raw dateStart and
        // dateEnd strings.
        PHttp.get(this)
                .api(new SchedualManagerListApi(String.valueOf(pageInfo.page_index), String.valueOf(PAGE_SIZE),
                        content, schedualApiBean.carNum, schedualApiBean.driverId,
                        schedualApiBean.getApiTime(true), schedualApiBean.schedualId, schedualApiBean.getApiTime(false)))
                .request(new OnHttpListener<SchedualManagerListBean>() {
                    @Override
                    public void onSucceed(SchedualManagerListBean result) {
                        stopRefresh();
                        // Only code "0" with a data object counts as success; any other reply
                        // shows the empty page plus the server message.
                        if (result != null && result.code.equals("0") && result.data != null) {
                            if (isRefresh) {
                                if (result.data.rows.size() == 0) {
                                    setPageState(0);
                                }
                                // A refresh replaces the whole list; when the first page is empty
                                // the no-data page stays, because the list view is shown only when
                                // the adapter has items.
                                schedualManagerAdapter.setList(result.data.rows);
                            } else {
                                schedualManagerAdapter.addData(result.data.rows);
                            }
                            // A short page marks the end of data. For example, with PAGE_SIZE 10,
                            // a first page of 10 rows calls loadMoreComplete and moves to page 2;
                            // a second page of 4 rows is appended, loadMoreEnd stops further
                            // loading, and the index becomes 3.
                            if (result.data.rows.size() < PAGE_SIZE) {
                                schedualManagerAdapter.getLoadMoreModule().loadMoreEnd();
                            } else {
                                schedualManagerAdapter.getLoadMoreModule().loadMoreComplete();
                            }
                            // Advanced after every successful response, including a refresh, so
                            // after loading page 1 the next load-more asks for page 2.
                            pageInfo.nextPage();

                            if (schedualManagerAdapter.getItemCount() > 0) {
                                setPageState(1);
                            }
                        } else {
                            setPageState(0);
                            if (result != null && result.message != null) {
                                AppUtils.toast("" + result.message, HomeSchedualManagerActivity.this);
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Any request failure shows the no-network page with a retry button.
                        setPageState(2);
                        AppUtils.toast("服务器异常", HomeSchedualManagerActivity.this);
                    }
                });
    }

    /**
     * 删除排班-数据
     */
    public void schdualDataDelect(String schedualId) {
        PHttp.delete(this)
                .api(new SchedualDelectApi(schedualId))
                .request(new OnHttpListener<SchedualDelectBean>() {
                    @Override
                    public void onSucceed(SchedualDelectBean result) {
                        // On success the list reloads from page 1, so the deleted row disappears
                        // and paging starts over.
                        if (result != null && result.code.equals("0")) {
                            ToastUtil.show(HomeSchedualManagerActivity.this, "删除成功");
                            onRefresh();
                        } else {
                            AppUtils.toast(result.message, HomeSchedualManagerActivity.this);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        AppUtils.toast("服务器异常", HomeSchedualManagerActivity.this);
                    }
                });
    }

    /**
     * 获取车牌下拉-数据
     */
    public void carDropdownData() {
        // Fetches car options with the fixed arguments "", "1" and "10"; on success the car list
        // goes into the selection popup and the other two lists are passed as null.
        PHttp.get(this)
                .api(new CarDropApi("", "1", "10"))
                .request(new OnHttpListener<CarDropBean>() {
                    @Override
                    public void onSucceed(CarDropBean result) {
                        if (result != null && result.code.equals("0") && result.data != null) {
                            showSelectPop(SchedualSelectPop.CAR_NUM_TYPE, result.data, null, null);
                        } else {
                            AppUtils.toast(result.message, HomeSchedualManagerActivity.this);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        AppUtils.toast("服务器异常", HomeSchedualManagerActivity.this);
                    }
                });
    }

    /**
     * 获取司机信息-数据
     */
    public void driverDropdownData() {
        // Same request pattern as carDropdownData; only the driver list is passed on and the other
        // two are null.
        PHttp.get(this)
                .api(new DriverDropApi("", "1", "10"))
                .request(new OnHttpListener<DriverDropBean>() {
                    @Override
                    public void onSucceed(DriverDropBean result) {
                        if (result != null && result.code.equals("0") && result.data != null) {
                            showSelectPop(SchedualSelectPop.DRIVER_NAME_TYPE, null, result.data, null);
                        } else {
                            AppUtils.toast(result.message, HomeSchedualManagerActivity.this);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        AppUtils.toast("服务器异常", HomeSchedualManagerActivity.this);
                    }
                });

    }

    /**
     * 获取班次下拉-数据
     */
    public void shiftDropdownData() {
        // Same request pattern again; the shift list is passed in the last position for
        // SCHEDUAL_NAME_TYPE.
        PHttp.get(this)
                .api(new SchedualDropApi("", "1", "10"))
                .request(new OnHttpListener<SchedualDropBean>() {
                    @Override
                    public void onSucceed(SchedualDropBean result) {
                        if (result != null && result.code.equals("0") && result.data != null) {
                            showSelectPop(SchedualSelectPop.SCHEDUAL_NAME_TYPE, null, null, result.data);
                        } else {
                            AppUtils.toast(result.message, HomeSchedualManagerActivity.this);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        AppUtils.toast("服务器异常", HomeSchedualManagerActivity.this);
                    }
                });
    }


    /**
     * The page number starts at 1 and only grows through nextPage until reset sets it back to 1.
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

    /**
     * 计时器
     */
    class CountTimes extends CountDownTimer {

        public CountTimes(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick formats the current time rather than the remaining time; the null check
            // covers a tick that arrives before tv_time is bound.
            Date date = new Date();
            if (tv_time != null) {
                tv_time.setVisibility(View.VISIBLE);
                tv_time.setText(TimeUtils.getTimeShort(date));
            }
        }

        @Override
        public void onFinish() {

        }
    }
}
