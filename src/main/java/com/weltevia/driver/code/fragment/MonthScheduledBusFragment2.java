/*
 * Loads a driver's schedule for the current day into a list, the same way as the other schedule
 * fragment, but with tab 1, and lets rows be tapped to open a screen. The callback of
 * getDayLineList passes the returned list to the adapter and then to initStar. initStar registers
 * a click listener that looks rows up in that same list. Tapping a row of type 1 or 2 first asks
 * the host, which must be a PermissionsActivity, for a set of permissions, then opens the action
 * screen. Tapping a row of type 3 opens the order screen directly.
 */
package com.weltevia.driver.code.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.weltevia.driver.R;
import com.weltevia.driver.code.activity.BusActionActivity;
import com.weltevia.driver.code.activity.BusRotaOrderActivity;
import com.weltevia.driver.code.adapter.MonthScheduledMonthBusAdapter;
import com.weltevia.driver.code.base.PermissionsActivity;
import com.weltevia.driver.code.bean.MonthScheduledBusBean;
import com.weltevia.driver.code.bean.MonthScheduledBusInfo;
import com.weltevia.driver.code.net.ResponseDataModel;
import com.weltevia.driver.code.net.SBDialogCallback;
import com.weltevia.driver.code.utils.TimeUtil;

import java.util.Date;
import java.util.List;

public class MonthScheduledBusFragment2 extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    AppCompatActivity activity;
    private String mParam1;
    private String mParam2;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    MonthScheduledMonthBusAdapter adapter;

    public static MonthScheduledBusFragment2 newInstance(String param1, String param2) {
        MonthScheduledBusFragment2 fragment = new MonthScheduledBusFragment2();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The host is fetched before super.onCreate; it is both a Context and, for clicks, cast to
        // PermissionsActivity, so the host must extend that class.
        activity = (AppCompatActivity) getActivity();
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scheduled_bus_by_month_list, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.rv);
        linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The click listener is not set here; it is set only after the first successful response,
        // so taps before data arrives do nothing beyond what the adapter itself does.
        adapter = new MonthScheduledMonthBusAdapter(activity);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so the adapter exists before the request is sent.
        super.onActivityCreated(savedInstanceState);
        initEvents();
        initDatas();
    }

    private void initDatas() {
        getDayLineList(true);
    }

    private void initEvents() {

    }

    public void getDayLineList(boolean isShowDialog) {

        // Start and end use the same yyyy-MM-dd string for today, so only one day is requested.
        String date = TimeUtil.dateFormatToString(new Date(), "yyyy-MM-dd");

        OkGo.<ResponseDataModel<MonthScheduledBusBean>>get("http://driver.api.example/driver/get_driver_scheduling_tab")
                .tag(this)
                .headers("header1", "headerValue1")
                .params("param1", "paramValue1")
                .params("date_page_index", 1)
                .params("date_page_size", 30)
                .params("tab", 1)
                .params("start_date", date)
                .params("end_date", date)
                .execute(new SBDialogCallback<MonthScheduledBusBean>(activity, MonthScheduledBusBean.class, isShowDialog) {
                    @Override
                    public void onSuccess(Response<ResponseDataModel<MonthScheduledBusBean>> response) {

                        if (response != null && response.body() != null) {

                            // ret 0 marks success; otherwise the server's msg is shown and neither
                            // the list nor the click handler changes.
                            if (response.body().ret == 0) {
                                MonthScheduledBusBean monthScheduledBusBean = response.body().getData();
                                if (monthScheduledBusBean != null) {
                                    List<MonthScheduledBusInfo> monthScheduledBusInfoList = monthScheduledBusBean.getScheduling_list();
                                    adapter.addItems(monthScheduledBusInfoList);
                                    // The list is passed on after being handed to the adapter, so
                                    // click positions are resolved against this same response
                                    // list.
                                    initStar(monthScheduledBusInfoList);
                                }
                            } else {
                                Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<ResponseDataModel<MonthScheduledBusBean>> response) {
                        // If a body is present its msg is shown, and then the fixed network
                        // message is shown in every case.
                        if (response != null && response.body() != null) {
                            Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                        }

                        Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Replaces the adapter's click listener with one bound to the given list, so each call rebinds
     * clicks to the newest response. The type value comes from the adapter and selects the target
     * screen.
     */
    private void initStar(List<MonthScheduledBusInfo> monthScheduledBusInfoList) {

        adapter.setOnItemClickListener(new MonthScheduledMonthBusAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position, int type) {
                // Types 1 and 2 lead to the same screen behind a permission request; type 3 skips
                // permissions; any other type is ignored.
                if (type == 1 || type == 2) {

                    // Every permission in this array goes in one request; onGranted runs only
                    // through PermissionsActivity's callback, and onDenied shows a toast and opens
                    // nothing.
                    final String[] permissions = {
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.CALL_PHONE
                    };
                    ((PermissionsActivity) activity).requestPermissions(permissions, new PermissionsActivity.OnPermissionsCallback() {
                        @Override
                        public void onGranted() {
                            Intent intent = new Intent(activity, BusActionActivity.class);
                            intent.putExtra("RotaState", "scheduled");
                            // position indexes the captured response list, which lines up with the
                            // adapter only while the adapter shows exactly that list in that
                            // order.
                            intent.putExtra("TogLineId", monthScheduledBusInfoList.get(position).getTog_line_id());
                            intent.putExtra("TripId", monthScheduledBusInfoList.get(position).getTrip_id());
                            intent.putExtra("LineCode", monthScheduledBusInfoList.get(position).getLine_code());
                            // Start and end site names are read through nested objects, so
                            // getStart_site_info() and getEnd_site_info() must be non-null for the
                            // item, or this line throws.
                            intent.putExtra("StartSiteAddress", monthScheduledBusInfoList.get(position).getStart_site_info().getName());
                            intent.putExtra("EndSiteAddress", monthScheduledBusInfoList.get(position).getEnd_site_info().getName());
                            startActivity(intent);
                        }

                        @Override
                        public void onDenied() {
                            Toast.makeText(activity, "权限授权失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else if (type == 3) {
                    // The order screen gets only the state marker and the line id, not the trip,
                    // code or site extras.
                    Intent intent = new Intent(activity, BusRotaOrderActivity.class);
                    intent.putExtra("RotaState", "scheduled");
                    intent.putExtra("TogLineId", monthScheduledBusInfoList.get(position).getTog_line_id());
                    startActivity(intent);
                }
            }
        });
    }

}
