/*
 * Shows a row of news categories, each in a cell of fixed width ww and full height. A category is
 * highlighted in green bold when its typeId equals selectItemId. The selection changes through a
 * tap, which only works once a callback is set, or through setSelect. Both store the id and redraw
 * every row. getSelectTypeId returns the current id, which is an empty string until something is
 * chosen.
 */
package com.weltevia.driver.code.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.TypeBean;

import java.util.List;

public class NewsTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<TypeBean> mList;
    private Context mContext;
    /**
     * An empty string means nothing is selected. A category whose typeId is null never matches.
     */
    private String selectItemId = ""; //默认不选
    private ClickItemCallback clickItemCallback;
    private ViewGroup.LayoutParams vp;

    public NewsTypeAdapter(List<TypeBean> mList, Context mContext, float ww) {
        this.mList = mList;
        this.mContext = mContext;
        // ww is truncated to whole pixels. The single params object is applied to every row's
        // container.
        this.vp = new ViewGroup.LayoutParams((int) (ww), ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public String getSelectTypeId() {
        return selectItemId;
    }

    @Override
    public int getItemCount() {
        return (mList == null) ? 0 : mList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout root's own params, which is why
        // onBindViewHolder sets vp explicitly.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_type_news, null);
        return new ImgsViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ImgsViewHolder) {
            final TypeBean bean = mList.get(position);
            ((ImgsViewHolder) holder).ll_container.setLayoutParams(vp);
            ((ImgsViewHolder) holder).tv_content.setText(bean.typeName);
            ((ImgsViewHolder) holder).tv_content.setTextColor(Color.parseColor(selectItemId.equals(bean.typeId) ? "#00C483" : "#000000"));
            ((ImgsViewHolder) holder).tv_content.setTypeface(null, selectItemId.equals(bean.typeId) ? Typeface.BOLD : Typeface.NORMAL);
            ((ImgsViewHolder) holder).ll_container.setOnClickListener(view -> {
                // Without a callback a tap does nothing, and the selection stays as it was.
                if (clickItemCallback != null) {
                    selectItemId = bean.typeId;
                    // A full refresh is needed so the previously selected row loses its highlight
                    // too.
                    notifyDataSetChanged();
                    // The position passed on is the one captured when this row was bound.
                    clickItemCallback.itemClick(bean.typeId, position);
                }
            });
        }

    }

    public void setSelect(int position) {
        // Positions at or past the list size are ignored, and so is a null list.
        if (mList != null && position < mList.size()) {
            selectItemId = mList.get(position).typeId;
            notifyDataSetChanged();
        }
    }


    private class ImgsViewHolder extends RecyclerView.ViewHolder {
        public View item;
        public TextView tv_content;
        public LinearLayout ll_container;

        public ImgsViewHolder(View item) {
            super(item);
            this.item = item;
            ll_container = item.findViewById(R.id.ll_container);
            tv_content = item.findViewById(R.id.tv_content);
        }
    }


    //子项点击事件
    public interface ClickItemCallback {
        void itemClick(String typeId, int position);
    }

    public void setClickItemCallback(ClickItemCallback clickItemCallback) {
        this.clickItemCallback = clickItemCallback;
    }
}
