/*
 * Loads the vehicle change records in pages of PAGE_SIZE through AddCarListApi and shows them in a
 * pull-to-refresh list. onCreate adds request headers, onCreateView builds the views and fetches
 * page 1. getListData, which CarErrorActivity also calls when its first tab is selected, handles
 * refresh, load-more and retry. Each response finishes both refresh indicators and picks one page
 * state, and tapping a row opens CarErrorDetailsActivity with that row.
 */
package com.weltevia.driver.code.ui.function.carerror;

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
import com.weltevia.driver.code.adapter.CarErrorListAdapter;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.HttpHeaderUtils;
import com.weltevia.driver.httputils.request.AddCarListApi;

public class CarErrorListFragment extends BaseFragment {
    /**
     * Host activity cached in onCreate; the views use it as their Context.
     */
    private AppCompatActivity activity;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private CarErrorListAdapter mAdapter;
    private RelativeLayout page_body;//页面主体部分
    private LinearLayout rl_no_net, rl_no_data, rl_net_stuck;//无网络、空数据、网络卡顿显示
    private TextView tv_net_error_bt;
    /**
     * 1-based page cursor; a refresh resets it and load-more advances it before requesting.
     */
    private PageInfo pageInfo = new PageInfo();
    private static final int PAGE_SIZE = 10;//每页请求10条

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached before onCreateView runs, so initViews can use it for the layout manager and the
        // refresh header and footer.
        activity = (AppCompatActivity) getActivity();
        //设置HeaderKey和Value
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_METADATA), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_METADATA));
        // The second header pair uses HEAD_S_TOKEN. Both pairs are added to the PConfig instance,
        // not to one request, and they are added again every time this fragment is created.
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_S_TOKEN), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_S_TOKEN));
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_error_list, container, false);
        // Views and listeners must exist before the first request, because the response callback
        // touches refreshLayout, mAdapter and the state panels.
        initViews(view);
        initRefresh();
        // The first load is a refresh, so it asks for page 1.
        getListData(true);
        return view;
    }

    public static CarErrorListFragment newInstance() {
        return new CarErrorListFragment();
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        refreshLayout = view.findViewById(R.id.swipeLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity));
        mAdapter =new CarErrorListAdapter(getActivity());
        mAdapter.setClickCallback(new CarErrorListAdapter.ClickCallback() {
            @Override
            public void clickItem(AddCarListApi.AddCarListBean.DataBean.RowsBean bean) {
                Bundle bundle=new Bundle();
                bundle.putSerializable("bean",bean);
                Intent intent=new Intent();
                intent.putExtras(bundle);
                intent.setClass(getActivity(),CarErrorDetailsActivity.class);
                getActivity().startActivity(intent);
            }
        });
        recyclerView.setAdapter(mAdapter);
        page_body=view.findViewById(R.id.page_body);
        rl_no_net= view.findViewById(R.id.rl_no_net);
        rl_no_data= view.findViewById(R.id.rl_no_data);
        rl_net_stuck= view.findViewById(R.id.rl_net_stuck);
        tv_net_error_bt=view.findViewById(R.id.tv_net_error_bt);
        // Retry from an error panel restarts at page 1.
        tv_net_error_bt.setOnClickListener(v -> getListData(true));
    }

    /**
     * 初始化刷新加载控件
     */
    private void initRefresh() {
        refreshLayout.setEnableLoadMore(true);

        //触发加载更多时监听
        refreshLayout.setOnLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advances e.g. from 1 to 2, so the request below asks for the next 10 rows.
                pageInfo.nextPage();
                getListData(false);
            }

            // Only the load-more half of this listener is registered, so this hook is not used;
            // pull-to-refresh goes through the listener set below.
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }
        });
        //触发刷新时监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getListData(true);
            }
        });
    }

    static class PageInfo {
        int page_index = 1;
        void nextPage() {
            this.page_index++;
        }
        void reset() {
            this.page_index = 1;
        }
    }

    /**
     * 页面状态：0 列表空，1 有列表数据，2 请求失败，3 网络卡顿
     */
    private void setPageState(int result) {
        // States 0, 2 and 3 hide refreshLayout itself, so the pull gesture is unavailable until a
        // load reaches state 1 and only the panels under page_body stay visible. Any other value
        // changes nothing.
        switch (result) {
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
     * 获取数据
     */
    public void getListData(boolean isRefresh) {
        // A refresh restarts at page 1; load-more relies on the caller having already advanced the
        // page.
        if (isRefresh) {
            pageInfo.reset();
        }
        // Page number and PAGE_SIZE are sent as strings, e.g. "3" and "10" for the third page.
        PHttp.get(getActivity())
                .server("")
                .api(new AddCarListApi(String.valueOf(pageInfo.page_index), String.valueOf(PAGE_SIZE)))
                .request(new OnHttpListener<AddCarListApi.AddCarListBean>() {
                    @Override
                    public void onSucceed(AddCarListApi.AddCarListBean mACLBean) {
                        try {
                            // Both indicators are finished on every response, so neither keeps
                            // spinning, whichever gesture started the request.
                            refreshLayout.finishRefresh(true);
                            refreshLayout.finishLoadMore();
                            // A usable answer needs a body, code "0" and a data part; any other
                            // answer is handled as empty below.
                            if (mACLBean != null && mACLBean.code.equals("0") && mACLBean.data!=null) {
                                // Rows come first and the refresh flag second;
                                // CarDeviceListAdapter takes the same two values in the reverse
                                // order.
                                mAdapter.refreshData(mACLBean.data.rows, isRefresh);
                                // Only a refresh scrolls back to the top; load-more keeps the
                                // current scroll position.
                                if (isRefresh && mAdapter.getItemCount() > 0) {
                                    recyclerView.getLayoutManager().scrollToPosition(0);
                                }
                                // The state follows the adapter's total count, e.g. an empty third
                                // page after 20 rows still leaves state 1.
                                setPageState( mAdapter.getItemCount() > 0 ? 1 : 0);
                            }else {
                                // A rejected answer shows the empty panel and a toast with the
                                // server message, or a fixed fallback text when that message is
                                // null or empty.
                                setPageState(0);
                                ToastUtil.show(getActivity(), (mACLBean!=null && !AppUtils.isEmpty(mACLBean.message))?mACLBean.message:"服务器异常");
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        try {
                            refreshLayout.finishRefresh(true);
                            refreshLayout.finishLoadMore();
                            // Transport failures show the no-network panel (state 2), not the
                            // empty one.
                            setPageState(2);
                            ToastUtil.show(getActivity(), "服务器异常");
                        } catch (Exception e1) {
                        }
                    }
                });
    }
}
