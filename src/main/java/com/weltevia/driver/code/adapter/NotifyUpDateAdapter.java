/*
 * Shows app-update notification rows in a paged, load-more list, each with title, HTML content and
 * the version from extraContent. refreshDate normalizes createDate into a 年/月/日 string and marks
 * the first row of each distinct date, so convert shows the date header only there. Tapping any
 * row asks the server through CheckUpdateApi whether an update exists. It then opens
 * WebAboutMeActivity at HttpAddress.ABOUT_ME with a flag for the result. The context must be an
 * Activity that is also a LifecycleOwner, since the request and the screen start cast it to both.
 */
package com.weltevia.driver.code.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.code.HttpAddress;
import com.weltevia.driver.code.bean.CheckUpdateBean;
import com.weltevia.driver.code.bean.NotifyTypeListBean;
import com.weltevia.driver.code.netty.Utils;
import com.weltevia.driver.code.ui.oldfunction.WebAboutMeActivity;
import com.weltevia.driver.code.utils.CollectionUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.httputils.request.CheckUpdateApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NotifyUpDateAdapter extends BaseQuickAdapter<NotifyTypeListBean.DataBean.RowsBean, BaseViewHolder> implements LoadMoreModule {

    /**
     * Cast to LifecycleOwner for the update request and to Activity for opening the web screen.
     */
    private Context context;
    /**
     * One shared MATCH_PARENT by WRAP_CONTENT params object applied to each row's ll_container.
     */
    private ViewGroup.LayoutParams layoutParams;
    /**
     * Maps each distinct createDate string to a 1-based position; replaced with a new map on every
     * refreshDate call.
     */
    private HashMap<String, Integer> monthFirstDayIndexMap = new HashMap<>();

    public NotifyUpDateAdapter(Context context) {
        super(R.layout.item_notify_update);
        this.context = context;
        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * isFirstCeng true replaces the data, false appends the page. A null or empty list adds
     * nothing but still re-scans the current rows.
     */
    public void refreshDate(boolean isFirstCeng, List<NotifyTypeListBean.DataBean.RowsBean> list, int pageNum, int pageSize) {
        if (CollectionUtils.isEmpty(list)) {
            list = new ArrayList<>();
        }
        monthFirstDayIndexMap = new HashMap<>();
        if (isFirstCeng) {
            getData().clear();
        }
        getData().addAll(list);
        // Covers all held rows, so the header flag stays on the first row of each date across page
        // boundaries.
        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).createDate = dealTime(getData().get(i).createDate);
            String timeKey = getData().get(i).createDate;
            if (!monthFirstDayIndexMap.containsKey(timeKey)) {
                // Example: pageNum 1, pageSize 15 and i 0 store 1.
                monthFirstDayIndexMap.put(timeKey, (pageNum - 1) * pageSize + i + 1);
                getData().get(i).isFirstMonthData = true;
            } else {
                getData().get(i).isFirstMonthData = false;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Builds "a年b月c日" from the first three parts of "a-b-c". Strings that already contain 年 pass
     * through, so rows re-scanned by refreshDate keep their value. Null input, or fewer than three
     * parts, throws inside the try and is returned unchanged.
     */
    private String dealTime(String createTime) {
        {
            try {
                if (createTime.contains("年")) {
                    return createTime;
                }
                String[] split = createTime.split("-");
                return split[0] + "年" + split[1] + "月" + split[2] + "日";
            } catch (Exception e) {
                return createTime;
            }
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, NotifyTypeListBean.DataBean.RowsBean item) {
        View ll_container = holder.getView(R.id.ll_container);
        ll_container.setLayoutParams(layoutParams);
        // Both branches set visibility because a recycled holder keeps the previous row's state.
        if (item.isFirstMonthData) {
            holder.setText(R.id.tv_time, item.createDate);
            holder.getView(R.id.tv_time).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.tv_time).setVisibility(View.GONE);
        }
        holder.setText(R.id.tv_state, item.title);
        holder.setText(R.id.tv_content, Html.fromHtml(item.content));
        // item.extraContent must be non-null for every row, since its version is read without a
        // check.
        holder.setText(R.id.tv_version, "版本号：" + item.extraContent.version);
        ll_container.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                checkNeedUpdate();
            }

        });

    }

    /**
     * 检查是否更新
     */
    private void checkNeedUpdate() {
        PHttp.get((LifecycleOwner) context)
                .server("")
                .api(new CheckUpdateApi())
                .request(new OnHttpListener<CheckUpdateBean>() {
                    @Override
                    public void onSucceed(CheckUpdateBean bean) {
                        // A null response or a code other than "0" ends the check silently; no
                        // screen opens.
                        if (bean == null || !bean.code.equals("0")) {
                            return;
                        }
                        //0：存在新版本 1：已经是最新版本
                        boolean isLastedVersion = true;
                        if (bean.data != null && !Utils.isEmpty(bean.data.download)) {//存在新版本
                            isLastedVersion = false;
                        }
                        WebAboutMeActivity.toWebActivity((Activity)context, HttpAddress.ABOUT_ME, isLastedVersion ? 1 : 0);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Failures are only logged; the user sees no feedback and no screen opens.
                        e.printStackTrace();
                    }
                });

    }

    /**
     * BaseQuickAdapter calls this because the class implements LoadMoreModule; the returned helper
     * drives load-more for this adapter.
     */
    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
