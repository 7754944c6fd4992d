/*
 * Shows the current day's chartered schedules in a pull-to-refresh list that switches between
 * content, empty and error layouts. Data is loaded on every onResume, on each pull and from the
 * retry button, all through getDayLineList. Its callback picks the page state from the outcome and
 * ends the refresh animation. Tapping a row first requests runtime permissions through the host
 * PermissionsActivity, then opens a screen chosen by the schedule's sch_status. The isGetData flag
 * follows entering animations and is cleared in onPause.
 */
package com.weltevia.driver.code.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.weltevia.driver.R;
import com.weltevia.driver.code.activity.BusActionActivity;
import com.weltevia.driver.code.activity.BusRotaOrderActivity;
import com.weltevia.driver.code.activity.SchOverInfoActivity;
import com.weltevia.driver.code.activity.StrokeConfirmActivity;
import com.weltevia.driver.code.adapter.CharteredBusAdapter;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.base.PermissionsActivity;
import com.weltevia.driver.code.bean.CharteredBusBean;
import com.weltevia.driver.code.bean.MonthCharteredBusInfo;
import com.weltevia.driver.code.bean.ScheduledBusInfo;
import com.weltevia.driver.code.net.ResponseDataModel;
import com.weltevia.driver.code.net.SBDialogCallback;
import com.weltevia.driver.code.utils.TimeUtil;
import com.weltevia.driver.code.view.MyTaurusHeader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Today's chartered schedules, with pull-to-refresh and empty/error page states.
 */
public class CharteredBusFragment extends BaseFragment {

    /**
     * Bundle keys written by newInstance and read in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    Activity activity;
    LinearLayoutManager linearLayoutManager;
    CharteredBusAdapter charteredBusAdapter;

    /**
     * Set to true only by an entering animation while the flag is false; any other animation call,
     * and onPause, set it to false.
     */
    private boolean isGetData = false;

    private String mParam1;
    private String mParam2;

