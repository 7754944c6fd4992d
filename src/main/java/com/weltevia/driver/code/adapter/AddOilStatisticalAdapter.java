/*
 * Binds a list of per-item fuel statistics to RecyclerView rows, each showing a logo, distance,
 * litres of fuel and that item's share of the fuel total across the whole list. setList replaces
 * the backing list and addData appends to it, and both redraw every row. Because each row's
 * percentage depends on the sum over all items, any data change shifts every row's value. Row taps
 * are forwarded to an optional listener as the bound position.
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
import com.weltevia.driver.code.bean.OilStatBean;
import com.weltevia.driver.code.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class AddOilStatisticalAdapter<T> extends RecyclerView.Adapter<AddOilStatisticalAdapter.AddOilStatisticalViewHolder> {
    /**
     * Backing list owned by the adapter; setList and addData copy into it, and getData hands out
     * this live list, so changes made through that reference are not announced to the
     * RecyclerView.
     */
    List<OilStatBean.SubBean> date = new ArrayList<>();
    AppCompatActivity activity;
    private OnItemClickListener onItemClickListener;

    public AddOilStatisticalAdapter(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void setList(List<OilStatBean.SubBean> date) {
        this.date.clear();
        this.date.addAll(date);
        notifyDataSetChanged();
    }

    /**
     * Appends, then redraws every row, because every percentage changes once the total grows.
     */
    public void addData(List<OilStatBean.SubBean> date) {
        this.date.addAll(date);
        notifyDataSetChanged();
    }

    public List<OilStatBean.SubBean> getData() {
        return date;
    }

    @Override
    public int getItemCount() {
        return date.size();
    }

    @Override
    public AddOilStatisticalViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.item_add_oil_statistic, viewGroup, false);
        return new AddOilStatisticalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AddOilStatisticalViewHolder holder, int i) {
        OilStatBean.SubBean bean = date.get(i);
        // A null or empty logo falls back to the launcher icon; both paths load a circle-cropped
        // image.
        if (bean.logo == null || "".equals(bean.logo)){
            GlideUtil.getInstance().getCircleImage(R.mipmap.ic_launcher, holder.ivCarTeam);
        }else {
            GlideUtil.getInstance().getCircleImage(bean.logo, holder.ivCarTeam);
        }
        // Zero shows "0公里"; a finite value is rounded to one decimal, e.g. 12.34 becomes "12.3公里".
        // An infinite or NaN value sets no text, so a reused holder keeps the text it already had.
        if (bean.miles != 0) {
            if (!Double.isInfinite(bean.miles) && !Double.isNaN(bean.miles)) {
                holder.tvCarKil.setText(String.format("%.1f", bean.miles) + "公里");
            }
        }else {
            holder.tvCarKil.setText("0"+"公里");
        }

        // Same rules as distance, applied to fuel with the "升" unit.
        if (bean.fuels != 0) {
            if (!Double.isInfinite(bean.fuels) && !Double.isNaN(bean.fuels)) {
                holder.tvCarL.setText(String.format("%.1f", bean.fuels) + "升");
            }
        }else {
            holder.tvCarL.setText("0"+"升");
        }


        // The total is summed again on every bind, so each bind costs time in proportion to the
        // list size.
        double total = 0.0;
        for (int j = 0; j < date.size(); j++) {
            total += date.get(j).fuels;
        }
        // Share of the total as a percentage, e.g. fuels 5 out of a total of 20 gives 25.0, shown
        // as "25.0%".
        double baifenbi = bean.fuels / total * 100;
        holder.tvPercentage.setText(String.format("%.1f", baifenbi) + "%");
        // a zero total gives NaN, shown as 0% as well
        if (baifenbi == 0.0 || Double.isNaN(baifenbi)) {
            holder.tvPercentage.setText("0%");
        }

        // The listener receives the position captured at bind time, and it is looked up on each
        // tap, so it can be set after binding.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(i);
            }
        });


    }

    static class AddOilStatisticalViewHolder extends RecyclerView.ViewHolder {

        private final ImageView ivCarTeam;
        private final TextView tvCarKil;
        private final TextView tvCarL;
        private final TextView tvPercentage;

        public AddOilStatisticalViewHolder(@NonNull View itemView) {
            super(itemView);

            ivCarTeam = itemView.findViewById(R.id.iv_car_team);
            tvCarKil = itemView.findViewById(R.id.tv_car_kil);
            tvCarL = itemView.findViewById(R.id.tv_car_l);
            tvPercentage = itemView.findViewById(R.id.tv_percentage);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
