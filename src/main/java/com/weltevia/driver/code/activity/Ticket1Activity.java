/*
 * Shows the activity_ticket1 layout under a header titled for mini-program ticket sales, whose
 * back icon finishes the activity; it makes no request and reads no intent extras.
 */
package com.weltevia.driver.code.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.weltevia.driver.R;

public class Ticket1Activity extends AppCompatActivity {

    private ImageView ivBack;
    private TextView tvTitle;
    private ImageView iv;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket1);

        initView();
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        iv = findViewById(R.id.iv_);
        ivBack.setOnClickListener(v -> finish());
        tvTitle.setText("小程序售票");
    }
}
