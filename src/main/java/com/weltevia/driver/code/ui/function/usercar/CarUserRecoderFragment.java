/*
 * Shows a paged list of user car records from the server in a pull-to-refresh RecyclerView, and
 * opens a details screen when a row is tapped. Each load first requests driver info to read an
 * enterprise id, then requests one page of PAGE_SIZE rows for that id. Pull-down, the retry button
 * and refreshData restart from page 1, while pull-up advances pageInfo before loading. The list
 * callbacks finish the refresh and load-more animations, then pick a page state by toggling the
 * swipe layout and the placeholder views under page_body. onCreateView must have bound the views
 * before any load runs, because the callbacks use those fields directly.
 */
package com.weltevia.driver.code.ui.function.usercar;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.weltevia.driver.code.adapter.UserCarListAdapter;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.bean.UserCarListBean;
import com.weltevia.driver.code.bean.UserLoginBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.httputils.request.DriverInfoApi;
import com.weltevia.driver.httputils.request.UserCarListApi;

/**
 * 用户车辆记录列表Fragment
 */
public class CarUserRecoderFragment extends BaseFragment implements UserCarListAdapter.ClickCallback {

    private SmartRefreshLayout mSwipeRefreshLayout;
    /**
     * Rows asked for per request; it is also passed to the adapter together with the page index.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * The one page counter shared by all load paths; getListData reads it when building the
     * request, so nextPage or reset must happen before that call.
     */
    private PageInfo pageInfo = new PageInfo();
    /**
     * A Handler built with no arguments is bound to the looper of the thread that creates the
     * fragment; here it only delays the data load.
     */
    private Handler handler = new Handler();
    private RecyclerView recyclerView;
    private UserCarListAdapter mAdapter;
    private RelativeLayout page_body;
    private LinearLayout rl_no_net;
    private LinearLayout rl_no_data;
    private LinearLayout rl_net_stuck;
    private TextView tv_net_error_bt;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews has to run before initRefresh, since initRefresh uses mSwipeRefreshLayout,
        // which initViews assigns.
        View inflate = inflater.inflate(R.layout.fragment_car_user_recoder, container, false);
        initViews(inflate);
        initRefresh();
        return inflate;
    }

    /**
     * Sends the tapped row to UserCarDetailsActivity as a Serializable extra under the key "bean";
     * the detail screen reads it back by that key.
     */
    @Override
    public void clickItem(UserCarListBean.DataBean.RowsBean rowsBean) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean",rowsBean);
        intent.putExtras(bundle);
        intent.setClass(getActivity(),UserCarDetailsActivity.class);
        getActivity().startActivity(intent);
    }

    /**
     * Page numbers start at 1 and only ever go up until reset; nothing here caps them, and the
     * adapter receives the index with each page.
     */
    static class PageInfo {
        //当前的页面索引
        int page_index = 1;

        //分页加+1
        void nextPage() {
            page_index++;
        }

        //分页信息重置
        void reset() {
            page_index = 1;
        }
    }

    public static CarUserRecoderFragment newInstance() {
        return new CarUserRecoderFragment();
    }

    private void initViews(View mParent) {
        //1.1RecyclerView初始化
        recyclerView = mParent.findViewById(R.id.rv);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);

        //1.2设置刷新样式
        mSwipeRefreshLayout = mParent.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        mSwipeRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));

        //1.3设置数据适配器
        mAdapter = new UserCarListAdapter(getActivity());
        mAdapter.setClickCallback(this);
        recyclerView.setAdapter(mAdapter);


        //2.0无网络,无数据.网络超时的展示页面
        //2.1页面填充引用
        page_body = mParent.findViewById(R.id.page_body);
        rl_no_net = mParent.findViewById(R.id.rl_no_net);
        rl_no_data = mParent.findViewById(R.id.rl_no_data);
        rl_net_stuck = mParent.findViewById(R.id.rl_net_stuck);
        tv_net_error_bt = mParent.findViewById(R.id.tv_net_error_bt);

        //2.2重新连接按钮的点击
        tv_net_error_bt.setOnClickListener(v -> {
            getCarUserData(true);
        });
    }

    private void initRefresh() {
        //1.设置是否可以加载-上拉
        mSwipeRefreshLayout.setEnableLoadMore(true);

        //2.设置上拉加载与下拉刷新
        mSwipeRefreshLayout.setOnLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request, so getListData asks for the next page
                // with isRefresh false, and the adapter gets the new index.
                pageInfo.nextPage();
                getCarUserData(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getCarUserData(true);
            }
        });

    }

    //设置当前的页面状态
    private void setPageState(int page_state) {
        switch (page_state) {
            case 1:
                //正常的视图展示
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                page_body.setVisibility(View.GONE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 0:
                //无数据
                mSwipeRefreshLayout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.VISIBLE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 2:
                //无网络.网络出错
                mSwipeRefreshLayout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.VISIBLE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 3:
                //网络超时
                mSwipeRefreshLayout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.VISIBLE);
                break;

        }

    }
    /**
     * 页面已显示时刷新数据
     */
    public void refreshData() {
        // Loads only when the inherited hasOnresume flag is set; otherwise the call does nothing.
        if (hasOnresume) {
            getCarUserData(true);
        }

    }
    /***
     * 先获取企业信息,再获取列表数据
     * @param isRefresh
     */
    public  void getCarUserData(boolean isRefresh) {
        // Resetting here means the page index is already 1 before the delayed request is built.
        if (isRefresh) {
            //刷新页面初始化页面索引
            pageInfo.reset();
        }
        if (handler != null) {
            // The whole request chain starts 500 ms later, on the handler's thread.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DriverInfoApi loginApi= new DriverInfoApi();//请求对象
                    PHttp.get(getActivity()).server("")
                            .api(loginApi)
                            .request(new OnHttpListener<UserLoginBean>() {

                                @Override
                                public void onSucceed(UserLoginBean loginBean) {
                                    // A reply counts as success only when the code is "0" and data
                                    // is present.
                                    if (loginBean != null && loginBean.code.equals("0") && loginBean.data != null) {
                                        // If the reply carries no enterprise, the id stays 0 and 0
                                        // is sent with the list request.
                                        int enterpriseId = 0;
                                        if (loginBean.data.enterprise != null) {
                                            enterpriseId = loginBean.data.enterprise.id;
                                        }
                                        getListData(isRefresh, enterpriseId);
                                    } else {
                                        //获取企业信息失败
                                        if (loginBean != null && !AppUtils.isEmpty(loginBean.message)) {
                                            ToastUtil.show(getActivity(), loginBean.message);
                                        } else {
                                            ToastUtil.show(getActivity(), "网络错误");
                                        }
                                    }

                                }

                                @Override
                                public void onFail(Exception e) {
                                    // Any exception thrown while finishing the animations or
                                    // switching views is dropped.
                                    try {
                                        mSwipeRefreshLayout.finishRefresh(true);
                                        mSwipeRefreshLayout.finishLoadMore();
                                        //网络请求失败.服务器异常
                                        setPageState(2);
                                        ToastUtil.show(getActivity(), "服务器异常");
                                    } catch (Exception exception) {

                                    }
                                }
                            });

                }
            }, 500);
        }

    }

    /**
     * 获取列表集合
     * @param isRefresh
     * @param enterpriseId
     */
    private void getListData(boolean isRefresh,int enterpriseId) {

        // When isRefresh is true, getCarUserData has already reset the counter, so on that path
        // this leaves it at 1.
        if (isRefresh) {
            //刷新页面初始化页面索引
            pageInfo.reset();
        }
            // Page and size go out as strings. For example, after a refresh and two pull-ups,
            // page_index is 3, so the request carries "3" and "10".
            UserCarListApi userCarListApi= new UserCarListApi(String.valueOf(pageInfo.page_index),String.valueOf(PAGE_SIZE),enterpriseId);//请求对象
            PHttp.get(getActivity()).server("")
                    .api(userCarListApi)
                    .request(new OnHttpListener<UserCarListBean>() {

                        @Override
                        public void onSucceed(UserCarListBean userCarListBean) {
                            try {
                                // Both finish calls run whichever gesture started the load, so
                                // neither animation is left running.
                                mSwipeRefreshLayout.finishRefresh(true);
                                mSwipeRefreshLayout.finishLoadMore();
                                if (userCarListBean != null && userCarListBean.code.equals("0") && userCarListBean.data != null) {

                                    //用户车辆列表数据
                                    mAdapter.refreshDate(isRefresh, userCarListBean.data.rows, pageInfo.page_index, PAGE_SIZE);
                                    //下拉请求差异处理.滑动到第一个位置
                                    if (isRefresh && mAdapter.getItemCount() > 0) {
                                        // After a refresh the view jumps back to the top, so the
                                        // first row of the new first page is visible.
                                        recyclerView.getLayoutManager().scrollToPosition(0);
                                    }
                                    //页面切换.有数据,或者无数据
                                    setPageState(mAdapter.getItemCount() <= 0 ? 0 : 1);
                                } else {
                                    //页面无数据显示
                                    setPageState(0);

                                    //获取失败
                                    if (userCarListBean != null && !AppUtils.isEmpty(userCarListBean.message)) {
                                        ToastUtil.show(getActivity(), userCarListBean.message);
                                    } else {
                                        ToastUtil.show(getActivity(), "网络错误");
                                    }
                                }

                            } catch (Exception e) {
                            }

                        }

                        @Override
                        public void onFail(Exception e) {
                            // Failure ends both animations and shows the network-error state,
                            // whichever page was being loaded.
                            try {
                                mSwipeRefreshLayout.finishRefresh(true);
                                mSwipeRefreshLayout.finishLoadMore();
                                //网络请求失败.服务器异常
                                setPageState(2);
                                ToastUtil.show(getActivity(), "服务器异常");
                            } catch (Exception exception) {

                            }
                        }
                    });

    }



}
