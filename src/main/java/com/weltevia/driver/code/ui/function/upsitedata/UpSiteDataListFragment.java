/*
 * Shows a paged list of uploaded site data in a pull-to-refresh layout and swaps in status panels
 * when there is nothing to show. onCreate adds two custom headers to the PConfig singleton before
 * any request, and onActivityCreated starts the first load. getSiteUpData resets the page on
 * refresh, then posts a PHttp request 500 ms later with the current page index and PAGE_SIZE. On
 * success the rows go to the adapter and setPageState picks the list or the no-data panel; on
 * failure it picks the no-network panel. Load-more advances pageInfo before requesting, and
 * onDestroyView drops any request still waiting on the handler.
 */
package com.weltevia.driver.code.ui.function.upsitedata;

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
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.HttpHeaderUtils;
import com.weltevia.driver.httputils.request.SiteInfoUpListApi;

public class UpSiteDataListFragment extends BaseFragment {

    private RecyclerView recyclerView;
    /**
     * 公用的刷新框架
     */
    private SmartRefreshLayout mSwipeRefreshLayout;
    /**
     * Container for the three status panels; it is shown instead of the refresh layout in every
     * state except 1.
     */
    private RelativeLayout page_body;
    private LinearLayout rl_no_net;
    private LinearLayout rl_no_data;
    private LinearLayout rl_net_stuck;
    private TextView tv_net_error_bt;


    /**
     * Delays each request by 500 ms; onDestroyView clears its pending callbacks.
     */
    private Handler handler = new Handler();
    /**
     * Sent as the page size with every request and also passed to the adapter with the page index.
     */
    private static  final int PAGE_SIZE = 10;
    private CarSiteUpDataListAdapter mAdapter;
    private AppCompatActivity activity;

    /**
     * Shared page cursor. The delayed request reads it when it runs, not when it is scheduled, so
     * a call made within those 500 ms can change which page is fetched.
     */
    private PageInfo pageInfo = new PageInfo();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Cached before super so initViews can use it as the context for the layout manager and
        // the refresh header and footer.
        activity = (AppCompatActivity) getActivity();
        // 添加自定义请求头
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true,HttpHeaderUtils.HEAD_METADATA), HttpHeaderUtils.getHeaderKeyValue(false,HttpHeaderUtils.HEAD_METADATA));
        // Each header's key comes from getHeaderKeyValue(true, …) and its value from
        // getHeaderKeyValue(false, …). Both are set here, before onActivityCreated schedules the
        // first request.
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true,HttpHeaderUtils.HEAD_S_TOKEN), HttpHeaderUtils.getHeaderKeyValue(false,HttpHeaderUtils.HEAD_S_TOKEN));
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_up_site_data_list, container, false);
        // Must run before initRefresh, which uses mSwipeRefreshLayout assigned in initViews.
        initViews(rootView);
        initRefresh();
        return rootView;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // First load; passing true resets the page to 1.
        getSiteUpData(true);
    }

    @Override
    public void onDestroyView() {
        if (handler != null) {
            // Passing null removes every pending post, so a request scheduled less than 500 ms
            // before the view is destroyed never starts.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    public static UpSiteDataListFragment newInstance() {
        return new UpSiteDataListFragment();
    }

    private void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mSwipeRefreshLayout = rootView.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        mSwipeRefreshLayout.setRefreshFooter(new ClassicsFooter(activity));
        mAdapter=new CarSiteUpDataListAdapter(getActivity());
        recyclerView.setAdapter(mAdapter);

        page_body=rootView.findViewById(R.id.page_body);
        rl_no_net=rootView.findViewById(R.id.rl_no_net);
        rl_no_data=rootView.findViewById(R.id.rl_no_data);
        rl_net_stuck=rootView.findViewById(R.id.rl_net_stuck);
        tv_net_error_bt=rootView.findViewById(R.id.tv_net_error_bt);
        // Retry from an error panel reloads from page 1.
        tv_net_error_bt.setOnClickListener(view -> {
            getSiteUpData(true);
        });

    }

    private void initRefresh() {
        /**
         * 设置刷新监听器
         */
        mSwipeRefreshLayout.setEnableLoadMore(true);//开启加载更多
        // Load-more advances the page before requesting. Pull-down refresh is handled by the
        // separate listener set below.
        mSwipeRefreshLayout.setOnLoadMoreListener(new OnRefreshLoadMoreListener() {
            /**
             * 加载数据
             */
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // For example, page_index goes from 1 to 2, then getSiteUpData(false) asks for
                // page 2 and tells the adapter this is not a refresh.
                pageInfo.nextPage();
                getSiteUpData(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }
        });

        // Pull-down reloads from the first page.
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getSiteUpData(true);
            }
        });

    }

    /**
     * One-based page counter: set back to 1 on every refresh and incremented once per load-more.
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

    /**
     * 0 - 无数据
     * 1 - 加载成功
     * 2 - 网络异常
     * 3 - 网络卡顿
     *@param state
     * */
    private void setPageState(int state) {
        // State 1 shows only the refresh layout. States 0, 2 and 3 hide it and show page_body with
        // exactly one panel visible. Any other value leaves visibility unchanged.
        switch (state) {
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
        // Reloads only while the hasOnresume flag is true; otherwise the call does nothing.
        if(hasOnresume) {
            getSiteUpData(true);
        }
    }

    public void getSiteUpData(final boolean isRefresh) {
        // A refresh always restarts at page 1 before scheduling; load-more keeps the page already
        // advanced by onLoadMore.
        if (isRefresh) {
            pageInfo.reset();
        }
        if (handler != null) {
            handler.postDelayed(() -> {
                PHttp.get(getActivity()).server("")
                        .api(new SiteInfoUpListApi(String.valueOf(pageInfo.page_index), String.valueOf(PAGE_SIZE))).
                        request(new OnHttpListener<UpSiteDataListBean>() {
                            @Override
                            public void onSucceed(UpSiteDataListBean result) {
                                // Both indicators are finished whichever gesture started the
                                // request, so the one that is running stops.
                                mSwipeRefreshLayout.finishRefresh(true);
                                mSwipeRefreshLayout.finishLoadMore();

                                // A response is used only when code equals "0" and data is
                                // present. Anything else shows the no-data panel and a toast.
                                if (result != null && result.code.equals("0") && result.data != null) {
                                    mAdapter.refreshDate(isRefresh, result.data.rows, pageInfo.page_index, PAGE_SIZE);
                                    // After a refresh that yields items, the list jumps back to
                                    // the top.
                                    if (isRefresh && mAdapter.getItemCount() > 0) {
                                        recyclerView.getLayoutManager().scrollToPosition(0);
                                    }
                                    // State is chosen from the adapter's total count: 0 items
                                    // gives state 0 (no data); otherwise state 1 (list).
                                    setPageState(mAdapter.getItemCount() <= 0 ? 0:1);
                                }else {
                                    setPageState(0);
                                    // Shows the server's message when it is non-empty, otherwise a
                                    // fixed fallback text.
                                    ToastUtil.show(getActivity(), result!=null&&!AppUtils.isEmpty(result.message)?result.message:"网络错误");
                                }
                            }

                            @Override
                            public void onFail(Exception e) {
                                try {
                                    mSwipeRefreshLayout.finishRefresh(true);
                                    mSwipeRefreshLayout.finishLoadMore();
                                    // Any request failure shows the no-network panel (state 2),
                                    // not the no-data one.
                                    setPageState(2);
                                    ToastUtil.show(getActivity(), "服务器异常");
                                }catch (Exception er){

                                }
                            }
                        });
            }, 500);
        }
    }


}
