/*
 * Shows the mini-program ticket-sale screen from its layout, with a fixed title and a back button
 * that finishes the activity; no data is loaded.
 */
package com.weltevia.driver.code.ui.oldfunction.tickets;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.weltevia.driver.R;

public class Ticket1Activity extends AppCompatActivity {
    private ImageView ivBack, iv;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket1);
        initView();
    }

    /**
     * Binds the views by id, so it has to run after setContentView, otherwise findViewById returns
     * null.
     */
    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        iv = findViewById(R.id.iv_);
        ivBack.setOnClickListener(v -> finish());
        tvTitle.setText("小程序售票");
    }
}
