/*
 * Shows a paged list of driver clock-in records with pull-to-refresh and automatic load-more, plus
 * a clock text that updates every second while the screen is visible. onRefresh and onLoadMore
 * both go through getClockList, which requests one page using the shared PageInfo counter. On
 * success it hands the rows to the adapter, advances the page and decides whether load-more has
 * ended. setPageState switches between the list and the no-data, no-network and stuck panels, and
 * the retry texts call onRefresh again. The CountTimes timer is created in onResume and is
 * cancelled and dropped in onPause and onDestroy.
 */
package com.weltevia.driver.code.ui.oldfunction.cardrecord;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.kongzue.dialogx.dialogs.PopTip;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.code.adapter.CheckInListAdapter;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.ListUtil;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.utils.TimeUtils;
import com.weltevia.driver.code.utils.analyse.UmengEventUp;
import com.weltevia.driver.httputils.request.ClockListApi;

import java.util.Date;
import java.util.List;

public class CheckInRecordActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {
    /**
     * Sent as the requested page size and also compared with the returned row count to detect the
     * last page.
     */
    private static final int PAGE_SIZE = 10;
    private Activity activity;
    private TextView tv_time;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private CheckInListAdapter mAdapter;
    private RecyclerView rv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_in_record);
        UmengEventUp.objectUpEvent(this,"clock_driver");
        activity = this;
        initView();
    }

    /**
     * initAdapter must run before initLoadMore and the setAutoLoadMore call, because both read
     * mAdapter.getLoadMoreModule().
     */
    private void initView() {
        tv_time = findViewById(R.id.tv_time);
        rv = findViewById(R.id.rv);
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(v -> finish());
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("司机打卡");
        mSwipeRefreshLayout = findViewById(R.id.swipeLayout);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        initAdapter();
        initRefreshLayout();
        initLoadMore();

        mAdapter.getLoadMoreModule().setAutoLoadMore(true);
        // The spinner is switched on by hand because onRefresh is called directly here rather than
        // through a swipe gesture.
        mSwipeRefreshLayout.setRefreshing(true);
        onRefresh();
        // setPageState relies on the panel fields assigned here.
        initPageState();
    }

    /**
     * Holds at most one running timer and is null while the screen is paused.
     */
    private CountTimes time = null;
    @Override
    protected void onResume() {
        super.onResume();
        UmengEventUp.pageAnalyse("司机打卡-列表页面", true);
        if (time == null) {
            // 86400000 ms is 24 hours with 1000 ms ticks, so the clock text updates once a second
            // for up to a day of continuous visibility.
            time = new CountTimes(86400000, 1000);
        }
        time.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengEventUp.pageAnalyse("司机打卡-列表页面", false);
        if (time != null) {
            // Nulling the field makes the next onResume build a fresh timer, so no ticks arrive
            // while the screen is hidden.
            time.cancel();
            time = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Same cleanup as onPause; it does nothing if onPause already cleared the timer.
        if (time != null) {
            time.cancel();
            time = null;
        }
    }

    // 在这里初始化 adapter
    private void initAdapter() {
        mAdapter = new CheckInListAdapter(this);
        rv.setAdapter(mAdapter);
    }

    private void initRefreshLayout() {
        mSwipeRefreshLayout.setColorSchemeColors(0xFF00C483);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    private void initLoadMore() {
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        mAdapter.getLoadMoreModule().setAutoLoadMore(true);
        // Load-more is not triggered when the first page is too short to fill the screen.
        mAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
    }

    @Override
    public void onRefresh() {
        // Load-more stays off until a request finishes, where both onSucceed and onFail switch it
        // back on.
        mAdapter.getLoadMoreModule().setEnableLoadMore(false); //这里的作用是防止下拉刷新的时候还可以上拉加载
        mAdapter.clearMap();
        getClockList(true);
    }

    @Override
    public void onLoadMore() {
        // Requests the current page_index, which the last successful response already advanced.
        getClockList(false);
    }

    private final PageInfo pageInfo = new PageInfo();

    /**
     * Holds a 1-based page counter shared by refresh and load-more. Refresh resets it to 1 and
     * each handled page adds one. For example, a refresh returns 10 rows for page 1, page_index
     * becomes 2, and the next onLoadMore asks for page 2.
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

    private void getClockList(boolean refresh) {
        if (refresh) {
            pageInfo.reset();
        }
        PHttp.get(this)
                .server("")
                .api(new ClockListApi().setPageIndex(pageInfo.page_index + "").setPageSize(PAGE_SIZE + ""))
                .request(new OnHttpListener<ClockListApi.ClockListBean>() {
                    @Override
                    public void onSucceed(ClockListApi.ClockListBean data) {
                        // Only a response with code "0" and a non-null data body counts as
                        // success; anything else takes the error branch below.
                        if (data != null && data.code.equals("0") && data.data != null) {
                            setPageState(PAGE_STATE_OK);
                            mSwipeRefreshLayout.setRefreshing(false);
                            mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                            List<ClockListApi.ClockListBean.DataDTO.RowsDTO> list = data.data.rows;
                            if (refresh) {
                                // An empty first page shows the no-data panel and returns before
                                // nextPage, so page_index stays at 1.
                                if (ListUtil.isNullOrEmpty(list)) {
                                    setPageState(PAGE_STATE_NO_DATA);
                                    return;
                                }
                                mAdapter.refreshDate(true, list, pageInfo.page_index, PAGE_SIZE);
                            } else {
                                // A null list ends loading at once. An empty list instead falls
                                // through to refreshDate, then ends loading because 0 is less than
                                // PAGE_SIZE.
                                if (list == null) {
                                    mAdapter.getLoadMoreModule().loadMoreEnd();
                                    return;
                                }
                                mAdapter.refreshDate(false, list, pageInfo.page_index, PAGE_SIZE);
                            }
                            // A page shorter than PAGE_SIZE is taken as the last one, so load-more
                            // stops.
                            if (list.size() < PAGE_SIZE) {
                                mAdapter.getLoadMoreModule().loadMoreEnd();
                            } else {
                                mAdapter.getLoadMoreModule().loadMoreComplete();
                            }
                            // The counter only moves after a handled page, so after a failure the
                            // next load-more asks for the same page again.
                            pageInfo.nextPage();
                        } else {
                            // The toast shows the server message when there is one and otherwise a
                            // fixed network-error text.
                            setPageState(PAGE_STATE_NO_DATA);
                            PopTip.show(data != null && !AppUtils.isEmpty(data.message) ? data.message : "网络错误").setAutoTintIconInLightOrDarkMode(false);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // loadMoreFail leaves load-more able to retry, and because page_index is
                        // untouched the retry requests the same page.
                        setPageState(PAGE_STATE_NO_NET);
                        mSwipeRefreshLayout.setRefreshing(false);
                        mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        mAdapter.getLoadMoreModule().loadMoreFail();
                    }
                });
    }

    RelativeLayout page_body;
    LinearLayout rl_no_net;
    LinearLayout rl_no_data;
    LinearLayout rl_net_stuck;
    TextView tv_net_error_bt;
    TextView tv_no_data_txt;

    /**
     * Both retry texts go through onRefresh, so a retry always restarts from page 1.
     */
    private void initPageState() {
        page_body = findViewById(R.id.page_body);
        rl_no_net = findViewById(R.id.rl_no_net);
        rl_no_data = findViewById(R.id.rl_no_data);
        rl_net_stuck = findViewById(R.id.rl_net_stuck);
        tv_net_error_bt = findViewById(R.id.tv_net_error_bt);
        tv_no_data_txt = findViewById(R.id.tv_no_data_txt);
        tv_net_error_bt.setOnClickListener(v -> {
            onRefresh();
        });
        tv_no_data_txt.setOnClickListener(v -> {
            onRefresh();
        });
    }

    /**
     * Selectors for setPageState. Each value shows one panel and hides the list.
     */
    static final int PAGE_STATE_NO_DATA = 0;
    static final int PAGE_STATE_OK = 1;
    static final int PAGE_STATE_NO_NET = 2;
    static final int PAGE_STATE_NET_ERROR = 3;

    /**
     * Each state sets all six views. OK hides page_body and shows the list inside the swipe
     * layout. The other states hide the list and the swipe layout and show page_body with exactly
     * one panel. Any other value leaves visibility unchanged.
     */
    private void setPageState(int state) {
        switch (state) {
            case PAGE_STATE_NO_DATA:
                rv.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.VISIBLE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
                break;
            case PAGE_STATE_OK:
                rv.setVisibility(View.VISIBLE);
                page_body.setVisibility(View.GONE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                break;
            case PAGE_STATE_NO_NET:
                rv.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.VISIBLE);
                rl_net_stuck.setVisibility(View.GONE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
                break;
            case PAGE_STATE_NET_ERROR:
                rv.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * An inner (non-static) class, so the ticks can reach the activity's tv_time field.
     */
    class CountTimes extends CountDownTimer {

        /**
         * @param millisInFuture    倒计时总时间
         * @param countDownInterval 隔多少时间走一次onTick
         */

        public CountTimes(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }


        public void onTick(long millisUntilFinished) {//此处是倒计时执行的方法，每隔countDownInterval毫秒就会执行一次此方法
            // millisUntilFinished is ignored; each tick shows the current time formatted by
            // TimeUtils.getTimeShort.
            Date date = new Date();
            if (tv_time != null) {
                tv_time.setText(TimeUtils.getTimeShort(date));
            }
        }


        /**
         * Nothing happens at the end, so after 24 hours the clock stops until the next onResume
         * starts a new timer.
         */
        public void onFinish() {
        }
    }

}
