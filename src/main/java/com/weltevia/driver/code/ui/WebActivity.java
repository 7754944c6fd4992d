/*
 * Hosts one web page in an AgentWeb-wrapped nested-scroll WebView, chosen by the extras that
 * start() puts on the intent. onCreate builds the views and initView prepares AgentWeb only as far
 * as the ready state. initData then loads the URL, but only for type "0" or "1"; type "1" first
 * writes login cookies read from LitePal. The shared mWebViewClient decides where each link goes,
 * logs page load times and rewrites the header title when a page finishes. The back arrow and the
 * back key step back through web history before finishing, and pause, resume and destroy are
 * passed on to the web view's lifecycle.
 */
package com.weltevia.driver.code.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.NestedScrollAgentWebView;
import com.just.agentweb.WebViewClient;
import com.weltevia.driver.R;
import com.weltevia.driver.code.bean.db.LoginInfo;
import com.weltevia.driver.code.utils.CustomSettings;
import com.weltevia.driver.code.utils.StatusBarUtils;

import java.util.HashMap;

import org.litepal.LitePal;

public class WebActivity extends AppCompatActivity {
    public static final String TAG = WebActivity.class.getSimpleName();

    private LinearLayout linearLayout;

    private AgentWeb mAgentWeb;
    private ImageView iv_back;
    private TextView tv_title;

    private AgentWeb.PreAgentWeb ready;

    /**
     * Handed to AgentWeb in initView. A field initialiser runs before onCreate, so it already
     * exists there. The timer map holds a start time per URL. onPageStarted overwrites an entry
     * when the same URL starts again, and no entry is ever removed.
     */
    protected WebViewClient mWebViewClient = new WebViewClient() {
        private final HashMap<String, Long> timer = new HashMap<>();
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only failures of the main document reach the logging overload below. Errors on
            // sub-resources such as images or scripts are dropped here.
            if (request.isForMainFrame()) {
                onReceivedError(view,
                        error.getErrorCode(), error.getDescription().toString(),
                        request.getUrl().toString());
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Delegates to the String overload so both WebView callback paths share one routing
            // rule.
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            final String scheme = Uri.parse(url).getScheme();
            // A URL with no scheme, such as a bare "page.html", is consumed with true, so the
            // navigation is dropped.
            if (scheme == null)  return true;
            switch (scheme) {
                case "http":
                case "https":
                    // Links containing the privacy-license path open in an external viewer through
                    // ACTION_VIEW. Every other http/https link is loaded into this same WebView by
                    // hand, because the method always returns true.
                    if (url.contains("jiguang.cn/license/privacy")){
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));

                    }else {
                        view.loadUrl(url);

                    }
                    break;
                case "tel":
                    dialing(view, url);
                    break;
                // Any other scheme, for example mailto, is consumed and nothing happens.
                default:
                    break;
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            final String target = url;
            Log.i(TAG, "mUrl:" + url + " onPageStarted  target:" + target);
            //开始计时
            timer.put(url, System.currentTimeMillis());
            if (url.equals(target)) {

            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // When the page has no title, the title extra from start() is used. A page title
            // containing the fixed app-name text leaves the header as it was. The URL check and
            // the title mappings run afterwards, so they override both sources.
            String web_name= view.getTitle();//拿到h5页面名称
            if (TextUtils.isEmpty(web_name)){
                tv_title.setText(getIntent().getStringExtra(TITLE));
            }else {
                if (! web_name.contains("顺巴用车")){
                    tv_title.setText(web_name);
                }
            }
            if (url.contains("weixin_agreement")){
                tv_title.setText("微信隐私保护指引");
            }

            // Reads the header back after the steps above, so the renames apply whether the text
            // came from the page or from the extra.
            String currentTitle = tv_title.getText().toString().trim();
            if(currentTitle.contains("顺巴隐私保护指引")){
                tv_title.setText("隐私政策");
            }else if(currentTitle.equals("用户服务协议")){
                tv_title.setText("服务协议");
            }

            //统计计时
            if (timer.get(url) != null) {
                final long now = System.currentTimeMillis();
                final Long start = timer.get(url);
                Log.i(TAG, "  page mUrl:" + url + "  used time:" + (now - start));
            }

        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);


        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (view.getContext() == null)
                return;
            // 证书无效时不继续加载
            handler.cancel();
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String errorResponse) {
            super.onReceivedError(view, errorCode, description, errorResponse);
            Log.i(TAG, "onReceivedError:" + errorCode + "  description:" + description + "  errorResponse:" + errorResponse);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        // initView must run before initData, because initData calls ready.go(), and ready is
        // created in initView.
        setContentView(R.layout.activity_web);
        initView();
        initListener();
        initData();
    }

