/*
 * Shows a paged list of reimbursement records in a pull-to-refresh RecyclerView and switches to
 * no-data, no-network or server-error views when needed. Each load first requests driver info
 * after a 500 ms delay to get the enterprise id. It then requests one page of the list with that
 * id, the current page index and PAGE_SIZE, and hands the rows to the adapter. pageInfo is shared
 * by pull-to-refresh, load-more and the retry button: a refresh resets it to 1 and load-more
 * advances it before the request is sent.
 */
package com.weltevia.driver.code.ui.function.reimburse.fra;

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
import com.weltevia.driver.code.adapter.ReimburseListAdapter;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.bean.ReimburseListBean;
import com.weltevia.driver.code.bean.UserLoginBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.HttpHeaderUtils;
import com.weltevia.driver.httputils.request.DriverInfoApi;
import com.weltevia.driver.httputils.request.ReimburseListApi;

/**
 * Meant to be built through newInstance; it needs no arguments.
 */
public class ReimburseListFragment extends BaseFragment {
    private AppCompatActivity activity;
    private SmartRefreshLayout refreshLayout;//刷新控件
    private RecyclerView recyclerView;//列表控件
    private ReimburseListAdapter mAdapter;

    private static final int PAGE_SIZE = 10;//分页参数
    /**
     * Holds the only page counter, read when the list request is built.
     */
    private PageInfo pageInfo = new PageInfo();//分页实例

    private RelativeLayout page_body;//缺省页body
    private LinearLayout rl_no_net;//无网缺省页
    private LinearLayout rl_net_stuck;//卡顿或服务器异常缺省页
    private LinearLayout rl_no_data;//无数据缺省页

    private TextView tv_net_error_bt;//网络错误刷新按钮

    /**
     * Schedules the delayed start of each load; onDestroy clears it and sets it to null.
     */
    private Handler handler = new Handler();

    /**
     * 分页实例
     */
    static class PageInfo {
        /**
         * Page numbers start at 1, so the first request asks for page 1.
         */
        int page_index = 1;

        void nextPage() {
            page_index++;
        }

