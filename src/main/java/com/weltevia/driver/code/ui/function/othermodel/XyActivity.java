/*
 * Shows a single web page in a WebView under a title bar, opened through start or startNeedJks
 * with the URL and title carried as intent extras. onCreate configures the WebView, installs
 * mWebViewClient and, when requested, a JavaScript bridge, then loads the URL. The back icon and
 * the back key first step back through WebView history and only finish the activity when there is
 * none. The client loads http(s) links in the same view, sends tel links to the dialer and
 * retitles the bar by URL. Flags set by canGoBack and URLs recorded by the page callbacks let it
 * skip certain pages while moving backwards.
 */
package com.weltevia.driver.code.ui.function.othermodel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.just.agentweb.WebViewClient;
import com.weltevia.driver.R;
import com.weltevia.driver.code.utils.StatusBarUtils;
import com.weltevia.driver.code.view.LollipopFixedWebView;
import com.weltevia.driver.code.view.ZxingShowPop;

public class XyActivity extends AppCompatActivity {

    /**
     * Extra keys shared by both start methods and read back in onCreate.
     */
    public static final String LINK_URL = "LINK_URL";
    public static final String LINK_URL_TITLE = "LING_URL_TITLE";

    /**
     * Only the presence of this extra matters, because onCreate tests hasExtra and never reads its
     * boolean value.
     */
    public static final String NEED_JKS = "need_jks";

