/*
 * Shows the user's parking report applications in a vertical RecyclerView. The list is fetched as
 * soon as the view is created. Tapping a row opens ParkingReportDetailActivity, passing the id and
 * type of the item at that position. The adapter is created in initEvents before initDatas starts
 * the request, and the network callback relies on this order because it writes straight into the
 * adapter.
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
import com.weltevia.driver.code.activity.ParkingReportDetailActivity;
import com.weltevia.driver.code.adapter.ParkingReportListAdapter;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.bean.ParkingReportBean;
import com.weltevia.driver.code.net.ResponseDataModel;
import com.weltevia.driver.code.net.SBDialogCallback;

import java.util.List;

public class ParkingReportListFragment extends BaseFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * Captured in onCreate and used as the Context for the layout manager, the adapter, toasts,
     * intents and the request dialog.
     */
    AppCompatActivity activity;

    RecyclerView recyclerView;
    ParkingReportListAdapter parkingReportListAdapter;

    public static ParkingReportListFragment newInstance(String param1, String param2) {
        ParkingReportListFragment fragment = new ParkingReportListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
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
        // initEvents must run before initDatas. getData's callback adds items to
        // parkingReportListAdapter, which initEvents creates.
        View view = inflater.inflate(R.layout.fragment_custom_record_list, container, false);
        initViews(view);
        initEvents();
        initDatas();
        return view;
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.rv);
    }

    private void initEvents() {
        //设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        // The adapter is made with an empty string as its second argument and starts with no items
        // until getData succeeds.
        parkingReportListAdapter = new ParkingReportListAdapter(activity, "");
        recyclerView.setAdapter(parkingReportListAdapter);

        parkingReportListAdapter.setOnItemClickListener(new ParkingReportListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // pos indexes the adapter's current items, so a click is mapped to the entry shown
                // in that row.
                ParkingReportBean.ApplyListBean applyListBean = parkingReportListAdapter.getItems().get(pos);
                String order_id = applyListBean.getId();
                String type = applyListBean.getType();
                Intent intent = new Intent(activity, ParkingReportDetailActivity.class);
                // The detail screen receives the row under the keys "id" and "type".
                intent.putExtra("id", order_id);
                intent.putExtra("type", type);
                startActivity(intent);
            }
        });
    }

    /**
     * Requests the application list. The callback is built with ParkingReportBean.class so the
     * data field is parsed into that type.
     */
    public void getData() {
        OkGo.<ResponseDataModel<ParkingReportBean>>get("http://driver.api.example/driver/get_location_apply_list")
                .tag(this)
                .execute(new SBDialogCallback<ParkingReportBean>(activity, ParkingReportBean.class) {
                    @Override
                    public void onSuccess(Response<ResponseDataModel<ParkingReportBean>> response) {
                        if (response != null && response.body() != null) {
                            // A ret of 0 means success. Any other value shows the server's msg and
                            // leaves the list as it is.
                            if (response.body().ret == 0) {
                                ParkingReportBean data = response.body().data;
                                List<ParkingReportBean.ApplyListBean> apply_list = data.getApply_list();
                                // The fetched entries are handed to addItems. The list is not
                                // cleared here first.
                                parkingReportListAdapter.addItems(apply_list);
                            } else
                                Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();

                        } else
                            Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Response<ResponseDataModel<ParkingReportBean>> response) {
                        // When the error response has a body, its msg is toasted, and then the
                        // generic toast always follows.
                        if (response != null && response.body() != null)
                            Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                        Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();

                    }
                });
    }

    private void initDatas() {
        getData();
    }

}
