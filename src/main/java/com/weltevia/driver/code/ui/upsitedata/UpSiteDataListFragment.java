/*
 * Shows a paged list, with pull-to-refresh, of rows fetched over HTTP through SiteInfoUpListApi. A
 * pull-down refresh, the retry button, refreshData and the first activity-created callback all
 * call getSiteUpData(true), which resets paging to page 1. Pull-up load-more first advances
 * PageInfo and then calls getSiteUpData(false). Each request is posted on the fragment's Handler
 * with a 500 ms delay. Its response feeds the adapter, stops the refresh and load-more animations,
 * and picks a page state through setPageState.
 */
package com.weltevia.driver.code.ui.upsitedata;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.adapter.CarSiteUpDataListAdapter;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.bean.UpSiteDataListBean;
import com.weltevia.driver.code.ui.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.HttpHeaderUtils;
import com.weltevia.driver.httputils.request.SiteInfoUpListApi;

public class UpSiteDataListFragment extends BaseFragment {
    CarSiteUpDataListAdapter mAdapter;
    SmartRefreshLayout mSwipeRefreshLayout;
    RecyclerView recyclerView;
    /**
     * Mutable one-based page cursor shared by the load-more listener and getSiteUpData.
     */
    PageInfo pageInfo = new PageInfo();
    private AppCompatActivity activity;
    /**
     * Rows requested per page. It is sent as the string "10" next to the page index and is also
     * passed to the adapter with each result.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Container for the placeholder panels; setPageState shows it exactly when the refresh list is
     * hidden.
     */
    private RelativeLayout page_body;
    private LinearLayout rl_no_net;
    private LinearLayout rl_no_data;
    private LinearLayout rl_net_stuck;
    private TextView tv_net_error_bt;

