/*
 * Shows one repair record read-only. The record arrives in the intent extras under "bean", and
 * only the presence of a "fromPay" key decides whether it is read as a pay-list row or a
 * repair-list row. showPageData repeats that same check, so the two branches must stay in step.
 * Text fields show "无" when they are empty. Cost and mileage show "无" when they are zero, and
 * their unit labels are hidden in that case. The photo URLs become tappable thumbnails that open a
 * full-screen browser at the tapped picture.
 */
package com.weltevia.driver.code.ui.carfix;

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
import com.weltevia.driver.code.bean.PictureBean;
import com.weltevia.driver.code.ui.gpsmodel.utils.AppUtils;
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
     * This holds the photo URLs taken from whichever bean was received; it is filled in onCreate
     * and read by initGroupView.
     */
    private List<String> listPic;
    /**
     * Exactly one of these two beans is set, depending on whether the extras contain "fromPay".
     */
    private CarFixUpListBean.DataBean.RowsBean dataBean;
    private CarFixPayListBean.DataBean.RowsBean dataPayBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_fix_details);

        ((TextView) findViewById(R.id.tv_title)).setText("维修详情");
        findViewById(R.id.iv_back).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finish();
            }
        });
        tv_no_pic = (TextView) findViewById(R.id.tv_no_pic);
        tv_driver_name = (TextView) findViewById(R.id.tv_driver_name);
        tv_carnum = (TextView) findViewById(R.id.tv_carnum);
        tv_fix_name = (TextView) findViewById(R.id.tv_fix_name);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tv_brand = (TextView) findViewById(R.id.tv_brand);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_money_dy = (TextView) findViewById(R.id.tv_money_dy);
        group_img = (PicGroupLayoutGroup) findViewById(R.id.group_img);
        tv_fix_des = (TextView) findViewById(R.id.tv_fix_des);
        et_km = (TextView) findViewById(R.id.et_km);
        tv_km_doll = (TextView) findViewById(R.id.tv_km_doll);

        // Only the key's presence counts, not its value. The extras must exist and must hold a
        // Serializable under "bean" of the matching type; CarFixListFragment.clickItem sends the
        // repair-list type without "fromPay".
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
        if (getIntent().getExtras().containsKey("fromPay")) {
            // The driver's name and mobile are joined into one "name(mobile)" string before the
            // emptiness check.
            tv_driver_name.setText(getViewContent(dataPayBean.driverName + "(" + dataPayBean.driverMobile + ")"));
            tv_carnum.setText(getViewContent(dataPayBean.carNo));
            tv_fix_name.setText(getViewContent(dataPayBean.repairName));
            tv_start_time.setText(getViewContent(dataPayBean.beginDate));
            tv_end_time.setText(getViewContent(dataPayBean.endDate));
            tv_brand.setText(getViewContent(dataPayBean.supplierBrand));
            tv_fix_des.setText(getViewContent(dataPayBean.repairContent));

            // In the pay bean repairCost is converted with String.valueOf, while the other bean's
            // cost and both mileages are passed in directly.
            tv_money.setText(getMoneyViewContent(String.valueOf(dataPayBean.repairCost)));
            // The unit label uses the same zero test as the value. When the value is shown as "无",
            // no unit appears beside it.
            tv_money_dy.setVisibility(AppUtils.isZero(String.valueOf(dataPayBean.repairCost))?View.GONE:View.VISIBLE);
            et_km.setText(getMoneyViewContent(dataPayBean.mileage));
            tv_km_doll.setVisibility(AppUtils.isZero(dataPayBean.mileage)?View.GONE:View.VISIBLE);
        } else {
            tv_driver_name.setText(getViewContent(dataBean.driverName + "(" + dataBean.driverMobile + ")"));
            tv_carnum.setText(getViewContent(dataBean.carNo));
            tv_fix_name.setText(getViewContent(dataBean.repairName));
            tv_start_time.setText(getViewContent(dataBean.beginDate));
            tv_end_time.setText(getViewContent(dataBean.endDate));
            tv_brand.setText(getViewContent(dataBean.supplierBrand));
            tv_fix_des.setText(getViewContent(dataBean.repairContent));

            tv_money.setText(getMoneyViewContent(dataBean.repairCost));
            tv_money_dy.setVisibility(AppUtils.isZero(dataBean.repairCost)?View.GONE:View.VISIBLE);
            et_km.setText(getMoneyViewContent(dataBean.mileage));
            tv_km_doll.setVisibility(AppUtils.isZero(dataBean.mileage)?View.GONE:View.VISIBLE);
        }
        initGroupView();
    }

    private String getViewContent(String content) {
        return AppUtils.isEmpty(content) ? "无" : content;
    }

    /**
     * This is used for both cost and mileage. It tests for zero rather than for emptiness, so a
     * zero amount also shows "无".
     */
    private String getMoneyViewContent(String content) {
        return AppUtils.isZero(content) ? "无" : content;
    }

    private void initGroupView() {
        if (listPic != null && listPic.size() != 0) {
            // Two thumbnails fit per row: the width is half of the screen width minus 61dp, and
            // the height is 73dp. For example, a 1080px screen at density 3 gives (1080 − 183) / 2
            // = 448px after integer division. A single LayoutParams object is shared by every
            // added view.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((AppUtils.getScreenWeight(this) - DensityUtils.dip2px(this, 61)) / 2, DensityUtils.dip2px(this, 73));
            for (int i = 0; i < listPic.size(); i++) {
                // The layout is inflated without a parent, so its size comes only from the
                // layoutParams given to addView.
                View view = LayoutInflater.from(this).inflate(R.layout.item_img, null, false);
                CustomRoundAngleImageView imageView = (CustomRoundAngleImageView) view.findViewById(R.id.img_show_pic);
                imageView.setRound(8);
                // Glide loads with the application context, so the request is not bound to this
                // activity's lifecycle.
                Glide.with(getApplicationContext()).load(listPic.get(i)).into(imageView);
                imageView.setVisibility(View.VISIBLE);
                // finalI holds a copy of the loop index, because the anonymous listener can only
                // capture an effectively final variable.
                int finalI = i;
                imageView.setOnClickListener(new DoubleClickListener() {
                    @Override
                    public void clickListener() {
                        // Each tap rebuilds the full picture list, so the browser can page through
                        // every photo starting at the tapped one.
                        List<PictureBean> list = new ArrayList<>();
                        for (int i = 0; i < listPic.size(); i++) {
                            list.add(new PictureBean(listPic.get(i)));
                        }
                        new PictureBrowsing(CarFixDetailsActivity.this, getWindow().getDecorView(), list, finalI).show();
                    }
                });

                // The img_take_pic and img_delect views in the shared item layout are hidden,
                // leaving only the picture.
                view.findViewById(R.id.img_take_pic).setVisibility(View.GONE);
                view.findViewById(R.id.img_delect).setVisibility(View.GONE);
                group_img.addView(view, layoutParams);
            }
        } else {
            // With a null or empty photo list, the thumbnail group is replaced by the tv_no_pic
            // text.
            group_img.setVisibility(View.GONE);
            tv_no_pic.setVisibility(View.VISIBLE);
        }
    }
}
