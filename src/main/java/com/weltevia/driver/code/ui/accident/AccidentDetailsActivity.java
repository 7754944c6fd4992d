/*
 * Shows the read-only details of one accident record, passed as a serializable "bean" extra, and
 * lays out its photos as thumbnails. Each text field goes through AppUtils.showNullContent. A null
 * or empty photo list shows a no-picture label instead of the photo group. Tapping a thumbnail
 * opens a PictureBrowsing viewer over all the photos, starting at the one tapped.
 */
package com.weltevia.driver.code.ui.accident;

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
import com.weltevia.driver.code.bean.PictureBean;
import com.weltevia.driver.code.ui.gpsmodel.utils.AppUtils;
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
        setContentView(R.layout.activity_accident_details);
        ((TextView)findViewById(R.id.tv_title)).setText("事故详情");
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());
        // Callers must put a RowsBean under "bean". Without the extras or that key, onCreate fails
        // with a NullPointerException.
        bean= (AccidentUpListBean.DataBean.RowsBean) getIntent().getExtras().getSerializable("bean");
        ((TextView)findViewById(R.id.tv_driver_name)).setText(AppUtils.showNullContent(bean.driverName));
        ((TextView)findViewById(R.id.tv_carnum)).setText(AppUtils.showNullContent(bean.carNo));
        ((TextView)findViewById(R.id.et_num)).setText(AppUtils.showNullContent(bean.driverLicense));
        ((TextView)findViewById(R.id.tv_start_time)).setText(AppUtils.showNullContent(bean.accidentDate));
        ((TextView)findViewById(R.id.et_address)).setText(AppUtils.showNullContent(bean.accidentLocation));
        ((TextView)findViewById(R.id.et_tem)).setText(AppUtils.showNullContent(bean.weather));
        ((TextView)findViewById(R.id.et_car_bad)).setText(AppUtils.showNullContent(bean.vehicleDamage));
        ((TextView)findViewById(R.id.et_hit_people)).setText(AppUtils.showNullContent(bean.personnelInjury));
        ((TextView)findViewById(R.id.et_other)).setText(AppUtils.showNullContent(bean.otherLosses));
        PicGroupLayoutGroup group_img= findViewById(R.id.group_img);
        TextView tv_no_pic= findViewById(R.id.tv_no_pic);
        if (bean.pics == null || bean.pics.size()==0){
            tv_no_pic.setVisibility(View.VISIBLE);
            group_img.setVisibility(View.GONE);
        }else {

            // Width is AppUtils.getScreenWeight minus 61dp, halved, giving two thumbnails per row.
            // For example, with 1080 px and 61dp converting to 183 px, (1080 - 183) / 2 = 448 px
            // in integer division. The height is a fixed 73dp.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((AppUtils.getScreenWeight(this)- DensityUtils.dip2px(this,61))/2,
                    DensityUtils.dip2px(this,73));
            for (int i= 0; i< bean.pics.size(); i++){
                View view1= LayoutInflater.from(this).inflate(R.layout.item_img,null,false);
                CustomRoundAngleImageView img_show_pic= view1.findViewById(R.id.img_show_pic);
                img_show_pic.setRound(8);
                // Glide is given the application context, so these loads are not tied to this
                // activity's lifecycle.
                Glide.with(this.getApplicationContext()).load(bean.pics.get(i)).into(img_show_pic);
                img_show_pic.setVisibility(View.VISIBLE);
                AppCompatImageView img_take_pic= view1.findViewById(R.id.img_take_pic);
                // The take-photo and delete controls of the shared item layout are hidden, because
                // this screen only displays photos.
                img_take_pic.setVisibility(View.GONE);

                AppCompatImageView img_delect= view1.findViewById(R.id.img_delect);
                img_delect.setVisibility(View.GONE);
                // A final copy of the loop index, so each thumbnail's listener opens the viewer at
                // its own position.
                final int index = i;
                img_show_pic.setOnClickListener(new DoubleClickListener() {
                    @Override
                    public void clickListener() {
                        // The viewer's list is rebuilt from bean.pics on every click, in the same
                        // order as the thumbnails.
                        List<PictureBean> list = new ArrayList<>();
                        for (int i2 = 0; i2 < bean.pics.size(); i2++) {
                            PictureBean pictureBean = new PictureBean(bean.pics.get(i2));
                            list.add(pictureBean);
                        }
                        PictureBrowsing pictureBrowsing = new PictureBrowsing(AccidentDetailsActivity.this, getWindow().getDecorView(), list, index);
                        pictureBrowsing.show();
                    }
                });
                group_img.addView(view1,params);
            }
        }
    }
}
