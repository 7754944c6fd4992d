/*
 * Shows point-of-interest search results in a RecyclerView and lets the user toggle a selected
 * state on each row. addItems replaces the whole backing list and triggers a full rebind, and
 * getList exposes that same list so callers can read which items have isOpt set. Each bind paints
 * the row background from the item's isOpt flag. A click flips the flag and repaints only that
 * row.
 */
package com.weltevia.driver.code.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.OptPoiItem;

import java.util.ArrayList;
import java.util.List;

public class SearchAddressAdapter extends RecyclerView.Adapter {

    /**
     * Backing list. It stays the same instance for the adapter's lifetime because addItems clears
     * and refills it rather than replacing it.
     */
    List<OptPoiItem> mList=new ArrayList<>();
    AppCompatActivity activity;
    public SearchAddressAdapter(AppCompatActivity activity) {
        this.activity=activity;
    }
    /**
     * Replaces rather than appends, so an empty list empties the adapter. notifyDataSetChanged
     * then rebinds every visible row.
     */
    public void addItems(List<OptPoiItem> list){
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }
    public List<OptPoiItem> getList(){
        return mList;
    }
    OnItemClickListener onItemClickListener;
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate= LayoutInflater.from(activity).inflate(R.layout.item_search_address,parent,false);
        return new SearchAddressViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearchAddressViewHolder){
            SearchAddressViewHolder savh=(SearchAddressViewHolder) holder;
            OptPoiItem optPoiItem=mList.get(position);
            // Holders are reused across items, so both branches set the background: grey marks a
            // selected item and white an unselected one.
            if (optPoiItem.isOpt()){
                savh.rl_address_body.setBackground(ActivityCompat.getDrawable(activity,R.drawable.shape_round_4_bg_e5e5e5));
            }else {
                savh.rl_address_body.setBackground(ActivityCompat.getDrawable(activity,R.drawable.shape_round_4_bg_ffffff));
            }
            savh.tv_address_name.setText(optPoiItem.getTitle());
            String province=optPoiItem.getProvinceName();
            String city=optPoiItem.getCityName();
            String city2=optPoiItem.getAdName();
            String title=optPoiItem.getSnippet();
            // When the district name is present it prefixes the snippet with a space. With an
            // empty or null district only the snippet is shown.
            if (TextUtils.isEmpty(optPoiItem.getAdName())){
                savh.tv_address.setText(optPoiItem.getSnippet());
            }else{
                savh.tv_address.setText(optPoiItem.getAdName()+" "+optPoiItem.getSnippet());
            }
            // The listener captures this bind's position and item. It is set again on every bind,
            // so a reused view toggles the row it now shows.
            savh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OptPoiItem oo=mList.get(position);
                    // Flips the flag on the item at the captured position and repaints from it.
                    // The adapter is not notified, so only this row's view changes until the next
                    // rebind.
                    oo.setOpt(!optPoiItem.isOpt());
                    if (optPoiItem.isOpt()){
                        savh.rl_address_body.setBackground(ActivityCompat.getDrawable(activity,R.drawable.shape_round_4_bg_e5e5e5));
                    }else {
                        savh.rl_address_body.setBackground(ActivityCompat.getDrawable(activity,R.drawable.shape_round_4_bg_ffffff));
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }
    public interface OnItemClickListener{
        void OnItemClick(int position);
    }
    class SearchAddressViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout rl_address_body;
        ImageView iv_location_pic;
        TextView tv_address_name;
        TextView tv_address;
        public SearchAddressViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_address_body=itemView.findViewById(R.id.rl_address_body);
            iv_location_pic=itemView.findViewById(R.id.iv_location_pic);
            tv_address_name=itemView.findViewById(R.id.tv_address_name);
            tv_address=itemView.findViewById(R.id.tv_address);
        }
    }
}
