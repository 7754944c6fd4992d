/*
 * Lists scheduled bus trips that the server returns for list type "2", twenty per page, in a
 * pull-to-refresh list, and reacts to send-car and end-car events from the same today or month
 * list. Pull-to-refresh and onResume reset pageInfo to page 1, and load-more advances it before
 * the request. A failed load-more steps the page back, as long as no other request has moved it.
 * Tapping an item asks for location, camera and media permissions, then opens
 * BusActionActivityGraw only for status 1 to 3 trips that start on today's month and day. The scan
 * action asks for the camera and opens CaptureActivity with the trip id.
 */
package com.weltevia.driver.code.ui.function.scheduled.rotamonth;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.activity.CaptureActivity;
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
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.adapter.MonthBusNoGrawAdapter;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.bean.MonthScheduledBusNoGrawInfo;
import com.weltevia.driver.code.bean.SchedualListBean;
import com.weltevia.driver.code.bean.event.EndCarEvent;
import com.weltevia.driver.code.bean.event.SendCarEvent;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.function.scheduled.BusActionActivityGraw;
import com.weltevia.driver.code.utils.analyse.UmengEventUp;
import com.weltevia.driver.httputils.request.schedual.ScheduledBusMonthNoGrawApi;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 当月排班-未完成
 */

public class MonthScheduledBusFragmentNoGraw extends BaseFragment implements MonthBusNoGrawAdapter.ClickItemCallback {

    // 每页数据的条数
    private static final int PAGE_SIZE = 20;
    private RecyclerView recyclerView;
    private LinearLayout rl_no_data;
    private MonthBusNoGrawAdapter mAdapter;
    private SmartRefreshLayout mSwipeRefreshLayout;
    /**
     * Holds the one page counter shared by refresh and load-more requests; the success and failure
     * callbacks read it after the response arrives.
     */
    private PageInfo pageInfo = new PageInfo();
    /**
     * Captured in onCreateView and used as the context for HTTP requests, the detail screen and
     * the permission settings page.
     */
    private AppCompatActivity activity;
    /**
     * Read from the fragment arguments; it is passed to the adapter and the detail screen, and
     * compared with each event's isToday so that only the matching list reacts.
     */
    public boolean isToday = false;
    /**
     * Set by the send and end event handlers; either this flag or needRefresh makes the next
     * onResume reload page 1. needRefresh starts true, so the page loads page 1 when it first
     * shows (on the home's schedule tab and on the month screen alike).
     */
    public boolean hasDealSendEndCar = false;
    public boolean needRefresh = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (AppCompatActivity) getActivity();
        // getArguments() is null unless the fragment was built through newInstance, and then this
        // line throws a NullPointerException.
        isToday = getArguments().getBoolean("isToday");
        View view = inflater.inflate(R.layout.fragment_month_scheduled_bus_no_graw, container, false);

