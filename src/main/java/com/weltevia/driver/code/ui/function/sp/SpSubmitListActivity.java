/*
 * Shows a paged list of submitted records fetched through SpSubmitListApi, with pull-to-refresh,
 * load-more and status panels. Every load goes through getEndData, which onCreate, the retry
 * button, pull-to-refresh, load-more and sticky SpEventBean events all call. The shared PageInfo
 * counter decides which page is requested: refresh paths reset it to 1 inside getEndData, while
 * load-more advances it just before calling. Each response stops both the refresh and load-more
 * animations, hands the rows to the adapter, and picks the visible panel from the adapter's item
 * count.
 */
package com.weltevia.driver.code.ui.function.sp;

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
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.adapter.SpSubmitListAdapter;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.bean.SpEventBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.SpacesItemDecoration;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.httputils.request.SpSubmitListApi;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Title: SpSubmitListActivity
 * @Description: 已提交列表
 */
public class SpSubmitListActivity extends BaseActivity {

    /**
     * The page counter starts at 1. Its current value is sent with every request and also passed
     * to the adapter along with the rows.
     */
    private PageInfo pageInfo = new PageInfo();
    /**
     * The number of rows asked for per request, sent as a string and also given to the adapter.
     */
    private static final int PAGE_SIZE = 10;

    private SpSubmitListAdapter mAdapter;
    private SmartRefreshLayout mSwipeRefreshLayout;

    private RelativeLayout page_body;
    private RecyclerView recyclerView;
    private RelativeLayout rl_data_layout;
    private LinearLayout rl_no_net;
    private LinearLayout rl_no_data;
    private LinearLayout rl_net_stuck;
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
        getEndData(true);
    }

    /**
     * Because the subscription is sticky, an event posted before this activity subscribed is still
     * delivered. Only events with needChangeHasDeal set reload from page 1, and the finishing or
     * destroyed check keeps a closing activity from starting a request and a wait dialog.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SpEventBean event) {
        if (event != null) {
            if (event.needChangeHasDeal) {
                if (!isFinishing() && !isDestroyed()) {
                    getEndData(true);
                }
            }
        }
    }

    private void initViews() {
        rl_data_layout = findViewById(R.id.rl_data_layout);
        recyclerView = findViewById(R.id.rv);
        // The 12dp spacing between items is converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new SpacesItemDecoration(DensityUtils.dip2px(this, 12f)));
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
        // The retry button on the status panels reloads from page 1, not from the page that
        // failed.
        tv_net_error_bt.setOnClickListener(view -> getEndData(true));
    }

    private void initRefresh() {
        mSwipeRefreshLayout.setEnableLoadMore(true);
        // Only onLoadMore acts in this listener; pull-to-refresh is handled by the separate
        // listener set below.
        mSwipeRefreshLayout.setOnLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The counter advances before the request, so page 1 becomes 2, and
                // getEndData(false) does not reset it.
                pageInfo.nextPage();
                getEndData(false);
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener((refreshLayout) -> getEndData(true));
    }

    /**
     * Maps 0 to the empty panel, 1 to the list, 2 to the no-network panel and 3 to the net-stuck
     * panel. page_body holds the three status panels and is hidden only for state 1. Any other
     * value leaves every view as it was.
     */
    private void setPageState(int state) {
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

    /**
     * When isRefresh is true, the request is for page 1; otherwise it uses whatever page the
     * counter holds.
     */
    public void getEndData(final boolean isRefresh) {
        if (isRefresh) {
            pageInfo.reset();
        }
        // The modal wait dialog is shown for every load, pull-to-refresh and load-more included,
        // and each callback dismisses it.
        WaitDialog.show("请稍等...");
        // The page index and page size are sent as strings, with a fixed third argument of "4".
        PHttp.get(this)
                .server("")
                .api(new SpSubmitListApi(String.valueOf(pageInfo.page_index), String.valueOf(PAGE_SIZE), "4"))
                .request(new OnHttpListener<SpSubmitListApi.SpSubmitListBean>() {

                    @Override
                    public void onSucceed(SpSubmitListApi.SpSubmitListBean bean) {
                        WaitDialog.dismiss();
                        // The callback does not know which gesture started the request, so it
                        // stops both the refresh and the load-more animation.
                        mSwipeRefreshLayout.finishRefresh(true);
                        mSwipeRefreshLayout.finishLoadMore();
                        // Success needs a non-null bean, a code of exactly "0" and non-null data;
                        // anything else goes to the else branch.
                        if (bean != null && bean.code.equals("0") && bean.data != null) {
                            // The refresh flag, page index and size travel with the rows, so the
                            // adapter decides whether to replace its list or add to it.
                            mAdapter.refreshDate(isRefresh, bean.data.rows, pageInfo.page_index, PAGE_SIZE);
                            if (isRefresh) {
                                if (mAdapter.getItemCount() > 0) {
                                    recyclerView.getLayoutManager().scrollToPosition(0);
                                }
                            }
                            // The panel depends on the adapter's total count, not on this page's
                            // rows. A load-more that returns nothing therefore keeps the list
                            // visible if earlier rows exist.
                            setPageState(mAdapter.getItemCount() > 0 ? 1 : 0);
                        } else {
                            //无数据
                            setPageState(0);
                            // Any non-success response, even during load-more, switches to the
                            // empty panel. The toast shows the server message, or a fixed fallback
                            // when the bean is missing or its message is empty.
                            ToastUtil.show(SpSubmitListActivity.this, (bean == null || AppUtils.isEmpty(bean.message)) ? "网络错误" : bean.message);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        WaitDialog.dismiss();
                        mSwipeRefreshLayout.finishRefresh(true);
                        mSwipeRefreshLayout.finishLoadMore();
                        //网络问题
                        setPageState(2);
                        ToastUtil.show(SpSubmitListActivity.this, "服务器异常");
                    }
                });
    }

    /**
     * A mutable page counter shared by all loads; it starts at 1.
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
