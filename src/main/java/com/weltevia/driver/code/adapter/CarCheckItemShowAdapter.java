/*
 * Shows a list of check sections where rows flagged isPicUpItem render as a photo row with a
 * picture count, and every other row renders a titled section whose entry rows are built by hand
 * inside a GroupLayout. Tapping the photo row copies its pictures into CarCheckUpBean items and
 * hands them to CarCheckPicUpActivity. Tapping an entry opens CarCheckDetailsInnerActivity with
 * that entry serialized under the "bean" key. Section heights are computed from fixed dp sizes
 * rather than measured, so these sizes must match the item layouts.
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
import com.weltevia.driver.code.bean.CarCheckDetailBean;
import com.weltevia.driver.code.bean.CarCheckUpBean;
import com.weltevia.driver.code.ui.function.carcheck.CarCheckDetailsInnerActivity;
import com.weltevia.driver.code.ui.function.carcheck.CarCheckPicUpActivity;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.view.GroupLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CarCheckItemShowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    /**
     * Held by reference. refreshData swaps it and redraws every row.
     */
    private List<CarCheckDetailBean.CarCheckDetailsBean> mList;

    public void refreshData(List<CarCheckDetailBean.CarCheckDetailsBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    /**
     * Fixed heights shared by all rows: 45 dp for a photo row and 57 dp for each check entry
     * inside a section. Both are converted to pixels once, in the constructor.
     */
    private ViewGroup.LayoutParams itemParams45, itemParams57;

    public CarCheckItemShowAdapter(Context mContext, List<CarCheckDetailBean.CarCheckDetailsBean> mList) {
        this.mList = mList;
        this.context = mContext;
        itemParams45 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 45));
        itemParams57 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 57));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // View type 0 is the photo row and 1 is a check section. onCreateViewHolder and
        // onBindViewHolder branch on these same values.
        if (mList.get(position).isPicUpItem) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // Inflated without a parent, so the layout's own root size is dropped.
            // onBindViewHolder therefore sets explicit LayoutParams on the container to give the
            // row its height.
            View itemView = LayoutInflater.from(context).inflate(R.layout.itemlayout_item_pic_up, null);
            return new PicUpViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.itemlayout_item_car_check, null);
            return new CheckItemViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Bound holders are marked not recyclable, so RecyclerView will not reuse them for another
        // position.
        holder.setIsRecyclable(false);
        CarCheckDetailBean.CarCheckDetailsBean carCheckDetailsBean = mList.get(position);
        if (holder instanceof PicUpViewHolder) {
            PicUpViewHolder holderPic = (PicUpViewHolder) holder;
            holderPic.ll_container.setLayoutParams(itemParams45);
            // The count is the size of listPicData, including entries without a picUrl, wrapped in
            // a green font tag for Html.fromHtml.
            holderPic.tv_pic_num.setText(Html.fromHtml("<font color='#00C483'>" + carCheckDetailsBean.listPicData.size() + "</font>"));
            holderPic.ll_container.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // Copies id, name and URL into CarCheckUpBean picture items, because the
                    // picture screen takes that type rather than the detail bean's entries.
                    List<CarCheckUpBean.CarCheckDetailsBean.PicUpItem> list = new ArrayList<>();
                    for (int i = 0; i < carCheckDetailsBean.listPicData.size(); i++) {
                        CarCheckUpBean.CarCheckDetailsBean.PicUpItem picUpItem = new CarCheckUpBean.CarCheckDetailsBean.PicUpItem();
                        picUpItem.picItemId = carCheckDetailsBean.listPicData.get(i).picItemId;
                        picUpItem.picItemName = carCheckDetailsBean.listPicData.get(i).picItemName;
                        picUpItem.picUrl = carCheckDetailsBean.listPicData.get(i).picUrl;
                        list.add(picUpItem);
                    }
                    CarCheckPicUpActivity.jumpCarCheckPicShowActivity(context, list);
                }
            });
        } else if (holder instanceof CheckItemViewHolder) {
            CheckItemViewHolder holderCheck = (CheckItemViewHolder) holder;
            holderCheck.ll_container.setLayoutParams(getGroupLp(mList.get(position).listItemData.size()));
            holderCheck.tv_type.setText(mList.get(position).name);
            addCheckItemView(holderCheck.group_check, (mList.get(position).listItemData));
        }
    }

    /**
     * Counts picture entries with a non-empty picUrl across all photo rows and returns the total
     * as a string. Unlike the bound count, entries without a URL are skipped.
     */
    private String getImgNum() {
        int picNum = 0;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isPicUpItem) {
                for (int j = 0; j < mList.get(i).listPicData.size(); j++) {
                    if (!AppUtils.isEmpty(mList.get(i).listPicData.get(j).picUrl)) {
                        picNum++;
                    }
                }
            }
        }
        return String.valueOf(picNum);
    }

    private ViewGroup.LayoutParams getGroupLp(int itemBeanNum) {
        // Uses 41 dp for the section header plus 57 dp per entry, matching itemParams57. For
        // example, three entries give 41 + 171 = 212 dp before conversion to pixels, and zero
        // entries give just 41 dp.
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 41f + 57f * itemBeanNum));
    }

    private void addCheckItemView(GroupLayout groupLayout, List<CarCheckDetailBean.CarCheckDetailsBean.ItemS> dataBean) {
        // Clears rows left by an earlier bind so entries are not appended twice when the same
        // GroupLayout is bound again.
        if (groupLayout.getChildCount() > 0) {
            groupLayout.removeAllViews();
        }
        for (int i = 0; i < dataBean.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.itemlayout_item_car_check_addview, null, false);

            TextView tv_type = view.findViewById(R.id.tv_type);
            tv_type.setText(dataBean.get(i).configurationName);

            TextView tv_state = view.findViewById(R.id.tv_state);
            // A true status shows the normal label in green, and false shows the abnormal label in
            // red.
            if (dataBean.get(i).status) {
                tv_state.setText("正常");
                tv_state.setTextColor(Color.parseColor("#00C483"));
            } else {
                tv_state.setText("有异常");
                tv_state.setTextColor(Color.parseColor("#FF4545"));
            }

            RelativeLayout ll_container = view.findViewById(R.id.ll_container);

            TextView tv_line = view.findViewById(R.id.tv_line);
            // The divider is hidden only on the last entry, so a single entry shows none.
            tv_line.setVisibility(i == (dataBean.size() - 1) ? View.GONE : View.VISIBLE);

            LinearLayout ll_setting = view.findViewById(R.id.ll_setting);

            int finalI = i;
            ll_container.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The entry is cast to Serializable, so its type must implement it or the tap
                    // throws ClassCastException.
                    bundle.putSerializable("bean", (Serializable) dataBean.get(finalI));
                    intent.putExtras(bundle);
                    intent.setClass(context, CarCheckDetailsInnerActivity.class);
                    context.startActivity(intent);
                }
            });

            // The settings area opens the same detail screen with the same bean as a tap on the
            // row itself.
            ll_setting.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", (Serializable) dataBean.get(finalI));
                    intent.putExtras(bundle);
                    intent.setClass(context, CarCheckDetailsInnerActivity.class);
                    context.startActivity(intent);
                }
            });
            // Each entry is added at the fixed 57 dp height, which is what getGroupLp assumes when
            // sizing the section.
            groupLayout.addView(view, itemParams57);
        }
    }

    private class CheckItemViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_container;
        private TextView tv_type;
        public View item;
        public GroupLayout group_check;

        public CheckItemViewHolder(@NonNull View itemView) {
            super(itemView);
            item = itemView;
            tv_type = item.findViewById(R.id.tv_type);
            group_check = item.findViewById(R.id.group_check);
            ll_container = item.findViewById(R.id.ll_container);
        }
    }

    private class PicUpViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_container;
        private TextView tv_pic_num;
        public View item;

        public PicUpViewHolder(@NonNull View itemView) {
            super(itemView);
            item = itemView;
            tv_pic_num = item.findViewById(R.id.tv_pic_num);
            ll_container = item.findViewById(R.id.ll_container);
        }
    }

}
