/*
 * Shows the driver's payment records as a paged list with pull-to-refresh and load-more. Every
 * load is two chained requests: after a 500 ms delay on handler the driver info is fetched to
 * learn the enterprise id, and that id plus the current page from pageInfo is then sent to the
 * payment record API. A refresh resets pageInfo to page 1, while load-more advances it first, and
 * the adapter receives the page number together with the rows. setPageState then switches between
 * the list and the status panels according to the outcome.
 */
package com.weltevia.driver.code.ui.function.payrequest;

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
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.adapter.PayRequestListAdapter;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.bean.PayRequestListBean;
import com.weltevia.driver.code.bean.SpEventBean;
import com.weltevia.driver.code.bean.UserLoginBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.HttpHeaderUtils;
import com.weltevia.driver.httputils.request.DriverInfoApi;
import com.weltevia.driver.httputils.request.PayRequestListApi;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 付款申请模块 - 付款记录界面
 */
public class PayRequestListFragment extends BaseFragment {

    private SmartRefreshLayout refreshLayout;                       // 刷新组件
    private RecyclerView recyclerView;                              // 布局列表
    private PayRequestListAdapter mAdapter;                         // 布局列表适配器
    private RelativeLayout page_body;                               // 页面主体
    private LinearLayout rl_no_net, rl_no_data, rl_net_stuck;       // 页面状态
    private TextView tv_net_error_bt;                               // 网络错误

    private AppCompatActivity activity;                             // 界面实例
    /**
     * Created on the thread that constructs the fragment and used only to delay requests;
     * onDestroy clears its queue and sets it to null.
     */
    private Handler handler = new Handler();

