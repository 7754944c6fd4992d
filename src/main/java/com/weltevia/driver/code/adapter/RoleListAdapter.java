/*
 * Shows role cards from a paged list, each with the role name, creator, update time, a disabled
 * marker and a grid of the role's menu entries, four cells to a line. The grid's height is set
 * from a line count: one line while collapsed, or enough lines for every menu when expanded. A
 * toggle that flips the row's isOpen appears only when there are more than four menus. refreshDate
 * feeds pages into BaseQuickAdapter's data list, and tapping a card opens RoleEditActivity with
 * the role id.
 */
package com.weltevia.driver.code.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weltevia.driver.R;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.function.setrolepermiss.RoleEditActivity;
import com.weltevia.driver.code.utils.CollectionUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.view.GroupLayout;
import com.weltevia.driver.httputils.request.RoleListApi;

import java.util.ArrayList;
import java.util.List;

public class RoleListAdapter extends BaseQuickAdapter<RoleListApi.RoleListBean.DataDTO.RowsDTO, BaseViewHolder> implements LoadMoreModule {
    private ViewGroup.LayoutParams vp, vpItemFunction;
    private Context context;


    public RoleListAdapter(Context context) {
        super(R.layout.item_role_list);
        this.context = context;
        vp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The cast requires the context to be an Activity. Each menu cell is a quarter of the
        // screen width less 57dp, and 78dp high.
        int screenWeight = AppUtils.getScreenWeight((Activity) context);
        screenWeight = screenWeight - DensityUtils.dip2px(context, 57);
        int itemSize = screenWeight / 4;
        int textSize = DensityUtils.dip2px(context, 78);
        vpItemFunction = new LinearLayout.LayoutParams(itemSize, textSize);

    }

    /**
     * With isRefresh true the adapter's data list is cleared before the page is appended. A null
     * or empty page still clears and redraws.
     */
    public void refreshDate(boolean isRefresh, List<RoleListApi.RoleListBean.DataDTO.RowsDTO> list) {
        if (CollectionUtils.isEmpty(list)) {
            list = new ArrayList<>();
        }
        if (isRefresh) {
            getData().clear();
        }
        getData().addAll(list);
        notifyDataSetChanged();
    }


    @Override
    protected void convert(BaseViewHolder holder, RoleListApi.RoleListBean.DataDTO.RowsDTO data) {
        // Disabled roles get the forbidden background and show tv_state.
        boolean stateIsForbiddenType = data.status == 0;   //0是禁用

        holder.getView(R.id.ll_container).setLayoutParams(vp);
        holder.setText(R.id.tv_type, "角色名称：" + data.roleName);
        holder.setImageResource(R.id.img_bg, stateIsForbiddenType ? R.drawable.shape_grident_item_forbidden : R.drawable.shape_grident_item_forbidden_no);
        holder.getView(R.id.tv_state).setVisibility(stateIsForbiddenType ? View.VISIBLE : View.GONE);
        holder.setText(R.id.tv_creat_people, data.createName + "(" + data.createMobile + ")");
        holder.setText(R.id.tv_creat_time, data.updateTime);
        // Stays 0 when menus is null or empty, which hides the toggle and leaves the collapsed
        // grid one line high.
        int totalFunctionList = 0;
        if (data.menus != null && data.menus.size() > 0) {
            totalFunctionList = data.menus.size();
        }

        GroupLayout group = holder.getView(R.id.group_layout);
        // The grid is rebuilt on every bind because a recycled holder still holds the previous
        // role's menu views.
        addFunctionView(group, data.menus);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) group.getLayoutParams();
        int line = getLineNum(data.isOpen, totalFunctionList);
        // Height is the line count times the 78dp cell height, so a collapsed grid is one cell
        // line tall.
        lp.height = line * DensityUtils.dip2px(context, 78);
        group.setLayoutParams(lp);


        LinearLayout ll_show_hide_layout = holder.getView(R.id.ll_show_hide_layout);
        ll_show_hide_layout.setVisibility(totalFunctionList <= 4 ? View.GONE : View.VISIBLE);
        // isOpen is stored on the row object, so the choice survives rebinds. The full redraw
        // re-runs convert, which updates the height, label and arrow to match.
        ll_show_hide_layout.setOnClickListener(v -> {
            data.isOpen = !data.isOpen;
            notifyDataSetChanged();
        });

        TextView tv_show_hide_layout = holder.getView(R.id.tv_show_hide_layout);
        tv_show_hide_layout.setText(data.isOpen ? "收起" : "展开查看更多");
        ImageView img_show_hide_layout = holder.getView(R.id.img_show_hide_layout);
        img_show_hide_layout.setImageResource(data.isOpen ? R.mipmap.img_icon_up : R.mipmap.img_icon_down);
        // Opens RoleEditActivity with the role id under the extra key id.
        holder.getView(R.id.ll_container).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                Intent intent = new Intent(context, RoleEditActivity.class);
                intent.putExtra("id", data.id);
                context.startActivity(intent);
            }
        });
    }

    /**
     * When expanded, returns the number of four-cell lines rounded up: 9 menus give 9/4 = 2 with
     * remainder 1, so 3 lines; 8 give 2; 0 give 0. When collapsed, it always returns 1.
     */
    private int getLineNum(boolean isOpen, int totalFunctionList) {
        if (isOpen) {
            int temp = totalFunctionList % 4;
            int line = totalFunctionList / 4;
            return temp == 0 ? line : line + 1;
        } else {
            return 1;
        }
    }

    /**
     * Clears any old cells, then adds one inflated cell per menu showing its Glide-loaded icon and
     * its name, each sized by vpItemFunction. Null menus leave the grid empty.
     */
    private void addFunctionView(GroupLayout group, List<RoleListApi.RoleListBean.DataDTO.RowsDTO.MenusDTO> menus) {
        if (group.getChildCount() > 0) {
            group.removeAllViews();
        }
        if (menus == null) {
            return;
        }
        for (int i = 0; i < menus.size(); i++) {
            // Inflated without a parent, so the cell's size comes only from the params passed to
            // addView.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_function_list, null, false);
            ImageView img_type = view.findViewById(R.id.img_type);
            Glide.with(context).load(menus.get(i).icon).into(img_type);
            TextView tv_type = view.findViewById(R.id.tv_type);
            tv_type.setText(menus.get(i).menuName);
            tv_type.getPaint().setAntiAlias(true);
            group.addView(view, vpItemFunction);
        }
    }

    /**
     * Supplies the load-more module that BaseQuickAdapter uses for this adapter.
     */
    @Override
    public BaseLoadMoreModule addLoadMoreModule(BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
