/*
 * Shows a paged list of the driver's car violations in a pull-to-refresh list, and swaps it for a
 * no-data, no-network or network-stuck panel when needed. Each load makes two requests.
 * DriverInfoApi first gets the driver's enterprise id. Then, 500 ms later, CarViolationListApi
 * fetches one page using that id, the current page_index and PAGE_SIZE. Pull-down refresh, the
 * retry button and refreshData pass isRefresh=true, which resets paging to page 1 once the id
 * arrives; load-more advances the page first.
 */
package com.weltevia.driver.code.ui.violation;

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

import com.kongzue.dialogx.dialogs.PopTip;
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
import com.weltevia.driver.code.adapter.CarViolationListAdapter;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.bean.CarViolationUpListBean;
import com.weltevia.driver.code.bean.UserLoginBean;
import com.weltevia.driver.code.ui.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.HttpHeaderUtils;
import com.weltevia.driver.httputils.request.CarViolationListApi;
import com.weltevia.driver.httputils.request.DriverInfoApi;

public class CarViolationListFragment extends BaseFragment {
    RecyclerView recyclerView;
    SmartRefreshLayout mSwipeRefreshLayout;
    CarViolationListAdapter mAdapter;
    private RelativeLayout page_body;
    private LinearLayout rl_no_data,rl_no_net, rl_net_stuck;
    private TextView tv_net_error_bt;

    /**
     * Sent to the server as the page size, and also passed to the adapter together with the page
     * index.
     */
    private static final int PAGE_SIZE = 10;//默认10
    private AppCompatActivity activity;
    /**
     * One-based page counter shared by load-more and the delayed list request. The request reads
     * page_index when it runs, not when it is posted.
     */
    PageInfo pageInfo = new PageInfo();