    /**
     * Sent to the API as the page size and passed to the adapter with each page.
     */
    private static final int PAGE_SIZE = 10;                        // 分页条目数
    /**
     * Page numbers are 1-based: a refresh resets to 1 and each load-more adds 1 before its
     * request, so two load-mores after a refresh request pages 2 and then 3.
     */
    private PageInfo pageInfo = new PageInfo();                     // 分页

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for building the layout manager and the refresh header and footer in initViews,
        // which runs later from onCreateView.
        activity = (AppCompatActivity) getActivity();
        // 请求头
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_METADATA), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_METADATA));
        // These headers are added to the shared PConfig instance, so they apply to later requests
        // as well, not just this fragment's. HEAD_METADATA and HEAD_S_TOKEN give two key/value
        // pairs.
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_S_TOKEN), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_S_TOKEN));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 加载布局
        View inflate = inflater.inflate(R.layout.fragment_pay_request_list, container, false);
        // 初始化界面
        initViews(inflate);
        // 初始化刷新
        initRefresh();
        return inflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != handler) {
            // Drops any delayed request still queued, so no driver-info call starts after the
            // fragment is destroyed.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * 接受处理了申请的广播
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SpEventBean event) {
        if (null != event) {
            if (event.needChangeHasDeal) {
                // Reloads from page 1 when a handled-request event arrives while the host activity
                // is still alive.
                if (!getActivity().isFinishing() && !getActivity().isDestroyed()) {
                    getListData(true);
                }
            }
        }
    }

    public static PayRequestListFragment newInstance() {
        return new PayRequestListFragment();
    }

    /**
     * 初始化界面
     */
    private void initViews(View v) {
        recyclerView = v.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        refreshLayout = v.findViewById(R.id.swipeLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity));
        mAdapter = new PayRequestListAdapter(getActivity());
        recyclerView.setAdapter(mAdapter);
        page_body = v.findViewById(R.id.page_body);
        rl_no_net = v.findViewById(R.id.rl_no_net);
        rl_no_data = v.findViewById(R.id.rl_no_data);
        rl_net_stuck = v.findViewById(R.id.rl_net_stuck);
        tv_net_error_bt = v.findViewById(R.id.tv_net_error_bt);
        // The retry button on the status panels reloads from page 1.
        tv_net_error_bt.setOnClickListener(view -> getListData(true));
    }

    /**
     * 初始化刷新事件
     */
    private void initRefresh() {
        refreshLayout.setEnableLoadMore(true);
        // Only onLoadMore is used from this listener; pull-to-refresh is wired separately below.
        refreshLayout.setOnLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request so that it asks for the next page, for
                // example from 1 to 2.
                pageInfo.nextPage();
                getListData(false);
            }
        });
        refreshLayout.setOnRefreshListener(refreshLayout -> getListData(true));
    }

    /**
     * 设置页面状态
     */
    private void setPageState(int pageState) {
        // 0 is no data, 1 shows the list, 2 is no network and 3 is the stuck-network panel; every
        // case hides the list when page_body is shown and the other way round, and an unknown
        // value changes nothing.
        switch (pageState) {
            case 0: //没有数据
                refreshLayout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.VISIBLE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 1: //有数据
                refreshLayout.setVisibility(View.VISIBLE);
                page_body.setVisibility(View.GONE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 2: //没有网络
                refreshLayout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.VISIBLE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 3: //无法联网
                refreshLayout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 获取列表：延迟500毫秒后先请求司机信息取得企业编号，再请求付款记录。
     *
     * @param isReresh 是否需要刷新：分页加载更多时不进行刷新
     */
    public void getListData(boolean isReresh) {
        // The reset happens at once, before the delay, so the page number sent later is 1 for a
        // refresh.
        if (isReresh) {
            pageInfo.reset();
        }
        // 延迟500毫秒后，请求司机信息
        handler.postDelayed(() -> {
            PHttp.get(getActivity()).server("")
                    .api(new DriverInfoApi()).request(new OnHttpListener<UserLoginBean>() {
                @Override
                public void onSucceed(UserLoginBean result) {
                    // Success needs code "0" and a data object; a missing enterprise sends id 0 to
                    // the list request.
                    if (null != result && result.code.equals("0") && result.data != null) {
                        int enterpriseId = 0;
                        if (result.data.enterprise != null) {
                            enterpriseId = result.data.enterprise.id;
                        }
                        getListData(isReresh, enterpriseId);
                    } else {
                        // On a rejected driver-info reply only a toast is shown, using the server
                        // message when there is one.
                        String message = "网络错误";
                        if (result != null && !AppUtils.isEmpty(result.message)) {
                            message = result.message;
                        }
                        ToastUtil.show(getActivity(), message);
                    }
                }

                @Override
                public void onFail(Exception e) {
                    try {
                        // A failed driver-info call ends both indicators and shows the no-network
                        // panel.
                        refreshLayout.finishRefresh(true);
                        refreshLayout.finishLoadMore();
                        setPageState(2);
                        ToastUtil.show(getActivity(), "服务器异常");
                    } catch (Exception ex) {

                    }
                }
            });
        }, 500);
    }

    /**
     * Second step of a load: it requests page pageInfo.page_index of PAGE_SIZE rows for the
     * enterprise, with a final argument of 1 passed through as is.
     */
    private void getListData(boolean isReresh, int enterpriseId) {
        PHttp.get(getActivity()).server("")
                .api(new PayRequestListApi(String.valueOf(pageInfo.page_index), String.valueOf(PAGE_SIZE), enterpriseId, 1)).request(new OnHttpListener<PayRequestListBean>() {
            @Override
            public void onSucceed(PayRequestListBean result) {
                try {
                    // Both indicators are ended on every reply, since this one method serves both
                    // refresh and load-more.
                    refreshLayout.finishRefresh(true);
                    refreshLayout.finishLoadMore();
                    if (null != result && result.code.equals("0") && result.data != null) {
                        // The adapter is told whether this is a refresh and which page the rows
                        // belong to, and it decides itself whether they replace or extend the
                        // list.
                        mAdapter.refreshDate(isReresh, result.data.rows, pageInfo.page_index, PAGE_SIZE);
                        // Only after a refresh that returned items does the view jump back to the
                        // first row.
                        if (isReresh && mAdapter.getItemCount() > 0) {
                            recyclerView.getLayoutManager().scrollToPosition(0);
                        }
                        // For example, an empty first page gives 0 items and the no-data panel,
                        // while any rows give the list.
                        setPageState(mAdapter.getItemCount() <= 0 ? 0 : 1);
                    } else {
                        // A code other than "0" or missing data shows the no-data panel and a
                        // toast with the server message when there is one.
                        setPageState(0);
                        String message = "网络错误";
                        if (result != null && !AppUtils.isEmpty(result.message)) {
                            message = result.message;
                        }
                        ToastUtil.show(getActivity(), message);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFail(Exception e) {
                try {
                    // A failed list request ends both indicators and shows the no-network panel,
                    // whatever page was being loaded.
                    refreshLayout.finishRefresh(true);
                    refreshLayout.finishLoadMore();
                    setPageState(2);
                    ToastUtil.show(getActivity(), "服务器异常");
                } catch (Exception ex) {

                }
            }
        });
    }

    /**
     * Mutable page cursor shared by refresh, load-more and the request builder.
     */
    static class PageInfo {
        int page_index = 1; //页号，默认是第一页

        void nextPage() {
            page_index++;
        }

        void reset() {
            page_index = 1;
        }

    }
}
