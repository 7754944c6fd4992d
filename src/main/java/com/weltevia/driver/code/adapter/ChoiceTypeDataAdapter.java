/*
 * Lists types as single-choice rows, colouring the title of the row whose typeId equals the
 * current selection. Tapping anywhere on a row stores its typeId, redraws all rows, and passes id
 * and name to ClickItemCallBack. If no callback is set, a tap does nothing. The list given to the
 * constructor is the one used throughout.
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
import com.weltevia.driver.code.bean.TypeBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;

import java.util.List;

/**
 * 类型选择列表
 */
public class ChoiceTypeDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<TypeBean> mList ;
    private ClickItemCallBack clickItemCallBack;
    private ViewGroup.LayoutParams vp ;
    private String selectId = "";//选中的类型id

    public ChoiceTypeDataAdapter(Context context, List<TypeBean> mList, String selectId) {
        this.mList = mList;
        this.context = context;
        // A null or empty selectId is stored as "", so the equals calls in binding never run on
        // null.
        this.selectId = AppUtils.isEmpty(selectId) ? "" : selectId;
        // Fixed 46dp height, set on each row during binding because the row is inflated without a
        // parent.
        vp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context,46));
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.itemlayout_ask_leavl,null);
        return new ImgsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holders, int postion) {
        // Holders are not reused, so each row keeps the listener bound with its own position.
        holders.setIsRecyclable(false);//防止逻辑混乱，所以不能重复使用
            if (holders instanceof ImgsViewHolder) {
                ChoiceTypeDataAdapter.ImgsViewHolder holder = (ChoiceTypeDataAdapter.ImgsViewHolder) holders;
                holder.rl_layout.setLayoutParams(vp);
                holder.tv_name.setText(mList.get(postion).typeName);
                holder.tv_name.setTextColor(Color.parseColor(selectId.equals(mList.get(postion).typeId)? "#00C483" : "#000000"));
                // The divider is hidden only under the last row.
                holder.tv_line.setVisibility(postion == mList.size() - 1 ? View.GONE : View.VISIBLE);
                holder.rl_layout.setOnClickListener(new DoubleClickListener() {
                    @Override
                    public void clickListener() {
                        if (clickItemCallBack != null) {
                            // The selection is updated and redrawn before the callback is told, so
                            // the highlight matches the reported id.
                            selectId = mList.get(postion).typeId;
                            notifyDataSetChanged();
                            clickItemCallBack.clickItem(mList.get(postion).typeId,mList.get(postion).typeName);
                        }
                    }
                });

            }
    }



    @Override
    public int getItemCount() {
        // mList is read without a null check, so the constructor must receive a non-null list.
        return mList.size();
    }

    /**
     * 类型item
     */
    private class ImgsViewHolder extends RecyclerView.ViewHolder {
        public View item ;
        public TextView tv_name ;
        public TextView tv_line ;
        public RelativeLayout rl_layout ;

        public ImgsViewHolder(View itemView) {
            super(itemView);
            item = itemView ;
            tv_line = itemView.findViewById(R.id.tv_line);
            tv_name = itemView.findViewById(R.id.tv_name);
            rl_layout = itemView.findViewById(R.id.rl_layout);
        }
    }

    public void setClickItemCallBack(ClickItemCallBack clickItemCallBack) {
        this.clickItemCallBack = clickItemCallBack;
    }

    public interface ClickItemCallBack {
        void clickItem(final String id,final String title);
    }

}
