/*
 * Shows one page of a paged exam list, fetched with HomeExamStateListApi and filtered by the
 * finish flag from the arguments and by the host activity's moduleType. onCreateView reads the
 * flag, builds the views, wires pull-to-refresh and load-more, and requests page 1. getExamData
 * either resets PageInfo to page 1 or uses the page that load-more has just advanced. It posts the
 * request 150 ms later, gives the rows to HomeExamStateAdapter, and picks one of four panels
 * through setPageState. The host must be HomeExamActivity, because getActivity() is cast to it.
 */
package com.weltevia.driver.code.ui.exam;

import android.os.Bundle;
import android.os.Handler;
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

import com.kongzue.dialogx.dialogs.WaitDialog;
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
import com.weltevia.driver.code.adapter.HomeExamStateAdapter;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.ui.gpsmodel.utils.AppUtils;
import com.weltevia.driver.httputils.request.HomeExamStateListApi;

public class HomeExamStateFragment extends BaseFragment {

    /**
     * Sent as the page size of each request and passed to the adapter with the rows.
     */
    private final int PAGE_SIZE = 10;

    /**
     * Taken from the arguments. It selects the list through the request's first parameter: "1"
     * when true, "0" when false.
     */
    private boolean isFinish = false;
    private static final String IS_FINISH = "IS_FINISH";
    private RelativeLayout page_body;
    private LinearLayout rl_no_data, rl_net_stuck, rl_no_net;
    private TextView tv_net_error_bt;

    private RelativeLayout rl_data_layout;


    /**
     * The counter is shared by three callers: load-more advances it, and getExamData(true) and the
     * retry button reset it to 1.
     */
    PageInfo pageInfo = new PageInfo();
    SmartRefreshLayout mSwipeRefreshLayout;
    RecyclerView recyclerView;
    HomeExamStateAdapter mAdapter;

