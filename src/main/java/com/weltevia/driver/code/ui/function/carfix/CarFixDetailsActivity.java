/*
 * Shows the read-only details of one repair record, which the launching intent carries as a
 * serializable extra under "bean". Whether the extras hold a "fromPay" key decides which of the
 * two record types the extra is cast to, and so which field, dataPayBean or dataBean, is filled.
 * showPageData then copies that record's fields into the text views, putting "无" in place of empty
 * text or zero amounts. initGroupView then builds a grid of picture thumbnails. Tapping a
 * thumbnail opens a picture browser over the whole list, starting at that picture.
 */
package com.weltevia.driver.code.ui.function.carfix;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.bumptech.glide.Glide;
import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.CarFixPayListBean;
import com.weltevia.driver.code.bean.CarFixUpListBean;
import com.weltevia.driver.code.bean.FunctionTagBean;
import com.weltevia.driver.code.bean.PictureBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.CustomRoundAngleImageView;
import com.weltevia.driver.code.view.PicGroupLayoutGroup;
import com.weltevia.driver.code.view.PictureBrowsing;

import java.util.ArrayList;
import java.util.List;

public class CarFixDetailsActivity extends AppCompatActivity {
    private TextView tv_no_pic;
    private TextView tv_driver_name;
    private TextView tv_carnum;
    private TextView tv_fix_name;
    private TextView tv_start_time;
    private TextView tv_end_time;
    private TextView tv_brand;
    private TextView tv_money;
    private TextView tv_money_dy;
    private PicGroupLayoutGroup group_img;
    private TextView tv_fix_des;
    private TextView et_km;
    private TextView tv_km_doll;

