// Stand-in for SmartRefreshLayout 1.x's RefreshHeader (not served): the view a SmartRefreshLayout shows above its content while it is pulled down and while it refreshes.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();

    /** The content is being pulled down; releaseToRefresh tells whether letting go now refreshes. */
    void onPulling(boolean releaseToRefresh);

    void onRefreshStarted();

    void onRefreshFinished(boolean success);
}