    /**
     * Intent extra keys, written by start() and read in initData and onPageFinished.
     */
    public static final String TITLE= "title";
    public static final String TYPE= "type";
    public static final String URL= "url";
    /**
     * Launch helper. NEW_TASK allows a non-Activity context. Type "0" loads url, and type "1"
     * syncs login cookies and then loads it. The title is used when the page gives none.
     */
    public static void start(Context start, String type, String url, String title) {
        Intent starter = new Intent(start, WebActivity.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        starter.putExtra(TYPE, type);
        starter.putExtra(URL, url);
        starter.putExtra(TITLE, title);
        start.startActivity(starter);
    }

    private void initView(){
        linearLayout= findViewById(R.id.ll_web_body);
        iv_back= findViewById(R.id.iv_back);
        tv_title= findViewById(R.id.tv_title);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        NestedScrollAgentWebView mAgentWebView1= new NestedScrollAgentWebView(this);
        // ready is only a prepared AgentWeb. No page loads until initData calls ready.go(url),
        // which also yields mAgentWeb.
        ready = AgentWeb.with(this)   //传入Activity or Fragment
                .setAgentWebParent(linearLayout, params) //传入AgentWeb 的父控件
                .useDefaultIndicator(0,0)//使用默认进度条

                .setAgentWebWebSettings(new CustomSettings(this))//设置 WebSettings
                .setWebView(mAgentWebView1)//传入自定义 WebView ,这个最好慎用

                .setWebViewClient(mWebViewClient)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用

                .setMainFrameErrorView(R.layout.webview_error, -1)//参数1是错误显示的布局，参数2点击刷新控件ID -1表示点击整个布局刷新， 0表示不刷新
                .createAgentWeb()  //创建AgentWeb
                .ready();
    }

    private void initListener(){
        iv_back.setOnClickListener(view -> {
            // back() returns false when there is no web history left, and then the activity
            // closes. While mAgentWeb is null, tapping the arrow does nothing.
            if(mAgentWeb != null && !mAgentWeb.back()){
                finish();
            }
        });
    }


    private void initData(){
        Intent intent= getIntent();
        String type= intent.getStringExtra(TYPE);
        String url= intent.getStringExtra(URL);
        if(!TextUtils.isEmpty(type)){
            if(TextUtils.equals("0",type)){
                // Only types "0" and "1" create mAgentWeb. With any other type it stays null, so back
                // handling and lifecycle forwarding skip the web view.
                mAgentWeb = ready.go(url);
            }else if(TextUtils.equals("1",type)){
                // Cookies are written only when a saved LoginInfo row exists; otherwise the page
                // loads without them. They are synced before go(url) so the first request can
                // carry them.
                LoginInfo login= LitePal.findFirst(LoginInfo.class);
                if(login != null){
                    AgentWebConfig.syncCookie("company.example", "mobile=" + login.getMobile());
                    AgentWebConfig.syncCookie("company.example", "user_id=" + login.getUser_id());
                    AgentWebConfig.syncCookie("company.example", "device_id=" + "test");
                    AgentWebConfig.syncCookie("company.example", "ddb_token=" + login.getToken());
                }
                mAgentWeb = ready.go(url);
            }
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the tel: number filled in but places no call. NEW_TASK
     * means the start does not depend on the view's context being an Activity.
     */
    protected void dialing(WebView view, String url) {
        final Context context = view.getContext();
        if (context == null)
            return;
        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
        dialIntent.setData(Uri.parse(url));
        dialIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(dialIntent);
    }

    /**
     * Reloads the current URL, and only once initData has created mAgentWeb.
     */
    private void WebReload() {
        if (mAgentWeb != null) {
            mAgentWeb.getUrlLoader().reload();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // mAgentWeb is null unless a type "0" or "1" page was loaded.
        if (null != mAgentWeb) {
            mAgentWeb.getWebLifeCycle().onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != mAgentWeb) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mAgentWeb) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // handleKeyEvent returns true when the web view consumed the key, for example by going
            // back a page. Otherwise the activity finishes. Back presses always return true, so
            // the default back handling in super never runs.
            if (mAgentWeb != null && mAgentWeb.handleKeyEvent(keyCode, event)) {
                return true;
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