    public CharteredBusFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments travel in the Bundle, so they survive the system recreating the fragment.
     */
    public static CharteredBusFragment newInstance(String param1, String param2) {
        CharteredBusFragment fragment = new CharteredBusFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Set before initViews and initEvents, which both build objects with this activity as
        // context.
        activity = getActivity();
        View view = inflater.inflate(R.layout.fragment_chartered_bus, container, false);
        initViews(view);

        // Must run before any response arrives, because setPageState works on the views looked up
        // here.
        initPageState(view);

        initEvents();
        return view;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {

        // Example: the first entering animation with the flag false sets it to true, and a second
        // entering animation while it is still true sets it back to false, as does any exit
        // animation.
        if (enter && !isGetData) {

            isGetData = true;
        } else {
            isGetData = false;
        }

        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including the first display and each return from a screen
        // opened by a row click, so the list picks up status changes made there.
        getDayLineList(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        isGetData = false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only registers the pull-to-refresh listener; the first load comes from onResume.
        initDatas();
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.rv);
        refreshLayout = view.findViewById(R.id.srl);

        linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        charteredBusAdapter = new CharteredBusAdapter(activity);
        recyclerView.setAdapter(charteredBusAdapter);
    }

    private void initEvents() {
        //使用太牛的水滴样式刷新
        MyTaurusHeader header = new MyTaurusHeader(activity);
        // The custom header replaces the layout's default refresh indicator.
        refreshLayout.setRefreshHeader(header);

        charteredBusAdapter.setOnItemClickListener(index -> {
            // Read once at click time, and its sch_status decides the target screen after
            // permissions are granted.
            MonthCharteredBusInfo charteredBusInfos = charteredBusAdapter.getCharteredBusInfos(index);

            // The whole array goes into one request through the host activity. That activity must
            // be a PermissionsActivity, or the cast throws ClassCastException. The granted branch
            // opens a screen and the denied branch only shows a toast.
            String[] permissionArray = {
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.CALL_PHONE};

            ((PermissionsActivity) activity).requestPermissions(permissionArray, new PermissionsActivity.OnPermissionsCallback() {
                public void onGranted() {
                    // Routing by status: 1 or 3 opens BusActionActivity, 2 opens
                    // StrokeConfirmActivity, 4 opens SchOverInfoActivity and 5 opens
                    // BusRotaOrderActivity; any other value opens nothing. Example: status 3
                    // starts BusActionActivity with the trip id, the schedule id and both place
                    // details.
                    if (charteredBusInfos.getSch_status() == 1 || charteredBusInfos.getSch_status() == 3){
                        Intent intent = new Intent(activity, BusActionActivity.class);
                        intent.putExtra("RotaState", "chartered");
                        intent.putExtra("TripId", charteredBusAdapter.getCharteredBusInfos(index).getTrip_id());
                        // Extra keys differ between targets (SchId here, sch_id for the other
                        // screens), so each key must match what its target activity reads.
                        intent.putExtra("SchId", charteredBusAdapter.getCharteredBusInfos(index).getSch_id());
                        intent.putExtra("StartSiteAddress", charteredBusAdapter.getCharteredBusInfos(index).getStart_place_detail());
                        intent.putExtra("EndSiteAddress", charteredBusAdapter.getCharteredBusInfos(index).getEnd_place_detail());
                        startActivity(intent);
                    }else if (charteredBusInfos.getSch_status() == 2){
                        Intent intent = new Intent(activity, StrokeConfirmActivity.class);
                        // The confirm screen receives only the two ids, under lower-case keys.
                        intent.putExtra("trip_id", charteredBusAdapter.getCharteredBusInfos(index).getTrip_id());
                        intent.putExtra("sch_id", charteredBusAdapter.getCharteredBusInfos(index).getSch_id());
                        startActivity(intent);
                    }else if (charteredBusInfos.getSch_status() == 4){
                        Intent intent = new Intent(activity, SchOverInfoActivity.class);
                        intent.putExtra("sch_id", charteredBusAdapter.getCharteredBusInfos(index).getSch_id());
                        startActivity(intent);
                    }else if (charteredBusInfos.getSch_status() == 5){
                        // Carries the same RotaState and place extras as statuses 1 and 3, but the
                        // schedule id goes under sch_id instead of SchId.
                        Intent intent = new Intent(activity, BusRotaOrderActivity.class);
                        intent.putExtra("RotaState", "chartered");
                        intent.putExtra("TripId", charteredBusAdapter.getCharteredBusInfos(index).getTrip_id());
                        intent.putExtra("sch_id", charteredBusAdapter.getCharteredBusInfos(index).getSch_id());
                        intent.putExtra("StartSiteAddress", charteredBusAdapter.getCharteredBusInfos(index).getStart_place_detail());
                        intent.putExtra("EndSiteAddress", charteredBusAdapter.getCharteredBusInfos(index).getEnd_place_detail());
                        startActivity(intent);
                    }
                }

                public void onDenied() {
                    // When permissions are refused, no screen is opened.
                    Toast.makeText(activity, "权限授权失败", Toast.LENGTH_SHORT).show();
                }
            });

        });
    }

    private void initDatas() {

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // Ends the pull animation at once, before the request is sent; the response
                // callbacks call finishRefresh again when the response arrives.
                refreshLayout.finishRefresh(true);

                getDayLineList(true);
                // Runs while the request is still pending, so it redraws the rows already held
                // rather than the new ones.
                charteredBusAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Returns ten default ScheduledBusInfo objects, one for each counter value from 1 to 10.
     */
    public List<ScheduledBusInfo> setData() {

        List<ScheduledBusInfo> infos = new ArrayList<>();
        int i = 1;
        while (i <= 10) {
            ScheduledBusInfo info = new ScheduledBusInfo();
            infos.add(info);
            i++;
        }
        return infos;
    }


    public void getDayLineList(boolean ifShowDialog) {

        // Sent as both start_date and end_date, so the query covers a single day.
        String todayStr = TimeUtil.dateFormatToString(new Date(), "yyyy-MM-dd");

        // The tag lets OkGo cancel the call by this fragment. The extra header and param go out
        // with every load.
        OkGo.getInstance()
                .<ResponseDataModel<CharteredBusBean>>get("http://driver.api.company.example/driver/get_chartered_sch_list")
                .tag(this)
                .headers("header1", "headerValue1")
                .params("param1", "paramValue1")
                .params("start_date", todayStr)
                .params("end_date", todayStr)
                .execute(new SBDialogCallback<CharteredBusBean>(activity, CharteredBusBean.class, ifShowDialog) {
                    @Override
                    public void onSuccess(Response<ResponseDataModel<CharteredBusBean>> response) {
                        if (response != null && response.body() != null) {
                            // Only a ret of 0 counts as success.
                            if(response.body().ret == 0){
                                CharteredBusBean data = response.body().getData();
                                // A null data object changes neither the page state nor the rows,
                                // though the refresh still ends below.
                                if (data != null){
                                    List<MonthCharteredBusInfo> charteredBusInfos = data.getChartered_sch_list();
                                    // A non-empty list shows content (state 1), while a null or
                                    // empty list clears the rows held and shows the empty page
                                    // (state 0).
                                    if (charteredBusInfos != null && charteredBusInfos.size() > 0){

                                        setPageState(1);

                                        charteredBusAdapter.addItems(charteredBusInfos);
                                    }else {
                                        setPageState(0);
                                        charteredBusAdapter.addItems(new ArrayList<>());
                                    }
                                }
                            }else {
                                // A nonzero ret shows the empty layout rather than the error
                                // layout, together with the server msg.
                                setPageState(0);
                                Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // A null response or body shows the no-network layout, whose button
                            // retries the load.
                            setPageState(2);
                            Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
                        }

                        // Reached on every success path, so the pull animation stops whatever the
                        // outcome.
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(Response<ResponseDataModel<CharteredBusBean>> response) {

                        // When the error carries a body, its msg appears before the fixed network
                        // toast, so two toasts are shown.
                        if (response != null && response.body() != null) {
                            Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                        }

                        refreshLayout.finishRefresh();
                        // The error state reveals the retry button wired in initPageState.
                        setPageState(2);
                        Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * Views switched by setPageState; page_body is shown for every non-content state and hidden
     * for content.
     */
    RelativeLayout page_body;
    LinearLayout rl_no_data;
    LinearLayout rl_no_net;
    LinearLayout rl_net_stuck;
    TextView tv_net_error_bt;

    private void initPageState(View view) {
        page_body  = view.findViewById(R.id.page_body);
        rl_no_net  = view.findViewById(R.id.rl_no_net);
        rl_no_data  = view.findViewById(R.id.rl_no_data);
        rl_net_stuck  = view.findViewById(R.id.rl_net_stuck);
        tv_net_error_bt  = view.findViewById(R.id.tv_net_error_bt);

        // The retry button repeats the same request with the loading dialog.
        tv_net_error_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDayLineList(true);
            }
        });
    }

    /**
     * Status codes: 1 for content, 0 for empty, 2 for no network and 3 for a stalled network.
     * States 0, 2 and 3 each show page_body plus exactly one of the three state layouts. State 1
     * hides all four views, and any other value leaves visibility unchanged.
     */
    private void setPageState(int status) {
        switch (status) {
            case 1:   //内容状态，隐藏页面中的其他状态
                page_body.setVisibility(View.GONE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 0:   //空数据
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.VISIBLE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 2:   //重试
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.VISIBLE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 3:   //重试
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.VISIBLE);
                break;
        }
    }
}
