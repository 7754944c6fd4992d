/*
 * Shows the detail of one check item, received under the "bean" extra: its status, the fault
 * description when it is abnormal, and a group of its error pictures. In onCreate, setTextState
 * fills the status area and addDevicePic builds the thumbnails; both only read the item. Tapping a
 * thumbnail opens a picture browser over all of the item's pictures, starting at the tapped one.
 * With no pictures, a no-picture label replaces the group.
 */
package com.weltevia.driver.code.ui.carcheck;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.bumptech.glide.Glide;
import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.CarCheckDetailBean;
import com.weltevia.driver.code.bean.PictureBean;
import com.weltevia.driver.code.ui.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.CustomRoundAngleImageView;
import com.weltevia.driver.code.view.GroupLayout;
import com.weltevia.driver.code.view.PictureBrowsing;

import java.util.ArrayList;
import java.util.List;

public class CarCheckDetailsInnerActivity extends AppCompatActivity {
    private CarCheckDetailBean.CarCheckDetailsBean.ItemS itemsBean;
    private TextView tv_state; //异常状态
    private GroupLayout group_pic;
    private TextView et_content;
    private TextView tv_no_pic;
    private LinearLayout ll_error_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //设置沉浸式状态栏
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_check_details_inner);

        ((TextView) findViewById(R.id.tv_title)).setText("检查详情");
        findViewById(R.id.iv_back).setOnClickListener(view -> {
            finish();
        });

        // The intent must carry a serializable ItemS under "bean"; a missing extras bundle throws
        // here.
        itemsBean = (CarCheckDetailBean.CarCheckDetailsBean.ItemS) getIntent().getExtras().getSerializable("bean");

        tv_state = findViewById(R.id.tv_state);
        group_pic = findViewById(R.id.group_pic);
        et_content = findViewById(R.id.et_content);
        tv_no_pic = findViewById(R.id.tv_no_pic);
        ll_error_content = findViewById(R.id.ll_error_content);

        setTextState();
        addDevicePic();
    }

    private void setTextState() {
        // A status of true means normal and hides the fault area. False shows the fault area and
        // its description. Both branches set the same black text color.
        if (itemsBean.status) {
            tv_state.setText("正常");
            tv_state.setTextColor(Color.parseColor("#000000"));
            ll_error_content.setVisibility(View.GONE);
        } else {
            tv_state.setText("有异常");
            tv_state.setTextColor(Color.parseColor("#000000"));

            ll_error_content.setVisibility(View.VISIBLE);
            String content = "";
            // When AppUtils.isEmpty reports the description empty, the box gets an empty string.
            if (!AppUtils.isEmpty(itemsBean.faultDescription)) {
                content = itemsBean.faultDescription;
            }
            et_content.setText(content);
        }
    }

    /**
     * 显示图片
     */
    private void addDevicePic() {
        // Clears earlier thumbnails so a repeated call does not add duplicates.
        if (group_pic.getChildCount() > 0)
            group_pic.removeAllViews();
        // One LayoutParams object of 130 by 73 dp is shared by every thumbnail added below.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                DensityUtils.dip2px(this, 130),
                DensityUtils.dip2px(this, 73));

        // errorPicsList is read without a null check, so it must be non-null; an empty list adds
        // nothing and falls through to the no-picture branch.
        for (int i = 0; i < itemsBean.errorPicsList.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_pic_up_item, null, false);

            CustomRoundAngleImageView img_show_pic = (CustomRoundAngleImageView) view.findViewById(R.id.img_show_pic);
            img_show_pic.setRound(8);
            Glide.with(getApplicationContext()).
                    load(itemsBean.errorPicsList.get(i)).
                    into(img_show_pic);
            // Copies the index for the anonymous listener; for example, tapping the third
            // thumbnail opens the browser at index 2.
            final int finalI = i;
            img_show_pic.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // The list is rebuilt from errorPicsList on every tap, so the browser can page
                    // through all pictures, not only the tapped one.
                    List<PictureBean> showPictureList = new ArrayList<>();
                    for (int i = 0; i < itemsBean.errorPicsList.size(); i++) {
                        showPictureList.add(new PictureBean(itemsBean.errorPicsList.get(i)));
                    }
                    PictureBrowsing dialog = new PictureBrowsing(CarCheckDetailsInnerActivity.this, getWindow().getDecorView(), showPictureList, finalI);
                    dialog.show();
                }
            });

            img_show_pic.setVisibility(View.VISIBLE);

            // The shared item layout also has take-picture and delete controls. Both are hidden,
            // which leaves the thumbnail view-only.
            AppCompatImageView img_take_pic = (AppCompatImageView) view.findViewById(R.id.img_take_pic);
            img_take_pic.setVisibility(View.GONE);

            AppCompatImageView img_delect = (AppCompatImageView) view.findViewById(R.id.img_delect);
            img_delect.setVisibility(View.GONE);
            group_pic.addView(view, layoutParams);
        }

        // With no pictures, the empty group is hidden and the no-picture label is shown instead.
        if (itemsBean.errorPicsList.size() == 0) {
            group_pic.setVisibility(View.GONE);
            tv_no_pic.setVisibility(View.VISIBLE);
        }
    }
}
