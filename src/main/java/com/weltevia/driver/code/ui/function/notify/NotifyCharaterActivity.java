/*
 * Shows one category of notifications as a paged list with pull-to-refresh and load-more. onCreate
 * builds the views and ends with onRefresh, which turns load-more off and calls getNotifySpData
 * with isRefresh true. That call resets pageInfo to page 1, fires a mark-as-read PUT for the same
 * type code, and requests a page of PAGE_SIZE rows. On success the callback stops the spinner,
 * turns load-more back on, chooses the list or the empty panel, gives the rows to the adapter and
 * moves to the next page; on failure it keeps the page number. A NotifyRefreshBean event reloads
 * from page 1 and scrolls to the top.
 */
package com.weltevia.driver.code.ui.function.notify;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.kongzue.dialogx.dialogs.TipDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.code.adapter.NotifyCharaterAdapter;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.bean.NotifyRefreshBean;
import com.weltevia.driver.code.bean.NotifyTypeListBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.HttpHeaderUtils;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.httputils.NotifyReadApi;
import com.weltevia.driver.httputils.QueryTypeMsgApi;
import com.weltevia.driver.httputils.request.NotifyTypeApi;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered as both the swipe-refresh and the load-more listener, so both gestures call
 * getNotifySpData with different flags.
 */
