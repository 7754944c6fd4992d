/*
 * Lets the user pick a line and view its sites: the line list comes from AuthLineApi, the chosen
 * line's name is shown, and its sites are listed below. Loading runs on every onResume, on
 * pull-to-refresh and from the retry button, and each success goes through setLineListData.
 * selectMenuIndex and lineId are shared state that the ChoiceLinePop popup sets and every reload
 * reuses. The click handlers, installed once, read allLineList and selectMenuIndex when tapped, so
 * they always act on the latest list and selection. A CountDownTimer that runs only while the
 * screen is resumed rewrites the clock text every second.
 */
package com.weltevia.driver.code.ui.oldfunction.site;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.LatLonPoint;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.weltevia.driver.R;
import com.weltevia.driver.code.adapter.SiteUpdateAdapter;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.bean.AuthLineBean;
import com.weltevia.driver.code.ui.oldfunction.DriveRouteActivity;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.utils.TimeUtils;
import com.weltevia.driver.code.utils.analyse.UmengEventUp;
import com.weltevia.driver.code.view.ChoiceLinePop;
import com.weltevia.driver.httputils.request.AuthLineApi;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 路线设置
 */
public class SiteUpdateActivity extends BaseActivity {

    private AppCompatTextView tvSuName, tvSuSubmit;
    private RecyclerView rvSu;
    private ImageView ivBack;
    private RelativeLayout rlSu;
    private SiteUpdateAdapter<Object> siteadapter;
    /**
     * Reused buffer for route preview: cleared on each preview tap, then filled with the selected
     * line's intermediate sites that have nonzero coordinates.
     */
    private List<LatLonPoint> latLngs = new ArrayList<>();
    private PopupWindow popChoiceLine;
    private ChoiceLinePop choiceLinePop;
    private AppCompatActivity activity;
    /**
     * Replaced by each successful load that returns data; the click handlers and the popup
     * callback read it at tap time.
     */
    private List<AuthLineBean.DataDTO> allLineList;//所有路线
    /**
     * Index into allLineList of the line being shown; it persists across reloads and is reset to 0
     * when it falls outside a new list.
     */
    private int selectMenuIndex = 0;//默认第一个列
    /**
     * Id of the line being shown; it is passed to the popup as the current selection.
     */
    private String lineId = "";
    /**
     * Null whenever the screen is not resumed; onResume creates a new timer if it is null.
     */
    private CountTimes time = null;
    private TextView tv_time;
    private SmartRefreshLayout site_srl;

