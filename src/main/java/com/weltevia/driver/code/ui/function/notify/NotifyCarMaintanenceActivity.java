/*
 * Shows one category of notifications as a paged list with pull-to-refresh and load-more. onCreate
 * wires the views and ends by calling onRefresh, which turns load-more off and calls getNotifyData
 * with isRefresh true. That call resets pageInfo to page 1, sends a mark-as-read PUT for the same
 * type code, and requests one page of PAGE_SIZE rows. The reply callback stops the spinner, turns
 * load-more back on, picks whether the list or a status panel is visible, gives the rows to the
 * adapter and advances pageInfo only on success. Load-more fetches the next page; a
 * NotifyRefreshBean event reloads from page 1 and scrolls to the top.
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
import com.weltevia.driver.code.adapter.NotifyMaintanenceAdapter;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.bean.NotifyCarMaintanenceListBean;
import com.weltevia.driver.code.bean.NotifyRefreshBean;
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
 * Acts as its own refresh and load-more listener, so both gestures end up in getNotifyData with
 * different flags.
 */
public class NotifyCarMaintanenceActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener,
        OnLoadMoreListener {

    private TextView tv_title;
    private ImageView iv_back;
    private RecyclerView rv_date;
    /**
     * Holds the rows and the load-more module; every enable, end, complete and fail call in this
     * class goes through it.
     */
    private NotifyMaintanenceAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    // 状态页
    private RelativeLayout page_body;
    /**
     * setPageState makes at most one of these panels visible inside page_body.
     */
    private LinearLayout rl_no_net;
    private LinearLayout rl_no_data;
    private LinearLayout rl_net_stuck;

    private TextView tv_net_error_bt;
    private TextView tv_no_data_txt;

    /**
     * Rows per request. A reply shorter than this counts as the last page, so a page of exactly 10
     * rows keeps load-more on and the next request may return 0 rows.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * page_index is the page the next request will fetch: 1 after reset, and raised only after a
     * successful reply, so a failed load-more asks for the same page again.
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
        setContentView(R.layout.activity_notify_car_maintanence);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("车辆保养通知");
        iv_back = findViewById(R.id.iv_back);
        rv_date = findViewById(R.id.rv_date);
        rv_date.setLayoutManager(new LinearLayoutManager(this));
        mSwipeRefreshLayout = findViewById(R.id.swipeLayout);

        // Order matters: the panels and the adapter must exist before onRefresh, which uses the
        // adapter's load-more module and the panels touched by setPageState.
        initPageState();
        initAdapterRefresh();
        initClick();
        // Initial load; initAdapterRefresh has already turned the spinner on.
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
     * Reloads from page 1 and asks for a jump to the top; it receives events only while this
     * object is registered with EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    // 此方法是否在主线程（UI线程）执行。处理工作的线程，是在主线程还是在其他线程中运行
    public void onEventNotifyRefreshEvent(NotifyRefreshBean event) {
        // A null event, or one with needRefresh false, is ignored.
        if(event != null && event.needRefresh){
            getNotifyData(true, true);
        }
    }

    private void initPageState() {
        page_body = findViewById(R.id.page_body);
        rl_no_net = findViewById(R.id.rl_no_net);
        rl_no_data = findViewById(R.id.rl_no_data);
        rl_net_stuck = findViewById(R.id.rl_net_stuck);

        tv_net_error_bt = findViewById(R.id.tv_net_error_bt);
        tv_no_data_txt = findViewById(R.id.tv_no_data_txt);

        // Both retry views call onRefresh, so a tap reloads from page 1 instead of retrying the
        // last page.
        tv_net_error_bt.setOnClickListener(view -> onRefresh());
        tv_no_data_txt.setOnClickListener(view -> onRefresh());
    }

    private void initAdapterRefresh() {
        mAdapter = new NotifyMaintanenceAdapter(this);
        rv_date.setAdapter(mAdapter);
        mSwipeRefreshLayout.setColorSchemeColors(0xFF00C483);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        // Keeps load-more from firing when the first page does not fill the screen.
        mAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        mAdapter.getLoadMoreModule().setAutoLoadMore(true);
        // Shows the spinner for the load started in onCreate; each reply path turns it off.
        mSwipeRefreshLayout.setRefreshing(true);
    }

    // 0 无数据，1 显示列表，2 无网络，3 网络卡顿
    private void setPageState(int state) {
        // Each case shows either the list or page_body with one panel and hides the others; any
        // other value changes nothing.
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
        getNotifyData(true, false);
    }

    @Override
    public void onLoadMore() {
        // Uses the current page_index, which already points past the last page that loaded
        // successfully.
        getNotifyData(false, false);
    }

    /**
     * isRefresh restarts at page 1 and marks the type as read; needBackTop scrolls to row 0 after
     * a successful reply. The reply arrives later through the listener.
     */
    private void getNotifyData(boolean isRefresh, boolean needBackTop) {
        if(isRefresh){
            pageInfo.reset();
            // The read mark runs alongside the list request, and its result never affects the
            // list.
            notifyKnow("9");
        }
        PHttp.get(this).server("").
                api(new QueryTypeMsgApi("9", String.valueOf(pageInfo.page_index), String.valueOf(PAGE_SIZE)))
                .request(new OnHttpListener<NotifyCarMaintanenceListBean>() {
                    @Override
                    public void onSucceed(NotifyCarMaintanenceListBean bean) {
                        // Success needs a non-null bean with code "0" and non-null data; anything
                        // else goes to the error branch.
                        if(bean != null && bean.code.equals("0") && bean.data != null){
                            mSwipeRefreshLayout.setRefreshing(false);
                            mAdapter.getLoadMoreModule().setEnableLoadMore(true);

                            List<NotifyCarMaintanenceListBean.DataBean.RowsBean> rowsList = bean.data.rows;
                            // 第一页是0条显示空页
                            int pageState = isRefresh && rowsList.size() == 0 ? 0 : 1;
                            // For example, a refresh that returns 0 rows gives state 0 (empty
                            // panel), while a load-more that returns 0 rows gives 1 and keeps the
                            // list visible.
                            setPageState(pageState);

                            // Passes the refresh flag, the page index and the size along with the
                            // rows, and the adapter decides how to merge them.
                            mAdapter.refreshDate(isRefresh, rowsList, pageInfo.page_index, PAGE_SIZE);

                            // For example, 7 rows is under 10, so paging ends with the no-more
                            // footer; 10 rows completes and allows another load.
                            if (rowsList.size() < PAGE_SIZE) {
                                mAdapter.getLoadMoreModule().loadMoreEnd();
                            } else {
                                mAdapter.getLoadMoreModule().loadMoreComplete();
                            }
                            // Raised only here, after the rows are handed over, so the next
                            // load-more asks for the following page.
                            pageInfo.nextPage();
                            // Scrolls only when the list has rows.
                            if(needBackTop && mAdapter.getItemCount() > 0){
                                rv_date.scrollToPosition(0);
                            }
                        }else {
                            // Shows the server message when there is one, otherwise the default
                            // text; the page state stays as it was and page_index is not advanced.
                            String msg = "网络错误";
                            if(bean != null && !AppUtils.isEmpty(bean.message)) msg = bean.message;
                            TipDialog.show(msg, WaitDialog.TYPE.ERROR);
                            mSwipeRefreshLayout.setRefreshing(false);
                            mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                            // Puts the load-more footer into its failed state so the same page can
                            // be requested again.
                            mAdapter.getLoadMoreModule().loadMoreFail();

                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A transport failure shows the no-network panel, whether a refresh or a
                        // load-more started the request.
                        setPageState(2);
                        mSwipeRefreshLayout.setRefreshing(false);
                        mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        mAdapter.getLoadMoreModule().loadMoreFail();
                    }
                });
    }

    /**
     * Sends a PUT carrying the token and metadata header values and a JSON body built from
     * notifyType; success is ignored and a failure only prints its stack trace.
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
