// Stand-in for SmartRefreshLayout 1.x's ClassicsFooter (not served): a row with a spinner and a text telling the state of loading more.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class ClassicsFooter extends LinearLayout implements RefreshFooter {
    private final ProgressBar progress;
    private final TextView title;
    private boolean noMoreData;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        setGravity(Gravity.CENTER);
        // Only a spinner and a status line are shown, whereas the library's ClassicsFooter also
        // has an arrow that turns once the pull passes the load point.
        setMinimumHeight((int) (60 * density));
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progress.setVisibility(GONE);
        addView(progress);
        title = new TextView(context);
        title.setPadding((int) (10 * density), 0, 0, 0);
        title.setText("上拉加载更多");
        addView(title);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPulling(boolean releaseToLoad) {
        progress.setVisibility(GONE);
        title.setText(noMoreData ? "没有更多数据了" : releaseToLoad ? "释放立即加载" : "上拉加载更多");
    }

    @Override
    public void onLoadStarted() {
        progress.setVisibility(VISIBLE);
        title.setText("正在加载...");
    }

    @Override
    public void onLoadFinished(boolean success) {
        progress.setVisibility(GONE);
        title.setText(noMoreData ? "没有更多数据了" : success ? "加载完成" : "加载失败");
    }

    @Override
    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        progress.setVisibility(GONE);
        title.setText(noMoreData ? "没有更多数据了" : "上拉加载更多");
    }
}
