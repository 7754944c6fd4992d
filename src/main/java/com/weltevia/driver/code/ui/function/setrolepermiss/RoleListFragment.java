/*
 * Shows a paged role list in a RecyclerView with pull-to-refresh and automatic load-more, and both
 * feed getData. A refresh resets PageInfo to page 1 and replaces the adapter rows, while load-more
 * requests the current page_index and appends. Each successful response advances the page and ends
 * load-more when it returns fewer than PAGE_SIZE rows. setPageState then chooses between the list
 * and the empty panel, and a failed refresh switches to the no-network panel.
 */
package com.weltevia.driver.code.ui.function.setrolepermiss;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.kongzue.dialogx.dialogs.TipDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.code.adapter.RoleListAdapter;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.SpacesItemDecoration;
import com.weltevia.driver.httputils.request.RoleListApi;

import java.util.List;

/**
 * 角色列表
 */
public class RoleListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {

    private RecyclerView rv_date;
    private RoleListAdapter mAdapter;
    /**
     * Sent as the page size and compared with each response's row count to detect the last page.
     */
    private static final int PAGE_SIZE = 10;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Holds the 1-based page to request next; a refresh resets it and every successful response
     * advances it.
     */
    private PageInfo pageInfo = new PageInfo();

    private RelativeLayout page_body;
    private LinearLayout rl_no_net;
    private LinearLayout rl_net_stuck;
    private LinearLayout rl_no_data;

    private TextView tv_net_error_bt;
    private TextView tv_no_data_txt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_role_list, container, false);
        rv_date = view.findViewById(R.id.rv_date);
        rv_date.setLayoutManager(new LinearLayoutManager(getContext()));

        rv_date.addItemDecoration(new SpacesItemDecoration(DensityUtils.dip2px(getActivity(), 12)));
        mSwipeRefreshLayout = view.findViewById(R.id.swipeLayout);

        initPageState(view);
        initAdapterRefresh();

        return view;
    }

    @Override
    public void onRefresh() {
        // Load-more is switched off so it cannot run while page 1 reloads; both getData callbacks
        // turn it back on.
        mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        getData(true, true);
    }

    @Override
    public void onLoadMore() {
        // Keeps page_index as it is and does not scroll.
        getData(false, false);
    }

    public static RoleListFragment newInstance() {
        return new RoleListFragment();
    }

    public void refreshData() {
        // Does nothing while the hasOnresume flag inherited from BaseFragment is false.
        if (hasOnresume) {
            getData(true, true);
        }
    }

    private void initPageState(View inflater) {

        page_body = inflater.findViewById(R.id.page_body);
        rl_no_net = inflater.findViewById(R.id.rl_no_net);
        rl_no_data = inflater.findViewById(R.id.rl_no_data);
        rl_net_stuck = inflater.findViewById(R.id.rl_net_stuck);

        tv_net_error_bt = inflater.findViewById(R.id.tv_net_error_bt);
        tv_no_data_txt = inflater.findViewById(R.id.tv_no_data_txt);

        // Both retry texts run the same full refresh as a swipe.
        tv_net_error_bt.setOnClickListener(view -> onRefresh());
        tv_no_data_txt.setOnClickListener(view -> onRefresh());
    }

    private void initAdapterRefresh() {
        mAdapter = new RoleListAdapter(getActivity());
        rv_date.setAdapter(mAdapter);
        mSwipeRefreshLayout.setColorSchemeColors(0xFF00C483);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        // Load-more fires automatically near the end of the list, but not when the first page does
        // not fill the screen.
        mAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        mAdapter.getLoadMoreModule().setAutoLoadMore(true);
        // The spinner shows from creation and is cleared by either getData callback.
        mSwipeRefreshLayout.setRefreshing(true);
    }

    /**
     * 0 shows the empty panel, 1 the list, 2 the no-network panel and 3 the stuck panel; any other
     * value leaves visibility unchanged.
     */
    private void setPageState(int state) {
        switch (state) {
            case 0:
                rv_date.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.VISIBLE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 1:
                rv_date.setVisibility(View.VISIBLE);
                page_body.setVisibility(View.GONE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 2:
                rv_date.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.VISIBLE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 3:
                rv_date.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.VISIBLE);
                break;
        }
    }


    private void getData(boolean refresh, boolean needBackTop) {
        if (refresh) {
            pageInfo.reset();
        }
        PHttp.get(this)
                .server("")
                .api(new RoleListApi(false, String.valueOf(pageInfo.page_index), String.valueOf(PAGE_SIZE)))
                .request(new OnHttpListener<RoleListApi.RoleListBean>() {
                    @Override
                    public void onSucceed(RoleListApi.RoleListBean result) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        mAdapter.getLoadMoreModule().setEnableLoadMore(true);

                        if (result != null && result.code.equals("0") && result.data != null) {

                            List<RoleListApi.RoleListBean.DataDTO.RowsDTO> list = result.data.rows;
                            //页面状态
                            setPageState(refresh && list.size() == 0 ? 0 : 1);

                            mAdapter.refreshDate(refresh, list);
                            // A short page ends load-more: with PAGE_SIZE 10, a 10-row response
                            // marks the load complete and allows another page, while 7 rows mark
                            // the end.
                            if (list.size() < PAGE_SIZE) {
                                mAdapter.getLoadMoreModule().loadMoreEnd();
                            } else {
                                mAdapter.getLoadMoreModule().loadMoreComplete();
                            }
                            // Advanced after every successful page, including a short final one.
                            pageInfo.nextPage();

                            //当刷新数据时，需要跳转到顶部
                            if (needBackTop && mAdapter.getItemCount() > 0) {
                                rv_date.scrollToPosition(0);
                            }

                        } else {
                            // A code other than "0" shows an error dialog without advancing the
                            // page or changing the page state.
                            TipDialog.show(result != null && !AppUtils.isEmpty(result.message) ? result.message : "网络错误", WaitDialog.TYPE.ERROR);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        //显示网络失败页面
                        if (refresh) {
                            // Only a failed refresh replaces the page with the no-network panel.
                            setPageState(2);
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                        mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        // page_index was not advanced, so the next load-more requests the same
                        // page again while the loaded rows stay in place.
                        mAdapter.getLoadMoreModule().loadMoreFail();
                    }
                });
    }

    /**
     * 1-based page counter, passed to RoleListApi as text.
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
