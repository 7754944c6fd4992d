// Stand-in for AgentWeb's IUrlLoader (not served): loads pages into an AgentWeb's WebView.
package com.just.agentweb;

public interface IUrlLoader {
    void loadUrl(String url);

    void reload();
}
