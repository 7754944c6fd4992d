/*
 * Shows the driver's oil records in a pull-to-refresh list. It switches a set of overlay views
 * between loaded, empty and no-network states. onCreateView finds the views, wires the page-state
 * views and the retry button, builds the adapter with its click handler, then starts the first
 * load. That order matters, because each step uses views or the adapter set up by the one before
 * it. getData fetches the whole list in a single request and replaces the adapter's contents. It
 * then sets the page state from the result. Tapping a row opens the detail screen with that
 * record's fields as extras.
 */
package com.weltevia.driver.code.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.weltevia.driver.R;
import com.weltevia.driver.code.activity.OilRecordAddDetailActivity;
import com.weltevia.driver.code.adapter.OilRecordListAdapter;
import com.weltevia.driver.code.base.BaseFragment;
import com.weltevia.driver.code.bean.OilInfo;
import com.weltevia.driver.code.net.ResponseDataModel;
import com.weltevia.driver.code.net.SBDialogCallback;

import java.util.List;

public class OilRecordListFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    AppCompatActivity activity;
    RecyclerView recyclerView;
    OilRecordListAdapter<OilInfo> oilRecordListAdapter;

    /**
     * page_body and the three layouts below are overlays controlled only by setPageState;
     * page_body is visible in the empty and error states and hidden once data loads.
     */
    RelativeLayout page_body;
    LinearLayout rl_no_data;
    LinearLayout rl_no_net;
    LinearLayout rl_net_stuck;
    TextView tv_net_error_bt;

    SmartRefreshLayout sm_refresh;

    public static OilRecordListFragment newInstance(String param1, String param2) {
        OilRecordListFragment fragment = new OilRecordListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The host is captured before super.onCreate because getActivity() is already valid; it is
        // the Context for the layout manager, adapter, intents and toasts.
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

        View view = inflater.inflate(R.layout.fragment_custom_record_list, container, false);

        // The order is required: initEvents needs recyclerView from initViews, getData's callbacks
        // need the overlay views from initPageState, and initDatas needs both the adapter and
        // sm_refresh. This fragment starts loading inside onCreateView, unlike the schedule
        // fragments, which wait for onActivityCreated.
        initViews(view);
        initPageState(view);
        initEvents();
        initDatas();
        return view;
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.rv);
        sm_refresh = view.findViewById(R.id.sm_refresh);

    }

    private void initEvents() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        oilRecordListAdapter = new OilRecordListAdapter<>(activity, "");
        recyclerView.setAdapter(oilRecordListAdapter);
        // Clicks read the adapter's own current items, so positions stay aligned with what is
        // displayed even after a refresh replaces the list.
        oilRecordListAdapter.setOnItemClickListener(new OilRecordListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                List<OilInfo.OilInfoListBean> oilInfoListBeanList = oilRecordListAdapter.getItems();
                Intent intent = new Intent(activity, OilRecordAddDetailActivity.class);
                // The extra keys are used as spelled here, including carn0 and instrumentboadrimg;
                // the receiving screen has to read the same spellings to get the values.
                intent.putExtra("id", oilInfoListBeanList.get(position).getId());
                intent.putExtra("carn0", oilInfoListBeanList.get(position).getCar_no());
                intent.putExtra("powertype", oilInfoListBeanList.get(position).getPower_type());
                intent.putExtra("refuelingmode", oilInfoListBeanList.get(position).getRefueling_mode());
                intent.putExtra("mileage", oilInfoListBeanList.get(position).getMileage());
                intent.putExtra("oilcardno", oilInfoListBeanList.get(position).getOil_card_no());
                intent.putExtra("oilnumber", oilInfoListBeanList.get(position).getOil_number());
                intent.putExtra("oilamount", oilInfoListBeanList.get(position).getOil_amount());
                intent.putExtra("billno", oilInfoListBeanList.get(position).getBill_no());
                intent.putExtra("billimg", oilInfoListBeanList.get(position).getBill_img());
                intent.putExtra("instrumentboadrimg", oilInfoListBeanList.get(position).getInstrument_board_img());
                intent.putExtra("time", oilInfoListBeanList.get(position).getCreate_time());
                startActivity(intent);
            }
        });
    }

    private void initDatas() {
        // The first load runs without a dialog; the refresh header and listeners are attached
        // after the request is sent.
        getData(false);

        sm_refresh.setRefreshHeader(new ClassicsHeader(getActivity()));
        sm_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // finishRefresh(true) is called right after the request is sent, so the header
                // closes before the response arrives and says nothing about whether the load
                // worked.
                getData(false);
                refreshlayout.finishRefresh(true);
            }
        });
        sm_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more only closes the footer; no further page is requested, because getData
                // always fetches the full list.
                refreshlayout.finishLoadMore(true);
            }
        });

    }

    public void getData(boolean isShowDialog) {

        // The request has no query parameters, so every call returns the same full list, and each
        // response replaces the old one.
        OkGo.<ResponseDataModel<OilInfo>>get("http://driver.api.example/driver/get_oil_info_list")
                .tag(this)
                .execute(new SBDialogCallback<OilInfo>(activity, OilInfo.class, isShowDialog) {
                    @Override
                    public void onSuccess(Response<ResponseDataModel<OilInfo>> response) {

                        if (response != null && response.body() != null) {
                            if (response.body().ret == 0) {
                                com.weltevia.driver.code.bean.OilInfo oilInfo = response.body().data;
                                if (oilInfo != null) {
                                    List<OilInfo.OilInfoListBean> oilInfoListBeanList = oilInfo.getOil_info_list();
                                    // A null or empty list is treated as no data: state 0 is shown
                                    // and the old rows are kept. If data itself is null, neither
                                    // the rows nor the page state change.
                                    if (oilInfoListBeanList != null && oilInfoListBeanList.size() > 0) {
                                        // The layout animation is set before the rows are swapped,
                                        // so the next layout, which shows the new rows, plays the
                                        // entrance effect.
                                        initAinm();
                                        // Clearing and notifying before addItems makes the refresh
                                        // a full replacement instead of an append; without it,
                                        // each pull would duplicate the rows.
                                        oilRecordListAdapter.getItems().clear();
                                        oilRecordListAdapter.notifyDataSetChanged();
                                        oilRecordListAdapter.addItems(oilInfoListBeanList);
                                        setPageState(1);
                                    } else {
                                        setPageState(0);
                                    }
                                }

                            } else {
                                // A non-zero ret is shown as the empty state plus the server's
                                // msg, not as a network error.
                                setPageState(0);
                                Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // A missing body is shown with the no-network overlay, the same as a
                            // transport failure in onError.
                            setPageState(2);
                            Toast.makeText(activity, "服务器异常", Toast.LENGTH_SHORT).show();

                        }
                    }

                    @Override
                    public void onError(Response<ResponseDataModel<OilInfo>> response) {

                        if (response != null && response.body() != null) {
                            Toast.makeText(activity, response.body().msg, Toast.LENGTH_SHORT).show();
                        }
                        // The no-network overlay is set whether or not a body was present; the
                        // generic toast always follows any server msg toast.
                        setPageState(2);
                        Toast.makeText(activity, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void initPageState(View view) {
        page_body = view.findViewById(R.id.page_body);
        rl_no_net = view.findViewById(R.id.rl_no_net);
        rl_no_data = view.findViewById(R.id.rl_no_data);
        rl_net_stuck = view.findViewById(R.id.rl_net_stuck);

        tv_net_error_bt = view.findViewById(R.id.tv_net_error_bt);
        // The retry button in the error overlay reruns the same full load with no dialog.
        tv_net_error_bt.setOnClickListener(view1 -> {
            getData(false);
        });
    }

    /**
     * Codes other than 0, 1, 2 and 3 fall through the switch and leave the visibility unchanged.
     * Each handled code sets all four views, so the result never depends on the previous state.
     */
    private void setPageState(int pageState) {
        switch (pageState) {
            // data loaded
            case 1: {
                page_body.setVisibility(View.GONE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
            }
            break;
            // no data
            case 0: {
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.VISIBLE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
            }
            break;
            // no network
            case 2: {
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.VISIBLE);
                rl_net_stuck.setVisibility(View.GONE);
            }
            break;
            // network stuck
            case 3: {
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.VISIBLE);
            }
            break;

        }
    }

    /**
     * Builds a staggered entrance animation for the rows from the reclerview_anim resource.
     */
    private void initAinm() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.reclerview_anim);//获得动画对象
        LayoutAnimationController layoutAnimationController = new LayoutAnimationController(animation);//设置动画控制器
        layoutAnimationController.setOrder(LayoutAnimationController.ORDER_NORMAL);//设置控件显示的顺序
        // The delay is a fraction of the animation's duration: if the animation lasted 300 ms,
        // each row would start 60 ms after the one before it.
        layoutAnimationController.setDelay(0.2f);//设置控件显示的延迟时间
        recyclerView.setLayoutAnimation(layoutAnimationController);//给recyclerView添加动画效果

    }

}
