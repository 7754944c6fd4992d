/*
 * Shows the user's maintenance and repair requests in a vertical RecyclerView. onCreateView finds
 * the list, attaches MaintenanceAndRepairListAdapter with an item-click handler, then requests the
 * list from the server. A response with ret 0 hands the returned ma_list to the adapter. Clicking
 * an item opens MaintenanceAndRepairDetailActivity with that item's id. getData1 repeats the same
 * response handling against a holiday-list endpoint.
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
import com.weltevia.driver.code.activity.MaintenanceAndRepairDetailActivity;
import com.weltevia.driver.code.adapter.MaintenanceAndRepairListAdapter;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.bean.HolidayListInfo;
import com.weltevia.driver.code.bean.MaintenanceAndRepairBean;
import com.weltevia.driver.code.net.ResponseDataModel;
import com.weltevia.driver.code.net.SBDialogCallback;

import java.util.List;

public class MaintenanceAndRepairListFragment extends BaseFragment {

    /**
     * Bundle keys for the factory arguments, read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Host captured in onCreate, before onCreateView runs, so the layout manager, adapter and
     * toasts can use it as their context.
     */
    AppCompatActivity activity;

    //控件

    RecyclerView recyclerView;

    /**
     * adapter
     */
    MaintenanceAndRepairListAdapter<MaintenanceAndRepairBean.MaListBean> maintenanceAndRepairListAdapter;

    public MaintenanceAndRepairListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MaintenanceAndRepairListFragment.
     */
    public static MaintenanceAndRepairListFragment newInstance(String param1, String param2) {
        MaintenanceAndRepairListFragment fragment = new MaintenanceAndRepairListFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: initEvents needs recyclerView from initViews, and initDatas must
        // follow the adapter's creation because the response callback calls addItems on it.
        View view = inflater.inflate(R.layout.fragment_custom_record_list, container, false);

        initViews(view);
        initEvents();
        initDatas();

        return view;
    }

    private void initViews(View view){

        recyclerView = view.findViewById(R.id.rv);
    }

    private void initEvents(){

        // A vertical LinearLayoutManager lays the requests out as a single scrolling column.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        //实例化adapter
        maintenanceAndRepairListAdapter = new MaintenanceAndRepairListAdapter<>(activity, "");
        recyclerView.setAdapter(maintenanceAndRepairListAdapter);
        maintenanceAndRepairListAdapter.setOnItemClickListener(new MaintenanceAndRepairListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The id is read from the adapter's own item list, so the click position must
                // index the items the adapter currently holds.
                List<MaintenanceAndRepairBean.MaListBean> items = maintenanceAndRepairListAdapter.getItems();
                Intent intent = new Intent(activity, MaintenanceAndRepairDetailActivity.class);
                intent.putExtra("id", items.get(position).getId());
                startActivity(intent);
            }
        });
    }

    private void initDatas() {
        getData();
    }

    /**
     * Success needs a non-null body with ret 0; otherwise the server msg or a generic server-error
     * toast is shown. MaintenanceAndRepairBean.class tells the callback how to parse data.
     */
    public void getData(){
        OkGo.getInstance();
        OkGo.<ResponseDataModel<MaintenanceAndRepairBean>>get("https://driver.api.example/driver/get_maintenance_application_list")
                .tag(this)
                .execute(new SBDialogCallback<MaintenanceAndRepairBean>(activity, MaintenanceAndRepairBean.class) {
                    @Override
                    public void onSuccess(Response<ResponseDataModel<MaintenanceAndRepairBean>> response) {
                        if(null != response && null != response.body()){
                            if(response.body().ret == 0){
                                MaintenanceAndRepairBean data = response.body().data;
                                List<MaintenanceAndRepairBean.MaListBean> ma_list = data.getMa_list();
                                maintenanceAndRepairListAdapter.addItems(ma_list);

                            }else{
                                Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<ResponseDataModel<MaintenanceAndRepairBean>> response) {
                        // When a body exists its msg is shown, followed in every case by the
                        // network-error toast.
                        if(null != response && null != response.body()){
                            Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                        }
                        Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Uses the same request and toast pattern as getData, against the holiday-list endpoint, with
     * the data parsed through HolidayListInfo.class.
     */
    public void getData1(){
        OkGo.getInstance();
        OkGo.<ResponseDataModel<HolidayListInfo>>get("https://driver.api.example/driver/get_holiday_list")
                .tag(this)
                .execute(new SBDialogCallback<HolidayListInfo>(activity, HolidayListInfo.class) {
                    @Override
                    public void onSuccess(Response<ResponseDataModel<HolidayListInfo>> response) {
                        if(null != response && null != response.body()){
                            if(response.body().ret == 0){
                                HolidayListInfo data = response.body().data;
                                data.getHoliday_list();

                                maintenanceAndRepairListAdapter.addItems(null);

                            }else{
                                Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<ResponseDataModel<HolidayListInfo>> response) {
                        if(null != response && null != response.body()){
                            Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                        }
                        Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
