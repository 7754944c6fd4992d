/*
 * Shows an editable list of route stops in a RecyclerView, where the first row is the start point,
 * the last row is the end point, and every row between them is an added stop. The list is seeded
 * with two placeholder items (empty title, point 0,0) so the start and end rows always exist.
 * addItems replaces the contents, addItem inserts a blank stop right after the start, and tapping
 * a middle row's body removes that stop. getItemViewType picks the start/end layout or the
 * middle-stop layout from the position alone, so the view type of a row changes whenever items are
 * inserted or removed.
 */
package com.weltevia.driver.code.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.LatLonPoint;
import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.OptPoiItem;

import java.util.ArrayList;
import java.util.List;

public class RotaSiteAddressAdapter extends RecyclerView.Adapter {

    /**
     * Backing list for all rows. Through this class's methods it never holds fewer than two items:
     * setEmpty refills it, and only middle rows (positions 1 to size-2) can be removed.
     */
    List<OptPoiItem> mList = new ArrayList<>();
    AppCompatActivity activity;

    public RotaSiteAddressAdapter(AppCompatActivity activity) {
        this.activity = activity;
        setEmpty();
    }

    /**
     * Replaces the whole list. Null or empty input does not leave an empty adapter; it falls back
     * to the two placeholder rows. For example, passing an empty list gives getItemCount() == 2.
     */
    public void addItems(List<OptPoiItem> mList) {
        if (mList != null && mList.size() > 0) {
            this.mList.clear();
            this.mList.addAll(mList);
        } else {
            this.mList.clear();
            setEmpty();
        }
        notifyDataSetChanged();

    }

    /**
     * Returns the backing list itself, not a copy, so callers see the rows the user has edited,
     * and any change they make to it also changes what the adapter shows.
     */
    public List<OptPoiItem> getItems() {
        return mList;
    }

    public void addItem() {
        // Inserts at index 1, directly after the start row. This relies on the list already
        // holding at least one item, which the constructor and addItems guarantee.
        mList.add(1, new OptPoiItem("", new LatLonPoint(0, 0), null, null));
        notifyDataSetChanged();
    }

