/*
 * Lists violation records in a RecyclerView, one row per record with address, explanation, fine,
 * deducted points and time. addItems swaps in a new set of records and redraws the list.
 * onBindViewHolder copies the fields of the record at each position into its row and passes row
 * clicks by position to an optional listener. getItems exposes the stored list, so callers can
 * read the record behind a clicked position.
 */
package com.weltevia.driver.code.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.ViolationEnquiryInfo;

import java.util.ArrayList;
import java.util.List;

public class ViolationEnquiryAdapter extends RecyclerView.Adapter {
    List<ViolationEnquiryInfo.ViolationListBean> list = new ArrayList<>();
    AppCompatActivity activity;
    OnItemClickListener onItemClickListener;

    public ViolationEnquiryAdapter(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * The current contents are cleared before the new records are added, so each call replaces the
     * list instead of appending to it.
     */
    public void addItems(List<ViolationEnquiryInfo.ViolationListBean> violationEnquiryInfo) {
        list.clear();
        list.addAll(violationEnquiryInfo);
        notifyDataSetChanged();
    }

    /**
     * This returns the adapter's own list, not a copy. Changing it alters what the adapter shows
     * but does not notify the RecyclerView.
     */
    public List<ViolationEnquiryInfo.ViolationListBean> getItems() {
        return list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_violation_enquiry, parent, false);
        return new ViolationEnquiryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ViolationEnquiryViewHolder.
        ViolationEnquiryViewHolder enquiryHolder = (ViolationEnquiryViewHolder) holder;
        ViolationEnquiryInfo.ViolationListBean bean = list.get(position);
        enquiryHolder.tv_title_txt.setText(bean.getAddress());
        enquiryHolder.tv_msg_txt.setText(bean.getExplain());
        enquiryHolder.iv_money_txt.setText(bean.getAmercement());
        enquiryHolder.iv_score_txt.setText(bean.getDeduction());
        enquiryHolder.tv_date_txt.setText(bean.getOperate_time());
        // This is set on every bind, so a recycled row always shows the marker.
        enquiryHolder.iv_point.setVisibility(View.VISIBLE);
        // 设置点击
        enquiryHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is captured when the row is bound, while the listener is looked up
                // only when the row is clicked.
                if (null != onItemClickListener)
                    onItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * This is a non-static inner class, so each holder keeps a reference to its adapter.
     */
    class ViolationEnquiryViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title_txt, tv_msg_txt, iv_money_txt, iv_score_txt, tv_date_txt;
        ImageView iv_point;

        public ViolationEnquiryViewHolder(View inflate) {
            super(inflate);
            tv_title_txt = inflate.findViewById(R.id.tv_title_txt);
            tv_msg_txt = inflate.findViewById(R.id.tv_msg_txt);
            iv_money_txt = inflate.findViewById(R.id.iv_money_txt);
            iv_score_txt = inflate.findViewById(R.id.iv_score_txt);
            tv_date_txt = inflate.findViewById(R.id.tv_date_txt);
            iv_point = inflate.findViewById(R.id.iv_point);
        }
    }

    //定义点击事件接口
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    //暴露给外界的设置点击事件的方法
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
