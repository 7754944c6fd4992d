/*
 * Shows the same role cards, starting with one role converted from a GetPermissDataApi role, which
 * becomes the first row and the initial selection. Taps do nothing until addBottomData loads more
 * rows and sets isEdit; from then on a tap fires ClickCallback and moves roleId to the tapped
 * card, rebinding all cards. Callers read the chosen id through getRoleId. No step here clears
 * roleId when its row leaves the list.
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
import com.weltevia.driver.httputils.request.GetPermissDataApi;
import com.weltevia.driver.httputils.request.RoleListApi;

import java.util.ArrayList;
import java.util.List;

public class PermissRoleListEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<RoleListApi.RoleListBean.DataDTO.RowsDTO> mList;
    private ClickCallback clickCallback;
    private Context context;
    private String roleId = "";
    /**
     * Starts false and only addBottomData sets it true; no code here sets it back.
     */
    private boolean isEdit = false;
    private ViewGroup.LayoutParams itemParams, functionItemParams;

    /**
     * roleDTO and its menus list must be non-null, since id is read and menus.size() is called
     * directly.
     */
    public PermissRoleListEditAdapter(Context context, GetPermissDataApi.GetPermissDataBean.DataDTO.RolesDTO roleDTO) {
        this.context = context;
        mList = new ArrayList<>();
        roleId = roleDTO.id;
        itemParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        int itemWidth = (AppUtils.getScreenWeight((Activity) context) - DensityUtils.dip2px(context, 49)) / 4;
        functionItemParams =
                new LinearLayout.LayoutParams(itemWidth, DensityUtils.dip2px(context, 78));
        // Copies only id, roleName and each menu's icon and menuName into a new RowsDTO, so the
        // row renders like rows loaded from RoleListApi.
        RoleListApi.RoleListBean.DataDTO.RowsDTO rowsDTO = new RoleListApi.RoleListBean.DataDTO.RowsDTO();
        rowsDTO.id = roleDTO.id;
        rowsDTO.roleName = roleDTO.roleName;
        rowsDTO.menus=new ArrayList<>();
        for (int i = 0; i < roleDTO.menus.size(); i++) {
            rowsDTO.menus.add(new RoleListApi.RoleListBean.DataDTO.RowsDTO.MenusDTO(roleDTO.menus.get(i).icon,roleDTO.menus.get(i).menuName));
        }
        if (mList == null){
            mList = new ArrayList<>();
        }
        mList.add(rowsDTO);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root params are dropped and onBindViewHolder restores
        // full width with itemParams.
        View item = LayoutInflater.from(context).inflate(R.layout.item_permiss_role_list, null);
        return new ImgsViewHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Takes the holder out of reuse, since each bind rebuilds the menu grid and listeners.
        holder.setIsRecyclable(false);
        RoleListApi.RoleListBean.DataDTO.RowsDTO item = mList.get(position);
        // Compared once and reused for both the background and the selection icon.
        boolean isSameId = roleId.equals(item.id);
        if (holder instanceof ImgsViewHolder) {
            ImgsViewHolder holder_ = (ImgsViewHolder) holder;
            holder_.ll_container.setLayoutParams(itemParams);
            holder_.ll_container.setBackground(context.getResources().getDrawable(isSameId ? R.drawable.shape_8_permiss_select : R.drawable.shape_8_permiss_select_no));
            holder_.tv_type.setText(item.roleName);
            holder_.img_select.setImageResource(isSameId ? R.mipmap.img_permiss_select : R.mipmap.img_permiss_select_no);
            int functionSize = item.menus != null && item.menus.size() > 0 ? item.menus.size() : 0;
            addFunctionView(holder_.group_layout, item.menus);
            LinearLayout.LayoutParams functionParams = (LinearLayout.LayoutParams) holder_.group_layout.getLayoutParams();
            // 78 dp per grid row: one row when collapsed; expanded with 5 menus getLineNum gives
            // 2, so 156 dp.
            functionParams.height = DensityUtils.dip2px(context, 78) * getLineNum(item.isOpen, functionSize);
            holder_.group_layout.setLayoutParams(functionParams);
            // The toggle only shows with more than 4 menus, more than fits one row.
            holder_.ll_show_hide_layout.setVisibility(functionSize > 4 ? View.VISIBLE : View.GONE);
            holder_.ll_show_hide_layout.setOnClickListener(v -> {
                // Stored on the row object, so the state survives rebinds.
                item.isOpen = !item.isOpen;
                notifyDataSetChanged();
            });
            holder_.tv_show_hide_layout.setText(item.isOpen ? "收起" : "展开查看更多");
            holder_.img_show_hide_layout.setImageResource(item.isOpen ? R.mipmap.img_icon_up : R.mipmap.img_icon_down);
            holder_.ll_container.setOnClickListener(v -> {
                // Before addBottomData runs, taps are ignored and the constructor's role stays
                // selected. Afterwards clickItem fires before roleId changes, so a callback that
                // calls getRoleId sees the old selection.
                if (isEdit){
                    if (clickCallback != null) {
                        clickCallback.clickItem();
                    }
                    roleId = item.id;
                    notifyDataSetChanged();
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public String getRoleId() {
        return roleId;
    }

    /**
     * Signals a tap without data; the host reads the new id with getRoleId.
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
     * Collapsed is one row; expanded is size / 4 rounded up, so 4 menus give 1 row and 5 give 2.
     */
    private int getLineNum(boolean isOpen, int size) {
        if (!isOpen) {
            return 1;
        } else {
            return size % 4 != 0 ? size / 4 + 1 : size / 4;
        }
    }

    private void addFunctionView(GroupLayout groupLayout, List<RoleListApi.RoleListBean.DataDTO.RowsDTO.MenusDTO> menus) {
        // Removes cells from an earlier bind so menus are not added twice.
        if (groupLayout.getChildCount() > 0) {
            groupLayout.removeAllViews();
        }
        if (menus == null) {
            return;
        }
        for (int i = 0; i < menus.size(); i++) {
            View item = LayoutInflater.from(context).inflate(R.layout.item_function_list, null, false);
            ImageView imgType = item.findViewById(R.id.img_type);
            // Glide loads each icon asynchronously into its cell.
            Glide.with(context)
                    .load(menus.get(i).icon)
                    .into(imgType);
            TextView tvType = item.findViewById(R.id.tv_type);
            tvType.setText(menus.get(i).menuName);
            TextPaint tp = tvType.getPaint();
            tp.setAntiAlias(true);
            // All cells share functionItemParams, giving the constructor's quarter width and 78 dp
            // height.
            groupLayout.addView(item, functionItemParams);
        }
    }

    /**
     * Enables tap selection for good. isUpdate true clears every row, including the one built in
     * the constructor, before adding list; false appends below. roleId is left unchanged, so
     * getRoleId keeps returning the constructor's role id until a card is tapped. list must not be
     * null, since addAll is called on it.
     */
    public void addBottomData(List<RoleListApi.RoleListBean.DataDTO.RowsDTO> list,boolean isUpdate) {
        isEdit = true;
        if (mList == null) {
            mList = new ArrayList<>();
        }
        if (isUpdate){
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }
}
