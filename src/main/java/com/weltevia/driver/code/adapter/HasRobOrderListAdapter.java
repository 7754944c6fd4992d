/*
 * Shows a load-more list of grabbed charter orders, each row with its quote state, a per-second
 * countdown to the quotation deadline, a vehicle list and a details section that opens and closes.
 * refreshDate appends or replaces rows, renumbers every row's dataIndex, turns quotationEndTime
 * into seconds left, and starts a single one-second Timer. Each tick decrements every positive
 * timeLeft; when one reaches zero the row is flagged and ClickCallBack is asked to refresh it. The
 * host writes the server's answer back through refreshItemMoney by dataIndex, and setRobOrderState
 * reads those fields at bind time. Call destoryTimer when the page is destroyed; context must be
 * an AppCompatActivity because the timer task casts it.
 */
package com.weltevia.driver.code.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weltevia.driver.R;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.CollectionUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.TimeUtils;
import com.weltevia.driver.code.view.GroupLayout;
import com.weltevia.driver.code.view.schedualtimepick.TimePickUtils;
import com.weltevia.driver.httputils.request.charter.CharaterHasRobOrderApi;
import com.weltevia.driver.httputils.request.charter.RefreshHasRobOrderApi;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HasRobOrderListAdapter extends BaseQuickAdapter<CharaterHasRobOrderApi.CharaterHasRobOrderBean.DataDTO.RowsDTO, BaseViewHolder> implements LoadMoreModule {
    /**
     * Bound to the looper of the thread that builds the adapter, so redraws requested from the
     * Timer thread run there.
     */
    private Handler handler = new Handler();
    private Context context;

    /**
     * Shared by every vehicle row that addCarGroup adds: full width and 47 dp tall, converted to
     * pixels once here.
     */
    private ViewGroup.LayoutParams vpCarItem;

    private ClickCallBack clickCallBack;

    public HasRobOrderListAdapter(Context context, ClickCallBack clickCallBack) {
        super(R.layout.item_charater_user_car_order_rob);
        this.context = context;
        this.clickCallBack = clickCallBack;

        vpCarItem = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 47));
    }

    /**
     * Supplies the module that the LoadMoreModule interface asks for, so BaseQuickAdapter can
     * attach paging to this list.
     */
    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }

    /**
     * Fills one row from its bean; all per-row state (isOpen, timeLeft, status flags) lives on the
     * bean, so a recycled view is fully rewritten on each bind.
     */
    @Override
    protected void convert(BaseViewHolder holder, CharaterHasRobOrderApi.CharaterHasRobOrderBean.DataDTO.RowsDTO bean) {
        holder.setText(R.id.tv_type, bean.charterTypeDesc);
        AppUtils.dealNullAddress(holder.getView(R.id.tv_on_site_name), bean.startPlaceDetail);
        AppUtils.dealNullAddress(holder.getView(R.id.tv_off_site_name), bean.endPlaceDetail);

        setRobOrderState(
                holder.getView(R.id.tv_state),
                holder.getView(R.id.tv_time),
                holder.getView(R.id.tv_order_money),
                holder.getView(R.id.tv_out_time_des),
                holder.getView(R.id.tv_refresh_order),
                bean
        );

        holder.setText(R.id.tv_start_time, bean.startTime + "出发");

        if (AppUtils.isEmpty(bean.returnTime)) {
            ((TextView) holder.getView(R.id.tv_end_time)).setVisibility(View.GONE);
        } else {
            ((TextView) holder.getView(R.id.tv_end_time)).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_end_time, bean.returnTime + "返回");
        }
        // Keeps only the first 16 characters, so a value shaped like yyyy-MM-dd HH:mm:ss loses its
        // seconds.
        holder.setText(R.id.tv_rob_time, "抢单时间：" + (bean.grabTime.length() > 16 ? bean.grabTime.substring(0, 16) : bean.grabTime));
        holder.setText(R.id.tv_rob_name, bean.grabUserName);
        holder.setText(R.id.tv_order_time, "下单时间：" + bean.createTime);

        holder.setText(R.id.tv_name, "用户昵称：" + bean.userName);
        holder.setText(R.id.tv_phone, "手机号码：" + bean.mobile);

        addCarGroup((GroupLayout) holder.getView(R.id.group_car), bean);

        holder.setText(R.id.tv_details_state, bean.isOpen ? "收起详情" : "展开详情");
        holder.getView(R.id.img_details_state).setRotation(bean.isOpen ? 180 : 0);
        holder.getView(R.id.rl_hide_layout).setVisibility(bean.isOpen ? View.VISIBLE : View.GONE);
        // The toggle is stored on the bean, and the whole list is redrawn, so the expanded state
        // survives scrolling and view reuse.
        holder.getView(R.id.ll_open_details).setOnClickListener(v -> {
            bean.isOpen = !bean.isOpen;
            handlerNotifyRefresh();
        });

        holder.getView(R.id.tv_refresh_order).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                if (clickCallBack != null) {
                    // A manual refresh reports isClickRefresh as false; the timer's expiry path
                    // reports true.
                    clickCallBack.refreshOrderState(bean, bean.dataIndex, false);
                }
            }
        });

    }

    /**
     * 设置报价状态
     */
    private void setRobOrderState(TextView tv_state, TextView tv_time, TextView tv_order_money, TextView tv_out_time_des, TextView tv_refresh_order,
                                  CharaterHasRobOrderApi.CharaterHasRobOrderBean.DataDTO.RowsDTO dto) {
        // Branch order sets precedence: a countdown that just hit zero wins, then grab status 2 or
        // 3 or an empty server reply (expired), then 4 (cancelled), and only then quoteStatus.
        String busFare = dto.busFare;
        long timeLeft = dto.timeLeft;
        // Every optional view is hidden first because a reused view still carries the visibility
        // of the row it showed before.
        tv_time.setVisibility(View.GONE);
        tv_order_money.setVisibility(View.GONE);
        tv_out_time_des.setVisibility(View.GONE);
        tv_refresh_order.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutState = (LinearLayout.LayoutParams) tv_state.getLayoutParams();

        if (dto.timeOutShowNull) {
            layoutState.gravity = Gravity.CENTER_HORIZONTAL;
            tv_state.setText("待报价");
            tv_state.setTextColor(Color.parseColor("#000000"));
            tv_time.setVisibility(View.VISIBLE);
            tv_time.setText("00:00");
            tv_refresh_order.setVisibility(View.VISIBLE);
        } else if (dto.grabStatus.equals("2") || dto.grabStatus.equals("3") || dto.dataIsNull) {
            layoutState.gravity = Gravity.CENTER_HORIZONTAL;
            tv_state.setText("未报价");
            tv_state.setTextColor(Color.parseColor("#aaaaaa"));
            tv_out_time_des.setVisibility(View.VISIBLE);
            tv_out_time_des.setText("超时未报价，请重新抢单");
        } else if (dto.grabStatus.equals("4")) {
            layoutState.gravity = Gravity.CENTER_HORIZONTAL;
            tv_state.setText("已取消");
            tv_state.setTextColor(Color.parseColor("#aaaaaa"));
            tv_out_time_des.setVisibility(View.VISIBLE);
            tv_out_time_des.setText("用户已取消订单");
        } else {
            // A pending quote with no seconds left is rewritten on the bean itself to "2", so this
            // and later binds fall into the expired branch below.
            if (dto.quoteStatus.equals("1") && timeLeft < 1L) {
                dto.quoteStatus = "2";
            }
            if (dto.quoteStatus.equals("1")) {
                layoutState.gravity = Gravity.CENTER_HORIZONTAL;
                tv_state.setText("待报价");
                tv_state.setTextColor(Color.parseColor("#000000"));
                tv_time.setVisibility(View.VISIBLE);
                tv_time.setText(TimeUtils.formatSecendsTime(dto.timeLeft));
                tv_refresh_order.setVisibility(View.VISIBLE);
            } else if (dto.quoteStatus.equals("3")) {
                layoutState.gravity = Gravity.RIGHT;
                tv_state.setText("已报价");
                tv_state.setTextColor(Color.parseColor("#000000"));
                if (!AppUtils.isEmpty(busFare)) {
                    tv_order_money.setVisibility(View.VISIBLE);
                    tv_order_money.setText("¥" + AppUtils.doubleNumDelectZero(busFare));
                }
            } else if (dto.quoteStatus.equals("2") || dto.isTrueOutTime) {
                layoutState.gravity = Gravity.CENTER_HORIZONTAL;
                tv_state.setText("未报价");
                tv_state.setTextColor(Color.parseColor("#aaaaaa"));
                tv_out_time_des.setVisibility(View.VISIBLE);
                tv_out_time_des.setText("超时未报价，请重新抢单");
            }
        }
    }

    /**
     * 添加车型列表
     */
    private void addCarGroup(GroupLayout vpLineGroup, CharaterHasRobOrderApi.CharaterHasRobOrderBean.DataDTO.RowsDTO dto) {
        // Clears vehicle rows left by another order in a reused view; one 47 dp row is then
        // inflated per item, so 3 items give 3 rows.
        if (vpLineGroup.getChildCount() > 0) vpLineGroup.removeAllViews();
        for (int i = 0; i < dto.items.size(); i++) {
            View v = LayoutInflater.from(context).inflate(R.layout.lltab_layout_car_rob, null);
            ImageView img_car = v.findViewById(R.id.img_car);
            Glide.with(context).load(dto.items.get(i).logo).into(img_car);

            ((TextView) v.findViewById(R.id.tv_car_name)).setText(dto.items.get(i).categoryName + " " + dto.items.get(i).seatNum + " 座");
            ((TextView) v.findViewById(R.id.tv_car_num)).setText("×" + dto.items.get(i).number);

            vpLineGroup.addView(v, vpCarItem);
        }
    }

    /**
     * 需要在页面销毁的时候调用
     */
    public void destoryTimer() {
        // Nulling the field lets initTimer create a new Timer; refreshDate also calls this first.
        if (timerOrder != null) {
            timerOrder.cancel();
            timerOrder = null;
        }
    }

    private Timer timerOrder;

    /**
     * notifyDataSetChanged is posted to the Handler's thread because callers include the Timer
     * task, which runs on its own background thread.
     */
    private void handlerNotifyRefresh() {
        if (handler == null) return;
        handler.post(() -> {
            notifyDataSetChanged();
        });

    }

    /**
     * The timer is stopped first so its task does not walk the list while rows are cleared or
     * appended. Null or empty input becomes an empty list. Every row, including earlier pages, is
     * renumbered and its countdown recalculated: after appending 10 rows to 10, indices run 0 to
     * 19 and all timeLeft values resync with the clock.
     */
    public void refreshDate(boolean isClear, List<CharaterHasRobOrderApi.CharaterHasRobOrderBean.DataDTO.RowsDTO> list) {
        destoryTimer();
        if (CollectionUtils.isEmpty(list)) {
            list = new ArrayList<>();
        }
        if (isClear) {
            getData().clear();
        }
        getData().addAll(list);
        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).dataIndex = i;
            getData().get(i).timeLeft = calLeftSecondTime(getData().get(i).quotationEndTime);
        }

        handlerNotifyRefresh();

        initTimer();
    }

    /**
     * Both strings are parsed by TimePickUtils and the difference is divided by 1000, e.g. a
     * deadline 90,000 later gives 90 seconds; a deadline now or past gives 0, never a negative
     * count.
     */
    private long calLeftSecondTime(String timeOut) {
        String timeNow = TimePickUtils.getTimeToday_YmdHms();
        long NowSecond = TimePickUtils.getStringToLongDateAll(timeNow);
        long OutSecond = TimePickUtils.getStringToLongDateAll(timeOut);
        if (NowSecond >= OutSecond) {
            return 0L;
        }
        return (OutSecond - NowSecond) / 1000;
    }

    private void initTimer() {
        // Guard keeps at most one running timer per adapter.
        if (timerOrder != null) {
            return;
        }
        timerOrder = new Timer();
        timerOrder.schedule(new TimerTask() {
            @Override
            public void run() {
                // The task stops drawing once the activity is finishing or destroyed, but keeps
                // its schedule until destoryTimer cancels it.
                if (((AppCompatActivity) context).isDestroyed() || ((AppCompatActivity) context).isFinishing()) {
                    return;
                }
                if (getData() == null || getData().size() == 0) return;
                boolean isChange = false;
                for (int i = 0; i < getData().size(); i++) {
                    if (getData().get(i).timeLeft > 0) {
                        getData().get(i).timeLeft--;
                        isChange = true;
                        // Fires once per row, on the step from 1 to 0, because rows already at 0
                        // skip this block; the row then shows 00:00 with a refresh button until
                        // the host answers. Without a callback the flag is not set.
                        if (getData().get(i).timeLeft <= 0 && clickCallBack != null) {
                            getData().get(i).timeOutShowNull = true;
                            clickCallBack.refreshOrderState(getData().get(i), i, true);
                        }
                    }
                }
                // Redraw only when at least one countdown moved, so a list of expired rows causes
                // no per-second redraws.
                if (isChange) {
                    handlerNotifyRefresh();
                }
            }
        }, 0, 1000);//无限循环递减时间
    }

    /**
     * 刷新item状态和已报价金额
     */
    public void refreshItemMoney(RefreshHasRobOrderApi.CharaterHasRobOrderBean.DataDTO dto, int dataIndex, boolean isClickRefresh) {
        // An index beyond the current list, e.g. after a clearing refresh shrank it, is ignored.
        if (dataIndex < getData().size()) {
            if (dto == null) {
                // A null reply marks the row as having no data, which setRobOrderState shows as
                // expired and unquoted.
                getData().get(dataIndex).timeLeft = 0;
                getData().get(dataIndex).dataIsNull = true;
                getData().get(dataIndex).timeOutShowNull = false;
            } else {
                getData().get(dataIndex).grabStatus = dto.status;
                getData().get(dataIndex).busFare = dto.busFareYuan;
                getData().get(dataIndex).quoteStatus = dto.quoteStatus;
                getData().get(dataIndex).quotationEndTime = dto.quotationEndTime;
                getData().get(dataIndex).timeLeft = calLeftSecondTime(dto.quotationEndTime);
                if (isClickRefresh) {
                    getData().get(dataIndex).isTrueOutTime = false;
                    getData().get(dataIndex).timeOutShowNull = false;
                    // After a manual refresh, under 2 seconds left counts as timed out: a reply
                    // with 1 second left sets timeLeft to 0 and isTrueOutTime to true.
                    if (getData().get(dataIndex).timeLeft < 2) {
                        getData().get(dataIndex).timeLeft = 0L;
                        getData().get(dataIndex).isTrueOutTime = true;
                    }
                }
            }

            // Called directly rather than through the Handler, so this method has to run on the UI
            // thread.
            notifyDataSetChanged();
        }
    }

    /**
     * Host hook that fetches a row's current state; dataIndex is the position that
     * refreshItemMoney later expects.
     */
    public interface ClickCallBack {
        void refreshOrderState(CharaterHasRobOrderApi.CharaterHasRobOrderBean.DataDTO.RowsDTO dto, int dataIndex, boolean isClickRefresh);
    }
}