    /**
     * Delays each request. Once onDestroy has set it to null, getExamData returns before any
     * request is sent.
     */
    private Handler handler = new Handler();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_exam_state, container, false);
        if (getArguments() != null) {
            // Read before getExamData below, because the request depends on isFinish.
            isFinish = getArguments().getBoolean(IS_FINISH);
        }
        initViews(view);
        initRefresh();
        getExamData(true);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * The flag is stored in the arguments Bundle rather than a field, so it survives when the
     * fragment manager recreates the fragment.
     */
    public static HomeExamStateFragment newInstance(boolean isFinish) {
        HomeExamStateFragment fragment = new HomeExamStateFragment();
        Bundle args = new Bundle();
        args.putBoolean(IS_FINISH, isFinish);
        fragment.setArguments(args);
        return fragment;
    }

    private void initViews(@NonNull View view) {
        rl_data_layout = view.findViewById(R.id.rl_data_layout);
        recyclerView = view.findViewById(R.id.rv);


        // 初始化列表
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mSwipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        mSwipeRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        mAdapter = new HomeExamStateAdapter(getContext());
        recyclerView.setAdapter(mAdapter);

        page_body = view.findViewById(R.id.page_body);
        rl_no_net = view.findViewById(R.id.rl_no_net);
        rl_no_data = view.findViewById(R.id.rl_no_data);
        rl_net_stuck = view.findViewById(R.id.rl_net_stuck);

        tv_net_error_bt = view.findViewById(R.id.tv_net_error_bt);
        // The retry button on the error panel reloads from page 1.
        tv_net_error_bt.setOnClickListener(view1 -> getExamData(true));

    }


    private void initRefresh() {
        mSwipeRefreshLayout.setEnableLoadMore(true);
        // Registered through setOnLoadMoreListener, so this onRefresh stays empty. Pull-to-refresh
        // is handled by the separate listener below.
        mSwipeRefreshLayout.setOnLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request. For example, with page_index 1, a
                // load-more asks for page 2.
                pageInfo.nextPage();
                getExamData(false);
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getExamData(true);
            }
        });

    }

    /**
     * In state 1 only the list layout is visible. States 0, 2 and 3 hide it and show page_body
     * with exactly one of the no-data, no-network and stuck panels. Any other id leaves every
     * visibility unchanged.
     */
    final void setPageState(int stateId) {
        switch (stateId) {
            // 无数据
            case 0:
                rl_data_layout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.VISIBLE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            // 列表
            case 1:
                rl_data_layout.setVisibility(View.VISIBLE);
                page_body.setVisibility(View.GONE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            // 全屏无网
            case 2:
                rl_data_layout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.VISIBLE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            // 全屏卡顿
            case 3:
                rl_data_layout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * With isInit true, this resets to page 1, and the adapter and scroll position treat the
     * result as a first page. With false, it fetches whatever page_index load-more has set. Other
     * classes call it with true, from setTabState and the retry button.
     */
    public void getExamData(boolean isInit) {

        if (isInit) pageInfo.reset();
        // The wait dialog appears before the handler check.
        WaitDialog.show("请稍等...");

        if (handler == null) {
            return;
        }
        // page_index and moduleType are read when the delayed lambda runs, 150 ms after the call,
        // not when getExamData is invoked.
        handler.postDelayed(() -> {
            PHttp.get(getActivity()).server("").api(new HomeExamStateListApi(isFinish ? "1" : "0", ((HomeExamActivity) getActivity()).moduleType, String.valueOf((pageInfo.page_index)), String.valueOf(PAGE_SIZE))).request(new OnHttpListener<HomeExamStateListApi.HomeExamStateListBean>() {
                                @Override
                                public void onSucceed(HomeExamStateListApi.HomeExamStateListBean result) {
                                    WaitDialog.dismiss();
                                    // Both finish calls run whichever gesture started the request,
                                    // so any active refresh or load-more indicator stops.
                                    mSwipeRefreshLayout.finishRefresh(true);
                                    mSwipeRefreshLayout.finishLoadMore();
                                    // Success requires a non-null result with code "0" and
                                    // non-null data. Otherwise, a refresh, or any list that is
                                    // still empty, shows no-data. A failed load-more with, say, 10
                                    // rows already shown keeps the list visible.
                                    if (null != result && result.code.equals("0") && result.data != null) {
                                        // 投递到列表中
                                        mAdapter.refreshDate(isInit, result.data.rows, pageInfo.page_index, PAGE_SIZE, ((HomeExamActivity) getActivity()).moduleType);
                                        if(isInit && mAdapter.getItemCount() > 0) {
                                            // Only a first-page load jumps back to the top; a
                                            // load-more keeps the current position.
                                            recyclerView.getLayoutManager().scrollToPosition(0);
                                        }
                                        // 更新页面状态
                                        setPageState((mAdapter.getItemCount() > 0) ? 1 : 0);
                                    } else {
                                        // 更新页面状态
                                        setPageState((isInit || mAdapter.getItemCount() <= 0) ? 0 : 1);
                                        // Shows the server's message when there is one, and a
                                        // generic network-error text otherwise.
                                        ToastUtil.show(getActivity(), (null != result && !AppUtils.isEmpty(result.message)) ?  result.message : "网络错误");
                                    }
                                }

                                @Override
                                public void onFail(Exception e) {
                                    WaitDialog.dismiss();
                                    mSwipeRefreshLayout.finishRefresh(true);
                                    mSwipeRefreshLayout.finishLoadMore();
                                    // A failure shows the full-screen no-network state, unless a
                                    // load-more fails while rows are shown.
                                    setPageState((isInit || mAdapter.getItemCount() <= 0) ? 2 : 1);
                                    // This transport failure shows a server-error toast, whatever
                                    // the page state chosen above.
                                    ToastUtil.show(getActivity(), "服务器异常");
                                }
                            }
            );
        }, 150);
    }


    /**
     * A 1-based page counter. reset returns it to 1, and nextPage increments it with no upper
     * bound.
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
