/*
 * Shows notification rows in a paged list, grouped under date headers. refreshDate replaces or
 * appends rows, rewrites each createDate into the 年/月/日 form and flags the first row of each
 * distinct date; convert then shows the date header only on those rows. A row click either asks
 * the server whether the driver may take outside orders (extraType 13) or opens HomeActivity
 * directly. Every successful jump also posts a tagged NotifyBusEvent 200 ms later, so the home
 * screen can tell which action to take.
 */
package com.weltevia.driver.code.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.kongzue.dialogx.dialogs.TipDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.ph.http.PHttp;
import com.ph.http.listener.OnHttpListener;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.bean.NotifyBusEvent;
import com.weltevia.driver.code.bean.NotifyTypeListBean;
import com.weltevia.driver.code.bean.UserLoginBean;
import com.weltevia.driver.code.ui.HomeActivity;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.CollectionUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.httputils.request.DriverInfoApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NotifyCharaterAdapter extends BaseQuickAdapter<NotifyTypeListBean.DataBean.RowsBean, BaseViewHolder> implements LoadMoreModule {

    /**
     * Maps each formatted createDate to a 1-based position, (pageNum - 1) * pageSize + i + 1. For
     * example, pageNum 1, pageSize 10 and i 0 give 1. It is rebuilt on every refresh.
     */
    private HashMap<String, Integer> monthFirstDayIndexMap = new HashMap<>();
    private Context context;
    /**
     * One shared params object sets every row container to full width and wrap-content height.
     */
    private ViewGroup.LayoutParams vp;

    public NotifyCharaterAdapter(Context context) {
        super(R.layout.item_notify_charater);
        this.context = context;
        this.vp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 刷新数据
     *
     * @param isFreshData 是1否刷新 0否 进入加载更多
     * @param data        model数据
     * @param pageNum     请求的页数
     * @param pageSize    每页请求的数量
     */
    public void refreshDate(boolean isFreshData, List<NotifyTypeListBean.DataBean.RowsBean> data, int pageNum, int pageSize) {
        // A null or empty page becomes an empty list, so addAll cannot fail. A fresh refresh with
        // no data then clears the list.
        if (CollectionUtils.isEmpty(data)) {
            data = new ArrayList<>();
        }
        monthFirstDayIndexMap = new HashMap<>();

        if (isFreshData) {
            getData().clear();
        }
        getData().addAll(data);
        // Scans the whole list, including rows loaded earlier, so header flags stay correct across
        // pages. Rows already holding 年 pass through dealTime unchanged, so converting them again
        // is harmless.
        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).createDate = dealTime(getData().get(i).createDate);
            String month = getData().get(i).createDate;
            if (!monthFirstDayIndexMap.containsKey(month)) {
                monthFirstDayIndexMap.put(month, ((pageNum - 1) * pageSize + i + 1));//月份起始位置
                getData().get(i).isFirstMonthData = true;
            } else {
                getData().get(i).isFirstMonthData = false;
            }
        }
        notifyDataSetChanged();

    }

    /**
     * Turns "a-b-c" into "a年b月c日". If there are fewer than three parts, or time is null, the
     * exception is swallowed and the input is returned as it was.
     */
    private String dealTime(String time) {
        try {
            if (time.contains("年")) {
                return time;
            }
            String[] split = time.split("-");
            time = split[0] + "年" + split[1] + "月" + split[2] + "日";
        } catch (Exception e) {
        }

        return time;
    }

    /**
     * Supplies the load-more module that BaseQuickAdapter attaches to adapters implementing
     * LoadMoreModule.
     */
    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> adapter) {
        return new BaseLoadMoreModule(adapter);
    }

    @Override
    protected void convert(BaseViewHolder holder, NotifyTypeListBean.DataBean.RowsBean o) {

        View mContainerView = holder.getView(R.id.ll_container);
        mContainerView.setLayoutParams(vp);
        // Both branches set visibility because a recycled holder may still show a header from an
        // earlier row.
        if (o.isFirstMonthData) {
            holder.setText(R.id.tv_time, o.createDate);
            holder.getView(R.id.tv_time).setVisibility(View.VISIBLE);

        } else {
            holder.getView(R.id.tv_time).setVisibility(View.GONE);
        }

        holder.setText(R.id.tv_state, o.title);
        holder.setText(R.id.tv_content, Html.fromHtml(o.content));
        // True for extraType 6 or 7 when the content contains 被取消. It hides the divider and the
        // more-layout, and it turns the click into a no-op for every type except 13.
        boolean hidenButton = (o.extraContent.extraType == 7 && o.content.contains("被取消")) || (o.extraContent.extraType == 6 && o.content.contains("被取消"));

        if (hidenButton) {
            holder.getView(R.id.tv_line).setVisibility(View.GONE);
            holder.getView(R.id.ll_more_layout).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.tv_line).setVisibility(View.VISIBLE);
            holder.getView(R.id.ll_more_layout).setVisibility(View.VISIBLE);
        }
        holder.getView(R.id.ll_container).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                if (o.extraContent.extraType == 13) {//有无抢单权限
                    judgeHasRobOrderPermiss();
                } else {
                    if (hidenButton) {
                        return;
                    }
                    // HomeActivity is started first; the delayed event tells it which tab or
                    // action to show.
                    context.startActivity(new Intent(context, HomeActivity.class));
                    delayJump("jump_home_charater");

                }
            }
        });


    }

    /**
     * 来判断有无抢单权限
     */
    private void judgeHasRobOrderPermiss() {

        // The context is cast to LifecycleOwner, so this adapter must be built with such a
        // context, for example an activity. Otherwise the cast throws.
        PHttp.get((LifecycleOwner) context)
                .server("")
                .api(new DriverInfoApi())
                .request(new OnHttpListener<UserLoginBean>() {
                    @Override
                    public void onSucceed(UserLoginBean userLoginBean) {
                        // Only code "0" counts as success. A missing data object is treated as
                        // having no permission, and a toast is shown.
                        if (userLoginBean != null && userLoginBean.code.equals("0")) {
                            boolean isShowOutSideOrder = userLoginBean.data != null ? userLoginBean.data.isShowOutSideOrder : false;
                            if (!isShowOutSideOrder) {
                                ToastUtil.show(context, "您暂无抢单权限");
                            } else {
                                Intent intent = new Intent(context, HomeActivity.class);
                                context.startActivity(intent);
                                delayJump("jump_charater_order_can_rob");
                            }

                        } else {
                            // Any other response shows an error tip with the server message, or
                            // 网络错误 when that message is empty.
                            TipDialog.show((userLoginBean != null && !AppUtils.isEmpty(userLoginBean.message)) ? userLoginBean.message : "网络错误", WaitDialog.TYPE.ERROR);
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one. Here that is the main thread, from the click or request callback.
     */
    private void delayJump(String  tag) {

        //创建一个Handler对象
        Handler handler = new Handler();
//使用Handler的postDelayed()方法，指定延迟后运行的操作
        handler.postDelayed(()-> {
            EventBus.getDefault().post(new NotifyBusEvent(tag));}
            , 200); //延迟200ms

    }

}