    /**
     * Only one of this field and dataPayBean is set, by the branch taken in onCreate; the other
     * stays null.
     */
    private CarFixUpListBean.DataBean.RowsBean dataBean;
    private CarFixPayListBean.DataBean.RowsBean dataPayBean;
    /**
     * Points to the pics list of whichever record was loaded, so the grid and the browser read the
     * record's own list.
     */
    private List<String> listPic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_fix_details);
        ((TextView) findViewById(R.id.tv_title)).setText(FunctionTagBean.getPageTitle(true, 15));
        findViewById(R.id.iv_back).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finish();
            }
        });

        tv_no_pic = findViewById(R.id.tv_no_pic);
        tv_driver_name = findViewById(R.id.tv_driver_name);
        tv_carnum = findViewById(R.id.tv_carnum);
        tv_fix_name = findViewById(R.id.tv_fix_name);
        tv_start_time = findViewById(R.id.tv_start_time);
        tv_end_time = findViewById(R.id.tv_end_time);
        tv_brand = findViewById(R.id.tv_brand);
        tv_money = findViewById(R.id.tv_money);
        tv_money_dy = findViewById(R.id.tv_money_dy);
        group_img = findViewById(R.id.group_img);
        tv_fix_des = findViewById(R.id.tv_fix_des);
        et_km = findViewById(R.id.et_km);
        tv_km_doll = findViewById(R.id.tv_km_doll);

        // The intent must carry extras, or this call throws; the object stored under "bean" must
        // be the row type this branch casts to. CarFixListFragment starts this screen without
        // "fromPay", so its launches take the else branch.
        if (getIntent().getExtras().containsKey("fromPay")) {
            dataPayBean = (CarFixPayListBean.DataBean.RowsBean) getIntent().getExtras().getSerializable("bean");
            listPic = dataPayBean.pics;
        } else {
            dataBean = (CarFixUpListBean.DataBean.RowsBean) getIntent().getExtras().getSerializable("bean");
            listPic = dataBean.pics;
        }

        showPageData();
    }

    private void showPageData() {
        // Repeats the key test from onCreate so each branch reads the one record field that was
        // set there.
        if (getIntent().getExtras().containsKey("fromPay")) {
            tv_driver_name.setText(getViewContent(dataPayBean.driverName + "(" + dataPayBean.driverMobile + ")"));
            tv_carnum.setText(getViewContent(dataPayBean.carNo));
            tv_fix_name.setText(getViewContent(dataPayBean.repairName));
            tv_start_time.setText(getViewContent(dataPayBean.beginDate));
            tv_end_time.setText(getViewContent(dataPayBean.endDate));
            tv_brand.setText(getViewContent(dataPayBean.supplierBrand));
            tv_fix_des.setText(getViewContent(dataPayBean.repairContent));
            // The pay record's repairCost goes through String.valueOf, while the other record's
            // repairCost is passed as is.
            tv_money.setText(getMoneyViewContent(String.valueOf(dataPayBean.repairCost)));
            // The label next to the amount is hidden when the cost counts as zero, so the "无"
            // placeholder stands alone.
            tv_money_dy.setVisibility(AppUtils.isZero(String.valueOf(dataPayBean.repairCost)) ? View.GONE : View.VISIBLE);
            et_km.setText(getMoneyViewContent(dataPayBean.mileage));
            tv_km_doll.setVisibility(AppUtils.isZero(dataPayBean.mileage) ? View.GONE : View.VISIBLE);
        } else {
            tv_driver_name.setText(getViewContent(dataBean.driverName + "(" + dataBean.driverMobile + ")"));
            tv_carnum.setText(getViewContent(dataBean.carNo));
            tv_fix_name.setText(getViewContent(dataBean.repairName));
            tv_start_time.setText(getViewContent(dataBean.beginDate));
            tv_end_time.setText(getViewContent(dataBean.endDate));
            tv_brand.setText(getViewContent(dataBean.supplierBrand));
            tv_fix_des.setText(getViewContent(dataBean.repairContent));
            tv_money.setText(getMoneyViewContent(dataBean.repairCost));
            tv_money_dy.setVisibility(AppUtils.isZero(dataBean.repairCost) ? View.GONE : View.VISIBLE);
            et_km.setText(getMoneyViewContent(dataBean.mileage));
            tv_km_doll.setVisibility(AppUtils.isZero(dataBean.mileage) ? View.GONE : View.VISIBLE);
        }

        initGroupView();
    }

    /**
     * Returns "无" when AppUtils.isEmpty reports the text as empty; otherwise returns the text
     * unchanged.
     */
    private String getViewContent(String name) {
        if (AppUtils.isEmpty(name)) {
            name = "无";
        }
        return name;
    }

    /**
     * Like getViewContent, but tests with AppUtils.isZero. It is used for cost and mileage, so a
     * zero amount reads "无" and showPageData hides the label beside it.
     */
    private String getMoneyViewContent(String name) {
        if (AppUtils.isZero(name)) {
            name = "无";
        }
        return name;
    }

    private void initGroupView() {
        // A null or empty list hides the grid, shows the no-picture text and adds no views.
        if (listPic == null || listPic.size() == 0) {
            group_img.setVisibility(View.GONE);
            tv_no_pic.setVisibility(View.VISIBLE);
            return;
        }
        // One params object sets the size of every thumbnail: half of (AppUtils.getScreenWeight
        // minus 61dp) wide and 73dp high. If the screen value is 1080 and 61dp converts to 183,
        // the width is (1080 - 183) / 2 = 448 px after integer division.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((AppUtils.getScreenWeight(this) - DensityUtils.dip2px(this, 61.0F)) / 2, DensityUtils.dip2px(this, 73.0F));
        for (int position = 0; position < listPic.size(); position++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_img, null, false);
            CustomRoundAngleImageView imageView = view.findViewById(R.id.img_show_pic);
            imageView.setRound(8);
            // Loading with the application context ties the Glide request to the app's lifecycle
            // rather than this activity's.
            Glide.with(getApplicationContext()).load(listPic.get(position)).into(imageView);
            imageView.setVisibility(View.VISIBLE);
            // An effectively final copy of the loop index, which the anonymous listener needs in
            // order to capture it.
            int finalPosition = position;
            imageView.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // Each tap rebuilds the browser's list from listPic, in the same order, so
                    // finalPosition points to the tapped picture.
                    List<PictureBean> list = new ArrayList<>();
                    for (int i = 0; i < listPic.size(); i++) {
                        list.add(new PictureBean(listPic.get(i)));
                    }
                    new PictureBrowsing(CarFixDetailsActivity.this, getWindow().getDecorView(), list, finalPosition).show();
                }
            });
            // The shared item layout also has capture and delete controls, which this display-only
            // screen hides.
            view.findViewById(R.id.img_take_pic).setVisibility(View.GONE);
            view.findViewById(R.id.img_delect).setVisibility(View.GONE);
            group_img.addView(view, params);
        }
    }
}
