/*
 * Shows a paged list of pay requests with pull-to-refresh and pull-up loading. Each load is two
 * chained GET requests: getListData(boolean) waits 500 ms on the handler and fetches DriverInfoApi
 * to find the enterprise id, then getListData(boolean, int) fetches one PAGE_SIZE page of
 * PayRequestListApi for that id and passes the rows to PayListAdapter. pageInfo is the shared page
 * counter: a refresh resets it to 1, and load-more increments it before the request. setPageState
 * swaps the list with a no-data, no-network or busy panel depending on the outcome.
 */
package com.weltevia.driver.code.ui.function.payrequest.fra;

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
import com.ph.http.request.GetRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.adapter.PayListAdapter;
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
 * 应付申请列表
 */
public class PayListFragment extends BaseFragment {

    /**
     * Host activity captured in onCreate, used as the context for the layout manager and the
     * refresh header and footer.
     */
    private AppCompatActivity activity;

    //----------------------------------列表
    private PageInfo pageInfo = new PageInfo();
    /**
     * Rows per page, sent as a string together with the page index.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * One-based page counter: reset() returns to the first page, nextPage() moves to the next.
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
    private RecyclerView recyclerView;      //列表
    private SmartRefreshLayout refreshLayout; //刷新
    private PayListAdapter mAdapter; //列表真实数据类
    private RelativeLayout page_body; //列表内容改为 无内容/无网络/刷新失败页面
    private LinearLayout rl_no_data;
    private LinearLayout rl_no_net;
    private LinearLayout rl_net_stuck;
    private TextView tv_net_error_bt;

    //----------------------------------其他
    private Handler handler = new Handler();

    public static PayListFragment newInstance() {
        return new PayListFragment();
    }

    //----------------------------------------生命周期
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be an AppCompatActivity; any other host throws a
        // ClassCastException here.
        activity = (AppCompatActivity) getActivity();
        //请求头
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_METADATA), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_METADATA));
        // The metadata and token header pairs are placed on the PConfig singleton before this
        // fragment sends any request.
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_S_TOKEN), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_S_TOKEN));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pay_request_list, container, false);
        // initViews must come first because initRefresh configures the refreshLayout it finds.
        initViews(rootView);
        initRefresh();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing all callbacks cancels a delayed fetch still waiting in the 500 ms window, so it
        // cannot run after the fragment is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    //eventbus刷新入口
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SpEventBean msg) {
        if (msg != null && msg.needChangeHasDeal) {
            // The reload runs only while the host activity is alive, and it restarts from page 1.
            if (!this.getActivity().isFinishing() && !this.getActivity().isDestroyed()) {
                getListData(true);
            }
        }
    }

    //------------------------------------------初始化
    private void initViews(View rootView) {
        //列表
        recyclerView = rootView.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        //刷新
        refreshLayout = rootView.findViewById(R.id.swipeLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity));
        //列表真实数据类
        mAdapter = new PayListAdapter(getActivity());
        recyclerView.setAdapter(mAdapter);
        //列表改为 无内容/无网络/刷新失败页面
        page_body = rootView.findViewById(R.id.page_body);
        rl_no_net = rootView.findViewById(R.id.rl_no_net);
        rl_no_data = rootView.findViewById(R.id.rl_no_data);
        rl_net_stuck = rootView.findViewById(R.id.rl_net_stuck);
        tv_net_error_bt = rootView.findViewById(R.id.tv_net_error_bt);
        // The retry button on the error panels reloads from the first page.
        tv_net_error_bt.setOnClickListener(view -> {
            getListData(true);
        });
    }

    private void initRefresh() {
        //通用
        refreshLayout.setEnableLoadMore(true);
        //监听 上拉加载
        refreshLayout.setOnLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The index moves ahead before the request, so after page 1 the list call asks for
                // page 2.
                pageInfo.nextPage();
                getListData(false);
            }
        });
        refreshLayout.setOnRefreshListener(refreshLayout1 -> {
            getListData(true);
        });
    }

    // 切换 无内容/无网络/刷新失败页面
    private void setPageState(int num) {
        // Codes: 0 no data, 1 list, 2 no network, 3 busy. Each code shows exactly one of the list
        // or the three panels; any other value changes nothing.
        switch (num) {
            case 0: //无数据
                refreshLayout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.VISIBLE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 1: //正常
                refreshLayout.setVisibility(View.VISIBLE);
                page_body.setVisibility(View.GONE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 2: //无网络
                refreshLayout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.VISIBLE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 3: //刷新繁忙
                refreshLayout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.VISIBLE);
                break;
        }
    }

    //------------------------------------------数据请求
    public void getListData(boolean refresh) {
        // A refresh always restarts from page 1, whatever was loaded before.
        if (refresh) {
            pageInfo.reset();
        }
        //延迟500ms请求
        handler.postDelayed(() -> {
            //---------------------------body
            GetRequest request = PHttp.get(getActivity()).server("").api(new DriverInfoApi());
            request.request(new OnHttpListener<UserLoginBean>() {
                @Override
                public void onSucceed(UserLoginBean bean) {
                    // A response counts as valid only when code is "0" and data is present; with
                    // no enterprise the org id stays 0 and the list call is still made.
                    if (bean != null && bean.code.equals("0") && bean.data != null) {
                        //1.业务数据处理
                        int orgId = 0;
                        if (bean.data.enterprise != null) {
                            orgId = bean.data.enterprise.id;
                        }
                        // Chains to the list call with the same refresh flag, so the page index
                        // set earlier is still the one used.
                        getListData(refresh, orgId);
                    } else {
                        // Both spinners are stopped because this code does not track whether a
                        // refresh or a load-more started the call.
                        refreshLayout.finishRefresh(true);
                        refreshLayout.finishLoadMore();
                        // On a failed load-more the counter steps back, e.g. from 3 to 2, so the
                        // next pull-up asks for the same page again.
                        if (!refresh) pageInfo.page_index--;
                        String msg = "网络错误";
                        if (bean != null && !AppUtils.isEmpty(bean.message)) {
                            msg = bean.message;
                        }
                        ToastUtil.show(getActivity(), msg);
                    }
                }

                @Override
                public void onFail(Exception e) {
                    try {
                        refreshLayout.finishRefresh(true);
                        refreshLayout.finishLoadMore();
                        // A network failure on the first call shows the no-network panel in place
                        // of the list, even if rows were already shown.
                        setPageState(2);
                        ToastUtil.show(getActivity(), "服务器异常");
                    } catch (Exception e1) {
                    }
                }
            });

        }, 500);
    }

    //------------------------------------------body-----------bodyStart----------------
    private void getListData(boolean refresh, int orgId) {
        // Page index and size go as strings together with the enterprise id found by the first
        // call.
        GetRequest request = PHttp.get(getActivity()).server("").api(new PayRequestListApi(pageInfo.page_index + "", PAGE_SIZE + "", orgId, 1));
        request.request(new OnHttpListener<PayRequestListBean>() {
            @Override
            public void onSucceed(PayRequestListBean bean) {
                try {
                    //1.业务数据处理
                    refreshLayout.finishRefresh(true);
                    refreshLayout.finishLoadMore();
                    if (bean != null && bean.code.equals("0") && bean.data != null) {
                        // The refresh flag, the rows and the paging figures are all passed on; how
                        // the list is updated depends on the adapter.
                        mAdapter.refreshDate(refresh,bean.data.rows, pageInfo.page_index, PAGE_SIZE);
                        // Only a refresh jumps back to the top, so a load-more keeps the user's
                        // scroll position.
                        if (refresh && mAdapter.getItemCount() > 0) {
                            recyclerView.getLayoutManager().scrollToPosition(0);
                        }
                        // An empty adapter after the update shows the no-data panel; otherwise the
                        // list is shown.
                        setPageState(mAdapter.getItemCount() <= 0 ? 0 : 1);
                    } else {
                        // A response without code "0" or without data shows the no-data panel,
                        // with the server message as a toast when present.
                        setPageState(0);
                        String msg = "网络错误";
                        if (bean != null && !AppUtils.isEmpty(bean.message)) {
                            msg = bean.message;
                        }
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
                    // A failed list request also switches to the no-network panel, and its retry
                    // button restarts from page 1.
                    setPageState(2);
                    ToastUtil.show(getActivity(), "服务器异常");
                } catch (Exception e1) {
                }
            }
        });
    }

}
