// Stand-in for SmartRefreshLayout 1.x's RefreshFooter (not served): the view a SmartRefreshLayout shows below its content while it is pulled up and while it loads more.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    View getView();

    /** The content is being pulled up; releaseToLoad tells whether letting go now loads more. */
    void onPulling(boolean releaseToLoad);

    void onLoadStarted();

    void onLoadFinished(boolean success);

    void setNoMoreData(boolean noMoreData);
}
