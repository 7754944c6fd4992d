/*
 * Plugs into AgentWeb as its settings object: toSetting first applies the base class's settings to
 * the WebView, then changes three of them through getWebSettings().
 */
package com.weltevia.driver.code.utils;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.IAgentWebSettings;

/**
 * WebView settings of the in-app browser: AgentWeb's defaults, with the page laid out at the
 * screen's width and its text at 100% whatever the system font size.
 */
public class CustomSettings extends AbsAgentWebSettings {

    public CustomSettings(Context context) {
    }

    @Override
    public IAgentWebSettings toSetting(WebView webView) {
        // The base call runs first so that the three setters below replace its values rather than
        // being replaced by them.
        super.toSetting(webView);
        WebSettings settings = getWebSettings();
        // Together these honour the page's viewport width and start zoomed out so that the whole
        // width fits the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setTextZoom(100);
        return this;
    }
}