    private LollipopFixedWebView webView;
    public static final String TAG = "协议加载";
    /**
     * Set by canGoBack and by onPageStarted, read by shouldOverrideUrlLoading to turn a load of
     * the fixed mobile privacy address into a back step, and cleared after any other URL is
     * handled.
     */
    private boolean isInterceptJpushUrl = false;
    /**
     * URL of the last page reported by onPageFinished; it stays empty until the first page
     * finishes.
     */
    private String leftFinishUrl = "";
    /**
     * Most recent URL containing agreement.html seen in onPageStarted, compared against the
     * previous history entry.
     */
    private String secretXyUrl = "";
    private AppCompatTextView tvTitle;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be called with a non-Activity context such as the
     * application.
     */
    public static void start(Context context, String mLinkUrl, String mLinkUrlTitle) {
        Intent intent = new Intent(context, XyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(LINK_URL, mLinkUrl);
        intent.putExtra(LINK_URL_TITLE, mLinkUrlTitle);
        context.startActivity(intent);
    }

    /**
     * Same as start, but the extra makes onCreate register the IjkJs bridge.
     */
    public static void startNeedJks(Context context, String mLinkUrl, String mLinkUrlTitle) {
        Intent intent = new Intent(context, XyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(LINK_URL, mLinkUrl);
        intent.putExtra(LINK_URL_TITLE, mLinkUrlTitle);
        intent.putExtra(NEED_JKS, true);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate, so the immersive status bar is set before any content is
        // attached.
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xy);
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(getIntent().getStringExtra(LINK_URL_TITLE));
        // One history step if possible, otherwise finish; the isFinishing and isDestroyed check
        // keeps a repeated tap from finishing twice.
        findViewById(R.id.iv_back).setOnClickListener((v) -> {
            if (canGoBack()) {
                return;
            }
            if (!isFinishing() && !isDestroyed()) {
                finishWeb();
            }
        });

        webView = findViewById(R.id.webview);

        // JavaScript is on while DOM storage and databases are off, and LOAD_NO_CACHE makes every
        // page come from the network.
        webView.getSettings().setDomStorageEnabled(false);
        webView.getSettings().setDatabaseEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(mWebViewClient);

        if (getIntent().hasExtra(NEED_JKS)){
            // Page scripts reach IjkJs through the global object named isAndroid.
            webView.addJavascriptInterface(new IjkJs(),"isAndroid");
        }

        webView.loadUrl(getIntent().getStringExtra(LINK_URL));

    }

    /**
     * Returns true after starting a back navigation and raises both flags so the next page
     * callbacks know the move came from going back.
     */
    private boolean canGoBack() {
        if (webView != null && webView.canGoBack()) {
            isGoBack = true;
            isInterceptJpushUrl = true;
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Set by canGoBack and cleared in onPageStarted only when one of two fixed home pages is
     * skipped.
     */
    public boolean isGoBack = false;


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back key press is consumed here, either as a history step or by finishing through
        // finishWeb.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (canGoBack()) {
                return true;
            }
            finishWeb();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only main-frame failures are forwarded to the older overload, which logs them;
            // failed sub-resources are ignored.
            if (request.isForMainFrame()) {
                onReceivedError(view, error.getErrorCode(), error.getDescription().toString(),
                        request.getUrl().toString());
            }

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        // Returns true on every path, so the WebView never navigates by itself: http(s) is loaded
        // explicitly, tel goes to the dialer, and a missing scheme or any other scheme is dropped.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String scheme = Uri.parse(url).getScheme();
            if (null == scheme) {
                return true;
            }
            switch (scheme) {
                case "http":
                case "https": {
                    Log.i(TAG, "shouldOverrideUrlLoading,url=" + url);
                    // While a back step is in progress, a page that redirects to the fixed mobile
                    // privacy address is answered with another back step instead of loading it.
                    if (isInterceptJpushUrl && url.equals("https://m.jiguang.cn/license/privacy")) {
                        webView.goBack();
                        return true;
                    }
                    view.loadUrl(url);
                    break;
                }
                case "tel": {
                    dialing(view, url);
                    break;
                }
                default:
                    break;
            }
            // Any handled link ends the back-navigation state, so the privacy address is only
            // skipped right after going back.
            isInterceptJpushUrl = false;
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.i(TAG, "onPageStarted,url=" + url);

            // After going back, if the landing page is one of the two fixed home pages and older
            // history exists, go back once more.
            if (isGoBack) {
                if ((url.equals("https://qiye.aliyun.com/alimail/") || url.equals("https://www.company.example/")) && webView.canGoBack()) {
                    isGoBack = false;
                    webView.goBack();
                    return;
                }
            }

            // Example: the last finished page was the mobile privacy address, the new load is its
            // desktop variant, and the entry before is the recorded agreement page; this counts as
            // a redirect, so the flag is raised and the title is left alone.
            if (leftFinishUrl.equals("https://m.jiguang.cn/license/privacy") &&
                    url.equals("https://www.jiguang.cn/license/privacy") &&
                    getStackBeforeUrl().equals(secretXyUrl)) {
                isInterceptJpushUrl = true;
                return;
            }

            // By default the current title is kept; known pages replace it, and an agreement page
            // is also remembered in secretXyUrl.
            String title = tvTitle.getText().toString();
            if (url.equals("http://h5.app.company.example/page/service-menu.html")) {
                title = getIntent().getStringExtra(LINK_URL_TITLE);
            } else if (url.contains("agreement.html")) {
                secretXyUrl = url;
                title = "隐私政策";
            } else if (url.contains("userservice.html")) {
                title = "服务协议";
            }

            if (tvTitle != null) {
                String finalTitle = title;
                // Posted to the view so the text is set on the UI thread.
                tvTitle.post(() -> tvTitle.setText(finalTitle));
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.i(TAG, "onPageFinished,url=" + url);
            // Remembered for the redirect check in onPageStarted.
            leftFinishUrl = url;
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request,
                                        WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Context context = view.getContext();
            if (null == context) {
                return;
            }
            // Default handling cancels the load on certificate errors
            super.onReceivedSslError(view, handler, error);
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String errorResponse) {
            super.onReceivedError(view, errorCode, description, errorResponse);
            Log.i(TAG, "onReceivedError:" + errorCode + "  description:" + description
                    + "  errorResponse:" + errorResponse);

        }

    };

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; nothing is called until the
     * user confirms.
     */
    protected void dialing(WebView view, String url) {
        Context context = view.getContext();
        if (null == context) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loader is stopped and the client detached before destroy, so no callback touches the
        // closing activity; any exception is swallowed.
        try {
            if (webView != null) {
                webView.stopLoading();
                webView.setWebViewClient(null);
                webView.clearHistory();
                webView.clearCache(true);
                webView.loadUrl("about:blank");
                webView.onPause();
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
            // do nothing.
        }
    }

    /**
     * Destroys the WebView and nulls the field before finish, so onDestroy later finds null and
     * skips its own teardown.
     */
    private void finishWeb() {
        try {
            if (webView != null) {
                webView.clearHistory();
                webView.clearCache(true);
                webView.clearView();
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
            // do nothing.
        }

        finish();
    }

    /**
     * Returns the URL of the entry just before the current one, or an empty string when the
     * history is empty or that entry is null.
     */
    private String getStackBeforeUrl() {
        WebBackForwardList stack = webView.copyBackForwardList();
        if (stack == null || stack.getSize() == 0) {
            return "";
        }

        // Entry just before the current one in the history
        WebHistoryItem item = stack.getItemAtIndex(stack.getCurrentIndex() - 1);
        if (item != null) {
            return item.getUrl();
        }
        return "";
    }

    /**
     * A page calls isAndroid.downLoadUrl with an image URL to open ZxingShowPop under the tag
     * showzxing.
     */
    public class IjkJs {

        @JavascriptInterface
        public void downLoadUrl(String imgUrl) {
            ZxingShowPop zxingShowPop = new ZxingShowPop();
            zxingShowPop.setImgUrl(imgUrl);
            zxingShowPop.show(getSupportFragmentManager(), "showzxing");
        }

    }
}
