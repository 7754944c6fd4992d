// Stand-in for AgentWeb's IAgentWebSettings (not served): applies the settings of an AgentWeb's WebView and hands them out.
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

public interface IAgentWebSettings {
    IAgentWebSettings toSetting(WebView webView);

    WebSettings getWebSettings();
}
