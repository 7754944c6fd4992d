/*
 * Shows a paged list of retiring-driver contract-end records in a pull-to-refresh RecyclerView.
 * onCreate binds the views, wires the refresh and load-more gestures, and then requests page 1
 * through getEndData. A PageInfo counter holds the current page: refresh and the retry button
 * reset it to 1, and load-more advances it before each request. Each reply stops both refresh
 * indicators and hands its rows to the adapter, and setPageState then picks which of the list,
 * empty, no-network or stuck panels is visible.
 */
package com.weltevia.driver.code.ui.function.driverenddate;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.adapter.DriverContractEndAdapter;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.bean.DriverContractEndListBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.httputils.request.DriverContractEndListApi;

public class DriverContractEndActivity extends BaseActivity {

    private SmartRefreshLayout mSwipeRefreshLayout;
    private RecyclerView recyclerView;
    private DriverContractEndAdapter mAdapter;
    /**
     * Shared page counter: the load-more listener advances it, and getEndData reads page_index
     * when it builds the request and again inside the success callback.
     */
    private PageInfo pageInfo = new PageInfo();
    private RelativeLayout rl_data_layout;
    private RelativeLayout page_body;
    private LinearLayout rl_no_data;
    private LinearLayout rl_no_net;
    private TextView tv_net_error_bt; // 网络异常时的重试按钮
    private LinearLayout rl_net_stuck;

    /**
     * Sent to the list API as the page-size string and passed to the adapter together with the
     * page index.
     */
    private static final int PAGE_SIZE = 10; // 每页大小

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up widgets. initViews must run before
        // initRefresh and the first getEndData(true), because both use mSwipeRefreshLayout and the
        // adapter that initViews assigns.
        setContentView(R.layout.activity_driver_contract_end);
        // 返回
        this.findViewById(R.id.iv_back)
                .setOnClickListener(
                        new DoubleClickListener() {
                            @Override
                            public void clickListener() {
                                finish();
                            }
                        });
        // 标题
        ((TextView) findViewById(R.id.tv_title)).setText("司机到期");
        // 初始化view
        initViews();
        // 设置刷新
        initRefresh();
        // 请求数据
        getEndData(true);
        // 消息通知
        msgRead();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        rl_data_layout = findViewById(R.id.rl_data_layout);
        recyclerView = findViewById(R.id.rv);
        // getEndData calls recyclerView.getLayoutManager().scrollToPosition(0), which depends on
        // this manager having been set.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSwipeRefreshLayout = findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        mSwipeRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        mAdapter = new DriverContractEndAdapter(this);
        recyclerView.setAdapter(mAdapter);
        page_body = findViewById(R.id.page_body);
        rl_no_net = findViewById(R.id.rl_no_net);
        rl_no_data = findViewById(R.id.rl_no_data);
        rl_net_stuck = findViewById(R.id.rl_net_stuck);
        tv_net_error_bt = this.findViewById(R.id.tv_net_error_bt);
        // Retry goes back to page 1 through getEndData(true), resetting the counter rather than
        // repeating the page that failed.
        tv_net_error_bt.setOnClickListener(v -> {
            getEndData(true);
        });
    }

    /**
     * 初始化刷新
     */
    private void initRefresh() {
        mSwipeRefreshLayout.setEnableLoadMore(true); // 设置可以进行上拉加载
        // 设置上拉加载监听
        mSwipeRefreshLayout.setOnLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The counter is bumped before the request so that getEndData(false) builds it
                // with the new index: after page 1 loads, the first pull-up requests page 2 and
                // the next one page 3.
                pageInfo.nextPage();
                getEndData(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }
        });
        // 设置下拉刷新监听
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getEndData(true);
            }
        });
    }

    /**
     * 设置页面状态
     *
     * @param pageState 0 没有数据
     *                  1 有数据
     *                  2 没有网络
     *                  3 网络卡顿
     */
    private void setPageState(int pageState) {
        // Each case makes exactly one of rl_data_layout and page_body visible and, inside
        // page_body, at most one of the three panels. Any value outside 0 to 3 leaves every
        // visibility as it was.
        switch (pageState) {
            case 0: // 没有数据
                rl_data_layout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.VISIBLE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 1: // 有数据
                rl_data_layout.setVisibility(View.VISIBLE);
                page_body.setVisibility(View.GONE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 2: // 没有网络
                rl_data_layout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.VISIBLE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 3: // 网络卡顿
                rl_data_layout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 获取列表数据
     */
    public void getEndData(boolean isFirstPage) {
        // Resetting before the request is built means a first-page call always asks for page 1,
        // whatever the counter held.
        if (isFirstPage) {
            pageInfo.reset();
        }
        PHttp.get(this)
                .server("")
                .api(new DriverContractEndListApi(String.valueOf(pageInfo.page_index), String.valueOf(PAGE_SIZE)))
                .request(new OnHttpListener<DriverContractEndListBean>() {

                    @Override
                    public void onSucceed(DriverContractEndListBean result) {
                        try {
                            // Both indicators are stopped whichever gesture started the request,
                            // so neither spinner is left running.
                            mSwipeRefreshLayout.finishRefresh(true); // 结束下拉刷新
                            mSwipeRefreshLayout.finishLoadMore(); // 结束上拉加载

                            // A reply counts as success only when it is non-null, its code equals
                            // "0" and data is present; anything else shows the empty panel.
                            if (result != null && result.code.equals("0") && result.data != null) {
                                mAdapter.refreshDate(isFirstPage, result.data.rows, pageInfo.page_index, PAGE_SIZE);

                                // 是刷新的话. 滚动到顶部
                                if (isFirstPage && mAdapter.getItemCount() > 0) {
                                    // Only page-1 loads that produced items jump back to the top;
                                    // later pages keep the current scroll position.
                                    recyclerView.getLayoutManager().scrollToPosition(0);
                                }

                                // The state follows the adapter's total item count after the
                                // update, not the size of this reply: a count of 0 gives state 0
                                // (empty), and 25 gives state 1.
                                setPageState(mAdapter.getItemCount() <= 0 ? 0 : 1);
                            } else {
                                setPageState(0);
                                // The toast shows the server message when the reply carries a
                                // non-empty one, otherwise a fixed network-error text.
                                ToastUtil.show(DriverContractEndActivity.this, result != null && !AppUtils.isEmpty(result.message) ? result.message : "网络错误");
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        try {
                            mSwipeRefreshLayout.finishRefresh(true); // 结束下拉刷新
                            mSwipeRefreshLayout.finishLoadMore();
                            // Any failure, whether on the first page or a later one, switches to
                            // the no-network panel (state 2), which hides rl_data_layout.
                            setPageState(2);
                            ToastUtil.show(DriverContractEndActivity.this, "服务器异常");
                        } catch (Exception e1) {
                        }

                    }
                });
    }

    /**
     * 标记消息已读
     */
    private void msgRead() {
    }

    /**
     * 记录当前页信息
     */
    static class PageInfo {
        // 当前页码从 1 开始
        int page_index = 1;

        /**
         * Called once per load-more gesture; the counter has no upper bound here.
         */
        void nextPage() {
            page_index++;
        }

        void reset() {
            page_index = 1;
        }
    }
}
