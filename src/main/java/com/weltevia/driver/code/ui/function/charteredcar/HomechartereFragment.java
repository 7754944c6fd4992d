/*
 * Shows a pull-to-refresh list of charter trips that one TripTodayApi request returns, and an
 * empty-state layout when nothing is listed. initViews binds the views and installs the refresh
 * listener. Every onResume and every pull then calls getDayLineList, which sets the shared request
 * headers and fetches the trips; on success it creates the adapter once and hands it the returned
 * list. Tapping a row comes back through clickDetails, which asks for location permissions and
 * opens CharterOrderDetailActivity with the trip id only when both are granted.
 */
package com.weltevia.driver.code.ui.function.charteredcar;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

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
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.adapter.HomeChartereAdapter;
import com.weltevia.driver.code.base.BaseLazyLoadFragment;
import com.weltevia.driver.code.bean.TripTodayBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.HttpHeaderUtils;
import com.weltevia.driver.code.utils.SpacesItemDecoration;
import com.weltevia.driver.code.utils.analyse.UmengEventUp;
import com.weltevia.driver.httputils.request.charter.TripTodayApi;

import java.util.ArrayList;
import java.util.List;

public class HomechartereFragment extends BaseLazyLoadFragment implements HomeChartereAdapter.ClickItemCallBack {
    Activity activity;
    private SmartRefreshLayout mSwipeRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout rl_no_data;
    /**
     * Created on the first successful response and reused after that, so later responses go to the
     * same adapter.
     */
    private HomeChartereAdapter homeChartereAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_homechartere;
    }

    @Override
    public void initViews(Bundle savedInstanceState, View view) {
        activity = getActivity();
        recyclerView = view.findViewById(R.id.rv);
        rl_no_data = view.findViewById(R.id.rl_no_data);
        mSwipeRefreshLayout = view.findViewById(R.id.srl);
        // Adds 11 dp of spacing between rows, converted to pixels for this device.
        recyclerView.addItemDecoration(new SpacesItemDecoration(DensityUtils.dip2px(getContext(), 11)));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        initRefresh();
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengEventUp.pageAnalyse("排班-包车列表页面", true);
        // The null check skips the request until initViews has bound the views, because the
        // response callback writes to the refresh layout, the list and the empty-state view.
        if (mSwipeRefreshLayout != null) getDayLineList();//刷新数据
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengEventUp.pageAnalyse("排班-包车列表页面", false);
    }


    public static HomechartereFragment newInstance() {
        return new HomechartereFragment();
    }

    private void initRefresh() {
        mSwipeRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        mSwipeRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        // The trip list arrives in one response, so only pull-down refresh is offered; the footer
        // is set, but load-more stays off.
        mSwipeRefreshLayout.setEnableLoadMore(false);
        mSwipeRefreshLayout.setOnRefreshListener(refreshLayout -> getDayLineList());
    }

    @Override
    public void clickDetails(String tripId) {
        // The detail screen opens only from onGranted with all true. A partial grant or a denial
        // only shows a tip, and a permanent denial also opens the app's system permission
        // settings.
        XXPermissions.with(getActivity())
                // 申请定位权限
                .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // Dismisses the tip pop that permissApplyToast shows below, on either
                        // outcome.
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
        // Shows an explanatory tip for the same two permissions while the request is pending; both
        // callbacks above close it.
        AppUtils.permissApplyToast((AppCompatActivity) getActivity(), "位置信息获取需要定位权限", Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }


    private void toast(CharSequence string) {
        PopTip.show(string).setAutoTintIconInLightOrDarkMode(false);
    }

    public void getDayLineList() {
        // Headers are written into the global PConfig before every request, so each call sends the
        // current metadata and token; the true argument yields the header name and false yields
        // its value.
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_METADATA), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_METADATA));
        PConfig.getInstance().addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_S_TOKEN), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_S_TOKEN));
        TripTodayApi tripTodayApi = new TripTodayApi();
        PHttp.get(this)
                .api(tripTodayApi)
                .request(new OnHttpListener<TripTodayBean>() {
                    @Override
                    public void onSucceed(TripTodayBean bean) {
                        mSwipeRefreshLayout.finishRefresh(true);
                        mSwipeRefreshLayout.finishLoadMore();
                        // A response counts as success only when code is "0". Any other code, or a
                        // null body, shows the server message or a generic network error and
                        // leaves the adapter's rows as they were.
                        if (bean != null && bean.code.equals("0")) {//代表成功
                            if (homeChartereAdapter == null) {
                                homeChartereAdapter = new HomeChartereAdapter(getContext(), new ArrayList<>());
                                homeChartereAdapter.setClickItemCallBack(HomechartereFragment.this);
                                recyclerView.setAdapter(homeChartereAdapter);
                            }
                            homeChartereAdapter.refreshData(true, bean.data, 1, 100);//从1开始，此接口不需要分页
                        } else
                            ToastUtil.show(getActivity(), bean == null || AppUtils.isEmpty(bean.message) ? "网络异常" : bean.message);
                        // The empty-state view shows when no adapter exists yet or the adapter
                        // holds no rows. For example, a first response with an error code leaves
                        // the adapter null, so the empty view is visible.
                        rl_no_data.setVisibility(homeChartereAdapter == null || homeChartereAdapter.getItemCount() <= 0 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failed request only stops the spinners; the list and the empty-state
                        // view keep their last state.
                        mSwipeRefreshLayout.finishRefresh(true);
                        mSwipeRefreshLayout.finishLoadMore();
                    }
                });
    }

}
