/*
 * Paged list of accident records for the driver's enterprise, with pull-to-refresh, load-more, and
 * full-page states for empty, no-network and server-stuck. getAccidentUpData is the entry point.
 * It first resolves the enterprise id through DriverInfoApi and caches it, then getData fetches
 * one page of AccidentUpListApi after a 500 ms delay and hands the rows to the adapter. PageInfo
 * holds the page number shared by these calls: a refresh resets it to 1, load-more increments it
 * before the request, and a failed load-more decrements it back. setPageState switches the visible
 * area between the list and the status boxes.
 */
package com.weltevia.driver.code.ui.accident;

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
import com.ph.http.request.GetRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.adapter.AccidentListAdapter;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.bean.AccidentUpListBean;
import com.weltevia.driver.code.bean.UserLoginBean;
import com.weltevia.driver.code.ui.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.HttpHeaderUtils;
import com.weltevia.driver.httputils.request.AccidentUpListApi;
import com.weltevia.driver.httputils.request.DriverInfoApi;

public class AccidentRecordFragment extends BaseFragment {
    /**
     * Sent as the size parameter of every page request and passed to the adapter with each result.
     */
    private static final int PAGE_SIZE = 10;
    private AppCompatActivity activity;
    RecyclerView recyclerView;
    AccidentListAdapter mAdapter;
    PageInfo pageInfo = new PageInfo();
    SmartRefreshLayout mSwipeRefreshLayout;
    private Handler handler = new Handler();
    private RelativeLayout page_body;
    //端网络断开box
    private LinearLayout rl_no_net;
    private LinearLayout rl_no_data;
    //服务器卡顿box
    private LinearLayout rl_net_stuck;
    //重新加载
    private TextView tv_net_error_bt;

