/*
 * Shows a paged list of news items in a RecyclerView. refreshDate either replaces the list or
 * appends a page to it. onBindViewHolder fills in the title, the date, an optional subtitle and an
 * optional banner image, then wires a tap that opens the detail screen and reports the item id to
 * the callback. The banner's height keeps the image's aspect ratio at screen width minus 36dp. It
 * is computed on first bind and stored in the item's measureHeight field, so later binds reuse it.
 */
package com.weltevia.driver.code.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.bumptech.glide.Glide;
import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.NewsBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.oldfunction.NewsDetailsActivity;
import com.weltevia.driver.code.utils.CollectionUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class NewsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Initialised here and never reassigned, so it is never null and the null check in
     * getItemCount always falls through to size().
     */
    private List<NewsBean.DataDTO> mlist = new ArrayList<>();
    private Context context;
    private ClickItemCallBack clickItemCallBack;
    /**
     * One LayoutParams instance (full width, wrap-content height) is shared by every row's
     * container.
     */
    private ViewGroup.LayoutParams itemVp;

    public NewsListAdapter(Context context, ClickItemCallBack callBack) {
        this.context = context;
        this.clickItemCallBack = callBack;
        this.itemVp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 主动刷新数据
     */
    public void refreshDate(boolean isFirstPage, List<NewsBean.DataDTO> beanList) {
        // A null or empty page counts as an empty list. On the first page this clears the list; on
        // a later page it inserts zero items.
        if (CollectionUtils.isEmpty(beanList)) {
            beanList = new ArrayList<>();
        }
        if (isFirstPage) {
            mlist.clear();
            mlist.addAll(beanList);
            notifyDataSetChanged();
        } else {
            mlist.addAll(beanList);
            // The inserted range starts at the old size. For example, 20 existing items plus 10
            // new ones give a size of 30, so the range starts at 30 - 10 = 20 with a count of 10.
            notifyItemRangeInserted(mlist.size() - beanList.size(), beanList.size());
        }
    }

    @Override
    public int getItemCount() {
        return (mlist == null) ? 0 : mlist.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_news_list, parent, false);
        return new RvViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every bound holder is marked non-recyclable, so RecyclerView keeps it out of the recycle
        // pool instead of reusing it for another position.
        holder.setIsRecyclable(false);
        if (holder instanceof RvViewHolder) {
            // Declared final so the click listener below can capture this item.
            final NewsBean.DataDTO dataBean = mlist.get(position);
            ((RvViewHolder) holder).ll_container.setLayoutParams(itemVp);
            ((RvViewHolder) holder).tv_title.setText(dataBean.title);
            ((RvViewHolder) holder).tv_time.setText(dataBean.updatedAt.substring(0, 10));
            //副标题
            if (!AppUtils.isEmpty(dataBean.subtitle)) {
                ((RvViewHolder) holder).tv_content.setVisibility(View.VISIBLE);
                ((RvViewHolder) holder).tv_content.setText(dataBean.subtitle);
            } else {
                ((RvViewHolder) holder).tv_content.setVisibility(View.GONE);
            }
            // A nonzero measureHeight means an earlier bind already found a banner with sized
            // formats, so the height is reused. The image is then loaded from the small format if
            // it has a URL, otherwise from the thumbnail.
            if (dataBean.measureHeight != 0) {//算过了
                ((RvViewHolder) holder).img_banner.setVisibility(View.VISIBLE);
                ((RvViewHolder) holder).img_banner.getLayoutParams().height = dataBean.measureHeight;
                //1、优先加载格式处理过的
                if (dataBean.banner.formats.small != null && !AppUtils.isEmpty(dataBean.banner.formats.small.url)) {
                    // The image URL is a fixed media host followed by the format's relative url.
                    Glide.with(context)
                            .load("https://media.example" + dataBean.banner.formats.small.url)
                            .into(((RvViewHolder) holder).img_banner);
                } else if (dataBean.banner.formats.thumbnail != null && !AppUtils.isEmpty(dataBean.banner.formats.thumbnail.url)) {
                    Glide.with(context)
                            .load("https://media.example" + dataBean.banner.formats.thumbnail.url)
                            .into(((RvViewHolder) holder).img_banner);
                }
            } else {
                // The small format is used only when the banner, its own url, its formats and the
                // small url are all present.
                if (dataBean.banner != null && !AppUtils.isEmpty(dataBean.banner.url) &&
                        dataBean.banner.formats != null && dataBean.banner.formats.small != null
                        && !AppUtils.isEmpty(dataBean.banner.formats.small.url)) {//有图片
                    // Storing the result in the bean sends later binds of this item down the
                    // cached branch above.
                    dataBean.measureHeight = calImageHeight(dataBean.banner.formats.small.width, dataBean.banner.formats.small.height);
                    ((RvViewHolder) holder).img_banner.setVisibility(View.VISIBLE);
                    ((RvViewHolder) holder).img_banner.getLayoutParams().height = dataBean.measureHeight;
                    Glide.with(context)
                            .load("https://media.example" + dataBean.banner.formats.small.url)
                            .into(((RvViewHolder) holder).img_banner);
                } else if (dataBean.banner != null && !AppUtils.isEmpty(dataBean.banner.url)
                        && dataBean.banner.formats != null && dataBean.banner.formats.thumbnail != null
                        && !AppUtils.isEmpty(dataBean.banner.formats.thumbnail.url)) {
                    // Falls back to the thumbnail's dimensions when no usable small format exists.
                    dataBean.measureHeight = calImageHeight(dataBean.banner.formats.thumbnail.width, dataBean.banner.formats.thumbnail.height);
                    ((RvViewHolder) holder).img_banner.setVisibility(View.VISIBLE);
                    ((RvViewHolder) holder).img_banner.getLayoutParams().height = dataBean.measureHeight;
                    Glide.with(context)
                            .load("https://media.example" + dataBean.banner.formats.thumbnail.url)
                            .into(((RvViewHolder) holder).img_banner);
                } else {
                    ((RvViewHolder) holder).img_banner.setVisibility(View.GONE);
                }
            }

            ((RvViewHolder) holder).ll_container.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // The detail screen is started before the optional callback runs, so the
                    // callback sees the tap after navigation has begun.
                    NewsDetailsActivity.start(context, dataBean.id, "新闻详情页");
                    if (clickItemCallBack != null) {
                        clickItemCallBack.itemClick(dataBean.id);
                    }
                }
            });
        }
    }

    /**
     * Height is (screen width - 36dp) * h / w, using integer division. For example, a 1080px
     * screen with 36dp = 108px leaves 972px, and a 600x300 image gives 972 * 300 / 600 = 486. The
     * context must be an Activity for the cast, and w must be nonzero, because integer division by
     * zero throws.
     */
    private int calImageHeight(int w, int h) {
        return ((AppUtils.getScreenWeight((Activity) context) - DensityUtils.dip2px(context, 36)) * h) / w;
    }

    /**
     * Looks up the row's views once so each bind can reuse them.
     */
    static class RvViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_container;
        private TextView tv_time, tv_title, tv_content;
        private ImageView img_banner;

        public RvViewHolder(View view) {
            super(view);
            ll_container = view.findViewById(R.id.ll_container);
            tv_time = view.findViewById(R.id.tv_time);
            tv_title = view.findViewById(R.id.tv_title);
            tv_content = view.findViewById(R.id.tv_content);
            img_banner = view.findViewById(R.id.img_banner);
        }
    }


    //子项点击事件
    public interface ClickItemCallBack {
        /**
         * Receives the id of the tapped item.
         */
        void itemClick(String id);

    }

    /**
     * Strips HTML tags, then plain spaces, then "&nbsp;", so "<p>a b&nbsp;c</p>" becomes "abc".
     * Null or empty input is returned unchanged.
     */
    private String dealContent(String content) {
        if (AppUtils.isEmpty(content)) {
            return content;
        }
        String tmp = content;
        tmp = tmp.replaceAll("<[^>]*>", "");
        tmp = tmp.replaceAll(" ", "");
        tmp = tmp.replaceAll("&nbsp;", "");
        return tmp;
    }
}
