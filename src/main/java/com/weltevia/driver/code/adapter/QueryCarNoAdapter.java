/*
 * Lists vehicle plates for selection through the BaseQuickAdapter library, inflating
 * select_car_no_item and writing each item's plate into tv_carNo in convert. Because it implements
 * LoadMoreModule and addLoadMoreModule returns a BaseLoadMoreModule, the library can attach
 * load-more paging. clearData swaps in an empty list.
 */
package com.weltevia.driver.code.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.CarDropBean;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

public class QueryCarNoAdapter extends BaseQuickAdapter<CarDropBean.DataDTO, BaseViewHolder> implements LoadMoreModule {

    public QueryCarNoAdapter() {
        super(R.layout.select_car_no_item);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, CarDropBean.DataDTO item) {
        holder.setText(R.id.tv_carNo, item.plate);

    }


    @NotNull
    @Override
    public BaseLoadMoreModule addLoadMoreModule(@NotNull BaseQuickAdapter<?, ?> baseQuickAdapter) {
        return new BaseLoadMoreModule(baseQuickAdapter);
    }
    public void clearData() {

        setList(new ArrayList<>());

        notifyDataSetChanged();
    }
}
