/*
 * Shows a paged list of vehicle device status rows inside a CarDeviceActivity, whose fields
 * carNum, deviceNum, signCardIds, selCarsFromTree and treeAdapter supply the query filters for
 * every request. onCreateView wires the views and loads page 1. Pull-to-refresh, the retry button
 * and refreshData also restart from page 1, while load-more advances the shared PageInfo before
 * fetching. Each response finishes both refresh indicators, passes the rows to the adapter and
 * then uses setPageState to choose whether the list or the empty, failure or stuck panel is
 * visible.
 */
package com.weltevia.driver.code.ui.function.cardevice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.weltevia.driver.code.adapter.CarDeviceListAdapter;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.bean.DeviceUpListBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.httputils.request.DeviceUpListApi;

public class CarDeviceListFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private SmartRefreshLayout mSwipeRefreshLayout;
    private CarDeviceListAdapter mAdapter;
    private RelativeLayout page_body;//页面主体部分
    private LinearLayout rl_no_net, rl_no_data, rl_net_stuck;//无网络、空数据、网络卡顿显示
    private TextView tv_net_error_bt;
    /**
     * Shared page cursor. Load-more increments it before the request and a failed or rejected
     * load-more decrements it, so after each finished call it points at the last page actually
     * fetched.
     */
    private PageInfo pageInfo = new PageInfo();
    private static final int PAGE_SIZE = 10;
    /**
     * Visible only in state 1 (the list has rows); every other page state hides it.
     */
    private RelativeLayout ll_date_layout;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_device_list, container, false);
        ll_date_layout = view.findViewById(R.id.ll_date_layout);
        recyclerView = view.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mSwipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        mSwipeRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        mAdapter = new CarDeviceListAdapter(getContext());
        recyclerView.setAdapter(mAdapter);
        page_body = view.findViewById(R.id.page_body);
        rl_no_net = view.findViewById(R.id.rl_no_net);
        rl_no_data = view.findViewById(R.id.rl_no_data);
        rl_net_stuck = view.findViewById(R.id.rl_net_stuck);
        tv_net_error_bt = view.findViewById(R.id.tv_net_error_bt);
        // Retry starts over from page 1, the same path as a pull-to-refresh.
        tv_net_error_bt.setOnClickListener(view1 -> getCarDeviceListData(true));
        initRefresh();
        // The first load runs as a refresh, so page_index is reset to 1 before the first request.
        getCarDeviceListData(true);
        return view;
    }

    public static CarDeviceListFragment newInstance() {
        return new CarDeviceListFragment();
    }

    /**
     * 刷新车辆设备状态列表数据
     */
    public void refreshData(){
        // hasOnresume comes from BaseFragment; while it is false the call does nothing, so a
        // refresh requested before the fragment has resumed is dropped rather than queued.
        if (hasOnresume){
            getCarDeviceListData(true);
        }
    }

    /**
     * 初始化刷新加载控件
     */
    private void initRefresh() {
        mSwipeRefreshLayout.setEnableLoadMore(true);
        //触发加载更多时监听
        mSwipeRefreshLayout.setOnLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number advances before the request, e.g. from 1 to 2 on the first
                // scroll to the bottom; both failure paths undo this step.
                pageInfo.nextPage();
                getCarDeviceListData(false);
            }

            // Only the load-more half of this listener is registered, so this hook is not used;
            // pull-to-refresh goes through the listener set just below.
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }
        });
        //触发刷新时监听
        mSwipeRefreshLayout.setOnRefreshListener(refreshLayout -> getCarDeviceListData(true));
    }

    /**
     * Mutable 1-based page number shared by all requests of this fragment; reset() runs for every
     * refresh.
     */
    static class PageInfo {
        int page_index = 1;

        void nextPage() {
            this.page_index++;
        }

        void reset() {
            this.page_index = 1;
        }
    }

    /**
     * 页面状态：0 列表空，1 有列表数据，2 请求失败，3 网络卡顿
     */
    private void setPageState(int result) {
        // State 1 shows ll_date_layout and hides page_body. States 0, 2 and 3 do the reverse and
        // show exactly one of the empty, failure or stuck panels. Any other value leaves all
        // visibility unchanged.
        switch (result) {
            case 0:
                ll_date_layout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.VISIBLE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 1:
                ll_date_layout.setVisibility(View.VISIBLE);
                page_body.setVisibility(View.GONE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 2:
                ll_date_layout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.VISIBLE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 3:
                ll_date_layout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 获取列表数据
     */
    public void getCarDeviceListData(boolean isRefresh) {
        // A refresh always restarts at page 1; load-more relies on the caller having already
        // advanced the page.
        if (isRefresh) pageInfo.reset();
        // The cast assumes the host activity is a CarDeviceActivity; the filter selection is read
        // fresh on every request.
        String selCarsFromTree=((CarDeviceActivity)getActivity()).selCarsFromTree;
        // When a selection exists and the tree adapter is set, the tree's own API string replaces
        // it. If that string contains "5201314," the filter is sent empty; otherwise a trailing
        // comma is trimmed, e.g. "12,34," becomes "12,34".
        if (!selCarsFromTree.equals("") && ((CarDeviceActivity)getActivity()).treeAdapter!=null) {
            selCarsFromTree=((CarDeviceActivity)getActivity()).treeAdapter.getApiSelectData();
            if (selCarsFromTree.contains("5201314,"))
            {
                selCarsFromTree="";
            }
            if (selCarsFromTree.endsWith(","))
            {
                selCarsFromTree=selCarsFromTree.substring(0,selCarsFromTree.length() - 1);
            }
        }
        // Page number and PAGE_SIZE are sent as strings, e.g. "2" and "10" for the second page.
        PHttp.get(this)
                .server("")
                .api(new DeviceUpListApi( ((CarDeviceActivity)getActivity()).carNum, ((CarDeviceActivity)getActivity()).deviceNum,
                        ((CarDeviceActivity)getActivity()).signCardIds, selCarsFromTree,
                        String.valueOf(pageInfo.page_index),String.valueOf(PAGE_SIZE)))
                .request(new OnHttpListener<DeviceUpListBean>() {
                    @Override
                    public void onSucceed(DeviceUpListBean data) {
                        try {
                            // Both the refresh and the load-more indicator are finished on every
                            // response, so neither keeps spinning, whichever gesture started the
                            // call.
                            mSwipeRefreshLayout.finishRefresh(true);
                            mSwipeRefreshLayout.finishLoadMore();
                            // Success needs a non-null body, code "0" and a non-null data part;
                            // anything else is handled as a rejected request below.
                            if (data != null && data.code.equals("0") && data.data!=null) {
                                // The adapter receives the rows with the refresh flag. The state
                                // chosen afterwards depends only on its total item count, so an
                                // empty later page still gives state 1 if earlier rows remain.
                                mAdapter.refreshDate(isRefresh, data.data.rows);
                                if (isRefresh && mAdapter.getItemCount() > 0) {
                                    recyclerView.getLayoutManager().scrollToPosition(0);
                                }
                                setPageState( mAdapter.getItemCount() > 0 ? 1 : 0);
                            }else {
                                // A rejected load-more moves the cursor back, e.g. from 3 to 2, so
                                // the next load-more asks for page 3 again.
                                if (!isRefresh) pageInfo.page_index--;
                                ToastUtil.show(getContext(), (data != null && !AppUtils.isEmpty(data.message)) ? data.message : "网络错误");
                                //权限不足时保持当前页面状态
                                if (data != null && !AppUtils.isEmpty(data.message) && data.message.contains("权限不足")) {
                                }else {
                                    setPageState(0);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Same rollback as for a rejected answer, done before the view updates so
                        // it happens even if they throw.
                        if (!isRefresh) pageInfo.page_index--;
                        try {
                            mSwipeRefreshLayout.finishRefresh(true);
                            mSwipeRefreshLayout.finishLoadMore();
                            // A transport failure shows the no-network panel (state 2) rather than
                            // the empty panel.
                            setPageState(2);
                            ToastUtil.show(getContext(),"服务器异常");
                        } catch (Exception e1) {
                        }
                    }
                });
    }
}
