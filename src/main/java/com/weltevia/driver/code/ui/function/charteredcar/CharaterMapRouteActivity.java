package com.weltevia.driver.code.ui.function.charteredcar;

import com.amap.api.navi.AmapRouteActivity;

/**
 * The route and navigation page that CharterOrderDetailActivity opens through AmapNaviPage for a
 * chartered trip's start, via points and end. It is AMap's route page as it is.
 */
public class CharaterMapRouteActivity extends AmapRouteActivity {
}
