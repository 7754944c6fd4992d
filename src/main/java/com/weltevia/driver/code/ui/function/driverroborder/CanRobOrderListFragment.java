/*
 * Lists charter orders that can still be grabbed, using a SwipeRefreshLayout for pull-to-refresh
 * and the adapter's load-more module for paging. The fragment itself is the refresh listener, the
 * load-more listener and the adapter's click callback, so these paths end in getCharaterOrder or
 * showRobOrderPop. getCharaterOrder fetches page pageInfo.page_index and advances it only after a
 * successful reply. showRobOrderPop posts a grab for one order and, on success, reloads from page
 * 1, shows a confirmation dialog and forwards its click to a host-supplied
 * RobOrderRefreshCallback.
 */
package com.weltevia.driver.code.ui.function.driverroborder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.kongzue.dialogx.dialogs.PopTip;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.adapter.CanRobOrderListAdapter;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.ui.HomeActivity;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.SpacesItemDecoration;
import com.weltevia.driver.code.view.dialog.RobCharaterOrderDialog;
import com.weltevia.driver.httputils.request.charter.CharaterCanRobOrderApi;
import com.weltevia.driver.httputils.request.charter.RobOrderApi;

/**
 * Describe:包车订单可抢状态列表
 */
public class CanRobOrderListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        OnLoadMoreListener, CanRobOrderListAdapter.ClickCallBack{
    private RecyclerView       recyclerView;
    private CanRobOrderListAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout rl_no_data;
    /**
     * Next page to request; starts at 1, is set back to 1 by a refresh and moves forward only in
     * the success branch, so a failed page is asked for again on retry.
     */
    private PageInfo   pageInfo   = new PageInfo();

    private static final int PAGE_SIZE = 10;

