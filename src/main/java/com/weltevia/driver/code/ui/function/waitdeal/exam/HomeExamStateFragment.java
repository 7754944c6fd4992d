/*
 * Shows one page of exam records, unfinished or finished depending on the IS_FINISH argument,
 * loaded in pages of PAGE_SIZE into HomeExamStateAdapter. getExamData is the single loading path,
 * called when the view is created, on pull-to-refresh, on load-more, from the retry button and
 * from the host activity. A refresh resets the page counter to 1; after a 150 ms delay a GET is
 * sent with the finish flag, the host's moduleType, the page index and the page size. Each
 * response ends the refresh and load-more animations and picks one of the layouts shown by
 * setPageState. The fragment must live in HomeExamStateActivity, since it casts getActivity() to
 * read moduleType.
 */
package com.weltevia.driver.code.ui.function.waitdeal.exam;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.httputils.request.HomeExamStateListApi;

public class HomeExamStateFragment extends BaseFragment {

    // 是否为考试结果
    private static final String IS_FINISH = "IS_FINISH";
    /**
     * Sent to the server as "1" when true and "0" when false; stays false if no arguments were
     * set.
     */
    private boolean isFinish;

    // 布局相关
    private RelativeLayout rl_data_layout;
    private RecyclerView recyclerView;
    private SmartRefreshLayout mSwipeRefreshLayout;
    private HomeExamStateAdapter mAdapter;

    private RelativeLayout page_body;
    private LinearLayout rl_no_net;
    private LinearLayout rl_no_data;
    private LinearLayout rl_net_stuck; // 接口报错
    private TextView tv_net_error_bt; // 接口报错点击刷新

    /**
     * Used only to delay the request in getExamData; after onDestroy it is null and no further
     * request is scheduled.
     */
    private Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_exam_state, container, false);

        if (getArguments() != null) {
            isFinish = getArguments().getBoolean(IS_FINISH);
        }

        // 初始化控件
        initViews(view);

        // 初始化刷新监听
        initRefresh();

        // 获取数据
        getExamData(true);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(handler!=null){
            handler.removeCallbacksAndMessages(null);
            handler=null;
        }
    }

    /**
     * Passing the flag through arguments rather than a field lets it survive when the system
     * recreates the fragment, because arguments are restored with it.
     */
    public static HomeExamStateFragment newInstance(boolean isFinish) {
        HomeExamStateFragment fragment = new HomeExamStateFragment();
        Bundle args = new Bundle();
        args.putBoolean(IS_FINISH, isFinish);
        fragment.setArguments(args);
        return fragment;
    }

    // 初始化控件
    private void initViews(View view) {
        rl_data_layout = view.findViewById(R.id.rl_data_layout);
        recyclerView = view.findViewById(R.id.rv);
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

        // The retry button restarts from page 1, the same as a pull-to-refresh.
        tv_net_error_bt.setOnClickListener(view1 -> {
            getExamData(true);
        });
        
    }

    // 刷新控件初始化
    private void initRefresh() {
        mSwipeRefreshLayout.setEnableLoadMore(true);
        // 分页
        mSwipeRefreshLayout.setOnLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The counter advances before the request, so from page 1 the load-more asks for
                // page_index 2 with the same page size.
                pageInfo.nextPage();
                getExamData(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }
        });
        // 刷新
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getExamData(true);
            }
        });
    }

    private final int PAGE_SIZE = 10; // 每页条数
    private PageInfo pageInfo = new PageInfo();

    /**
     * A 1-based page counter shared by every request of this fragment; reset() is called on each
     * refresh.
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

    // 界面状态
    private void setPageState(int state) {
        switch (state) {
            case 0://无数据展示
                rl_data_layout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.VISIBLE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 1://列表展示
                rl_data_layout.setVisibility(View.VISIBLE);
                page_body.setVisibility(View.GONE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 2://（加载失败）无网络
                rl_data_layout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.VISIBLE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 3://接口报错
                rl_data_layout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.VISIBLE);

                break;
        }
    }

    public void getExamData(boolean isRefresh) {
        if (isRefresh) {
            pageInfo.reset();
        }
        // Shown at once, before the delay; each of the two callbacks dismisses it.
        WaitDialog.show("请稍等...");
        if (handler != null) {
            handler.postDelayed(() -> {
                PHttp.get(getActivity())
                        .server("")
                        .api(new HomeExamStateListApi(
                                isFinish ? "1" : "0",
                                ((HomeExamStateActivity) getActivity()).moduleType,
                                String.valueOf(pageInfo.page_index),
                                String.valueOf(PAGE_SIZE)
                        ))
                        .request(new OnHttpListener<HomeExamStateListApi.HomeExamStateListBean>() {
                            @Override
                            public void onSucceed(HomeExamStateListApi.HomeExamStateListBean result) {
                                WaitDialog.dismiss();
                                // Both animations are stopped whichever gesture started the load,
                                // so neither indicator is left spinning.
                                mSwipeRefreshLayout.finishRefresh(true);
                                mSwipeRefreshLayout.finishLoadMore();
                                // Only code "0" with non-null data counts as success; every other
                                // response falls through to the empty-or-keep logic.
                                if (result != null && result.code.equals("0") && result.data != null) {
                                    // isRefresh and the paging values go to the adapter, which
                                    // decides whether the rows replace or extend the list.
                                    mAdapter.refreshDate(isRefresh, result.data.rows, pageInfo.page_index, PAGE_SIZE,((HomeExamStateActivity) getActivity()).moduleType);
                                    if (isRefresh) {
                                        if (mAdapter.getItemCount() > 0) {
                                            // After a refresh the list jumps back to the top, but
                                            // only when it holds rows.
                                            recyclerView.getLayoutManager().scrollToPosition(0);
                                        }
                                    }
                                    // Example: a refresh returning no rows leaves the count at 0
                                    // and shows the empty state; a load-more returning none keeps
                                    // earlier rows and stays on the list.
                                    setPageState(mAdapter.getItemCount() <= 0 ? 0 : 1);
                                } else {
                                    // A rejected refresh, or any rejection while the list is
                                    // empty, shows the empty state; a rejected load-more with rows
                                    // on screen keeps the list. The toast shows the server's
                                    // message when one is present and a generic network error
                                    // otherwise.
                                    setPageState(isRefresh || mAdapter.getItemCount() <= 0 ? 0 : 1);
                                    ToastUtil.show(getActivity(),(result!=null&&!AppUtils.isEmpty(result.message))?result.message:"网络错误");
                                }
                            }

                            @Override
                            public void onFail(Exception ex) {
                                WaitDialog.dismiss();
                                mSwipeRefreshLayout.finishRefresh(true);
                                mSwipeRefreshLayout.finishLoadMore();
                                // A request failure shows the no-network state unless a load-more fails while rows are shown.
                                setPageState(isRefresh || mAdapter.getItemCount() <= 0 ? 2 : 1);
                                ToastUtil.show(getActivity(),"服务器异常");
                            }
                        });
            }, 150);
        }


    }
}
