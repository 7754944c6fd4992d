/*
 * Hosts a ticket-checking web page in an AgentWeb view, with two buttons that open Ticket1Activity
 * and Ticket2Activity. The second button passes along the same togLineIds extra. onCreate builds
 * the views and the web view first; initDatas then picks the page address from the intent's type
 * extra and loads it. The web view is paused, resumed and destroyed together with the activity,
 * and key presses go to it before the activity sees them.
 */
package com.weltevia.driver.code.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.weltevia.driver.R;
import com.weltevia.driver.code.base.HttpApplication;
import com.weltevia.driver.code.utils.TimeUtil;

import java.util.Date;

public class TicketWebActivity extends AppCompatActivity {


    ImageView iv_back;
    LinearLayout ll_web_body;
    /*** agentWeb ***/
    AgentWeb mAgentWeb;
    /**
     * Set by initDefault or initDatas0 and read once by initDatas when loading; null until then.
     */
    String url;

    TextView tv1,tv2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticketweb);
        initViews();
        initEvents();
        initDatas();
    }

    private void initViews() {
        iv_back = findViewById(R.id.iv_back);
        ll_web_body = findViewById(R.id.ll_web_body);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        initWebView();
        // Read once here so the Ticket2Activity click handler carries the value forward.
        String id = getIntent().getStringExtra("togLineIds");

        tv1.setOnClickListener(v -> {
            Intent intent2 = new Intent(this, Ticket1Activity.class);
            startActivity(intent2);

        });

        tv2.setOnClickListener(v -> {
            Intent intent = new Intent(this, Ticket2Activity.class);
            intent.putExtra("togLineIds", id);
            startActivity(intent);

        });
    }

    /**
     * 初始化 webView
     */
    private void initWebView() {
        // Builds the web view inside ll_web_body with width and height of -1 (MATCH_PARENT),
        // AgentWeb's default progress indicator, the agentweb_error_page layout for main-frame
        // failures, and a prompt before a link is handed to another app.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(ll_web_body, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator(-1, 1)
                .setSecurityType(AgentWeb.SecurityType.DEFAULT_CHECK)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl() //拦截找不到相关页面的Scheme
                .createAgentWeb()
                .ready()
                .get();
        // These settings also replace the user-agent with a fixed string, so the page sees that
        // string instead of the WebView default.
        WebSettings webSettings = mAgentWeb.getAgentWebSettings().getWebSettings();
        webSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        //设置 User-Agent
        webSettings.setUserAgentString("TransitDriver");
    }

    private void initEvents() {
        iv_back.setOnClickListener(v -> {
            finish();
        });
    }

    private void initDatas() {
        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        // A type of "0" loads the url extra directly; every other value builds the check-ticket
        // address. Placing default first does not change matching, since Java checks the case
        // labels before falling back to default.
        switch (type) {
            default:
                initDefault(intent);
                break;
            case "0":
                initDatas0(intent);
                break;
        }
        // Runs after initViews, which created mAgentWeb through initWebView, so the loader exists
        // here.
        mAgentWeb.getUrlLoader().loadUrl(url);
    }


    // 直接使用 intent 传入的地址
    public void initDatas0(Intent intent) {
        url = intent.getStringExtra("url");
        intent.getStringExtra("title");
    }

    public void initDefault(Intent intent) {
        String line_code = intent.getStringExtra("LineCode");
        String timeStr = TimeUtil.dateFormatToString(new Date(), "yyyy-MM-dd");
        // The query starts with the application's shared HTTP parameters turned to text with
        // square brackets removed. It then adds line_code from the LineCode extra, the current
        // date as year-month-day, order_number fixed at 0 and a fixed version value.
        url = "http://h5.driver-app.example/page/check-ticket.html?" + "&" +
                ((HttpApplication) getApplication()).getHttpParams().toString().replace("[", "").replace("]", "")
                + "&line_code=" + line_code
                + "&start_date=" + timeStr
                + "&order_number=0"
                + "&version=2.0.1";
        // Logs the whole address under the cookie_url tag.
        Log.d("cookie_url", url);
    }

    @Override
    protected void onPause() {
        // Each lifecycle hook forwards to AgentWeb's web life cycle before calling super; the null
        // check covers a hook arriving while mAgentWeb is unset.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onPause(); //暂停
        }
        super.onPause();

    }

    @Override
    protected void onResume() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();//恢复
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb gets the key first; when it reports the key handled, returning true keeps the
        // activity from also acting on it.
        if (mAgentWeb != null && mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