        void reset() {
            page_index = 1;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept as the context for the layout manager and the refresh header and footer built in
        // initViews.
        activity = (AppCompatActivity) getActivity();

        // Adds header pairs HEAD_METADATA and HEAD_S_TOKEN from HttpHeaderUtils to the shared
        // PConfig in onCreate, before any request this fragment sends.
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_METADATA),
                HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_METADATA));
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_S_TOKEN),
                HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_S_TOKEN));
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reimburse_list,container,false);
        initViews(view);
        // Must run after initViews, because it sets up refreshLayout, which initViews looks up.
        initRefresh();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Passing null removes every pending callback, so a load still inside its 500 ms delay
            // does not start after the fragment is destroyed.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public static ReimburseListFragment newInstance(){
        return new ReimburseListFragment();
    }

    private void initViews(View view){
        recyclerView = view.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        refreshLayout = view.findViewById(R.id.swipeLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity));
        mAdapter = new ReimburseListAdapter(getActivity());
        recyclerView.setAdapter(mAdapter);
        page_body = view.findViewById(R.id.page_body);
        rl_no_net = view.findViewById(R.id.rl_no_net);
        rl_no_data = view.findViewById(R.id.rl_no_data);
        rl_net_stuck = view.findViewById(R.id.rl_net_stuck);
        tv_net_error_bt = view.findViewById(R.id.tv_net_error_bt);

        // Retry reloads from page 1, the same way pull-to-refresh does.
        tv_net_error_bt.setOnClickListener(v -> getListData(true));
    }

    private void initRefresh(){
        //启用加载
        refreshLayout.setEnableLoadMore(true);
        // Advances the page before loading, so the request sends the next index; for example,
        // after page 1 has loaded, a load-more asks for page 2.
        refreshLayout.setOnLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                pageInfo.nextPage();
                getListData(false);
            }

            // Left empty because pull-to-refresh is handled by the separate listener set below.
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Always reloads from the first page.
                getListData(true);
            }
        });
    }

    /**
     * 设置显示页面
     *
     * @param state 0:无数据页 1:有数据列表  2:无网页面 3：卡顿页面
     */
    private void setPageState(int state) {
        // Each case shows one of the root list or page_body and, under page_body, one child view.
        // Any value other than 0 to 3 changes nothing.
        switch (state) {
            case 0:
                //无数据显示无数据容器
                refreshLayout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);

                rl_no_data.setVisibility(View.VISIBLE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 1:
                refreshLayout.setVisibility(View.VISIBLE);
                page_body.setVisibility(View.GONE);

                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 2:
                refreshLayout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);

                rl_no_net.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 3:
                refreshLayout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);

                rl_net_stuck.setVisibility(View.VISIBLE);
                rl_no_net.setVisibility(View.GONE);
                rl_no_data.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 获取列表数据
     */
    public void getListData(boolean isReFresh) {
        // The reset happens at once, but the index is read only when the list request is built
        // after the delay.
        if (isReFresh) {
            pageInfo.reset();
        }

        // After 500 ms, driver info is fetched first, because the list request needs the
        // enterprise id from its result.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PHttp.get(getActivity())
                        .server("")
                        .api(new DriverInfoApi())
                        .request(new OnHttpListener<UserLoginBean>() {
                            @Override
                            public void onSucceed(UserLoginBean result) {
                                // Success means a non-null result with code "0" and data.
                                // enterpriseId stays 0 when the driver has no enterprise.
                                if (result != null && result.code.equals("0") && result.data != null) {
                                    int enterpriseId = 0;
                                    if (result.data.enterprise != null) {
                                        enterpriseId = result.data.enterprise.id;
                                    }
                                    // Calls the two-argument overload below, which passes the
                                    // refresh flag through so the adapter knows how to take the
                                    // rows.
                                    getListData(isReFresh, enterpriseId);
                                } else {
                                    // Both the refresh and the load-more indicators are stopped,
                                    // since either gesture may have started this load.
                                    refreshLayout.finishRefresh(true);
                                    refreshLayout.finishLoadMore();
                                    // A driver-info response that is not a success shows the
                                    // no-data view with the server message, or a default message
                                    // when the server gives none.
                                    setPageState(0);
                                    String message = "网络错误";
                                    if (result != null && !AppUtils.isEmpty(result.message)) {
                                        message = result.message;
                                    }
                                    ToastUtil.show(getActivity(), message);
                                }
                            }

                            @Override
                            public void onFail(Exception e) {
                                // Any exception thrown while updating the views or showing the
                                // toast is caught and ignored.
                                try {
                                    refreshLayout.finishRefresh(true);
                                    refreshLayout.finishLoadMore();
                                    setPageState(2);// 0:默认 1:正常 2:网络 3：卡顿
                                    ToastUtil.show(getActivity(), "服务器异常");
                                } catch (Exception e1) {
                                }
                            }
                        });
            }
        }, 500);
    }

    private void getListData(boolean isReFresh, int enterpriseId) {
        // Page index and page size are sent as strings, together with the numeric enterprise id.
        PHttp.get(getActivity())
                .server("")
                .api(new ReimburseListApi(String.valueOf(pageInfo.page_index),
                        String.valueOf(PAGE_SIZE), enterpriseId))
                .request(new OnHttpListener<ReimburseListBean>() {
                    @Override
                    public void onSucceed(ReimburseListBean bean) {
                        try {
                            refreshLayout.finishRefresh(true);
                            // The indicators are stopped before the result is checked, so they
                            // stop whether or not the response is a success.
                            refreshLayout.finishLoadMore();

                            if (bean != null && bean.code.equals("0") && bean.data != null) {
                                // The adapter gets the refresh flag, the rows and the paging
                                // values. The item count is read after this call, so the page
                                // state depends on the adapter's total count, not on how many rows
                                // this page held.
                                mAdapter.refreshDate(isReFresh, bean.data.rows, pageInfo.page_index, PAGE_SIZE);

                                if (isReFresh && mAdapter.getItemCount() > 0) {
                                    // Only after a refresh with items present does the list jump
                                    // back to the top; a load-more keeps the current scroll
                                    // position.
                                    recyclerView.getLayoutManager().scrollToPosition(0);
                                }

                                // The no-data view appears only when the adapter ends up with no
                                // items.
                                setPageState(mAdapter.getItemCount() <= 0 ? 0 : 1);// 0:默认 1:正常 2:网络 3：卡顿
                            } else {
                                // A response that is not a success shows the no-data view. A
                                // failed request, below, shows the no-network view instead.
                                setPageState(0);
                                String message = "网络错误";
                                if (bean != null && !AppUtils.isEmpty(bean.message)) {
                                    message = bean.message;
                                }
                                ToastUtil.show(getActivity(), message);
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // As in the driver-info failure handler, errors from the view updates here
                        // are swallowed.
                        try {
                            refreshLayout.finishRefresh(true);
                            refreshLayout.finishLoadMore();
                            setPageState(2);// 0:默认 1:正常 2:网络 3：卡顿
                            ToastUtil.show(getActivity(), "服务器异常");
                        } catch (Exception e1) {
                        }
                    }
                });
    }
}
