/*
 * Lists the current month's charter trips, finished or unfinished as chosen by the argument that
 * newInstance stores, with pull-to-refresh and paged load-more. Each load goes through
 * getMonthLineList, which resets pageNum to 1 on refresh and requests one page of pageSize rows
 * within the month's date bounds. It feeds the result to a RotaChartereAdapter created on first
 * success. A static refreshListDataBean, set through refreshListDataEvent, lets an unfinished-list
 * instance patch one row in onResume instead of reloading. Tapping a row asks for six permissions
 * and opens CharterOrderDetailActivity only if all of them are granted.
 */
package com.weltevia.driver.code.ui.function.charteredcar;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.HttpHeaderUtils;
import com.weltevia.driver.code.utils.SpacesItemDecoration;
import com.weltevia.driver.code.utils.analyse.UmengEventUp;
import com.weltevia.driver.code.view.schedualtimepick.TimePickUtils;
import com.weltevia.driver.httputils.request.charter.TripMonthApi;

import java.util.ArrayList;
import java.util.List;

public class RotaChartereFragment extends BaseLazyLoadFragment implements RotaChartereAdapter.ClickItemCallBack {
    /**
     * Argument key under which newInstance stores the finished flag that initViews reads back.
     */
    private static final String IS_FINISH = "is_finish";
    private RecyclerView recyclerView;
    private SmartRefreshLayout refresh;
    private Activity activity;
    public RelativeLayout page_body;
    /**
     * 1-based page of the next request. It is raised before each load-more, reset to 1 on refresh,
     * and lowered again when a load-more fails.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    public RotaChartereAdapter rotaChartereAdapter;
    /**
     * True for the finished-trip list. It picks the done value sent to the server, the analytics
     * labels, and whether onResume applies pending row updates.
     */
    private boolean isFinish = false;
    public LinearLayout rl_no_data;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_rota_chartere;
    }

    @Override
    public void initViews(Bundle savedInstanceState, View view) {
        activity = getActivity();
        // Drops any pending row update, because the full load at the end of this method fetches
        // fresh data anyway.
        refreshListDataBean = null;
        Bundle bundle = getArguments();
        // Arguments must have been set through newInstance; without them getArguments returns null
        // and this line throws.
        isFinish = bundle.getBoolean(IS_FINISH);
        UmengEventUp.objectUpEvent(getActivity(), isFinish ? "finish_charter" : "unfinish_charter");
        recyclerView = view.findViewById(R.id.rv);
        page_body = view.findViewById(R.id.page_body);
        refresh = view.findViewById(R.id.refresh);
        rl_no_data = view.findViewById(R.id.rl_no_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new SpacesItemDecoration(DensityUtils.dip2px(getContext(), 11)));
        initRefresh();
        // The first page loads here in refresh mode, so pageNum starts at 1.
        getMonthLineList(true);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        UmengEventUp.pageAnalyse("日常工作-当月排班-包车-" + (isFinish ? "已完成" : "未完成"), true);
        // The pending update is applied only on the unfinished list and only once the adapter
        // exists. It patches the single row matching the entity id with the new order state, then
        // is cleared so a later resume does not apply it again.
        try {
            //非完成页面
            if (!isFinish && refreshListDataBean != null && refreshListDataBean.isNeedRefresh() && rotaChartereAdapter != null) {
                Log.e("onResume触发: ", "isFinish=false刷新，state=" + refreshListDataBean.getOrderState());
                rotaChartereAdapter.refreshItemData(refreshListDataBean.getEntityId(), refreshListDataBean.getOrderState());//刷新对应的实体数据
                refreshListDataBean = null;
            }
        } catch (Exception e) {

        }
    }


    @Override
    public void onPause() {
        super.onPause();
        UmengEventUp.pageAnalyse("日常工作-当月排班-包车-" + (isFinish ? "已完成" : "未完成"), false);
    }

    public static RotaChartereFragment newInstance(boolean isFinish) {
        RotaChartereFragment fragment = new RotaChartereFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_FINISH, isFinish);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initRefresh() {

        refresh.setRefreshHeader(new ClassicsHeader(getContext()));
        refresh.setRefreshFooter(new ClassicsFooter(getContext()));
        refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // Example: after the first page, a pull-up makes pageNum 2 and requests page 2 with
            // size 10.
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
//                将页面+1 且加载更多
                pageNum++;
                getMonthLineList(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
//                重置页面且刷新
                getMonthLineList(true);
            }
        });
    }

    /**
     * The null check lets this be called even when the view has not been bound.
     */
    private void stopRefresh() {
        if (refresh != null) {
            refresh.finishRefresh();
            refresh.finishLoadMore();
        }
    }

    /**
     * This field is static, so one pending update is shared by every instance of this fragment,
     * finished and unfinished alike. It stays until an unfinished instance consumes it in onResume
     * or any instance runs initViews.
     */
    public static RefreshListDataBean refreshListDataBean = null;

    public static void refreshListDataEvent(RefreshListDataBean refreshListDataBean1) {
        refreshListDataBean = refreshListDataBean1;
    }

    @Override
    public void clickDetails(String tripId) {
        // Six permissions are requested together. The detail screen opens only when all are
        // granted, and a permanent denial sends the user to the app's system permission settings.
        XXPermissions.with(getActivity())
                // 申请多个权限
                .permission(Manifest.permission.READ_PHONE_STATE)
                .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                .permission(Manifest.permission.CAMERA)
                .permission(Manifest.permission.READ_MEDIA_IMAGES)
                .permission(Manifest.permission.READ_MEDIA_VIDEO)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        AppUtils.dissMissPermissTipPop(true);
                        if (all) {
                            CharterOrderDetailActivity.changeAct(getActivity(), tripId);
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
                            XXPermissions.startPermissionActivity(activity, permissions);
                        } else {
                            toast("获取权限失败");
                        }
                    }
                });
        // Shows a tip explaining the same six permissions while the request runs; both callbacks
        // dismiss it.
        AppUtils.permissApplyToast((AppCompatActivity) getActivity(), "包车功能的照片上传和位置信息获取需要相机、访问文件、定位权限", Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
    }

    private void toast(CharSequence string) {
        PopTip.show(string).setAutoTintIconInLightOrDarkMode(false);
    }

    public void getMonthLineList(boolean isRefresh) {
        // Headers are refreshed on the global PConfig before every request, so each page carries
        // the current metadata and token.
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_METADATA), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_METADATA));
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_S_TOKEN), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_S_TOKEN));
        // Resetting only on refresh keeps the page that onLoadMore raised for a load-more request.
        if (isRefresh)
            pageNum = 1;
        // done is 1 for the finished list and 0 otherwise. The two getCurrentMonthYmd calls supply
        // the from and to bounds of the start date for the current month.
        TripMonthApi tripMonthApi = new TripMonthApi().setDone(isFinish ? 1 : 0).setPageNum(pageNum).setPageSize(pageSize).setStartDateFrom(TimePickUtils.getCurrentMonthYmd(true))
                .setStartDateTo(TimePickUtils.getCurrentMonthYmd(false));
        PHttp.get(this)
                .api(tripMonthApi)
                .request(new OnHttpListener<CharterTripMonthBean>() {
                    @Override
                    public void onSucceed(CharterTripMonthBean bean) {
                        // The spinners stop before the code check, so they end on any response.
                        stopRefresh();
                        if (bean != null && bean.code.equals("0")) {//代表成功
                            if (rotaChartereAdapter == null) {
                                rotaChartereAdapter = new RotaChartereAdapter(getContext(), new ArrayList<>(), isFinish);
                                rotaChartereAdapter.setClickItemCallBack(RotaChartereFragment.this);
                                recyclerView.setAdapter(rotaChartereAdapter);
                            }
                            // isRefresh and pageNum tell the adapter whether this page starts a
                            // new list or follows the rows it already holds; for example, a
                            // load-more passes false with pageNum 2.
                            rotaChartereAdapter.refreshDate(isRefresh, bean.data.rows, pageNum, pageSize);
                            // With rows, the list shows and both empty-state views hide; with
                            // none, the reverse.
                            recyclerView.setVisibility(rotaChartereAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
                            page_body.setVisibility(rotaChartereAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                            rl_no_data.setVisibility(rotaChartereAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                            // Only a refresh jumps back to the top; after a load-more the scroll
                            // position is kept.
                            if (isRefresh)
                                recyclerView.scrollToPosition(0);
                        } else
                            AppUtils.toast("服务器异常", getActivity());
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failure leaves the list as it was and steps pageNum back after a
                        // load-more; the spinners stop and a toast is shown.
                        if (!isRefresh && pageNum > 1)
                            pageNum--;
                        stopRefresh();
                        AppUtils.toast("网络异常", getActivity());
                    }
                });
    }

}
