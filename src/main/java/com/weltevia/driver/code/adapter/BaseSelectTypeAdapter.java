/*
 * Shows a one-column list of named options, drawing the option that matches the current selection
 * in green and the rest in black. Rows are compared by selectId against a single selection bean
 * held by the adapter. When a row is tapped, that bean is replaced, every row is redrawn, and then
 * the registered ClickItemCallBack receives the new selection. Each row except the last shows a
 * thin divider below it.
 */
package com.weltevia.driver.code.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.BaseLeftSelectBean;
import com.weltevia.driver.code.utils.DoubleClickListener;

import java.util.List;

public class BaseSelectTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<BaseLeftSelectBean> mList;
    private ClickItemCallBack clickItemCallBack;
    private Context context;
    /**
     * Current selection; when null, no row is highlighted. Each tap replaces it with a fresh bean
     * built from the tapped row's selectId and selectName.
     */
    private BaseLeftSelectBean baseLeftSelectBean;
    private ViewGroup.LayoutParams vp;

    public BaseSelectTypeAdapter(Context context, List<BaseLeftSelectBean> baseLeftSelectBeanList,BaseLeftSelectBean baseLeftSelectBean) {
        this.mList = baseLeftSelectBeanList;
        this.context = context;
        this.baseLeftSelectBean=baseLeftSelectBean;
        // One shared params object gives every row full width and a 46 dp height. It is needed
        // because rows are inflated without a parent, so the layout root's own size attributes are
        // not applied.
        vp=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context,46));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.itemlayout_ask_leavl, null);
        return new ImgsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Holders are kept out of the recycle pool, so a bound row is not reused for another
        // position.
        holder.setIsRecyclable(false);


        if (holder instanceof ImgsViewHolder) {
            final ImgsViewHolder viewHolder = (ImgsViewHolder) holder;

            viewHolder.rl_layout.setLayoutParams(vp);
            viewHolder.tv_name.setText(mList.get(position).selectName);
            viewHolder.tv_name.setTextColor(Color.parseColor(baseLeftSelectBean!=null&&baseLeftSelectBean.selectId.equals(mList.get(position).selectId)?"#00C483":"#000000"));
            // With 3 rows, positions 0 and 1 show the divider and position 2 hides it.
            viewHolder.tv_line.setVisibility(position==(mList.size()-1)?View.GONE:View.VISIBLE);
            viewHolder.rl_layout.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // Without a registered callback a tap changes nothing, not even the highlight.
                    if (clickItemCallBack != null) {
                        baseLeftSelectBean=new BaseLeftSelectBean(mList.get(position).selectId,mList.get(position).selectName);
                        // Redrawing all rows is what moves the green color from the old selection
                        // to the new one, before the callback hears of it.
                        notifyDataSetChanged();
                        clickItemCallBack.clickItem(baseLeftSelectBean);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private class ImgsViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_line,tv_name;
        public RelativeLayout rl_layout;
        public View item;

        public ImgsViewHolder(View itemView) {

            super(itemView);
            item = itemView;
            tv_line=item.findViewById(R.id.tv_line);
            tv_name=item.findViewById(R.id.tv_name);
            rl_layout=item.findViewById(R.id.rl_layout);
        }
    }



    public void setClickItemCallBack(BaseSelectTypeAdapter.ClickItemCallBack clickItemCallBack) {
        this.clickItemCallBack = clickItemCallBack;
    }

    public interface ClickItemCallBack {
        void clickItem(BaseLeftSelectBean baseLeftSelectBean);
    }
}
