/*
 * Hosts an inflated layout holding a WebView and an overlay control bar, and loads a live-play web
 * page for one vehicle channel into that WebView. startPlayWebRmpt builds the page URL from the
 * static videoConfigDTO on WebStreamPlayActivity plus the plate, colour code and channel. It
 * applies WebView settings and a page client when the WebView is new, loads the page, then shows
 * the controls. singleWebPlayViewSet and fullScreenPlaySet swap the inflated layout and re-point
 * every view field at the new one. Taps on the overlay reveal the control bar and hide it again
 * five seconds later. destoryPlay tears the WebView down and nulls it, after which page loads are
 * skipped.
 */
package com.weltevia.driver.code.view.video;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltevia.driver.R;
import com.weltevia.driver.code.ui.function.gpsmodel.utils.AppUtils;
import com.weltevia.driver.code.ui.function.streamplay.WebStreamPlayActivity;
import com.weltevia.driver.code.utils.DoubleClickListener;
import com.weltevia.driver.code.utils.URLEncoder;

/**
 * 自定义网页播放view
 */
public class ItemWebVideoPlayView extends LinearLayout {
    /**
     * Set only by startPlayWebRmpt; until then a tap on the enlarge button reports nothing.
     */
    private PlayCallBack playCallBack;

    public interface PlayCallBack {
        void isFullScreenPlay(int channel);
    }

    private TextView tv_top_bg;//上面透明区域
    private LinearLayout ll_control;
    private ImageView img_small_turn_big;//小屏切换大屏
    private TextView tv_play_num;//顶部第几个通道
    private WebView webView;
    private WebSettings webSettings;
    /**
     * When this is non-empty it replaces the URL built in startPlayWebRmpt.
     */
    private String testPlayUrl = "";
    /**
     * Channel reported through PlayCallBack on an enlarge tap; 1 until startPlayWebRmpt stores the
     * caller's channel.
     */
    private int channelCurrent = 1;
    /**
     * Bound to the looper of the thread that builds the view; one instance carries the only
     * pending hide-controls task.
     */
    private Handler handler = new Handler();

    public ItemWebVideoPlayView(Context context) {
        this(context, null);
    }

