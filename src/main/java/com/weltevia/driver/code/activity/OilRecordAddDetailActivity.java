/*
 * Shows a read-only fuel record that arrives entirely through Intent string extras; nothing is
 * loaded from a server. onCreate sets the title and finds the views, wires the back button, and
 * then initDatas fills the views. The fuel type and refuelling mode codes choose the labels and
 * which rows stay visible. The two photos load with caching off and open a popup image viewer when
 * tapped.
 */
package com.weltevia.driver.code.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lxj.xpopup.XPopup;
import com.weltevia.driver.R;

public class OilRecordAddDetailActivity extends AppCompatActivity {
    AppCompatActivity activity;
    ImageView iv_back;
    TextView tv_title;
    TextView tv_txt_1;
    TextView tv_txt_2;
    TextView tv_txt_3;
    TextView tv_txt_4;
    RelativeLayout rl_5_body;
    TextView tv_txt_5;
    TextView tv_txt_6;
    TextView tv_txt_7;
    RelativeLayout rl_8_body;
    RelativeLayout rl_fy;
    TextView tv_txt_8;
    ImageView iv_pic_1;
    ImageView iv_pic_2;
    RelativeLayout rl_pic_2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = OilRecordAddDetailActivity.this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oil_record_add_detail);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("加油详情");
        iniViews();
        initEvents();
        initDatas();
    }

    private void iniViews() {
        tv_txt_1 = findViewById(R.id.tv_txt_1);
        tv_txt_2 = findViewById(R.id.tv_txt_2);
        tv_txt_3 = findViewById(R.id.tv_txt_3);
        tv_txt_4 = findViewById(R.id.tv_txt_4);

        rl_5_body = findViewById(R.id.rl_5_body);
        tv_txt_5 = findViewById(R.id.tv_txt_5);
        tv_txt_6 = findViewById(R.id.tv_txt_6);
        tv_txt_7 = findViewById(R.id.tv_txt_7);

        rl_8_body = findViewById(R.id.rl_8_body);
        rl_fy = findViewById(R.id.rl_fy);
        tv_txt_8 = findViewById(R.id.tv_txt_8);
        iv_pic_1 = findViewById(R.id.iv_pic_1);
        iv_pic_2 = findViewById(R.id.iv_pic_2);
        rl_pic_2 = findViewById(R.id.rl_pic_2);
    }

    private void initEvents() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Every value comes from the launching Intent. powertype and refuelingmode are used as String
     * switch keys, so the caller must supply both: switching on a null String throws
     * NullPointerException.
     */
    private void initDatas() {
        Intent intent = getIntent();
        intent.getStringExtra("id");
        String carn0 = intent.getStringExtra("carn0");
        String powertype = intent.getStringExtra("powertype");
        String refuelingmode = intent.getStringExtra("refuelingmode");
        String mileage = intent.getStringExtra("mileage");
        String oilcardno = intent.getStringExtra("oilcardno");
        String oilnumber = intent.getStringExtra("oilnumber");
        String oilamount = intent.getStringExtra("oilamount");
        String billno = intent.getStringExtra("billno");
        String billimg = intent.getStringExtra("billimg");
        String instrumentboadrimg = intent.getStringExtra("instrumentboadrimg");
        intent.getStringExtra("time");

        tv_txt_1.setText(carn0);
        // Each known code sets a label and stores the code itself as the view's tag. An unlisted
        // code leaves the layout's default text and sets no tag.
        switch (powertype) {
            case "1":
                tv_txt_2.setText("0号柴油");
                tv_txt_2.setTag("1");
                break;
            case "2":
                tv_txt_2.setText("-10号柴油");
                tv_txt_2.setTag("2");
                break;
            case "3":
                tv_txt_2.setText("汽油");
                tv_txt_2.setTag("3");
                break;
        }

        // Mileage, volume and amount are shown exactly as received, with a unit suffix appended.
        // For example, "12000" becomes "12000 公里". No number parsing happens.
        tv_txt_4.setText(mileage + " 公里");
        // The mode decides the layout. "0" hides rl_pic_2, rl_8_body, rl_5_body and rl_fy. "1"
        // fills the card number and the bill number and keeps every row. "2" fills the bill number
        // and hides only rl_5_body. An unlisted mode fills no fields and hides nothing.
        switch (refuelingmode) {
            case "0":
                tv_txt_3.setText("加油车");
                tv_txt_3.setTag("0");
                rl_pic_2.setVisibility(View.GONE);
                rl_8_body.setVisibility(View.GONE);
                rl_5_body.setVisibility(View.GONE);
                rl_fy.setVisibility(View.GONE);
                break;
            case "1":
                tv_txt_3.setText("加油卡");
                tv_txt_3.setTag("1");
                tv_txt_5.setText(oilcardno);
                tv_txt_8.setText(billno);
                break;
            case "2":
                tv_txt_3.setText("自费");
                tv_txt_3.setTag("2");
                tv_txt_8.setText(billno);
                rl_5_body.setVisibility(View.GONE);
                break;
        }

        tv_txt_6.setText(oilnumber + " 升");
        tv_txt_7.setText(oilamount + " 元");

        // Memory and disk caching are both skipped, so each visit fetches the images again. If the
        // content behind the same address changes, the screen still shows the latest version.
        Glide.with(activity).load(instrumentboadrimg).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv_pic_1);
        Glide.with(activity).load(billimg).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv_pic_2);
        iv_pic_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a popup image viewer that starts from the tapped thumbnail and loads the
                // same URL through ImageLoader.
                new XPopup.Builder(activity)
                        .asImageViewer(iv_pic_1, instrumentboadrimg, new ImageLoader()).show();
            }
        });
        iv_pic_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new XPopup.Builder(activity)
                        .asImageViewer(iv_pic_2, billimg, new ImageLoader()).show();
            }
        });
    }
}