    /**
     * Bound to the looper of the thread that constructs the fragment, so the delayed request
     * runnables run on that thread.
     */
    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The cached activity is the context for the layout manager and the refresh header and
        // footer in initViews, so it must be set before onCreateView.
        activity = ((AppCompatActivity) getActivity());
        //添加请求头
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, 0), HttpHeaderUtils.getHeaderKeyValue(false, 0));
        // Together with the line above, this registers two header entries on the shared PConfig
        // instance before any request is posted. Each entry pairs getHeaderKeyValue(true, n) with
        // getHeaderKeyValue(false, n) for the same index n.
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, 1), HttpHeaderUtils.getHeaderKeyValue(false, 1));
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_up_site_data_list, container, false);
        // initViews must run before initRefresh, because initRefresh configures the
        // SmartRefreshLayout that initViews looks up.
        initViews(view);
        initRefresh();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load waits until the host activity exists and starts at page 1.
        getSiteUpData(true);
    }

    @Override
    public void onDestroyView() {
        if (handler != null) {
            // Removing all pending posts drops any request still waiting out its 500 ms delay once
            // the view is torn down.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }


    public static UpSiteDataListFragment newInstance() {
        UpSiteDataListFragment upSiteDataListFragment = new UpSiteDataListFragment();
        return upSiteDataListFragment;
    }

    private void initViews(View view) {
        //初始化RecyclerView控件
        recyclerView = view.findViewById(R.id.rv);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(mLayoutManager);

        mSwipeRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        mSwipeRefreshLayout.setRefreshFooter(new ClassicsFooter(activity));

        //设置Adapter
        mAdapter = new CarSiteUpDataListAdapter(getActivity());
        recyclerView.setAdapter(mAdapter);

        //空数据和网络异常页面
        page_body = (RelativeLayout) view.findViewById(R.id.page_body);
        rl_no_net = (LinearLayout) view.findViewById(R.id.rl_no_net);
        rl_no_data = (LinearLayout) view.findViewById(R.id.rl_no_data);
        rl_net_stuck = (LinearLayout) view.findViewById(R.id.rl_net_stuck);
        tv_net_error_bt = (TextView) view.findViewById(R.id.tv_net_error_bt);
        //重试
        tv_net_error_bt.setOnClickListener((view1) -> {
            // Retry starts over from page 1, as a pull-down refresh does.
            getSiteUpData(true);
        });
    }

    private void initRefresh() {
        //开启加载更多
        mSwipeRefreshLayout.setEnableLoadMore(true);
        //上拉加载监听
        mSwipeRefreshLayout.setOnLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The index advances before the request is posted, so the next request asks for
                // the following page. A later pull-down refresh resets it to 1.
                pageInfo.nextPage();
                getSiteUpData(false);
            }
        });
        //下拉刷新监听
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getSiteUpData(true);
            }
        });
    }

    /**
     * 根据状态设置页面
     *
     * @param pageState 0 没有数据 1 正常 2 无网络 3网络卡顿
     */
    final void setPageState(int pageState) {
        // The list and the placeholder body are never both visible, and at most one panel shows
        // inside the body. Any value outside 0 to 3 leaves all visibilities unchanged.
        switch (pageState) {
            case 0:
                mSwipeRefreshLayout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.VISIBLE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 1:
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                page_body.setVisibility(View.GONE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 2:
                mSwipeRefreshLayout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.VISIBLE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 3:
                mSwipeRefreshLayout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void refreshData() {
        // hasOnresume is inherited from BaseFragment; while it is false, this call does nothing.
        if (hasOnresume) {
            getSiteUpData(true);
        }
    }

    public void getSiteUpData(final boolean isPullDownDown) {
        // A pull-down or first load starts over at page 1, while a load-more call keeps the index
        // that nextPage already advanced.
        if (isPullDownDown) {
            pageInfo.reset();
        }
        //延时500毫秒后请求
        if (handler != null) {
            // page_index is read when the runnable runs after the 500 ms delay, not when it is
            // posted.
            handler.postDelayed(() -> {
                PHttp.get(getActivity())
                        .server("")
                        .api(new SiteInfoUpListApi(String.valueOf(pageInfo.page_index), String.valueOf(PAGE_SIZE)))
                        .request(new OnHttpListener<UpSiteDataListBean>() {
                            @Override
                            public void onSucceed(UpSiteDataListBean bean) {
                                // Both the refresh and the load-more animations are finished,
                                // whichever of them started the request.
                                mSwipeRefreshLayout.finishRefresh(true);
                                mSwipeRefreshLayout.finishLoadMore();
                                // Success needs a non-null bean, a code equal to "0" and non-null
                                // data. Anything else shows the no-data panel and a toast with the
                                // server message, or with the fallback text when that message is
                                // empty.
                                if (bean != null && bean.code.equals("0") && bean.data != null) {
                                    mAdapter.refreshDate(isPullDownDown, bean.data.rows, pageInfo.page_index, PAGE_SIZE);
                                    if (isPullDownDown) {
                                        // Only a pull-down load that leaves at least one item
                                        // scrolls back to the top.
                                        if (mAdapter.getItemCount() > 0)
                                            recyclerView.getLayoutManager().scrollToPosition(0);
                                    }
                                    // When the adapter reports no items, the no-data panel
                                    // replaces the list; otherwise the list is shown.
                                    setPageState(mAdapter.getItemCount() <= 0 ? 0 : 1);
                                } else {
                                    setPageState(0);
                                    ToastUtil.show(getActivity(), bean == null || AppUtils.isEmpty(bean.message) ? "网络错误" : bean.message);
                                }
                            }

                            @Override
                            public void onFail(Exception e) {
                                // A failure stops both animations and shows the no-network panel
                                // with a toast. Any exception thrown while doing so is caught and
                                // ignored.
                                try {
                                    mSwipeRefreshLayout.finishRefresh(true);
                                    mSwipeRefreshLayout.finishLoadMore();
                                    setPageState(2);
                                    ToastUtil.show(getActivity(), "服务器异常");
                                } catch (Exception ex) {
                                }
                            }
                        });
            }, 500);
        }
    }

    /**
     * One-based page counter: reset sets it to 1 and nextPage adds one, so two load-mores after a
     * refresh request page 3.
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