    public ItemWebVideoPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemWebVideoPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflated without a parent, so the root's own layout params are dropped and replaced by
        // the MATCH_PARENT params on the next line.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_item_web_play_full, null, false);
        this.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        webView = view.findViewById(R.id.webView);
        ll_control = view.findViewById(R.id.ll_control);
        tv_play_num = view.findViewById(R.id.tv_play_num);
        tv_top_bg = view.findViewById(R.id.tv_top_bg);
        img_small_turn_big = view.findViewById(R.id.img_small_turn_big);
        // Must run after the lookups above, because the listeners attach to these exact view
        // instances.
        initClick();
    }

    /**
     * 初始化点击
     */
    private void initClick() {
        img_small_turn_big.setOnClickListener(new DoubleClickListener() {
            @Override
            public void clickListener() {
                // Restarts the five-second hide timer before reporting the channel.
                dissmissControlView();
                if (playCallBack != null) {
                    playCallBack.isFullScreenPlay(channelCurrent);
                }
            }
        });
        // The top area, the control bar and the WebView all just reveal the bar and restart its
        // hide timer.
        tv_top_bg.setOnClickListener(v -> {
            dissmissControlView();
        });
        ll_control.setOnClickListener(v -> {
            dissmissControlView();
        });
        webView.setOnClickListener(v -> {
            dissmissControlView();
        });
    }

    /**
     * 关闭视频流播放
     */
    public void destoryPlay() {
        try {
            if (webView != null) {
                // Clears back/forward history and the cache, including files on disk since the
                // argument is true, before destroying the WebView. Nulling the field makes later
                // loads skip it. Any exception thrown during teardown is swallowed.
                webView.clearHistory();
                webView.clearCache(true);
                webView.clearView();
                webView.destroy();
                webView = null;
            }
        } catch (Exception ignored) {
        }
    }

    public void singleWebPlayViewSet() {
        // Runs only when a layout is already attached. The new WebView has new settings, so the
        // next startPlayWebRmpt sees a mismatch with webSettings and configures it again.
        if (getChildCount() > 0) {
            this.removeAllViews();
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_item_web_play_single, null, false);
            this.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            webView = view.findViewById(R.id.webView);
            ll_control = view.findViewById(R.id.ll_control);
            tv_play_num = view.findViewById(R.id.tv_play_num);
            tv_top_bg = view.findViewById(R.id.tv_top_bg);
            img_small_turn_big = view.findViewById(R.id.img_small_turn_big);
            initClick();
        }
    }

    public void fullScreenPlaySet() {
        if (getChildCount() > 0) {
            this.removeAllViews();
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_item_web_play_full, null, false);
            this.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            webView = view.findViewById(R.id.webView);
            ll_control = view.findViewById(R.id.ll_control);
            tv_play_num = view.findViewById(R.id.tv_play_num);
            tv_top_bg = view.findViewById(R.id.tv_top_bg);
            img_small_turn_big = view.findViewById(R.id.img_small_turn_big);
            // With the enlarge button gone, dissmissControlView no longer reveals the control bar
            // in this layout.
            tv_top_bg.setVisibility(GONE);
            tv_play_num.setVisibility(GONE);
            img_small_turn_big.setVisibility(GONE);
        }
    }

    public void setTitle(String msg) {
        tv_play_num.setText("镜头" + msg);
    }

    /**
     * 消失控制页面布局
     */
    private void dissmissControlView() {
        // The bar is shown only while the enlarge button exists and is visible. The hide timer
        // below runs in every case.
        if (img_small_turn_big != null && img_small_turn_big.getVisibility() == View.VISIBLE) {
            ll_control.setVisibility(View.VISIBLE);
        }
        if (handler != null) {
            // Clearing every pending task first means each tap pushes the hide back. For example,
            // taps at 0 s and 3 s hide the bar at 8 s.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(() -> {
                if (ll_control != null) {
                    ll_control.setVisibility(View.GONE);
                }
            }, 5000);
        }
    }

    /**
     * Holds the last URL built or overridden, which is the one passed to loadUrl.
     */
    private String currentPlayWebUrl = "";

    /**
     * 播放网页视频
     */
    public void startPlayWebRmpt(String plateNum, String colorCode, int channel, PlayCallBack playCallBack) {
        // Returns before the callback or channel is stored, so a missing config leaves the view
        // unchanged.
        if (WebStreamPlayActivity.videoConfigDTO == null) {
            return;
        }
        this.playCallBack = playCallBack;
        this.channelCurrent = channel;
        // Only the plate number is URL-encoded; every other value is concatenated as it is. For
        // example, channel 2 makes the URL end in "&channel=2".
        currentPlayWebUrl = //这里开始赋值新的链接
                "http://" + WebStreamPlayActivity.videoConfigDTO.server + ":" + WebStreamPlayActivity.videoConfigDTO.port + "/topjtbvideo/realplay?" +//后台服务器地址
                        "&maxchannelnum=" + WebStreamPlayActivity.videoConfigDTO.maxchannelnum +//最大通道数
                        "&showintercom=" + WebStreamPlayActivity.videoConfigDTO.showintercom +//显示对讲标识
                        "&u=" + WebStreamPlayActivity.videoConfigDTO.u +
                        "&s=" + WebStreamPlayActivity.videoConfigDTO.s +//验证码
                        "&t=" + WebStreamPlayActivity.videoConfigDTO.t +//token
                        "&platenum=" + URLEncoder.encodeWithUtf8(plateNum) +//车牌号urlEncode
                        "&colorcode=" + colorCode +//车牌颜色
                        "&channel=" + channel;
        if (!AppUtils.isEmpty(testPlayUrl)) {
            currentPlayWebUrl = testPlayUrl;
        }
        // WebView settings and the page client are applied once per WebView, keyed on webSettings
        // matching the current WebView's settings.
        if (webView != null && webSettings != webView.getSettings()) {
            webSettings = webView.getSettings();
            //设置WebView属性（可访问JavaScript，不使用缓存）
            webSettings.setDomStorageEnabled(false);
            webSettings.setDatabaseEnabled(false);
            // JavaScript is needed both by the page and by the evaluateJavascript calls in
            // onPageFinished. LOAD_NO_CACHE makes every load come from the network.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            //覆盖WebView默认使用第三方或系统默认浏览器打开网页的行为
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // After each page finishes, these scripts hide a panel and remove offsets,
                    // borders, margins and padding so the player area fills the viewport height.
                    // Each script runs separately, so one missing element does not stop the
                    // others.
                    webView.evaluateJavascript("(function() { document.getElementsByClassName('panel-body-noheader')[0].style.display = 'none'; })();", null);
                    webView.evaluateJavascript("(function() { document.getElementsByClassName('layout-panel-center')[0].style.top = '0px'; })();", null);
                    webView.evaluateJavascript("(function() { document.getElementById('center').style.borderWidth = '0px'; })();", null);
                    webView.evaluateJavascript("(function() { document.getElementById('center').style.height = '100vh'; })();", null);
                    webView.evaluateJavascript("(function() { document.getElementsByClassName('sfull')[0].style.border='0px'; })();", null);
                    webView.evaluateJavascript("(function() { document.getElementsByClassName('sfull')[0].style.margin='0px'; })();", null);
                    webView.evaluateJavascript("(function() { document.getElementsByClassName('sfull')[0].style.padding='0px'; })();", null);
                }
            });
        }
        if (webView != null) {
            webView.loadUrl(currentPlayWebUrl);
        }
        // Every load ends by showing the controls and starting their hide timer.
        dissmissControlView();
    }

}
