/*
 * Lists charter orders the driver has already grabbed, paged through the adapter's load-more
 * module with pull-to-refresh on a SwipeRefreshLayout. The fragment starts its own first load at
 * the end of onCreateView and acts as refresh, load-more and adapter callback listener.
 * getCharaterOrder fetches page pageInfo.page_index and moves it forward only after a successful
 * reply. When the adapter asks for one row's state through refreshOrderState, getOrderStateDetails
 * fetches it by grabId and hands the data back to the adapter for that row. The adapter's timer is
 * stopped in onDestroy.
 */
package com.weltevia.driver.code.ui.function.driverroborder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.adapter.HasRobOrderListAdapter;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.ui.HomeActivity;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.SpacesItemDecoration;
import com.weltevia.driver.code.view.TryCatchLinearManager;
import com.weltevia.driver.httputils.request.charter.CharaterHasRobOrderApi;
import com.weltevia.driver.httputils.request.charter.RefreshHasRobOrderApi;

/**
 * Describe:包车订单已抢列表
 */
public class HasRobOrderListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        OnLoadMoreListener, HasRobOrderListAdapter.ClickCallBack {
    private RecyclerView             recyclerView;
    private HasRobOrderListAdapter mAdapter;
    private SwipeRefreshLayout       mSwipeRefreshLayout;
    private LinearLayout rl_no_data;
    private PageInfo pageInfo = new PageInfo();

    private static final int PAGE_SIZE = 10;

    public HasRobOrderListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rob_charater_car_order, container, false);
        rl_no_data = view.findViewById(R.id.rl_no_data);
        recyclerView = view.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new TryCatchLinearManager(getActivity()));
        recyclerView.addItemDecoration(new SpacesItemDecoration(DensityUtils.dip2px(getActivity(), 12)));
        mAdapter = new HasRobOrderListAdapter(getContext(),this);
        recyclerView.setAdapter(mAdapter);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        initRefresh();
        // Triggers the first load; it must follow initRefresh so the load-more listener and module
        // settings are in place before any reply arrives.
        onRefresh();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mAdapter!=null){
            // The adapter's timer is stopped with the fragment; the null check covers a fragment
            // destroyed before onCreateView created the adapter.
            mAdapter.destoryTimer();
        }
    }

    /**
     * 订单状态刷新回调
     */
    @Override
    public void refreshOrderState(CharaterHasRobOrderApi.CharaterHasRobOrderBean.DataDTO.RowsDTO rowsBean,int dataIndex, boolean isRefreshWhenTimeOut) {
        // Called by the adapter for one row; dataIndex and isRefreshWhenTimeOut are passed through
        // unchanged to refreshItemMoney when the reply arrives.
        getOrderStateDetails(rowsBean,dataIndex,isRefreshWhenTimeOut);
    }

    public static HasRobOrderListFragment newInstance(String tabType) {
        return new HasRobOrderListFragment();
    }

    /**
     * 下拉刷新初始化
     */
    private void initRefresh() {
        mSwipeRefreshLayout.setColorSchemeColors(0xFF00C483);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        mAdapter.getLoadMoreModule().setAutoLoadMore(true);
        // A first page that does not fill the screen does not trigger load-more on its own.
        mAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        mAdapter.getLoadMoreModule().setAutoLoadMore(true);
    }

    @Override
    public void onRefresh() {
        if (null != mAdapter) {
            mSwipeRefreshLayout.setRefreshing(true);
            // Load-more stays off until the reply or failure turns it back on, so no page request
            // runs alongside the reload of page 1.
            mAdapter.getLoadMoreModule().setEnableLoadMore(false);//刷新时禁用加载更多
            getCharaterOrder(true);
        }
    }

    @Override
    public void onLoadMore() {
        getCharaterOrder(false);
    }
    /**
     * 网络数据请求包车已抢订单列表获取
     * @param loadMore 为true时从第一页重新加载
     */
    private void getCharaterOrder(boolean loadMore) {
        if (loadMore) {
            pageInfo.page_index = 1;
        }
        PHttp.get(getActivity()).api(new CharaterHasRobOrderApi(String.valueOf(pageInfo.page_index),String.valueOf(PAGE_SIZE))).request(new OnHttpListener<CharaterHasRobOrderApi.CharaterHasRobOrderBean>() {
            @Override
            public void onSucceed(CharaterHasRobOrderApi.CharaterHasRobOrderBean result) {
                mSwipeRefreshLayout.setRefreshing(false);

                if (result != null && result.code.equals("0")) {
                    // Rows go to the adapter before load-more is re-enabled, and the empty panel
                    // then follows the adapter's total count.
                    mAdapter.refreshDate(loadMore, result.data.rows);
                    mAdapter.getLoadMoreModule().setEnableLoadMore(true);

                    rl_no_data.setVisibility(mAdapter.getItemCount()>0?View.GONE:View.VISIBLE);

                    if (loadMore) {
                        if (mAdapter.getItemCount() > 0) {
                            recyclerView.getLayoutManager().scrollToPosition(0);
                        }
                    }
                    // The cursor moves only on success. Example with PAGE_SIZE 10: a page of 10
                    // rows keeps load-more open for page 2, while a page of 6 rows, or null rows,
                    // ends it.
                    pageInfo.nextPage();
                    if(result.data.rows!=null&&result.data.rows.size()>=PAGE_SIZE){
                        mAdapter.getLoadMoreModule().loadMoreComplete();
                    }else{
                        mAdapter.getLoadMoreModule().loadMoreEnd();
                    }
                } else {
                    if(HomeActivity.judgeIsTabPageShow(1)){
                        ToastUtil.show(getActivity(),result == null || AppUtils.isEmpty(result.message)?"网络异常":result.message);
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                mSwipeRefreshLayout.setRefreshing(false);
                // The page index is left unchanged, so the retry offered by loadMoreFail asks for
                // the same page.
                mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                mAdapter.getLoadMoreModule().loadMoreFail();
            }
        });
    }

    /**
     * 订单当前状态详情拉取
     *
     */
    private void getOrderStateDetails(CharaterHasRobOrderApi.CharaterHasRobOrderBean.DataDTO.RowsDTO rowsBean,int dataIndex, boolean isRefreshWhenTimeOut) {
        // The row is identified only by its grabId; the reply's data goes to refreshItemMoney
        // together with the row's index.
        PHttp.get(getActivity()).server("").api(new RefreshHasRobOrderApi(rowsBean.grabId)).request(
                new OnHttpListener<RefreshHasRobOrderApi.CharaterHasRobOrderBean>() {
                    @Override
                    public void onSucceed(RefreshHasRobOrderApi.CharaterHasRobOrderBean result) {
                        if(result!=null&&result.code.equals("0")){
                            if (mAdapter != null) {
                                mAdapter.refreshItemMoney(result.data,dataIndex,isRefreshWhenTimeOut);
                            }
                        }else{
                            // A code other than "0" toasts the server message or a fallback, here
                            // without the tab visibility check used by the list request.
                            ToastUtil.show(getActivity(),result == null || AppUtils.isEmpty(result.message)?"网络异常":result.message);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                }
        );
    }

    /**
     * One-based page counter with no reset method; getCharaterOrder sets page_index to 1 directly.
     */
    static class PageInfo {
        int page_index = 1;

        void nextPage() {
            page_index++;
        }
    }

}
