/*
 * Shows a paged, pull-to-refresh list titled "客户到期", loaded PAGE_SIZE rows at a time from
 * ServiceEndListApi. pageInfo holds the current page number. A refresh, the first load or the
 * retry button resets it to 1 and calls getEndData(true). Load-more advances it first and then
 * calls getEndData(false). Each response ends the refresh or load-more animation and switches the
 * page between list, empty and no-network views through setPageState. A failed load-more rolls the
 * page number back, so the next attempt asks for the same page.
 */
package com.weltevia.driver.code.ui.serviceend;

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
import com.weltevia.driver.code.adapter.ServiceEndAdapter;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.bean.ServiceEndListBean;
import com.weltevia.driver.code.ui.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.httputils.request.ServiceEndListApi;

/**
 * Description:客户到期
 */
public class ServiceEndActivity extends BaseActivity {

    /**
     * Rows requested per page. The same value is passed to both the request and the adapter.
     */
    private static final int PAGE_SIZE = 10;
    private RecyclerView recyclerView;
    /**
     * The only paging state. Its page_index is read when each request is built.
     */
    private PageInfo pageInfo = new PageInfo();
    private RelativeLayout page_body, ll_date_layout;
    private LinearLayout rl_no_data, rl_no_net, rl_net_stuck;
    private TextView tv_net_error_bt;
    private ServiceEndAdapter mAdapter;
    private SmartRefreshLayout mSwipeRefreshLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_end);
        findViewById(R.id.iv_back).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finish();
            }
        });
        ((TextView)findViewById(R.id.tv_title)).setText("客户到期");

        initViews();
        initRefresh();
        // The first load is treated as a reset, so it always starts from page 1.
        getEndData(true);
        msgRead();
    }

    private void initViews() {
        ll_date_layout = findViewById(R.id.ll_date_layout);
        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSwipeRefreshLayout = findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        mSwipeRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        mAdapter = new ServiceEndAdapter(this);
        recyclerView.setAdapter(mAdapter);
        //page
        page_body = findViewById(R.id.page_body);
        rl_no_net = findViewById(R.id.rl_no_net);
        rl_no_data = findViewById(R.id.rl_no_data);
        rl_net_stuck = findViewById(R.id.rl_net_stuck);
        tv_net_error_bt = findViewById(R.id.tv_net_error_bt);
        // Retry after a network error restarts from page 1 rather than repeating the last page.
        tv_net_error_bt.setOnClickListener(v -> getEndData(true));
    }

    private void initRefresh() {

        mSwipeRefreshLayout.setEnableLoadMore(true);
        // Only onLoadMore does work here. Pull-to-refresh is handled by the separate listener
        // registered just below.
        mSwipeRefreshLayout.setOnLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number is advanced before the request is built, so the request asks for
                // the next page. For example, after page 1 it asks for page 2.
                pageInfo.nextPage();
                getEndData(false);
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Goes through the reset path, so a refresh replaces the list starting from page
                // 1.
                getEndData(true);
            }
        });
    }


    /**
     * 根据状态设置页面信息
     */
    private void setPageState(int state) {
        // The states are 0 for an empty message, 1 for list only, 2 for no network and 3 for a
        // stalled network. Each case sets all five views explicitly, so the last call fully
        // decides what is visible.
        switch (state) {
            case 0://数据为空
                ll_date_layout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.VISIBLE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 1://数据展示完毕
                ll_date_layout.setVisibility(View.VISIBLE);
                page_body.setVisibility(View.GONE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 2://无网络
                ll_date_layout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.VISIBLE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 3://网络卡顿
                ll_date_layout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 获取页面信息
     */
    public void getEndData(final boolean reSet) {
        // Resetting here, before the request is built, is what makes a reset call fetch page 1.
        if (reSet) {
            pageInfo.reset();
        }
        PHttp.get(this).server("")
                .api(new ServiceEndListApi(String.valueOf(pageInfo.page_index), String.valueOf(PAGE_SIZE))).request(new OnHttpListener<ServiceEndListBean>() {

            @Override
            public void onSucceed(ServiceEndListBean result) {
                try {
                    // Both spinners are stopped on every response, since this one handler serves
                    // both refresh and load-more.
                    mSwipeRefreshLayout.finishRefresh(true);
                    mSwipeRefreshLayout.finishLoadMore();
                    // Only code "0" with non-null data counts as success. Any other reply falls
                    // through to the empty state.
                    if (result != null && result.code.equals("0") && result.data != null) {
                        mAdapter.refreshDate(reSet, result.data.rows, pageInfo.page_index, PAGE_SIZE);
                        // Scrolls to the top only after a reset that produced items, so load-more
                        // keeps the current position.
                        if (reSet && mAdapter.getItemCount() > 0)
                            recyclerView.getLayoutManager().scrollToPosition(0);//滑动到顶端
                        // The empty-or-list choice is based on the adapter's total item count
                        // after it has taken in the page, not on the size of this page.
                        setPageState(mAdapter.getItemCount() <= 0 ? 0 : 1);
                    } else {
                        setPageState(0);
                        // Shows the server's message when there is one, otherwise a fixed fallback
                        // text.
                        ToastUtil.show(ServiceEndActivity.this, result != null && !AppUtils.isEmpty(result.message) ? result.message : "网络错误");
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFail(Exception e) {
                try {
                    mSwipeRefreshLayout.finishRefresh(true);
                    mSwipeRefreshLayout.finishLoadMore();
                    // This undoes the nextPage call from load-more. For example, if page 3 fails,
                    // the index returns to 2 and the next load-more asks for 3 again. Page 1 and
                    // reset loads are left as they are.
                    if (!reSet && pageInfo.page_index > 1) pageInfo.page_index--;
                    setPageState(2);
                    ToastUtil.show(ServiceEndActivity.this, "服务器异常");
                } catch (Exception es) {
                }
            }
        });
    }

    /**
     * Page numbers are 1-based. reset puts the index back to 1, and nextPage advances it by one.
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

    private void msgRead() {
    }
}
