/*
 * Shows a paged list of scheduled drivers' send and end car records, with a side drawer for
 * filtering by a date range and by a selection in an organization tree. onCreate wires the views
 * and requests the first page and the tree together. The tree response fills selCarsFromTree,
 * which getListData reads on every later request. The drawer edits only the visible time text and
 * the tree state; tvOk copies those into selectTimeStart/selectTimeEnd and selCarsFromTree and
 * reloads page 1, while tvResets clears them and reloads. Closing the drawer without confirming
 * puts the visible text and tree state back to the last applied values. PageInfo holds the 1-based
 * page index: pull-to-refresh resets it, and load-more advances it before fetching.
 */
package com.weltevia.driver.code.ui.function.sendendcar;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.weltevia.driver.R;
import com.weltevia.driver.code.adapter.SendEndCarAdapter;
import com.weltevia.driver.code.adapter.TreeCanSelectMoreTypesAdapter;
import com.weltevia.driver.code.bean.ManageOrganizationBean;
import com.weltevia.driver.code.bean.SendEndCarBean;
import com.weltevia.driver.code.ui.function.addoil.addoilquery.utils.TreeOilDetailUtils;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.MyDrawLayoutListener;
import com.weltevia.driver.code.utils.SpacesItemDecoration;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.SendEndCarDatePicker;
import com.weltevia.driver.httputils.request.PermissOrganizationApi;
import com.weltevia.driver.httputils.request.SendEndCarListApi;

import java.util.ArrayList;
import java.util.Date;

