/*
 * Lists lines as rows showing name and type description, and colours the text of the row whose id
 * equals lineID differently. A click, filtered through DoubleClickListener, makes that row's id
 * the new lineID, redraws all rows and passes the id, the combined label and the position to
 * ClickItemCallBack. The first highlight comes from the id given to the constructor.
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
import com.weltevia.driver.code.bean.AuthLineBean;
import com.weltevia.driver.code.utils.DoubleClickListener;

import java.util.List;

public class SiteAuthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<AuthLineBean.DataDTO> mList;
    private Context context;
    private ClickItemCallBack clickItemCallBack;
    private ViewGroup.LayoutParams itemLayoutParams;
    /**
     * Id of the highlighted line; each row's id must be non-null because equals is called on it
     * against this value.
     */
    private String lineID = "";

    public SiteAuthAdapter(String id, Context mContext, List<AuthLineBean.DataDTO> mList) {
        lineID = id;
        this.mList = mList;
        context = mContext;
        // Rows span the parent's width with a fixed 46dp height; FILL_PARENT is the older name of
        // MATCH_PARENT.
        itemLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, DensityUtils.dip2px(context, 46));
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.itemlayout_auth_line, null);
        return new ImgsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each bound holder is marked not recyclable, so RecyclerView does not reuse it for
        // another position.
        holder.setIsRecyclable(false);

        if (holder instanceof ImgsViewHolder) {
            ImgsViewHolder siteAuthViewHolder = (ImgsViewHolder) holder;
            siteAuthViewHolder.rl_layout.setLayoutParams(itemLayoutParams);
            // The label joins lineName and lineTypeDesc with a hyphen, so "A" and "B" give "A-B";
            // the same string is passed to the callback on click.
            siteAuthViewHolder.tv_name.setText(mList.get(position).lineName + "-" + mList.get(position).lineTypeDesc);
            boolean isSelect = false;
            if (mList.get(position).id.equals(lineID)) {
                isSelect = true;
            }
            siteAuthViewHolder.tv_name.setTextColor(Color.parseColor(isSelect ? "#00C483" : "#000000"));

            ///点击
            siteAuthViewHolder.rl_layout.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {//防抖动
                    // lineID changes only when a callback is set, so without one a click changes
                    // nothing. The redraw is requested before the callback runs, so the new
                    // highlight is already queued when the host reacts.
                    if (clickItemCallBack != null) {
                        lineID = mList.get(position).id;
                        notifyDataSetChanged();
                        clickItemCallBack.clickItem(mList.get(position).id, mList.get(position).lineName + "-" + mList.get(position).lineTypeDesc, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setClickItemCallBack(ClickItemCallBack clickItemCallBack) {
        this.clickItemCallBack = clickItemCallBack;
    }

    public interface ClickItemCallBack {
        void clickItem(String id, String name, int position);
    }

    private class ImgsViewHolder extends RecyclerView.ViewHolder {
        public View item;
        public TextView tv_name;
        public RelativeLayout rl_layout;

        public ImgsViewHolder(View itemView) {
            super(itemView);
            this.item = itemView;
            rl_layout = itemView.findViewById(R.id.rl_layout);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }
}
