/*
 * Fetches the chartered schedules covering the current day from the driver server and shows them
 * in a vertical RecyclerView. onCreateView captures the host activity and builds the list and its
 * adapter. onActivityCreated then sends one request through getDayLineList. The callback passes
 * the response's schedule_list to the adapter, and shows a toast instead when the ret code is
 * nonzero or the body is missing.
 */
package com.weltevia.driver.code.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.weltevia.driver.R;
import com.weltevia.driver.code.adapter.MonthCharteredBusAdapter;
import com.weltevia.driver.code.bean.MonthCharteredBusBean;
import com.weltevia.driver.code.bean.MonthCharteredBusInfo;
import com.weltevia.driver.code.bean.ScheduledBusInfo;
import com.weltevia.driver.code.net.ResponseDataModel;
import com.weltevia.driver.code.net.SBDialogCallback;
import com.weltevia.driver.code.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Lists the current chartered schedules for today.
 */
public class CharteredBusByMonthListFragment extends Fragment {

    /**
     * Bundle keys shared by newInstance and onCreate, so both must use the same strings.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    RecyclerView recyclerView;
    Activity activity;
    LinearLayoutManager linearLayoutManager;
    MonthCharteredBusAdapter monthcharteredBusAdapter;

    /**
     * The two strings given to newInstance, read back from the arguments Bundle in onCreate.
     */
    private String mParam1;
    private String mParam2;

    public CharteredBusByMonthListFragment() {
        // Required empty public constructor
    }

    /**
     * The values go into the arguments Bundle rather than into fields, so the system can hand them
     * back when it recreates the fragment.
     */
    public static CharteredBusByMonthListFragment newInstance(String param1, String param2) {
        CharteredBusByMonthListFragment fragment = new CharteredBusByMonthListFragment();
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
        // Stored before initViews, because the layout manager, the adapter and later the toasts
        // all use this activity as their context.
        activity = getActivity();
        View view = inflater.inflate(R.layout.fragment_chartered_bus_by_month_list, container, false);
        initViews(view);
        initEvents();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the adapter that the response callback writes to already
        // exists when the request starts.
        initDatas();
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.rv);

        linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        monthcharteredBusAdapter = new MonthCharteredBusAdapter(activity);
        recyclerView.setAdapter(monthcharteredBusAdapter);
    }

    private void initEvents() {

    }

    private void initDatas() {
        getDayLineList(true);
    }

    /**
     * Builds ten empty ScheduledBusInfo objects: the counter runs from 1 to 10 inclusive and adds
     * one object per pass.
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

        // Both date params get this same value, so the request covers a range of exactly one day.
        String todayStr = TimeUtil.dateFormatToString(new Date(), "yyyy-MM-dd");

        // The request is tagged with this fragment so OkGo can cancel it by tag, and ifShowDialog
        // is passed on to SBDialogCallback.
        OkGo.getInstance()
                .<ResponseDataModel<MonthCharteredBusBean>>get("http://driver.api.company.example/driver/get_cur_chartered_sch_list")
                .tag(this)
                .params("start_date", todayStr)
                .params("end_date", todayStr)
                .execute(new SBDialogCallback<MonthCharteredBusBean>(activity, MonthCharteredBusBean.class, ifShowDialog) {
                    @Override
                    public void onSuccess(Response<ResponseDataModel<MonthCharteredBusBean>> response) {
                        if (response != null && response.body() != null) {
                            // Only a ret of 0 counts as success; any other value shows the
                            // server's msg text.
                            if(response.body().ret == 0){
                                MonthCharteredBusBean data = response.body().getData();
                                // A null data object leaves the list unchanged and shows no
                                // message.
                                if (data != null){
                                    List<MonthCharteredBusInfo> charteredBusInfos = data.getSchedule_list();
                                    monthcharteredBusAdapter.addItems(charteredBusInfos);
                                }
                            }else {
                                Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Reached when the response or its body is null.
                            Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<ResponseDataModel<MonthCharteredBusBean>> response) {
                        if (response != null && response.body() != null) {
                            Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                        }
                        // Shown on every error, so an error that has a body produces two toasts:
                        // the server msg first, then this fixed network message.
                        Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
