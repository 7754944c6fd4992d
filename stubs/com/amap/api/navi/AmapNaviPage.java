// Stand-in for AMap's AmapNaviPage (navigation SDK not served): opens the route page, or the page class given, for the params.
package com.amap.api.navi;

import android.content.Context;
import android.content.Intent;

public class AmapNaviPage {
    private static final AmapNaviPage INSTANCE = new AmapNaviPage();

    public static AmapNaviPage getInstance() {
        return INSTANCE;
    }

    AmapNaviParams params;
    INaviInfoCallback callback;

    private AmapNaviPage() {
    }

    public void showRouteActivity(Context context, AmapNaviParams params, INaviInfoCallback callback) {
        showRouteActivity(context, params, callback, AmapRouteActivity.class);
    }

    public void showRouteActivity(Context context, AmapNaviParams params, INaviInfoCallback callback, Class<? extends AmapRouteActivity> pageClass) {
        this.params = params;
        this.callback = callback;
        Intent intent = new Intent(context, pageClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
