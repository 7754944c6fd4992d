/*
 * Shows the driver's traffic violations as a list and opens a detail screen for a tapped item.
 * onCreate first finds the no-data, no-network and stuck panels, then the list and header, then
 * sets up the adapter and its click listener. After that it fetches the list. The fetch result
 * drives setPageState, which shows at most one of the three panels, and the retry button fetches
 * again.
 */
package com.weltevia.driver.code.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.weltevia.driver.R;
import com.weltevia.driver.code.adapter.ViolationEnquiryAdapter;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.bean.ViolationEnquiryInfo;
import com.weltevia.driver.code.net.ResponseDataModel;
import com.weltevia.driver.code.net.SBDialogCallback;

import java.util.List;

public class ViolationEnquiryActivity extends BaseActivity {

    RecyclerView recyclerView;
    TextView tv_title;
    ImageView iv_back;
    ViolationEnquiryAdapter violationEnquiryAdapter;
    /**
     * Assigned before super.onCreate so it is ready as the Context for the adapter, the intents
     * and the request callback.
     */
    AppCompatActivity activity;

    LinearLayout rl_no_net, rl_no_data, rl_net_stuck;
    TextView tv_net_error_bt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_violation_enquiry);
        // Must run before initDatas, because the request callback calls setPageState, which uses
        // the panel views found here.
        initPageState(null);
        initViews();
        initEvents();
        initDatas();
    }

    private void initViews() {
        recyclerView = findViewById(R.id.rv);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("违章处理");
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initEvents() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        violationEnquiryAdapter = new ViolationEnquiryAdapter(activity);
        recyclerView.setAdapter(violationEnquiryAdapter);
        // pos indexes into the adapter's current items, and the detail screen receives that item's
        // id as the "id" extra.
        violationEnquiryAdapter.setOnItemClickListener(new ViolationEnquiryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                Intent intent = new Intent(activity, ViolationEnquiryDetailActivity.class);
                intent.putExtra("id", violationEnquiryAdapter.getItems().get(pos).getId());
                startActivity(intent);
            }
        });
    }

    private void initDatas() {
        getData();
    }

    /*** 网络请求 ***/
    public void getData() {

        OkGo.getInstance();
        // Sends no parameters; tag(this) ties the request to this activity.
        OkGo.<ResponseDataModel<ViolationEnquiryInfo>>get("http://api.driver-app.example/driver/get_violation_list")//
                .tag(this)//
                .execute(new SBDialogCallback<ViolationEnquiryInfo>(activity, ViolationEnquiryInfo.class) {
                    @Override
                    public void onSuccess(Response<ResponseDataModel<ViolationEnquiryInfo>> response) {

                        if (response != null && response.body() != null) {

                            // A ret other than 0 changes neither the panels nor the list and shows
                            // no toast, so the screen stays as it was.
                            if (response.body().ret == 0) {

                                ViolationEnquiryInfo data = response.body().data;
                                List<ViolationEnquiryInfo.ViolationListBean> violation_list = data.getViolation_list();

                                // A non-empty list hides all panels and hands the items to the
                                // adapter; a null or empty list shows the no-data panel.
                                if (violation_list != null && violation_list.size() > 0) {
                                    setPageState(1);
                                    violationEnquiryAdapter.addItems(violation_list);
                                } else {
                                    setPageState(0);
                                }
                            }
                        } else {
                            // A null response or body is treated like a network failure and shows
                            // the no-network panel.
                            setPageState(2);
                        }

                    }

                    @Override
                    public void onError(Response<ResponseDataModel<ViolationEnquiryInfo>> response) {
                        // Every error shows the no-network panel; the server's msg is also shown
                        // as a toast, but only when a body came back.
                        setPageState(2);
                        if (response != null && response.body() != null) {
                            Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /*** 页面状态 ***/
    private void initPageState(View view) {

        rl_no_net = findViewById(R.id.rl_no_net);
        rl_no_data = findViewById(R.id.rl_no_data);
        rl_net_stuck = findViewById(R.id.rl_net_stuck);

        tv_net_error_bt = findViewById(R.id.tv_net_error_bt);
        tv_net_error_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry sends the request again. The adapter refresh that follows runs right away,
                // before new data arrives, so the list changes only when the success callback adds
                // items.
                getData();
                violationEnquiryAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * States are 0 no data, 1 content (all panels hidden), 2 no network and 3 network stuck; any
     * other number leaves visibility as it is. For example, state 2 shows rl_no_net and hides the
     * other two.
     */
    private void setPageState(int state) {
        switch (state) {
            case 0:
                rl_no_data.setVisibility(View.VISIBLE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 1:
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 2:
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.VISIBLE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 3:
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
