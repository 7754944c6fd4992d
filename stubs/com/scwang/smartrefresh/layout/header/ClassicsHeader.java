// Stand-in for SmartRefreshLayout 1.x's ClassicsHeader (not served): a row with a spinner and a text telling the state of a pull-to-refresh.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class ClassicsHeader extends LinearLayout implements RefreshHeader {
    private final ProgressBar progress;
    private final TextView title;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        setGravity(Gravity.CENTER);
        // Only a spinner and a status line are shown, whereas the library's ClassicsHeader also
        // has an arrow and a last-update-time line.
        setMinimumHeight((int) (60 * density));
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progress.setVisibility(GONE);
        addView(progress);
        title = new TextView(context);
        title.setPadding((int) (10 * density), 0, 0, 0);
        title.setText("下拉可以刷新");
        addView(title);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPulling(boolean releaseToRefresh) {
        progress.setVisibility(GONE);
        title.setText(releaseToRefresh ? "释放立即刷新" : "下拉可以刷新");
    }

    @Override
    public void onRefreshStarted() {
        progress.setVisibility(VISIBLE);
        title.setText("正在刷新...");
    }

    @Override
    public void onRefreshFinished(boolean success) {
        progress.setVisibility(GONE);
        title.setText(success ? "刷新完成" : "刷新失败");
    }
}
