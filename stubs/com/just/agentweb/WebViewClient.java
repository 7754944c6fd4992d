// Stand-in for AgentWeb's WebViewClient (not served): the framework WebViewClient that, used by an AgentWeb, shows its error page when the main page fails.
package com.just.agentweb;

import android.webkit.WebView;

public class WebViewClient extends android.webkit.WebViewClient {
    /** Set by the AgentWeb that uses this client. */
    AgentWeb agentWeb;

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (agentWeb != null) {
            agentWeb.showErrorPage();
        }
    }
}
