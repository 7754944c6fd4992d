/*
 * Shows paged notifications through BaseQuickAdapter, with load-more support. refreshDate merges a
 * page into the data, rewrites each date into year/month/day form, and flags the first item of
 * each date so that row shows a date header. convert binds a row. Content with a link gets a blue
 * clickable tail and collapses to a fixed three-line height with an expand toggle. Certain extra
 * types render their content as HTML, and types 85 to 87 also navigate to an activity. The
 * per-item layout state (hasCal, moreThanThree, isOpen) is kept in the bean, so it survives
 * rebinds and full refreshes.
 */
package com.weltevia.driver.code.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.NotifyTypeListBean;
import com.weltevia.driver.code.ui.function.driverenddate.DriverContractEndActivity;
import com.weltevia.driver.code.ui.function.driverenddate.DriverRetireActivity;
import com.weltevia.driver.code.ui.function.enddate.ManagerWorkingEndActivity;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.function.othermodel.XyActivity;
import com.weltevia.driver.code.utils.CollectionUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NotifyBusinessAdapter extends BaseQuickAdapter<NotifyTypeListBean.DataBean.RowsBean, BaseViewHolder> implements LoadMoreModule {

    private Context context;
    private ViewGroup.LayoutParams vp;
    private ViewGroup.LayoutParams vpTextHide70, vpTextWrap;
    /**
     * Maps a formatted date string to the running index of the first item with that date. It is
     * rebuilt on every refresh and only written here.
     */
    private HashMap<String, Integer> monthFirstDayIndexMap = new HashMap<>();

    public NotifyBusinessAdapter(Context context) {
        super(R.layout.item_notify_business);
        this.context = context;
        this.vp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.vpTextWrap = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The collapsed height is a fixed 68dp rather than a measured line height.
        this.vpTextHide70 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(this.context, 68));//三行的高度
    }

    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }

    /**
     * 主动刷新数据
     */
    public void refreshDate(boolean isRefresh, List<NotifyTypeListBean.DataBean.RowsBean> beanList, int pageNumber, int pageSize) {
        if (CollectionUtils.isEmpty(beanList)) {
            beanList = new ArrayList<>();
        }
        // The map is replaced and the loop below walks all the data, not just the new page, so the
        // header flags are recomputed across every page.
        monthFirstDayIndexMap = new HashMap<>();
        if (isRefresh) {
            this.getData().clear();
        }
        this.getData().addAll(beanList);

        for (int i = 0; i < this.getData().size(); i++) {
            // Reformatting already-loaded items is harmless, because dealTime returns strings that
            // contain 年 unchanged.
            this.getData().get(i).createDate = dealTime(getData().get(i).createDate);  //2022年11月12日
            String key = this.getData().get(i).createDate;
            if (!monthFirstDayIndexMap.containsKey(key)) {
                // The stored index is (pageNumber - 1) * pageSize + i + 1. For example, page 1
                // with size 20 gives 1 for i = 0 and 6 for i = 5.
                monthFirstDayIndexMap.put(key, ((pageNumber - 1) * pageSize) + i + 1); //保存该日期第一条数据的序号
                // Items are scanned in list order, so only the earliest item with each date string
                // gets the header flag.
                this.getData().get(i).isFirstMonthData = true;
            } else {
                this.getData().get(i).isFirstMonthData = false;
            }
        }
        notifyDataSetChanged();
    }


    /**
     * Splits a dash-separated string and joins its first three parts with 年, 月 and 日. Parts past
     * the third are dropped, and anything after the day stays attached to the day part. Input with
     * fewer than three parts, or null input, throws inside the try, and the original value is
     * returned.
     */
    private String dealTime(String tmp) {
        String time = tmp;
        try {
            if (time.contains("年")) {
                return time;
            }
            String dateParts[] = time.split("-");
            time = dateParts[0] + "年" + dateParts[1] + "月" + dateParts[2] + "日";
        } catch (Exception e) {
            time = tmp;
        }
        return time;
    }


    @Override
    protected void convert(BaseViewHolder holder, NotifyTypeListBean.DataBean.RowsBean data) {

        // Shared full-width, wrap-content params.
        holder.getView(R.id.ll_container).setLayoutParams(vp);
        // Only the first item of each date shows the date header.
        if (data.isFirstMonthData) {
            holder.setText(R.id.tv_time, data.createDate);
            holder.getView(R.id.tv_time).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.tv_time).setVisibility(View.GONE);
        }
        holder.setText(R.id.tv_state, AppUtils.isEmpty(data.title) ? "" : data.title);
        TextView tv_content = holder.getView(R.id.tv_content);
        // Text is cleared first because rows are rebound and the no-link branch appends rather
        // than sets.
        tv_content.setText("");
        LinearLayout ll_show_hide_layout = holder.getView(R.id.ll_show_hide_layout);
        // Hidden by default; only the link branch shows it, and only when the text runs past three
        // lines.
        ll_show_hide_layout.setVisibility(View.GONE);
        if (!AppUtils.isEmpty(data.url)) {//通知带链接
            // The normalised url is written back into the bean, and the span's click handler reads
            // it from there.
            data.url = AppUtils.dealUrlAppend(data.url);
            String lead = "具体查看：";
            // The text is content, a blank line, the lead label, then the url, and both spans
            // cover the last url.length() characters. For example, content "ab" and url "x.y" give
            // 2 + 2 + 5 + 3 = 12 characters, with the span from 9 to 12.
            SpannableString spanText = new SpannableString(data.content + "\n\n" + lead + data.url);
            spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#648DFF")), spanText.length() - data.url.length(), spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The link opens XyActivity with the url, and its underline is removed. Taps reach it
            // only because of the LinkMovementMethod set below.
            spanText.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    XyActivity.start(context, data.url, "详情");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }

            }, spanText.length() - data.url.length(), spanText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            tv_content.setText(spanText);

            TextView tv_show_hide_layout = holder.getView(R.id.tv_show_hide_layout);
            ImageView img_show_hide_layout = holder.getView(R.id.img_show_hide_layout);

            // The line count exists only after layout, so a one-shot pre-draw listener measures it
            // and caches the result in the bean. It removes itself first so it does not run on
            // every frame. Returning false cancels this draw so the view is drawn again with the
            // new params.
            if (!data.hasCal) {
                tv_content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        data.hasCal = true;
                        tv_content.getViewTreeObserver().removeOnPreDrawListener(this);
                        int lineCount = tv_content.getLayout().getLineCount();//计算行数
                        data.moreThanThree = lineCount > 3;
                        ll_show_hide_layout.setVisibility(data.moreThanThree ? View.VISIBLE : View.GONE);
                        tv_show_hide_layout.setText(data.isOpen ? "收起" : "展开查看更多");
                        img_show_hide_layout.setImageResource(data.isOpen ? R.mipmap.img_icon_up : R.mipmap.img_icon_down);
                        // A collapsed row with more than three lines is clipped to the fixed
                        // height; otherwise the text wraps.
                        tv_content.setLayoutParams((!data.isOpen && data.moreThanThree) ? vpTextHide70 : vpTextWrap);
                        return false;
                    }
                });
            } else {
                // Later binds reuse the cached measurement and skip the listener.
                ll_show_hide_layout.setVisibility(data.moreThanThree ? View.VISIBLE : View.GONE);
                tv_show_hide_layout.setText(data.isOpen ? "收起" : "展开查看更多");
                img_show_hide_layout.setImageResource(data.isOpen ? R.mipmap.img_icon_up : R.mipmap.img_icon_down);
                tv_content.setLayoutParams((!data.isOpen && data.moreThanThree) ? vpTextHide70 : vpTextWrap);
            }
            holder.getView(R.id.ll_show_hide_layout).setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // Toggles the stored state; the full refresh rebinds every row so the new
                    // state applies.
                    data.isOpen = !data.isOpen;
                    notifyDataSetChanged();
                }
            });
        } else {  //不带链接
            // Without a link the content is appended to the cleared view and always wraps.
            SpannableString spanText = new SpannableString(data.content);
            tv_content.append(spanText);
            tv_content.setLayoutParams(vpTextWrap);
        }
        // Applied in both branches; ClickableSpan taps only reach the span through this method.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());


        boolean needJumpPage = false;
        // Types 85, 86 and 87 make the row navigate.
        if (data.extraContent != null && (data.extraContent.extraType == 85 || data.extraContent.extraType == 86 || data.extraContent.extraType == 87)) {
            needJumpPage = true;
        }
        // For these types, and for 80 and 81, the text set above (including any link span) is
        // replaced with the content rendered as HTML.
        if (needJumpPage || (data.extraContent != null && (data.extraContent.extraType == 80 || data.extraContent.extraType == 81))) {
            tv_content.setText(Html.fromHtml(data.content));
        }

        // The divider and the more area are shown only for rows that navigate.
        holder.getView(R.id.tv_line).setVisibility(needJumpPage ? View.VISIBLE : View.GONE);
        holder.getView(R.id.ll_more_layout).setVisibility(needJumpPage ? View.VISIBLE : View.GONE);
        // The title, the content and the more area all get the same listener, which does nothing
        // when needJumpPage is false.
        jumpPage(needJumpPage, holder.getView(R.id.tv_state), data);
        jumpPage(needJumpPage, holder.getView(R.id.tv_content), data);
        jumpPage(needJumpPage, holder.getView(R.id.ll_more_layout), data);
    }

    /**
     * Always installs a listener, so it also replaces one left on a reused view. Types 85, 86 and
     * 87 each open their own activity; other types and non-navigating rows ignore the tap.
     */
    private void jumpPage(boolean needJumpPage, View viewById, NotifyTypeListBean.DataBean.RowsBean data) {
        viewById.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                if (needJumpPage) {
                    //85： 司机管理工作经到期
                    //86： 司机合同到期
                    //87： 司机退休
                    if (data.extraContent.extraType == 85) {
                        context.startActivity(new Intent(context, ManagerWorkingEndActivity.class));
                    } else if (data.extraContent.extraType == 86) {
                        context.startActivity(new Intent(context, DriverContractEndActivity.class));
                    } else if (data.extraContent.extraType == 87) {
                        context.startActivity(new Intent(context, DriverRetireActivity.class));
                    }
                }
            }
        });
    }
}
