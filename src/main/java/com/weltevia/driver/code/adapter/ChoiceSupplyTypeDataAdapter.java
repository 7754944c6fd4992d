/*
 * Lists selectable types as rows with a title and a radio image, highlighting the row whose typeId
 * equals the current selection. Tapping a title stores that typeId as the selection, redraws all
 * rows so only the new one is highlighted, and passes the id and name to ClickItemCallBack. If no
 * callback is set, a tap changes nothing. refreshData swaps in a new list reference and redraws.
 */
package com.weltevia.driver.code.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.TypeBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;

import java.util.List;

/**
 * 类型选择列表
 */
public class ChoiceSupplyTypeDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<TypeBean> mListShowData;
    private ClickItemCallBack clickItemCallBack;
    private ViewGroup.LayoutParams vp ;
    private String selectId = "";//选中的类型id

    public ChoiceSupplyTypeDataAdapter(Context context, List<TypeBean> mListShowData, String selectId) {
        this.context = context;
        this.mListShowData = mListShowData;
        // A null or empty selectId is stored as "", so the equals calls during binding never run
        // on null.
        this.selectId = AppUtils.isEmpty(selectId) ? "" : selectId;
        // Fixed 46dp row height, applied to each row's rl_layout during binding. The inflate below
        // passes no parent, so the layout file's own root params are not applied.
        vp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context,46));

    }

    public void refreshData(List<TypeBean> mListShowData){
        this.mListShowData =mListShowData;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.itemlayout_ask_leavl_supply,null);
        return new ImgsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holders, int postion) {
        // Holders are never reused, so each position keeps its own view and a click listener that
        // captured the position at bind time.
        holders.setIsRecyclable(false);//防止逻辑混乱，所以不能重复使用
            if (holders instanceof ImgsViewHolder) {
                ChoiceSupplyTypeDataAdapter.ImgsViewHolder holder = (ChoiceSupplyTypeDataAdapter.ImgsViewHolder) holders;
                holder.rl_layout.setLayoutParams(vp);
                holder.tvTitle.setText(mListShowData.get(postion).typeName);
                // The title colour and the radio image below follow the same test: selectId
                // against this row's typeId.
                holder.tvTitle.setTextColor(Color.parseColor(selectId.equals(mListShowData.get(postion).typeId)? "#00C483" : "#000000"));
                // The divider is hidden only under the last row.
                holder.tv_line.setVisibility(postion == mListShowData.size() - 1 ? View.GONE : View.VISIBLE);
                holder.checkBox.setImageResource(selectId.equals(mListShowData.get(postion).typeId)? R.mipmap.img_circle_select : R.mipmap.img_circle_select_no);
                holder.tvTitle.setOnClickListener(new DoubleClickListener() {
                    @Override
                    public void clickListener() {
                        if (clickItemCallBack != null) {
                            // The selection is stored before the callback runs, so the highlighted
                            // row and the reported id always match.
                            selectId = mListShowData.get(postion).typeId;
                            notifyDataSetChanged();
                            clickItemCallBack.clickItem(mListShowData.get(postion).typeId,mListShowData.get(postion).typeName);
                        }
                    }
                });

            }
    }



    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mListShowData == null ? 0 : mListShowData.size();
    }

    /**
     * 类型item
     */
    private class ImgsViewHolder extends RecyclerView.ViewHolder {
        public View item ;
        public TextView tvTitle ;
        public ImageView checkBox ;
        public View tv_line ;
        public RelativeLayout rl_layout ;

        public ImgsViewHolder(View itemView) {
            super(itemView);
            item = itemView ;
            tv_line = itemView.findViewById(R.id.tv_line);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            checkBox = itemView.findViewById(R.id.checkBox);
            rl_layout = itemView.findViewById(R.id.rl_layout);
        }
    }

    public void setClickItemCallBack(ClickItemCallBack clickItemCallBack) {
        this.clickItemCallBack = clickItemCallBack;
    }

    public interface ClickItemCallBack {
        /**
         * Receives the typeId and typeName of the tapped row.
         */
        void clickItem(final String id,final String title);
    }

}
