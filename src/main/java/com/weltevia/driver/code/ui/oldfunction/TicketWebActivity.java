/*
 * Shows a ticket-check web page in an AgentWeb view and offers two buttons that open other ticket
 * screens. onCreate runs initViews, which builds the web view and wires the buttons, then
 * initEvents, then initDatas. initDatas picks the address from the intent's "type" extra and loads
 * it, so it has to run after initWebView has created mAgentWeb. The url field is filled by
 * initDatas0 or initDefault and read once at load time. The lifecycle and key callbacks pass
 * through to AgentWeb so the page pauses, resumes, is torn down and navigates back together with
 * the activity.
 */
package com.weltevia.driver.code.ui.oldfunction;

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
import com.weltevia.driver.code.HttpAddress;
import com.weltevia.driver.code.ui.oldfunction.tickets.Ticket1Activity;
import com.weltevia.driver.code.ui.oldfunction.tickets.Ticket2Activity;
import com.weltevia.driver.code.utils.TimeUtil;
import com.weltevia.driver.code.utils.helper.HttpHelper;

import java.util.Date;

/**
 * 票验证WEB
 */
public class TicketWebActivity extends AppCompatActivity {

    ImageView iv_back;
    LinearLayout ll_web_body;
    /**
     * Built in initWebView. The lifecycle methods check it for null because it is only assigned
     * partway through onCreate.
     */
    AgentWeb mAgentWeb;
    /**
     * Page address. It is set by whichever init branch runs and is loaded once at the end of
     * initDatas.
     */
    String url;
    TextView tv1, tv2;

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


        initWebView();//初始化AgentWeb
        // Read once here and captured by the tv2 lambda, so Ticket2Activity gets the same line ids
        // this activity was started with.
        final String lineIds = getIntent().getStringExtra("togLineIds");
        tv1.setOnClickListener(v -> {
            startActivity(new Intent(this, Ticket1Activity.class));
        });

        tv2.setOnClickListener(v -> {
            startActivity(new Intent(this, Ticket2Activity.class)
                    .putExtra("togLineIds", lineIds)
            );
        });
    }

    private void initWebView() {
        // Places the web view so it fills ll_web_body. Links to other pages trigger an ASK prompt,
        // and unknown URL schemes are intercepted instead of being opened.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(ll_web_body, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(-1, 1)
                .setSecurityType(AgentWeb.SecurityType.DEFAULT_CHECK)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .get();

        WebSettings webSettings = mAgentWeb.getAgentWebSettings().getWebSettings();
        webSettings.setUseWideViewPort(true);  //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        // Replaces the whole user agent string rather than appending to it, so pages see only this
        // value.
        webSettings.setUserAgentString("WelteViaDriver");
    }

    private void initEvents() {

        iv_back.setOnClickListener(v -> finish());
    }

    private void initDatas() {
        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        // Only "0" takes the plain-URL branch. Every other value builds the check-ticket address.
        switch (type) {
            case "0":
                initDatas0(intent);
                break;
            default:
                initDefault(intent);
                break;
        }

        mAgentWeb.getUrlLoader().loadUrl(url);
    }

    public void initDatas0(Intent intent) {
        // The caller supplies the full address unchanged.
        url = intent.getStringExtra("url");
        intent.getStringExtra("title");
    }

    public void initDefault(Intent intent) {
        //带参数的
        String line_code = intent.getStringExtra("LineCode");

        String start_date = TimeUtil.dateFormatToString(new Date(), "yyyy-MM-dd");

        // The common request params are turned into a single string that is appended to the query
        // below.
        String params = HttpHelper.getInstance().getHttpParams().toString();


        // Removes every square bracket from that string, including any inside parameter values.
        params = params.replace("[", "").
                replace("]", "");
        String base_url = HttpAddress.H5_BASE_URL + "/page/check-ticket.html";

        // Builds "check-ticket.html?&" + params + line_code + today's date, with order_number
        // fixed at 0 and a fixed version. A missing LineCode extra is concatenated as the text
        // "null".
        url = base_url + "?&" + params + "&line_code=" + line_code + "&start_date=" + start_date + "&order_number=0&version=2.1.0";

        Log.d("cookie_url", url);
    }

    @Override
    protected void onPause() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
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
        // AgentWeb gets the key first, for example to step back in page history. Only unconsumed
        // keys fall through to the default handling, which closes the activity.
        if (mAgentWeb != null && mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
