/*
 * Shows a paged list of pre-money requests with pull-to-refresh and load-more. Each load runs in
 * two stages: after a 500 ms delay it fetches driver info to get an enterprise id, then requests
 * that page of the list for the id and hands the rows to the adapter. A shared PageInfo holds the
 * 1-based page index. Refresh resets it, load-more advances it before the request, and a
 * driver-info failure on load-more moves it back. setPageState switches between the list and the
 * empty, error and stalled panels after each response.
 */
package com.weltevia.driver.code.ui.function.premoney;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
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
import com.weltevia.driver.code.adapter.PreMoneyRequestListAdapter;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.bean.PreMoneyRequestListBean;
import com.weltevia.driver.code.bean.UserLoginBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.HttpHeaderUtils;
import com.weltevia.driver.httputils.request.DriverInfoApi;
import com.weltevia.driver.httputils.request.PreMoneyRequestListApi;

public class PreMoneyRequestListFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private PreMoneyRequestListAdapter mAdapter;
    private SmartRefreshLayout refreshLayout;
    private AppCompatActivity activity;
    /**
     * Sent as the page size with every list request and also passed to the adapter together with
     * the page index.
     */
    private static final int PAGE_SIZE = 10;

    private RelativeLayout page_body;
    private LinearLayout rl_no_net;
    private LinearLayout rl_no_data;
    private LinearLayout rl_net_stuck;
    private TextView tv_net_error_bt;

    /**
     * Delays each load by 500 ms; its pending callbacks are cleared and the field is nulled in
     * onDestroy.
     */
    private Handler handler = new Handler();

    /**
     * Page counter starting at 1; nextPage is called on load-more and reset on refresh.
     */
    static class PageInfo{

        int page_index = 1;

        void nextPage(){
            ++page_index;
        }

        void reset(){
            page_index = 1;
        }
    }

    private PageInfo pageInfo = new PageInfo();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (AppCompatActivity) getActivity();
        // Registers two headers on the shared PConfig instance before any request here runs; for n
        // = 0 and 1 the key comes from getHeaderKeyValue(true, n) and the value from
        // getHeaderKeyValue(false, n).
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true,0), HttpHeaderUtils.getHeaderKeyValue(false,0));
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true,1), HttpHeaderUtils.getHeaderKeyValue(false,1));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pre_money_request_list, container, false);
        initViews(view);
        initRefresh();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops any delayed load still queued. The handler is then null, so getListData must
            // not be called after onDestroy.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * 获取实例
     */
    public static PreMoneyRequestListFragment newInstance() {
        PreMoneyRequestListFragment preMoneyRequestListFragment = new PreMoneyRequestListFragment();
        return preMoneyRequestListFragment;
    }

    /**
     * 初始化view
     */
    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv);
        // Relies on activity having been set in onCreate, which the fragment lifecycle runs before
        // onCreateView.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.swipeLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity));
        mAdapter = new PreMoneyRequestListAdapter(getActivity());
        recyclerView.setAdapter(mAdapter);

        page_body = (RelativeLayout) view.findViewById(R.id.page_body);
        rl_no_net = (LinearLayout) view.findViewById(R.id.rl_no_net);
        rl_no_data = (LinearLayout) view.findViewById(R.id.rl_no_data);
        rl_net_stuck = (LinearLayout) view.findViewById(R.id.rl_net_stuck);
        tv_net_error_bt = (TextView) view.findViewById(R.id.tv_net_error_bt);
        // The retry button reloads from page 1.
        tv_net_error_bt.setOnClickListener(v -> getListData(true));
    }

    /**
     * 上下拉刷新
     */
    private void initRefresh() {
        refreshLayout.setEnableLoadMore(true);
        // The listener also has an onRefresh, left empty because refresh is wired separately
        // below.
        refreshLayout.setOnLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The index is advanced before the request, so from page 1 a load-more asks for
                // page 2.
                pageInfo.nextPage();
                getListData(false);
            }
        });
        refreshLayout.setOnRefreshListener(refreshLayout -> getListData(true));
    }

    /**
     * State codes are 0 for empty, 1 for content, 2 for error and 3 for stalled; any other value
     * changes nothing. All states except 1 hide the refresh layout, so pull gestures stop until
     * content is shown again.
     */
    private void setPageState(int state) {
        switch (state) {
            case 0://请求成功但无内容
                refreshLayout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.VISIBLE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 1://请求显示内容
                refreshLayout.setVisibility(View.VISIBLE);
                page_body.setVisibility(View.GONE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 2://请求错误
                refreshLayout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.VISIBLE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 3://请求卡顿
                refreshLayout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 先获取司机信息，再加载列表数据
     */
    public void getListData(boolean isRefresh) {
        // The reset happens at call time, before the delay, so the list request later reads page
        // 1.
        if(isRefresh) pageInfo.reset();
        // Both network stages run from this delayed runnable, 500 ms after the call.
        handler.postDelayed(() -> {
            PHttp.get(getActivity())
                    .server("")
                    .api(new DriverInfoApi())
                    .request(new OnHttpListener<UserLoginBean>() {
                        @Override
                        public void onSucceed(@Nullable UserLoginBean data) {
                            // A response counts as success only with code "0" and a non-null data
                            // body; code is read without a null check.
                            if (data != null && data.code.equals("0") && data.data != null) {
                                // A driver without an enterprise is sent as id 0.
                                int enterpriseId = data.data.enterprise != null ? data.data.enterprise.id : 0;

                                getListData(isRefresh, enterpriseId);
                            } else {
                                refreshLayout.finishRefresh(true);
                                refreshLayout.finishLoadMore();
                                // Undoes the load-more increment so the same page is asked for
                                // next time; a failed load of page 3 leaves the index at 2, and
                                // the next load-more requests 3 again.
                                if (!isRefresh) pageInfo.page_index--;
                                String msg = data != null && !AppUtils.isEmpty(data.message) ? data.message : "网络错误";
                                ToastUtil.show(getActivity(), msg);
                            }
                        }

                        @Override
                        public void onFail(@Nullable Exception e) {
                            refreshLayout.finishRefresh(true);
                            refreshLayout.finishLoadMore();
                            if (!isRefresh) pageInfo.page_index--;
                            // A driver-info failure shows the error panel with its retry button,
                            // whereas a non-zero code only shows a toast.
                            setPageState(2);
                            ToastUtil.show(getActivity(), "服务器异常");
                        }
                    });
        }, 500);
    }


    /**
     * Second stage: loads the current page for the given enterprise id, using the index already
     * set by refresh or load-more.
     */
    private void getListData(boolean isRefresh, int enterpriseId) {

        PHttp.get(getActivity())
                .server("")
                .api(new PreMoneyRequestListApi(String.valueOf(pageInfo.page_index), String.valueOf(PAGE_SIZE), enterpriseId))
                .request(new OnHttpListener<PreMoneyRequestListBean>() {

                    @Override
                    public void onSucceed(PreMoneyRequestListBean data) {
                        // Any exception raised while finishing the refresh or updating views is
                        // caught and ignored.
                        try {
                            // Both indicators are stopped whatever the result, so neither spinner
                            // is left running.
                            refreshLayout.finishRefresh(true);
                            refreshLayout.finishLoadMore();
                            if (data != null && data.code.equals("0") && data.data != null) {
                                // The adapter is told whether to replace or append, along with the
                                // rows, the page index and the page size.
                                mAdapter.refreshDate(isRefresh, data.data.rows, pageInfo.page_index, PAGE_SIZE);
                                if (isRefresh && mAdapter.getItemCount() > 0) {
                                    // After a refresh with items, the list jumps back to the top.
                                    recyclerView.getLayoutManager().scrollToPosition(0);
                                }
                                // A successful response that leaves the adapter empty shows the
                                // empty panel instead of the list.
                                setPageState(mAdapter.getItemCount() <= 0 ? 0 : 1);
                            } else {
                                // A non-zero code shows the empty panel rather than the error
                                // panel, with the server message or a default text.
                                setPageState(0);
                                String msg = data != null && !AppUtils.isEmpty(data.message) ? data.message : "网络错误";
                                ToastUtil.show(getActivity(), msg);
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        try {
                            refreshLayout.finishRefresh(true);
                            refreshLayout.finishLoadMore();
                            // Unlike the driver-info stage, a failure here leaves the page index
                            // as it is.
                            setPageState(2);
                            ToastUtil.show(getActivity(), "服务器异常");
                        } catch (Exception ee) {
                        }
                    }
                });
    }


}