        rl_no_data = view.findViewById(R.id.rl_no_data);
        recyclerView = view.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mAdapter = new MonthBusNoGrawAdapter(getActivity(), isToday);
        mAdapter.setClickItemCallback(this);
        recyclerView.setAdapter(mAdapter);
        // mSwipeRefreshLayout is assigned inside this call, and onResume checks it for null, so no
        // reload can start before the view exists.
        initAdapterListener(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("测试onResume: ","测试接口刷新");
        // The first resume loads page 1; a plain return to this page does not refetch. If an
        // event arrives before the view exists, the flags stay set and the next onResume reloads.
        if (mSwipeRefreshLayout != null && (hasDealSendEndCar || needRefresh)) {
            Log.e("测试onResume: ","测试接口刷新，已刷新");
            // Both flags are cleared before the request starts, so a send or end event that
            // arrives while it is running sets a flag again and triggers another reload.
            needRefresh = false;
            hasDealSendEndCar = false;
            onRefresh();
            UmengEventUp.pageAnalyse("排班-首页班车列表和当月班车未完成页面", true);

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengEventUp.pageAnalyse("排班-首页班车列表和当月班车未完成页面", false);
    }

    @Override
    public void clickItem(final int position) {
        // The permission request and the explanation popup from permissApplyToast start together,
        // and both result callbacks dismiss that popup.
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
                        // onGranted also runs when only some of the five permissions were granted;
                        // all is false then, and nothing opens.
                        if (!all) {
                            toast("部分权限未正常授予");
                            return;
                        }
                        // The adapter can refuse the tapped row, and then the user sees the same
                        // view-only message as the date check below.
                        if (mAdapter.needTip(position)) {
                            toast("仅供查看今日排班详情");
                            return;
                        }
                        MonthScheduledBusNoGrawInfo data = mAdapter.getData().get(position);
                        int status = data.getCarStatus();
                        // Only statuses 1, 2 and 3 lead to the detail screen; any other status
                        // leaves the tap without effect.
                        switch (status) {
                            case 1:
                            case 2:
                            case 3:
                                // Characters 5-6 and 8-9 of a yyyy-MM-dd string are the month and
                                // day, so "07" parses to 7. getStartDate() must use the same
                                // layout and be at least ten characters long, or substring throws.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                String dateStr = sdf.format(new Date(System.currentTimeMillis()));
                                String currenMonth = dateStr.substring(5, 7);
                                int month = Integer.parseInt(currenMonth);
                                String currenDay = dateStr.substring(8, 10);
                                int day = Integer.parseInt(currenDay);

                                String monthStart = data.getStartDate().substring(5, 7);
                                int monthStartInt = Integer.parseInt(monthStart);
                                String dayStart = data.getStartDate().substring(8, 10);
                                int dayStartInt = Integer.parseInt(dayStart);
                                // Only month and day are compared, not the year, and both must
                                // equal today's for the trip to open.
                                if (month != monthStartInt || day != dayStartInt) {
                                    toast("仅供查看今日排班详情");
                                    return;
                                }
                                // A missing start or end site is passed as an empty name instead
                                // of null.
                                BusActionActivityGraw.start(isToday, activity, data.getShiftId(), data.getTripId(), data.getLineCode(),
                                        data.getStartSiteInfo() == null ? "" : data.getStartSiteInfo().getSiteName(),
                                        data.getEndSiteInfo() == null ? "" : data.getEndSiteInfo().getSiteName(),
                                        data.getCanFaceCheck(),
                                        data.getCarNumber());
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        AppUtils.dissMissPermissTipPop(false);
                        // With never set to true the system no longer shows the dialog, so the
                        // user is sent to the app's permission settings.
                        if (never) {
                            toast("被永久拒绝授权，请手动授予权限");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(activity, permissions);
                        } else {
                            toast("获取权限失败");
                        }
                    }
                });
        // Shows the reason for the same five permissions while the request above is pending.
        AppUtils.permissApplyToast((AppCompatActivity) getActivity(), "班车详情的照片上传和位置信息获取需要相机、访问文件、定位权限",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.CAMERA",
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
    }


