/*
 * Shows roles as cards in a RecyclerView, each with the role name, a selection mark and a grid of
 * its menu entries four per row, collapsed to one row until expanded. One selected role id lives
 * in roleId; tapping a card fires ClickCallback, stores that card's id and rebinds every card so
 * only the match shows the selected drawable and icon. refreshData appends or replaces rows and
 * drops the selection when its id is no longer present. Callers read the choice through getRoleId
 * and reset it with clearSelectId.
 */
package com.weltevia.driver.code.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.bumptech.glide.Glide;
import com.weltevia.driver.R;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.view.GroupLayout;
import com.weltevia.driver.httputils.request.RoleListApi;

import java.util.ArrayList;
import java.util.List;

public class PermissRoleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the caller's list object itself, not a copy, so refreshData's clear and addAll also
     * change the list the caller passed in.
     */
    private List<RoleListApi.RoleListBean.DataDTO.RowsDTO> mList;
    private ClickCallback clickCallback;
    private Context context;
    private String roleId = "";
    private ViewGroup.LayoutParams itemParams, functionItemParams;

    public PermissRoleListAdapter(Context context, List<RoleListApi.RoleListBean.DataDTO.RowsDTO> list) {
        this.mList = list;
        this.context = context;
        itemParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The context is cast to Activity, so the adapter must be built with an Activity. Cell
        // width is a quarter of the AppUtils.getScreenWeight value minus 49 dp: if that value is
        // 1080 px and dip2px(49) gives 147 px, each cell is (1080 - 147) / 4 = 233 px after
        // integer division.
        int itemWidth = (AppUtils.getScreenWeight((Activity) context) - DensityUtils.dip2px(context, 49)) / 4;
        functionItemParams =
                new LinearLayout.LayoutParams(itemWidth, DensityUtils.dip2px(context, 78));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout's root params are dropped; onBindViewHolder
        // restores full width with itemParams.
        View item = LayoutInflater.from(context).inflate(R.layout.item_permiss_role_list, null);
        return new ImgsViewHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Takes the holder out of RecyclerView's reuse pool, since every bind rebuilds its menu
        // grid and listeners from scratch.
        holder.setIsRecyclable(false);
        RoleListApi.RoleListBean.DataDTO.RowsDTO item = mList.get(position);
        if (holder instanceof ImgsViewHolder) {
            ImgsViewHolder holder_ = (ImgsViewHolder) holder;
            holder_.ll_container.setLayoutParams(itemParams);
            holder_.ll_container.setBackground(context.getResources().getDrawable(roleId.equals(item.id) ? R.drawable.shape_8_permiss_select : R.drawable.shape_8_permiss_select_no));
            holder_.tv_type.setText(item.roleName);
            holder_.img_select.setImageResource(roleId.equals(item.id) ? R.mipmap.img_permiss_select : R.mipmap.img_permiss_select_no);
            // Zero when menus is null or empty.
            int functionSize = item.menus != null && item.menus.size() > 0 ? item.menus.size() : 0;
            addFunctionView(holder_.group_layout, item.menus);
            LinearLayout.LayoutParams functionParams = (LinearLayout.LayoutParams) holder_.group_layout.getLayoutParams();
            // Height is 78 dp per grid row: collapsed it is always one row, and expanded with 9
            // menus getLineNum gives 3, so 234 dp.
            functionParams.height = DensityUtils.dip2px(context, 78) * getLineNum(item.isOpen, functionSize);
            holder_.group_layout.setLayoutParams(functionParams);
            // The expand toggle only appears when there are more than 4 menus, that is more than
            // one row.
            holder_.ll_show_hide_layout.setVisibility(functionSize > 4 ? View.VISIBLE : View.GONE);
            holder_.ll_show_hide_layout.setOnClickListener(v -> {
                // The flag is stored on the data row, so it survives rebinds and refreshData calls
                // that keep the same row objects.
                item.isOpen = !item.isOpen;
                notifyDataSetChanged();
            });
            // Label and arrow icon follow isOpen.
            holder_.tv_show_hide_layout.setText(item.isOpen ? "收起" : "展开查看更多");
            holder_.img_show_hide_layout.setImageResource(item.isOpen ? R.mipmap.img_icon_up : R.mipmap.img_icon_down);
            holder_.ll_container.setOnClickListener(v -> {
                if (clickCallback != null) {
                    // clickItem runs before roleId changes, so a callback that calls getRoleId
                    // still sees the previous selection.
                    clickCallback.clickItem();
                }
                roleId = item.id;
                notifyDataSetChanged();
            });
        }

    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * list must not be null, since addAll is called on it. isRefresh true replaces all rows; false
     * appends them after the current ones.
     */
    public void refreshData(List<RoleListApi.RoleListBean.DataDTO.RowsDTO> list, boolean isRefresh) {

        if (mList == null) {
            mList = new ArrayList<>();
        }
        if (isRefresh) {
            mList.clear();
        }
        mList.addAll(list);

        boolean isFalse = false;
        // Keeps the selection only if some row still has that id: if "7" was selected and the new
        // rows lack id "7", roleId becomes "".
        for (int i = 0; i < mList.size(); i++) {
            if (roleId.equals(mList.get(i).id)) {
                isFalse = true;
                break;
            }
        }
        if (!isFalse) {
            roleId = "";
        }

        notifyDataSetChanged();
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public String getRoleId() {
        return roleId;
    }

    /**
     * Resets to "", which matches no row as long as row ids are non-empty.
     */
    public void clearSelectId() {
        roleId = "";
        notifyDataSetChanged();
    }

    /**
     * Tells the host that a card was tapped; it passes no data, so the host reads the choice
     * through getRoleId.
     */
    public interface ClickCallback {
        void clickItem();
    }

    private class ImgsViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_type;
        public ImageView img_select;
        public LinearLayout ll_container;
        public View item;
        private GroupLayout group_layout;
        private TextView tv_show_hide_layout;
        private ImageView img_show_hide_layout;
        private LinearLayout ll_show_hide_layout;

        public ImgsViewHolder(View itemView) {
            super(itemView);
            item = itemView;
            tv_type = itemView.findViewById(R.id.tv_type);
            img_select = itemView.findViewById(R.id.img_select);
            group_layout = itemView.findViewById(R.id.group_layout);
            ll_container = itemView.findViewById(R.id.ll_container);
            tv_show_hide_layout = itemView.findViewById(R.id.tv_show_hide_layout);
            img_show_hide_layout = itemView.findViewById(R.id.img_show_hide_layout);
            ll_show_hide_layout = itemView.findViewById(R.id.ll_show_hide_layout);
        }
    }

    /**
     * Collapsed is one row; expanded is size / 4 rounded up, so 8 menus give 2 rows and 9 give 3.
     */
    private int getLineNum(boolean isOpen, int size) {
        if (!isOpen) {
            return 1;
        } else {
            return size % 4 != 0 ? size / 4 + 1 : size / 4;
        }
    }

    private void addFunctionView(GroupLayout groupLayout, List<RoleListApi.RoleListBean.DataDTO.RowsDTO.MenusDTO> menus) {
        // Clears the cells left from an earlier bind so a rebind does not stack menus twice.
        if (groupLayout.getChildCount() > 0) {
            groupLayout.removeAllViews();
        }
        if (menus == null) {
            return;
        }
        for (int i = 0; i < menus.size(); i++) {
            View item = LayoutInflater.from(context).inflate(R.layout.item_function_list, null, false);
            ImageView imgType = item.findViewById(R.id.img_type);
            // Glide loads each menu icon asynchronously into its cell, so icons may appear after
            // the grid is laid out.
            Glide.with(context)
                    .load(menus.get(i).icon)
                    .into(imgType);
            TextView tvType = item.findViewById(R.id.tv_type);
            tvType.setText(menus.get(i).menuName);
            TextPaint tp = tvType.getPaint();
            tp.setAntiAlias(true);
            // Every cell shares functionItemParams, so all cells have the width computed in the
            // constructor and a height of 78 dp.
            groupLayout.addView(item, functionItemParams);
        }
    }

}
