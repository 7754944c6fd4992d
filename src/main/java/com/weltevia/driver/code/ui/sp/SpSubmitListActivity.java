/*
 * Lists submitted approval items ten per page from SpSubmitListApi, with pull-to-refresh, swipe-up
 * paging and panels for empty or failed results. onCreate builds the views and listeners and then
 * loads page 1 at once. Later loads come from the refresh header, the load-more footer, the retry
 * button or a sticky SpEventBean. getEndData only resets PageInfo on a refresh; the load-more
 * listener advances it before calling getEndData.
 */
package com.weltevia.driver.code.ui.sp;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.kongzue.dialogx.dialogs.WaitDialog;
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
import com.weltevia.driver.code.adapter.SpSubmitListAdapter;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.bean.SpEventBean;
import com.weltevia.driver.code.ui.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.SpacesItemDecoration;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.httputils.request.SpSubmitListApi;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 已提交列表（分页）
 */
public class SpSubmitListActivity extends BaseActivity {
    /**
     * Pull-down calls finishRefresh and swipe-up calls finishLoadMore on this layout once each
     * response arrives.
     */
    private SmartRefreshLayout mSwipeRefreshLayout;
    private RecyclerView recyclerView;
    private SpSubmitListAdapter mAdapter;
    /**
     * Page number shared by the load-more listener, which advances it, and getEndData, which
     * resets it on refresh.
     */
    private PageInfo pageInfo = new PageInfo();
    /**
     * Rows requested per page; also passed to the adapter beside the page index.
     */
    private static final int PAGE_SIZE = 10;

    private RelativeLayout page_body;
    private LinearLayout rl_no_net;
    private LinearLayout rl_no_data;
    private LinearLayout rl_net_stuck;
    /**
     * Wraps the list; setPageState hides it whenever an empty or error panel is shown.
     */
    private RelativeLayout rl_data_layout;

    private TextView tv_net_error_bt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sp_submit_list);
        findViewById(R.id.iv_back).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText("已提交");

        initViews();
        initRefresh();
        // The first load must follow initViews and initRefresh, because the response handler uses
        // the adapter, refresh layout and panels they set up.
        getEndData(true);
    }


    //订阅接收粘性事件Sticky
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SpEventBean eventBean) {
        // Reloads from page 1 only when the event sets needChangeHasDeal and the activity is
        // neither finishing nor destroyed. Because the subscription is sticky, an event EventBus
        // already holds is delivered when this object registers.
        if (eventBean != null && eventBean.needChangeHasDeal && !isFinishing() && !isDestroyed()) {
            getEndData(true);
        }
    }

    private void initViews() {
        rl_data_layout = findViewById(R.id.rl_data_layout);
        recyclerView = findViewById(R.id.rv);
        // 12 dp gap between rows, converted to pixels for the decoration.
        recyclerView.addItemDecoration(new SpacesItemDecoration(DensityUtils.dip2px(this, 12)));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSwipeRefreshLayout = findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        mSwipeRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        mAdapter = new SpSubmitListAdapter(this);
        recyclerView.setAdapter(mAdapter);

        page_body = findViewById(R.id.page_body);
        rl_no_net = findViewById(R.id.rl_no_net);
        rl_no_data = findViewById(R.id.rl_no_data);
        rl_net_stuck = findViewById(R.id.rl_net_stuck);
        tv_net_error_bt = findViewById(R.id.tv_net_error_bt);
        // The retry button on the error panels reloads from page 1.
        tv_net_error_bt.setOnClickListener(v1 -> {
            getEndData(true);
        });
    }

    private void initRefresh() {
        mSwipeRefreshLayout.setEnableLoadMore(true);
        // Only onLoadMore does work here; pull-to-refresh is handled by the listener set below.
        mSwipeRefreshLayout.setOnLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page advances before the request, so the first swipe up after a refresh asks
                // for page 2.
                pageInfo.nextPage();
                getEndData(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getEndData(true);
            }
        });
    }

    /**
     * Shows one panel per code: 0 is no data, 1 is the list container, 2 is no network and 3 is
     * network stuck. rl_data_layout and page_body have opposite visibility in each case.
     */
    private void setPageState(int page_status) {
        switch (page_status) {
            case 0:
                rl_data_layout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.VISIBLE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 1:
                rl_data_layout.setVisibility(View.VISIBLE);
                page_body.setVisibility(View.GONE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 2:
                rl_data_layout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.VISIBLE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 3:
                rl_data_layout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The request is sent at once with no delay. Its three arguments are the page index and
     * PAGE_SIZE as strings, plus the fixed value "4".
     */
    public void getEndData(boolean refresh) {
        if (refresh) {
            pageInfo.reset();
        }

        WaitDialog.show("请稍等...");
        PHttp.get(this).server("")
                .api(new SpSubmitListApi(String.valueOf(pageInfo.page_index), String.valueOf(PAGE_SIZE), "4"))
                .request(new OnHttpListener<SpSubmitListApi.SpSubmitListBean>() {
                    @Override
                    public void onSucceed(SpSubmitListApi.SpSubmitListBean result) {
                        WaitDialog.dismiss();
                        mSwipeRefreshLayout.finishRefresh(true);
                        mSwipeRefreshLayout.finishLoadMore();

                        // Success needs code "0" and non-null data; otherwise the no-data panel
                        // and the server message, or a network-error text, are shown.
                        if (null != result && result.code.equals("0") && result.data != null) {
                            mAdapter.refreshDate(refresh, result.data.rows, pageInfo.page_index, PAGE_SIZE);
                            // Scrolls to the top only after a refresh that returned items, so a
                            // load-more leaves the list where it is.
                            if (refresh && mAdapter.getItemCount() > 0) {
                                recyclerView.getLayoutManager().scrollToPosition(0);
                            }
                            // An empty adapter after the update shows the no-data panel.
                            setPageState(mAdapter.getItemCount() <= 0 ? 0 : 1);
                        } else {
                            setPageState(0);
                            ToastUtil.show(SpSubmitListActivity.this, result != null && !AppUtils.isEmpty(result.message) ? result.message : "网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        WaitDialog.dismiss();
                        mSwipeRefreshLayout.finishRefresh(true);
                        mSwipeRefreshLayout.finishLoadMore();
                        // A failed request shows the no-network panel, whose retry button reloads
                        // from page 1.
                        setPageState(2);
                        ToastUtil.show(SpSubmitListActivity.this, "服务器异常");
                    }
                });
    }

    /**
     * Page number counted from 1; reset returns it to 1 for a refresh and nextPage adds one for
     * load-more.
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
