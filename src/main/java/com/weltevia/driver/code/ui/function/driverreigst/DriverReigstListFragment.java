/*
 * Shows a paged list of driver registration records fetched from AddDriverListApi, with
 * pull-to-refresh and load-more in a SmartRefreshLayout. onCreate adds two request headers on the
 * PConfig singleton before any request goes out, and onCreateView then binds the views and wires
 * the refresh listeners. Every refresh or load-more goes through getListData, which asks for page
 * pageInfo.page_index with PAGE_SIZE rows. On reply it stops both refresh indicators, updates the
 * adapter and calls setPageState to show either the list or one of the placeholder panels. Tapping
 * a row opens a detail activity that carries that row's bean.
 */
package com.weltevia.driver.code.ui.function.driverreigst;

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
import com.weltevia.driver.code.adapter.DriverReigstListAdapter;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.HttpHeaderUtils;
import com.weltevia.driver.httputils.request.AddDriverListApi;

/**
 * 司机注册列表
 */
public class DriverReigstListFragment extends BaseFragment {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private AppCompatActivity activity;
    private DriverReigstListAdapter mAdapter;
    /**
     * Page cursor shared by both paging paths: the load-more listener advances it before
     * requesting, and getListData resets it to 1 when isRefresh is true.
     */
    private PageInfo pageInfo = new PageInfo();

    private RelativeLayout page_body;
    private LinearLayout rl_no_net, rl_no_data, rl_net_stuck;
    private TextView tv_net_error_bt;
    /**
     * Rows asked for per request; sent to the API as a string together with the page index.
     */
    private static final int PAGE_SIZE = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here because onCreate runs before onCreateView, so initViews can use it for the
        // layout manager and for the refresh header and footer.
        activity = (AppCompatActivity) getActivity();
        //设置请求头
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_METADATA), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_METADATA));
        // Both headers are added on the PConfig singleton rather than per request, so they are in
        // place before any getListData call.
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_S_TOKEN), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_S_TOKEN));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_driver_reigst_list, container, false);
        initViews(view);
        initRefresh();
        return view;
    }

    public static DriverReigstListFragment newInstance() {
        return new DriverReigstListFragment();
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        refreshLayout = view.findViewById(R.id.swipeLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity));

        mAdapter = new DriverReigstListAdapter(getActivity());
        //列表点击事件
        mAdapter.setClickCallback(new DriverReigstListAdapter.ClickCallback() {
            @Override
            public void clickItem(AddDriverListApi.AddCarListBean.DataBean.RowsBean bean) {
                Bundle bundle = new Bundle();
                // The detail screen receives the row as a Serializable extra under the key "bean";
                // whatever reads it must use the same key.
                bundle.putSerializable("bean", bean);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(getActivity(), DriverRegiestInfoShowActivity.class);
                getActivity().startActivity(intent);
            }
        });

        recyclerView.setAdapter(mAdapter);

        //无网络界面点击
        page_body = view.findViewById(R.id.page_body);
        rl_no_net = view.findViewById(R.id.rl_no_net);
        rl_no_data = view.findViewById(R.id.rl_no_data);
        rl_net_stuck = view.findViewById(R.id.rl_net_stuck);
        tv_net_error_bt = view.findViewById(R.id.tv_net_error_bt);
        // Retry from the error panels always reloads from the first page.
        tv_net_error_bt.setOnClickListener(clickedView -> getListData(true));
    }

    private void initRefresh() {
        refreshLayout.setEnableLoadMore(true);
        // This object is registered only as the load-more listener, so its empty onRefresh never
        // handles a pull; the listener set below does. The page is advanced before the request,
        // e.g. from 1 to 2 on the first scroll to the bottom.
        refreshLayout.setOnLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageInfo.nextPage();
                getListData(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull reloads from page 1.
                getListData(true);
            }
        });

    }

    /**
     * 根据网络接口返回状态切换界面
     *
     * @param state 0 无数据，1 正常，2 无网络，3 网络卡顿
     */
    private void setPageState(int state) {
        // Exactly one of the list and the placeholder container is visible, and inside the
        // container only the panel for the given state; any value outside 0 to 3 leaves the views
        // as they were.
        switch (state) {
            case 0://无数据界面
                refreshLayout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.VISIBLE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 1://成功获取网络界面
                refreshLayout.setVisibility(View.VISIBLE);
                page_body.setVisibility(View.GONE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 2://无网络
                refreshLayout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.VISIBLE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 3://网络卡顿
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
     * When isRefresh is true the cursor goes back to 1 first; otherwise the caller must already
     * have moved it, as the load-more listener does. The result arrives later through the listener
     * below, which updates the views.
     */
    public void getListData(boolean isRefresh) {
        if (isRefresh) {
            pageInfo.reset();
        }
        PHttp.get(getActivity()).server("").api(new AddDriverListApi(String.valueOf(pageInfo.page_index), String.valueOf(PAGE_SIZE)))
                .request(new OnHttpListener<AddDriverListApi.AddCarListBean>() {
                    @Override
                    public void onSucceed(AddDriverListApi.AddCarListBean result) {
                        try {
                            // Both indicators are finished whichever one started the request,
                            // since this callback does not know which gesture caused it.
                            refreshLayout.finishRefresh(true);
                            refreshLayout.finishLoadMore();
                            if (result != null && result.code.equals("0") && result.data != null) {
                                // The adapter gets the isRefresh flag along with the rows;
                                // afterwards the total item count, not this page's size, picks the
                                // panel. Example: a refresh returning zero rows leaves the count
                                // at 0, so state 0 shows the empty-data panel.
                                mAdapter.refreshData(result.data.rows, isRefresh);
                                if (isRefresh) {
                                    if (mAdapter.getItemCount() > 0) {
                                        recyclerView.getLayoutManager().scrollToPosition(0);
                                    }
                                }
                                setPageState(mAdapter.getItemCount() <= 0 ? 0 : 1);
                            } else {
                                // A code other than "0" or missing data shows the empty panel and
                                // toasts the server message when there is one, else a fixed
                                // fallback text.
                                setPageState(0);
                                ToastUtil.show(getActivity(), (result != null && !AppUtils.isEmpty(result.message)) ? result.message : "网络错误");
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        try {
                            refreshLayout.finishRefresh(true);
                            refreshLayout.finishLoadMore();
                            // A transport failure switches to the no-network panel, whose retry
                            // button calls getListData(true).
                            setPageState(2);
                            ToastUtil.show(getActivity(), "服务器异常");
                        } catch (Exception exception) {

                        }
                    }
                });
    }

    /**
     * One-based page counter; it has no upper bound and only reset() moves it back.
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