    public CanRobOrderListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_charater_car_user_order, container, false);
        rl_no_data = view.findViewById(R.id.rl_no_data);
        recyclerView =  view.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new SpacesItemDecoration(DensityUtils.dip2px(getActivity(), 12)));
        mAdapter = new CanRobOrderListAdapter(getContext(),this);
        recyclerView.setAdapter(mAdapter);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        initRefresh();
        return view;
    }
    /**
     * Set by the host through setRefreshInterface; may stay null, in which case the dialog click
     * does nothing further.
     */
    private RobOrderRefreshCallback robOrderRefreshCallback;
    public static CanRobOrderListFragment newInstance(String tabType) {
        return new CanRobOrderListFragment();
    }

    /**
     * 下拉刷新初始化
     */
    private void initRefresh() {
        mSwipeRefreshLayout.setColorSchemeColors(0xFF00C483);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        mAdapter.getLoadMoreModule().setAutoLoadMore(true);
        // A first page that does not fill the screen does not trigger a load-more on its own.
        mAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        mAdapter.getLoadMoreModule().setAutoLoadMore(true);
    }
    public void setRefreshInterface(RobOrderRefreshCallback robOrderRefreshCallback){
        this.robOrderRefreshCallback = robOrderRefreshCallback;
    }
    @Override
    public void onRefresh() {
        if (null != mAdapter) {
            // Load-more is switched off here and back on in the success branch or in onFail, so a
            // scroll to the bottom cannot start a page request while page 1 is loading.
            mSwipeRefreshLayout.setRefreshing(true);
            mAdapter.getLoadMoreModule().setEnableLoadMore(false);//刷新时禁用加载更多
            getCharaterOrder(true);
        }
    }

    @Override
    public void onLoadMore() {
        getCharaterOrder(false);
    }

    @Override
    public void robItemOrder(int dataIndex,String id) {
        showRobOrderPop(dataIndex,id);
    }

    /**
     * 网络数据请求包车可抢订单列表获取
     * @param loadMore 为true时从第一页重新加载
     */
    private void getCharaterOrder(boolean loadMore) {
        // A true argument restarts at page 1; false uses the index left by the previous successful
        // reply.
        if (loadMore) {
            pageInfo.page_index = 1;
        }
        PHttp.get(getActivity()).api(new CharaterCanRobOrderApi(String.valueOf(pageInfo.page_index),String.valueOf(PAGE_SIZE)))
                .request(new OnHttpListener<CharaterCanRobOrderApi.CharaterCanRobOrderBean>() {
                    @Override
                    public void onSucceed(CharaterCanRobOrderApi.CharaterCanRobOrderBean result) {
                        mSwipeRefreshLayout.setRefreshing(false);

                        if (result != null && result.code.equals("0")) {
                            mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                            mAdapter.refreshDate(loadMore, result.data.rows);
                            // This compares the rows of this page. A page with fewer than
                            // PAGE_SIZE rows is the last one, so load more ends.
                            if(result.data.rows==null || result.data.rows.size()<PAGE_SIZE){
                                mAdapter.getLoadMoreModule().loadMoreEnd();
                            }else{
                                mAdapter.getLoadMoreModule().loadMoreComplete();
                            }
                            // Advancing after the rows are shown means a first page leads to a
                            // request for page 2 next. Example with PAGE_SIZE 10: 10 rows keep
                            // load-more open and move the cursor to 2, while a later page of 4
                            // rows has already ended load-more above.
                            pageInfo.nextPage();
                            // The empty panel follows the adapter's total count, so an empty later
                            // page does not hide rows loaded earlier.
                            rl_no_data.setVisibility(mAdapter.getItemCount()>0?View.GONE:View.VISIBLE);

                            if (loadMore) {
                                if (mAdapter.getItemCount() > 0) {
                                    recyclerView.getLayoutManager().scrollToPosition(0);
                                }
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
                        // Load-more is re-enabled before the failure is marked so the module can
                        // offer a retry of the same page.
                        mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        mAdapter.getLoadMoreModule().loadMoreFail();
                    }
                });
    }

    static class PageInfo {
        int page_index = 1;

        void nextPage() {
            page_index++;
        }
    }

    /**
     * 抢单请求
     */
    private void showRobOrderPop(int dataIndex,String id) {
        PHttp.post(this).api(new RobOrderApi()).json(RobOrderApi.getJson(id)).request(new OnHttpListener<RobOrderApi.ResponseData>() {
            @Override
            public void onSucceed(RobOrderApi.ResponseData result) {
                if(result!=null&&result.code.equals("0")){
                    // A successful grab reloads the list from page 1 so it reflects the server's
                    // state after the grab.
                    getCharaterOrder(true);
                    //显示抢单成功界面
                    RobCharaterOrderDialog rCharaterDialog = new RobCharaterOrderDialog();
                    rCharaterDialog.setClickCallback(() -> {
                        // The dialog's click is passed on to the host through the callback, when
                        // one is set.
                        if (robOrderRefreshCallback!=null) robOrderRefreshCallback.refresh();
                    });
                    rCharaterDialog.show(getChildFragmentManager(), "roborder");
                }else{
                    String message = result == null || AppUtils.isEmpty(result.message) ? "网络异常" : result.message;
                    // One trailing ideographic full stop is dropped before the tip is shown, e.g.
                    // a message ending in "。" loses just that last character.
                    message=message.endsWith("。")?message.substring(0,message.length()-1):message;

                    PopTip.show(message).setAutoTintIconInLightOrDarkMode(false);
                    // The row at dataIndex is updated with the server's result code only when a
                    // response body came back; a null result only shows the tip.
                    if(mAdapter!=null && result!=null){
                        mAdapter.refreshItemOrderState(dataIndex,result.code);
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                PopTip.show("网络异常").setAutoTintIconInLightOrDarkMode(false);
            }
        });
    }

    /**
     * 抢单回调
     */
    public interface RobOrderRefreshCallback{
        /**
         * Invoked when the user clicks the dialog shown after a successful grab.
         */
        void refresh();
    }
}
