/*
 * Binds schedule entries through BaseQuickAdapter with load-more support. Each row shows the shift
 * name, a line-type icon, the driver, a formatted start date, the car number and the organization
 * name. Taps on the row body or on the edit label hand the whole bean to ClickCallback.clickFix.
 * Taps on the delete label pass the entry's id as a string to clickDelect.
 */
package com.weltevia.driver.code.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.SchedualManagerListBean;
import com.weltevia.driver.code.utils.DoubleClickListener;

public class SchedualManagerAdapter extends BaseQuickAdapter<SchedualManagerListBean.DataDTO.RowsDTO, BaseViewHolder> implements LoadMoreModule {

    public SchedualManagerAdapter() {
        // Every row uses this single layout; there is one view type.
        super(R.layout.item_layout_schedule_manager);
    }

    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        // Supplies the load-more module that BaseQuickAdapter uses because the class implements
        // LoadMoreModule.
        return new BaseLoadMoreModule(baseQuickAdapter);
    }

    @Override
    protected void convert(BaseViewHolder holder, final SchedualManagerListBean.DataDTO.RowsDTO bean) {
        LinearLayout ll_container = holder.getView(R.id.ll_container);
        TextView tv_start_address = holder.getView(R.id.tv_start_address);
        ImageView img_type = holder.getView(R.id.img_type);
        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_date = holder.getView(R.id.tv_date);
        TextView tv_carnum = holder.getView(R.id.tv_carnum);
        TextView tv_name_cargroup = holder.getView(R.id.tv_name_cargroup);
        TextView tv_fix = holder.getView(R.id.tv_fix);
        TextView tv_delect = holder.getView(R.id.tv_delect);
        tv_start_address.setText(TextUtils.isEmpty(bean.shiftName) ? "" : bean.shiftName);
        // A lineType of 0 selects img_work; any other value selects img_work_no.
        img_type.setImageResource(bean.lineType == 0 ? R.mipmap.img_work : R.mipmap.img_work_no);
        tv_name.setText(TextUtils.isEmpty(bean.driverName) ? "" : bean.driverName);
        String startDate = bean.startDate;
        // An empty or null startDate leaves only the "departure date:" label.
        String newStartDate = "发班日期：";
        if (!TextUtils.isEmpty(startDate)) {
            // Expects the date in three hyphen-separated parts. They are rejoined as first part +
            // year character, second part + month character, third part + day character after the
            // label.
            String[] split = startDate.split("-");
            newStartDate = "发班日期：" + split[0] + "年" + split[1] + "月" + split[2] + "日";
        }
        tv_date.setText(newStartDate);
        tv_carnum.setText(TextUtils.isEmpty(bean.carNo) ? "" : bean.carNo);
        // A null organization, or one without a name, shows an empty car-group field.
        SchedualManagerListBean.DataDTO.RowsDTO.OrganizationDTO organization = bean.organization;
        if (organization == null) {
            tv_name_cargroup.setText("");
        } else {
            String name = organization.name;
            tv_name_cargroup.setText(TextUtils.isEmpty(name) ? "" : name);
        }

        // Tapping the row body and tapping tv_fix both report clickFix with the same bean, so the
        // two entry points behave the same.
        ll_container.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                if (clickCallback != null) {
                    clickCallback.clickFix(bean);
                }
            }
        });

        tv_fix.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                if (clickCallback != null) {
                    clickCallback.clickFix(bean);
                }
            }
        });

        tv_delect.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                if (clickCallback != null) {
                    // The numeric id is converted with String.valueOf before it is passed to
                    // clickDelect.
                    clickCallback.clickDelect(String.valueOf(bean.id));
                }
            }
        });
    }

    /**
     * Stays null until setClickCallback is called; every tap handler checks for null and does
     * nothing without it.
     */
    private ClickCallback clickCallback;

    public interface ClickCallback {
        void clickFix(SchedualManagerListBean.DataDTO.RowsDTO bean);

        void clickDelect(String id);
    }

    public void setClickCallback(ClickCallback callback) {
        clickCallback = callback;
    }
}
