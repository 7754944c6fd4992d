/*
 * Shows paged check records in a pull-to-refresh list, with separate panels for no data, network
 * error and timeout. Pull-down, the retry button and refreshData reload from page 1, while pull-up
 * advances pageInfo and fetches the next page. Each fetch is posted on handler with a 600 ms delay
 * and requests CarCheckListApi with the page index and PAGE_SIZE. On a good reply, the rows go to
 * CarCheckListAdapter, either replacing or appending depending on isRefresh, and setPageState then
 * picks the visible panel from the item count. Tapping a row opens CarCheckDetailsActivity with
 * that row.
 */
package com.weltevia.driver.code.ui.carcheck;

import android.content.Intent;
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
import com.weltevia.driver.code.adapter.CarCheckListAdapter;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.bean.CarCheckQueryBean;
import com.weltevia.driver.code.ui.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.HttpHeaderUtils;
import com.weltevia.driver.httputils.request.CarCheckListApi;

/*
 * 车检记录
 * */
public class CarCheckListFragment extends BaseFragment implements CarCheckListAdapter.ClickCallback {
    private AppCompatActivity activity;

    private Handler handler = new Handler();

    SmartRefreshLayout mSwipeRefreshLayout;
    RecyclerView recyclerView;
    CarCheckListAdapter mAdapter;

    private RelativeLayout page_body;
    private LinearLayout rl_no_data; //无数据
    private LinearLayout rl_no_net; //网络异常
    private LinearLayout rl_net_stuck; //网络超时
    private TextView tv_net_error_bt; //错误页面点击按钮


    private static final int PAGE_SIZE = 10;
    private PageInfo pageInfo = new PageInfo();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers two header pairs, reading each key and value from HttpHeaderUtils by index 0
        // and 1, when the fragment is created and before any list request.
        activity = (AppCompatActivity) getActivity();
        /*
         * 添加请求头
         * */
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, 0), HttpHeaderUtils.getHeaderKeyValue(false, 0));
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, 1), HttpHeaderUtils.getHeaderKeyValue(false, 1));
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_carcheck_up_list, container, false);
        initViews(root);
        initRefresh();
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Until this runs, refreshData does nothing. The flag is also set from
        // CarCheckActivity.changeHomeIndex.
        hasOnresume = true;
    }

    /*
     * 点击查看详情
     * */
    @Override
    public void clickItem(CarCheckQueryBean.DataBean.RowsBean bean) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        intent.putExtras(bundle);
        intent.setClass(getActivity(), CarCheckDetailsActivity.class);
        activity.startActivity(intent);
    }

    public static CarCheckListFragment newInstance() {
        CarCheckListFragment adsFragment = new CarCheckListFragment();
        return adsFragment;
    }

    private void initViews(View root) {
        recyclerView = root.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mSwipeRefreshLayout = root.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        mSwipeRefreshLayout.setRefreshFooter(new ClassicsFooter(activity));
        // The fragment itself receives row taps through clickItem.
        mAdapter = new CarCheckListAdapter(getActivity());
        mAdapter.setClickCallback(this);
        recyclerView.setAdapter(mAdapter);

        page_body = (RelativeLayout) root.findViewById(R.id.page_body);
        rl_no_net = (LinearLayout) root.findViewById(R.id.rl_no_net);
        rl_no_data = (LinearLayout) root.findViewById(R.id.rl_no_data);
        rl_net_stuck = (LinearLayout) root.findViewById(R.id.rl_net_stuck);
        tv_net_error_bt = (TextView) root.findViewById(R.id.tv_net_error_bt);

        tv_net_error_bt.setOnClickListener(view -> {
            // Retry always reloads from page 1.
            getDistenceUpData(true);
        });
    }

    private void initRefresh() {
        //设置 false:禁用上啦加载(true:打开上啦加载)
        mSwipeRefreshLayout.setEnableLoadMore(true);
        //加载更多
        mSwipeRefreshLayout.setOnLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //翻页
                pageInfo.nextPage();
                getDistenceUpData(false);
            }

            // Pull-down is handled by the separate OnRefreshListener registered below.
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //刷新时重置页数
                getDistenceUpData(true);
            }
        });
    }


    /*
     * 0  无数据
     * 1  有数据
     * 2  网络异常
     * 3 网络超时
     *
     * */
    final void setPageState(int state) {
        switch (state) {
            case 0://无数据
                mSwipeRefreshLayout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.VISIBLE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 1://有数据
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                page_body.setVisibility(View.GONE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 2://网络异常
                mSwipeRefreshLayout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.VISIBLE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 3://网络超时
                mSwipeRefreshLayout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.VISIBLE);
                break;
        }
    }

    /*
     * 下拉刷新
     * */
    public void refreshData() {
        // A no-op until hasOnresume is true, which is set in onActivityCreated or by
        // CarCheckActivity.changeHomeIndex.
        if (hasOnresume) {
            getDistenceUpData(true);
        }
    }


    public void getDistenceUpData(boolean isRefresh) {
        // The reset happens at once, but the request is built only after the 600 ms delay. At that
        // point the lambda reads pageInfo.page_index, so a page change made in the meantime
        // decides which page is fetched.
        if (isRefresh)
            pageInfo.reset();

        if (handler != null) {
            handler.postDelayed(() ->
                            PHttp.get(getActivity())
                                    .server("")
                                    .api(new CarCheckListApi(String.valueOf(pageInfo.page_index), String.valueOf(PAGE_SIZE)))
                                    .request(new OnHttpListener<CarCheckQueryBean>() {
                                        @Override
                                        public void onSucceed(CarCheckQueryBean response) {
                                            try {
                                                // Both indicators are stopped on every reply,
                                                // whichever one started the request.
                                                mSwipeRefreshLayout.finishRefresh(true);
                                                mSwipeRefreshLayout.finishLoadMore();

                                                // A good reply needs code "0" and non-null data; the
                                                // adapter replaces its rows when isRefresh is true
                                                // and otherwise appends them.
                                                if (response != null && response.code.equals("0") && response.data != null) {
                                                    mAdapter.refreshData(response.data.rows, isRefresh);
                                                    // After a reload that has rows, the list scrolls
                                                    // back to the top. Appending keeps the current
                                                    // scroll position.
                                                    if (isRefresh && mAdapter.getItemCount() > 0) {
                                                        recyclerView.getLayoutManager().scrollToPosition(0);
                                                    }
                                                    // The panel is chosen from the total item count. For
                                                    // example, if a later page comes back empty after 10
                                                    // earlier rows, the count stays 10 and state 1
                                                    // remains.
                                                    setPageState(mAdapter.getItemCount() <= 0 ? 0 : 1);
                                                } else {
                                                    // Any other reply shows the no-data panel and toasts
                                                    // the server message, or "网络错误" when there is no
                                                    // message.
                                                    setPageState(0);
                                                    ToastUtil.show(getActivity(), response != null && !AppUtils.isEmpty(response.message) ? response.message : "网络错误");
                                                }
                                            } catch (Exception e) {
                                            }
                                        }

                                        @Override
                                        public void onFail(Exception e) {
                                            try {
                                                mSwipeRefreshLayout.finishRefresh(true);
                                                mSwipeRefreshLayout.finishLoadMore();
                                                // A failed request shows the network-error panel.
                                                setPageState(2);
                                                ToastUtil.show(getActivity(), "服务器异常");
                                            } catch (Exception ex) {
                                            }
                                        }
                                    })
                    , 600);
        }
    }

    /**
     * Holds a 1-based page index: reset sets it back to 1 and nextPage adds 1.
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
