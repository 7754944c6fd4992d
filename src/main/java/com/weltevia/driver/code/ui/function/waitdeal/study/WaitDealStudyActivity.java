/*
 * Shows a paged list of pending study items for the moduleType passed in the intent, titled with
 * typeName. getWaitDealData fetches one page of PAGE_SIZE rows via PHttp for the current
 * pageInfo.page_index. A refresh resets the index to 1, while load-more moves to the next page
 * before the request. Each response goes to WaitDealListAdapter.refreshDate, and setPageState then
 * switches between the list and the empty, no-network and stuck panels. Pull-down, the retry
 * button and a WaitDealEventBean event all reload from page 1, while onResume uses the static
 * refreshDataId to update a single row.
 */
package com.weltevia.driver.code.ui.function.waitdeal.study;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.weltevia.driver.code.adapter.WaitDealListAdapter;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.bean.WaitDealEventBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.httputils.request.DriverPromiessListApi;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @describe：学习待办列表
 */
public class WaitDealStudyActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private WaitDealListAdapter mAdapter;
    private SmartRefreshLayout mSwipeRefreshLayout;
    private String typeName;
    private String moduleType;
    /**
     * The page index starts at 1; refreshes put it back to 1 and each load-more adds one.
     */
    private PageInfo pageInfo = new PageInfo();
    /**
     * Rows requested per page; it is sent as a string together with the page index.
     */
    private static final int PAGE_SIZE = 10;
    private RelativeLayout rl_data_layout;

    private RelativeLayout page_body;
    private LinearLayout rl_no_data;
    private LinearLayout rl_no_net;
    private LinearLayout rl_net_stuck;
    private TextView tv_net_error_bt;

    /**
     * Static, so other screens can set it while this one is in the background; onResume consumes
     * it and clears it.
     */
    public static String refreshDataId = "";

    static class PageInfo {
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

        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        // Cleared on creation so an id left from an earlier instance is not applied to this new
        // list.
        refreshDataId = "";
        setContentView(R.layout.activity_driver_promiess);
        typeName = getIntent().getStringExtra("typeName");
        moduleType = getIntent().getStringExtra("moduleType");
        ((TextView) findViewById(R.id.tv_title)).setText(typeName);
        findViewById(R.id.iv_back).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finish();
            }
        });

        initViews();
        initRefresh();
        getWaitDealData(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the matching row is updated rather than the whole list being reloaded; the id is
        // then cleared so it applies only once.
        if (!AppUtils.isEmpty(refreshDataId) && mAdapter != null) {
            mAdapter.updateSingleState(refreshDataId);
            refreshDataId = "";
        }
    }

    //刷新数据
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WaitDealEventBean event) {
        // As a sticky subscriber it can get the last posted event at registration; events without
        // needChangeHasDeal, and any arriving while the activity is finishing or destroyed, start
        // no request.
        if (event == null) return;
        if (!event.needChangeHasDeal) return;
        if (this.isFinishing() || this.isDestroyed()) return;
        getWaitDealData(true);
    }

    private void initViews() {
        rl_data_layout = findViewById(R.id.rl_data_layout);

        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSwipeRefreshLayout = findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        mSwipeRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        mAdapter = new WaitDealListAdapter(this);
        recyclerView.setAdapter(mAdapter);

        page_body = findViewById(R.id.page_body);
        rl_no_net = findViewById(R.id.rl_no_net);
        rl_no_data = findViewById(R.id.rl_no_data);
        rl_net_stuck = findViewById(R.id.rl_net_stuck);
        tv_net_error_bt = findViewById(R.id.tv_net_error_bt);
        // Retry from an error panel always reloads from page 1.
        tv_net_error_bt.setOnClickListener(view -> getWaitDealData(true));

    }

    private void initRefresh() {
        // 上滑加载
        mSwipeRefreshLayout.setEnableLoadMore(true);
        mSwipeRefreshLayout.setOnLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request, so after page 1 has loaded, a load-more
                // asks for page 2.
                pageInfo.nextPage();
                getWaitDealData(false);
            }

            // Left empty because setOnLoadMoreListener only uses onLoadMore; pull-down is handled
            // by the OnRefreshListener set below.
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }
        });
        // 下拉刷新
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getWaitDealData(true);
            }
        });
    }

    /**
     * @param state 0 无数据  1 有数据  2 网络错误  3 网络卡顿
     */
    private void setPageState(int state) {
        // Exactly one of rl_data_layout and page_body is visible, and inside page_body one panel
        // is visible (no data, no network, or stuck); values other than 0–3 change nothing.
        switch (state) {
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

    public void getWaitDealData(boolean isRefresh) {
        if (isRefresh) {
            // Without the reset, a pull-down after several load-mores would request the last page
            // again instead of page 1.
            pageInfo.reset();
        }

        // The dialog is dismissed in both onSucceed and onFail, so every request closes it.
        WaitDialog.show("请稍等...");
        PHttp.get(this).server("")
                .api(new DriverPromiessListApi(String.valueOf(pageInfo.page_index), String.valueOf(PAGE_SIZE), moduleType))
                .request(new OnHttpListener<DriverPromiessListApi.DriverPromiessListBean>() {
                    @Override
                    public void onSucceed(DriverPromiessListApi.DriverPromiessListBean result) {
                        WaitDialog.dismiss();
                        // Both the refresh and the load-more animations are finished whichever
                        // gesture started the request, so neither spinner stays running.
                        mSwipeRefreshLayout.finishRefresh(true);
                        mSwipeRefreshLayout.finishLoadMore();
                        // Success needs code "0" and non-null data; anything else counts as a
                        // server-side error.
                        if (result != null && result.code.equals("0") && result.data != null) {//网络请求成功
                            // Passes the refresh flag, the rows, the page index that was
                            // requested, the page size and the title to the adapter.
                            mAdapter.refreshDate(isRefresh, result.data.rows, pageInfo.page_index, PAGE_SIZE, typeName);
                            // Only a refresh with items scrolls back to the top; a load-more keeps
                            // the current scroll position.
                            if (isRefresh && mAdapter.getItemCount() > 0)
                                recyclerView.getLayoutManager().scrollToPosition(0);
                            // State depends on the adapter's item count, not the page size, so a
                            // page with no rows after earlier pages still shows the list.
                            setPageState(mAdapter.getItemCount() <= 0 ? 0 : 1);
                        } else {
                            // A server-side error shows the empty panel and toasts the server's
                            // message, or "网络错误" if there is none.
                            setPageState(0);
                            ToastUtil.show(WaitDealStudyActivity.this,
                                    (result != null && !AppUtils.isEmpty(result.message)) ? result.message : "网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        WaitDialog.dismiss();
                        mSwipeRefreshLayout.finishRefresh(true);
                        mSwipeRefreshLayout.finishLoadMore();
                        // A transport failure always switches to the no-network panel, even if
                        // earlier pages are already showing.
                        setPageState(2);
                        ToastUtil.show(WaitDealStudyActivity.this, "服务器异常");
                    }
                });
    }
}
