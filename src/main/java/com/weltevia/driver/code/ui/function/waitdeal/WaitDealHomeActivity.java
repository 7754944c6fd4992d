/*
 * Shows the screen titled "待办事项" as a grid of category tiles, each with a pending count fetched
 * from WaitDealHomeApi. Data is reloaded on every onResume and on pull-to-refresh. A successful
 * response rebuilds listType with four fixed categories, and initGroup then replaces all tiles in
 * group_layout. Tapping a tile opens a follow-up activity chosen by the tile's typeName, passing
 * name and id extras. Load-more is disabled, so the refresh layout only supports pulling down.
 */
package com.weltevia.driver.code.ui.function.waitdeal;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.weltevia.driver.R;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.bean.WaitDealTypeBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.function.waitdeal.exam.HomeExamStateActivity;
import com.weltevia.driver.code.ui.function.waitdeal.study.WaitDealStudyActivity;
import com.weltevia.driver.code.ui.function.waitdeal.train.HomeTrainStateActivity;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.GroupLayout;
import com.weltevia.driver.httputils.request.WaitDealHomeApi;

import java.util.ArrayList;
import java.util.List;

public class WaitDealHomeActivity extends BaseActivity {

    private SmartRefreshLayout swipeLayout;
    private GroupLayout group_layout;
    /**
     * One size object shared by every tile and recomputed on each initGroup call.
     */
    private ViewGroup.LayoutParams vp;
    /**
     * Rebuilt on each successful load; the tile click handlers read from it by index.
     */
    private List<WaitDealTypeBean> listType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_deal);

        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("待办事项");

        group_layout = findViewById(R.id.group_layout);
        swipeLayout = findViewById(R.id.swipeLayout);
        swipeLayout.setRefreshHeader(new ClassicsHeader(this));
        swipeLayout.setRefreshFooter(new ClassicsFooter(this));

        initRefresh();
        initClick();
    }

    private void initRefresh() {
        // Only pull-to-refresh is used, and each pull repeats the same request as onResume.
        swipeLayout.setEnableLoadMore(false);
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getFunctionData();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs on first start, right after onCreate, so no separate initial load is
        // needed.
        getFunctionData();
    }

    private void initClick(){

        findViewById(R.id.iv_back).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finish();
            }
        });
    }

    private void getFunctionData() {
        PHttp.get(this).server("").api(new WaitDealHomeApi())
                .request(new OnHttpListener<WaitDealHomeApi.WaitDealHomeBean>() {
                    @Override
                    public void onSucceed(WaitDealHomeApi.WaitDealHomeBean message) {
                        // The refresh animation is ended before the response is checked, so both
                        // the success and error branches stop it.
                        swipeLayout.finishRefresh(true);
                        swipeLayout.finishLoadMore();
                        if (message != null && message.code.equals("0")) {
                            // A code-"0" response without data gets an empty DataBean, so the four
                            // tiles still appear with the bean's default counts.
                            if (message.data == null) {
                                message.data = new WaitDealHomeApi.WaitDealHomeBean.DataBean();
                            }

                            // A fresh list each time keeps repeated loads from duplicating
                            // categories. The ids "2" to "5" are what a tile click can pass on as
                            // moduleType.
                            listType = new ArrayList<>();
                            listType.add(new WaitDealTypeBean("月安全管理例会","2",
                                    message.data.monthlySafetyManagementMeetingCount,
                                    R.mipmap.img_gllh));
                            listType.add(new WaitDealTypeBean("安全领导小组会议","3",
                                    message.data.securityLeadershipGroupMeetingCount,
                                    R.mipmap.img_xzhy));
                            listType.add(new WaitDealTypeBean("重点驾驶员约谈","4",
                                    message.data.keyDriverInterviewCount,
                                    R.mipmap.img_yt));
                            // The line break here only splits the tile text; it is removed before
                            // the name is sent to the next screen.
                            listType.add(new WaitDealTypeBean("重点企业交通安全\n责任书","5",
                                    message.data.keyEnterpriseTrafficSafetyLiabilityLetterCount,
                                    R.mipmap.img_zrs));
                            initGroup();
                        } else {
                            // This error path leaves the existing tiles as they are. It toasts the
                            // server message, or a fixed fallback when that is null or empty.
                            AppUtils.toast(message != null && !AppUtils.isEmpty(message.message) ? message.message : "服务器异常",
                                    WaitDealHomeActivity.this);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // On failure, the tiles from the last good load stay on screen.
                        swipeLayout.finishRefresh(true);
                        swipeLayout.finishLoadMore();
                        AppUtils.toast("服务器异常", WaitDealHomeActivity.this);
                    }
                });
    }

    private void initGroup(){

        // Clearing first keeps each reload from stacking a second set of tiles.
        if (group_layout.getChildCount() > 0) group_layout.removeAllViews();

        // The width is (AppUtils.getScreenWeight minus 37dp) halved, and the height is 104dp. E.g.
        // if that value is 1080 and dip2px gives 111 and 312, the width is (1080 - 111) / 2 = 484
        // px after integer division and the height is 312 px.
        vp = new ViewGroup.LayoutParams((AppUtils.getScreenWeight(this) - DensityUtils.dip2px(this, 37)) / 2,
                DensityUtils.dip2px(WaitDealHomeActivity.this, 104));

        for (int i = 0; i < listType.size(); i++){
            // Inflated without a parent; its size comes from vp when it is added below.
            View typeView = LayoutInflater.from(this).inflate(R.layout.item_wait_deal, null, false);
            TextView title = typeView.findViewById(R.id.tv_name);
            title.setText(listType.get(i).typeName);
            ImageView icon = typeView.findViewById(R.id.img_type);
            icon.setImageResource(listType.get(i).drawableId);

            // Hands the pending count and the tile's two indicator views to
            // AppUtils.showHasNewMsg.
            AppUtils.showHasNewMsg(typeView.findViewById(R.id.img_more_doll),
                    typeView.findViewById(R.id.tv_look), listType.get(i).typeWaitDealNum);

            // Copied to a final local for the click handler, which looks up listType when the tile
            // is clicked. The index stays in step with the tiles because every load rebuilds both.
            final int finalI = i;
            typeView.findViewById(R.id.rl_item).setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    if (listType.get(finalI).typeName.equals("驾驶员培训")) {
                        startActivity(new Intent(WaitDealHomeActivity.this, HomeTrainStateActivity.class));
                    } else if (listType.get(finalI).typeName.equals("驾驶员考试") ||
                            listType.get(finalI).typeName.equals("驾驶员安全例会")) {
                        Intent examIntent = new Intent(WaitDealHomeActivity.this, HomeExamStateActivity.class);
                        // moduleType is "2" for the exam title and "1" otherwise.
                        examIntent.putExtra("moduleType", listType.get(finalI).typeName.equals("驾驶员考试") ? "2" : "1");
                        startActivity(examIntent);
                    } else {
                        // Any other name opens the study screen, passing the name without line
                        // breaks and the category id as moduleType.
                        Intent intent = new Intent(WaitDealHomeActivity.this, WaitDealStudyActivity.class);
                        intent.putExtra("typeName",listType.get(finalI).typeName.replaceAll("\n", ""));
                        intent.putExtra("moduleType",listType.get(finalI).typeId);
                        startActivity(intent);
                    }
                }
            });

            group_layout.addView(typeView, vp);
        }
    }
}
