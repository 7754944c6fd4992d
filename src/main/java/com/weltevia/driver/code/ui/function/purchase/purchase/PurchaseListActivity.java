/*
 * Activity showing a paged list from PurchaseBuyListApi, with pull-to-refresh, load-more and
 * status pages for empty and failed loads. onCreate builds the views, wires the refresh listeners
 * and the back button, and loads page 1 at once. getListData requests the page held in pageInfo,
 * feeds the rows to the adapter and chooses a page state from the result. Load-more advances
 * pageInfo before the request, and a failed response moves it back.
 */
package com.weltevia.driver.code.ui.function.purchase.purchase;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.adapter.PurchaseSubmitListAdapter;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.bean.SpEventBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.httputils.PurchaseBuyListApi;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Unlike the fragment, this screen requests its list directly, with no delay and no driver-info
 * step.
 */
public class PurchaseListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    /**
     * 状态页（空数据、请求失败等）的容器
     */
    private RelativeLayout page_body;

    /**
     * 重试加载内容的linearlayout
     */
    private LinearLayout rl_no_net;
    /**
     * 没有数据展示的linearlayout
     */
    private LinearLayout rl_no_data;
    private LinearLayout rl_net_stuck;
    private TextView tv_net_error_bt;

    private PurchaseSubmitListAdapter mAdapter;
    /**
     * One-based page number shared by the load-more listener and getListData.
     */
    private PageInfo pageInfo = new PageInfo();
    /**
     * Rows asked for per page, also handed to the adapter.
     */
    private static final int PAGE_SIZE = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar mode is set before super.onCreate and setContentView.
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_list);
        TextView tv = findViewById(R.id.tv_title);
        tv.setText("申请记录");
        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout = findViewById(R.id.swipeLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));//刷新样式.
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));//刷新样式.
        mAdapter = new PurchaseSubmitListAdapter(this);
        recyclerView.setAdapter(mAdapter);

        page_body = findViewById(R.id.page_body);
        rl_no_net = findViewById(R.id.rl_no_net);
        rl_no_data = findViewById(R.id.rl_no_data);
        rl_net_stuck = findViewById(R.id.rl_net_stuck);
        tv_net_error_bt = findViewById(R.id.tv_net_error_bt);

        tv_net_error_bt.setOnClickListener(v -> {//网络错误时重新获取数据
            getListData(true);
        });
        // The listeners are wired before the first load, so gestures work as soon as page 1
        // arrives.
        initRefresh();
        initClick();
        getListData(true);
    }

    /**
     * Sticky delivery also hands over the last posted SpEventBean at registration; it reloads from
     * page 1 only while this activity is neither finishing nor destroyed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SpEventBean event) {
        if (event != null) {
            if (event.needChangeHasDeal) {
                if (!isFinishing() && !isDestroyed()) {
                    getListData(true);
                }
            }
        }
    }

    /**
     * The back icon closes this screen.
     */
    private void initClick() {
        findViewById(R.id.iv_back).setOnClickListener((v -> {
            finish();
        }));
    }

    private void initRefresh() {

        refreshLayout.setEnableLoadMore(true);
        // Only onLoadMore is used from this object; pull-to-refresh uses the listener set below.
        refreshLayout.setOnLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // For example, page 2 becomes 3 and page 3 is requested.
                pageInfo.nextPage();
                getListData(false);//获取下一页的数据
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }
        });

        refreshLayout.setOnRefreshListener(refreshlayout -> {
            getListData(true);//获取的是第一页的数据
        });
    }

    /**
     * 设置页面展示状态
     */
    private void setPageState(int state) {
        // 0 shows the no-data page, 1 the list, 2 the retry page and 3 rl_net_stuck; each case
        // sets all five views.
        switch (state) {
            case 0:
                refreshLayout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.VISIBLE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 1:
                refreshLayout.setVisibility(View.VISIBLE);
                page_body.setVisibility(View.GONE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 2:
                refreshLayout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.VISIBLE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 3:
                refreshLayout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * A refresh resets to page 1 first; a load-more uses the page the listener already advanced.
     */
    public void getListData(boolean isRefresh) {
        if (isRefresh) {
            pageInfo.reset();
        }
        PHttp.get(this)
                .server("")
                .api(new PurchaseBuyListApi(String.valueOf(pageInfo.page_index), String.valueOf(PAGE_SIZE)))
                .request(new OnHttpListener<PurchaseBuyListApi.PurchaseBuyListBean>() {
                    @Override
                    public void onSucceed(PurchaseBuyListApi.PurchaseBuyListBean mInfos) {
                        // Both spinners are finished whichever gesture started the load.
                        refreshLayout.finishRefresh(true);
                        refreshLayout.finishLoadMore();

                        if (mInfos != null && mInfos.code.equals("0") && mInfos.data != null) {

                            mAdapter.refreshDate(isRefresh, mInfos.data.rows, pageInfo.page_index, PAGE_SIZE);
                            if (isRefresh) {
                                if (mAdapter.getItemCount() > 0) {
                                    recyclerView.getLayoutManager().scrollToPosition(0);//滚动到第一条
                                }
                            }
                            // The adapter's total count decides, so an empty load-more page keeps
                            // the list shown when earlier rows exist.
                            setPageState(mAdapter.getItemCount() <= 0 ? 0 : 1);
                        } else {
                            // A non-"0" code or missing data shows the no-data page unless a
                            // load-more has items listed, with the server message when present.
                            setPageState(!isRefresh && mAdapter.getItemCount() > 0 ? 1 : 0);
                            // Moves the page back so the next load-more asks for the same page; a
                            // failed page 4 returns the index to 3.
                            if (!isRefresh) {
                                pageInfo.page_index -= 1;
                            }
                            if (mInfos != null && !AppUtils.isEmpty(mInfos.message)) {
                                ToastUtil.show(PurchaseListActivity.this, mInfos.message);
                            } else {
                                ToastUtil.show(PurchaseListActivity.this, "服务器异常");
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        refreshLayout.finishRefresh(true);
                        refreshLayout.finishLoadMore();
                        // A failed request shows the retry page, whose button reloads from page 1.
                        setPageState(2);
                        ToastUtil.show(PurchaseListActivity.this, "服务器异常");
                    }
                });
    }

    /**
     * Page counter written by nextPage, reset and the rollback in getListData.
     */
    static class PageInfo {
        int page_index = 1;

        void nextPage() {
            page_index += 1;
        }

        void reset() {
            page_index = 1;
        }
    }


}
