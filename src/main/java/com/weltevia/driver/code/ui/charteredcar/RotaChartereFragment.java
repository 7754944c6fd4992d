/*
 * Lists the current month's chartered trips for one tab, finished or unfinished, as picked by the
 * newInstance argument, with pull-to-refresh and paged load-more. getMonthLineList sends
 * TripMonthApi with the done flag, the page number and the month's date bounds. It builds the
 * adapter on the first success and then feeds each page into it. The visibility of the list, the
 * page body and the empty view follows the item count. A static RefreshListDataBean, set through
 * refreshListDataEvent, lets the unfinished tab update one row in place on resume. clickDetails
 * requests six permissions before it opens the trip detail screen.
 */
package com.weltevia.driver.code.ui.charteredcar;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.kongzue.dialogx.dialogs.PopTip;
import com.ph.http.PConfig;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.weltevia.driver.R;
import com.weltevia.driver.code.adapter.RotaChartereAdapter;
import com.weltevia.driver.code.base.BaseLazyLoadFragment;
import com.weltevia.driver.code.bean.CharterTripMonthBean;
import com.weltevia.driver.code.bean.RefreshListDataBean;
import com.weltevia.driver.code.ui.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.HttpHeaderUtils;
import com.weltevia.driver.code.utils.SpacesItemDecoration;
import com.weltevia.driver.code.utils.analyse.UmengEventUp;
import com.weltevia.driver.code.view.schedualtimepick.TimePickUtils;
import com.weltevia.driver.httputils.request.charter.TripMonthApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * @describe 当月排班的包车订单Fragment
 */
public class RotaChartereFragment extends BaseLazyLoadFragment implements RotaChartereAdapter.ClickItemCallBack {

    /**
     * Static, so one pending update is shared by every instance. initViews resets it to null, so
     * an update stored before a view is created is dropped.
     */
    public static RefreshListDataBean refreshListDataBean;
    public RelativeLayout page_body;
    private Activity activity;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refresh;
    /**
     * Pages are 1-based. The value rises before each load-more, resets to 1 on refresh and steps
     * back when a load-more request fails.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private static final String IS_FINISH = "is_finish";
    /**
     * Read from the arguments in initViews; false chooses the unfinished tab, which is the only
     * one that applies pending row updates.
     */
    private boolean isFinish = false;
    public LinearLayout rl_no_data;
    public RotaChartereAdapter rotaChartereAdapter;

