/*
 * Test activity that hosts a single NaviFragment in a container built in code. On first creation
 * it builds navigation data with a start and end from TestConstant, real guidance and no way
 * points, then adds the fragment. The fragment plans the route and starts guidance on its own.
 */
package com.weltevia.driver.amap.navi.test;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.api.navi.model.NaviLatLng;
import com.weltevia.driver.amap.navi.data.NaviActionData;
import com.weltevia.driver.amap.navi.fragment.NaviFragment;
import com.weltevia.driver.code.base.BaseActivity;

/**
 * Test screen: navigates from TestConstant.start to TestConstant.end, with no way point, in a
 * NaviFragment that fills the screen.
 */
public class NaviActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The fragment transaction needs a container id, and a generated one avoids a layout
        // resource.
        container.setId(View.generateViewId());
        setContentView(container);
        // A restored activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            NaviActionData naviActionData = new NaviActionData.Builder()
                    .setEmulatorNavi(false)
                    .setStartLatlng(new NaviLatLng(TestConstant.start.latitude, TestConstant.start.longitude))
                    .build(new NaviLatLng(TestConstant.end.latitude, TestConstant.end.longitude));
            getSupportFragmentManager().beginTransaction()
                    .replace(container.getId(), NaviFragment.newInstance(naviActionData))
                    .commit();
        }
    }
}
