// Stand-in for AgentWeb's AgentWebConfig (not served): writes cookies into the WebViews' cookie store.
package com.just.agentweb;

import android.webkit.CookieManager;

public class AgentWebConfig {
    private AgentWebConfig() {
    }

    public static void syncCookie(String url, String cookies) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(url, cookies);
        cookieManager.flush();
    }
}
