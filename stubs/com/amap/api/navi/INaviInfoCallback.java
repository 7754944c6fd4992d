// Stand-in for AMap's INaviInfoCallback (navigation SDK not served): what a navigation page reports; each has an empty default.
package com.amap.api.navi;

import com.amap.api.navi.model.AMapNaviLocation;

public interface INaviInfoCallback {
    default void onCalculateRouteSuccess(int[] routeIds) {
    }

    default void onCalculateRouteFailure(int errorCode) {
    }

    default void onStartNavi(int type) {
    }

    default void onLocationChange(AMapNaviLocation location) {
    }

    default void onExitPage(int type) {
    }
}
