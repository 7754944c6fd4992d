/*
 * Shows the activity_my layout and nothing more, adding no views, events or data beyond what its
 * base activity sets up.
 */
package com.weltevia.driver.code.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.weltevia.driver.R;
import com.weltevia.driver.code.base.BaseActivity;

/**
 *  “我的”模块首页
 */

public class MyActivity extends BaseActivity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my);


    }
}
