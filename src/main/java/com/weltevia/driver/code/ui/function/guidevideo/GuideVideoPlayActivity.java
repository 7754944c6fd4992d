/*
 * Shows the list of guide videos fetched by a GET request described by CommonAppApi, in a
 * RecyclerView inside a SmartRefreshLayout with load-more turned off. getVideoPlayUrls runs from
 * onCreate and again from the tv_net_error_bt button. Each response stops any refresh animation
 * and loads the list into an adapter, created on the first success and reused after that. It then
 * calls setPageState to show either the list or the no-data, no-network or stuck panel. Server
 * errors and request failures also show a toast.
 */
package com.weltevia.driver.code.ui.function.guidevideo;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.adapter.GuideVideoPlayAdapter;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.httputils.request.CommonAppApi;

import java.util.ArrayList;

public class GuideVideoPlayActivity extends AppCompatActivity {
    private RecyclerView rv_play;
    private GuideVideoPlayAdapter guideVideoPlayAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * page_body and the three panels below are only ever switched together, by setPageState.
     */
    private RelativeLayout page_body;
    private LinearLayout rl_no_net;
    private LinearLayout rl_no_data;
    private LinearLayout rl_net_stuck;
    private TextView tv_net_error_bt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //设置状态栏样式
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_video_play);
        rv_play = findViewById(R.id.rv);
        rv_play.setLayoutManager(new LinearLayoutManager(GuideVideoPlayActivity.this));
        refreshLayout = findViewById(R.id.swipeLayout);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        page_body = findViewById(R.id.page_body);
        rl_no_net = findViewById(R.id.rl_no_net);
        rl_no_data = findViewById(R.id.rl_no_data);
        rl_net_stuck = findViewById(R.id.rl_net_stuck);
        tv_net_error_bt = findViewById(R.id.tv_net_error_bt);
        // Retries the same request, and later calls reuse the adapter made by the first success.
        tv_net_error_bt.setOnClickListener(v -> {
            getVideoPlayUrls();
        });
        initClick();
        getVideoPlayUrls();
    }


    private void initClick(){
        findViewById(R.id.iv_back).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                GuideVideoPlayActivity.this.finish();
            }
        });
    }

    private void getVideoPlayUrls(){
        CommonAppApi commonAppApi = new CommonAppApi();
        PHttp.get(this).server("").api(commonAppApi).request(new OnHttpListener<CommonAppApi.CommonAppBean>() {
            @Override
            public void onSucceed(CommonAppApi.CommonAppBean commonAppBean) {
                // Both refresh and load-more are finished on every outcome, so an active refresh
                // indicator stops.
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore();
                // A code of "0" means success, and a null bean or any other code falls to the
                // no-data state with a toast.
                if(commonAppBean != null && commonAppBean.code.equals("0")){
                    // A null list becomes empty, so the adapter gets zero items and the page shows
                    // the no-data state.
                    if(commonAppBean.data.noviceGuideList == null){
                        commonAppBean.data.noviceGuideList = new ArrayList<>();
                    }
                    // The adapter is built once with an empty list and attached, and each later
                    // success only calls refreshData.
                    if(guideVideoPlayAdapter == null){
                        guideVideoPlayAdapter = new GuideVideoPlayAdapter(GuideVideoPlayActivity.this,new ArrayList<>());
                        rv_play.setAdapter(guideVideoPlayAdapter);
                    }
                    guideVideoPlayAdapter.refreshData(commonAppBean.data.noviceGuideList);
                    if(guideVideoPlayAdapter.getItemCount() > 0){
                        // Scrolls back to the first video after each reload, and only when there
                        // is at least one item.
                        rv_play.getLayoutManager().scrollToPosition(0);
                    }
                    setPageState(guideVideoPlayAdapter.getItemCount() <= 0  ? 0 : 1);
                }else{
                    setPageState(0);
                    // Uses the server's message when it has one, otherwise a fixed network-error
                    // text.
                    ToastUtil.show(GuideVideoPlayActivity.this,commonAppBean == null || AppUtils.isEmpty(commonAppBean.message)
                            ? "网络错误"
                            : commonAppBean.message);
                }
            }

            @Override
            public void onFail(Exception e) {
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore();
                // Transport failures show the no-network panel rather than the no-data one.
                setPageState(2);
                ToastUtil.show(GuideVideoPlayActivity.this,"服务器异常");
            }
        });
    }

    /**
     * State 1 shows only the refresh layout with its list. States 0, 2 and 3 hide that layout and
     * show page_body with one panel: no data, no network or stuck, in that order. Any other value
     * leaves every view as it was.
     */
    private void setPageState(int state){
        switch (state){
            case 0:
                refreshLayout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.VISIBLE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 1:
                refreshLayout.setVisibility(View.VISIBLE);
                page_body.setVisibility(View.GONE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 2:
                refreshLayout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.VISIBLE);
                rl_net_stuck.setVisibility(View.GONE);
                break;
            case 3:
                refreshLayout.setVisibility(View.GONE);
                page_body.setVisibility(View.VISIBLE);
                rl_no_data.setVisibility(View.GONE);
                rl_no_net.setVisibility(View.GONE);
                rl_net_stuck.setVisibility(View.VISIBLE);
                break;
        }
    }
}
