/*
 * Opens one article: start() puts an id and a title into the intent, and onCreate shows that title
 * in the top bar at once, then requests the article by id. On success the article's title,
 * publication time and body are joined into one HTML string for the WebView. When the response,
 * its body or its data is missing, only a toast appears and the page stays blank.
 */
package com.weltevia.driver.code.ui.oldfunction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.weltevia.driver.R;
import com.weltevia.driver.amap.driveroute.utils.ToastUtil;
import com.weltevia.driver.code.bean.NewsDetailsBean;
import com.weltevia.driver.code.net.JsonCallback;
import com.weltevia.driver.code.utils.StatusBarUtils;

/**
 * 新闻详情：按 id 取一篇文章，显示标题、发布时间和正文
 */
public class NewsDetailsActivity extends AppCompatActivity {

    /**
     * Extra keys read back in onCreate; start() and onCreate must use the same pair.
     */
    public static final String NEWS_ID = "NEWS_ID";
    public static final String NEWS_TITLE = "NEWS_TITLE";

    private WebView webView;

    public static void start(Context context, String id, String title) {
        Intent intent = new Intent(context, NewsDetailsActivity.class);
        // NEW_TASK lets start() be called from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(NEWS_ID, id);
        intent.putExtra(NEWS_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setImmersionStateMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xy);
        AppCompatTextView tvTitle = findViewById(R.id.tv_title);
        // A null title extra leaves the bar empty.
        tvTitle.setText(getIntent().getStringExtra(NEWS_TITLE));
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        webView = findViewById(R.id.webview);
        getNewsDetails(getIntent().getStringExtra(NEWS_ID));
    }

    private void getNewsDetails(String id) {
        OkGo.<NewsDetailsBean>get("https://articles.example/api/articles/" + id)
                .tag(this)
                .execute(new JsonCallback<NewsDetailsBean>() {
                    @Override
                    public void onSuccess(Response<NewsDetailsBean> response) {
                        if (response == null || response.body() == null || response.body().data == null) {
                            ToastUtil.show(NewsDetailsActivity.this, "网络错误");
                            return;
                        }
                        NewsDetailsBean.DataDTO data = response.body().data;
                        String html = "<h3>" + data.title + "</h3><p>" + data.publishedAt + "</p>" + data.content;
                        // With a null base URL the string is shown as a standalone page; a null
                        // title or time appears as the text 'null'.
                        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                    }
                });
    }
}
