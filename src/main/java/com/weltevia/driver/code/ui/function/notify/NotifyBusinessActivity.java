/*
 * Shows a paged list of notifications of type "8", the same code NotifyActivity uses to open this
 * screen. It supports swipe-to-refresh, automatic load-more, and placeholder views for the empty,
 * no-network and rl_net_stuck states. Every refresh resets PageInfo to page 1 and sends a read PUT
 * for type "8" without waiting for its reply, then requests the page. Load-more requests the
 * current page_index without resetting it. The success callback hands the rows to the adapter,
 * ends or completes load-more by comparing the row count with PAGE_SIZE, and then advances
 * PageInfo.
 */
package com.weltevia.driver.code.ui.function.notify;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.kongzue.dialogx.dialogs.TipDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.ph.http.request.GetRequest;
import com.ph.http.request.PutRequest;
import com.weltevia.driver.R;
import com.weltevia.driver.code.adapter.NotifyBusinessAdapter;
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

public class NotifyBusinessActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        OnLoadMoreListener {

    /**
     * Sent with every list request and used to detect the last page: a page with fewer than 10
     * rows ends load-more.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Built in the constructor rather than in onCreate, so it already exists when the first
     * request is made in onCreate.
     */
    private PageInfo pageInfo;

    private ImageView iv_back;
    private TextView tv_title;

    private RecyclerView rv_date;
    private NotifyBusinessAdapter mAdapter;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private RelativeLayout page_body;
    private LinearLayout rl_no_net;
    private LinearLayout rl_no_data;
    private LinearLayout rl_net_stuck;

    private TextView tv_net_error_bt;
    private TextView tv_no_data_txt;

    public NotifyBusinessActivity() {
        pageInfo = new PageInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_business);

        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("企业通知");
        iv_back = findViewById(R.id.iv_back);
        rv_date = findViewById(R.id.rv_date);
        rv_date.setLayoutManager(new LinearLayoutManager(this));
        mSwipeRefreshLayout = findViewById(R.id.swipeLayout);

        // Both init calls must run before onRefresh below, because onRefresh uses mAdapter's
        // load-more module and the callbacks switch the state views.
        initPageState();
        initAdapterRefresh();
        initClick();

        // The first load takes the same path as a pull-down refresh, so it also resets to page 1
        // and sends the read request.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNotifyRefreshEvent(NotifyRefreshBean notifyRefreshBean) {
        if (notifyRefreshBean != null && notifyRefreshBean.needRefresh) {
            // A refresh with backtop set scrolls to the top after the reload; unlike onRefresh, it
            // does not disable load-more first.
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

        // Both placeholder buttons run a full refresh from page 1.
        tv_net_error_bt.setOnClickListener(view -> onRefresh());
        tv_no_data_txt.setOnClickListener(view -> onRefresh());
    }

    private void initAdapterRefresh() {
        mAdapter = new NotifyBusinessAdapter(this);
        rv_date.setAdapter(mAdapter);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(
                0, 196, 131));

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(this);

        // Load-more does not fire when the first page is too short to fill the screen; otherwise
        // it fires automatically near the end of the list.
        mAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        mAdapter.getLoadMoreModule().setAutoLoadMore(true);

