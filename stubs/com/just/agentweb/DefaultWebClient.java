// Stand-in for AgentWeb's DefaultWebClient (not served): the client an AgentWeb uses when given none: web pages load in place; a link to another app opens it, after asking the user with OpenOtherPageWays.ASK.
package com.just.agentweb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

public class DefaultWebClient extends WebViewClient {
    public enum OpenOtherPageWays {
        /** Ask the user before opening another app. */
        ASK
    }

    private final Activity activity;
    private final OpenOtherPageWays openOtherPageWays;
    private final boolean interceptUnknownUrl;

    DefaultWebClient(Activity activity, OpenOtherPageWays openOtherPageWays, boolean interceptUnknownUrl) {
        this.activity = activity;
        this.openOtherPageWays = openOtherPageWays;
        this.interceptUnknownUrl = interceptUnknownUrl;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String scheme = Uri.parse(url).getScheme();
        if (scheme == null || "http".equals(scheme) || "https".equals(scheme) || "file".equals(scheme)
                || "about".equals(scheme) || "data".equals(scheme)) {
            return false;
        }
        // An intent: link is parsed as a plain URI here, not with Intent.parseUri as in AgentWeb,
        // so its target app and extras are not read.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            // No app takes the link: with interceptUnkownUrl it is dropped, else the WebView tries it.
            return interceptUnknownUrl;
        }
        if (openOtherPageWays != OpenOtherPageWays.ASK) {
            activity.startActivity(intent);
            return true;
        }
        new AlertDialog.Builder(activity)
                .setMessage("是否允许页面打开其他应用？")
                .setNegativeButton("取消", null)
                .setPositiveButton("打开", (dialog, which) -> activity.startActivity(intent))
                .show();
        return true;
    }
}