public class SendEndCarActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private SendEndCarAdapter pageListAdapter;
    private SmartRefreshLayout mSwipeRefreshLayout;

    /**
     * Rows requested per page; also passed to the adapter with the page index when results arrive.
     */
    private static final int PAGE_SIZE = 10;
    private PageInfo pageInfo = new PageInfo();
    public static final boolean DRAWEROP_NEED_CLEAR_DATA = true;

    private DrawerLayout mDrawerLayout;

    private LinearLayout ll_times, ll_screen;
    private AppCompatTextView tvTimes,tvResets,tvOk;

    /**
     * Empty strings mean no date filter and are sent to SendEndCarListApi as-is. They change only
     * in resetOrTrue.
     */
    private String selectTimeStart = "", selectTimeEnd = "";
    private RecyclerView rvTrees;
    public TreeCanSelectMoreTypesAdapter treeAdapter;
    private RelativeLayout page_body;
    private LinearLayout rl_no_net, rl_no_data, rl_net_stuck;
    /**
     * Car-id filter string last applied from the tree. While it is empty, getListData sends it
     * unchanged and ignores the tree adapter.
     */
    private String selCarsFromTree = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_end_car);

        ((TextView) findViewById(R.id.tv_title)).setText("排班司机收发车数据");

        recyclerView = findViewById(R.id.mx_oil_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpacesItemDecoration(DensityUtils.dip2px(this, 12)));
        pageListAdapter = new SendEndCarAdapter();
        recyclerView.setAdapter(pageListAdapter);

        mSwipeRefreshLayout = findViewById(R.id.swipeLayout);

        mDrawerLayout = findViewById(R.id.mDrawerLayout);
        // The drawer cannot be swiped open; ll_screen's click is the way in.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        ll_times = findViewById(R.id.ll_times);
        tvTimes = findViewById(R.id.tv_times);

        rvTrees = findViewById(R.id.rvTrees);
        rvTrees.setLayoutManager(new LinearLayoutManager(this));

        tvOk = findViewById(R.id.tv_ok);
        tvResets = findViewById(R.id.tv_resets);

        ll_screen = findViewById(R.id.ll_sx);
        page_body = findViewById(R.id.page_body);
        rl_no_net = findViewById(R.id.rl_no_net);
        rl_no_data = findViewById(R.id.rl_no_data);
        rl_net_stuck = findViewById(R.id.rl_net_stuck);

        initClick();
        initRefresh();

        // The empty-data overlay is shown until the first list response decides the state.
        setPageState(0);
        getListData(true);
        getDepartments();
    }

    private void initClick() {
        findViewById(R.id.iv_back).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finish();
            }
        });
        // The retry button in the network-error panel reloads from page 1.
        findViewById(R.id.tv_net_error_bt).setOnClickListener(view -> {
            getListData(true);
        });
        mDrawerLayout.addDrawerListener(new MyDrawLayoutListener() {
            @Override
            public void isDrawerOpen(boolean isOpen) {
                if (!isOpen) {
                    //关闭
                    drawerCloseListener();
                }
            }
        });

        ll_times.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                initCustomTimePicker();
            }
        });
        tvResets.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                resetOrTrue(false);
            }
        });
        tvOk.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                resetOrTrue(true);
            }
        });
        ll_screen.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                AppUtils.openDrawer(mDrawerLayout);
            }
        });
    }

    /**
     * 获取树形组织结构
     */
    public void getDepartments() {

        PHttp.get(this).api(new PermissOrganizationApi()).
                request(new OnHttpListener<ManageOrganizationBean>() {
                    @Override
                    public void onSucceed(ManageOrganizationBean data) {
                        if (data != null && data.code.equals("0") && data.data != null) {
                            // The tree adapter is created once on first success and reused, so a
                            // repeated call only replaces its data.
                            if (treeAdapter == null) {
                                treeAdapter = new TreeCanSelectMoreTypesAdapter(SendEndCarActivity.this, new ArrayList<>());
                                rvTrees.setAdapter(treeAdapter);
                            }
                            // The string returned by saveAllData becomes the current car filter,
                            // so a first-page request that ran before the tree arrived was sent
                            // with an empty filter.
                            selCarsFromTree = treeAdapter.saveAllData(TreeOilDetailUtils.dealResultData(data.data, true));
                            treeAdapter.refreshShowDate(TreeOilDetailUtils.getAdapterInitData(treeAdapter.getAllSaveData()));

                        } else {
                            AppUtils.toast((data != null && !AppUtils.isEmpty(data.message)) ? data.message : "网络错误", SendEndCarActivity.this);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        AppUtils.toast("服务器异常", SendEndCarActivity.this);
                    }
                });
    }

    public void getListData(boolean isRefresh) {
        if (isRefresh)
            pageInfo.reset();


        String carIds = selCarsFromTree;
        // Once a tree filter exists, the adapter's live selection is sent instead. A selection
        // containing the "5201314," entry is sent as empty, and a trailing comma is stripped, so
        // "12,34," becomes "12,34".
        if (!carIds.equals("") && treeAdapter != null) {
            String s = treeAdapter.getApiSelectData();
            if (s.contains("5201314,"))
                s = "";
            if (s.endsWith(","))
                s = s.substring(0, s.length() - 1);
            carIds = s;
        }
        PHttp.get(this).api(new SendEndCarListApi(selectTimeStart, selectTimeEnd, carIds, pageInfo.page_index, PAGE_SIZE))
                .request(new OnHttpListener<SendEndCarBean>() {
                    @Override
                    public void onSucceed(SendEndCarBean data) {

                        // Both indicators are stopped whichever gesture started the request, since
                        // this listener serves refresh and load-more alike.
                        mSwipeRefreshLayout.finishRefresh(true);
                        mSwipeRefreshLayout.finishLoadMore();
                        if (data != null && data.code.equals("0") && data.data != null) {
                            pageListAdapter.refreshDate(isRefresh, data.data.rows, pageInfo.page_index, PAGE_SIZE);
                            // The state follows the adapter's total row count, so a later page
                            // that returns nothing still keeps earlier rows on screen.
                            setPageState((pageListAdapter.getData().size() == 0) ? 0 : 1);

                        } else {
                            AppUtils.toast((data != null && !AppUtils.isEmpty(data.message)) ? data.message : "服务器异常", SendEndCarActivity.this);
                            // When the server message contains "权限不足", the overlay is left as it
                            // was; any other failure shows the empty state.
                            boolean noPermission = (data != null && !AppUtils.isEmpty(data.message) && data.message.contains("权限不足")) ? true : false;
                            if (!noPermission)
                                setPageState(0);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        mSwipeRefreshLayout.finishRefresh(true);
                        mSwipeRefreshLayout.finishLoadMore();
                        // A transport failure shows the network-error panel, whose retry button
                        // calls getListData(true).
                        setPageState(2);
                    }
                });
    }

    /**
     * 初始化上拉加载、下拉刷新
     */
    private void initRefresh() {
        mSwipeRefreshLayout.setEnableLoadMore(true);
        mSwipeRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        mSwipeRefreshLayout.setRefreshFooter(new ClassicsFooter(this));

        // Only onLoadMore is used here. Refresh is handled by the separate listener set below,
        // which is why onRefresh is empty.
        mSwipeRefreshLayout.setOnLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request, so getListData(false) asks for the next
                // page and passes isRefresh=false to the adapter.
                pageInfo.nextPage();
                getListData(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(refreshLayout -> getListData(true));
    }

    /**
     * page_body is the overlay holding the status panels. State 1 hides it so the list shows,
     * states 0, 2 and 3 show it with exactly one panel, and any other value changes nothing.
     */
    private void setPageState(int state) {
        switch (state) {
            case 1://正常显示
                page_body.setVisibility(View.GONE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 0://暂无数据
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.VISIBLE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 2://网络异常
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.VISIBLE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 3://网络卡顿
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Bounds handed to the date picker: the end comes from AppUtils.dealSchedualTime on the
     * current time, and the start from AppUtils.plusThreeMonth applied to that end.
     */
    public static String timeViewStartTime, timeViewEndTime;
    private SendEndCarDatePicker schedualDateDialog;

    private void initCustomTimePicker() {
        timeViewEndTime = AppUtils.dealSchedualTime(new Date().getTime());//当前时间
        timeViewStartTime = AppUtils.plusThreeMonth(timeViewEndTime);
        setFinishOnTouchOutside(false);
        // The callback only rewrites tvTimes, using the part of each value before the first space.
        // Equal start and end dates show one date, otherwise "start至end"; nothing is applied until
        // tvOk.
        schedualDateDialog = new SendEndCarDatePicker(SendEndCarActivity.this, (dateSelStart, timeSelStart, dateSelEnd, timeSelEnd) -> {
            if (dateSelStart.split(" ")[0].equals(dateSelEnd.split(" ")[0])) {
                tvTimes.setText(dateSelStart.split(" ")[0]);
            } else {
                tvTimes.setText(dateSelStart.split(" ")[0] + "至" + dateSelEnd.split(" ")[0]);
            }
        }, timeViewStartTime, timeViewEndTime);
        schedualDateDialog.showDialog();
    }

    private void drawerCloseListener() {
        // Puts tvTimes back to the applied range in the same format the picker writes, discarding
        // any unconfirmed pick. The comparisons avoid needless setText calls.
        if (AppUtils.isEmpty(selectTimeStart) && AppUtils.isEmpty(selectTimeEnd)) {
            tvTimes.setText("");
        } else if (selectTimeStart.equals(selectTimeEnd)) {
            if (!tvTimes.getText().toString().trim().equals(selectTimeStart))
                tvTimes.setText(selectTimeStart);
        } else {
            if (!tvTimes.getText().toString().trim().equals(selectTimeStart + "至" + selectTimeEnd))
                tvTimes.setText(selectTimeStart + "至" + selectTimeEnd);
        }
        if (treeAdapter != null) {
            // Returns the tree's checked state to match the applied selCarsFromTree.
            treeAdapter.getAllSaveDataStateDealWhenOpen(selCarsFromTree);
        }
    }

    /**
     * 重置或确定
     */
    private void resetOrTrue(boolean trueType) {
        // Confirm parses tvTimes back into the range by splitting on "至", and a single date sets
        // both ends. If tvTimes is empty, the previous range is kept.
        if (trueType) {
            if (!AppUtils.isEmpty(tvTimes.getText().toString().trim())) {
                if (tvTimes.getText().toString().trim().contains("至")) {
                    selectTimeStart = tvTimes.getText().toString().trim().split("至")[0];
                    selectTimeEnd = tvTimes.getText().toString().trim().split("至")[1];
                } else {
                    selectTimeStart = tvTimes.getText().toString().trim();
                    selectTimeEnd = tvTimes.getText().toString().trim();
                }
            }
            if (treeAdapter != null)
                selCarsFromTree = treeAdapter.clickScreenTrue(false);
            // Closing the drawer fires drawerCloseListener, which by now finds tvTimes already
            // matching the new range.
            AppUtils.closeDrawer(mDrawerLayout);
            getListData(true);
        } else {
            selectTimeStart = "";
            selectTimeEnd = "";
            tvTimes.setText("");
            if (treeAdapter != null) {
                selCarsFromTree = treeAdapter.getAllIdAppend();
                treeAdapter.clearAllSelectedState();
            }
            getListData(true);
        }
    }

    /**
     * Page index starts at 1 and is the value sent to SendEndCarListApi.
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
