/*
 * Test screen with two ways into navigation: one starts NaviActivity directly, the other hands
 * start and end points from TestConstant to the AMap navigation page. Both handlers take a View
 * argument, which is the signature Android needs for methods bound through android:onClick.
 */
package com.weltevia.driver.amap.navi.test;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.AmapPageType;
import com.weltevia.driver.R;
import com.weltevia.driver.code.base.BaseActivity;

public class MainActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_activity_main);
    }

    public void toNaviActivity(View view)
    {
        startActivity(new Intent(this, NaviActivity.class));
    }

    public void toNaviRouteActivity(View view)
    {
        Poi start = new Poi("", TestConstant.start, "");
        Poi end = new Poi("", TestConstant.end, "");
        // Driver mode with the navi page type. The null between start and end leaves the route
        // with no waypoints.
        AmapNaviParams params = new AmapNaviParams(start, null, end, AmapNaviType.DRIVER, AmapPageType.NAVI);
        AmapNaviPage.getInstance().showRouteActivity(getApplicationContext(), params, null);
    }
}
