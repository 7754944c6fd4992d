/*
 * Lists leave requests in a RecyclerView using the item_custom row layout. The class is generic in
 * T, but binding casts every item to HolidayListInfo.HolidayListBean, so the list given to
 * addItems must hold only those beans. Each row shows a leave-type label from holiday_type, the
 * creation time, and a coloured approval label from status. A tap reports the row's position to an
 * optional OnItemClickListener.
 */
package com.weltevia.driver.code.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.HolidayListInfo;

import java.util.ArrayList;
import java.util.List;

public class LeaveForResetListAdapter<T> extends RecyclerView.Adapter {

    AppCompatActivity activity;

    List<T> list = new ArrayList<>();

    OnItemClickListener onItemClickListener;

    String type;

    public LeaveForResetListAdapter(AppCompatActivity appCompatActivity, String type) {
        this.activity = appCompatActivity;
        this.type = type;
    }

    /**
     * Clears then copies, so the view shows exactly the last list passed in, and
     * notifyDataSetChanged redraws every row.
     */
    public void addItems(List<T> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own backing list, not a copy. A caller that changes it must notify the
     * adapter itself.
     */
    public List<T> getItems() {
        return list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item_custom, parent, false);
        return new CustomRecordListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Both arguments are the same literal, so the body runs for every position.
        if (TextUtils.equals("", "")) {
            // A ClassCastException here means an item of another type was added.
            HolidayListInfo.HolidayListBean bean = (HolidayListInfo.HolidayListBean) list.get(position);
            CustomRecordListViewHolder viewHolder = (CustomRecordListViewHolder) holder;
            String type = "";
            // Codes "0" to "4" map to personal, sick, marriage, bereavement and maternity leave,
            // and any other code shows 其他 (other). A null holiday_type throws
            // NullPointerException, as every switch on a String does.
            switch (bean.getHoliday_type()) {
                case "0":
                    type = "事假";
                    break;
                case "1":
                    type = "病假";
                    break;
                case "2":
                    type = "婚假";
                    break;
                case "3":
                    type = "丧假";
                    break;
                case "4":
                    type = "产假";
                    break;
                default:
                    type = "其他";
                    break;
            }
            viewHolder.tv_title_txt.setText(type);
            viewHolder.tv_date_txt.setText(bean.getCreate_time());
            // TextUtils.equals accepts null. "0" shows pending and "1" shows approved. Anything
            // else, null included, shows rejected in txt_FF4545.
            if (TextUtils.equals(bean.getStatus(), "0")) {
                viewHolder.tv_type_txt.setTextColor(ActivityCompat.getColor(activity, R.color.txt_666666));
                viewHolder.tv_type_txt.setText("审批中");
            } else if (TextUtils.equals(bean.getStatus(), "1")) {
                viewHolder.tv_type_txt.setTextColor(ActivityCompat.getColor(activity, R.color.txt_00C483));
                viewHolder.tv_type_txt.setText("已审批");
            } else {
                viewHolder.tv_type_txt.setTextColor(ActivityCompat.getColor(activity, R.color.txt_FF4545));
                viewHolder.tv_type_txt.setText("已驳回");
            }
            // The click reports this bind's position, and onItemClickListener is read at tap time,
            // so a listener set later still receives clicks.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the three text views of item_custom once per inflated row.
     */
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

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the adapter position of a tapped row; use getItems to get the bean at that
     * position.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
