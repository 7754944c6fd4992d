/*
 * Shows the leave record list in pages, with pull-to-refresh, load-more, and panels for no data or
 * network failure. getListData is the single loading path. Pull-down, the retry button and the
 * host activity's setTabState call it with isUp true, which restarts at page 1; load-more advances
 * the page first and calls it with false. Each result goes to the adapter together with the page
 * index and page size, and setPageState then shows either the list or one of the panels.
 */
package com.weltevia.driver.code.ui.function.askleave;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ph.http.PConfig;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.ph.http.request.GetRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.adapter.AskLeavlListAdapter;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.bean.AskLeavlListBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.HttpHeaderUtils;
import com.weltevia.driver.httputils.request.AskLeavlListApi;

public class AskLeavlListFragment extends BaseFragment {
    /**
     * Sent with every request as the page size and also handed to the adapter with each result.
     */
    private static final int PAGE_SIZE = 10;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private AskLeavlListAdapter mAdapter;


    //页面状态指示View
    private RelativeLayout page_body;
    private LinearLayout rl_no_net;
    private LinearLayout rl_no_data;
    private LinearLayout rl_net_stuck;

    private TextView tv_net_error_bt;
    private AppCompatActivity activity;
    /**
     * Holds the 1-based page counter shared by the refresh, load-more and retry paths.
     */
    private PageInfo pageInfo = new PageInfo();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured in onCreate, which runs before onCreateView, so initViews can use it for the
        // layout manager and refresh header and footer.
        activity = (AppCompatActivity) getActivity();
        // Header pairs HEAD_METADATA and HEAD_S_TOKEN are added to the shared PConfig instance
        // each time this fragment is created, before any request here is built.
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_METADATA),
                HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_METADATA));
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_S_TOKEN),
                HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_S_TOKEN));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment manager adds the
        // returned view itself.
        View view = inflater.inflate(R.layout.fragment_ask_leavl_list, container, false);
        initViews(view);
        initRefresh();
        return view;
    }

    public static AskLeavlListFragment newInstance() {
        return new AskLeavlListFragment();
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        refreshLayout = view.findViewById(R.id.swipeLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity));

        mAdapter = new AskLeavlListAdapter(getActivity());
        recyclerView.setAdapter(mAdapter);

        page_body = view.findViewById(R.id.page_body);
        rl_no_net = view.findViewById(R.id.rl_no_net);
        rl_no_data = view.findViewById(R.id.rl_no_data);
        rl_net_stuck = view.findViewById(R.id.rl_net_stuck);
        tv_net_error_bt = view.findViewById(R.id.tv_net_error_bt);

        // Retry always reloads from page 1.
        tv_net_error_bt.setOnClickListener(view1 -> getListData(true));
    }

    private void initRefresh() {
        refreshLayout.setEnableLoadMore(true);
        // This object is registered only as the load-more listener, so its empty onRefresh is
        // never wired up; pull-down is handled by the listener set below.
        refreshLayout.setOnLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page index is advanced before the request, so the request asks for the next
                // page, for example page 2 after the first load.
                pageInfo.nextPage();
                getListData(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getListData(true);
            }
        });
    }

    /**
     * 更改页面状态显示，体抽离出此方法
     *
     * @param code
     */
    private void setPageState(int code) {
        // Code 0 shows the no-data panel, 1 shows the list, 2 shows the no-network panel and 3
        // shows the network-stuck panel. Any other code leaves the current visibility unchanged.
        switch (code) {
            case 0://暂无数据
                refreshLayout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.VISIBLE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 1://请求成功
                refreshLayout.setVisibility(View.VISIBLE);
                page_body.setVisibility(View.GONE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 2://网络异常
                refreshLayout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.VISIBLE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 3://网络卡顿
                refreshLayout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * @param isUp 是否是下拉刷新的请求
     */
    public void getListData(final boolean isUp) {
        // A refresh resets the counter to page 1; a load-more keeps the index that onLoadMore
        // already advanced.
        if (isUp) {
            pageInfo.reset();
        }
        // Both values are sent as strings; for example, page 3 is requested as "3" with size "10".
        GetRequest getRequest = PHttp.get(getActivity())
                .server("")
                .api(new AskLeavlListApi(String.valueOf(pageInfo.page_index), String.valueOf(PAGE_SIZE)));
        getRequest.request(new OnHttpListener<AskLeavlListBean>() {
            @Override
            public void onSucceed(AskLeavlListBean result) {
                // Both indicators are stopped whichever gesture started the request, since the
                // same callback serves refresh and load-more.
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore();
                // A response counts as success only when code is "0" and data is present; anything
                // else takes the error branch.
                if (result != null && result.code.equals("0") && result.data != null) {
                    mAdapter.refreshDate(isUp, result.data.rows, pageInfo.page_index, PAGE_SIZE);
                    // After a refresh that returned rows, the list jumps back to the first item.
                    if (isUp && mAdapter.getItemCount() > 0) {
                        recyclerView.getLayoutManager().scrollToPosition(0);
                    }
                    // An empty adapter after the update shows the no-data panel; for example, a
                    // refresh that returns zero rows gives a count of 0 and state 0.
                    setPageState(mAdapter.getItemCount() <= 0 ? 0 : 1);
                } else {
                    // Uses the server's message when it is not empty, otherwise a generic
                    // server-error text.
                    String msg = result != null && !AppUtils.isEmpty(result.message) ? result.message : "服务器异常";
                    // An error response shows the no-data panel and hides the list, even when the
                    // request came from load-more.
                    setPageState(0);
                    ToastUtil.show(AskLeavlListFragment.this.getActivity(), msg);
                }
            }

            @Override
            public void onFail(Exception e) {
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore();
                // A transport failure shows the no-network panel instead of the list.
                setPageState(2);
                ToastUtil.show(AskLeavlListFragment.this.getActivity(), "服务器异常");
            }
        });
    }

    /**
     * The index starts at 1 and only grows through nextPage until reset sets it back to 1.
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