        // Shows the spinner straight away for the initial load started in onCreate; both request
        // callbacks clear it.
        mSwipeRefreshLayout.setRefreshing(true);
    }

    /**
     * 0 shows the empty view, 1 shows the list, 2 shows the no-network view and 3 shows
     * rl_net_stuck; any other value changes nothing.
     */
    private void setPageState(int state) {
        switch (state) {
            case 0://空数据页面
                rv_date.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);

                rl_no_data.setVisibility(View.VISIBLE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 1://正常页面
                rv_date.setVisibility(View.VISIBLE);
                page_body.setVisibility(View.GONE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 2://无网络页面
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
        // Load-more is turned off while a refresh resets page_index, so a scroll cannot request a
        // page at the same time; both callbacks turn it back on.
        mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        getNotifySpData(true, false);
    }

    @Override
    public void onLoadMore() {
        // Uses page_index as already advanced by the previous successful load.
        getNotifySpData(false, false);
    }

    private void getNotifySpData(boolean saveAmend, boolean backtop) {
        if (saveAmend) {
            // Reset before the request is built, so page 1 is fetched; the read request runs in
            // parallel and its reply is ignored, so the list may return before the server applies
            // it.
            pageInfo.reset();
            notifyKnow("8");
        }
        GetRequest courseListRequest = PHttp.get(this)
                .server("")
                .api(new QueryTypeMsgApi("8", String.valueOf(pageInfo.page_index), String.valueOf(PAGE_SIZE)));
        // Captured for the callback, which uses it to choose the empty state and passes it to
        // refreshDate.
        final boolean isRefresh = saveAmend;
        courseListRequest.request(new OnHttpListener<NotifyTypeListBean>() {
            @Override
            public void onSucceed(@Nullable NotifyTypeListBean classSchedual) {
                // A null body, a code other than "0" or null data shows the server message, or the
                // fallback text when the body is null or the message is empty; PageInfo is not
                // advanced, so the next load-more retries the same page.
                if (classSchedual == null || !classSchedual.code.equals("0") || classSchedual.data == null) {
                    TipDialog.show(classSchedual == null ||
                            AppUtils.isEmpty(classSchedual.message) ? "网络错误" : classSchedual.message, WaitDialog.TYPE.ERROR);
                    mSwipeRefreshLayout.setRefreshing(false);
                    mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                    mAdapter.getLoadMoreModule().loadMoreFail();
                    return;
                }
                mSwipeRefreshLayout.setRefreshing(false);
                mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                List<NotifyTypeListBean.DataBean.RowsBean> baseSourceBaen = classSchedual.data.rows;
                int page_state = 1;
                // The empty placeholder appears only when a refresh returns zero rows; an empty
                // load-more page keeps the list visible.
                if (isRefresh && baseSourceBaen.size() == 0) {
                    page_state = 0;
                }
                setPageState(page_state);
                // page_index is still the page just fetched here, because nextPage runs only after
                // this call.
                mAdapter.refreshDate(isRefresh, baseSourceBaen, pageInfo.page_index, PAGE_SIZE);

                // For example, 10 rows calls loadMoreComplete and allows another page, while 7
                // rows calls loadMoreEnd and marks the list as finished.
                if (baseSourceBaen.size() < PAGE_SIZE) {
                    mAdapter.getLoadMoreModule().loadMoreEnd();
                } else {
                    mAdapter.getLoadMoreModule().loadMoreComplete();
                }
                pageInfo.nextPage();

                // Scrolls only when requested and when the adapter holds at least one item.
                if (backtop && mAdapter.getItemCount() > 0) {
                    rv_date.scrollToPosition(0);
                }
            }

            @Override
            public void onFail(Exception e) {
                // Any failure switches to the no-network view and hides the list, even if rows
                // were already loaded; page_index stays unchanged.
                setPageState(2);
                mSwipeRefreshLayout.setRefreshing(false);
                mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                mAdapter.getLoadMoreModule().loadMoreFail();
            }
        });
    }

    /**
     * Here a successful reply is ignored and only a failure is printed; the list reload does not
     * wait for this request.
     */
    @SuppressLint("CheckResult")
    private void notifyKnow(String notifyType) {
        PutRequest amendRequest = PHttp.put(this)
                .server("")
                .api(new NotifyReadApi(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_S_TOKEN)
                        , HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_METADATA)))
                .json(NotifyTypeApi.getApiJson(notifyType));
        amendRequest.request(new OnHttpListener<NotifyReadApi.NotifyTypeBean>() {
            @Override
            public void onSucceed(@Nullable NotifyReadApi.NotifyTypeBean classsSchedualListBean) {
            }

            @Override
            public void onFail(Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Holds the 1-based index of the next page to request: reset to 1 on every refresh and
     * incremented after each successful fetch.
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
