/*
 * Shows a paged list of distance-update records in a pull-to-refresh list, and opens a detail
 * screen for a tapped row. getDistenceUpData is the single loading path. Pull-down, the retry
 * button, refreshData and the first call in onActivityCreated all start over at page 1, while
 * pull-up advances the shared PageInfo counter first. Each request is posted 500 ms later on the
 * handler. Its callback closes the refresh header and footer, hands the rows to the adapter and
 * picks one of the layouts from setPageState.
 */
package com.weltevia.driver.code.ui.distenceup;

import android.content.Intent;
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
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.adapter.DistenceListAdapter;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.bean.DistenceUpListBean;
import com.weltevia.driver.code.ui.KmUpdataFixActivity;
import com.weltevia.driver.code.ui.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.HttpHeaderUtils;
import com.weltevia.driver.httputils.request.DistenceUpListApi;

public class DistenceUpListFragment extends BaseFragment implements DistenceListAdapter.ClickCallback {

    RecyclerView recyclerView;
    SmartRefreshLayout mSwipeRefreshLayout;
    DistenceListAdapter mAdapter;
    private RelativeLayout page_body;
    private LinearLayout rl_no_net, rl_no_data, rl_net_stuck;
    private TextView tv_net_error_bt;
    private static final int PAGE_SIZE = 10;
    private AppCompatActivity activity;
    /**
     * Page counter shared by refresh and load-more: it starts at 1, reset() returns it to 1 and
     * nextPage() adds 1, so after a refresh and two pull-ups the next request asks for page 3.
     */
    static class PageInfo {
        int page_index = 1;
        void reset() {
            page_index = 1;
        }
        void nextPage() {
            page_index++;
        }
    }

