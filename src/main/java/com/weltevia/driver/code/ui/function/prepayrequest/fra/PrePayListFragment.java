/*
 * Shows a paged list from PayRequestListApi, with pull-to-refresh, load-more and status pages for
 * empty and failed loads. Each load runs in two stages. getListData(boolean) waits 500 ms and
 * fetches the driver's info to learn the enterprise id, then getListData(boolean, int) requests
 * that page with the id. pageInfo holds the page number that both stages and the load-more
 * listener share. The result decides through setPageState whether the list or one of the status
 * pages is shown.
 */
package com.weltevia.driver.code.ui.function.prepayrequest.fra;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ph.http.PConfig;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.adapter.PrePayListAdapter;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.bean.PayRequestListBean;
import com.weltevia.driver.code.bean.SpEventBean;
import com.weltevia.driver.code.bean.UserLoginBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.HttpHeaderUtils;
import com.weltevia.driver.httputils.request.DriverInfoApi;
import com.weltevia.driver.httputils.request.PayRequestListApi;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment starts no load in onCreateView; loads start from the sticky event, the refresh
 * gestures, the retry button or an outside call to the public getListData.
 */
public class PrePayListFragment extends BaseFragment {

    /**
     * Set in onCreate, which runs before onCreateView, so it is ready as the context for the
     * layout manager and the refresh header and footer.
     */
    private AppCompatActivity activity;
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
    /**
     * Shown only by page state 3.
     */
    private LinearLayout rl_net_stuck;
    /**
     * The retry button on the state-2 page.
     */
    private TextView tv_net_error_bt;

