/*
 * Shows a paged list fed by two chained HTTP requests and switches between the list and three
 * status panels. Every load goes through the public getListData(boolean): it resets or keeps the
 * page number held in pageInfo, waits 500 ms on handler, fetches the driver profile to get an
 * enterprise id, then passes that id to the private overload, which requests one page of PAGE_SIZE
 * rows and hands them to the adapter. Pull-to-refresh and the retry button load from page 1, while
 * load-more advances the page first. Both request callbacks close the refresh header and footer
 * before choosing which panel to show.
 */
package com.weltevia.driver.code.ui.function.premoney.fra;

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

    /**
     * Set in onCreate from getActivity() and used as the context for the layout manager and the
     * refresh header and footer, so it is assigned before onCreateView runs initViews.
     */
    private AppCompatActivity activity;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Holds the page number shared by both getListData overloads; load-more increments it before
     * requesting and a refresh resets it to 1.
     */
    private PageInfo pageInfo = new PageInfo();
    private PreMoneyRequestListAdapter mAdapter;
    /**
     * Delays the start of each load; onDestroy clears its pending callbacks and sets it to null.
     */
    private Handler handler = new Handler();
    /**
     * Rows requested per page, also passed to the adapter together with the page number.
     */
    private static final int PAGE_SIZE = 10;

    private RelativeLayout page_body;
    private LinearLayout rl_no_data;
    private LinearLayout rl_no_net;
    private LinearLayout rl_net_stuck;
    private TextView tv_net_error_bt;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (AppCompatActivity) getActivity();
        // Adds two header key/value pairs to the PConfig singleton before this fragment makes any
        // request; for each, HttpHeaderUtils gives the key when called with true and the value
        // when called with false.
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_METADATA),
                HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_METADATA));
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_S_TOKEN),
                HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_S_TOKEN));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pre_money_request_list, container, false);
        // initViews must run first because initRefresh uses the refreshLayout it looks up.
        initViews(view);
        initRefresh();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Removing every queued callback keeps a delayed load from starting after the fragment
            // is destroyed.
            handler.removeCallbacksAndMessages(null);
            handler = null;

        }
    }

    public static PreMoneyRequestListFragment newInstance() {
        return new PreMoneyRequestListFragment();
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        refreshLayout = view.findViewById(R.id.swipeLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity));
        mAdapter = new PreMoneyRequestListAdapter(getActivity());
        recyclerView.setAdapter(mAdapter);

        page_body = view.findViewById(R.id.page_body);
        rl_no_net = view.findViewById(R.id.rl_no_net);
        rl_no_data = view.findViewById(R.id.rl_no_data);
        rl_net_stuck = view.findViewById(R.id.rl_net_stuck);

        tv_net_error_bt = view.findViewById(R.id.tv_net_error_bt);
        // Tapping tv_net_error_bt reloads from page 1, the same as a pull to refresh.
        tv_net_error_bt.setOnClickListener(view1 -> {
            getListData(true);
        });

    }

    private void initRefresh() {
        refreshLayout.setEnableLoadMore(true);
        // This combined listener is registered only for load-more, so its empty onRefresh is not
        // where refresh happens; refresh is wired by the separate listener set below.
        refreshLayout.setOnLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advances the page before requesting, e.g. from 1 to 2; the driver-info failure
                // branch in getListData rolls it back.
                pageInfo.nextPage();
                getListData(false);
            }
        });
        refreshLayout.setOnRefreshListener(refreshLayout1 -> {
            getListData(true);
        });
    }

    /**
     * Page counter starting at 1, passed as a string to PreMoneyRequestListApi.
     */
    static class PageInfo {

        int page_index = 1;

        void nextPage() {
            page_index = page_index + 1;
        }

        void reset() {
            page_index = 1;
        }

    }


    /**
     * 当前界面
     */
    private void setPageState(int pageState) {
        // State codes: 0 shows page_body with rl_no_data, 1 shows only the refresh layout and
        // list, 2 shows page_body with rl_no_net, 3 shows page_body with rl_net_stuck. Any other
        // value leaves visibility unchanged, and this class passes only 0, 1 and 2.
        switch (pageState) {
            case 0:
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
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.VISIBLE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 3:
                refreshLayout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 获取数据
     */
    public void getListData(boolean isRefresh) {
        // A refresh starts from page 1; a load-more keeps the page already advanced by onLoadMore.
        if (isRefresh) {
            pageInfo.reset();
        }
        // The driver profile is requested first because its enterprise id is a parameter of the
        // list request.
        handler.postDelayed(() -> PHttp.get(getActivity())
                .server("")
                .api(new DriverInfoApi())
                .request(new OnHttpListener<UserLoginBean>() {
                    @Override
                    public void onSucceed(UserLoginBean info) {
                        if (info != null && info.code.equals("0") && info.data != null) {
                            // A missing enterprise gives company id 0, which is still passed on to
                            // the list request.
                            int company_id = info.data.enterprise != null ? info.data.enterprise.id : 0;
                            getListData(isRefresh, company_id);
                        } else {
                            refreshLayout.finishRefresh(true);
                            refreshLayout.finishLoadMore();
                            // Undoes onLoadMore's increment so the next load-more asks for the
                            // same page again; e.g. page 2 falls back to 1, and the next load-more
                            // requests 2 again.
                            if (!isRefresh) pageInfo.page_index--;
                            ToastUtil.show(getActivity(), (info != null && !AppUtils.isEmpty(info.message)) ? info.message : "网络错误");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        try {
                            refreshLayout.finishRefresh(true);
                            refreshLayout.finishLoadMore();
                            // A failed request shows the rl_no_net panel (state 2), which hides
                            // the list even during a load-more.
                            setPageState(2);
                            ToastUtil.show(getActivity(), "服务器异常");
                        } catch (Exception ex) {
                        }
                    }
                }), 500);

    }

    /**
     * 获取数据
     */
    private void getListData(boolean isRefresh, int company_id) {

        // page_index is read when the request is built, so it already reflects the reset or
        // increment done before the driver-info call.
        PHttp.get(getActivity())
                .server("")
                .api(new PreMoneyRequestListApi(String.valueOf(pageInfo.page_index), String.valueOf(PAGE_SIZE), company_id))
                .request(new OnHttpListener<PreMoneyRequestListBean>() {

                    @Override
                    public void onSucceed(PreMoneyRequestListBean info) {
                        try {
                            // Header and footer are closed first on every reply so neither spinner
                            // stays visible, whichever branch follows.
                            refreshLayout.finishRefresh(true);
                            refreshLayout.finishLoadMore();
                            if (info != null && info.code.equals("0") && info.data != null) {
                                // The adapter gets the rows with isRefresh, the page number and
                                // the page size; its item count afterwards decides between the
                                // list and the empty panel.
                                mAdapter.refreshDate(isRefresh, info.data.rows, pageInfo.page_index, PAGE_SIZE);
                                if (isRefresh && mAdapter.getItemCount() > 0) {
                                    // After a refresh that has rows, the list jumps back to its
                                    // first item.
                                    recyclerView.getLayoutManager().scrollToPosition(0);
                                }
                                // An empty result, such as an empty first page after a refresh,
                                // shows rl_no_data.
                                setPageState(mAdapter.getItemCount() > 0 ? 1 : 0);
                            } else {
                                // A non-"0" code or missing data shows the empty panel and the
                                // server message, or a fixed fallback text when the message is
                                // empty.
                                setPageState(0);
                                ToastUtil.show(getActivity(), (info != null && !AppUtils.isEmpty(info.message)) ? info.message : "网络错误");
                            }
                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        try {
                            refreshLayout.finishRefresh(true);
                            refreshLayout.finishLoadMore();
                            setPageState(2);
                            ToastUtil.show(getActivity(), "服务器异常");
                        } catch (Exception ex) {
                        }
                    }
                });
    }


}
