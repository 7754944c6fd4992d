/*
 * Shows parking records as a paged list with pull-to-refresh and load-more, and swaps in empty,
 * no-network or stalled-network panels in its place. onCreate adds two header pairs to the shared
 * PConfig instance, and onCreateView builds the list, the panels and the refresh listeners. Every
 * onResume reloads page 1, and the host activity also calls onResume directly to force a refresh.
 * getListData requests one page through AddCarParkListApi, hands the rows to CarParkListAdapter to
 * replace or append, and picks the visible panel from the resulting item count. Tapping a row
 * opens CarParkDetailsActivity for that row.
 */
package com.weltevia.driver.code.ui.function.carpark;

import android.content.Intent;
import android.os.Bundle;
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
import com.weltevia.driver.code.adapter.CarParkListAdapter;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.HttpHeaderUtils;
import com.weltevia.driver.httputils.request.AddCarParkListApi;

/*
停车记录Fragment
 */
public class CarParkListFragment extends BaseFragment {

    /**
     * Host activity captured in onCreate and used as the Context for the layout manager and the
     * refresh header and footer, so it has to be set before onCreateView runs.
     */
    private AppCompatActivity activity;
    private RecyclerView recyclerView;
    private RelativeLayout page_body;
    private LinearLayout rl_no_net;
    private LinearLayout rl_no_data;
    private LinearLayout rl_net_stuck;
    private TextView tv_net_error_bt;

    private SmartRefreshLayout refreshLayout;
    /**
     * 1-based page number; load-more advances it and each full reload sets it back to 1.
     */
    private PageInfo pageInfo = new PageInfo();

    private static final int PAGE_SIZE = 10;//每页10条


    private CarParkListAdapter mAdapter;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The header values are read here once each time the fragment is created.
        activity = (AppCompatActivity) getActivity();

        //设置请求头
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_METADATA), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_METADATA));
        // Header pairs HEAD_METADATA and HEAD_S_TOKEN are registered on the PConfig singleton
        // before this fragment makes any list request.
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_S_TOKEN), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_S_TOKEN));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_park_list, container, false);
        initViews(view);

        initRefresh();

        return view;
    }

    /**
     * Reloads from page 1 on every resume; CarParkActivity also calls this method directly, so it
     * has to stay harmless to call repeatedly.
     */
    @Override
    public void onResume() {
        super.onResume();
        getListData(true);
    }

    public static CarParkListFragment newInstance() {
        return new CarParkListFragment();
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        refreshLayout = view.findViewById(R.id.swipeLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity));

        mAdapter = new CarParkListAdapter(getActivity());
        mAdapter.setClickCallback(new CarParkListAdapter.ClickCallback() {
            @Override
            public void clickItem(AddCarParkListApi.AddCarParkListBean.DataBean.RowsBean bean) {
                // The tapped row goes to CarParkDetailsActivity as a Serializable extra under the
                // key "bean".
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", bean);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(getActivity(), CarParkDetailsActivity.class);
                getActivity().startActivity(intent);
            }
        });
        recyclerView.setAdapter(mAdapter);


        page_body = view.findViewById(R.id.page_body);
        rl_no_net = view.findViewById(R.id.rl_no_net);
        rl_no_data = view.findViewById(R.id.rl_no_data);
        rl_net_stuck = view.findViewById(R.id.rl_net_stuck);
        tv_net_error_bt = view.findViewById(R.id.tv_net_error_bt);
        // The retry button on the error panel reloads from page 1.
        tv_net_error_bt.setOnClickListener(v -> getListData(true));
    }

    private void initRefresh() {
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refresh) {
                pageInfo.nextPage();
                getListData(false);
            }

            @Override
            public void onRefresh(RefreshLayout refresh) {
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refresh) {
                getListData(true);
            }
        });
    }

    /**
     * State codes are 0 for the empty panel, 1 for the list, 2 for the no-network panel and 3 for
     * the stalled-network panel; the list and page_body are never visible together, and any other
     * value leaves all views as they are.
     */
    private void setPageState(int state) {
        switch (state) {
            case 0://暂无数据
                refreshLayout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.VISIBLE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;

            case 1://有数据展示列表
                refreshLayout.setVisibility(View.VISIBLE);
                page_body.setVisibility(View.GONE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;

            case 2://当前网络错误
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
     * reset true restarts at page 1 and replaces the list; false appends the page PageInfo already
     * points to. No wait dialog is shown, so the refresh header or footer is the only progress
     * indicator.
     */
    public void getListData(boolean reset) {
        if (reset) {
            pageInfo.reset();
        }

        PHttp.get(getActivity()).server("")
                .api(new AddCarParkListApi(String.valueOf(pageInfo.page_index), String.valueOf(PAGE_SIZE)))
                .request(new OnHttpListener<AddCarParkListApi.AddCarParkListBean>() {

                    @Override
                    public void onSucceed(AddCarParkListApi.AddCarParkListBean result) {
                        // Any exception raised while updating the views is caught and ignored, and
                        // the callback simply ends.
                        try {
                            refreshLayout.finishRefresh(true);
                            refreshLayout.finishLoadMore();

                            // Success requires code "0" and non-null data.
                            if (result != null && result.code.equals("0") &&
                                    result.data != null) {

                                // This adapter takes the rows first and the reset flag second.
                                mAdapter.refreshData(result.data.rows, reset);

                                if (reset && mAdapter.getItemCount() > 0) {
                                    recyclerView.getLayoutManager().scrollToPosition(0);
                                }

                                // The panel follows the adapter's total count after refreshData
                                // has applied this page; for example, a reset that returns no rows
                                // gives 0 items and the empty panel.
                                setPageState(mAdapter.getItemCount() > 0 ? 1 : 0);
                            } else {
                                // A rejected response shows the empty panel and hides the list
                                // even when rows were already loaded, then toasts the server
                                // message or the generic text.
                                setPageState(0);
                                String desc = "网络错误";
                                if (result != null && !AppUtils.isEmpty(result.message)) {
                                    desc = result.message;
                                }
                                ToastUtil.show(getActivity(), desc);
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        try {
                            refreshLayout.finishRefresh(true);
                            refreshLayout.finishLoadMore();
                            // A transport failure shows the no-network panel and hides the list,
                            // even during a load-more; the panel's retry button restarts at page
                            // 1.
                            setPageState(2);
                            ToastUtil.show(getActivity(), "服务器异常");
                        } catch (Exception ex) {

                        }
                    }
                });
    }

    /**
     * Page counter starting at 1, changed only by nextPage and reset.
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
