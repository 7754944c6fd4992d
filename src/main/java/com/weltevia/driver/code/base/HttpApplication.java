/*
 * Sets up app-wide services at start: the LitePal database, the real screen size and the shared
 * OkGo/OkHttp client. initScreenInfo runs before initOkGoHttp because getHttpParams reads the
 * screen fields for its screen value. Each request then carries two layers of parameters: device
 * values collected once into the OkGo common params, and login values plus a timestamp that an
 * OkHttp interceptor reads from SpUtil and adds to the URL on every call. The screen fields are
 * static, so other code can read them once onCreate has run.
 */
package com.weltevia.driver.code.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.weltevia.driver.code.netty.utils.FileUtil;
import com.weltevia.driver.code.netty.utils.Utils;
import com.weltevia.driver.code.utils.ScreenUtil;
import com.weltevia.driver.code.utils.SpUtil;
import com.weltevia.driver.code.utils.SystemUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.litepal.LitePal;

public class HttpApplication extends Application {
    /**
     * Common params handed to OkGo; filled once in initOkGoHttp and not rebuilt afterwards.
     */
    public HttpParams params;
    public static int screenWidth;
    public static int screenHeight;
    public static float density;
    public static int screenRealWidth;
    public static int screenRealHeight;


    @Override
    public void onCreate() {
        super.onCreate();
        LitePal.initialize(this);
        // Opens the database right away, so it is set up at start rather than on first use.
        LitePal.getDatabase();
        initScreenInfo();
        initOkGoHttp();
    }

