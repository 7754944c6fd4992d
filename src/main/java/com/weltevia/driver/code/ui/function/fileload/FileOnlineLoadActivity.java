/*
 * Shows a remote file inside an in-app WebView. startAct passes the file URL and a title as
 * extras. onCreate sets the title, wires the back arrow and calls showOnlineFile. That method
 * builds and configures a WebView, adds it to the layout container and loads a preview page,
 * passing the file URL Base64-encoded as its url parameter.
 */
package com.weltevia.driver.code.ui.function.fileload;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.weltevia.driver.R;
import com.weltevia.driver.code.base.BaseActivity;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.StatusBarUtils;

public class FileOnlineLoadActivity extends BaseActivity {


    public static final String FILE_URL = "FILE_URL";
    /**
     * The key string differs from the constant's name, but startAct writes and onCreate reads
     * through this same constant, so the two stay in step.
     */
    public static final String LINK_URL_TITLE = "LING_URL_TITLE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_online_load);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra(LINK_URL_TITLE));
        initClick();
        showOnlineFile();
    }


    public static void startAct(Context context, String linkUrl, String linkUrlTitle) {
        Intent intent = new Intent(context, FileOnlineLoadActivity.class);
        // Needed so the activity can be started from a Context that is not itself an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(FILE_URL, linkUrl);
        intent.putExtra(LINK_URL_TITLE, linkUrlTitle);
        context.startActivity(intent);
    }

    private void initClick() {
        // The back arrow only finishes this activity, returning to whatever screen is below it.
        findViewById(R.id.iv_back).setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                finish();
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void showOnlineFile() {
        FrameLayout webViewcontainer = findViewById(R.id.layout);
        // Created in code and added to the container below, rather than declared in the layout
        // file.
        WebView myWebView = new WebView(this);
        WebSettings settings = myWebView.getSettings();  //获取对webview的设置
        settings.setJavaScriptEnabled(true);  //设置webview支持javascript脚本
        settings.setDomStorageEnabled(true);//开启 DOM storage API 功能
        settings.setLoadWithOverviewMode(true);
        settings.setBlockNetworkImage(false);//加载图片
        settings.setUseWideViewPort(true);
        // Both branches set a mixed-content policy, so a page loaded over https may still pull in
        // some http resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        } else {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // On any certificate error the load is cancelled, so the preview is not shown over a
        // connection whose certificate failed.
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

        });
        settings.setSupportZoom(true);  //设置webview支持缩放
        settings.setBuiltInZoomControls(true);//让webview能够缩放
        webViewcontainer.addView(myWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Requires the FILE_URL extra. Its bytes are Base64-encoded so the whole file URL,
        // including any ? or & of its own, travels as one query value.
        String s = "https://fview.preview-host.example/onlinePreview?url=" + getDealUrl(getIntent().getStringExtra(FILE_URL).getBytes());
        myWebView.loadUrl(s);  //载入页面
    }

    /**
     * URL_SAFE swaps + and / for - and _, and NO_WRAP drops line breaks, so the output can go into
     * a query string unchanged; for example the bytes of "ab?" encode to "YWI_".
     */
    private String getDealUrl(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