    /**
     * Adds one start and one end placeholder. It does not clear first, so callers clear the list
     * before calling it when they need exactly two items.
     */
    private void setEmpty() {
        mList.add(new OptPoiItem("", new LatLonPoint(0, 0), null, null));
        mList.add(new OptPoiItem("", new LatLonPoint(0, 0), null, null));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 0 (start or end) uses the stop layout with connector dots; any other type uses
        // the add-stop layout with a removable body.
        if (viewType == 0) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_rota_site_address, parent, false);
            return new CustomRotaAddressViewHolder(view);
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_rota_site_address_add, parent, false);
            return new AddRotaAddressViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        OptPoiItem item = mList.get(position);

        if (holder instanceof CustomRotaAddressViewHolder) {
            CustomRotaAddressViewHolder viewHolder = (CustomRotaAddressViewHolder) holder;

            // The start row hides the upper connector and top dots and shows the bottom dots, so
            // the line only runs downward toward the next stop.
            if (position == 0) {
                viewHolder.v_line_1.setVisibility(View.GONE);
                viewHolder.iv_site_point_1_tp.setVisibility(View.INVISIBLE);
                viewHolder.iv_site_point_2_tp.setVisibility(View.INVISIBLE);
                viewHolder.iv_site_point_1_bt.setVisibility(View.VISIBLE);
                viewHolder.iv_site_point_2_bt.setVisibility(View.VISIBLE);

                viewHolder.iv_site_pic.setImageDrawable(ActivityCompat.getDrawable(activity, R.mipmap.on_site));

            } else if (position == getItemCount() - 1) {
                viewHolder.v_line_1.setVisibility(View.VISIBLE);
                viewHolder.iv_site_point_1_tp.setVisibility(View.VISIBLE);
                viewHolder.iv_site_point_2_tp.setVisibility(View.VISIBLE);
                viewHolder.iv_site_point_1_bt.setVisibility(View.INVISIBLE);
                viewHolder.iv_site_point_2_bt.setVisibility(View.INVISIBLE);

                viewHolder.iv_site_pic.setImageDrawable(ActivityCompat.getDrawable(activity, R.mipmap.off_site));

            }
            // Rows supplied through addItems may be null, so a blank title is written in that case
            // instead of dereferencing the item.
            if (item != null) {
                viewHolder.tv_site_name.setText(item.getTitle());
            } else {
                viewHolder.tv_site_name.setText("");
            }

        } else {
            AddRotaAddressViewHolder viewHolder = (AddRotaAddressViewHolder) holder;
            if (item != null) {
                viewHolder.tv_site_name.setText(item.getTitle());
            } else {
                viewHolder.tv_site_name.setText("");
            }
            viewHolder.ll_click_body.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the stop at the position this row was bound with. The full
                    // notifyDataSetChanged rebinds every row, so the remaining rows get fresh
                    // positions, view types and listeners.
                    mList.remove(position);
                    notifyDataSetChanged();
                }
            });
        }

        // Reports the bound position for taps on either row type. On middle rows, taps that land
        // on ll_click_body go to that view's own listener instead.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 4 items: positions 0 and 3 return type 0, and positions 1 and 2 return type
        // 1.
        if (position == 0 || position == getItemCount() - 1) {
            return 0;
        } else {
            return 1;
        }
    }

    class CustomRotaAddressViewHolder extends RecyclerView.ViewHolder {

        View v_line_1;
        ImageView iv_site_point_1_tp;
        ImageView iv_site_point_2_tp;
        ImageView iv_site_pic;
        ImageView iv_site_point_1_bt;
        ImageView iv_site_point_2_bt;
        TextView tv_site_name;

        public CustomRotaAddressViewHolder(@NonNull View itemView) {
            super(itemView);
            v_line_1 = itemView.findViewById(R.id.v_line_1);
            iv_site_point_1_tp = itemView.findViewById(R.id.iv_site_point_1_tp);
            iv_site_point_2_tp = itemView.findViewById(R.id.iv_site_point_2_tp);
            iv_site_pic = itemView.findViewById(R.id.iv_site_pic);
            iv_site_point_1_bt = itemView.findViewById(R.id.iv_site_point_1_bt);
            iv_site_point_2_bt = itemView.findViewById(R.id.iv_site_point_2_bt);
            tv_site_name = itemView.findViewById(R.id.tv_site_name);
        }
    }

    class AddRotaAddressViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_click_body;
        View v_line_1;
        ImageView iv_site_point_1_tp;
        ImageView iv_site_point_2_tp;
        ImageView iv_site_pic;
        ImageView iv_site_point_1_bt;
        ImageView iv_site_point_2_bt;
        TextView tv_site_name;

        public AddRotaAddressViewHolder(@NonNull View itemView) {
            super(itemView);
            v_line_1 = itemView.findViewById(R.id.v_line_1);
            ll_click_body = itemView.findViewById(R.id.ll_click_body);
            iv_site_point_1_tp = itemView.findViewById(R.id.iv_site_point_1_tp);
            iv_site_point_2_tp = itemView.findViewById(R.id.iv_site_point_2_tp);
            iv_site_pic = itemView.findViewById(R.id.iv_site_pic);
            iv_site_point_1_bt = itemView.findViewById(R.id.iv_site_point_1_bt);
            iv_site_point_2_bt = itemView.findViewById(R.id.iv_site_point_2_bt);
            tv_site_name = itemView.findViewById(R.id.tv_site_name);
        }
    }

    /**
     * 设置item的监听事件的接口
     */
    public interface OnItemClickListener {
        /**
         * 点击每一项的回调
         *
         * @param pos 点击的item的位置
         */
        void OnItemClick(int pos);
    }

    /**
     * Stays null until setOnItemClickListener is called. Until then, row taps only trigger the
     * remove action on middle rows.
     */
    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
