/*
 * Shows the driver's personal settings from values cached in SpUtil: the name goes into an
 * editable field, and the mobile number and team name go into read-only text. initEvents both
 * fills these fields and wires the back button (finish) and the phone row, which opens
 * ReSetPhoneNoActivity. initDatas only sets the title.
 */
package com.weltevia.driver.code.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.weltevia.driver.R;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.utils.SpUtil;

public class EditInfoActivity extends BaseActivity {

    AppCompatActivity activity;
    RelativeLayout rl_2;
    ImageView iv_back;
    TextView tv_title;//标题

    private EditText mTvTxt1;
    private TextView mTvTxt2;
    private TextView mTvTxt3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
        initViews();
        initEvents();
        initDatas();
    }

    private void initViews() {
        rl_2=(RelativeLayout)findViewById(R.id.rl_2);
        iv_back=(ImageView) findViewById(R.id.iv_back);
        tv_title=(TextView) findViewById(R.id.tv_title);

        mTvTxt1 = (EditText)findViewById(R.id.tv_txt_1);
        mTvTxt2 = (TextView)findViewById(R.id.tv_txt_2);
        mTvTxt3 = (TextView)findViewById(R.id.tv_txt_3);

    }

    private void initEvents() {

        SpUtil spUtil = SpUtil.getInstance();
        mTvTxt1.setText(spUtil.getString("name"));

        mTvTxt2.setText(spUtil.getString("mobile"));




        // An empty or missing teamName shows the placeholder text instead of a blank field.
        if (TextUtils.isEmpty(spUtil.getString("teamName"))) {
            mTvTxt3.setText("暂无车队");
        } else {
            mTvTxt3.setText(spUtil.getString("teamName"));
        }




        iv_back.setOnClickListener(view -> finish());
        // The fields are filled only once from onCreate, so a phone number changed on the next
        // screen shows here only after the activity is created again.
        rl_2.setOnClickListener(view -> startActivity(new Intent(activity,ReSetPhoneNoActivity.class)));
    }

    private void initDatas() {
        tv_title.setText("个人设置");
    }





}
