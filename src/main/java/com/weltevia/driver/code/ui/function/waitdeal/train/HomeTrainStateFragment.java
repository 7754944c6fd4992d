/*
 * Loads records through ExamTrainListApi one page at a time into a RecyclerView, with
 * pull-to-refresh, load-more, and panels for the empty, no-network and server-error states.
 * onCreateView reads the finish flag from the arguments, wires up the views and refresh listeners,
 * then loads the first page. Every load goes through getExamData, which resets or advances the
 * shared PageInfo counter, shows a wait dialog, and posts the request on the shared Handler after
 * 150 ms. The response callbacks close the dialog and the refresh indicators, hand rows to the
 * adapter, and pick the visible panel through setPageState.
 */
package com.weltevia.driver.code.ui.function.waitdeal.train;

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
import com.weltevia.driver.code.adapter.HomeExamTrainStateAdapter;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.httputils.request.ExamTrainListApi;

public class HomeTrainStateFragment extends BaseFragment {

    /**
     * Key that newInstance writes and onCreateView reads back, so both must use this same
     * constant.
     */
    private static final String IS_FINISH = "IS_FINISH";

    private RelativeLayout rl_data_layout;
    private RecyclerView recyclerView;
    private SmartRefreshLayout mSwipeRefreshLayout;
    private RelativeLayout page_body;
    private LinearLayout rl_no_data;
    private LinearLayout rl_no_net;
    private LinearLayout rl_net_stuck;
    private TextView tv_net_error_bt;
    private HomeExamTrainStateAdapter mAdapter;
    /**
     * Sent with each request as "1" when true and "0" when false, and stays false when the
     * fragment has no arguments.
     */
    private boolean isFinish;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_home_exam_train_state, container, false);
        if (getArguments() != null) {
            isFinish = getArguments().getBoolean(IS_FINISH);
        }
        initViews(view);
        initRefresh();
        // Passing true makes the first load start at page 1 and tells the adapter this is a
        // refresh.
        getExamData(true);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing callbacks drops a request still waiting out its delay. Nulling the field then
        // makes getExamData's own null check skip scheduling any further request.
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Page size sent to the server. The adapter call below passes a literal 10 on its own, so
     * changing this value does not change that argument.
     */
    final private int PAGE_SIZE = 10;
    /**
     * The only paging state, shared by refresh, load-more and the retry button. It is one-based.
     */
    private PageInfo pageInfo = new PageInfo();

    private Handler handler = new Handler();

    public static HomeTrainStateFragment newInstance(boolean isFinish) {
        HomeTrainStateFragment fragment = new HomeTrainStateFragment();
        Bundle args = new Bundle();
        args.putBoolean(IS_FINISH, isFinish);
        fragment.setArguments(args);
        return fragment;
    }

    private void initViews(View view) {
        rl_data_layout = view.findViewById(R.id.rl_data_layout);
        recyclerView = view.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mSwipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        mSwipeRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));

        mAdapter = new HomeExamTrainStateAdapter(getContext());
        recyclerView.setAdapter(mAdapter);
        // 失败页面
        page_body = view.findViewById(R.id.page_body);
        rl_no_net = view.findViewById(R.id.rl_no_net);
        rl_no_data = view.findViewById(R.id.rl_no_data);
        rl_net_stuck = view.findViewById(R.id.rl_net_stuck);
        tv_net_error_bt = view.findViewById(R.id.tv_net_error_bt);
        // Retry always reloads from page 1 rather than the page that failed.
        tv_net_error_bt.setOnClickListener(v -> {
            getExamData(true);
        });
    }

    private void initRefresh() {
        mSwipeRefreshLayout.setEnableLoadMore(true);

        // Only onLoadMore does work here; pull-down refresh is handled by the listener registered
        // below.
        mSwipeRefreshLayout.setOnLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page advances before the request is sent. For example, after page 1 has
                // loaded, load-more asks for page 2.
                pageInfo.nextPage();
                getExamData(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getExamData(true);
            }
        });
    }

    /**
     * page页面切换
     * 当前页面 0 无数据1 有数据 2 网络异常 3  服务异常
     */
    private void setPageState(int id) {
        // Each case sets all five containers, so exactly one of the data layout or a single error
        // panel shows. page_body holds the error panels and is visible in every non-data state,
        // while ids outside 0–3 leave visibility unchanged.
        switch (id) {
            case 0:
                //无数据
                rl_data_layout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.VISIBLE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 1:
                //数据
                rl_data_layout.setVisibility(View.VISIBLE);
                page_body.setVisibility(View.GONE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 2:
                //网络异常
                rl_data_layout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.VISIBLE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 3:
                //服务器异常
                rl_data_layout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * With isRefresh true, the counter goes back to 1 before the request. With false, it keeps the
     * page already advanced by onLoadMore, and the flag is passed on to the adapter.
     */
    public void getExamData(boolean isRefresh) {
        if (isRefresh) {
            pageInfo.reset();
        }
        //耗时操作
        WaitDialog.show("请稍等...");
        // A request is scheduled only while the handler exists, that is, before onDestroy.
        if(handler != null){
            handler.postDelayed(() -> {
                PHttp.get(getActivity())
                        .server("")
                        .api(new ExamTrainListApi(String.valueOf(pageInfo.page_index), String.valueOf(PAGE_SIZE), isFinish ? "1" : "0"))
                        .request(new OnHttpListener<ExamTrainListApi.ExamTrainListBean>() {
                            @Override
                            public void onSucceed(ExamTrainListApi.ExamTrainListBean result) {
                                WaitDialog.dismiss();
                                // Both indicators are finished whatever gesture started the load,
                                // since this callback does not know which one it was.
                                mSwipeRefreshLayout.finishRefresh(true);
                                mSwipeRefreshLayout.finishLoadMore();
                                // Success needs a non-null result whose code string is "0" and
                                // whose data is non-null. Anything else shows the empty state and
                                // toasts the server message, or a fallback text when the message
                                // is empty or the result is null.
                                if (result != null && result.code.equals("0") && result.data != null) {
                                    mAdapter.refreshDate(isRefresh, result.data.rows, pageInfo.page_index, 10);
                                    if (isRefresh && mAdapter.getItemCount() > 0) {
                                        // After a refresh, the list jumps to the top so the new
                                        // first page is visible.
                                        recyclerView.getLayoutManager().scrollToPosition(0);
                                    }
                                    // The empty or data state is chosen from the adapter's item
                                    // count after the update, not from this page's row count
                                    // alone.
                                    setPageState(mAdapter.getItemCount() <= 0 ? 0 : 1);
                                } else {
                                    setPageState(0);
                                    ToastUtil.show(getActivity(), result == null || AppUtils.isEmpty(result.message) ? "网络错误" : result.message);
                                }
                            }

                            @Override
                            public void onFail(Exception e) {
                                WaitDialog.dismiss();
                                mSwipeRefreshLayout.finishRefresh(true);
                                mSwipeRefreshLayout.finishLoadMore();
                                //网络异常
                                setPageState(2);
                                ToastUtil.show(getActivity(), "服务器异常");
                            }
                        });
            },150);
        }
    }

    /**
     * Holds the current one-based page: nextPage adds one, and reset returns it to 1.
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
