/*
 * Shows a paged list of app update notifications with pull-to-refresh, automatic load-more and
 * full-page empty and network-error states. A refresh resets the page counter, sends a PUT marking
 * type "4" notices as known, then GETs the first page; load-more fetches the next page using the
 * same counter. Request callbacks switch the visible page state, feed rows to the adapter and
 * decide whether more pages remain. An EventBus event can trigger a refresh that also scrolls back
 * to the top.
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
import com.weltevia.driver.code.adapter.NotifyUpDateAdapter;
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

public class NotifyUpdateActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {

    /**
     * Rows requested per page, and the threshold that decides whether another page exists.
     */
    private static final int PAGE_SIZE = 10;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView tv_title;
    private ImageView iv_back;
    private RecyclerView rv_date;

    private RelativeLayout page_body;
    private LinearLayout rl_no_net;
    private LinearLayout rl_no_data;
    private LinearLayout rl_net_stuck;
    private TextView tv_net_error_bt;
    private TextView tv_no_data_txt;

    private NotifyUpDateAdapter mAdapter;

    /**
     * Shared by refresh and load-more, so its index always names the page the next request will
     * ask for.
     */
    private PageInfo pageInfo = new PageInfo();

    /**
     * One-based page counter, reset on refresh and advanced only after a successful response.
     */
    static class PageInfo {
        int page_index = 1;

        void nextPage() {
            page_index = page_index + 1;
        }

        void reset() {
            page_index = 1;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_update);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("App更新通知");
        iv_back = findViewById(R.id.iv_back);
        rv_date = findViewById(R.id.rv_date);
        rv_date.setLayoutManager(new LinearLayoutManager(this));
        mSwipeRefreshLayout = findViewById(R.id.swipeLayout);
        // Page views and the adapter must exist before onRefresh, which uses the adapter and later
        // setPageState.
        initPageState();
        initAdapterRefresh();
        initClick();
        // Loads the first page; the refresh spinner is already showing from initAdapterRefresh.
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
     * Delivered on the main thread; a refresh here also scrolls the list back to position 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNotifyRefreshEvent(NotifyRefreshBean bean) {
        if (bean != null && bean.needRefresh) {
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
        // Both the error and the empty-state text act as retry buttons that start a full refresh.
        tv_net_error_bt.setOnClickListener(view -> onRefresh());
        tv_no_data_txt.setOnClickListener(view -> onRefresh());
    }

    private void initAdapterRefresh() {
        mAdapter = new NotifyUpDateAdapter(this);
        rv_date.setAdapter(mAdapter);
        mSwipeRefreshLayout.setColorSchemeColors(0xFF00C483);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        // Stops load-more from firing when the first page is too short to fill the screen.
        mAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        mAdapter.getLoadMoreModule().setAutoLoadMore(true);
        // Shows the spinner up front, since the initial onRefresh call does not come from a swipe.
        mSwipeRefreshLayout.setRefreshing(true);
    }

    /**
     * 0刷新时无结果，不显示list,显示空态
     */
    private void setPageState(int pageState) {
        // 0 is empty, 1 shows the list, 2 shows the no-network panel and 3 the stuck-network
        // panel; page_body holds the three panels and is hidden only in state 1.
        switch (pageState) {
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
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.VISIBLE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 3:
                rv_date.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Blocks load-more while the first page is reloading, so two requests cannot both read and
        // advance pageInfo.
        mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        getNotifySpData(true, false);
    }

    @Override
    public void onLoadMore() {
        getNotifySpData(false, false);
    }

    /**
     * isRefresh restarts from page 1 and replaces the list; needBackTop scrolls to the top after a
     * successful load.
     */
    private void getNotifySpData(boolean isRefresh, boolean needBackTop) {
        if (isRefresh) {
            pageInfo.reset();
            // Runs on every refresh, including pull-to-refresh, before the list request starts.
            notifyKnow("4");//通知已知晓
        }
        PHttp.get(this).server("")
                .api(new QueryTypeMsgApi("4",String.valueOf(pageInfo.page_index), String.valueOf(PAGE_SIZE)))
                .request(new OnHttpListener<NotifyTypeListBean>() {
                    @Override
                    public void onSucceed(NotifyTypeListBean data) {
                        // Treats the response as valid only when code is "0" and a data body is
                        // present.
                        if (data != null && data.code.equals("0") && data.data != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                            List<NotifyTypeListBean.DataBean.RowsBean> dateSet = data.data.rows;
                            // The empty state appears only when a refresh returns no rows; an
                            // empty load-more page keeps the existing list visible.
                            NotifyUpdateActivity.this.setPageState(isRefresh && dateSet.size() == 0 ? 0 : 1);
                            // Passes the page index before it is advanced, so the adapter knows
                            // which page these rows are.
                            mAdapter.refreshDate(isRefresh, dateSet, pageInfo.page_index, PAGE_SIZE);
                            // With PAGE_SIZE 10, a page of 10 rows leaves load-more open, while a
                            // page of 4 rows marks the end of the list.
                            if (dateSet.size() < PAGE_SIZE) {
                                mAdapter.getLoadMoreModule().loadMoreEnd();
                            } else {
                                mAdapter.getLoadMoreModule().loadMoreComplete();
                            }
                            // Advanced only here, so a failed request retries the same page.
                            pageInfo.nextPage();
                            if (needBackTop && mAdapter.getItemCount() > 0) {
                                rv_date.scrollToPosition(0);
                            }
                        } else {
                            // Uses the server message when it is present, otherwise a generic
                            // network-error text.
                            String notifyMessage = data != null && !AppUtils.isEmpty(data.message) ? data.message : "网络错误";
                            TipDialog.show(notifyMessage, WaitDialog.TYPE.ERROR);
                            mSwipeRefreshLayout.setRefreshing(false);
                            mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                            // Shows the load-more failure footer so the user can retry that page.
                            mAdapter.getLoadMoreModule().loadMoreFail();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Any transport failure switches to the no-network page, whether the
                        // request was a refresh or a load-more.
                        NotifyUpdateActivity.this.setPageState(2);
                        mSwipeRefreshLayout.setRefreshing(false);
                        mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        mAdapter.getLoadMoreModule().loadMoreFail();
                    }
                });
    }

    /**
     * Fire-and-forget PUT with session headers; its result never affects the list request or page
     * state.
     */
    private void notifyKnow(String type) {
        PHttp.put(NotifyUpdateActivity.this).server("").
                api(new NotifyReadApi(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_S_TOKEN),
                        HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_METADATA)))
                .json(NotifyTypeApi.getApiJson(type))
                .request(new OnHttpListener<NotifyReadApi.NotifyTypeBean>() {

                    // The response is ignored; a failure is only printed to the stack trace.
                    @Override
                    public void onSucceed(NotifyReadApi.NotifyTypeBean data) {
                    }

                    @Override
                    public void onFail(Exception e) {
                        e.printStackTrace();
                    }
                });
    }

}
