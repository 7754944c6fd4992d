// Stand-in for AgentWeb (com.just.agentweb, not served): puts a WebView, with a progress bar and an error page, into the given parent, gives it its settings and clients, and loads the given URL.
package com.just.agentweb;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public final class AgentWeb {
    public enum SecurityType {
        /** Removes the JavaScript bridges old WebViews add by themselves. */
        DEFAULT_CHECK
    }

    private final AgentBuilder builder;
    private final WebView webView;
    private final ProgressBar indicator;
    private final View errorView;
    private final IAgentWebSettings settings;
    private boolean ready;

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    private AgentWeb(AgentBuilder builder) {
        this.builder = builder;
        Activity activity = builder.activity;
        webView = builder.webView != null ? builder.webView : new WebView(activity);
        settings = builder.settings != null ? builder.settings : new AbsAgentWebSettings() {
        };
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.indicator) {
            indicator = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
            indicator.setMax(100);
            if (builder.indicatorColor != -1 && builder.indicatorColor != 0) {
                indicator.setProgressTintList(ColorStateList.valueOf(builder.indicatorColor));
            }
            int heightDp = builder.indicatorHeightDp > 0 ? builder.indicatorHeightDp : 2;
            int height = (int) (heightDp * activity.getResources().getDisplayMetrics().density + 0.5f);
            indicator.setVisibility(View.GONE);
            frame.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
        } else {
            indicator = null;
        }
        if (builder.errorLayout != 0) {
            errorView = LayoutInflater.from(activity).inflate(builder.errorLayout, frame, false);
            errorView.setVisibility(View.GONE);
            frame.addView(errorView);
            // -1: a tap anywhere on the error page reloads; 0: nothing reloads; else the view with that id.
            View reload = builder.errorClickId == -1 ? errorView
                    : builder.errorClickId == 0 ? null : errorView.findViewById(builder.errorClickId);
            if (reload != null) {
                reload.setOnClickListener(v -> getUrlLoader().reload());
            }
        } else {
            // With no layout given, no error page shows here, unlike AgentWeb, which then shows
            // its built-in one.
            errorView = null;
        }
        builder.parent.addView(frame, builder.layoutParams);
    }

    /** Gives the WebView its settings and clients, once. */
    private void ready() {
        if (ready) {
            return;
        }
        ready = true;
        settings.toSetting(webView);
        if (builder.securityType == SecurityType.DEFAULT_CHECK) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
        // A given client replaces DefaultWebClient here, so links to other apps get no handling;
        // AgentWeb wraps the given client in its DefaultWebClient.
        WebViewClient client = builder.client != null ? builder.client
                : new DefaultWebClient(builder.activity, builder.openOtherPageWays, builder.interceptUnknownUrl);
        client.agentWeb = this;
        webView.setWebViewClient(client);
        // Only progress is handled: a file input opens no chooser here, while AgentWeb's chrome
        // client serves file uploads.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (indicator != null) {
                    indicator.setProgress(newProgress);
                    indicator.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    void showErrorPage() {
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    public IAgentWebSettings getAgentWebSettings() {
        return settings;
    }

    public IUrlLoader getUrlLoader() {
        return new IUrlLoader() {
            @Override
            public void loadUrl(String url) {
                hideErrorPage();
                webView.loadUrl(url);
            }

            @Override
            public void reload() {
                hideErrorPage();
                webView.reload();
            }
        };
    }

    private void hideErrorPage() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle() {
            @Override
            public void onPause() {
                webView.onPause();
                webView.pauseTimers();
            }

            @Override
            public void onResume() {
                webView.onResume();
                webView.resumeTimers();
            }

            @Override
            public void onDestroy() {
                webView.stopLoading();
                if (webView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) webView.getParent()).removeView(webView);
                }
                webView.removeAllViews();
                webView.destroy();
            }
        };
    }

    /** Goes back in the page's history on the back key; false when there is none to go back to. */
    public boolean handleKeyEvent(int keyCode, KeyEvent keyEvent) {
        return keyCode == KeyEvent.KEYCODE_BACK && back();
    }

    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public static final class PreAgentWeb {
        private final AgentWeb agentWeb;

        private PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        public PreAgentWeb ready() {
            agentWeb.ready();
            return this;
        }

        public AgentWeb get() {
            agentWeb.ready();
            return agentWeb;
        }

        public AgentWeb go(String url) {
            agentWeb.ready();
            agentWeb.getUrlLoader().loadUrl(url);
            return agentWeb;
        }
    }

    public static final class AgentBuilder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private boolean indicator;
        private int indicatorColor;
        private int indicatorHeightDp;
        private SecurityType securityType;
        private IAgentWebSettings settings;
        private WebView webView;
        private WebViewClient client;
        private DefaultWebClient.OpenOtherPageWays openOtherPageWays;
        private int errorLayout;
        private int errorClickId;
        private boolean interceptUnknownUrl;

        private AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        /** A progress bar over the top of the page; color -1 or 0 keeps the theme's colour, height is in dp. */
        public AgentBuilder useDefaultIndicator(int color, int heightDp) {
            indicator = true;
            indicatorColor = color;
            indicatorHeightDp = heightDp;
            return this;
        }

        public AgentBuilder setSecurityType(SecurityType securityType) {
            this.securityType = securityType;
            return this;
        }

        public AgentBuilder setAgentWebWebSettings(IAgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        public AgentBuilder setWebView(WebView webView) {
            this.webView = webView;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient client) {
            this.client = client;
            return this;
        }

        public AgentBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays openOtherPageWays) {
            this.openOtherPageWays = openOtherPageWays;
            return this;
        }

        /** The page shown when the main page fails; clickId -1 reloads on a tap anywhere on it, 0 never. */
        public AgentBuilder setMainFrameErrorView(int layoutRes, int clickId) {
            errorLayout = layoutRes;
            errorClickId = clickId;
            return this;
        }

        /** Links no app can open are dropped instead of being loaded. */
        public AgentBuilder interceptUnkownUrl() {
            interceptUnknownUrl = true;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }
}
