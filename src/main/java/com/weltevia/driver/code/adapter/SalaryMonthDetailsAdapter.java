/*
 * Shows the salary detail rows of one month, each with a title, an optional coloured amount, a
 * time, and a remark that can be expanded. refreshDate either replaces or appends to the list
 * handed to the constructor, and each bind reads per-row state from the bean itself. Tapping a row
 * of salaryType 3 opens a SchedualSalaryDialog for that row's owningDate. Tapping any other row
 * flips the bean's isOpen flag and rebinds, which shows or hides the remark block.
 */
package com.weltevia.driver.code.adapter;

import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.SalaryMonthDetailsBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.function.salary.SalaryMonthDetailsActivity;
import com.weltevia.driver.code.view.dialog.SchedualSalaryDialog;

import java.util.ArrayList;
import java.util.List;

public class SalaryMonthDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ViewGroup.LayoutParams itemLayoutParams;
    private SalaryMonthDetailsActivity context;
    private List<SalaryMonthDetailsBean.DataDTO.RowsDTO> mList;

    public SalaryMonthDetailsAdapter(SalaryMonthDetailsActivity context, List<SalaryMonthDetailsBean.DataDTO.RowsDTO> mList) {
        this.mList = mList;
        this.context = context;
        // The rows are inflated with a null parent, so their root layout params from the XML are
        // dropped. These shared params are applied on each bind to make every row fill the width.
        itemLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * When isFresh is true the current rows are cleared before adding; when it is false the new
     * rows are appended. A null list is treated as empty, so refreshDate(true, null) just clears
     * the rows.
     */
    public void refreshDate(boolean isFresh, List<SalaryMonthDetailsBean.DataDTO.RowsDTO> mList) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        if (isFresh) {
            this.mList.clear();
        }
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.itemlayout_salary_month_details, null);
        return new ImgsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Marks the bound holder as not recyclable, so its views are not handed back to the pool
        // and reused for other positions.
        holder.setIsRecyclable(false);
        if (holder instanceof ImgsViewHolder) {
            SalaryMonthDetailsBean.DataDTO.RowsDTO mBean = mList.get(position);

            ImgsViewHolder mHolder = (ImgsViewHolder) holder;

            mHolder.ll_layout.setLayoutParams(itemLayoutParams);

            mHolder.tv_des.setText(AppUtils.isEmpty(mBean.salaryTitle) ? "" : mBean.salaryTitle);

            // The amount is shown only when both the text and the colour are present. The colour
            // string must be in a format Color.parseColor accepts, such as "#RRGGBB".
            if (!AppUtils.isEmpty(mBean.amountYuanStr) && !AppUtils.isEmpty(mBean.amountColor)) {
                mHolder.tv_money.setText(mBean.amountYuanStr);
                mHolder.tv_money.setTextColor(Color.parseColor(mBean.amountColor));
                mHolder.tv_money.setVisibility(View.VISIBLE);
            } else {
                mHolder.tv_money.setVisibility(View.GONE);
            }

            // Rows of salaryType 3 show owningDate; all other types show updateTime.
            mHolder.tv_time.setText(mBean.salaryType == 3 ? mBean.owningDate : mBean.updateTime);

            if (!AppUtils.isEmpty(mBean.remark)) {
                // Prefixes the remark with the "Remark:" label and wraps the remark text in a grey
                // HTML font tag.
                mHolder.tv_des_content.setText(Html.fromHtml("备注：<font color='#666666'>" + mBean.remark + "</font>"));
            }

            // Evaluates to: remark is non-empty, OR (salaryType is 3 AND amountYuan is non-zero).
            // Worked examples: no remark, type 3, amount 12 gives visible; no remark, type 1 gives
            // hidden; any row with a remark gives visible.
            boolean openVisible = !((AppUtils.isEmpty(mBean.remark)) && !(mBean.salaryType == 3
                    && mBean.amountYuan != 0));

            mHolder.tv_open_state.setVisibility(openVisible ? View.VISIBLE : View.GONE);

            // Label toggles between "collapse remark" when isOpen is true and "view remark" when
            // it is false.
            mHolder.tv_open_state.setText(mBean.isOpen ? "收起备注" : "查看备注");

            // The remark block is shown only when a remark exists and the row is expanded.
            mHolder.ll_des_layout.setVisibility((AppUtils.isEmpty(mBean.remark) || !mBean.isOpen) ? View.GONE : View.VISIBLE);

            mHolder.ll_layout.setOnClickListener(v -> {
                if (mBean.salaryType == 3) {
                    SchedualSalaryDialog dialog = new SchedualSalaryDialog();
                    dialog.setTime(mBean.owningDate);
                    dialog.show(context.getSupportFragmentManager(), "schedual_salary");
                } else {
                    // The expanded state is kept on the bean rather than the holder, so it
                    // survives the full rebind that follows and any later refreshDate that keeps
                    // the same bean objects.
                    mBean.isOpen = !mBean.isOpen;
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    private class ImgsViewHolder extends RecyclerView.ViewHolder {
        public View item;
        public TextView tv_time;
        public TextView tv_des;
        public TextView tv_money;
        public TextView tv_des_content;
        public LinearLayout ll_layout;
        public LinearLayout ll_des_layout;
        public TextView tv_open_state;

        public ImgsViewHolder(View view) {
            super(view);
            item = view;
            tv_time = item.findViewById(R.id.tv_time);
            tv_des = item.findViewById(R.id.tv_des);
            tv_open_state = item.findViewById(R.id.tv_open_state);
            tv_money = item.findViewById(R.id.tv_money);
            ll_layout = item.findViewById(R.id.ll_layout);
            ll_des_layout = item.findViewById(R.id.ll_des_layout);
            tv_des_content = item.findViewById(R.id.tv_des_content);
        }
    }
}
