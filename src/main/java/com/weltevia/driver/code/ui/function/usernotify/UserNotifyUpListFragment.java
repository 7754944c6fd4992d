/*
 * Shows a paged list of sent user notifications fetched from the server, with pull-to-refresh,
 * load-more, and full-page panels for no data or no network. onCreate registers request headers on
 * the shared PConfig instance, onCreateView wires up the list and refresh widgets, and every
 * onResume reloads from the first page. getListData builds each request from the shared PageInfo
 * counter and the fixed page size. Its callback stops both refresh indicators, passes the rows to
 * the adapter, and picks a page state from the result. Tapping a row opens a detail screen for
 * that row's bean.
 */
package com.weltevia.driver.code.ui.function.usernotify;

import android.content.Intent;
import android.os.Bundle;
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
import com.weltevia.driver.code.adapter.SendUserNotifyListAdapter;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.HttpHeaderUtils;
import com.weltevia.driver.httputils.request.UserNotifyUpListApi;

public class UserNotifyUpListFragment extends BaseFragment {
    /**
     * Number of rows asked for per request, sent as a string alongside the current page index.
     */
    private final static int PAGE_SIZE = 10;
    private AppCompatActivity activity;
    private RecyclerView recyclerView;
    private LinearLayout rl_no_net, rl_no_data, rl_net_stuck;
    private TextView tv_net_error_bt;
    private SendUserNotifyListAdapter mAdapter;
    private SmartRefreshLayout refreshLayout;
    private RelativeLayout page_body;
    /**
     * A single page counter shared by the refresh, load-more and retry paths; each of them resets
     * or advances it before getListData reads it.
     */
    private PageInfo pageInfo = new PageInfo();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached as an AppCompatActivity for the layout manager and the refresh header and footer
        // built in initViews; the cast throws if the host activity is not an AppCompatActivity.
        activity = (AppCompatActivity) getActivity();
        // Header keys (true) and values (false) come from HttpHeaderUtils and are set on the
        // global PConfig before the first request this fragment sends from onResume.
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_METADATA), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_METADATA));//添加header
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_S_TOKEN), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_S_TOKEN));//添加header
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_notify_up_list, container, false);
        // Views must be bound first, because initRefresh uses the refreshLayout found here.
        initViews(view);
        initRefresh();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every time the fragment resumes, the list reloads from page 1, so returning from the
        // detail screen shows fresh data.
        getListData(true);
    }

    public static UserNotifyUpListFragment newInstance() {
        return new UserNotifyUpListFragment();
    }

    /**
     * 初始化xml
     */
    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout = view.findViewById(R.id.swipeLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity));
        mAdapter = new SendUserNotifyListAdapter(getActivity());
        mAdapter.setClickCallback(new SendUserNotifyListAdapter.ClickCallback() {
            @Override
            public void clickItem(UserNotifyUpListApi.UserNotifyUpListBean.DataBean.RowsBean bean) {
                Bundle bundle = new Bundle();
                // The row bean goes to SendNotifyDetailsActivity as a Serializable extra under the
                // key "bean", so the receiving screen must read that same key.
                bundle.putSerializable("bean", bean);
                Intent it = new Intent();
                it.putExtras(bundle);
                it.setClass(getActivity(), SendNotifyDetailsActivity.class);
                getActivity().startActivity(it);
            }
        });
        recyclerView.setAdapter(mAdapter);
        page_body = view.findViewById(R.id.page_body);
        rl_no_net = view.findViewById(R.id.rl_no_net);
        rl_no_data = view.findViewById(R.id.rl_no_data);
        rl_net_stuck = view.findViewById(R.id.rl_net_stuck);
        tv_net_error_bt = view.findViewById(R.id.tv_net_error_bt);
        // The retry button on the error panels reloads from page 1.
        tv_net_error_bt.setOnClickListener((v) -> {
            getListData(true);
        });
    }

    /**
     * 初始化刷新
     */
    private void initRefresh() {
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The counter is advanced before the request reads it, so starting from page 1 the
                // first load-more asks for page 2.
                pageInfo.nextPage();//页码+1
                getListData(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }
        });
        // Pull-to-refresh restarts paging, because getListData(true) resets the counter to 1.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getListData(true);
            }
        });
    }

    /**
     * type 元素显示 0：无数据状态 1：正常 2：无网络状态 3：网络错误状态
     */
    private void setPageState(int type) {
        // Either the list (refreshLayout, state 1) is visible, or page_body is visible with
        // exactly one of its three panels (states 0, 2, 3); any other value leaves visibility
        // unchanged.
        switch (type) {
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
            default:
                break;
        }
    }

    /**
     * When isRefresh is true, paging starts from page 1 and the callback may scroll to the top;
     * when false, the page_index already advanced by onLoadMore is kept.
     */
    public void getListData(boolean isRefresh) {
        if (isRefresh) {
            pageInfo.reset();
        }
        PHttp.get(getActivity())
                .server("")
                .api(new UserNotifyUpListApi(String.valueOf(pageInfo.page_index), String.valueOf(PAGE_SIZE)))
                .request(new OnHttpListener<UserNotifyUpListApi.UserNotifyUpListBean>() {
                    @Override
                    public void onSucceed(UserNotifyUpListApi.UserNotifyUpListBean result) {
                        try {
                            // Both indicators are stopped no matter which gesture started the
                            // request, so neither one keeps spinning.
                            refreshLayout.finishRefresh(true);
                            refreshLayout.finishLoadMore();
                            // Success requires code "0" and a non-null data object; anything else
                            // shows the no-data panel with the server message, or a fixed fallback
                            // text when the message is empty.
                            if (result != null && result.code.equals("0") && result.data != null) {
                                mAdapter.refreshData(result.data.rows, isRefresh);
                                if (isRefresh && mAdapter.getItemCount() > 0) {
                                    recyclerView.getLayoutManager().scrollToPosition(0);
                                }
                                // The state follows the adapter's item count after refreshData:
                                // zero items shows the no-data panel (state 0), otherwise the list
                                // (state 1).
                                setPageState(mAdapter.getItemCount() <= 0 ? 0 : 1);
                            } else {
                                setPageState(0);
                                ToastUtil.show(getActivity(), result != null && !AppUtils.isEmpty(result.message) ? result.message : "网络错误");
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        try {
                            refreshLayout.finishRefresh(true);
                            refreshLayout.finishLoadMore();
                            // Any request failure shows the no-network panel (state 2) and a fixed
                            // toast, whatever the exception is.
                            setPageState(2);
                            ToastUtil.show(getActivity(), "服务器异常");
                        } catch (Exception e1) {
                        }
                    }
                });
    }

    /**
     * A mutable page counter that starts at 1: reset sets it back to 1 and nextPage adds one, so
     * after a refresh and two load-mores it reads 3.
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
