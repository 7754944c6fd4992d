/*
 * Shows a paged list of rows fetched from the server, with pull-to-refresh, load-more and separate
 * panels for empty, no-network and stalled states. The lifecycle fixes the call order: onCreate
 * registers request headers and caches the host activity, onCreateView builds the views and
 * refresh listeners, and onActivityCreated loads page 1. Every load goes through
 * getDistenceUpData. It resets or advances the shared PageInfo index, sends a delayed request, and
 * then feeds the rows to the adapter or switches panels through setPageState. Tapping a row opens
 * KmUpdataFixActivity with that row and a canFix flag.
 */
package com.weltevia.driver.code.ui.function.distenceup;

import android.content.Intent;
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
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.adapter.DistenceListAdapter;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.bean.DistenceUpListBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.HttpHeaderUtils;
import com.weltevia.driver.httputils.request.DistenceUpListApi;

/**
 * The adapter calls back into clickItem when a row is tapped, because initViews registers this
 * fragment as its ClickCallback.
 */
public class DistenceUpListFragment extends BaseFragment implements DistenceListAdapter.ClickCallback {

    /**
     * Sent as the page size, so every request asks the server for up to 10 rows.
     */
    private static final int PAGE_SIZE = 10;
    private SmartRefreshLayout mSwipeRefreshLayout;
    private RecyclerView recyclerView;
    private DistenceListAdapter mAdapter;
    /**
     * Holds the 1-based page number shared by refresh, load-more and the request itself. For
     * example, after two load-mores page_index is 3, and any refresh sets it back to 1.
     */
    private PageInfo pageInfo = new PageInfo();
    /**
     * The host must be an AppCompatActivity, or the cast in onCreate throws ClassCastException.
     */
    private AppCompatActivity activity;
    private LinearLayout rl_net_stuck;
    private TextView tv_net_error_bt;
    private LinearLayout rl_no_data;
    private LinearLayout rl_no_net;
    private RelativeLayout page_body;
    /**
     * Every request is posted to this handler with a delay instead of being sent immediately.
     */
    private Handler handler = new Handler();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Cached here because initViews uses it as the context for the layout manager and refresh
        // header and footer.
        activity = (AppCompatActivity) getActivity();
        // These are added to the shared PConfig instance before any request is sent. Pairs
        // HEAD_METADATA and HEAD_S_TOKEN are each registered as a key and its value, so they apply
        // to every later PHttp request, not only this fragment's.
        PConfig.getInstance().addHeader(
                HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_METADATA),
                HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_METADATA));
        PConfig.getInstance().addHeader(
                HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_S_TOKEN),
                HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_S_TOKEN));
        // The superclass runs only after both headers are in place.
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_distence_up_list, container, false);
        // Must run before initRefresh, which uses the mSwipeRefreshLayout that initViews assigns.
        initViews(view);
        initRefresh();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load asks for page 1 once the activity exists.
        getDistenceUpData(true);
    }

    @Override
    public void clickItem(DistenceUpListBean.DataBean.RowsBean bean, boolean canFix) {
        // The tapped row is passed as a Serializable under the key "bean", and the canFix flag
        // under "canFix".
        Intent intent = new Intent();
        Bundle bundle=new Bundle();
        bundle.putSerializable("bean",bean);
        bundle.putBoolean("canFix",canFix);
        intent.putExtras(bundle);
        intent.setClass(getActivity(), KmUpdataFixActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Tracks only the page number; the page size stays in PAGE_SIZE.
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

    public static DistenceUpListFragment newInstance() {
        return new DistenceUpListFragment();
    }


    /**
     * Finds the list, refresh layout and state panels and wires the adapter callback. Every field
     * used later by setPageState and the request callbacks is assigned here.
     */
    private void initViews(View parentView) {
        recyclerView = parentView.findViewById(R.id.rv);
        // 设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // 设置头布局和尾布局
        mSwipeRefreshLayout = parentView.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        mSwipeRefreshLayout.setRefreshFooter(new ClassicsFooter(activity));
        // 设置DistenceListAdapter
        mAdapter = new DistenceListAdapter(getActivity());
        mAdapter.setClickCallback(this);
        recyclerView.setAdapter(mAdapter);
        //空或异常情况页面
        page_body = parentView.findViewById(R.id.page_body);
        //网络不佳
        rl_no_net = parentView.findViewById(R.id.rl_no_net);
        //空报文
        rl_no_data = parentView.findViewById(R.id.rl_no_data);
        //网络超时
        rl_net_stuck = parentView.findViewById(R.id.rl_net_stuck);
        tv_net_error_bt = parentView.findViewById(R.id.tv_net_error_bt);
        // The retry button reloads from page 1, the same as a pull-to-refresh.
        tv_net_error_bt.setOnClickListener(view -> getDistenceUpData(true));
    }

    private void initRefresh() {
        //设置上拉加载是否可用
        mSwipeRefreshLayout.setEnableLoadMore(true);
        // Only onLoadMore does work here, because pull-to-refresh is handled by the separate
        // listener set below.
        mSwipeRefreshLayout.setOnLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number goes up before the request, so a list showing page 1 asks for
                // page 2.
                pageInfo.nextPage();
                getDistenceUpData(false);
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getDistenceUpData(true);
            }
        });
    }


    /**
     * State 0 shows the empty panel, 1 shows the list, 2 shows the no-network panel and 3 shows
     * the stalled panel. Any other value leaves all visibilities unchanged.
     */
    private void setPageState(int state) {
        switch (state) {
            case 0:
                mSwipeRefreshLayout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.VISIBLE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 1:
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                page_body.setVisibility(View.GONE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 2:
                mSwipeRefreshLayout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.VISIBLE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 3:
                mSwipeRefreshLayout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 仅更新数据
     */
    public void refreshData() {
        // Reloads from page 1 only when hasOnresume is true; otherwise the call does nothing.
        if (hasOnresume) {
            getDistenceUpData(true);
        }
    }

    public void getDistenceUpData(boolean isRefresh) {
        // A refresh always restarts at page 1, while a load-more keeps the index that onLoadMore
        // has already advanced.
        if (isRefresh) {
            pageInfo.reset();
        }
        if(null!=handler) {
            // The request runs 500 ms later, and page_index is read when it runs, not when it is
            // posted. A reset or nextPage within that delay therefore changes which page is
            // requested.
            handler.postDelayed(
                    () -> {
                        PHttp.get(getActivity()).server("")
                                .api(new DistenceUpListApi(String.valueOf(pageInfo.page_index), String.valueOf(PAGE_SIZE)))
                                .request(new OnHttpListener<DistenceUpListBean>() {
                                    @Override
                                    public void onSucceed(DistenceUpListBean result) {
                                        // Any exception thrown while updating the views is caught
                                        // and ignored.
                                        try {
                                            // Both indicators are stopped, because this path
                                            // serves both refresh and load-more.
                                            mSwipeRefreshLayout.finishRefresh(true);
                                            mSwipeRefreshLayout.finishLoadMore();
                                            // Rows are shown only when the result exists, its code
                                            // is "0" and data is present.
                                            if (result != null && result.code.equals("0") && result.data != null) {
                                                // The isRefresh flag goes to the adapter along with
                                                // the rows, so a refresh and a load-more reach it
                                                // differently.
                                                mAdapter.refreshData(result.data.rows, isRefresh);
                                                if (isRefresh) {
                                                    if (mAdapter.getItemCount() > 0) {
                                                        // Only a refresh jumps back to the top, and only
                                                        // when the list has at least one item.
                                                        recyclerView.getLayoutManager().scrollToPosition(0);
                                                    }
                                                }
                                                // The choice depends on the adapter's total count,
                                                // not on this page. For example, an empty page 3
                                                // after 20 loaded rows keeps state 1 and the list
                                                // stays visible.
                                                setPageState(mAdapter.getItemCount() <= 0 ? 0 : 1);
                                            } else {
                                                // A rejected response shows the empty panel and
                                                // toasts the server's message when there is one, or
                                                // the fallback text when there is not.
                                                setPageState(0);
                                                ToastUtil.show(getActivity(), result != null && !AppUtils.isEmpty(result.message) ? result.message : "网络错误");
                                            }
                                        } catch (Exception e) {
                                        }
                                    }

                                    @Override
                                    public void onFail(Exception e) {
                                        try {
                                            mSwipeRefreshLayout.finishRefresh(true);
                                            mSwipeRefreshLayout.finishLoadMore();
                                            // A failed request switches to the no-network panel
                                            // (state 2) even during load-more, which hides rows
                                            // already loaded.
                                            setPageState(2);
                                            ToastUtil.show(getActivity(), "服务器异常");
                                        } catch (Exception e2) {
                                        }
                                    }
                                });
                    }
                    , 500);
        }
    }

}
