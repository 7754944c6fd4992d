/*
 * Loads the month's scheduled bus trips page by page from ScheduledBusMonthNoGrawApi (first
 * argument fixed at "1") into a RecyclerView with swipe-to-refresh and scroll-triggered load-more.
 * onResume and the swipe gesture go through onRefresh to getDayLineList(true), and reaching the
 * list end goes through onLoadMore to getDayLineList(false). Both paths share pageInfo, a 1-based
 * page counter that advances only after a successful response, and a response whose page no longer
 * matches the counter is dropped. Item taps work only after every requested permission is granted,
 * and they open BusActionActivityGraw for trips dated today with status 1 or 2.
 */
package com.weltevia.driver.code.ui.scheduled.rotamonth;

import android.Manifest;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.kongzue.dialogx.dialogs.PopTip;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.code.adapter.MonthBusOkGrawAdapter;
import com.weltevia.driver.code.bean.MonthScheduledBusNoGrawBean;
import com.weltevia.driver.code.bean.MonthScheduledBusNoGrawInfo;
import com.weltevia.driver.code.ui.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.scheduled.BusActionActivityGraw;
import com.weltevia.driver.code.utils.analyse.UmengEventUp;
import com.weltevia.driver.httputils.model.HttpData;
import com.weltevia.driver.httputils.request.schedual.ScheduledBusMonthNoGrawApi;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MonthScheduledBusFragmentOkGraw extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {

    private AppCompatActivity activity;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Shown only when the adapter holds no items after a successful load.
     */
    private LinearLayout rl_no_data;
    /**
     * Created in onActivityCreated, so every paging and click path assumes that callback has
     * already run.
     */
    private MonthBusOkGrawAdapter mAdapter;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cast requires an AppCompatActivity host; the reference is reused for toasts and for
        // starting BusActionActivityGraw.
        this.activity = (AppCompatActivity) this.getActivity();
        View root = inflater.inflate(R.layout.fragment_month_scheduled_bus_ok_graw, container, false);
        rl_no_data = root.findViewById(R.id.rl_no_data);
        mSwipeRefreshLayout = root.findViewById(R.id.swipeLayout);
        recyclerView = root.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        return root;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAdapter = new MonthBusOkGrawAdapter();
        recyclerView.setAdapter(mAdapter);
        mSwipeRefreshLayout.setColorSchemeColors(0xFF00C483);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        // With auto load-more on, scrolling near the last item calls onLoadMore without a tap on
        // the footer.
        mAdapter.getLoadMoreModule().setAutoLoadMore(true);
        //当不满一页时，是否开启自动加载下一页
        mAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        mAdapter.getLoadMoreModule().setAutoLoadMore(true);
        // Runs after mAdapter exists, because the grant callback installs the adapter's item click
        // listener.
        initListener();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The layout is null until onCreateView has run, so a call before that only runs
        // super.onResume.
        if (mSwipeRefreshLayout != null) {
            Log.e("测试onResume: ", "包车已完成");
            // Opens the page analytics event here, and onPause closes it with false, so each
            // visible period is reported as a pair.
            UmengEventUp.pageAnalyse("日常工作-当月排班-班车-已完成", true);
            // 刷新当前页面
            mSwipeRefreshLayout.setRefreshing(true);
            recyclerView.scrollToPosition(0);
            onRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengEventUp.pageAnalyse("日常工作-当月排班-班车-已完成", false);
    }

    public static MonthScheduledBusFragmentOkGraw newInstance() {
        return new MonthScheduledBusFragmentOkGraw();
    }

    private void initListener() {
        {
            // Asks for phone state, both location levels, camera and media image/video access in
            // one request, and handles the result in the callback below.
            XXPermissions.with(this.getActivity())
                    .permission(Manifest.permission.READ_PHONE_STATE)
                    .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                    .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    .permission(Manifest.permission.CAMERA)
                    .permission(Manifest.permission.READ_MEDIA_IMAGES)
                    .permission(Manifest.permission.READ_MEDIA_VIDEO)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                            if (allGranted) {
                                // The listener is set only when all permissions are granted, so
                                // after a partial grant, tapping an item does nothing.
                                mAdapter.setOnItemClickListener((adapter, view, position) -> {
                                    MonthScheduledBusNoGrawInfo monthScheduledBusGrawInfo = mAdapter.getData().get(position);
                                    int status = monthScheduledBusGrawInfo.getCarStatus();//3 已收车
                                    // Statuses 1 and 2 may open the trip, status 3 only shows a
                                    // tip, and any other status ignores the tap.
                                    if (status == 1 || status == 2) {
                                        String dateNow = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
                                        // In a yyyy-MM-dd string, characters 5–6 hold the month
                                        // and 8–9 the day; a start date ending in -03-07 gives
                                        // month 3 and day 7.
                                        int monthNow = Integer.parseInt(dateNow.substring(5, 7));
                                        int dayNow = Integer.parseInt(dateNow.substring(8, 10));
                                        int month = Integer.parseInt(monthScheduledBusGrawInfo.getStartDate().substring(5, 7));
                                        int day = Integer.parseInt(monthScheduledBusGrawInfo.getStartDate().substring(8, 10));

                                        // The trip opens only when both the month and the day
                                        // equal today's; otherwise the tip says only today's
                                        // schedule can be viewed.
                                        if (monthNow == month && dayNow == day) {
                                            BusActionActivityGraw.start(activity, monthScheduledBusGrawInfo.getShiftId(), monthScheduledBusGrawInfo.getTripId(), monthScheduledBusGrawInfo.getLineCode(),
                                                    monthScheduledBusGrawInfo.getStartSiteInfo().getSiteName(), monthScheduledBusGrawInfo.getEndSiteInfo().getSiteName(),
                                                    monthScheduledBusGrawInfo.getCanFaceCheck(), monthScheduledBusGrawInfo.getCarNumber());
                                        } else {
                                            PopTip.show("仅供查看今日排班详情").setAutoTintIconInLightOrDarkMode(true);
                                        }
                                    } else if (status == 3) {
                                        PopTip.show("已收车,无法进入!").setAutoTintIconInLightOrDarkMode(true);
                                    }
                                });
                            } else {
                                toast("部分权限未正常授予");
                            }
                        }

                        @Override
                        public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
                            // permissions 为授予失败的权限，如果不只一个会有多条数据返回
                            if (doNotAskAgain) {
                                toast("被永久拒绝授权，请手动授予权限");
                                // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                XXPermissions.startPermissionActivity(MonthScheduledBusFragmentOkGraw.this.getActivity(), permissions);
                            } else {
                                toast("获取权限失败");
                            }
                        }
                    });
        }
        // Called right after the permission request is issued, with text explaining that camera,
        // file and location access are needed for photo upload and positioning.
        AppUtils.permissApplyToast((AppCompatActivity) this.getActivity(), "班车详情的照片上传和位置信息获取需要相机、访问文件、定位权限",
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
    }

    @Override
    public void onRefresh() {
        // Blocks scroll-triggered loads while the first page is fetched; both the success and
        // failure callbacks turn it back on.
        mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        pageInfo.reset();
        recyclerView.scrollToPosition(0);
        getDayLineList(true);
    }

    @Override
    public void onLoadMore() {
        getDayLineList(false);
    }

    /**
     * Routes every message through AppUtils.toast with the host activity captured in onCreateView.
     */
    private void toast(String message) {
        com.weltevia.driver.code.ui.gpsmodel.utils.AppUtils.toast(message, activity);
    }

    private void getDayLineList(boolean isRefresh) {
        //刷新到第一页
        if (isRefresh) {
            pageInfo.reset();
        }
        // Captures the page being requested so the callbacks can tell whether a refresh has reset
        // the counter since this request started.
        final int page = pageInfo.page_index;
        PHttp.get(MonthScheduledBusFragmentOkGraw.this.getActivity())
                .api(new ScheduledBusMonthNoGrawApi("1",
                        String.valueOf(page),
                        String.valueOf(PAGE_SIZE)))
                .request(new OnHttpListener<HttpData<MonthScheduledBusNoGrawBean>>() {
                             @Override
                             public void onSucceed(HttpData<MonthScheduledBusNoGrawBean> result) {
                                 // Example: page 2 is in flight, the user swipes, and reset sets
                                 // page_index to 1; the late page-2 reply sees 2 != 1 and is
                                 // dropped.
                                 if (page != pageInfo.page_index) {
                                     return;
                                 }
                                 mSwipeRefreshLayout.setRefreshing(false);
                                 // 重新开启自动加载，上拉加载更多
                                 mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                                 // refreshDate receives the refresh flag, the rows, the page
                                 // number and the page size together; after this, the counter
                                 // advances so the next load-more asks for the following page.
                                 List<MonthScheduledBusNoGrawInfo> dayLineList = result.getData().getLineList();
                                 //刷新数据
                                 if (isRefresh) {
                                     mAdapter.refreshDate(true, dayLineList, page, PAGE_SIZE);
                                 } else {
                                     mAdapter.refreshDate(false, dayLineList, page, PAGE_SIZE);
                                 }
                                 //数据是否已经全部加载完毕
                                 if (dayLineList.size() < PAGE_SIZE) {
                                     mAdapter.getLoadMoreModule().loadMoreEnd();
                                 } else {
                                     mAdapter.getLoadMoreModule().loadMoreComplete();//当前数据满一页,尝试开启下一页加载
                                 }
                                 //页码+1
                                 pageInfo.nextPage();
                                 //显示暂无数据
                                 rl_no_data.setVisibility(mAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                             }

                             @Override
                             public void onFail(Exception e) {
                                 // The error toast appears even for a stale request, before the
                                 // page check below.
                                 toast("请求有误");
                                 if (page != pageInfo.page_index) {
                                     return;
                                 }
                                 mSwipeRefreshLayout.setRefreshing(false);
                                 mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                                 // A failed refresh only stops the spinner; a failed load-more
                                 // shows the fail state, and because the counter was not advanced,
                                 // a retry asks for the same page.
                                 if (!isRefresh) {
                                     mAdapter.getLoadMoreModule().loadMoreFail();
                                 }
                             }
                         }
                );
    }

    /**
     * Holds the 1-based page to request next, and it is shared between refreshes and load-mores.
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

    /**
     * Used both as the requested page size and as the threshold that decides whether more pages
     * exist.
     */
    private static final int PAGE_SIZE = 10;//每页条数
    private PageInfo pageInfo = new PageInfo();
}
