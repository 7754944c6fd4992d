/*
 * Lists today's routes, fetched from the get_day_line_list endpoint with OkGo into a
 * ScheduledMonthBusAdapter, and overlays empty or no-network panels with retry buttons. Loads come
 * from four sources: onResume, pull-to-refresh, the retry texts, and a CountTimer restarted on
 * each resume that reloads every minute. The isGetData flag is set by onCreateAnimation, onResume
 * and onPause and decides whether a resume loads at once. Tapping a row in state 1 or 2 asks for a
 * set of permissions through the host PermissionsActivity, then opens BusActionActivity with that
 * row's identifiers; state 3 only shows a message.
 */
package com.weltevia.driver.code.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.weltevia.driver.R;
import com.weltevia.driver.code.activity.BusActionActivity;
import com.weltevia.driver.code.ui.LoginActivity;
import com.weltevia.driver.code.adapter.ScheduledMonthBusAdapter;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.base.PermissionsActivity;
import com.weltevia.driver.code.bean.ScheduledBusBean;
import com.weltevia.driver.code.bean.ScheduledBusInfo;
import com.weltevia.driver.code.net.ResponseDataModel;
import com.weltevia.driver.code.net.SBDialogCallback;
import com.weltevia.driver.code.utils.TimeUtil;
import com.weltevia.driver.code.view.MyTaurusHeader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 *
 * describe: 进行定线界面
 */
public class ScheduledBusFragment extends BaseFragment {

    /**
     * Keys shared by newInstance and onCreate for the two string arguments.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Assigned at the start of onCreateView, before initViews, because the layout manager, adapter
     * and refresh header all need it as their context.
     */
    Activity activity;
    RelativeLayout page_body;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    LinearLayoutManager linearLayoutManager;
    ScheduledMonthBusAdapter scheduledBusAdapter;
    /**
     * Overlay panels that setPageState shows or hides: no network, no data and network stuck.
     */
    LinearLayout rl_no_net, rl_no_data, rl_net_stuck;
    TextView tv_net_error_bt, tv_no_data_txt;


    private String mParam1;
    private String mParam2;
    /**
     * Created lazily on the first onResume, restarted on each resume and cancelled in
     * onDestroyView.
     */
    private CountTimer timer;
    /**
     * True means the current resume should not load again. onResume sets it after loading, onPause
     * clears it, and onCreateAnimation can set it before onResume runs.
     */
    private boolean isGetData = false;
    public ScheduledBusFragment() {
    }

