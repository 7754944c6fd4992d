/*
 * Shows today's chartered trips in a swipe-to-refresh list and opens a trip's detail screen once
 * location permissions are granted. Every swipe, and every resume after isLoadDataCompleted is
 * set, calls getDayLineList. That method puts two headers on the shared PConfig and requests
 * TripTodayApi. On success it builds the adapter the first time, reloads its data and toggles the
 * empty-data layout. The adapter calls back into clickDetails, which asks for fine and coarse
 * location before launching CharterOrderDetailActivity with the trip id.
 */
package com.weltevia.driver.code.ui.charteredcar;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.kongzue.dialogx.dialogs.PopTip;
import com.ph.http.PConfig;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.adapter.HomeChartereAdapter;
import com.weltevia.driver.code.base.BaseLazyLoadFragment;
import com.weltevia.driver.code.bean.TripTodayBean;
import com.weltevia.driver.code.ui.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.HttpHeaderUtils;
import com.weltevia.driver.code.utils.SpacesItemDecoration;
import com.weltevia.driver.code.utils.analyse.UmengEventUp;
import com.weltevia.driver.httputils.request.charter.TripTodayApi;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 包车Fragment
 */
public class HomechartereFragment extends BaseLazyLoadFragment implements HomeChartereAdapter.ClickItemCallBack {

    /**
     * Captured in initViews and used later to open the permission settings page from the denial
     * callback.
     */
    Activity activity;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout rl_no_data;
    /**
     * Stays null until the first successful response, so the empty-view check must handle the null
     * case.
     */
    private HomeChartereAdapter homeChartereAdapter;

    public static HomechartereFragment newInstance() {
        return new HomechartereFragment();
    }

    @Override
    public void loadData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_homechartere;
    }

    @Override
    public void initViews(Bundle savedInstanceState, View view) {
        activity = getActivity();
        rl_no_data = view.findViewById(R.id.rl_no_data);
        refreshLayout = view.findViewById(R.id.srl);
        refreshLayout.setColorSchemeColors(0xFF00C483);
        // A swipe runs the same request as onResume, and both response callbacks clear the
        // spinner.
        refreshLayout.setOnRefreshListener(this::getDayLineList);
        recyclerView = view.findViewById(R.id.rv);
        // The 11 dp gap is converted to pixels for the device density before it is given to the
        // decoration.
        recyclerView.addItemDecoration(new SpacesItemDecoration(DensityUtils.dip2px(getContext(), 11)));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        initRefresh();
    }

    private void initRefresh() {

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("测试onResume: ", "1-2");
        // Reloads only after isLoadDataCompleted is set and the views exist; setRefreshing(true)
        // shows the spinner for this refresh that no swipe started.
        if (isLoadDataCompleted) {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(true);
                getDayLineList();
            }
        }
        // Paired with the false call in onPause so that visible time on this page is tracked.
        UmengEventUp.pageAnalyse("排班-包车列表页面", true);
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengEventUp.pageAnalyse("排班-包车列表页面", false);
    }

    @Override
    public void clickDetails(String tripId) {
        XXPermissions.with(getActivity())
                .permission("android.permission.ACCESS_FINE_LOCATION")
                .permission("android.permission.ACCESS_COARSE_LOCATION")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // all is true only when both location permissions were granted; a partial
                        // grant shows a tip and does not navigate.
                        if (all) {
                            CharterOrderDetailActivity.changeAct(getActivity(), tripId);
                        } else {
                            toast("部分权限未正常授予");
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // When a permission is permanently denied, the user is sent to the system
                        // settings page instead.
                        if (never) {
                            toast("被永久拒绝授权，请手动授予权限");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(activity, permissions);
                        } else {
                            toast("获取权限失败");
                        }
                    }
                });
        // Shows the location explanation for the same two permissions alongside the request
        // started above.
        AppUtils.permissApplyToast((AppCompatActivity) getActivity(), "位置信息获取需要定位权限", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
    }

    private void toast(CharSequence string) {
        PopTip.show(string).setAutoTintIconInLightOrDarkMode(false);
    }

    public void getDayLineList() {
        // The headers are added to the shared PConfig before every request. For header index 0 and
        // 1, the true argument supplies the name and false supplies the value.
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, 0), HttpHeaderUtils.getHeaderKeyValue(false, 0));
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, 1), HttpHeaderUtils.getHeaderKeyValue(false, 1));
        PHttp.get(this).api(new TripTodayApi()).request(new OnHttpListener<TripTodayBean>() {
            @Override
            public void onSucceed(@Nullable TripTodayBean tripTodayBean) {
                refreshLayout.setRefreshing(false);
                // Only code "0" counts as success; any other code, or a null body, falls through
                // to the toast.
                if (tripTodayBean != null && tripTodayBean.code.equals("0")) {
                    if (homeChartereAdapter == null) {
                        homeChartereAdapter = new HomeChartereAdapter(getContext(), new ArrayList<>());
                        homeChartereAdapter.setClickItemCallBack(HomechartereFragment.this);
                        recyclerView.setAdapter(homeChartereAdapter);
                    }
                    // Always passes true with page 1 and size 100, so each response is treated as
                    // a full reload with no paging.
                    homeChartereAdapter.refreshData(true, tripTodayBean.data, 1, 100);
                } else {
                    // Uses the server message when present, otherwise the generic network text.
                    ToastUtil.show(getActivity(), tripTodayBean == null || AppUtils.isEmpty(tripTodayBean.message) ? "网络异常" : tripTodayBean.message);
                }
                // The empty layout shows when no adapter exists yet (no success so far) or it
                // holds zero items.
                rl_no_data.setVisibility(homeChartereAdapter == null || homeChartereAdapter.getItemCount() <= 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFail(@Nullable Exception e) {
                // A failure only stops the spinner and leaves the list and the empty view as they
                // were.
                refreshLayout.setRefreshing(false);
            }
        });
    }
}