    /***
     * 扫一扫功能
     */
    @Override
    public void checkZxingPermiss(MonthScheduledBusNoGrawInfo data) {

        // Only the camera is needed here, and the trip id of the tapped row travels to the scanner
        // under the "tripid" extra.
        XXPermissions.with(getActivity())
                .permission("android.permission.CAMERA")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        AppUtils.dissMissPermissTipPop(true);
                        if (!all) {
                            toast("扫一扫功能所需的相机权限未正常授予");
                            return;
                        }
                        // 跳转扫一扫页面
                        startActivity(new Intent(getActivity(),
                                CaptureActivity.class).putExtra("tripid", data.getTripId()));
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        AppUtils.dissMissPermissTipPop(false);
                        if (never) {
                            toast("被永久拒绝授权，请手动授予权限");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(activity, permissions);
                        } else {
                            toast("获取权限失败");
                        }
                    }
                });

        AppUtils.permissApplyToast((AppCompatActivity) getActivity(), "扫一扫功能需要相机权限",
                "android.permission.CAMERA");
    }


    /**
     * 发车事件，同一列表时标记并刷新
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSendCarEvent(SendCarEvent sendCarEvent) {
        // Being sticky, the subscription also receives the last posted event of this type at
        // registration time, not only new posts.
        if (sendCarEvent == null) {
            return;
        }
        // A today-list event is ignored by the month list and the reverse.
        if (isToday == sendCarEvent.isToday()) {
            hasDealSendEndCar = true;
            // Calling onResume directly reloads at once when the view exists; otherwise the flag
            // waits for the real onResume.
            onResume();
        }
    }

    /**
     * 收车事件，同一列表时标记并刷新
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEndCarEvent(EndCarEvent endCarEvent) {
        if (endCarEvent == null) {
            return;
        }
        if (isToday == endCarEvent.isToday()) {
            hasDealSendEndCar = true;
            onResume();
        }
    }


    /**
     * Stores isToday in the arguments bundle that onCreateView reads.
     */
    public static MonthScheduledBusFragmentNoGraw newInstance(boolean isToday) {
        MonthScheduledBusFragmentNoGraw fragment = new MonthScheduledBusFragmentNoGraw();
        Bundle args = new Bundle();
        args.putBoolean("isToday", isToday);
        fragment.setArguments(args);
        return fragment;
    }

    private void initAdapterListener(View view) {
        mSwipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        mSwipeRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        mSwipeRefreshLayout.setEnableLoadMore(true);
        // Only onLoadMore of this listener does anything; pull-to-refresh goes through the
        // listener set below.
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
     * Does nothing before onCreateView has built the adapter.
     */
    public void onRefresh() {
        if (mAdapter != null) {
            getDayLineList(true);
        }
    }


    /**
     * isRefresh true loads page 1 and replaces the list; false requests the next page.
     */
    private void getDayLineList(final boolean isRefresh) {

        Log.e("getDayLineList: ","刷新了");
        if (isRefresh) {
            pageInfo.page_index = 1;
        } else {
            pageInfo.nextPage();
        }
        // Remembers which page this call asked for, so that the rollback below only fires if no
        // later call has changed page_index.
        final int requestPage = pageInfo.page_index;
        PHttp.get(activity).api(new ScheduledBusMonthNoGrawApi("2", String.valueOf(pageInfo.page_index), String.valueOf(PAGE_SIZE))).request(
                new OnHttpListener<SchedualListBean>() {
                    @Override
                    public void onSucceed(SchedualListBean bean) {
                        // Both indicators are stopped whether this was a refresh or a load-more,
                        // since only one of them is running.
                        mSwipeRefreshLayout.finishRefresh(true);
                        mSwipeRefreshLayout.finishLoadMore();

                        // Rows are applied only when the body has code 0 and data; any other reply
                        // counts as an error.
                        if (bean != null && bean.code == 0 && bean.data != null) {
                            mAdapter.refreshDate(isRefresh, bean.data.getLineList(), pageInfo.page_index, PAGE_SIZE);
                            if (isRefresh && mAdapter.getItemCount() > 0) {
                                // After a refresh with rows, the list jumps back to the first
                                // item.
                                recyclerView.getLayoutManager().scrollToPosition(0);
                            }
                        } else {
                            // Shows the server's message, or "网络异常" when there is no body or the
                            // message is empty.
                            ToastUtil.show(getActivity(), bean == null || AppUtils.isEmpty(bean.message) ? "网络异常" : bean.message);
                            // Example: a load-more moves page_index from 2 to 3 and fails, so it
                            // returns to 2 and the next load-more asks for page 3 again.
                            if (!isRefresh && pageInfo.page_index == requestPage) {
                                pageInfo.page_index = requestPage - 1;
                            }
                        }
                        // Runs after both good and error replies: the empty view shows whenever
                        // the adapter holds no rows.
                        rl_no_data.setVisibility(mAdapter != null && mAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failure stops the indicators and steps a load-more page back; the list
                        // and the empty view stay as they were.
                        if (!isRefresh && pageInfo.page_index == requestPage) {
                            pageInfo.page_index = requestPage - 1;
                        }
                        mSwipeRefreshLayout.finishRefresh(true);
                        mSwipeRefreshLayout.finishLoadMore();
                    }
                }
        );
    }


    /**
     * Page numbers start at 1 and only ever move up by one through nextPage.
     */
    static class PageInfo {
        int page_index = 1;

        void nextPage() {
            page_index += 1;
        }
    }
}
