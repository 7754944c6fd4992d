/*
 * Shows the check items of one car-check record, which arrives in the launching Intent under
 * "bean". The record is flattened into one list for CarCheckItemShowAdapter. When the record has
 * item pictures, a single entry holding all of them comes first, followed by one entry per check
 * item in order.
 */
package com.weltevia.driver.code.ui.function.carcheck;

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

    private CarCheckQueryBean.DataBean.RowsBean bean;
    private RecyclerView rv_item;
    private CarCheckItemShowAdapter carCheckItemShowAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_check_details);
        // Both the extras bundle and the "bean" entry must be present. A missing bundle throws
        // here, and a missing bean throws at the itemPics read below.
        bean = (CarCheckQueryBean.DataBean.RowsBean) this.getIntent().getExtras().getSerializable("bean");
        ((TextView) this.findViewById(R.id.tv_title)).setText("检查项列表");
        findViewById(R.id.iv_back).setOnClickListener((view) -> {
            finish();
        });

        rv_item = findViewById(R.id.rv_item);
        rv_item.setLayoutManager(new LinearLayoutManager(this));
        // Uses 12 dp, converted to pixels for the current screen density, as the gap between rows.
        rv_item.addItemDecoration(new SpacesItemDecoration(DensityUtils.dip2px(this, 12)));
        CarCheckDetailBean detailBean = new CarCheckDetailBean();
        // The picture entry uses the true-flag constructor and is added before any item, so it
        // sits at the top. A null or empty itemPics adds no entry.
        if (bean.itemPics != null && bean.itemPics.size() > 0) {
            detailBean.listCheckItem.add(new CarCheckDetailBean.CarCheckDetailsBean(true, bean.itemPics));
        }
        if (bean.items != null && bean.items.size() > 0) {
            for (int i = 0; i < bean.items.size(); i++) {
                detailBean.listCheckItem.add(new CarCheckDetailBean.CarCheckDetailsBean(bean.items.get(i)));
            }
        }
        carCheckItemShowAdapter = new CarCheckItemShowAdapter(this, detailBean.listCheckItem);
        rv_item.setAdapter(carCheckItemShowAdapter);
    }
}
