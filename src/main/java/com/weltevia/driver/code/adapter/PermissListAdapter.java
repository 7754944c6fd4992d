/*
 * Lists role-permission records on a quick-adapter base with load-more support. Each row shows
 * whether the permission is enabled or forbidden, the users involved, the first role name and the
 * relevant times. refreshDate writes straight into the base adapter's data list and either
 * replaces or extends it. Tapping a row opens PermissEditActivity for that record's user.
 */
package com.weltevia.driver.code.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weltevia.driver.R;
import com.weltevia.driver.code.ui.function.setrolepermiss.PermissEditActivity;
import com.weltevia.driver.code.utils.CollectionUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.httputils.request.PermissListApi;

import java.util.ArrayList;
import java.util.List;

public class PermissListAdapter extends BaseQuickAdapter<PermissListApi.PermissListBean.DataDTO.RowsDTO, BaseViewHolder> implements LoadMoreModule {
    private Context context;
    /**
     * Full-width, wrap-height params reapplied to every row's container so recycled rows keep the
     * same size.
     */
    private ViewGroup.LayoutParams vp;

    public PermissListAdapter(Context context) {
        super(R.layout.item_permiss_list);
        this.context = context;
        vp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    /**
     * @param isFilterRefresh 是否先清空旧数据
     * @param list            新数据
     */
    public void refreshDate(boolean isFilterRefresh, List<PermissListApi.PermissListBean.DataDTO.RowsDTO> list) {
        if (CollectionUtils.isEmpty(list)) {
            list = new ArrayList<>();
        }
        if (isFilterRefresh) {
            // getData() is the base adapter's own backing list, so clearing and adding here
            // changes what convert is called with.
            getData().clear();
        }
        getData().addAll(list);
        // Redraws the whole list even when the page was null or empty, in which case nothing is
        // appended.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, PermissListApi.PermissListBean.DataDTO.RowsDTO data) {
        holder.getView(R.id.ll_container).setLayoutParams(vp);
        // Only a status of 0 counts as forbidden; every other status is shown as enabled.
        boolean isForbidden = data.status == 0;//是否禁用

        // The same updateTime is labelled as the forbidden time or the opening time depending on
        // status. In the forbidden case, createTime fills the separate open-time row.
        holder.setText(R.id.tv_time, isForbidden ? "权限禁用时间：" + data.updateTime : "权限开通时间：" + data.updateTime);
        holder.setBackgroundResource(R.id.img_bg, isForbidden ? R.drawable.shape_grident_item_forbidden : R.drawable.shape_grident_item_forbidden_no);
        holder.getView(R.id.tv_state).setVisibility(isForbidden ? View.VISIBLE : View.GONE);
        holder.setText(R.id.tv_use_people, data.userName + "(" + data.mobile + ")");
        holder.setText(R.id.tv_creat_people, data.createName + "(" + data.createMobile + ")");
        // The forbidding person and open-time rows are shown only for forbidden records. Recycled
        // rows are hidden again in the else branch so they do not carry over old values.
        if (isForbidden) {
            holder.setVisible(R.id.ll_forbidden_people, true);
            holder.setVisible(R.id.ll_open_time, true);
            holder.setText(R.id.tv_forbidden_people, data.permName + "(" + data.permMobile + ")");
            holder.setText(R.id.tv_open_time, data.createTime);
        } else {
            holder.setGone(R.id.ll_forbidden_people, true);
            holder.setGone(R.id.ll_open_time, true);
        }
        // Only the first role's name is shown. A null or empty roles list blanks the field so a
        // recycled row does not keep an old role.
        if (data.roles != null && data.roles.size() > 0) {

            holder.setText(R.id.tv_role, data.roles.get(0).roleName);
        } else {
            holder.setText(R.id.tv_role, "");
        }
        holder.getView(R.id.ll_container).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                Intent intent = new Intent(context, PermissEditActivity.class);
                // The edit screen receives the user id under the "userid" extra.
                intent.putExtra("userid", data.userId);
                context.startActivity(intent);
            }
        });
    }


    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }

}
