// Stand-in for AgentWeb's WebLifeCycle (not served): passes the activity's pause, resume and destroy to an AgentWeb's WebView.
package com.just.agentweb;

public interface WebLifeCycle {
    void onPause();

    void onResume();

    void onDestroy();
}
