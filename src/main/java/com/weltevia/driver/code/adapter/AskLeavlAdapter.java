/*
 * Single-choice list of leave types with fixed 46dp rows. The row whose id equals selectId is
 * drawn green (#00C483) and the others black, and the divider is hidden on the last row. A tap
 * moves selectId to that row, redraws all rows so only the new choice is green, then reports its
 * id and bean to the ClickItemCallBack. The caller's list is stored by reference, so later changes
 * to it show up on the next redraw.
 */
package com.weltevia.driver.code.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.weltevia.driver.R;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.httputils.request.AskLeavlTypeApi;

import java.util.List;

public class AskLeavlAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<AskLeavlTypeApi.AskLeavlTypeBean.DataBean> mList;

    private ViewGroup.LayoutParams vp;
    private ClickItemCallBack clickItemCallBack;
    /**
     * Compared with equals against each item id, so an item with a null id never counts as
     * selected.
     */
    private String selectId = "";

    public AskLeavlAdapter(Context context, List<AskLeavlTypeApi.AskLeavlTypeBean.DataBean> list, String selectId) {
        this.mList = list;
        this.context = context;
        this.selectId = selectId;
        vp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 46));
    }

    public interface ClickItemCallBack {
        void clickItem(String id, AskLeavlTypeApi.AskLeavlTypeBean.DataBean dataBean);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null parent drops the root layout attributes, which is why the bind step applies vp to
        // rl_layout.
        View itemView = LayoutInflater.from(context).inflate(R.layout.itemlayout_ask_leavl, null);
        return new ImgsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        // Holders are never recycled, so each row's listener and colours stay tied to one
        // position.
        holder1.setIsRecyclable(false);
        if (holder1 instanceof ImgsViewHolder) {
            ImgsViewHolder holder = (ImgsViewHolder) holder1;
            holder.rl_layout.setLayoutParams(vp);
            holder.tv_name.setText(mList.get(position).name);
            holder.tv_name.setTextColor(Color.parseColor(selectId.equals(mList.get(position).id) ? "#00C483" : "#000000"));
            // The last row has no divider below it; for a single-item list that is the only row.
            holder.tv_line.setVisibility(position == (mList.size() - 1) ? View.GONE : View.VISIBLE);
            holder.rl_layout.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // With no callback set, a tap does nothing at all, not even moving the
                    // highlight.
                    if (clickItemCallBack != null) {
                        selectId = mList.get(position).id;
                        // Rebinding every row is what turns the previous selection back to black;
                        // the callback is then told of the new choice.
                        notifyDataSetChanged();
                        clickItemCallBack.clickItem(mList.get(position).id, mList.get(position));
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
     * Must be set before taps can change the selection.
     */
    public void setClickItemCallBack(ClickItemCallBack clickItemCallBack) {
        this.clickItemCallBack = clickItemCallBack;
    }

    private class ImgsViewHolder extends RecyclerView.ViewHolder {

        public View item;
        public TextView tv_line;
        public TextView tv_name;
        public RelativeLayout rl_layout;

        public ImgsViewHolder(View view) {
            super(view);
            item = view;
            tv_line = view.findViewById(R.id.tv_line);
            tv_name = view.findViewById(R.id.tv_name);
            rl_layout = view.findViewById(R.id.rl_layout);
        }

    }
}
