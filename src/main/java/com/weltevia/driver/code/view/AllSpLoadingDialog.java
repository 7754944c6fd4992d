/*
 * Modal progress dialog for a batch of approvals. The constructor stores the total, onCreate
 * inflates the layout and sizes the window, and updateCurrent refreshes the percentage, progress
 * bar and coloured counts as results arrive.
 */
package com.weltevia.driver.code.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.zxing.utils.DensityUtils;
import com.weltevia.driver.R;

public class AllSpLoadingDialog extends Dialog {
    private boolean mCancelable;

    private ProgressBar progress_current;
    private TextView tv_current_jd;
    private TextView tv_deal_num;
    private TextView tv_all_sp_num;

    private int allNum = 0;

    public AllSpLoadingDialog(Context context, int theme, boolean cancelable) {
        super(context, theme);
        mCancelable = cancelable;

    }

    public AllSpLoadingDialog(Context context,int num) {
        this(context, R.style.LoadingDialog, false);
        allNum = num;
    }

    /**
     * Bypasses the default back handling and reports mCancelable as whether the key press was
     * consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return mCancelable;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateView();
    }

    private void onCreateView() {
        this.setContentView(R.layout.dialog_all_sp);
        int screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Integer division runs first: a 1080 px screen gives 1080 / 5 * 4 = 864 px wide, and the
        // height is that width minus 50dp.
        lp.width = screenWidth / 5 * 4;
        lp.height = lp.width - DensityUtils.dip2px(getContext(),50);
        getWindow().setAttributes(lp);

        setCancelable(mCancelable);

        progress_current = findViewById(R.id.progress_current);
        tv_current_jd = findViewById(R.id.tv_current_jd);
        tv_deal_num = findViewById(R.id.tv_deal_num);
        tv_all_sp_num = findViewById(R.id.tv_all_sp_num);

        tv_all_sp_num.setText("待审批数量："+allNum);
    }

    /**
     * 进度按已处理数量（成功+失败）除以最初的待审批总数计算，
     * 分母始终是最初的总数
     */
    public void updateCurrent(int successNum,int errorNum){
        // Integer percentage: 3 successes and 2 failures out of 8 give 500 / 8 = 62, shown as
        // "62%". With allNum 0, or before onCreate has found the views, the exception is swallowed
        // and no view changes.
        int j = (successNum+errorNum)*100;
        try {
            int jd = j /allNum;
            tv_current_jd.setText(jd+"%");
            progress_current.setProgress(jd);
            tv_deal_num.setText(Html.fromHtml("已处理数量：<font color='#00C483'>"+successNum+"</font>，失败数量：<font color='#ff4545'>"+errorNum+"</font>"));
        } catch (Exception e) {

        }
    }

}