    private PrePayListAdapter mAdapter;
    /**
     * One-based page number; the next request asks for this page.
     */
    private PageInfo pageInfo = new PageInfo();
    /**
     * Delays the driver-info request; onDestroy clears it and sets it to null.
     */
    private Handler handler = new Handler();
    /**
     * Rows asked for per page, also handed to the adapter with each result.
     */
    private static final int PAGE_SIZE = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (AppCompatActivity) getActivity();
        // The headers go on the shared PConfig instance, so they are not limited to this
        // fragment's requests. HEAD_METADATA and HEAD_S_TOKEN each pair the key (true) with its
        // value (false).
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_METADATA), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_METADATA));
        // This runs before onCreateView, so both headers are set before any request this fragment
        // makes.
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_S_TOKEN), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_S_TOKEN));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_pay_request_list, container, false);
        initViews(root);
        // Must follow initViews, because it uses the refreshLayout found there.
        initRefresh();
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops a driver-info request still waiting out its 500 ms delay, so it does not run
            // after the fragment is destroyed.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Being sticky, the last posted SpEventBean is also delivered when this subscriber registers,
     * not only on new posts; MAIN delivery lets the handler touch views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SpEventBean event) {
        if (event != null) {
            if (event.needChangeHasDeal) {
                // Reloads from page 1 only while the host activity is neither finishing nor
                // destroyed.
                if (!getActivity().isFinishing() && !getActivity().isDestroyed()) {
                    getListData(true);
                }
            }
        }
    }

    public static PrePayListFragment newInstance() {
        return new PrePayListFragment();
    }

    private void initViews(View root) {
        recyclerView = root.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        refreshLayout = root.findViewById(R.id.swipeLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));//刷新样式.
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity));//刷新样式.
        // getListData depends on this adapter, so views must exist before any result comes back.
        mAdapter = new PrePayListAdapter(getActivity());
        recyclerView.setAdapter(mAdapter);

        page_body = root.findViewById(R.id.page_body);
        rl_no_net = root.findViewById(R.id.rl_no_net);
        rl_no_data = root.findViewById(R.id.rl_no_data);
        rl_net_stuck = root.findViewById(R.id.rl_net_stuck);
        tv_net_error_bt = root.findViewById(R.id.tv_net_error_bt);
        // Passing true resets pageInfo to page 1 before the request.
        tv_net_error_bt.setOnClickListener(v -> {//网络错误时重新获取数据
            getListData(true);
        });

    }

    private void initRefresh() {

        refreshLayout.setEnableLoadMore(true);
        // This object is registered only as the load-more listener, so only onLoadMore runs here;
        // pull-to-refresh goes through the listener set below.
        refreshLayout.setOnLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request, so it asks for the new page; for
                // example 1 becomes 2 and page 2 is requested. A failed driver-info step moves it
                // back.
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
        // 0 shows the no-data page, 1 shows the list, 2 shows the retry page and 3 shows
        // rl_net_stuck; every case sets all five views, so no earlier state is left showing.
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
     * A refresh starts again at page 1, while a load-more relies on the caller having already
     * advanced pageInfo. The page list is requested only once the driver-info call succeeds.
     */
    public void getListData(boolean isRefresh) {
        if (isRefresh) {
            pageInfo.reset();
        }


        // After onDestroy the delayed call never runs, because the pending callback is removed.
        handler.postDelayed(() ->
                        PHttp.get(getActivity())
                        .server("")
                        .api(new DriverInfoApi())
                        .request(new OnHttpListener<UserLoginBean>() {
                            @Override
                            public void onSucceed(UserLoginBean mInfos) {
                                // Success needs code "0" and non-null data; anything else ends the
                                // load here with a toast.
                                if (mInfos != null && mInfos.code.equals("0") && mInfos.data != null) {
                                    // A driver with no enterprise object is sent with id 0.
                                    int enterpriseId = 0;
                                    if (mInfos.data.enterprise != null) {
                                        enterpriseId = mInfos.data.enterprise.id;
                                    }
                                    getListData(isRefresh, enterpriseId);
                                } else {
                                    if (!isRefresh) {
                                        // Undoes the load-more advance, so the next attempt asks
                                        // for the same page; a failed try at page 3 sets it back
                                        // to 2, and the next load-more asks for 3 again.
                                        pageInfo.page_index -= 1;
                                    }
                                    // Both are finished whichever gesture started the load, so no
                                    // spinner is left running.
                                    refreshLayout.finishRefresh(true);
                                    refreshLayout.finishLoadMore();
                                    // The page state is not changed here, so whatever was on
                                    // screen stays.
                                    if (mInfos != null && !AppUtils.isEmpty(mInfos.message)) {
                                        ToastUtil.show(getActivity(), mInfos.message);
                                    } else {
                                        ToastUtil.show(getActivity(), "网络错误");
                                    }
                                }
                            }

                            @Override
                            public void onFail(Exception e) {
                                try {
                                    if (!isRefresh) {
                                        pageInfo.page_index -= 1;
                                    }
                                    refreshLayout.finishRefresh(true);
                                    refreshLayout.finishLoadMore();
                                    // State 2 shows the retry page, whose button reloads from page
                                    // 1.
                                    setPageState(2);
                                    ToastUtil.show(getActivity(), "服务器异常");
                                } catch (Exception ignored) {
                                }
                            }
                        })
                , 500);

    }

    /**
     * Second stage: requests the current page with PAGE_SIZE, the enterprise id and the fixed
     * value 2, then updates the adapter and the page state.
     */
    private void getListData(boolean isRefresh, int enterpriseId) {
        PHttp.get(getActivity())
                .server("")
                .api(new PayRequestListApi(
                        String.valueOf(pageInfo.page_index),
                        String.valueOf(PAGE_SIZE),
                        enterpriseId,
                        2))
                .request(new OnHttpListener<PayRequestListBean>() {
                    @Override
                    public void onSucceed(PayRequestListBean mInfos) {
                        try {
                            refreshLayout.finishRefresh(true);
                            refreshLayout.finishLoadMore();

                            if (mInfos != null && mInfos.code.equals("0") && mInfos.data != null) {

                                mAdapter.refreshDate(isRefresh, mInfos.data.rows, pageInfo.page_index, PAGE_SIZE);
                                // Only a refresh that produced items jumps back to the first row.
                                if (isRefresh) {
                                    if (mAdapter.getItemCount() > 0) {
                                        recyclerView.getLayoutManager().scrollToPosition(0);//滚动到第一条
                                    }
                                }
                                // The decision uses the adapter's total count, not this page's
                                // rows; a load-more that returns no rows while 10 are listed keeps
                                // the list shown.
                                setPageState(mAdapter.getItemCount() <= 0 ? 0 : 1);
                            } else {
                                // A response without code "0" or data shows the no-data page even
                                // when earlier pages are listed.
                                setPageState(0);
                                if (mInfos != null && !AppUtils.isEmpty(mInfos.message)) {
                                    ToastUtil.show(getActivity(), mInfos.message);
                                } else {
                                    ToastUtil.show(getActivity(), "网络错误");
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        try {
                            refreshLayout.finishRefresh(true);
                            refreshLayout.finishLoadMore();
                            // A failed list request shows the retry page.
                            setPageState(2);
                            ToastUtil.show(getActivity(), "服务器异常");
                        } catch (Exception ignored) {
                        }
                    }
                });
    }

    /**
     * Page counter; apart from nextPage and reset, it is written only by the rollbacks in
     * getListData(boolean).
     */
    static class PageInfo {
        /**
         * Starts at the first page.
         */
        int page_index = 1;

        void nextPage() {
            page_index += 1;
        }

        void reset() {
            page_index = 1;
        }
    }

}