public class NotifyCharaterActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener,
        OnLoadMoreListener {

    private TextView tv_title;
    private ImageView iv_back;
    private RecyclerView rv_date;
    /**
     * Holds the rows and the load-more module that every paging call below enables, ends,
     * completes or fails.
     */
    private NotifyCharaterAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    // 状态页
    private RelativeLayout page_body;
    /**
     * At most one of these panels is visible at a time, and setPageState alone chooses which.
     */
    private LinearLayout rl_no_net;
    private LinearLayout rl_no_data;
    private LinearLayout rl_net_stuck;

    private TextView tv_net_error_bt;
    private TextView tv_no_data_txt;

    /**
     * Page size for each request and the threshold for the last page: fewer rows than this ends
     * paging.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * page_index names the page the next request fetches; reset sets it to 1 and it is raised only
     * after a good reply, so a failed page is asked for again.
     */
    private PageInfo pageInfo = new PageInfo();
    static class PageInfo {
        // 第一页为1，往后加1
        int page_index = 1;

        void nextPage() {
            page_index++;
        }

        void reset() {
            page_index = 1;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 沉浸式顶部状态栏
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_charater);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("包车通知");
        iv_back = findViewById(R.id.iv_back);
        rv_date = findViewById(R.id.rv_date);
        rv_date.setLayoutManager(new LinearLayoutManager(this));
        mSwipeRefreshLayout = findViewById(R.id.swipeLayout);

        // The panels and the adapter must be set up before onRefresh runs, since it uses both.
        initPageState();
        initAdapterRefresh();
        initClick();
        // First load; the spinner is already on from initAdapterRefresh.
        onRefresh();
    }

    private void initClick() {
        iv_back.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finish();
            }
        });
    }

    /**
     * Reloads from page 1 and scrolls to the top; events arrive only while this object is
     * registered with EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    // 此方法是否在主线程（UI线程）执行。处理工作的线程，是在主线程还是在其他线程中运行
    public void onEventNotifyRefreshEvent(NotifyRefreshBean event) {
        // A null event, or one whose needRefresh is false, changes nothing.
        if(event != null && event.needRefresh){
            getNotifySpData(true, true);
        }
    }

    private void initPageState() {
        page_body = findViewById(R.id.page_body);
        rl_no_net = findViewById(R.id.rl_no_net);
        rl_no_data = findViewById(R.id.rl_no_data);
        rl_net_stuck = findViewById(R.id.rl_net_stuck);

        tv_net_error_bt = findViewById(R.id.tv_net_error_bt);
        tv_no_data_txt = findViewById(R.id.tv_no_data_txt);

        // Either retry view restarts from page 1 through onRefresh.
        tv_net_error_bt.setOnClickListener(view -> onRefresh());
        tv_no_data_txt.setOnClickListener(view -> onRefresh());
    }

    private void initAdapterRefresh() {
        mAdapter = new NotifyCharaterAdapter(this);
        rv_date.setAdapter(mAdapter);
        mSwipeRefreshLayout.setColorSchemeColors(0xFF00C483);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        // Stops load-more from triggering when the first page is shorter than the screen.
        mAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        mAdapter.getLoadMoreModule().setAutoLoadMore(true);
        // The spinner covers the first load, and every reply path clears it.
        mSwipeRefreshLayout.setRefreshing(true);
    }

    // 0 无数据，1 显示列表，2 无网络，3 网络卡顿
    private void setPageState(int state) {
        // A case either shows the list or shows page_body with one panel; unknown values leave all
        // views as they are.
        switch (state) {
            case 0:
                rv_date.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.VISIBLE);

                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 1:
                rv_date.setVisibility(View.VISIBLE);
                page_body.setVisibility(View.GONE);
                rl_no_data.setVisibility(View.GONE);

                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 2:
                rv_date.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_net.setVisibility(View.VISIBLE);

                rl_no_data.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 3:
                rv_date.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_net_stuck.setVisibility(View.VISIBLE);

                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onRefresh() {
        //刷新时禁止加载更多监听
        mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        getNotifySpData(true, false);
    }

    @Override
    public void onLoadMore() {
        // Requests page_index as it stands, which already points after the last page that loaded
        // successfully.
        getNotifySpData(false, false);
    }

    /**
     * isRefresh restarts at page 1 and marks the type as read; needBackTop scrolls to row 0 once a
     * good reply arrives through the listener.
     */
    private void getNotifySpData(boolean isRefresh, boolean needBackTop) {
        if(isRefresh){
            pageInfo.reset();
            // Runs alongside the list request; its outcome does not touch the list.
            notifyKnow("6");
        }
        PHttp.get(this).server("").
                api(new QueryTypeMsgApi("6", String.valueOf(pageInfo.page_index), String.valueOf(PAGE_SIZE)))
                .request(new OnHttpListener<NotifyTypeListBean>() {
                    @Override
                    public void onSucceed(NotifyTypeListBean bean) {
                        // Only a non-null bean with code "0" and non-null data counts as success;
                        // everything else takes the error branch.
                        if(bean != null && bean.code.equals("0") && bean.data != null){
                            mSwipeRefreshLayout.setRefreshing(false);
                            mAdapter.getLoadMoreModule().setEnableLoadMore(true);

                            List<NotifyTypeListBean.DataBean.RowsBean> rowsList = bean.data.rows;
                            // 第一页是0条显示空页
                            int pageState = isRefresh && rowsList.size() == 0 ? 0 : 1;
                            // For example, an empty first page gives state 0 and the empty panel;
                            // an empty later page gives 1, so the rows already loaded stay
                            // visible.
                            setPageState(pageState);

                            // The adapter receives the refresh flag, the page index and the size
                            // with the rows, and decides how to merge them.
                            mAdapter.refreshDate(isRefresh, rowsList, pageInfo.page_index, PAGE_SIZE);

                            // For example, 4 rows ends paging, and 10 rows marks the load complete
                            // so another page can follow.
                            if (rowsList.size() < PAGE_SIZE) {
                                mAdapter.getLoadMoreModule().loadMoreEnd();
                            } else {
                                mAdapter.getLoadMoreModule().loadMoreComplete();
                            }
                            // Advanced after the rows are handed over, so the next load-more
                            // requests the page after this one.
                            pageInfo.nextPage();
                            // Does not scroll an empty list.
                            if(needBackTop && mAdapter.getItemCount() > 0){
                                rv_date.scrollToPosition(0);
                            }
                        }else {
                            // Uses the server message if one is present, otherwise the default
                            // text; the page state and page_index are left unchanged.
                            String msg = "网络错误";
                            if(bean != null && !AppUtils.isEmpty(bean.message)) msg = bean.message;
                            TipDialog.show(msg, WaitDialog.TYPE.ERROR);
                            mSwipeRefreshLayout.setRefreshing(false);
                            mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                            // Leaves the footer in its failed state so that page can be requested
                            // again.
                            mAdapter.getLoadMoreModule().loadMoreFail();

                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Any transport failure switches to the no-network panel, on refresh and
                        // on load-more alike.
                        setPageState(2);
                        mSwipeRefreshLayout.setRefreshing(false);
                        mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        mAdapter.getLoadMoreModule().loadMoreFail();
                    }
                });
    }

    /**
     * PUTs the token and metadata header values with a JSON body made from notifyType; the reply
     * is ignored and a failure is only printed.
     */
    private void notifyKnow(String notifyType){
        PHttp.put(this).server("").
                api(new NotifyReadApi(HttpHeaderUtils.getHeaderKeyValue(true,HttpHeaderUtils.HEAD_S_TOKEN),
                        HttpHeaderUtils.getHeaderKeyValue(true,HttpHeaderUtils.HEAD_METADATA)))
                .json(NotifyTypeApi.getApiJson(notifyType))
                .request(new OnHttpListener<NotifyReadApi.NotifyTypeBean>() {
                    @Override
                    public void onSucceed(NotifyReadApi.NotifyTypeBean bean) {
                    }

                    @Override
                    public void onFail(Exception e) {
                        e.printStackTrace();
                    }
                });
    }
}
