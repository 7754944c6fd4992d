/*
 * Activity template whose onCreate applies the immersive status bar before super.onCreate, sets
 * the layout from getLayoutId, stores itself in mActivity, then calls initViews and initClick in
 * that order, so both hooks can rely on the content view already existing.
 */
package com.weltevia.driver.code.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.weltevia.driver.code.utils.StatusBarUtils;

public abstract class AppBaseActivity extends AppCompatActivity {

    protected AppCompatActivity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        mActivity = this;
        //初始化视图
        initViews(savedInstanceState);
        //初始化点击事件
        initClick();
    }


    /**
     * 设置layout
     */
    public abstract int getLayoutId();

    /**
     * 初始化控件
     *
     */
    public abstract void initViews(Bundle savedInstanceState);

    /**
     * 初始化点击事件
     */
    public abstract void initClick();


}
