/*
 * Shows a read-only view of one violation record that the caller passes as a Serializable extra
 * under "bean". Text fields go through AppUtils.showNullContent, and the penalty amount is shown
 * only when it is present and not zero. Pictures are added as equal-sized tiles to a
 * PicGroupLayoutGroup. Tapping a tile opens a full-screen browser over all of the record's
 * pictures, starting at the tapped one.
 */
package com.weltevia.driver.code.ui.function.violation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.bumptech.glide.Glide;
import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.CarViolationUpListBean;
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

/**
 * 违章详情
 */
public class CarViolationDetailsActivity extends AppCompatActivity {
    private String showContent = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);//设置沉浸式状态栏-
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_violation_details);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(FunctionTagBean.getPageTitle(true, 17));
        findViewById(R.id.iv_back).setOnClickListener((v) -> {
            finish();
        });
        Bundle bundle = getIntent().getExtras();
        // The extras must carry the row under "bean"; if they do not, bundle or bean is null and
        // the field reads below throw.
        CarViolationUpListBean.DataBean.RowsBean bean = (CarViolationUpListBean.DataBean.RowsBean) bundle.getSerializable("bean");

        ((TextView) findViewById(R.id.tv_driver_name)).setText(AppUtils.showNullContent(bean.driverName));
        ((TextView) findViewById(R.id.tv_carnum)).setText(AppUtils.showNullContent(bean.carNo));
        ((TextView) findViewById(R.id.et_num)).setText(AppUtils.showNullContent(bean.driverLicense));
        ((TextView) findViewById(R.id.tv_start_time)).setText(AppUtils.showNullContent(bean.violationDate));
        ((TextView) findViewById(R.id.et_address)).setText(AppUtils.showNullContent(bean.violationLocation));
        ((TextView) findViewById(R.id.et_tem)).setText(AppUtils.showNullContent(bean.weather));
        ((TextView) findViewById(R.id.et_main_teach)).setText(AppUtils.showNullContent(bean.keyEducation));
        ((TextView) findViewById(R.id.et_plus_value)).setText(AppUtils.showNullContent(bean.deductionSituation));
        // A non-empty amount is passed through AppUtils.doubleNumDelectZero before it is
        // displayed.
        String money = bean.penaltyAmount;
        if (!AppUtils.isEmpty(money)) {
            money = AppUtils.doubleNumDelectZero(money);
        }
        TextView et_money = findViewById(R.id.et_money);
        TextView tv_money_doll =findViewById(R.id.tv_money_doll);
        // An empty or zero amount shows a fixed placeholder text and hides the tv_money_doll view
        // next to it.
        if (AppUtils.isEmpty(money)|| AppUtils.isZero(money)) {
            et_money.setText("无");
            tv_money_doll.setVisibility(View.GONE);
        }else{
            et_money.setText(money);
        }
        ((TextView) findViewById(R.id.et_company)).setText(AppUtils.showNullContent(bean.collectionDepartment));
        ((TextView) findViewById(R.id.et_content)).setText(AppUtils.showNullContent(bean.violationRegulations));

        PicGroupLayoutGroup group = findViewById(R.id.group_img);
        TextView tv_no_pic = findViewById(R.id.tv_no_pic);
        // With no pictures, a text placeholder replaces the image group.
        if (bean.pics == null || bean.pics.size() == 0) {
            tv_no_pic.setVisibility(View.VISIBLE);
            group.setVisibility(View.GONE);
        } else {
            // All tiles share one size: half of the screen width minus 61dp, by 73dp high. On a
            // 1080px-wide screen where 61dp is 183px, each tile is (1080 - 183) / 2 = 448px wide
            // after integer division.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((AppUtils.getScreenWeight(this) - DensityUtils.dip2px(this, 61)) / 2, DensityUtils.dip2px(this, 73));
            for (int i = 0; i < bean.pics.size(); i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.item_img, null, false);
                CustomRoundAngleImageView img_show_pic = view.findViewById(R.id.img_show_pic);
                img_show_pic.setRound(8);
                // Glide is given the application context, so image loads are not tied to this
                // activity's lifecycle.
                Glide.with(this.getApplicationContext()).load(bean.pics.get(i)).into(img_show_pic);
                img_show_pic.setVisibility(View.VISIBLE);
                ((AppCompatImageView) view.findViewById(R.id.img_take_pic)).setVisibility(View.GONE);
                ((AppCompatImageView) view.findViewById(R.id.img_delect)).setVisibility(View.GONE);
                // A copy of the loop index for the anonymous listener, which can only capture
                // effectively final locals.
                int finalI = i;
                img_show_pic.setOnClickListener(new DoubleClickListener() {
                    @Override
                    public void clickListener() {
                        // The browser list is rebuilt from bean.pics on every tap and opened at
                        // the tapped index, so the third tile opens at index 2.
                        List<PictureBean> beanList = new ArrayList<>();
                        for (int i = 0; i < bean.pics.size(); i++) {
                            beanList.add(new PictureBean(bean.pics.get(i)));
                        }
                        new PictureBrowsing(CarViolationDetailsActivity.this, getWindow().getDecorView(),
                                beanList, finalI).show();
                    }
                });
                group.addView(view, params);
            }
        }
    }
}
