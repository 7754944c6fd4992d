/*
 * Lists parking apply/report records in a RecyclerView. Each row gets a title chosen by the
 * record's type and shows its creation time. addItems replaces the whole content, and a row tap
 * passes the row's adapter position to an optional OnItemClickListener.
 */
package com.weltevia.driver.code.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.ParkingReportBean;

import java.util.ArrayList;
import java.util.List;

public class ParkingReportListAdapter extends RecyclerView.Adapter {

    /**
     * The adapter's own list. addItems copies entries into it, so later changes to the caller's
     * list do not show here.
     */
    List<ParkingReportBean.ApplyListBean> list = new ArrayList<>();

    AppCompatActivity activity;
    String type;

    public ParkingReportListAdapter(AppCompatActivity activity,String type) {
        this.activity = activity;
        this.type = type;
    }

    /**
     * Clears the list before copying, so each call replaces the content instead of adding to it. A
     * null argument throws from addAll.
     */
    public void addItems(List<ParkingReportBean.ApplyListBean> mList){
        list.clear();
        list.addAll(mList);
        notifyDataSetChanged();
    }

    /**
     * Returns the internal list itself. Changes made through it need a notify call before the
     * screen shows them.
     */
    public List<ParkingReportBean.ApplyListBean> getItems(){
        return list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(activity).inflate(R.layout.item_custom,parent,false) ;
            return new CustomRecordListViewHolder(view) ;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CustomRecordListViewHolder holder = (CustomRecordListViewHolder) viewHolder ;

        ParkingReportBean.ApplyListBean bean = list.get(position) ;

        // TextUtils.equals handles null, so a null type gets the second label, the same as any
        // value other than "0".
        if(TextUtils.equals(bean.getType(),"0")){
            holder.tv_title_txt.setText("申请");
        }else {
            holder.tv_title_txt.setText("报备");
        }

        holder.tv_date_txt.setText(bean.getCreate_time());
        // Cleared on every bind so a recycled row does not keep text from an earlier record.
        holder.tv_type_txt.setText("");

        // A new listener is made on each bind and captures this bind's position. The listener
        // field is read at tap time, so it can be set after the rows are bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null!=onItemClickListener){
                    onItemClickListener.onItemClick(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class CustomRecordListViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title_txt;
        TextView tv_date_txt;
        TextView tv_type_txt;


        public CustomRecordListViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title_txt = itemView.findViewById(R.id.tv_title_txt);
            tv_date_txt = itemView.findViewById(R.id.tv_date_txt);
            tv_type_txt = itemView.findViewById(R.id.tv_type_txt);
        }

    }

    /**
     * May stay null, and taps are then ignored.
     */
    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }
}