    /**
     * Empty until DriverInfoApi succeeds. Once set, it is never cleared here, so later calls skip
     * that lookup.
     */
    private String enterpriseId="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The host activity must be an AppCompatActivity, or this cast throws. The two header
        // pairs at indexes 0 and 1 are registered on the shared PConfig before this fragment makes
        // any request.
        activity = (AppCompatActivity) getActivity();
        //添加自定义header
        PConfig.getInstance()
                .addHeader(HttpHeaderUtils.getHeaderKeyValue(true, 0),
                        HttpHeaderUtils.getHeaderKeyValue(false, 0));
        PConfig.getInstance()
                .addHeader(HttpHeaderUtils.getHeaderKeyValue(true, 1),
                        HttpHeaderUtils.getHeaderKeyValue(false, 1));

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_accident_record, container,false);
        initViews(layout);
        // initRefresh uses mSwipeRefreshLayout, so it must come after initViews.
        initRefresh();
        return layout;
    }

    public static AccidentRecordFragment newInstance() {
        return new AccidentRecordFragment();
    }

    private void initViews(View layout) {
        recyclerView = (RecyclerView) layout.findViewById(R.id.rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        // 设置下拉刷新的按钮
        mSwipeRefreshLayout = (SmartRefreshLayout) layout.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        mSwipeRefreshLayout.setRefreshFooter(new ClassicsFooter(activity));

        // 设置列表适配器
        mAdapter = new AccidentListAdapter(getActivity());
        recyclerView.setAdapter(mAdapter);

        //网络状态
        page_body = (RelativeLayout) layout.findViewById(R.id.page_body);//这个是显示网络状态的总box
        rl_no_net = (LinearLayout) layout.findViewById(R.id.rl_no_net);
        rl_no_data = (LinearLayout) layout.findViewById(R.id.rl_no_data);
        rl_net_stuck = (LinearLayout) layout.findViewById(R.id.rl_net_stuck);
        tv_net_error_bt = (TextView) layout.findViewById(R.id.tv_net_error_bt);
        // Retry on an error page performs a full refresh from page 1.
        tv_net_error_bt.setOnClickListener(view -> {
            getAccidentUpData(true);
        });
    }

    private void initRefresh() {
        //设置 加载更多 监听
        mSwipeRefreshLayout.setEnableLoadMore(true);
        // Only onLoadMore of this listener does work. Pull-down refresh is handled by the
        // OnRefreshListener set below.
        mSwipeRefreshLayout.setOnLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page advances before the request. For example, with page 1 shown, load-more
                // asks for page 2, and if that fails page_index is put back to 1.
                pageInfo.nextPage();
                getAccidentUpData(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getAccidentUpData(true);
            }
        });
    }

    /**
     * 0 shows the empty box, 1 the list, 2 the no-network box and 3 the server-stuck box. Any
     * other value changes nothing.
     */
    final void setPageState(int state) {
        switch (state) {
            //无数据
            case 0:
                mSwipeRefreshLayout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.VISIBLE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            //有数据
            case 1:
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                page_body.setVisibility(View.GONE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            //断网
            case 2:
                mSwipeRefreshLayout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.VISIBLE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            //服务器卡顿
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
     * Does nothing until BaseFragment's hasOnresume flag is set. After that it always reloads from
     * page 1.
     */
    public void refreshData(){
        if(hasOnresume) {
            getAccidentUpData(true);
        }
    }



    /**
     * 获取事故列表对外接口
     * @param isRefresh
     */
    public void getAccidentUpData(boolean isRefresh){
        // Once the enterprise id is cached, the driver-info request is skipped and the page is
        // fetched directly.
        if(!AppUtils.isEmpty(enterpriseId)){
            getData(isRefresh, enterpriseId);
            return;
        }
        GetRequest getRequest= PHttp.get(this);
        getRequest.server("")
                .api(new DriverInfoApi())
                .request(new OnHttpListener<UserLoginBean>() {
                    @Override
                    public void onSucceed(UserLoginBean data) {
                        // Success needs code "0" and a non-null enterprise. In every other case a
                        // tip shows the server message, or a default text if the message is empty.
                        if(data != null && data.code.equals("0") && data.data.enterprise !=null){
                            enterpriseId= String.valueOf(data.data.enterprise.id);
                            getData(isRefresh, enterpriseId);
                        }else {
                            String tmp= "网络错误";
                            if(data != null){
                                if(!AppUtils.isEmpty(data.message)){
                                    tmp= data.message;
                                }
                            }
                            PopTip.show(tmp).setAutoTintIconInLightOrDarkMode(false);
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        try {
                            mSwipeRefreshLayout.finishRefresh(true);
                            mSwipeRefreshLayout.finishLoadMore();
                            // A failed load-more undoes the increment made in onLoadMore, so the
                            // next load-more asks for the same page again.
                            if(!isRefresh){
                                pageInfo.page_index--;
                            }
                            setPageState(2);
                            ToastUtil.show(getActivity(), "服务器异常");
                        } catch (Exception ex) {

                        }
                    }
                });


    }

    private void getData(boolean isRefresh, String enterpriseId){
        if(isRefresh){
            // Reset happens before the delay, and the page number is read inside the posted task.
            // For a refresh, the request therefore always asks for page 1.
            pageInfo.reset();
        }
        if(handler != null){
            // The page request is posted to run 500 ms later; handler is created at field
            // initialisation and is never set to null in this class.
            handler.postDelayed(() -> {
                GetRequest getRequest= PHttp.get(getActivity());
                String page= String.valueOf(pageInfo.page_index);
                String size= String.valueOf(PAGE_SIZE);
                getRequest.server("")
                        .api(new AccidentUpListApi(page, size, enterpriseId))
                        .request(new OnHttpListener<AccidentUpListBean>() {
                            @Override
                            public void onSucceed(AccidentUpListBean data) {

                                try {

                                    mSwipeRefreshLayout.finishRefresh(true);
                                    mSwipeRefreshLayout.finishLoadMore();
                                    if(data != null && data.code.equals("0") && data.data != null){
                                        // The adapter receives isRefresh, the rows, the page index
                                        // and PAGE_SIZE, and decides itself how to merge them.
                                        mAdapter.refreshDate(isRefresh, data.data.rows, pageInfo.page_index, PAGE_SIZE);

                                        if(isRefresh){
                                            if(mAdapter.getItemCount() > 0){
                                                recyclerView.getLayoutManager().scrollToPosition(0);
                                            }
                                        }
                                        // The state comes from the adapter's count after the
                                        // update: 0 items shows the empty box, and any items show
                                        // the list.
                                        setPageState(mAdapter.getItemCount() <= 0 ? 0 : 1);
                                    }else {
                                        // A non-"0" code or a missing body rolls back a load-more
                                        // page, switches to the empty state and toasts the server
                                        // message or a default text.
                                        if(!isRefresh){
                                            pageInfo.page_index--;
                                        }
                                        setPageState(0);
                                        String tmp= "网络错误";
                                        if(data != null){
                                            if(!AppUtils.isEmpty(data.message)){
                                                tmp= data.message;
                                            }
                                        }
                                        ToastUtil.show(getActivity(), tmp);
                                    }

                                } catch (Exception e) {

                                }

                            }

                            @Override
                            public void onFail(Exception e) {
                                try {
                                    mSwipeRefreshLayout.finishRefresh(true);
                                    mSwipeRefreshLayout.finishLoadMore();
                                    // On a transport failure the load-more page is rolled back the
                                    // same way, then the no-network state and a server-error toast
                                    // are shown.
                                    if(!isRefresh){
                                        pageInfo.page_index--;
                                    }
                                    setPageState(2);
                                    ToastUtil.show(getActivity(), "服务器异常");
                                } catch (Exception ex) {

                                }
                            }
                        });
            }, 500);
        }

    }

    /**
     * Page numbers start at 1. The class is changed only by nextPage, reset and the rollbacks in
     * the failure paths.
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
