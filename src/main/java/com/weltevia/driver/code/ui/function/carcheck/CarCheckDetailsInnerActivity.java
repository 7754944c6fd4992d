/*
 * Displays one inspected check item, passed in under "bean": whether it is normal or abnormal, the
 * fault text for abnormal items, and a row group of its error photos. onCreate binds the views,
 * then setTextState and addDevicePic fill them from the same itemsBean. Tapping a photo opens
 * PictureBrowsing over all of the item's photos, passing the tapped photo's index.
 */
package com.weltevia.driver.code.ui.function.carcheck;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.bumptech.glide.Glide;
import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.CarCheckDetailBean;
import com.weltevia.driver.code.bean.PictureBean;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.CustomRoundAngleImageView;
import com.weltevia.driver.code.view.GroupLayout;
import com.weltevia.driver.code.view.PictureBrowsing;

import java.util.ArrayList;
import java.util.List;

public class CarCheckDetailsInnerActivity extends AppCompatActivity {

    private TextView tv_state;
    private GroupLayout group_pic;
    private TextView tv_no_pic;
    private CarCheckDetailBean.CarCheckDetailsBean.ItemS itemsBean;
    private LinearLayout ll_error_content;
    private TextView et_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_check_details_inner);
        ((TextView) this.findViewById(R.id.tv_title)).setText("检查详情");
        findViewById(R.id.iv_back).setOnClickListener((view) -> {
            finish();
        });
        // Must be read before setTextState and addDevicePic run, since both dereference it.
        itemsBean = (CarCheckDetailBean.CarCheckDetailsBean.ItemS) this.getIntent().getExtras().getSerializable("bean");
        tv_state = findViewById(R.id.tv_state);
        group_pic = findViewById(R.id.group_pic);
        et_content = findViewById(R.id.et_content);
        tv_no_pic = findViewById(R.id.tv_no_pic);
        ll_error_content = findViewById(R.id.ll_error_content);
        setTextState();
        addDevicePic();
    }

    /**
     * 设置文字内容
     */
    private void setTextState() {
        // A status of true means normal. Both branches use black text, so only the label and the
        // visibility of the fault section differ.
        if (itemsBean.status) {
            tv_state.setText("正常");
            tv_state.setTextColor(Color.parseColor("#000000"));
            ll_error_content.setVisibility(View.GONE);
        } else {
            tv_state.setText("有异常");
            tv_state.setTextColor(Color.parseColor("#000000"));
            ll_error_content.setVisibility(View.VISIBLE);
            // Falls back to an empty string when AppUtils.isEmpty judges the fault description
            // empty.
            String erro = "";
            if (!AppUtils.isEmpty(itemsBean.faultDescription)) {
                erro = itemsBean.faultDescription;
            }
            et_content.setText(erro);
        }
    }

    /**
     * 添加照片
     */
    private void addDevicePic() {
        // Clears earlier thumbnails so that calling this again does not add them twice.
        if (group_pic.getChildCount() > 0) {
            group_pic.removeAllViews();
        }
        // Every thumbnail gets a fixed 130 x 73 dp box converted to pixels, and all added views
        // share one LayoutParams object.
        int w = DensityUtils.dip2px(this, 130);
        int h = DensityUtils.dip2px(this, 73);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(w, h);
        for (int i = 0; i < itemsBean.errorPicsList.size(); i++) {
            // The view is inflated with no parent, so its root layout parameters are dropped and
            // layoutParams decides its size when it is added.
            View view = LayoutInflater.from(CarCheckDetailsInnerActivity.this).inflate(R.layout.layout_pic_up_item, null, false);
            CustomRoundAngleImageView img_show_pic = view.findViewById(R.id.img_show_pic);
            img_show_pic.setRound(8);
            Glide.with(CarCheckDetailsInnerActivity.this.getApplicationContext()).load(itemsBean.errorPicsList.get(i)).into(img_show_pic);
            // Copied into an effectively final local so the listener captures this thumbnail's
            // index; for example, tapping the third photo passes 2 to the browser.
            int finalI = i;
            img_show_pic.setOnClickListener(new DoubleClickListener() {
                @Override
                public void clickListener() {
                    // The browser's list is rebuilt from errorPicsList on every tap.
                    List<PictureBean> pictureBeanList = new ArrayList<>();
                    for (int l = 0; l < itemsBean.errorPicsList.size(); l++) {
                        pictureBeanList.add(new PictureBean(itemsBean.errorPicsList.get(l)));
                    }
                    new PictureBrowsing(CarCheckDetailsInnerActivity.this, CarCheckDetailsInnerActivity.this.getWindow().getDecorView(), pictureBeanList, finalI).show();
                }
            });
            img_show_pic.setVisibility(View.VISIBLE);
            // The shared item layout also has take-photo and delete controls; hiding them makes
            // the thumbnails view-only.
            view.findViewById(R.id.img_take_pic).setVisibility(View.GONE);
            view.findViewById(R.id.img_delect).setVisibility(View.GONE);
            group_pic.addView(view, layoutParams);
        }
        // With no photos, the group is hidden and the no-picture text is shown. With photos,
        // tv_no_pic keeps whatever visibility the layout gives it.
        if (itemsBean.errorPicsList.size() == 0) {
            group_pic.setVisibility(View.GONE);
            tv_no_pic.setVisibility(View.VISIBLE);
        }
    }
}