    /**
     * 初始化OKHttp参数
     */
    public void initOkGoHttp() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        //log相关
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
        //log打印级别，决定了log显示的详细程度
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);        //log颜色级别，决定了log在控制台显示的颜色
        loggingInterceptor.setColorLevel(Level.INFO);
        // The body-level logger is added only in debuggable builds, so release builds do not log
        // request and response bodies.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            builder.addInterceptor(loggingInterceptor);
        }

	    // 设置公共参数
	    builder.addInterceptor(new Interceptor() {
		    @Override
		    public Response intercept(Chain chain) throws IOException {

			    // Reads the login values and the time on every request, so a later login or logout
			    // takes effect here. The common params are built only once, at startup.
			    Request request = chain.request();
			    // This local builder is for the URL and hides the OkHttpClient builder of the
			    // enclosing method.
			    HttpUrl.Builder builder = request.url().newBuilder();
			    SpUtil spUtil = SpUtil.getInstance();
			    long userId = spUtil.getLone("user_id");
			    String mobile = spUtil.getString("mobile");
			    // For example, a stored token with no mobile matches neither branch below, so the
			    // request carries neither mobile nor ddb_token; only an empty token brings in the
			    // fixed one.
			    String ddb_token = spUtil.getString("token");
			    // mobile and ddb_token are added as a pair when both are non-empty; with no stored
			    // token the fixed token is sent instead. A user_id of -1 is treated as no user.
			    if(!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(ddb_token) ) {
			    	builder.addQueryParameter("mobile",mobile);
			    	builder.addQueryParameter("ddb_token",ddb_token);
			    } else if (TextUtils.isEmpty(ddb_token)) {
			    	builder.addQueryParameter("ddb_token","888888c8888a8ab88d88d88fc88888d8");
			    }
				if(userId != -1){
					builder.addQueryParameter("user_id",userId+"");
				}
				// The current time in milliseconds makes each URL differ from the one before.
				builder.addQueryParameter("cache_time",System.currentTimeMillis()+"");
			    HttpUrl httpUrl = builder.build();

			    Request.Builder newBuilder = request.newBuilder();
			    newBuilder.url(httpUrl);
			    // Only the URL is replaced; method, headers and body come from the original
			    // request.
			    return chain.proceed(newBuilder.build());
		    }

	    });

        //全局超时时间
        builder.readTimeout(60000L, TimeUnit.MILLISECONDS);
        // Read, write and connect timeouts are all 60,000 ms, that is 60 s.
        builder.writeTimeout(60000L, TimeUnit.MILLISECONDS);
        builder.connectTimeout(60000L, TimeUnit.MILLISECONDS);

        HttpHeaders headers = new HttpHeaders();
        headers.put("commonHeaderKey1", "commonHeaderValue1");
        headers.put("commonHeaderKey2", "commonHeaderValue2");
        // A short-lived WebView supplies the system browser user agent, to which the app marker is
        // appended; creating it needs the main thread, which Application.onCreate runs on.
        WebView webView = new WebView(getApplicationContext());
        String UA = webView.getSettings().getUserAgentString();
        headers.put("User-Agent",UA+" TransitCrewApp");
        params = new HttpParams();
        params.put("commonParamsKey1", "commonParamsValue1");
        params.put("commonParamsKey2", "这里支持中文参数");
        // Merges the device params into the common set, which is captured once and sent with every
        // OkGo request. Login values and cache_time are left to the interceptor, which reads them
        // per request.
        params.put(getHttpParams());
        params.remove("ddb_token");
        params.remove("user_id");
        params.remove("mobile");
        params.remove("cache_time");
        // Retries up to 3 times and never caches; the headers and params above go on every OkGo
        // request, while the interceptor's values are added later inside OkHttp.
        OkGo.getInstance()
                .init(this)
                .setOkHttpClient(builder.build())               //设置OkHttpClient
                .setCacheMode(CacheMode.NO_CACHE)               //缓存模式
                .setCacheTime(-1L)                              //缓存时间
                .setRetryCount(3)                               //全局统一超时重连次数
                .addCommonHeaders(headers)                      //全局公共头
                .addCommonParams(params);                       //全局公共参数
    }

    /**
     * Builds the full parameter set, including the login values and cache_time that initOkGoHttp
     * removes again. The fixed token is used only when no token is stored, and then user_id and
     * mobile are left out. lat, lng and gps_sampling_time are sent as fixed zero values.
     */
    public HttpParams getHttpParams(){
        HttpParams params = new HttpParams();
        params.put("network", "wifi");
        params.put("login_type", "2");
        params.put("version", SystemUtil.getBaseAppVersionName(getApplicationContext()));
        params.put("device_id", Utils.getDeviceId(MyApplication.instance()));
        String devcod = FileUtil.getLocalDeviceIdUUID();
        params.put("device_uuid",devcod);
        params.put("device_type", "1");
        params.put("source", "1");
        params.put("device_model", Build.MODEL);
        params.put("sys_version", Build.VERSION.RELEASE);
        String ss = screenRealWidth + ":" + screenRealHeight + "|" + density; //ss = 720:1280|2.0
        params.put("screen", ss);
        params.put("moblie_inner_version", Build.DISPLAY);
        params.put("linux_core_version", SystemUtil.getLinuxCore_Ver());
        params.put("city_code", "1852");
        params.put("lat", "0.0");
        params.put("lng", "0.0");
        params.put("gps_sampling_time", "0");

        /** 需要登录后提交 **/
        SpUtil spUtil = SpUtil.getInstance();
		String token = "";
        if (!TextUtils.isEmpty(spUtil.getString("token"))){
            token = spUtil.getString("token");
            params.put("ddb_token", token);
            params.put("user_id", spUtil.getLone("user_id")); //用户 uid
            params.put("mobile", spUtil.getString("mobile")); //用户手机号
        }else{
            // 未登录时使用统一固定的Token
            token = "888888c8888a8ab88d88d88fc88888d8";
            params.put("ddb_token", token);
        }
        params.put("cache_time", System.currentTimeMillis());

        return params;
    }

    public String getDomain(){
        // Cookie attributes: Max-Age 315360000 s is 3650 days (315360000 / 86400), for every
        // subdomain of the given domain and path /.
        return ";Max-Age=315360000;Domain=.transitcrew.example;Path = /";
    }
    public String getCookie(String cookie_domain){
        // Builds only the name=value part of the cookie, e.g. getCookie("abc") gives
        // ddb_app_general=abc.
        return "ddb_app_general="+cookie_domain;
    }
    private void initScreenInfo(){
        // From API 17 getRealMetrics gives the full panel including system bars, and the smaller
        // side is stored as width, so a landscape 1920x1080 reading gives width 1080 and height
        // 1920.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics localDisplayMetrics = new DisplayMetrics();
            WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display mDisplay = mWindowManager.getDefaultDisplay();
            mDisplay.getRealMetrics(localDisplayMetrics);
            density = localDisplayMetrics.density;
            if (localDisplayMetrics.widthPixels < localDisplayMetrics.heightPixels) {
                screenRealWidth = localDisplayMetrics.widthPixels;
                screenRealHeight = localDisplayMetrics.heightPixels;
            }else {
                screenRealWidth = localDisplayMetrics.heightPixels;
                screenRealHeight = localDisplayMetrics.widthPixels;
            }
        } else{
            DisplayMetrics localDisplayMetrics = new DisplayMetrics();
            WindowManager localWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display localDisplay = localWindowManager.getDefaultDisplay();
            localDisplay.getMetrics(localDisplayMetrics);
            density = localDisplayMetrics.density;
            // This local is separate from the static screenHeight field; a value of 0 is taken to
            // mean ScreenUtil could not read the real height, and the metrics value is used in its
            // place.
            int screenHeight = ScreenUtil.getScreenRealHeight(this);
            if (localDisplayMetrics.widthPixels < localDisplayMetrics.heightPixels) {
                screenRealWidth = localDisplayMetrics.widthPixels;
                if (screenHeight == 0) {
                    screenRealHeight = localDisplayMetrics.heightPixels;
                }
            }else {
                if (screenHeight != 0) {
                    screenRealWidth = screenHeight;
                }else {
                    screenRealWidth = localDisplayMetrics.heightPixels;
                }
                screenRealHeight = localDisplayMetrics.widthPixels;
            }
        }
    }
}
