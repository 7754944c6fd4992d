/*
 * Shows the check items of one record, received as a RowsBean under the "bean" extra, as a spaced
 * vertical list. When the record has pictures, a picture entry built from itemPics comes first,
 * followed by one entry per element of items. All entries are collected in a CarCheckDetailBean
 * whose list is handed to CarCheckItemShowAdapter.
 */
package com.weltevia.driver.code.ui.carcheck;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.weltevia.driver.R;
import com.weltevia.driver.code.adapter.CarCheckItemShowAdapter;
import com.weltevia.driver.code.bean.CarCheckDetailBean;
import com.weltevia.driver.code.bean.CarCheckQueryBean;
import com.weltevia.driver.code.utils.SpacesItemDecoration;
import com.weltevia.driver.code.utils.StatusBarUtils;

public class CarCheckDetailsActivity extends AppCompatActivity {
    private RecyclerView rv_item;
    private CarCheckQueryBean.DataBean.RowsBean bean;
    private CarCheckItemShowAdapter carCheckItemShowAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //设置沉浸式状态栏
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_check_details);

        // Requires the launching intent to carry extras with a serializable RowsBean under "bean",
        // as CarCheckListFragment.clickItem supplies. If getExtras() returns null, this line
        // throws.
        bean = (CarCheckQueryBean.DataBean.RowsBean) getIntent().getExtras().getSerializable("bean");

        ((TextView) findViewById(R.id.tv_title)).setText("检查项列表");
        findViewById(R.id.iv_back).setOnClickListener(view -> {
            finish();
        });

        rv_item = findViewById(R.id.rv_item);
        rv_item.setLayoutManager(new LinearLayoutManager(this));
        // 12 dp of spacing between rows, converted to pixels for the screen density.
        rv_item.addItemDecoration(new SpacesItemDecoration(DensityUtils.dip2px(CarCheckDetailsActivity.this, 12)));
        CarCheckDetailBean carCheckDetailBean = new CarCheckDetailBean();

        // Added first so the pictures sit at position 0. With no pictures the list starts with the
        // items, and with neither the adapter gets an empty list.
        if (bean.itemPics != null && bean.itemPics.size() > 0)
            carCheckDetailBean.listCheckItem.add(new CarCheckDetailBean.CarCheckDetailsBean(true, bean.itemPics));

        if (bean.items != null && bean.items.size() > 0) {
            for (int i = 0; i < bean.items.size(); i++) {
                carCheckDetailBean.listCheckItem.add(new CarCheckDetailBean.CarCheckDetailsBean(bean.items.get(i)));
            }
        }

        carCheckItemShowAdapter = new CarCheckItemShowAdapter(this, carCheckDetailBean.listCheckItem);
        rv_item.setAdapter(carCheckItemShowAdapter);
    }


}
