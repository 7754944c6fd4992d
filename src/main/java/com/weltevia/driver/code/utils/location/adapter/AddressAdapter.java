/*
 * Adapter that lists PoiItems for the location picker and tracks one selected row by position. A
 * tap stores the row's position, redraws the list so the old and new rows update their selected
 * state, then tells the listener; callers read the choice back with getSelectPositon and index
 * into their own list.
 */
package com.weltevia.driver.code.utils.location.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;
import com.weltevia.driver.R;

import java.util.List;

/**
 * Address choices under the map: each row shows a place's title and its address (the row layout
 * of the POI search list). A tapped row becomes the selected one and is drawn selected.
 */
public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> {

    private final Context context;
    /**
     * Held by reference, not copied; changes the caller makes appear after a notify call.
     */
    private List<PoiItem> list;
    /**
     * -1 until a row is tapped, and again after each setList.
     */
    private int selectPosition = -1;
    private OnItemClickLisenter onItemClickLisenter;

    public AddressAdapter(Context context, List<PoiItem> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Shows list (it may be the list already held, refilled by the caller) and clears the
     * selection.
     */
    public void setList(List<PoiItem> list) {
        this.list = list;
        selectPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * -1 means nothing is chosen, so a caller must check before using it as an index.
     */
    public int getSelectPositon() {
        return selectPosition;
    }

    public void setOnItemClickLisenter(OnItemClickLisenter onItemClickLisenter) {
        this.onItemClickLisenter = onItemClickLisenter;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_poi, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PoiItem item = list.get(position);
        holder.tv_title_txt.setText(item.getTitle());
        holder.tv_date_txt.setText(item.getSnippet());
        // Set on every bind, since a recycled row would otherwise keep the selected state of the
        // row it showed before.
        holder.itemView.setSelected(position == selectPosition);
        holder.itemView.setOnClickListener(v -> {
            // Read at click time, as position may be stale after the list changes; NO_POSITION
            // means the row is no longer bound.
            int clicked = holder.getAdapterPosition();
            if (clicked == RecyclerView.NO_POSITION) {
                return;
            }
            selectPosition = clicked;
            // A full refresh redraws both the previously selected row and the new one.
            notifyDataSetChanged();
            if (onItemClickLisenter != null) {
                onItemClickLisenter.onItemClick(clicked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_title_txt, tv_date_txt;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title_txt = itemView.findViewById(R.id.tv_title_txt);
            tv_date_txt = itemView.findViewById(R.id.tv_date_txt);
        }
    }

    public interface OnItemClickLisenter {
        void onItemClick(int position);
    }
}
