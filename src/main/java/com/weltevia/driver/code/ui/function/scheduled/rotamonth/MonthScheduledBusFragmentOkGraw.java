/*
 * Shows the trips the server returns for list type "1" in a pull-to-refresh list with ten rows per
 * page. Each onResume after the view exists reloads page 1. Load-more advances pageInfo, and a
 * failed load-more steps it back while it is above 1. Tapping an item asks for the same location,
 * camera and media permissions but never opens a trip; it only shows a toast. The analytics page
 * starts on resume and ends on pause.
 */
package com.weltevia.driver.code.ui.function.scheduled.rotamonth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.weltevia.driver.R;
import com.weltevia.driver.code.adapter.MonthBusOkGrawAdapter;
import com.weltevia.driver.code.bean.MonthScheduledBusNoGrawBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.analyse.UmengEventUp;
import com.weltevia.driver.httputils.model.HttpData;
import com.weltevia.driver.httputils.request.schedual.ScheduledBusMonthNoGrawApi;

import java.util.List;

/**
 * 当月排班-已完成
 */

public class MonthScheduledBusFragmentOkGraw extends Fragment implements MonthBusOkGrawAdapter.ClickItemCallback {

    private LinearLayout rl_no_data;
    private RecyclerView recyclerView;
    private MonthBusOkGrawAdapter mAdapter;
    private SmartRefreshLayout mSwipeRefreshLayout;
    /**
     * Shared page counter; set to 1 by a refresh and incremented before each load-more request.
     */
    private PageInfo pageInfo = new PageInfo();
    // 每页数据的条数
    private static final int PAGE_SIZE = 10;
    private AppCompatActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (AppCompatActivity) getActivity();
        View view = inflater.inflate(R.layout.fragment_month_scheduled_bus_ok_graw,
                container, false);
        rl_no_data = view.findViewById(R.id.rl_no_data);
        recyclerView = view.findViewById(R.id.rv);
        // Must be found before initAdapterListener, which configures this layout.
        mSwipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mAdapter = new MonthBusOkGrawAdapter(getActivity());
        mAdapter.setClickItemCallback(this);
        recyclerView.setAdapter(mAdapter);
        initAdapterListener();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike a flag-driven reload, every resume fetches page 1 again and scrolls back to the
        // top.
        if (mSwipeRefreshLayout != null) {
            UmengEventUp.pageAnalyse("日常工作-当月排班-班车-已完成", true);
            //接口刷新
            onRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengEventUp.pageAnalyse("日常工作-当月排班-班车-已完成", false);
    }

    @Override
    public void clickItem(int position) {

        // Permissions are still requested, but granting all of them only produces the "已收车，无法进入！"
        // toast.
        XXPermissions.with(getActivity())
                .permission("android.permission.ACCESS_FINE_LOCATION")
                .permission("android.permission.ACCESS_COARSE_LOCATION")
                .permission("android.permission.CAMERA")
                .permission("android.permission.READ_MEDIA_IMAGES")
                .permission("android.permission.READ_MEDIA_VIDEO")
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        AppUtils.dissMissPermissTipPop(true);
                        // A partial grant still calls onGranted with all set to false.
                        if (all) {
                            toast("已收车，无法进入！");
                        } else {
                            toast("部分权限未正常授予");
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        AppUtils.dissMissPermissTipPop(false);
                        if (never) {
                            toast("被永久拒绝授权，请手动授予权限");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(getActivity(), permissions);
                        } else {
                            toast("获取权限失败");
                        }
                    }


                });
        // Shows the reason for the five permissions while the request is pending, and both
        // callbacks dismiss it.
        AppUtils.permissApplyToast((AppCompatActivity) getActivity(), "班车详情的照片上传和位置信息获取需要相机、访问文件、定位权限",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.CAMERA",
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");

    }


    /**
     * Takes no arguments, because this fragment reads none.
     */
    public static MonthScheduledBusFragmentOkGraw newInstance() {
        return new MonthScheduledBusFragmentOkGraw();
    }


    public void onRefresh() {
        if (mAdapter != null) {
            getDayLineList(true);
        }
    }

    /**
     * Uses the activity captured in onCreateView, so it needs the view to have been created.
     */
    private void toast(String toast) {
        AppUtils.toast(toast, activity);
    }
    private void initAdapterListener() {
        mSwipeRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        mSwipeRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        mSwipeRefreshLayout.setEnableLoadMore(true);
        // Only onLoadMore is active here; refresh is handled by the lambda set below.
        mSwipeRefreshLayout.setOnLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getDayLineList(false);
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(refreshLayout -> onRefresh());
    }

    /**
     * isRefresh true loads page 1 and replaces the rows; false requests pageInfo's next page.
     */
    private void getDayLineList(final boolean isRefresh) {
        if (isRefresh) {
            pageInfo.page_index = 1;
        } else {
            pageInfo.nextPage();
        }
        PHttp.get(getActivity()).api(
                new ScheduledBusMonthNoGrawApi("1", String.valueOf(pageInfo.page_index), String.valueOf(PAGE_SIZE))).request(
                new OnHttpListener<HttpData<MonthScheduledBusNoGrawBean>>() {
                    @Override
                    public void onSucceed(HttpData<MonthScheduledBusNoGrawBean> data) {
                        // Both the refresh and load-more indicators are stopped, whichever one
                        // started the request.
                        mSwipeRefreshLayout.finishRefresh(true);
                        mSwipeRefreshLayout.finishLoadMore();
                        // The two branches differ only in the refresh flag given to the adapter.
                        if (isRefresh) {
                            mAdapter.refreshDate(true, data.getData().getLineList(), pageInfo.page_index, PAGE_SIZE);
                        } else {
                            mAdapter.refreshDate(false, data.getData().getLineList(), pageInfo.page_index, PAGE_SIZE);
                        }
                        // After a refresh that returned rows, the list scrolls back to its first
                        // item.
                        if (isRefresh && mAdapter.getItemCount() > 0) {
                            recyclerView.getLayoutManager().scrollToPosition(0);
                        }

                        // The empty view shows whenever the adapter has no rows after the update.
                        rl_no_data.setVisibility(mAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failure stops the indicators and undoes a load-more page step; the list
                        // and the empty view stay as they were.
                        if (!isRefresh && pageInfo.page_index > 1) {
                            pageInfo.page_index -= 1;
                        }
                        mSwipeRefreshLayout.finishRefresh(true);
                        mSwipeRefreshLayout.finishLoadMore();
                    }
                }
        );
    }

    /**
     * Page numbers start at 1 and advance by one per load-more.
     */
    static class PageInfo {
        int page_index = 1;

        void nextPage() {
            page_index += 1;
        }
    }
}
