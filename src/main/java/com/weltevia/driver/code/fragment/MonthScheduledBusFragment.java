/*
 * Shows, in a vertical list, the bus schedule entries that a GET request returns for the current
 * day. The host activity is captured in onCreate and serves as the Context for the list and for
 * toasts. onCreateView builds the list and its adapter. onActivityCreated then sends the request,
 * and its callback fills the adapter or shows a toast. The list must exist before the request is
 * sent, because the callback writes to the adapter.
 */
package com.weltevia.driver.code.fragment;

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
import com.weltevia.driver.code.adapter.MonthScheduledMonthBusAdapter;
import com.weltevia.driver.code.bean.MonthScheduledBusBean;
import com.weltevia.driver.code.bean.MonthScheduledBusInfo;
import com.weltevia.driver.code.net.ResponseDataModel;
import com.weltevia.driver.code.net.SBDialogCallback;
import com.weltevia.driver.code.utils.TimeUtil;

import java.util.Date;
import java.util.List;

public class MonthScheduledBusFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    AppCompatActivity activity;
    private String mParam1;
    private String mParam2;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    MonthScheduledMonthBusAdapter adapter;

    public static MonthScheduledBusFragment newInstance(String param1, String param2) {
        MonthScheduledBusFragment fragment = new MonthScheduledBusFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getActivity() already returns the host here, since a fragment is attached before
        // onCreate, so the cast works even before super.onCreate runs; if the host is not an
        // AppCompatActivity, this cast throws.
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
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_scheduled_bus_by_month_list, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.rv);
        linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is created empty; rows only appear once getDayLineList's success callback
        // hands it data.
        adapter = new MonthScheduledMonthBusAdapter(activity);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // onActivityCreated runs after onCreateView, so recyclerView and adapter are already set
        // when the request below can complete.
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

        // Today's date in yyyy-MM-dd form is used as both start_date and end_date, so the
        // requested range covers only the current day.
        String date = TimeUtil.dateFormatToString(new Date(), "yyyy-MM-dd");

        // tab is 2 here; the other schedule fragment sends the same request with tab 1. The page
        // index of 1 and size of 30 are fixed, so only the first page of at most 30 entries is
        // asked for. tag(this) links the request to this fragment for OkGo's tag-based cancel.
        OkGo.<ResponseDataModel<MonthScheduledBusBean>>get("http://driver.api.example/driver/get_driver_scheduling_tab")
                .tag(this)
                .headers("header1", "headerValue1")
                .params("param1", "paramValue1")
                .params("date_page_index", 1)
                .params("date_page_size", 30)
                .params("tab", 2)
                .params("start_date", date)
                .params("end_date", date)
                .execute(new SBDialogCallback<MonthScheduledBusBean>(activity, MonthScheduledBusBean.class, isShowDialog) {
                    @Override
                    public void onSuccess(Response<ResponseDataModel<MonthScheduledBusBean>> response) {

                        if (response != null && response.body() != null) {

                            // A ret of 0 is treated as success; any other value is reported by
                            // showing the server's msg.
                            if (response.body().ret == 0) {
                                MonthScheduledBusBean monthScheduledBusBean = response.body().getData();
                                // If ret is 0 but data is null, nothing is added and no message
                                // appears.
                                if (monthScheduledBusBean != null) {
                                    List<MonthScheduledBusInfo> monthScheduledBusInfoList = monthScheduledBusBean.getScheduling_list();
                                    adapter.addItems(monthScheduledBusInfoList);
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
                        // A body with a msg produces one toast, then the fixed network message
                        // always follows, so a failed call can show two toasts in a row.
                        if (response != null && response.body() != null) {
                            Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                        }
                        Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
