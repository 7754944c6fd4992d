/*
 * Lists notification categories with a plain RecyclerView adapter. Each row shows the category
 * name, HTML-rendered content, the time, a count passed to AppUtils.getNotifyNum and a type icon.
 * The adapter keeps the list it was given, and refreshData replaces that list's contents in place.
 * A tap hands the row's type to the registered ClickItemCallBack, unless AppUtils.getNotifyTypeImg
 * has no icon for that type; in that case a toast asks the user to update instead.
 */
package com.weltevia.driver.code.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.httputils.request.NotifyTypeApi;

import java.util.ArrayList;
import java.util.List;

public class NotifyTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Held by reference: the constructor stores the caller's list, and refreshData clears and
     * refills that same object. It must be non-null when getItemCount is called unless refreshData
     * has run first.
     */
    private List<NotifyTypeApi.NotifyTypeBean.DataBean> mList;
    /**
     * Optional; while null, taps on rows do nothing.
     */
    private ClickItemCallBack clickItemCallBack;
    private ViewGroup.LayoutParams layoutParams;

    public NotifyTypeAdapter(Context context, List<NotifyTypeApi.NotifyTypeBean.DataBean> mList) {
        this.context = context;
        this.mList = mList;
        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * list must be non-null, since Collection.addAll throws on a null argument.
     */
    public void refreshData(List<NotifyTypeApi.NotifyTypeBean.DataBean> list) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout root's own width and height params.
        // onBindViewHolder sets MATCH_PARENT and WRAP_CONTENT on ll_container at each bind.
        View inflate = LayoutInflater.from(context).inflate(R.layout.itemlayout_notify_order_type, null);
        return new ImgsViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Marks the holder non-recyclable, so RecyclerView does not return it to its pool for
        // reuse at other positions.
        holder.setIsRecyclable(false);
        if (holder instanceof ImgsViewHolder) {
            NotifyTypeApi.NotifyTypeBean.DataBean dataBean = mList.get(position);
            ((ImgsViewHolder) holder).ll_container.setLayoutParams(layoutParams);
            ((ImgsViewHolder) holder).tv_title.setText(dataBean.categoryName);
            ((ImgsViewHolder) holder).tv_title_des.setText(Html.fromHtml(dataBean.content));
            ((ImgsViewHolder) holder).tv_order_time.setText(dataBean.createDate);
            AppUtils.getNotifyNum(((ImgsViewHolder) holder).tv_num_order, dataBean.categoryMailCount);
            // A result of 0 means no icon is known for this type. The row then falls back to
            // img_notify_sp, and a tap shows a toast instead of calling back.
            int functionType = AppUtils.getNotifyTypeImg(dataBean.type);
            ((ImgsViewHolder) holder).img_type.setImageResource(functionType != 0 ? AppUtils.getNotifyTypeImg(dataBean.type) : R.mipmap.img_notify_sp);
            ((ImgsViewHolder) holder).ll_container.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // With no callback registered the tap does nothing, even for types without an
                    // icon.
                    if (clickItemCallBack != null) {
                        if(functionType==0){
                            ToastUtil.show((Activity)context,"该功能需要更新到最新版本才能使用");
                            return ;
                        }
                        clickItemCallBack.clickItem(dataBean.type);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Caches the row's child views, looked up once when the holder is created.
     */
    private class ImgsViewHolder extends RecyclerView.ViewHolder {
        public View item;
        public LinearLayout ll_container;
        public ImageView img_type;
        public TextView tv_title;
        public TextView tv_title_des;
        public TextView tv_order_time;
        public TextView tv_num_order;

        public ImgsViewHolder(View item) {
            super(item);
            this.item = item;
            ll_container = item.findViewById(R.id.ll_container);
            img_type = item.findViewById(R.id.img_type);
            tv_title = item.findViewById(R.id.tv_title);
            tv_title_des = item.findViewById(R.id.tv_title_des);
            tv_order_time = item.findViewById(R.id.tv_order_time);
            tv_num_order = item.findViewById(R.id.tv_num_order);
        }
    }

    public void setClickItemCallBack(ClickItemCallBack clickItemCallBack) {
        this.clickItemCallBack = clickItemCallBack;
    }

    /**
     * Receives the type of the tapped category; only types with a known icon reach it.
     */
    public interface ClickItemCallBack {
        void clickItem(int type);
    }

}
