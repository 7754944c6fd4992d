/*
 * BaseQuickAdapter for refuel records, paged through the BaseLoadMoreModule returned by
 * addLoadMoreModule. convert fills each row with the driver's name, car number, a month/day taken
 * from createTime and the liters value. Missing fields show as empty text rather than failing.
 * formatDouble is a standalone static number formatter.
 */
package com.weltevia.driver.code.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.ManageRefuelBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class AddOilDetailAdapters extends BaseQuickAdapter<ManageRefuelBean.DataBean.RowsBean, BaseViewHolder> implements LoadMoreModule {

    public AddOilDetailAdapters() {
        super(R.layout.item_add_oil_query);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ManageRefuelBean.DataBean.RowsBean item) {
        TextView tv_car_name = helper.getView(R.id.tv_car_name);
        TextView tv_car_card = helper.getView(R.id.tv_car_card);
        TextView tv_car_l = helper.getView(R.id.tv_car_l);
        TextView tv_dates = helper.getView(R.id.tv_dates);
        // Either a null driver or a null driver name shows an empty string.
        tv_car_name.setText(item.driver != null && item.driver.name != null ? item.driver.name : "");
        tv_car_card.setText(item.carNo == null ? "" : item.carNo);
        // Takes characters 5 up to 10, or up to the end if the string is shorter. For "yyyy-MM-dd
        // hh:mm" that is "MM-dd", shown as "MM/dd". Values of five characters or fewer show
        // nothing.
        if (item.createTime != null && item.createTime.length() > 5) {
            tv_dates.setText(item.createTime.substring(5, Math.min(10, item.createTime.length())).replaceAll("-", "/"));
        } else {
            tv_dates.setText("");
        }
        // A nonzero amount goes through AppUtils.doubleNumDelectZero before the 升 suffix is added;
        // zero always shows the fixed text "0.0升".
        if (item.liters != 0) {
            tv_car_l.setText(AppUtils.doubleNumDelectZero(String.valueOf(item.liters)) + "升");
        } else {
            tv_car_l.setText("0.0升");
        }
    }

    /**
     * Rounds away from zero to two decimals, and whole results print without a decimal point:
     * 1.234 becomes "1.24", 3.0 becomes "3". BigDecimal.valueOf(double) works on the value's
     * decimal string form.
     */
    public static String formatDouble(double d) {
        BigDecimal bd = BigDecimal.valueOf(d);
        bd = bd.setScale(2, RoundingMode.UP);
        if (Math.round(bd.doubleValue()) - bd.doubleValue() == 0) {
            return String.valueOf((long) bd.doubleValue());
        }
        return String.valueOf(bd.doubleValue());
    }

    /**
     * Supplies the module that gives this adapter its load-more behaviour, as required by
     * LoadMoreModule.
     */
    @NonNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
}
