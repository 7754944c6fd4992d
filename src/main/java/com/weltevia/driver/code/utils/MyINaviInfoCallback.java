package com.weltevia.driver.code.utils;

import com.amap.api.navi.INaviInfoCallback;

/**
 * Callback for the navigation page opened from an order: the page drives itself, and the order
 * screen takes nothing from its reports.
 */
public class MyINaviInfoCallback implements INaviInfoCallback {
}
