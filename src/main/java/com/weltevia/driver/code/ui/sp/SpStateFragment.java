/*
 * Shows one paged list of approval items for the state given at creation (waiting, handled or
 * copied to me), ten rows per page from WaitMeSpListApi. newInstance stores the state in the
 * argument bundle, and onCreateView reads it before building the views and refresh listeners.
 * getSpStateData runs every load, whether it comes from pull-down, the retry button, refreshData
 * or the first load in onActivityCreated. A refresh resets PageInfo to page 1, while load-more
 * advances it first. After each response, setPageState picks the visible panel.
 */
package com.weltevia.driver.code.ui.sp;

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

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.kongzue.dialogx.dialogs.WaitDialog;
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
import com.weltevia.driver.code.adapter.SpStateAdapter;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.ui.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.HttpHeaderUtils;
import com.weltevia.driver.code.utils.SpacesItemDecoration;
import com.weltevia.driver.httputils.request.WaitMeSpListApi;

public class SpStateFragment extends BaseFragment {
    SmartRefreshLayout mSwipeRefreshLayout;
    RecyclerView recyclerView;
    SpStateAdapter mAdapter;
    /**
     * Current page number, advanced by the load-more listener and reset by getSpStateData on
     * refresh; its value is sent with each request and handed to the adapter.
     */
    PageInfo pageInfo = new PageInfo();
    /**
     * getSpStateData posts each request through this handler with a 500 ms delay.
     */
    private Handler handler = new Handler();

    /**
     * Rows asked for per page; sent with every request and passed to the adapter beside the page
     * index.
     */
    private static final int PAGE_SIZE = 10;

    private RelativeLayout page_body;
    private LinearLayout rl_no_net;
    private LinearLayout rl_no_data;
    private LinearLayout rl_net_stuck;
    private TextView tv_net_error_bt;

    private static final String ARG_STATE = "arg_state";

    /**
     * Expected to be one of the three AGR_ constants; it selects the list queried and is also
     * given to the adapter.
     */
    private String arg_state;

    // 待处理
    public  static final String AGR_WAIT_DEAL = "1";
    // 已处理
    public  static final String AGR_HAS_DEAL = "2";
    // 抄送我
    public static final String AGR_COPY_ME = "3";

    private AppCompatActivity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The cast throws ClassCastException if the host is not an AppCompatActivity; the layout
        // manager and refresh header and footer are built with this activity.
        activity = (AppCompatActivity) getActivity();
        // Puts two header pairs into the shared PConfig instance before any request: the key comes
        // from the true call and the value from the false call, for indexes 0 and 1.
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, 0), HttpHeaderUtils.getHeaderKeyValue(false, 0));
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, 1), HttpHeaderUtils.getHeaderKeyValue(false, 1));
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sp_state, container, false);
        // The fragment must come from newInstance, because the arguments bundle has to exist here;
        // the state is read before initViews, which builds the adapter with it.
        arg_state = getArguments().getString(ARG_STATE);

        initViews(view);
        initRefresh();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load happens here only when the base class has set hasOnresume; otherwise
        // nothing is fetched at this point.
        if (hasOnresume) {
            getSpStateData(true);
        }
    }

    public static SpStateFragment newInstance(String agr_state) {
        SpStateFragment fragment = new SpStateFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_STATE, agr_state);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initViews(View v) {
        recyclerView = v.findViewById(R.id.rv);
        // 12 dp gap between rows, converted to pixels for the decoration.
        recyclerView.addItemDecoration(new SpacesItemDecoration(DensityUtils.dip2px(getActivity(), 12)));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mSwipeRefreshLayout = v.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        mSwipeRefreshLayout.setRefreshFooter(new ClassicsFooter(activity));
        mAdapter = new SpStateAdapter(getActivity(), arg_state);
        recyclerView.setAdapter(mAdapter);

        page_body = v.findViewById(R.id.page_body);
        rl_no_net = v.findViewById(R.id.rl_no_net);
        rl_no_data = v.findViewById(R.id.rl_no_data);
        rl_net_stuck = v.findViewById(R.id.rl_net_stuck);
        tv_net_error_bt = v.findViewById(R.id.tv_net_error_bt);
        tv_net_error_bt.setOnClickListener(v1 -> {
            getSpStateData(true);
        });
    }

    private void initRefresh() {
        mSwipeRefreshLayout.setEnableLoadMore(true);
        // Only onLoadMore does work here; pull-to-refresh is handled by the separate listener set
        // below.
        mSwipeRefreshLayout.setOnLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page advances before the request, so the second swipe up after a refresh
                // asks for page 3.
                pageInfo.nextPage();
                getSpStateData(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getSpStateData(true);
            }
        });
    }

    /**
     * Shows one panel per code: 0 is no data, 1 is the list, 2 is no network and 3 is network
     * stuck. In each case the refresh layout and page_body have opposite visibility.
     */
    final void setPageState(int page_status) {
        switch (page_status) {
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

    public void refreshData() {
        getSpStateData(true);
    }

    /**
     * Returns 0 if called before onCreateView has built the adapter.
     */
    public int getAdapterItemNum(){
        if(mAdapter == null){
            return 0;
        }
        return mAdapter.getItemCount();
    }

    public void getSpStateData(boolean refresh) {
        if (refresh) {
            pageInfo.reset();
        }

        if (handler != null) {
            WaitDialog.show("请稍等...");
            handler.postDelayed(() -> {
                // The page index is read when the delayed task runs, not when getSpStateData was
                // called.
                PHttp.get(getActivity()).server("")
                        .api(new WaitMeSpListApi(String.valueOf(pageInfo.page_index), String.valueOf(PAGE_SIZE), arg_state))
                        .request(new OnHttpListener<WaitMeSpListApi.WaitMeSpListBean>() {
                            @Override
                            public void onSucceed(WaitMeSpListApi.WaitMeSpListBean result) {
                                WaitDialog.dismiss();
                                try {
                                    // Both finish calls run whatever gesture started the load, so
                                    // neither the header nor the footer is left spinning.
                                    mSwipeRefreshLayout.finishRefresh(true);
                                    mSwipeRefreshLayout.finishLoadMore();

                                    // Success needs code "0" and non-null data; any other reply
                                    // shows the no-data panel and the server message, or a
                                    // network-error text when that message is empty.
                                    if (null != result && result.code.equals("0") && result.data != null) {
                                        mAdapter.refreshDate(refresh, result.data.rows, pageInfo.page_index, PAGE_SIZE);
                                        // The list jumps to the top only after a refresh that
                                        // returned items, so a load-more does not move it.
                                        if (refresh && mAdapter.getItemCount() > 0) {
                                            recyclerView.getLayoutManager().scrollToPosition(0);
                                        }
                                        // An adapter that is empty after the update shows the
                                        // no-data panel instead of the list.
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
                                WaitDialog.dismiss();
                                try {
                                    mSwipeRefreshLayout.finishRefresh(true);
                                    mSwipeRefreshLayout.finishLoadMore();
                                    // A failed request shows the no-network panel, whose retry
                                    // button reloads from page 1.
                                    setPageState(2);
                                    ToastUtil.show(getActivity(), "服务器异常");
                                } catch (Exception ep) {

                                }

                            }
                        });
            }, 500);
        }

    }


    /**
     * Page number counted from 1; reset sets it back to 1 for a refresh and nextPage adds one for
     * load-more.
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
