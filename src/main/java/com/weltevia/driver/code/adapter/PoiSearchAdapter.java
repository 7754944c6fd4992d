/*
 * Shows POI search results from the AMap services SDK in a RecyclerView, one row per PoiItem with
 * its title and snippet. Callers replace the whole result set through addItems, which triggers a
 * full rebind. onCreateViewHolder inflates item_search_poi with the activity given to the
 * constructor. onBindViewHolder then fills the two text views for each position. A click callback
 * taking a row index can be registered through setOnItemClickListener.
 */
package com.weltevia.driver.code.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;
import com.weltevia.driver.R;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class PoiSearchAdapter extends RecyclerView.Adapter {

    AppCompatActivity activity;

    /**
     * Backing list owned by the adapter. getItems returns this same instance, so a caller who
     * changes it must also notify the adapter.
     */
    List<PoiItem> list = new ArrayList<>();
    OnItemClickListener onItemClickListener;

    /**
     * Replaces rather than appends: earlier results are cleared first, so passing an empty list
     * empties the view.
     */
    public void addItems(List<PoiItem> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    public List<PoiItem> getItems() {
        return list;
    }

    public PoiSearchAdapter(AppCompatActivity t) {
        activity = t;

    }


    @NonNull
    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.item_search_poi, parent, false);
        return new PoiSearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, int position) {
        PoiSearchViewHolder poiSearchViewHolder = (PoiSearchViewHolder) holder;

        PoiItem item = list.get(position);
        poiSearchViewHolder.tv_title_txt.setText(item.getTitle());
        poiSearchViewHolder.tv_date_txt.setText(item.getSnippet());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class PoiSearchViewHolder extends RecyclerView.ViewHolder {

        TextView tv_title_txt, tv_date_txt;

        public PoiSearchViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            tv_title_txt = itemView.findViewById(R.id.tv_title_txt);
            tv_date_txt = itemView.findViewById(R.id.tv_date_txt);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