    private RelativeLayout page_body;
    private LinearLayout rl_no_net;
    private LinearLayout rl_no_data;
    private LinearLayout rl_net_stuck;
    private TextView tv_net_error_bt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        activity = SiteUpdateActivity.this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_update);

        page_body = findViewById(R.id.page_body);
        rl_no_net = findViewById(R.id.rl_no_net);
        rl_no_data = findViewById(R.id.rl_no_data);
        rl_net_stuck = findViewById(R.id.rl_net_stuck);
        tv_net_error_bt = findViewById(R.id.tv_net_error_bt);
        // The retry button in the status panels simply reloads the line list.
        tv_net_error_bt.setOnClickListener(v -> getLineList());
        tv_time = findViewById(R.id.tv_time);
        ivBack = findViewById(R.id.iv_back);
        rlSu = findViewById(R.id.rl_su);
        site_srl = findViewById(R.id.site_srl);
        tvSuName = findViewById(R.id.tv_su_name);
        rvSu = findViewById(R.id.rv_su);
        rvSu.setLayoutManager(new LinearLayoutManager(activity));
        tvSuSubmit = findViewById(R.id.tv_su_submit);
        ((TextView) findViewById(R.id.tv_title)).setText("线路选择");
        initListener();
    }

    private void initListener() {
        ivBack.setOnClickListener(v -> finish());
        site_srl.setRefreshHeader(new ClassicsHeader(activity));

        site_srl.setOnRefreshListener(refreshLayout -> {
            // The refresh spinner is finished immediately and does not wait for the request; the
            // visible result comes from setPageState when the response arrives.
            refreshLayout.finishRefresh(true);
            getLineList();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟页面统计
        UmengEventUp.pageAnalyse("站点设置-线路选择页面", true);
        if (time == null) {
            // Runs for 24 hours with one tick per second, so each tick refreshes the clock.
            // onPause cancels the timer and nulls it, so each resume builds a new one.
            time = new CountTimes(1000L * 60 * 60 * 24, 1000);
        }
        time.start();
        //获取线路列表
        getLineList();
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟页面统计
        UmengEventUp.pageAnalyse("站点设置-线路选择页面", false);
        if (time != null) {
            // Cancelling stops the ticks while the screen is hidden. Nulling makes the next
            // onResume create a new timer.
            time.cancel();
            time = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (time != null) {
            time.cancel();
            time = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        /**
         * 拦截返回键（后退键）事件
         */
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // While the line popup is open, Back closes only the popup and consumes the key. The
            // references are cleared, and the next tap on the line name builds a new popup.
            if (choiceLinePop != null && popChoiceLine != null && popChoiceLine.isShowing()) {
                choiceLinePop.dismissPop();
                popChoiceLine = null;
                choiceLinePop = null;
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        /**
         * 其余的交由系统处理
         */
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Success with a non-empty list fills the screen and shows it (state 1). Success with an empty
     * or null list shows the empty panel (state 0). A null response, a non-"0" code or a request
     * failure all show the network-error panel (state 2).
     */
    private void getLineList() {
        PHttp.get(this).server("")
                .api(new AuthLineApi())
                .request(new OnHttpListener<AuthLineBean>() {
                    @Override
                    public void onSucceed(AuthLineBean result) {
                        if (null != result && result.code.equals("0")) {
                            if (result.data != null && result.data.size() > 0) {
                                // selectMenuIndex is kept across reloads, so the index chosen
                                // earlier is applied to the new list while it still fits.
                                allLineList = result.data;
                                setLineListData();
                                setPageState(1);
                            } else {
                                setPageState(0);
                            }
                        } else {
                            setPageState(2);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        setPageState(2);
                    }
                });
    }

    /**
     * 设置当前界面展示状态
     * page_state:0为空数据状态 1为正常数据状态 2为断网数据状态 3为卡顿状态
     */
    private void setPageState(int page_state) {
        switch (page_state) {
            case 0://为空数据状态,此为线路数据为空
                page_body.setVisibility(View.VISIBLE);
                site_srl.setVisibility(View.GONE);
                rl_no_data.setVisibility(View.VISIBLE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 1://正常显示状态
                page_body.setVisibility(View.GONE);
                site_srl.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 2://断网状态
                page_body.setVisibility(View.VISIBLE);
                site_srl.setVisibility(View.GONE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.VISIBLE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 3://卡顿状态
                page_body.setVisibility(View.VISIBLE);
                site_srl.setVisibility(View.GONE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void setLineListData() {
        // Clamps a stale selection. For example, if index 3 was chosen earlier and the new list
        // has 2 lines, the first line is shown instead.
        if (selectMenuIndex >= allLineList.size()) {
            selectMenuIndex = 0;
        }
        lineId = allLineList.get(selectMenuIndex).id;
        tvSuName.setText(allLineList.get(selectMenuIndex).lineName + "-" + allLineList.get(selectMenuIndex).lineTypeDesc);
        // Creating the adapter and installing the three click handlers happens only on the first
        // successful load; later loads just refill the adapter at the end of this method.
        if (siteadapter == null) {
            siteadapter = new SiteUpdateAdapter<>(activity);
            rvSu.setAdapter(siteadapter);
            siteadapter.setOnItemClickListener(position -> {
                // The position maps straight into the selected line's lineSites, the same list
                // handed to addItems, so rows and sites stay aligned.
                AuthLineBean.DataDTO.LineSitesDTO model = allLineList.get(selectMenuIndex).lineSites.get(position);

                // Type encodes the site's place on the route: 1 for the first row, 3 for the last,
                // 2 for the rest. For example, with 5 sites positions 0..4 give 1,2,2,2,3. A
                // single-site line gives 1 because the first check wins.
                int type = 2;
                if (position == 0) {
                    type = 1;
                } else if (position == siteadapter.getItemCount() - 1) {
                    type = 3;
                }

                UmengEventUp.objectUpEvent(this,"site_setting_select");
                // The site's own type is passed as the boolean model.type == 0, alongside the
                // position-derived type.
                SelectLineActivity.start(activity, model.siteName, model.lineId, model.siteId, position, model.type == 0, type, model.lat, model.lng);
            });
            tvSuSubmit.setOnClickListener(view -> {
                AuthLineBean.DataDTO data = allLineList.get(selectMenuIndex);
                // The first site is the route start and the last is the route end; only the sites
                // between them become waypoints.
                AuthLineBean.DataDTO.LineSitesDTO model = data.lineSites.get(0);
                AuthLineBean.DataDTO.LineSitesDTO model2 = data.lineSites.get(data.lineSites.size() - 1);

                latLngs.clear();
                List<Integer> types = new ArrayList<>();
                // The loop covers indexes 1 through size-2 and skips any site whose lat or lng is
                // exactly 0. types is appended in the same step, so it stays parallel to latLngs.
                // For example, with 4 sites where site 2 has lng 0, only site 1 becomes a
                // waypoint.
                for (int i = 1; i < data.lineSites.size() - 1; i++) {
                    double lat = data.lineSites.get(i).lat;
                    double lng = data.lineSites.get(i).lng;
                    if (lat == 0 || lng == 0) {
                        continue;
                    }

                    latLngs.add(new LatLonPoint(lat, lng));
                    types.add(data.lineSites.get(i).type);
                }

                UmengEventUp.objectUpEvent(this,"site_setting_preview");
                DriveRouteActivity.start(activity,
                        String.valueOf(model.lat),
                        String.valueOf(model.lng),
                        String.valueOf(model2.lat),
                        String.valueOf(model2.lng),
                        latLngs, types);
            });

            rlSu.setOnClickListener(view -> {
                // A new popup is built on every tap. The current lineId marks the selection, and
                // the callback receives the chosen id and display name.
                choiceLinePop = new ChoiceLinePop(this);
                popChoiceLine = choiceLinePop.showPop(lineId, allLineList, (code, name) -> {
                    for (int i = 0; i < allLineList.size(); i++) {
                        String lineName = allLineList.get(i).lineName + "-" + allLineList.get(i).lineTypeDesc;
                        // A line matches only if both its id and its "name-typeDesc" text equal
                        // the chosen values. The first match updates the index, id, title and site
                        // list; with no match nothing changes.
                        if (name.equals(lineName) && code.equals(allLineList.get(i).id)) {
                            selectMenuIndex = i;
                            lineId = code;
                            tvSuName.setText(name);
                            siteadapter.addItems(allLineList.get(i).lineSites);
                            break;
                        }
                    }
                });
            });
        }

        // Every call refills the list with the sites of the line at selectMenuIndex.
        siteadapter.addItems(allLineList.get(selectMenuIndex).lineSites);
    }

    /**
     * 定时器，每秒刷新当前时间显示
     */
    class CountTimes extends CountDownTimer {

        public CountTimes(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            Date time = new Date();
            // The null check guards the tick against running before tv_time has been looked up.
            if (tv_time != null) {
                tv_time.setText(TimeUtils.getTimeShort(time));
            }
        }

        @Override
        public void onFinish() {
        }
    }
}
