/*
 * Lists refuelling records through a quick-adapter base that inflates item_oil_record and calls
 * convert once per visible row. convert builds a trimmed timestamp, a fuel-and-source summary, an
 * optional approval badge and the litre amount from each record. Implementing LoadMoreModule and
 * returning a BaseLoadMoreModule enables the base library's paging footer for this list.
 */
package com.weltevia.driver.code.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.RefuelBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;

public class OilRecordListAdapter extends BaseQuickAdapter<RefuelBean.DataBean.RowsBean, BaseViewHolder> implements LoadMoreModule {

    public OilRecordListAdapter() {
        super(R.layout.item_oil_record);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, RefuelBean.DataBean.RowsBean dataBean) {
        TextView tv_title_txt = baseViewHolder.getView(R.id.tv_title_txt);
        TextView tv_date_txt = baseViewHolder.getView(R.id.tv_date_txt);
        TextView tv_money_txt = baseViewHolder.getView(R.id.tv_money_txt);
        TextView tv_today = baseViewHolder.getView(R.id.tv_today);
        TextView tv_state = baseViewHolder.getView(R.id.tv_state);
        LinearLayout state_layout = baseViewHolder.getView(R.id.state_layout);
        //时间去掉末尾的秒
        String updateTime = dataBean.updateTime;
        // Drops the last three characters, for example turning "12:30:45" into "12:30". Strings of
        // three characters or fewer are shown unchanged.
        tv_title_txt.setText(updateTime.length() > 3 ? updateTime.substring(0, updateTime.length() - 3) : dataBean.updateTime);
        //可编辑时显示标记
        tv_today.setVisibility(dataBean.canEdit == 1 ? View.VISIBLE : View.GONE);
        // The summary starts with the fuel label, then adds powerType when it is present.
        String contentTxt = "油品：";
        if(dataBean.powerType != null) {
            contentTxt += dataBean.powerType;
        }
        // Only the three consumeType values "card", "car" and "private" add a source suffix; any
        // other value leaves just the fuel text. When changeData is present, the suffix also
        // includes its litres after zero-trimming.
        if (dataBean.consumeType.equals("card")) {
            contentTxt += dataBean.changeData != null ? "（油卡加油" + AppUtils.doubleNumDelectZero(dataBean.changeData.liters) + "升）" : "（油卡）";
        } else if (dataBean.consumeType.equals("car")) {
            contentTxt += dataBean.changeData != null ? "（油车加油" + AppUtils.doubleNumDelectZero(dataBean.changeData.liters) + "升）" : "（油车）";
        } else if (dataBean.consumeType.equals("private")) {
            contentTxt += dataBean.changeData != null ? "（自费加油" + AppUtils.doubleNumDelectZero(dataBean.changeData.liters) + "升）" : "（自费）";
        }
        tv_date_txt.setText(contentTxt);
        // The badge is hidden when the description is empty or equals the no-approval-flow text.
        // Otherwise it defaults to grey, then turns blue for in-progress or green for approved or
        // passed descriptions.
        if (!AppUtils.isEmpty(dataBean.auditStatusDesc) && !dataBean.auditStatusDesc.equals("无审批流")) {
            tv_state.setText(dataBean.auditStatusDesc);
            state_layout.setVisibility(View.VISIBLE);
            tv_state.setTextColor(Color.parseColor("#999999"));
            if (dataBean.auditStatusDesc.contains("审批中")) {
                tv_state.setTextColor(Color.parseColor("#0099FF"));
            } else if (dataBean.auditStatusDesc.contains("已审批") || dataBean.auditStatusDesc.contains("已通过")) {
                tv_state.setTextColor(Color.parseColor("#00C483"));
            }
        } else {
            state_layout.setVisibility(View.GONE);
        }
        // Shows the record's own liters field, formatted by AppUtils.doubleNumDelectZero, which
        // may differ from changeData.liters used in the summary.
        tv_money_txt.setText(AppUtils.doubleNumDelectZero(dataBean.liters));
    }

    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }


}
