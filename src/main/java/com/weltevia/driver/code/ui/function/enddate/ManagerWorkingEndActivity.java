/*
 * Shows a paged list of expiring customer entries fetched through ServiceEndListApi, with
 * pull-to-refresh and load-more handled by SmartRefreshLayout. onCreate wires the views, then the
 * refresh listeners, then requests the first page. Every load path goes through getEndData, which
 * resets the shared PageInfo on refresh and sends the page index and PAGE_SIZE. Each response
 * closes the refresh and load-more indicators and picks one of four view states through
 * setPageState. A failed load-more rolls the page counter back, so the next attempt asks for the
 * same page again.
 */
package com.weltevia.driver.code.ui.function.enddate;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.httputils.request.ServiceEndListApi;

/**
 * 客户到期 列表
 */
public class ManagerWorkingEndActivity extends BaseActivity {

    /**
     * Rows requested per page; the same value is sent in the request and passed to the adapter
     * with each page.
     */
    private static final int PAGE_SIZE = 10;
    private RecyclerView recyclerView;

    private ServiceEndAdapter mAdapter;
    private SmartRefreshLayout mSwipeRefreshLayout;
    private RelativeLayout ll_date_layout;
    private RelativeLayout page_body;

    private LinearLayout rl_no_data;
    private LinearLayout rl_no_net;
    private LinearLayout rl_net_stuck;

    private TextView tv_net_error_bt;
    /**
     * Shared paging cursor: load-more advances it before requesting, a refresh resets it to 1, and
     * a failed load-more undoes the advance.
     */
    private PageInfo pageInfo = new PageInfo(); //分页实体类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_end);
        findViewById(R.id.iv_back).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finish();
            }
        });


        ((TextView) findViewById(R.id.tv_title)).setText("客户到期");

        // Must run before initRefresh, because initRefresh uses mSwipeRefreshLayout, which is only
        // assigned here.
        initViews();

        initRefresh();

        // The first load counts as a refresh, so the page is reset to 1 and the adapter replaces
        // its contents.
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

        page_body = findViewById(R.id.page_body);
        rl_no_net = findViewById(R.id.rl_no_net);
        rl_no_data = findViewById(R.id.rl_no_data);
        rl_net_stuck = findViewById(R.id.rl_net_stuck);
        tv_net_error_bt = findViewById(R.id.tv_net_error_bt);
        // The retry button on the error view reloads from page 1 rather than repeating the failed
        // page.
        tv_net_error_bt.setOnClickListener(view -> getEndData(true));

    }


    /**
     * 初始化刷新
     */
    private void initRefresh() {
        mSwipeRefreshLayout.setEnableLoadMore(true);
        // This is registered only as the load-more listener, so its empty onRefresh is not what
        // runs on pull-down; refresh goes through the listener set below.
        mSwipeRefreshLayout.setOnLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // For example, with page 1 shown, load-more requests page 2; if that fails, onFail
                // steps page_index back to 1.
                pageInfo.nextPage();
                getEndData(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }

        });
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getEndData(true);
            }
        });
    }

    /**
     * 切换到不同状态的页面
     */
    private void setPageState(int state) {
        // State codes are 0 no data, 1 list, 2 network error and 3 stuck. In states 0–3, exactly
        // one of the list container and page_body is visible. Any other code leaves all visibility
        // unchanged.
        switch (state) {
            case 0: //无数据
                ll_date_layout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.VISIBLE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 1:  //有数据
                ll_date_layout.setVisibility(View.VISIBLE);
                page_body.setVisibility(View.GONE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 2: //网络异常
                ll_date_layout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.VISIBLE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 3: //卡顿
                ll_date_layout.setVisibility(View.GONE);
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
     * With isRefresh true, the page is reset to 1 and the adapter is told to replace its items.
     * With false, the current page_index, already advanced by onLoadMore, is fetched and handed to
     * the adapter as a later page.
     */
    public void getEndData(boolean isRefresh) {
        if (isRefresh) pageInfo.reset();
        PHttp.get(this).server("")
                .api(new ServiceEndListApi(String.valueOf(pageInfo.page_index), String.valueOf(PAGE_SIZE))).request(new OnHttpListener<ServiceEndListBean>() {
            @Override
            public void onSucceed(ServiceEndListBean bean) {
                try {
                    // Both indicators are finished whichever gesture started the request, because
                    // one handler serves refresh and load-more alike.
                    mSwipeRefreshLayout.finishRefresh(true);
                    mSwipeRefreshLayout.finishLoadMore();
                    // A page counts as valid only with a non-null bean, code "0" and non-null
                    // data. Any exception in this block is caught and ignored, leaving the
                    // indicators and views as they were at that point.
                    if (bean != null && bean.code.equals("0") && bean.data != null) {
                        mAdapter.refreshDate(isRefresh, bean.data.rows, pageInfo.page_index, PAGE_SIZE);
                        // Jumps to the top only after a refresh that produced items, so a
                        // load-more keeps the current scroll position.
                        if (isRefresh && mAdapter.getItemCount() > 0) {
                            recyclerView.getLayoutManager().scrollToPosition(0);
                        }
                        // The state follows the adapter's total count, not this page's rows. For
                        // example, an empty page 3 after 20 loaded items still shows the list.
                        setPageState(mAdapter.getItemCount() <= 0 ? 0 : 1);
                    } else {
                        // A non-"0" code or missing data shows the no-data view and the server
                        // message, falling back to a generic text when the message is empty.
                        setPageState(0);
                        ToastUtil.show(ManagerWorkingEndActivity.this, bean != null && !AppUtils.isEmpty(bean.message) ? bean.message : "网络错误");
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFail(Exception e) {
                try {
                    mSwipeRefreshLayout.finishRefresh(true);
                    mSwipeRefreshLayout.finishLoadMore();
                    // Only a load-more past page 1 is rolled back. For example, if page 3 fails,
                    // page_index becomes 2, and the next load-more asks for 3 again.
                    if (!isRefresh && pageInfo.page_index > 1) pageInfo.page_index--;
                    // Switches to the network-error view, which hides the list container even when
                    // earlier pages were already loaded.
                    setPageState(2);
                    ToastUtil.show(ManagerWorkingEndActivity.this, "服务器异常");
                } catch (Exception ex) {
                }
            }
        });
    }

    private void msgRead() {
    }

    /**
     * 1-based page counter, mutated only through nextPage, reset and the rollback in onFail.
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
