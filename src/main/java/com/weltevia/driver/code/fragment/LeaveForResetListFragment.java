/*
 * Shows the user's leave and time-off requests in a vertical list. The list is filled by one GET
 * request when the view is created. The response's holiday list is handed to the adapter. Tapping
 * a row opens LeaveForResetDetailActivity and passes that row's fields as intent extras. The list
 * request is tagged with this fragment.
 */
package com.weltevia.driver.code.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.weltevia.driver.R;
import com.weltevia.driver.code.activity.LeaveForResetDetailActivity;
import com.weltevia.driver.code.adapter.LeaveForResetListAdapter;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.bean.HolidayListInfo;
import com.weltevia.driver.code.net.ResponseDataModel;
import com.weltevia.driver.code.net.SBDialogCallback;

import java.util.List;

public class LeaveForResetListFragment extends BaseFragment {
    AppCompatActivity activity;
    private String mParam1;
    private String mParam2;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    RecyclerView recyclerView;
    LeaveForResetListAdapter<HolidayListInfo.HolidayListBean> listBeanLeaveForResetListAdapter;

    public static LeaveForResetListFragment newInstance(String param1, String param2) {
        LeaveForResetListFragment fragment = new LeaveForResetListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Stored before super.onCreate; getActivity already returns the host once the fragment is
        // attached. This reference is the context for the layout manager, the adapter, the toasts
        // and the detail intent.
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
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_custom_record_list, container, false);
        // Order matters: initEvents needs the RecyclerView bound by initViews, and initDatas needs
        // the adapter set up by initEvents.
        initViews(view);
        initEvents();
        initDatas();
        return view;
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.rv);
    }

    private void initEvents() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts empty; getData hands it rows when the response arrives.
        listBeanLeaveForResetListAdapter = new LeaveForResetListAdapter<>(activity,"");
        recyclerView.setAdapter(listBeanLeaveForResetListAdapter);
        listBeanLeaveForResetListAdapter.setOnItemClickListener(new LeaveForResetListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Reads the adapter's current items, so the tapped position maps to the bean shown
                // in that row.
                List<HolidayListInfo.HolidayListBean> items = listBeanLeaveForResetListAdapter.getItems();
                Intent intent = new Intent(activity, LeaveForResetDetailActivity.class);
                // Each extra is one field of the tapped bean, keyed by its name, including id,
                // type, times, reason, approver and status.
                intent.putExtra("id",items.get(position).getId());
                intent.putExtra("holiday_type",items.get(position).getHoliday_type());

                intent.putExtra("start_time",items.get(position).getStart_time());
                intent.putExtra("end_time",items.get(position).getEnd_time());
                intent.putExtra("reason",items.get(position).getReason());
                intent.putExtra("approve_name",items.get(position).getApprove_name());
                intent.putExtra("approve_depart",items.get(position).getApprove_depart());
                intent.putExtra("status",items.get(position).getStatus());
                LeaveForResetListFragment.this.startActivity(intent);
            }
        });

    }

    private void initDatas() {
        getData();

    }

    /**
     * Requests the holiday list. When ret is 0 it passes the list to addItems; any other ret shows
     * the server's msg, and a missing response or body shows a generic server-error toast.
     */
    public void getData() {
        OkGo.<ResponseDataModel<HolidayListInfo>>get("https://driver.api.example/driver/get_holiday_list")
                .tag(this)
                .execute(new SBDialogCallback<HolidayListInfo>(activity, HolidayListInfo.class) {
                    @Override
                    public void onSuccess(Response<ResponseDataModel<HolidayListInfo>> response) {
                        if (response != null && response.body() != null) {
                            if (response.body().ret == 0) {
                                HolidayListInfo data = response.body().data;
                                List<HolidayListInfo.HolidayListBean> list = data.getHoliday_list();
                                listBeanLeaveForResetListAdapter.addItems(list);

                            } else {
                                Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<ResponseDataModel<HolidayListInfo>> response) {
                        // A server msg toast, when there is a body, is followed by the generic
                        // network toast, which always shows.
                        if (response != null && response.body() != null) {
                            Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                        }
                        Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });

    }
}
