/*
 * Shows car-maintenance notifications in a paged list, using the same date-header grouping as the
 * other notification adapter. For each row, convert clears a GroupLayout and re-inflates detail
 * rows: the address, one or two time rows, and then either a per-car list of maintenance items
 * (extraType 91) or a single item-type row (extraType 90). The expand/collapse state for type 91
 * lives on the row bean (hasCal, moreThanThree, isOpen, lineCount, value), so it survives rebinds.
 * A toggle click flips isOpen and rebinds every row. The date header, title and content are set on
 * every row; the detail rows, footer and click handling are built only when
 * extraContent.maintenance is present.
 */
package com.weltevia.driver.code.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.NotifyCarMaintanenceListBean;
import com.weltevia.driver.code.ui.function.carmaintenance.CarMaintenanceActivity;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.CollectionUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.view.GroupLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NotifyMaintanenceAdapter extends BaseQuickAdapter<NotifyCarMaintanenceListBean.DataBean.RowsBean, BaseViewHolder> implements LoadMoreModule {

    /**
     * Keyed by formatted createDate; each value is that date's 1-based start position, computed
     * from pageNum and pageSize.
     */
    private HashMap<String, Integer> monthFirstDayIndexMap = new HashMap<>();
    private Context context;
    private ViewGroup.LayoutParams vp;
    /**
     * Shared params for wrap-height children and for the expanded GroupLayout.
     */
    private RelativeLayout.LayoutParams vpTextWrap;
    /**
     * Fixed heights for detail rows: vpText32 is 32 dp and vpText25 is 26 dp, both full width.
     */
    private RelativeLayout.LayoutParams vpText32;
    private RelativeLayout.LayoutParams vpText25;

    public NotifyMaintanenceAdapter(Context context) {
        super(R.layout.item_notify_car_maintanence);
        this.context = context;
        this.vp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        this.vpTextWrap = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        vpText32 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 32));
        vpText25 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 26));
    }

    /**
     * 刷新数据
     *
     * @param isFreshData 是1否刷新 0否 进入加载更多
     * @param data        model数据
     * @param pageNum     请求的页数
     * @param pageSize    每页请求的数量
     */
    public void refreshDate(boolean isFreshData, List<NotifyCarMaintanenceListBean.DataBean.RowsBean> data, int pageNum, int pageSize) {
        if (CollectionUtils.isEmpty(data)) {
            data = new ArrayList<>();
        }
        // Rebuilt on each call because the loop below re-derives the flags for the whole list.
        monthFirstDayIndexMap = new HashMap<>();

        if (isFreshData) {
            getData().clear();
        }
        getData().addAll(data);
        // Covers old and new rows alike. dealTitleTime leaves already-converted dates alone, so
        // re-running it is harmless.
        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).createDate = dealTitleTime(getData().get(i).createDate);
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
     * Expects "a-b-c d", a date followed by a space and a time, and returns "a年b月c日 d". Input
     * without "-" is returned as it is. Input with "-" but no space after the day throws, because
     * nothing here catches it.
     */
    private String dealTime(String time) {

        if (time.contains("-")) {
            String[] split = time.split("-");
            time = split[0] + "年" + split[1] + "月" + split[2].split(" ")[0] + "日" + " " + split[2].split(" ")[1];
            return time;
        } else {
            return time;
        }
    }
    /**
     * Same as dealTime but without a time part and with failures swallowed. It is used for the
     * header date, and strings already containing 年 are returned unchanged.
     */
    private String dealTitleTime(String time) {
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

    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> adapter) {
        return new BaseLoadMoreModule(adapter);
    }

    @Override
    protected void convert(BaseViewHolder holder, NotifyCarMaintanenceListBean.DataBean.RowsBean o) {

        // Marks the holder non-recyclable, so each row keeps its own inflated children.
        // group_other is still cleared below because notifyDataSetChanged rebinds the same holder.
        holder.setIsRecyclable(false);
        View mContainerView = holder.getView(R.id.ll_container);
        mContainerView.setLayoutParams(vp);
        if (o.isFirstMonthData) {
            holder.setText(R.id.tv_time, o.createDate);
            holder.getView(R.id.tv_time).setVisibility(View.VISIBLE);

        } else {
            holder.getView(R.id.tv_time).setVisibility(View.GONE);
        }

        holder.setText(R.id.tv_state, AppUtils.isEmpty(o.title)?"":o.title);
        TextView mTvContent = holder.getView(R.id.tv_content);
        mTvContent.setText(Html.fromHtml(o.content));
        GroupLayout group_other = holder.getView(R.id.group_content_other);
        // Without this, each rebind would append a second copy of every detail row.
        group_other.removeAllViews();
        boolean isTwoDay = false;
        if (o.extraContent.maintenance != null) {//地址
            View include_main_address = LayoutInflater.from(context).inflate(R.layout.include_item_car_main_address, null,false);
            ((TextView) include_main_address.findViewById(R.id.tv_title)).setText("保养地址：");
            TextView tv_itemView = include_main_address.findViewById(R.id.tv_content_item);
            tv_itemView.setText(o.extraContent.maintenance.address);
            group_other.addView(include_main_address,vpTextWrap);
            //判断是否跨两天
            isTwoDay = (o.extraContent.maintenance.date.size() > 1 && !o.extraContent.maintenance.date.get(0).substring(0, 10).
                    equals(o.extraContent.maintenance.date.get(1).substring(0, 10)));
            // isTwoDay is true only when there are at least two dates whose first 10 characters
            // differ. On a single day, one row reads "start 至 end", where end drops its first 10
            // characters and keeps only the time. date must hold at least one entry, or get(0)
            // throws.
            if (!isTwoDay) {//保养时间
                View include_main_time = LayoutInflater.from(context).inflate(R.layout.include_item_car_main_address, null,false);
                ((TextView) include_main_time.findViewById(R.id.tv_title)).setText("保养时间：");
                TextView tv_content_item = include_main_time.findViewById(R.id.tv_content_item);
                if (o.extraContent.maintenance.date.size() > 1) {
                    tv_content_item.setText(dealTime(o.extraContent.maintenance.date.get(0)) + " 至" + o.extraContent.maintenance.date.get(1).substring(10));
                } else {
                    tv_content_item.setText(dealTime(o.extraContent.maintenance.date.get(0)));
                }
                group_other.addView(include_main_time,vpText25);
            } else {
                // Two days get two rows. The second row keeps an INVISIBLE title so its text lines
                // up under the first, and it takes the 32 dp height.
                View include_main_time = LayoutInflater.from(context).inflate(R.layout.include_item_car_main_address, null,false);
                ((TextView) include_main_time.findViewById(R.id.tv_title)).setText("保养时间：");
                TextView tv_content_item = include_main_time.findViewById(R.id.tv_content_item);
                tv_content_item.setText(dealTime(o.extraContent.maintenance.date.get(0)));
                group_other.addView(include_main_time, vpText25);

                View include_main_time2 = LayoutInflater.from(context).inflate(R.layout.include_item_car_main_address, null,false);
                TextView tv_title = include_main_time2.findViewById(R.id.tv_title);
                tv_title.setText("保养时间：");
                tv_title.setVisibility(View.INVISIBLE);
                TextView tv_content_item2 = include_main_time2.findViewById(R.id.tv_content_item);
                tv_content_item2.setText(dealTime(o.extraContent.maintenance.date.get(1)));

                group_other.addView(include_main_time2, vpText32);
            }


            LinearLayout ll_more_layout = holder.getView(R.id.ll_more_layout);
            TextView tv_zone = holder.getView(R.id.tv_zone);
            TextView tv_line = holder.getView(R.id.tv_line);


            if (o.extraContent.extraType == 91) {//多车保养
                tv_zone.setVisibility(View.VISIBLE);
                ll_more_layout.setVisibility(View.GONE);
                tv_line.setVisibility(View.GONE);

                // A header text view built in code precedes the per-car rows.
                TextView include_main_car_plus = AppUtils.creatTextview(context, "保养类型：", 14, Color.parseColor("#648DFF"));
                boolean hasItems = (!(o.extraContent.maintenance.cars == null)) && o.extraContent.maintenance.cars.size() > 0;
                group_other.addView(include_main_car_plus, vpText32);
                if (hasItems) {
                    // Each car becomes a row with its name and its items joined by 、, with the
                    // trailing 、 removed; items A and B give "A、B". An exception skips only that
                    // car.
                    for (int i = 0; i < o.extraContent.maintenance.cars.size(); i++) {
                        try {
                            View include_main_car = LayoutInflater.from(context).inflate(R.layout.include_item_car_main, null,false);
                            ((TextView) include_main_car.findViewById(R.id.tv_car)).setText(o.extraContent.maintenance.cars.get(i).car);
                            TextView tv_content_type = include_main_car.findViewById(R.id.tv_content_type);

                            String items = "";
                            for (int j = 0; j < o.extraContent.maintenance.cars.get(i).items.size(); j++) {
                                items += o.extraContent.maintenance.cars.get(i).items.get(j) + "、";
                            }
                            if (items.endsWith("、")) {
                                items = items.substring(0, items.length() - 1);
                            }
                            tv_content_type.setText(items);
                            group_other.addView(include_main_car, vpText32);
                        } catch (Exception e) {
                        }
                    }
                }

                LinearLayout ll_show_hide_layout = holder.getView(R.id.ll_show_hide_layout);
                TextView tv_show_hide_layout = holder.getView(R.id.tv_show_hide_layout);
                ImageView img_show_hide_layout = holder.getView(R.id.img_show_hide_layout);

                //展开,收回操作
                if (!o.hasCal) {
                    boolean finalIsTwoDay = isTwoDay;
                    o.hasCal = true;
                    // The toggle appears only for more than three cars, and only then can the
                    // group be clipped.
                    o.moreThanThree = (!(o.extraContent.maintenance.cars == null)) && o.extraContent.maintenance.cars.size() > 3;
                    ll_show_hide_layout.setVisibility(o.moreThanThree ? View.VISIBLE : View.GONE);
                    tv_show_hide_layout.setText(!o.isOpen ? "展开查看更多" : "收起");
                    img_show_hide_layout.setImageResource(o.isOpen ? R.mipmap.img_icon_up : R.mipmap.img_icon_down);

                    // Line count is read after layout, because before that getLineCount reports no
                    // lines. The listener removes itself so it fires once.
                    tv_itemView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            tv_itemView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            o.lineCount = tv_itemView.getLineCount();// 获取行数
                            float sum_mid_lenght = finalIsTwoDay ? 35 : 9;
                            // Collapsed height in dp is 9 (35 when the dates span two days) + 75 +
                            // 96 + 20 for each extra address line. A one-line, single-day address
                            // gives 180; a two-line, two-day one gives 226. Collapsed rows are
                            // clipped to this; open rows, or rows with three or fewer cars, wrap.
                            o.value = sum_mid_lenght + 75 + 16 * 6 + (o.lineCount - 1) * 20;
                            group_other.setLayoutParams(!o.isOpen && o.moreThanThree ? new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, o.value)) : vpTextWrap);
                        }
                    });

                } else {
                    ll_show_hide_layout.setVisibility(o.moreThanThree ? View.VISIBLE : View.GONE);
                    tv_show_hide_layout.setText(!o.isOpen ? "展开查看更多" : "收起");
                    img_show_hide_layout.setImageResource(o.isOpen ? R.mipmap.img_icon_up : R.mipmap.img_icon_down);
                    group_other.setLayoutParams(!o.isOpen && o.moreThanThree ? new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, o.value)) : vpTextWrap);

                }

                // Multi-car rows set a click listener on the container that does nothing.
                holder.getView(R.id.ll_container).setOnClickListener(view -> {

                });
                holder.getView(R.id.ll_show_hide_layout).setOnClickListener(new DoubleClickListener() {
                    @Override
                    public void clickListener() {
                        // Rebinding everything lets convert apply either the stored collapsed
                        // height or wrap to this row.
                        o.isOpen = !o.isOpen;
                        notifyDataSetChanged();
                    }
                });

            } else if(o.extraContent.extraType == 90){//单车保养
                // Single-car rows show the divider and more-layout and list the items joined by 、.
                // maintenance.items must be non-null here, since no try surrounds the loop.
                tv_zone.setVisibility(View.GONE);
                tv_line.setVisibility(View.VISIBLE);
                ll_more_layout.setVisibility(View.VISIBLE);


                View include_main_time = LayoutInflater.from(context).inflate(R.layout.include_item_car_main_address, null,false);
                ((TextView) include_main_time.findViewById(R.id.tv_title)).setText("保养类型：");
                TextView tv_content_item_type = include_main_time.findViewById(R.id.tv_content_item);                String items = "";
                for (int j = 0; j < o.extraContent.maintenance.items.size(); j++) {
                    items += o.extraContent.maintenance.items.get(j) + "、";
                }
                if (items.endsWith("、")) {
                    items = items.substring(0, items.length() - 1);
                }
                tv_content_item_type.setText(items);
                group_other.addView(include_main_time,vpText32);

                holder.getView(R.id.ll_container).setOnClickListener(new DoubleClickListener() {
                    @Override
                    public void clickListener() {
                        // Only single-car rows navigate on click, opening the maintenance screen.
                        context.startActivity(new Intent(context, CarMaintenanceActivity.class));
                    }
                });
            }
        }


    }

}