    public CarViolationListFragment() {
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The cast requires the host to be an AppCompatActivity. The stored reference is reused by
        // initViews to build the layout manager and refresh header and footer.
        activity = (AppCompatActivity) getActivity();
        // Adds header pairs 0 and 1 from HttpHeaderUtils to the PConfig singleton before this
        // fragment issues any request. The true call supplies the header name and the false call
        // its value.
        PConfig.getInstance()
                .addHeader(HttpHeaderUtils.getHeaderKeyValue(true, 0), HttpHeaderUtils.getHeaderKeyValue(false, 0));
        PConfig.getInstance()
                .addHeader(HttpHeaderUtils.getHeaderKeyValue(true, 1), HttpHeaderUtils.getHeaderKeyValue(false, 1));
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_violation_list, container, false);
        // initViews must run before initRefresh, because initRefresh uses mSwipeRefreshLayout,
        // which initViews looks up.
        initViews(view);
        initRefresh();
        return view;
    }

    public static CarViolationListFragment newInstance() {
        return new CarViolationListFragment();
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mSwipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        //设置经典风格的 Header
        mSwipeRefreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        //设置经典风格的 Footer
        mSwipeRefreshLayout.setRefreshFooter(new ClassicsFooter(activity));
        mAdapter = new CarViolationListAdapter(getActivity());
        recyclerView.setAdapter(mAdapter);

        page_body = view.findViewById(R.id.page_body);
        rl_no_net = view.findViewById(R.id.rl_no_net);
        rl_no_data = view.findViewById(R.id.rl_no_data);
        rl_net_stuck = view.findViewById(R.id.rl_net_stuck);

        tv_net_error_bt = view.findViewById(R.id.tv_net_error_bt);
        // The retry button on the error panels reloads from page 1, exactly like a pull-down
        // refresh.
        tv_net_error_bt.setOnClickListener(view1 -> getViolationUpData(true));
    }

    //静态内部类 pageInfo
    static class PageInfo {
        /**
         * Starts at 1, so the first request and every refresh ask for page 1.
         */
        int page_index = 1;

        //下一页
        void nextPage() {
            page_index++;
        }
        //重置
        void reset() {
            page_index = 1;
        }
    }

    /**
     * A no-argument Handler is bound to the Looper of the thread that constructs the fragment, so
     * delayed list requests are posted there.
     */
    private Handler handler = new Handler();//new出Handler对象

    private void initRefresh() {

        //加载更多
        mSwipeRefreshLayout.setEnableLoadMore(true);
        // Only onLoadMore does work here; pull-down refresh is handled by the separate
        // OnRefreshListener set below.
        mSwipeRefreshLayout.setOnLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //加载更多
                pageInfo.nextPage();
                // The page is advanced before the request. For example, after page 1 has loaded,
                // pulling up sets page_index to 2 and asks for the second page of ten rows.
                getViolationUpData(false);

            }
        });

        //刷新
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //刷新
                getViolationUpData(true);
            }
        });
    }

    //设置网络页面
    //页面状态：0 无数据，1 显示列表，2 无网络，3 网络卡顿
    final void setPageState(int pageState) {
        // Exactly one panel or the list is visible in states 0 to 3. Any other value leaves all
        // visibility unchanged.
        switch (pageState) {
            case 0:
                // State 0 hides the list and shows page_body with only the no-data panel inside
                // it.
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
        // Reloads only when BaseFragment's hasOnresume flag is set; otherwise the call does
        // nothing.
        if (hasOnresume)
            getViolationUpData(true);//fragment全部加数据

    }

    //获取司机所属公司id，再加载违章列表
    public void getViolationUpData(boolean isRefresh) {
        PHttp.get(CarViolationListFragment.this)
                .server("")
                .api(new DriverInfoApi())
                .request(new OnHttpListener<UserLoginBean>() {
                    @Override
                    public void onSucceed(UserLoginBean result) {
                        // The list request is made only when the code is "0" and an enterprise is
                        // present. The enterprise id is passed on as a string.
                        if (result != null && result.code.equals("0") && result.data.enterprise != null) {
                            getData(isRefresh, String.valueOf(result.data.enterprise.id));
                        } else {
                            String msg = "网络错误";
                            if (result != null) {
                                // A non-empty server message replaces the default text in the tip.
                                msg = !AppUtils.isEmpty(result.message) ? result.message : msg;
                            }
                            PopTip.show(msg).setAutoTintIconInLightOrDarkMode(false);
                        }
                    }
                    @Override
                    public void onFail(Exception e) {
                        // Either a refresh or a load-more may be running, so both are finished.
                        // Exceptions are swallowed, for example if the views are no longer usable.
                        try {
                            mSwipeRefreshLayout.finishRefresh(true);
                            mSwipeRefreshLayout.finishLoadMore();
                            setPageState(2);
                            ToastUtil.show(getActivity(), "服务器异常");
                        } catch (Exception e1) {

                        }
                    }
                });
    }

    private void getData(boolean isRefresh, String company_id) {
        // Only a refresh resets the page, so a load-more keeps the index it advanced in
        // onLoadMore.
        if(isRefresh){
            pageInfo.reset();
        }
        //延迟500毫秒后请求违章列表
        if(handler!=null){
            // The list request is posted to run 500 ms later. Unlike the driver-info call, it is
            // bound to the activity rather than the fragment.
            handler.postDelayed(()->PHttp.get(getActivity())
                    .server("")
                    .api(new CarViolationListApi(company_id, String.valueOf(pageInfo.page_index), String.valueOf(PAGE_SIZE)))
                    .request(new OnHttpListener<CarViolationUpListBean>() {
                        @Override
                        public void onSucceed(CarViolationUpListBean result) {
                            try {
                                mSwipeRefreshLayout.finishRefresh(true);
                                mSwipeRefreshLayout.finishLoadMore();
                                if (result != null && result.code.equals("0") && result.data != null) {
                                    // Hands the new rows to the adapter together with the refresh
                                    // flag, the page index and the page size.
                                    mAdapter.refreshDate(isRefresh, result.data.rows, pageInfo.page_index, PAGE_SIZE);
                                    // After a refresh the list jumps back to the top, but only
                                    // when it has items.
                                    if (isRefresh && mAdapter.getItemCount() > 0)
                                        recyclerView.getLayoutManager().scrollToPosition(0);
                                    // The state follows the adapter's item count after the update.
                                    // For example, a refresh that returns zero rows shows the
                                    // no-data panel.
                                    setPageState(mAdapter.getItemCount() > 0 ? 1 : 0);
                                } else {
                                    // A code other than "0" or missing data shows the no-data
                                    // panel, and a toast shows the server message or a default.
                                    setPageState(0);
                                    String msg = "错误";
                                    if (result != null) {
                                        msg = !AppUtils.isEmpty(result.message) ? result.message : msg;
                                    }
                                    ToastUtil.show(getActivity(), msg);

                                }
                            } catch (Exception e) {

                            }

                        }

                        @Override
                        public void onFail(Exception e) {
                            try {
                                // Same cleanup as a failed driver-info request: both animations
                                // stop and the no-network panel is shown.
                                mSwipeRefreshLayout.finishRefresh(true);
                                mSwipeRefreshLayout.finishLoadMore();
                                setPageState(2);
                                ToastUtil.show(getActivity(), "服务器异常");
                            } catch (Exception e1) {

                            }

                        }
                    }), 500);
        }
    }
}
