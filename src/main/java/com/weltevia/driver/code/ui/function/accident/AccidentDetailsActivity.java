/*
 * Shows a read-only detail page for one accident record that arrives in the launching Intent under
 * the "bean" extra. Each text field is filled from the record through AppUtils.showNullContent. A
 * zero claim amount is shown as "无" and its extra label is hidden. If the record has no pictures,
 * a no-picture note replaces the image group and onCreate returns early. Otherwise each picture
 * URL gets one view-only tile, and tapping a tile opens a full-screen browser over all the
 * record's pictures, starting at that tile.
 */
package com.weltevia.driver.code.ui.function.accident;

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
import com.weltevia.driver.code.bean.AccidentUpListBean;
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

public class AccidentDetailsActivity extends AppCompatActivity {

    private AccidentUpListBean.DataBean.RowsBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_accident_details);
        ((TextView) findViewById(R.id.tv_title)).setText(FunctionTagBean.getPageTitle(true, 18));
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());

        // The launcher must put a serialized RowsBean under the key "bean". There is no fallback
        // here when the extras or the entry are absent, and every later line reads fields from
        // this record.
        bean = (AccidentUpListBean.DataBean.RowsBean) getIntent().getExtras().getSerializable("bean");

        ((TextView) findViewById(R.id.tv_driver_name)).setText(AppUtils.showNullContent(bean.driverName));
        ((TextView) findViewById(R.id.tv_carnum)).setText(AppUtils.showNullContent(bean.carNo));
        ((TextView) findViewById(R.id.et_num)).setText(AppUtils.showNullContent(bean.driverLicense));
        ((TextView) findViewById(R.id.tv_start_time)).setText(AppUtils.showNullContent(bean.accidentDate));
        ((TextView) findViewById(R.id.et_address)).setText(AppUtils.showNullContent(bean.accidentLocation));
        ((TextView) findViewById(R.id.tv_error_by)).setText(AppUtils.showNullContent(bean.responsibilityTypeDesc));
        ((TextView) findViewById(R.id.et_money)).setText(AppUtils.isZero(bean.claimAmount)?"无":bean.claimAmount);
        ((TextView) findViewById(R.id.tv_oil_txt_ts_4)).setVisibility(AppUtils.isZero(bean.claimAmount)?View.GONE:View.VISIBLE);

        ((TextView) findViewById(R.id.et_tem)).setText(AppUtils.showNullContent(bean.weather));
        ((TextView) findViewById(R.id.et_accident_detail)).setText(AppUtils.showNullContent(bean.accidentDetail));
        ((TextView) findViewById(R.id.et_car_bad)).setText(AppUtils.showNullContent(bean.vehicleDamage));
        ((TextView) findViewById(R.id.et_hit_people)).setText(AppUtils.showNullContent(bean.personnelInjury));
        ((TextView) findViewById(R.id.et_other)).setText(AppUtils.showNullContent(bean.otherLosses));

        PicGroupLayoutGroup group_img = findViewById(R.id.group_img);
        TextView tv_no_pic = findViewById(R.id.tv_no_pic);

        // Null and empty lists are treated alike. Returning ends onCreate, so no tiles are built
        // and the group stays hidden.
        if (bean.pics==null || bean.pics.size()==0){
            tv_no_pic.setVisibility(View.VISIBLE);
            group_img.setVisibility(View.GONE);
            return;
        }

        // One shared size for every tile: width is half of the screen width left after 61dp is
        // taken off, height is 73dp. Example: a 1080px screen at density 3 gives 61dp = 183px, so
        // the width is (1080 − 183) / 2 = 448px with integer division, and the height is 219px.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((AppUtils.getScreenWeight(this)-DensityUtils.dip2px(this,61))/2, DensityUtils.dip2px(this,73));
        for (int i = 0; i < bean.pics.size(); i++) {
            // Inflated without a parent, so the tile's size comes only from the params passed to
            // addView at the end of the loop.
            View view = LayoutInflater.from(this).inflate(R.layout.item_img, null, false);
            CustomRoundAngleImageView img_show_pic = view.findViewById(R.id.img_show_pic);
            img_show_pic.setRound(8);
            Glide.with(getApplicationContext())
                    .load(bean.pics.get(i))
                    .into(img_show_pic);
            // The tile layout also carries take-photo and delete controls. Hiding them and showing
            // the image turns it into a display-only tile.
            img_show_pic.setVisibility(View.VISIBLE);
            ((AppCompatImageView) view.findViewById(R.id.img_take_pic)).setVisibility(View.GONE);
            ((AppCompatImageView) view.findViewById(R.id.img_delect)).setVisibility(View.GONE);
            // The loop index is copied into a final local so that each click listener knows which
            // picture it belongs to.
            final int p_i = i;
            img_show_pic.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // The browser list is rebuilt from all pictures on every tap, and p_i sets the
                    // picture that opens first.
                    List<PictureBean> list = new ArrayList<>();
                    for (int u = 0; u < bean.pics.size(); u++) {
                        PictureBean pictureBean = new PictureBean(bean.pics.get(u));
                        list.add(pictureBean);
                    }
                    PictureBrowsing mPictureBrowsing = new PictureBrowsing(AccidentDetailsActivity.this, getWindow().getDecorView()
                            , list, p_i);
                    mPictureBrowsing.show();
                }
            });
            group_img.addView(view, params);
        }


    }

}
