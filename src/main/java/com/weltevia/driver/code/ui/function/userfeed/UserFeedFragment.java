/*
 * Shows one feed list, chosen by the hasReplay flag from its arguments, inside a pull-to-refresh
 * layout, loading PAGE_SIZE rows per request through UserReplayListApi. Pull-down, the retry
 * button, the adapter's callback and refreshData all reload from page 1. Pull-up advances pageInfo
 * before requesting the next page and rolls it back if the request fails. Each response closes the
 * refresh and load-more animations, then setPageState switches between the data layout, an empty
 * panel and a no-network panel.
 */
package com.weltevia.driver.code.ui.function.userfeed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.adapter.UserFeedListAdapter;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.SpacesItemDecoration;
import com.weltevia.driver.httputils.UserReplayListApi;

public class UserFeedFragment extends BaseFragment {

    private RelativeLayout ll_date_layout;
    private RelativeLayout page_body;

    private LinearLayout rl_no_data;
    private LinearLayout rl_no_net;
    private LinearLayout rl_net_stuck;
    private RecyclerView recyclerView;
    private UserFeedListAdapter mAdapter;
    private SmartRefreshLayout mSwipeRefreshLayout;
    private TextView tv_net_error_bt;

    /**
     * Tracks the 1-based page to request; onLoadMore increments it, and a full reload resets it to
     * 1.
     */
    private PageInfo pageInfo = new PageInfo();
    private static final int PAGE_SIZE = 10;

    /**
     * 是否已回复
     */
    private boolean hasReplay;
    /**
     * Argument key written by newInstance and read back in onCreateView.
     */
    private static final String HAS_REPLAY = "hasReplay";


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_feed, container, false);

        // Without arguments hasReplay keeps its default false.
        if (this.getArguments() != null) {
            hasReplay = getArguments().getBoolean(HAS_REPLAY);
        }
        ll_date_layout = rootView.findViewById(R.id.ll_date_layout);


        recyclerView = rootView.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new SpacesItemDecoration(DensityUtils.dip2px(getContext(), 12)));
        mSwipeRefreshLayout = rootView.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        mSwipeRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));

        // The host must be UserFeedActivity or this cast throws; the adapter receives the same
        // hasReplay flag as the request.
        mAdapter = new UserFeedListAdapter(((UserFeedActivity) getActivity()), hasReplay);
        recyclerView.setAdapter(mAdapter);


        page_body = rootView.findViewById(R.id.page_body);
        rl_no_net = rootView.findViewById(R.id.rl_no_net);
        rl_no_data = rootView.findViewById(R.id.rl_no_data);
        rl_net_stuck = rootView.findViewById(R.id.rl_net_stuck);
        tv_net_error_bt = rootView.findViewById(R.id.tv_net_error_bt);


        initClick();


        initRefresh();
        // The first page is requested as soon as the view is built, so the host does not need to
        // trigger the initial load.
        getListData(true);
        return rootView;
    }

    private void initClick() {
        tv_net_error_bt.setOnClickListener(view -> getListData(true));

        // The adapter's callback reloads from page 1, the same as the retry button.
        mAdapter.setClickCallback(() -> getListData(true));
    }

    public static UserFeedFragment newInstance(boolean hasReplay) {
        UserFeedFragment fragment = new UserFeedFragment();
        Bundle args = new Bundle();
        args.putBoolean(HAS_REPLAY, hasReplay);
        fragment.setArguments(args);
        return fragment;
    }

    public void refreshData() {
        // Reloads only when hasOnresume, inherited from BaseFragment, is true; otherwise the call
        // does nothing.
        if (hasOnresume) {
            getListData(true);
        }
    }

    private void initRefresh() {
        mSwipeRefreshLayout.setEnableLoadMore(true);
        mSwipeRefreshLayout.setOnLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request, and all false keeps it from being
                // reset; for example, after page 2 is shown, page 3 is requested.
                pageInfo.nextPage();
                getListData(false);
            }
        });
        // Pull-down refresh is served by this listener, which reloads from page 1.
        mSwipeRefreshLayout.setOnRefreshListener(refreshLayout -> getListData(true));
    }

    private void setPageState(int pageState) {
        // Only state 1 shows ll_date_layout; the other states hide it and show page_body with
        // exactly one placeholder panel visible.
        switch (pageState) {
            case 0://无数据
                ll_date_layout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.VISIBLE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 1: //显示数据
                ll_date_layout.setVisibility(View.VISIBLE);
                page_body.setVisibility(View.GONE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 2: //无网
                ll_date_layout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.VISIBLE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 3:  //网络卡死
                ll_date_layout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void getListData(boolean all) {
        // With all true the request always starts from page 1; with all false it sends whatever
        // page_index currently holds.
        if (all) {
            pageInfo.reset();
        }
        PHttp.get(this)
                .server("")
                .api(new UserReplayListApi(String.valueOf(pageInfo.page_index), String.valueOf(PAGE_SIZE), hasReplay))
                .request(new OnHttpListener<UserReplayListApi.UserReplayListBean>() {
                    @Override
                    public void onSucceed(UserReplayListApi.UserReplayListBean bean) {
                        // Both animations are closed on every response, whichever gesture started
                        // the request.
                        mSwipeRefreshLayout.finishRefresh(true);
                        mSwipeRefreshLayout.finishLoadMore();

                        // Rows are applied only when the response has code "0" and non-null data;
                        // any other response leaves the list unchanged and shows a toast.
                        if (bean != null && bean.code.equals("0") && bean.data != null) {
                            mAdapter.refreshDate(all, bean.data.rows);
                            // Only a full reload scrolls back to the top, so load-more keeps the
                            // reader's position.
                            if (all && mAdapter.getItemCount() > 0) {
                                recyclerView.getLayoutManager().scrollToPosition(0);
                            }
                            // The page state follows the adapter's total item count, not the size
                            // of this response's rows.
                            setPageState(mAdapter.getItemCount() <= 0 ? 0 : 1);
                        } else {
                            if (!all) {
                                // A rejected load-more undoes the increment from onLoadMore, for
                                // example page_index 3 back to 2, so the next pull asks for page 3
                                // again.
                                pageInfo.page_index--;
                            }
                            // The server's message is shown when it is non-empty; otherwise a
                            // fixed network-error text is used.
                            String msg = "网络错误";
                            if (bean != null && !AppUtils.isEmpty(bean.message)) {
                                msg = bean.message;
                            }
                            ToastUtil.show(getContext(), msg);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        if (!all) {
                            // The same rollback applies when the request itself fails.
                            pageInfo.page_index--;
                        }
                        try {
                            mSwipeRefreshLayout.finishRefresh(true);
                            mSwipeRefreshLayout.finishLoadMore();
                            // Any failure shows the no-network panel and hides the data layout,
                            // even on a load-more when rows are already listed.
                            setPageState(2);
                            ToastUtil.show(getContext(), "服务器异常");
                        } catch (Exception e1) {

                        }
                    }
                });
    }

    /**
     * Holds the 1-based page counter, starting at page 1.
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
