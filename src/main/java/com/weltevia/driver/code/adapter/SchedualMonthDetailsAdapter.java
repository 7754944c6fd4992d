/*
 * Lists one row per schedule date, showing the date, a count and a total salary, on alternating
 * backgrounds. refreshDate replaces the rows in place. A details link is shown only for rows whose
 * total is not zero, and it reports that row's startDate through ClickCallBack.
 */
package com.weltevia.driver.code.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.weltevia.driver.R;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.httputils.request.SchedualSalaryMonthDetailsApi;

import java.util.ArrayList;
import java.util.List;

public class SchedualMonthDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ViewGroup.LayoutParams itemLayoutParams;
    private Context context;
    private List<SchedualSalaryMonthDetailsApi.SchedualSalaryMonthDetailsBean.DataDTO.SalaryListDTO> mList;

    public void setClickCallBack(ClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    /**
     * Stays null until setClickCallBack is called; taps on the details link are ignored until
     * then.
     */
    private ClickCallBack clickCallBack;

    public interface ClickCallBack {
        void clickItemDetails(String time);
    }

    public SchedualMonthDetailsAdapter(Context context, List<SchedualSalaryMonthDetailsApi.SchedualSalaryMonthDetailsBean.DataDTO.SalaryListDTO> mList) {
        this.mList = mList;
        this.context = context;
        // Fixed row height of 40 dp converted to pixels. It is applied on each bind because the
        // rows are inflated with a null parent and lose the layout params from their XML.
        itemLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 40));
    }

    public void refreshDate(List<SchedualSalaryMonthDetailsApi.SchedualSalaryMonthDetailsBean.DataDTO.SalaryListDTO> mList) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        // Creates a list if the constructor was given null, so the clear and addAll below always
        // have a target.
        if (this.mList == null){
            this.mList = new ArrayList<>();
        }
        // Copies the input before clearing. If a caller passes the same list instance the adapter
        // already holds, clearing first would empty the source and leave no rows to add back.
        mList = new ArrayList<>(mList);
        this.mList.clear();
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.itemlayout_schedual_month_details, null);
        return new ImgsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Marks the bound holder as not recyclable, so its views are not reused for other
        // positions.
        holder.setIsRecyclable(false);
        if (holder instanceof ImgsViewHolder) {
            SchedualSalaryMonthDetailsApi.SchedualSalaryMonthDetailsBean.DataDTO.SalaryListDTO bean = mList.get(position);

            ImgsViewHolder mHolder = (ImgsViewHolder) holder;

            mHolder.tv_date.setText(bean.startDate);
            mHolder.tv_num.setText(bean.cnt);
            mHolder.tv_money.setText(bean.totalSalary);

            mHolder.ll_layout.setLayoutParams(itemLayoutParams);
            // Alternates the row background by parity: positions 0, 2, 4 use the first shape, and
            // positions 1, 3, 5 use the second.
            mHolder.ll_layout.setBackground(context.getResources().getDrawable(position % 2 == 0 ? R.drawable.shape_10_conrner_f6f6f6 : R.drawable.shape_8_conrner_ffffff));

            // INVISIBLE rather than GONE keeps the link's space, so rows with a zero total keep
            // the same column layout as the others.
            mHolder.tv_details.setVisibility(AppUtils.isZero(bean.totalSalary) ? View.INVISIBLE : View.VISIBLE);

            mHolder.tv_details.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    if (clickCallBack != null) {
                        // Passes the row's startDate, not its position, so the receiver identifies
                        // the row by its date.
                        clickCallBack.clickItemDetails(bean.startDate);
                    }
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
        public TextView tv_date;
        public TextView tv_num;
        public TextView tv_des;
        public TextView tv_money;
        public LinearLayout ll_layout;
        public TextView tv_details;

        public ImgsViewHolder(View view) {
            super(view);
            item = view;
            tv_num = item.findViewById(R.id.tv_num);
            tv_des = item.findViewById(R.id.tv_des);
            tv_date = item.findViewById(R.id.tv_date);
            tv_money = item.findViewById(R.id.tv_money);
            ll_layout = item.findViewById(R.id.ll_layout);
            tv_details = item.findViewById(R.id.tv_details);
        }
    }
}
