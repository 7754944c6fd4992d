/*
 * Shows a vehicle inspection checklist made of two row kinds: a photo-upload row and grouped check
 * rows. getItemViewType picks the holder from isPicUpItem. onBindViewHolder then either shows a
 * photo count that opens the upload screen, or builds one line per check item through
 * addCheckItemView. Each check line opens CarTypeCheckActivity with the item and its group
 * position. refreshData replaces the contents in place when fresh data arrives, and row heights
 * are set in code because every layout is inflated without a parent.
 */
package com.weltevia.driver.code.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.CarCheckUpBean;
import com.weltevia.driver.code.ui.function.carcheck.CarCheckPicUpActivity;
import com.weltevia.driver.code.ui.function.carcheck.CarTypeCheckActivity;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.view.GroupLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CarCheckItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CarCheckUpBean.CarCheckDetailsBean> mList;

    private Context context;
    private ViewGroup.LayoutParams vp45;
    private ViewGroup.LayoutParams vp57;
    /**
     * Reuses the existing list object when there is one, so the list given to the constructor is
     * emptied and refilled rather than swapped. Only a null list is replaced with a new one.
     */
    public void refreshData(List<CarCheckUpBean.CarCheckDetailsBean> carCheckDetailsBeans){
        if (mList!=null){
            mList.clear();
        }
        else {
            mList=new ArrayList<>();

        }
        mList.addAll(carCheckDetailsBeans);
        notifyDataSetChanged();
    }

    public CarCheckItemAdapter(Context context, List<CarCheckUpBean.CarCheckDetailsBean> dataBeanList) {
        this.mList = dataBeanList;
        this.context = context;
        vp45=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context,45));
        vp57=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context,57));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // View type 0 is the photo-upload row and 1 is a check group; onCreateViewHolder relies on
        // the same two values.
        return mList.get(position).isPicUpItem ? 0: 1;
    }

    @NonNull @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.itemlayout_item_pic_up, null);
            return new PicUpViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.itemlayout_item_car_check, null);
            return new CheckItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // Holders are kept out of the recycle pool, so each position keeps the views built for it.
        holder.setIsRecyclable(false);
        final CarCheckUpBean.CarCheckDetailsBean carCheckDetailsBean=mList.get(position);
        if (holder instanceof PicUpViewHolder) {
            final PicUpViewHolder viewHolder = (PicUpViewHolder) holder;
            viewHolder.ll_container.setLayoutParams(vp45);
            // The green number counts filled photos across every upload row, while the total is
            // this row's slot count. With 2 of 6 slots filled, the label shows 2/6 with the 2 in
            // green.
            viewHolder.tv_pic_num.setText(Html.fromHtml("<font color='#00C483'>"+getImgNum()+"</font>/"+carCheckDetailsBean.listPicData.size()));
            viewHolder.ll_container.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    CarCheckPicUpActivity.jumpCarCheckPicUpActivity(context,carCheckDetailsBean.listPicData);
                }
            });
        } else if (holder instanceof CheckItemViewHolder) {
            final CheckItemViewHolder viewHolder = (CheckItemViewHolder) holder;
            // The container height grows with the number of check lines; see getGroupLp.
            viewHolder.ll_container.setLayoutParams(getGroupLp(mList.get(position).listItemData.size()));
            viewHolder.tv_type.setText(mList.get(position).name);
            addCheckItemView(viewHolder.group_check,mList.get(position).listItemData,position);

        }
    }



    private class PicUpViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_pic_num;
        public LinearLayout ll_container;
        public View item;

        public PicUpViewHolder(View itemView) {

            super(itemView);
            item = itemView;
            tv_pic_num=item.findViewById(R.id.tv_pic_num);
            ll_container=item.findViewById(R.id.ll_container);
        }
    }

    private class CheckItemViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_type;
        public GroupLayout group_check;
        public LinearLayout ll_container;

        public View item;

        public CheckItemViewHolder(View itemView) {

            super(itemView);
            item = itemView;
            tv_type=item.findViewById(R.id.tv_type);
            group_check=item.findViewById(R.id.group_check);
            ll_container=item.findViewById(R.id.ll_container);
        }
    }




    /**
     * Counts photo entries whose picUrl is not empty, across all upload rows, and returns the
     * count as text for the HTML label.
     */
    private String getImgNum() {
        int imgNum = 0;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isPicUpItem) {
                for (int k = 0; k < mList.get(i).listPicData.size(); k++) {
                    if (!AppUtils.isEmpty(mList.get(i).listPicData.get(k).picUrl)) {
                        imgNum++;
                    }
                }
            }
        }
        return String.valueOf(imgNum);
    }

    private ViewGroup.LayoutParams getGroupLp(int size) {
        // Gives 41 dp plus 57 dp per line, where 57 dp matches vp57 given to each inflated line.
        // For example, 3 lines give 41 + 171 = 212 dp.
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context,41+size*57));
    }

    private void addCheckItemView(GroupLayout groupLayout, final List<CarCheckUpBean.CarCheckDetailsBean.ItemS> dataBean, final int position) {
        // Rebinding a group may find lines left from an earlier bind; clearing first stops them
        // from piling up.
        if (groupLayout.getChildCount()>0){
            groupLayout.removeAllViews();
        }
        for (int i=0;i<dataBean.size();i++){
            View view = LayoutInflater.from(context).inflate(R.layout.itemlayout_item_car_check_addview, null,false);
            TextView tv_type=view.findViewById(R.id.tv_type);
            tv_type.setText(dataBean.get(i).configurationName);
            TextView tv_state=view.findViewById(R.id.tv_state);
            // An unchecked item shows the green set-up prompt whatever status holds. status
            // chooses between the grey normal label and the red abnormal label only once hasCheck
            // is true.
            if (dataBean.get(i).hasCheck){
                if (dataBean.get(i).status){
                    tv_state.setText("正常");
                    tv_state.setTextColor(Color.parseColor("#999999"));
                }else {
                    tv_state.setText("有异常");
                    tv_state.setTextColor(Color.parseColor("#FF4545"));
                }
            }
            else {
                tv_state.setText("去设置");
                tv_state.setTextColor(Color.parseColor("#00C483"));
            }

            TextView tv_line=view.findViewById(R.id.tv_line);
            // The last line of a group hides its divider; with 4 lines, indexes 0 to 2 show it.
            tv_line.setVisibility(i==dataBean.size()-1?View.GONE:View.VISIBLE);

            RelativeLayout ll_container=view.findViewById(R.id.ll_container);
            LinearLayout ll_setting=view.findViewById(R.id.ll_setting);
            // A copy of the loop index for the click listeners, which can capture only effectively
            // final locals.
            final int finalI = i;
            ll_container.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The "index" extra is the group's adapter position, not the line's place
                    // within the group; the bean itself identifies the line.
                    bundle.putSerializable("bean",(Serializable) dataBean.get(finalI));
                    bundle.putInt("index",position);
                    intent.putExtras(bundle);
                    intent.setClass(context,CarTypeCheckActivity.class);
                    context.startActivity(intent);
                }
            });

            // The setting area starts the same screen with the same extras as a tap on the whole
            // line.
            ll_setting.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean",(Serializable) dataBean.get(finalI));
                    bundle.putInt("index",position);
                    intent.putExtras(bundle);
                    intent.setClass(context,CarTypeCheckActivity.class);
                    context.startActivity(intent);
                }
            });
            groupLayout.addView(view,vp57);
        }
    }
}
