/*
 * Shows a list of user notifications and reports a click on a row to a caller-supplied callback.
 * Each row carries a creation time, content and an optional title. refreshData either replaces or
 * appends to the backing list and rebinds everything. The callback can be set at any time because
 * it is read when the click happens.
 */
package com.weltevia.driver.code.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weltevia.driver.R;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.httputils.request.UserNotifyUpListApi;

import java.util.ArrayList;
import java.util.List;

public class SendUserNotifyListAdapter extends RecyclerView.Adapter<SendUserNotifyListAdapter.DistenceViewHolder> {

    private List<UserNotifyUpListApi.UserNotifyUpListBean.DataBean.RowsBean> date = new ArrayList<>();
    private Context context;

    public SendUserNotifyListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return date.size();
    }

    @NonNull
    @Override
    public DistenceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_send_user_notify, parent, false);
        return new DistenceViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull DistenceViewHolder holder, int position) {
        // The creation time goes into the view named tvTitle and the content into tvDate. When
        // AppUtils.isEmpty reports the title empty, an empty string is shown.
        UserNotifyUpListApi.UserNotifyUpListBean.DataBean.RowsBean dataBean = date.get(position);
        holder.tvTitle.setText(dataBean.createTime);
        holder.tvDate.setText(dataBean.content);
        holder.tv_type.setText(AppUtils.isEmpty(dataBean.title)?"":dataBean.title);
        // Clicks go through DoubleClickListener. clickCallback is read when the click happens, so
        // a callback set after binding still receives it. With no callback set, the click does
        // nothing.
        holder.rl_address_body.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                if (clickCallback != null) {
                    clickCallback.clickItem(dataBean);
                }
            }
        });
    }

    /**
     * isRefresh true replaces the list and false appends a page. Each call rebinds every row.
     */
    public void refreshData(List<UserNotifyUpListApi.UserNotifyUpListBean.DataBean.RowsBean> data, boolean isRefresh) {
        if (date == null) {
            date = new ArrayList<>();
        }
        if (isRefresh) {
            date.clear();
        }
        date.addAll(data);
        notifyDataSetChanged();
    }

    static class DistenceViewHolder extends RecyclerView.ViewHolder {
        private TextView tvDate;
        private TextView tvTitle;
        private RelativeLayout rl_address_body;
        private TextView tv_type;

        public DistenceViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_type = itemView.findViewById(R.id.tv_type);
            tvDate = itemView.findViewById(R.id.tv_date_txt);
            tvTitle = itemView.findViewById(R.id.tv_title_txt);
            rl_address_body = itemView.findViewById(R.id.rl_address_body);
        }
    }

    /**
     * Public and optional. While it is null, clicks are dropped.
     */
    public ClickCallback clickCallback;

    public interface ClickCallback {
        void clickItem(UserNotifyUpListApi.UserNotifyUpListBean.DataBean.RowsBean dataBean);
    }

    public void setClickCallback(ClickCallback click) {
        clickCallback = click;
    }
}