    public static ScheduledBusFragment newInstance(String param1, String param2) {
        ScheduledBusFragment fragment = new ScheduledBusFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        View view =  inflater.inflate(R.layout.fragment_scheduled_bus, container, false);
        initViews(view);
        initPageState(view);
        initEvents();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initDatas();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Trace: an entering animation while the flag is false sets it to true, so the next
        // onResume skips its immediate load. Any other call, including an exit animation, resets
        // it to false, so the next resume loads.
        if (enter&&!isGetData){
            isGetData = true;
        }else {
            isGetData = false;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onResume() {
        if (!isGetData){
            // The request runs asynchronously, so this notifyDataSetChanged only redraws the rows
            // already held; new rows arrive later through addItems in onSuccess.
            getDayLineList(false);
            scheduledBusAdapter.notifyDataSetChanged();
            isGetData=true;
        }
        // refresh the list every minute for a day
        if (timer == null){
            // 24 * 60 * 60 * 1000 = 86,400,000 ms of run time, ticking every 60,000 ms, which
            // gives about 1,440 reloads before onFinish.
            timer = new CountTimer(24 * 60 * 60 * 1000, 60 * 1000 * 1);
        }
        // Cancelling before starting clears the pending tick so a second chain of ticks does not
        // stack on the first; the countdown restarts from a full day on each resume.
        timer.cancel();
        timer.start();
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag makes the next onResume fetch again.
        isGetData = false;
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.rv);
        refreshLayout = view.findViewById(R.id.srl);
        linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        scheduledBusAdapter = new ScheduledMonthBusAdapter(activity);
        recyclerView.setAdapter(scheduledBusAdapter);
    }

    private void initEvents() {
        refreshLayout.setRefreshHeader(new MyTaurusHeader(activity));
        // Row states 1 and 2 both go through the permission request, and state 3 shows a long
        // toast. Any other state does nothing.
        scheduledBusAdapter.setOnItemClickListener((position, state) -> {
            switch (state){
                case  1:
                case  2:
                    // The cast below requires the host activity to be a PermissionsActivity,
                    // otherwise it throws ClassCastException. BusActionActivity opens only after
                    // every listed permission is granted.
                    String[] permission = {
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                            Manifest.permission.CAMERA,
                            Manifest.permission.CALL_PHONE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    };
                    ((PermissionsActivity) activity).requestPermissions(permission, new PermissionsActivity.OnPermissionsCallback() {
                        @Override
                        public void onGranted() {
                            // Reads the tapped row from the adapter at click time and passes its
                            // line id, trip id, line code and start and end site names, with
                            // RotaState set to "scheduled".
                            Intent intent = new Intent(activity, BusActionActivity.class);
                            intent.putExtra("RotaState", "scheduled");
                            intent.putExtra("TogLineId",scheduledBusAdapter.getScheduledBusInfo(position).getTog_line_id());
                            intent.putExtra("TripId",scheduledBusAdapter.getScheduledBusInfo(position).getTrip_id());
                            intent.putExtra("LineCode",scheduledBusAdapter.getScheduledBusInfo(position).getLine_code());
                            intent.putExtra("StartSiteAddress",scheduledBusAdapter.getScheduledBusInfo(position).getStart_site_info().getName());
                            intent.putExtra("EndSiteAddress",scheduledBusAdapter.getScheduledBusInfo(position).getEnd_site_info().getName());
                            startActivity(intent);
                        }
                        @Override
                        public void onDenied() {
                            // On denial a short toast is shown and nothing opens.
                            Toast.makeText(activity,"权限授权失败",Toast.LENGTH_SHORT).show();
                        }
                    });
                    break;
                case  3:
                    Toast.makeText(activity,"已收车,无法进入", Toast.LENGTH_LONG).show();
                    break;
            }
        });
    }

    private void initDatas() {
        // Closes the pull header at once, then reloads with the loading dialog. onSuccess and
        // onError also call finishRefresh when the response arrives.
        refreshLayout.setOnRefreshListener(refreshLayout1 -> {
            refreshLayout1.finishRefresh(true);
            getDayLineList(true);
            scheduledBusAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Builds ten default-constructed ScheduledBusInfo objects (i from 1 to 10), with no fields
     * set.
     */
    public List<ScheduledBusInfo> setData() {
        List<ScheduledBusInfo> list = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            ScheduledBusInfo scheduledBusInfo = new ScheduledBusInfo();
            list.add(scheduledBusInfo);
        }
        return list;
    }

    private void getDayLineList(boolean showLoadingDialog) {
        // Today's date in yyyy-MM-dd is sent as both start_date and end_date, so the request
        // covers a single day.
        String date = TimeUtil.dateFormatToString(new Date(), "yyyy-MM-dd");
        // Tagged with this fragment so OkGo can cancel all its requests together by that tag.
        OkGo.<ResponseDataModel<ScheduledBusBean>>get("https://driver.api.example/driver/get_day_line_list")
                .tag(this)
                .headers("header1", "headerValue1")
                .params("param1", "paramValue1")
                .params("start_date", date)
                .params("end_date", date)
                .execute(new SBDialogCallback<ScheduledBusBean>(activity, ScheduledBusBean.class, showLoadingDialog) {
                    @Override
                    public void onSuccess(Response<ResponseDataModel<ScheduledBusBean>> response) {
                        // If rows are present, the page goes to state 1. If ret is 0 with an empty
                        // or null list, the rows held are cleared and it goes to state 0; a
                        // non-zero ret also gives state 0. A null response or body gives state 2.
                        // With ret 0 and null data, the page state is left unchanged.
                        if (response != null && response.body() != null){
                            if (response.body().ret == 0){
                                ScheduledBusBean bean = response.body().getData();
                                if (bean != null){
                                    List<ScheduledBusInfo> line_list = bean.getLine_list();
                                    if (line_list != null && line_list.size() > 0) {
                                        setPageState(1);
                                        scheduledBusAdapter.addItems(line_list);
                                    }else{
                                        setPageState(0);
                                        scheduledBusAdapter.addItems(new ArrayList<>());
                                    }
                                }
                            }else{
                                setPageState(0);
                                // A "not logged in" message opens LoginActivity and returns early,
                                // so the finishRefresh call at the end is skipped on this path.
                                if (response.body().msg.contains("未登录")){
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                    return;
                                }else {
                                    Toast.makeText(activity,response.body().msg,Toast.LENGTH_SHORT).show();
                                }
                            }
                        }else{
                            setPageState(2);
                        }
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(Response<ResponseDataModel<ScheduledBusBean>> response) {
                        // The toast appears only when an error body with a message exists; the
                        // no-network panel (state 2) is shown in every case.
                        if (response != null && response.body() != null){
                            Toast.makeText(activity,response.body().msg,Toast.LENGTH_SHORT).show();
                        }
                        refreshLayout.finishRefresh();
                        setPageState(2);
                    }

                });
    }

    /**
     * An inner class, so each tick can call the fragment's getDayLineList directly. Each tick
     * reloads without a dialog, and onFinish is empty, so after a day the ticks stop until the
     * next onResume restarts the timer.
     */
    class CountTimer extends CountDownTimer {

        public CountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getDayLineList(false);
            scheduledBusAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFinish() {

        }
    }

    /**
     * Both the network-error button and the no-data text retry the load with the loading dialog.
     */
    private void initPageState(View view) {
        page_body = view.findViewById(R.id.page_body);
        rl_no_net = view.findViewById(R.id.rl_no_net);
        rl_no_data = view.findViewById(R.id.rl_no_data);
        rl_net_stuck = view.findViewById(R.id.rl_net_stuck);
        tv_net_error_bt = view.findViewById(R.id.tv_net_error_bt);
        tv_no_data_txt = view.findViewById(R.id.tv_no_data_txt);
        tv_net_error_bt.setOnClickListener(view1 -> {
            getDayLineList(true);
            scheduledBusAdapter.notifyDataSetChanged();
        });
        tv_no_data_txt.setOnClickListener(view1 -> {
            getDayLineList(true);
            scheduledBusAdapter.notifyDataSetChanged();
        });
    }

    /**
     * 0 shows the body with the no-data panel, 1 hides the body and every panel so the list shows,
     * 2 shows the no-network panel, and 3 shows the network-stuck panel. Any other value changes
     * nothing.
     */
    private void setPageState(int pageState){
        switch (pageState){
            case 0:
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.VISIBLE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 1:
                page_body.setVisibility(View.GONE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 2:
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.VISIBLE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 3:
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the ticks together with the view, since each tick touches the adapter and panels
        // that belong to the view.
        if (timer != null) {
            timer.cancel();
        }
    }
}