    private PageInfo pageInfo = new PageInfo();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Captured here, before onCreateView runs, so initViews can use it for the layout manager,
        // the refresh header and footer, and clickItem can use it to start the detail screen.
        activity=(AppCompatActivity) getActivity();
        // Adds two headers to the process-wide PConfig, where index 0 and 1 each give a key (true)
        // and a value (false) from HttpHeaderUtils; later PHttp requests using that config carry
        // them, not only this fragment's.
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, 0), HttpHeaderUtils.getHeaderKeyValue(false, 0));
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, 1), HttpHeaderUtils.getHeaderKeyValue(false, 1));
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_distence_up_list, container, false);
        initViews(view);
        initRefresh();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load runs once the host activity is created, and it resets to page 1.
        getDistenceUpData(true);
    }

    @Override
    public void clickItem(DistenceUpListBean.DataBean.RowsBean data, boolean bt_show) {
        Intent intent=new Intent();
        Bundle bundle=new Bundle();
        bundle.putSerializable("bean",data);
        bundle.putBoolean("canFix",bt_show);
        intent.putExtras(bundle);
        intent.setClass(getActivity(), KmUpdataFixActivity.class);
        // Started through the activity captured in onCreate, while getActivity() only supplies the
        // Context for the target class.
        activity.startActivity(intent);
    }

    public static DistenceUpListFragment newInstance() {
        return new DistenceUpListFragment();
    }

    private void initViews(@NonNull View view) {
        recyclerView = view.findViewById(R.id.rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        mSwipeRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        mSwipeRefreshLayout.setRefreshFooter(new ClassicsFooter(activity));

        mAdapter = new DistenceListAdapter(getActivity());
        mAdapter.setClickCallback(this);

        recyclerView.setAdapter(mAdapter);
        page_body = view.findViewById(R.id.page_body);
        rl_no_net = view.findViewById(R.id.rl_no_net);
        rl_no_data = view.findViewById(R.id.rl_no_data);
        rl_net_stuck = view.findViewById(R.id.rl_net_stuck);

        tv_net_error_bt = view.findViewById(R.id.tv_net_error_bt);
        // The error panel's button reloads from page 1.
        tv_net_error_bt.setOnClickListener(v -> getDistenceUpData(true));
    }

    private void initRefresh() {
        mSwipeRefreshLayout.setEnableLoadMore(true);
        // Only onLoadMore does work here; pull-down is handled by the OnRefreshListener registered
        // just below.
        mSwipeRefreshLayout.setOnLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is raised before the request is queued, and the delayed task
                // reads page_index when it runs, so the first pull-up after a refresh sends page
                // 2.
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
     * Switches between the list and three panels inside page_body: 0 shows no-data, 1 shows the
     * refresh list and hides page_body, 2 shows no-network and 3 shows network-stuck; any other
     * value changes nothing.
     */
    final void setPageState(int state) {
        switch (state) {
            case 3:
                //网络卡顿
                mSwipeRefreshLayout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.VISIBLE);

                break;
            case 2:
                mSwipeRefreshLayout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.VISIBLE);
                rl_net_stuck.setVisibility(View.GONE);

                break;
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
        }
    }

    /**
     * Reloads page 1 only while hasOnresume, inherited from BaseFragment, is true; otherwise the
     * call does nothing.
     */
    public void refreshData(){
        if(hasOnresume){
            getDistenceUpData(true);
        }
    }

    private Handler handler = new Handler();
    public void getDistenceUpData(boolean isRefresh) {
        if(isRefresh) {
            pageInfo.reset();
        }
        if (handler != null) {
            // The request is sent 500 ms after the call. isRefresh is captured, but page_index is
            // read at send time, so a reset or nextPage made within that delay changes the page
            // requested.
            handler.postDelayed(() -> {
                PHttp.get(getActivity())
                        .server("")
                        .api(new DistenceUpListApi(String.valueOf(pageInfo.page_index), String.valueOf(PAGE_SIZE)))
                        .request(new OnHttpListener<DistenceUpListBean>() {
                            @Override
                            public void onSucceed(DistenceUpListBean model) {
                                // Any exception while updating the views is dropped, so the screen
                                // keeps whatever state it had reached.
                                try {
                                    // Both header and footer are closed on every response, because
                                    // the same callback serves refresh and load-more.
                                    mSwipeRefreshLayout.finishRefresh(true);
                                    mSwipeRefreshLayout.finishLoadMore();
                                    // Success needs a non-null body, code "0" and non-null data.
                                    // Anything else shows the no-data panel and a toast with the
                                    // server message, or the fallback text when that message is
                                    // empty.
                                    if (model != null&&model.code.equals("0")&&model.data != null) {
                                        mAdapter.refreshData(model.data.rows, isRefresh);
                                        if (isRefresh) {
                                            //scroll Top
                                            if (mAdapter.getItemCount() > 0) {
                                                // This runs only after a refresh that left at least
                                                // one row, so the list starts at its top instead of
                                                // keeping the old scroll offset.
                                                recyclerView.getLayoutManager().scrollToPosition(0);
                                            }
                                        }
                                        // The state comes from the adapter's item count after the
                                        // update: 0 items gives state 0 and any more gives state
                                        // 1.
                                        setPageState(mAdapter.getItemCount() <= 0 ? 0 : 1);
                                    } else {
                                        setPageState(0);
                                        ToastUtil.show(getActivity(), model!=null&&!AppUtils.isEmpty(model.message)?model.message:"网络错误");
                                    }
                                } catch (Exception ignored) {
                                }
                            }

                            @Override
                            public void onFail(Exception e) {
                                try {
                                    mSwipeRefreshLayout.finishRefresh(true);
                                    mSwipeRefreshLayout.finishLoadMore();
                                    // A transport failure shows the no-network panel, whose button
                                    // retries from page 1.
                                    setPageState(2);
                                    ToastUtil.show(getActivity(), "服务器异常");
                                } catch (Exception ignored) {
                                }

                            }
                        });
            }, 500);
        }
    }

}