    /**
     * Stores the flag in the arguments so that initViews can read it; creating the fragment any
     * other way leaves getArguments null there.
     */
    public static RotaChartereFragment newInstance(boolean isFinish) {
        RotaChartereFragment fragment = new RotaChartereFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_FINISH, isFinish);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void loadData() {
        // Requests the first page only once isLoadDataCompleted has been set.
        if (isLoadDataCompleted) {
            getMonthLineList(true);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_rota_chartere;
    }

    @Override
    public void initViews(Bundle savedInstanceState, View view) {
        activity = getActivity();
        refreshListDataBean = null;
        // Relies on the Bundle that newInstance sets.
        isFinish = getArguments().getBoolean(IS_FINISH);
        // The analytics event name depends on which tab this instance shows.
        UmengEventUp.objectUpEvent(getActivity(), isFinish ? "finish_charter" : "unfinish_charter");
        recyclerView = view.findViewById(R.id.rv);
        page_body = view.findViewById(R.id.page_body);
        refresh = view.findViewById(R.id.refresh);
        rl_no_data = view.findViewById(R.id.rl_no_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new SpacesItemDecoration(DensityUtils.dip2px(getContext(), 11)));
        initRefresh();

    }


    @Override
    public void onResume() {
        super.onResume();
        UmengEventUp.pageAnalyse("日常工作-当月排班-包车-" + (isFinish ? "已完成" : "未完成"), true);
        try {
            // Applies only on the unfinished tab, only when an update is pending and flagged as
            // needing refresh, and only once the adapter exists.
            if (!this.isFinish && Objects.nonNull(refreshListDataBean) && refreshListDataBean.isNeedRefresh() && Objects.nonNull(rotaChartereAdapter)) {
                Log.e("onResume触发: ", "isFinish=" + false + "刷新，state=" + refreshListDataBean.getOrderState());
                // Updates the matching row by entity id and order state instead of reloading the
                // page.
                rotaChartereAdapter.refreshItemData(refreshListDataBean.getEntityId(), refreshListDataBean.getOrderState());
                // Cleared so that the same update is not applied again on the next resume.
                refreshListDataBean = null;
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengEventUp.pageAnalyse("日常工作-当月排班-包车-" + (isFinish ? "已完成" : "未完成"), false);
    }

    /**
     * 下拉加载刷新的设置
     */
    private void initRefresh() {
        refresh.setRefreshHeader(new ClassicsHeader(getContext()));
        refresh.setRefreshFooter(new ClassicsFooter(getContext()));
        refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request, so after two load-mores from a fresh list the
                // call asks for page 3 of ten rows.
                pageNum++;
                getMonthLineList(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // getMonthLineList(true) itself resets pageNum to 1.
                getMonthLineList(true);
            }
        });
    }

    /**
     * Ends both indicators because the same response callbacks serve refresh and load-more.
     */
    private void stopRefresh() {
        if (refresh != null) {
            refresh.finishRefresh();
            refresh.finishLoadMore();
        }
    }

    /**
     * 更新订单刷新
     */
    public static void refreshListDataEvent(RefreshListDataBean refreshListDataBean) {
        // Static so that other screens can queue a row update without holding this fragment;
        // onResume reads it.
        RotaChartereFragment.refreshListDataBean = refreshListDataBean;
    }

    @Override
    public void clickDetails(String tripId) {
        // Every one of the six permissions must be granted before the detail screen opens; a
        // partial grant only shows a tip.
        XXPermissions.with(getActivity())
                .permission("android.permission.READ_PHONE_STATE")
                .permission("android.permission.ACCESS_FINE_LOCATION")
                .permission("android.permission.ACCESS_COARSE_LOCATION")
                .permission("android.permission.CAMERA")
                .permission("android.permission.READ_MEDIA_IMAGES")
                .permission("android.permission.READ_MEDIA_VIDEO")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            CharterOrderDetailActivity.changeAct(getActivity(), tripId);
                        } else {
                            toast("部分权限未正常授予");
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // A permanent denial sends the user to the app's system permission page.
                        if (never) {
                            toast("被永久拒绝授权，请手动授予权限");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(activity, permissions);
                        } else {
                            toast("获取权限失败");
                        }
                    }
                });
        // The explanation text covers the same six permissions as the request above.
        AppUtils.permissApplyToast((AppCompatActivity) getActivity(), "包车功能的照片上传和位置信息获取需要相机、访问文件、定位权限",
                "android.permission.READ_PHONE_STATE", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.CAMERA",
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
    }

    private void toast(CharSequence string) {
        PopTip.show(string).setAutoTintIconInLightOrDarkMode(false);
    }

    /**
     * 当月排班列表查询
     */
    public void getMonthLineList(boolean isRefresh) {
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, 0), HttpHeaderUtils.getHeaderKeyValue(false, 0));
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, 1), HttpHeaderUtils.getHeaderKeyValue(false, 1));
        // A refresh always restarts from page 1, whatever page load-more had reached.
        if (isRefresh) {
            pageNum = 1;
        }
        // done is 1 for the finished tab and 0 for the unfinished tab. Both date bounds come from
        // TimePickUtils: the first and the last day of the current month.
        PHttp.get(this).api(new TripMonthApi().setDone(isFinish ? 1 : 0).setPageNum(pageNum).setPageSize(pageSize).setStartDateFrom(TimePickUtils.getCurrentMonthYmd(true)).setStartDateTo(TimePickUtils.getCurrentMonthYmd(false)))
                .request(new OnHttpListener<CharterTripMonthBean>() {

                    @Override
                    public void onSucceed(@Nullable CharterTripMonthBean result) {
                        stopRefresh();
                        // Only code "0" is treated as success; otherwise a server-error toast
                        // shows and the list is left as it was.
                        if (result != null && result.code.equals("0")) {
                            if (rotaChartereAdapter == null) {
                                rotaChartereAdapter = new RotaChartereAdapter(getContext(), new ArrayList<>(), isFinish);
                                rotaChartereAdapter.setClickItemCallBack(RotaChartereFragment.this);
                                recyclerView.setAdapter(rotaChartereAdapter);
                            }
                            // The isRefresh flag and pageNum tell the adapter whether this is a
                            // reload or a page to append.
                            rotaChartereAdapter.refreshDate(isRefresh, result.data.rows, pageNum, pageSize);
                            // The list and page_body are shown the opposite way round: the list
                            // appears only when it has items, and page_body only when it is empty.
                            recyclerView.setVisibility(rotaChartereAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
                            page_body.setVisibility(rotaChartereAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                            rl_no_data.setVisibility(rotaChartereAdapter.getItemCount() <= 0 ? View.VISIBLE : View.GONE);
                            if (isRefresh) {
                                // After a refresh the list returns to its top, so the user is not
                                // left at an old scroll position.
                                recyclerView.scrollToPosition(0);
                            }
                        } else {
                            AppUtils.toast("服务器异常", getActivity());
                        }
                    }

                    @Override
                    public void onFail(@Nullable Exception e) {
                        stopRefresh();
                        // A failed load-more steps the page back so the next attempt asks for the
                        // same page again; for example, 3 returns to 2. A refresh is already at 1.
                        if (!isRefresh && pageNum > 1) {
                            pageNum--;
                        }
                        AppUtils.toast("网络异常", getActivity());
                    }
                });
    }
}
