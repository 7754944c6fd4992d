/*
 * Shows approval notification rows in a paged, load-more list and routes each tap to a screen for
 * the linked approval process. refreshDate normalizes createDate to a 年/月/日 string and flags the
 * first row of each distinct date, which convert uses to show or hide the date header. A tap reads
 * extraContent.extraType and either opens a screen directly or first fetches the process details
 * with GetNotifySpDetailsApi to choose between two screens. Every screen is started through
 * jumpDetail with the process id as an extra.
 */
package com.weltevia.driver.code.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.bean.NotifySpBean;
import com.weltevia.driver.code.ui.function.askleave.AskLeavlDetailsActivity;
import com.weltevia.driver.code.ui.function.askleave.SpAskLeavlActivity;
import com.weltevia.driver.code.ui.function.carerror.CarErrorDetailsActivity;
import com.weltevia.driver.code.ui.function.carerror.SpCarErrorActivity;
import com.weltevia.driver.code.ui.function.carpark.CarParkDetailsActivity;
import com.weltevia.driver.code.ui.function.carpark.SpCarParkActivity;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.function.usercar.SpCarUseActivity;
import com.weltevia.driver.code.ui.function.usercar.UserCarDetailsActivity;
import com.weltevia.driver.code.ui.function.waitdeal.trainsp.SpTrainActivity;
import com.weltevia.driver.code.utils.CollectionUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.SpUtil;
import com.weltevia.driver.httputils.GetNotifySpDetailsApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NotifySpAdapter extends BaseQuickAdapter<NotifySpBean.DataBean.RowsBean, BaseViewHolder> implements LoadMoreModule {

    /**
     * Must be an Activity that is also a LifecycleOwner, because judgeRefouseCanEdit casts it to
     * both.
     */
    private Context context;
    /**
     * One shared MATCH_PARENT by WRAP_CONTENT params object, set on every row's ll_container.
     */
    private ViewGroup.LayoutParams layoutParams;
    /**
     * Maps each distinct createDate string to a 1-based position; rebuilt from scratch on every
     * refreshDate call.
     */
    private HashMap<String, Integer> monthFirstDayIndexMap = new HashMap<>();

    public NotifySpAdapter(Context context) {
        super(R.layout.item_notify_sp);
        this.context = context;
        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * isFirstCeng true replaces the data, false appends the page. A null or empty list is treated
     * as an empty page, so the existing rows are still re-scanned.
     */
    public void refreshDate(boolean isFirstCeng, List<NotifySpBean.DataBean.RowsBean> list, int pageNum, int pageSize) {
        if (CollectionUtils.isEmpty(list)) {
            list = new ArrayList<>();
        }
        monthFirstDayIndexMap = new HashMap<>();
        if (isFirstCeng) {
            getData().clear();
        }
        getData().addAll(list);
        // Scans every held row, not only the new page, so a date first seen on an earlier page
        // keeps its header there and is not flagged again.
        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).createDate = dealTime(getData().get(i).createDate);
            String timeKey = getData().get(i).createDate;
            if (!monthFirstDayIndexMap.containsKey(timeKey)) {
                // Example: pageNum 3, pageSize 20 and i 5 store 46.
                monthFirstDayIndexMap.put(timeKey, (pageNum - 1) * pageSize + i + 1);
                getData().get(i).isFirstMonthData = true;
            } else {
                getData().get(i).isFirstMonthData = false;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Turns "a-b-c" into "a年b月c日" from the first three dash parts. Input that already contains 年
     * is returned unchanged, so rows re-scanned by refreshDate are not converted twice. Null
     * input, or fewer than three parts, throws inside the try and the input comes back as is.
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
    protected void convert(@NonNull BaseViewHolder holder, NotifySpBean.DataBean.RowsBean item) {
        View ll_container = holder.getView(R.id.ll_container);
        ll_container.setLayoutParams(layoutParams);
        // Visibility is set in both branches because a recycled holder keeps the previous row's
        // state.
        if (item.isFirstMonthData) {
            holder.setText(R.id.tv_time, item.createDate);
            holder.getView(R.id.tv_time).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.tv_time).setVisibility(View.GONE);
        }
        // A null or empty title is shown as an empty string.
        holder.setText(R.id.tv_state, AppUtils.isEmpty(item.title) ? "" : item.title);
        TextView tvContent = holder.getView(R.id.tv_content);
        tvContent.setText(Html.fromHtml(item.content));
        ll_container.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Rows with no extraContent or no process id ignore the tap.
                if (item.extraContent == null || AppUtils.isEmpty(item.extraContent.processInstanceId)) {
                    return;
                }
                // 1011, 1021, 1031 and 1041 go through judgeRefouseCanEdit with an Sp screen and a
                // details screen. 101 to 104 open the matching details screen directly, and 1051
                // opens SpTrainActivity directly. Any other value does nothing.
                if (item.extraContent.extraType == 1011) {
                    judgeRefouseCanEdit(item.extraContent.processInstanceId, SpCarErrorActivity.class, CarErrorDetailsActivity.class);
                } else if (item.extraContent.extraType == 101) {
                    jumpDetail(item.extraContent.processInstanceId, CarErrorDetailsActivity.class);
                } else if (item.extraContent.extraType == 1021) {
                    judgeRefouseCanEdit(item.extraContent.processInstanceId, SpCarParkActivity.class, CarParkDetailsActivity.class);
                } else if (item.extraContent.extraType == 102) {
                    jumpDetail(item.extraContent.processInstanceId, CarParkDetailsActivity.class);
                } else if (item.extraContent.extraType == 1031) {
                    judgeRefouseCanEdit(item.extraContent.processInstanceId, SpCarUseActivity.class, UserCarDetailsActivity.class);
                } else if (item.extraContent.extraType == 103) {
                    jumpDetail(item.extraContent.processInstanceId, UserCarDetailsActivity.class);
                } else if (item.extraContent.extraType == 1041) {
                    judgeRefouseCanEdit(item.extraContent.processInstanceId, SpAskLeavlActivity.class, AskLeavlDetailsActivity.class);
                } else if (item.extraContent.extraType == 104) {
                    jumpDetail(item.extraContent.processInstanceId, AskLeavlDetailsActivity.class);
                } else if (item.extraContent.extraType == 1051) {
                    jumpDetail(item.extraContent.processInstanceId, SpTrainActivity.class);
                }
            }

        });

    }

    /**
     * 状态码为4且由当前用户创建时跳详情页，否则跳审批页
     */
    private void judgeRefouseCanEdit(String processInstanceId, Class classNameSp, Class classNameDetails) {
        // The request is bound to the context as a LifecycleOwner, and the context is also cast to
        // Activity for toasts. A context that is not both fails with ClassCastException.
        PHttp.get((LifecycleOwner) context)
                .server("")
                .api(new GetNotifySpDetailsApi(processInstanceId, null))
                .request(new OnHttpListener<GetNotifySpDetailsApi.GetNotifySpDetailsBean>() {
                    @Override
                    public void onSucceed(GetNotifySpDetailsApi.GetNotifySpDetailsBean entity) {
                        // A null body, a code other than "0", or missing data counts as failure.
                        // The server message is toasted, or 网络错误 when there is none, and no screen
                        // opens.
                        if (entity == null || !entity.code.equals("0") || entity.data == null) {
                            String msg = (entity == null || AppUtils.isEmpty(entity.message)) ? "网络错误" : entity.message;
                            ToastUtil.show((Activity) context, msg);
                            return;
                        }
                        // The stored user id is turned into a string so it can be compared with
                        // the process's createBy string.
                        String userId = String.valueOf(SpUtil.getInstance().getLone("user_id"));
                        // When the status code is 4, entity.data.data and its createBy must be
                        // non-null. A null status takes the classNameSp branch.
                        if (entity.data.status != null && entity.data.status.code == 4
                                && entity.data.data.createBy.equals(userId)) {
                            jumpDetail(processInstanceId, classNameDetails);
                        } else {
                            jumpDetail(processInstanceId, classNameSp);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A request failure only shows a toast; no screen opens.
                        ToastUtil.show((Activity) context, "服务器异常");
                    }
                });
    }

    /**
     * Every target screen gets the process id under the extra key "spid"; the activity is started
     * from the adapter's context with no extra Intent flags.
     */
    private void jumpDetail(String processInstanceId, Class className) {
        Intent intent=new Intent();
        intent.putExtra("spid",processInstanceId);
        intent.setClass(context,className);
        context.startActivity(intent);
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
