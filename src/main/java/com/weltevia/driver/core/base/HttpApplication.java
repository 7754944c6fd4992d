/*
 * Sets up the app process at start: it opens the LitePal database, records the screen size into
 * static fields, then configures the global OkGo HTTP client. initScreenInfo must run before
 * initOkGoHttp, because getHttpParams reads screenRealWidth, screenRealHeight and density when
 * building the common parameters. Login-dependent values (token, mobile, user id, timestamp) are
 * removed from the common parameters built once at startup and are instead added to each request
 * URL by an interceptor that reads SpUtil at send time. getCookie and getDomain build the name and
 * attribute parts of a cookie string.
 */
package com.weltevia.driver.core.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.weltevia.driver.code.netty.utils.FileUtil;
import com.weltevia.driver.code.netty.utils.Utils;
import com.weltevia.driver.core.utils.ScreenUtil;
import com.weltevia.driver.core.utils.SpUtil;
import com.weltevia.driver.core.utils.SystemUtil;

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
     * Common parameters registered with OkGo at startup; public, so other code can read the same
     * instance.
     */
    public HttpParams params;

    public static float density;

    public static int screenWidth;
    public static int screenHeight;

    public static int screenRealWidth;
    public static int screenRealHeight;

    @Override
    public void onCreate() {
        super.onCreate();

        /**
         * 初始化 LitePal
         */
        LitePal.initialize(this);

        /**
         * 初始化litePal数据库
         * 数据库被创建和跟新
         */
        LitePal.getDatabase();

        /**
         * screen info
         */
        initScreenInfo();

        // Must follow initScreenInfo, since the screen parameter is built from the static fields
        // it fills.
        initOkGoHttp();
    }

    public void initOkGoHttp() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        /**
         * 日志拦截器
         */
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor("OkGo");
        interceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
        interceptor.setColorLevel(Level.INFO);
        // Tests the debuggable bit of the application flags, so body-level request logging is
        // added only in debuggable builds.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            builder.addInterceptor(interceptor);
        }

        /**
         * 动态添加token参数、userId和请求时间戳到请求url
         * */
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                HttpUrl url = request.url();
                HttpUrl.Builder newUrlBuilder = url.newBuilder();
                SpUtil instance = SpUtil.getInstance();
                long userId = instance.getLone("user_id");
                String mobile = instance.getString("mobile");
                String token = instance.getString("token");

                // With both mobile and token stored, both are sent. With no token, a fixed
                // ddb_token is sent instead. With a token but no mobile, neither mobile nor
                // ddb_token is added.
                if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(token)) {
                    newUrlBuilder.addQueryParameter("mobile", mobile);
                    newUrlBuilder.addQueryParameter("ddb_token", token);
                } else if (TextUtils.isEmpty(token)) {
                    newUrlBuilder.addQueryParameter("ddb_token", "888888c8888a8ab88d88d88fc88888d8");
                }
                // A user_id of -1 is treated as no logged-in user, and the parameter is omitted.
                if (userId != -1){
                    newUrlBuilder.addQueryParameter("user_id", "" + userId);
                }
                // Each request gets the current time in milliseconds, so the same call made twice
                // produces two distinct URLs.
                newUrlBuilder.addQueryParameter("cache_time", "" + System.currentTimeMillis());

                url = newUrlBuilder.build();

                Request.Builder newRequestBuilder = request.newBuilder();
                newRequestBuilder.url(url);

                return chain.proceed(newRequestBuilder.build());
            }
        });


        /**
         * 超时设置
         */
        builder.readTimeout(60000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(60000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(60000, TimeUnit.MILLISECONDS);


        /**
         * 全局公共头
         */
        HttpHeaders headers = new HttpHeaders();
        headers.put("commonHeaderKey1", "commonHeaderValue1");    //所有的 header 都 不支持 中文,不允许有特殊字符
        headers.put("commonHeaderKey2", "commonHeaderValue2");
        // The system WebView's user agent with " WelteViaDriver" appended; this needs a Context
        // and builds a WebView during startup.
        String userAgent = new WebView(getApplicationContext()).getSettings().getUserAgentString() + " WelteViaDriver";
        headers.put("User-Agent", userAgent);

        /**
         * 全局公共参数
         */
        params = new HttpParams();
        params.put("commonParamsKey1", "commonParamsValue1");
        params.put("commonParamsKey2", "这里支持中文参数");
        // Merges the device, version and location defaults from getHttpParams into the common
        // parameters.
        params.put(getHttpParams());    // 把小巴接口通用的参数进行添加
        // These four keys are dropped because their values would be frozen at startup. The
        // interceptor adds current values on every request instead.
        params.remove("ddb_token");
        params.remove("user_id");
        params.remove("mobile");
        params.remove("cache_time");

        /**
         * 全局参数添加
         */
         OkGo.getInstance().init(this)
                 .setOkHttpClient(builder.build())
                 .setCacheMode(CacheMode.NO_CACHE)
                 .setCacheTime(-1L)    // 缓存永不过期
                 .setRetryCount(3)    //超时重连次数
                 .addCommonHeaders(headers)
                 .addCommonParams(params);
    }

    public HttpParams getHttpParams() {
        HttpParams params = new HttpParams();

        params.put("network", "wifi");
        params.put("login_type", "2");
        params.put("version", SystemUtil.getBaseAppVersionName(getApplicationContext()));
        params.put("device_id", Utils.getDeviceId(MyApplication.instance()));
        params.put("device_uuid", FileUtil.getLocalDeviceIdUUID());
        params.put("device_type", "1");
        params.put("source", "1");
        params.put("device_model", android.os.Build.MODEL);
        params.put("sys_version", android.os.Build.VERSION.RELEASE);
        // Formats the screen as width:height|density; for example, 1080, 2340 and 2.75 give
        // "1080:2340|2.75".
        params.put("screen", "" + screenRealWidth + ":" + screenRealHeight + "|" + density);
        params.put("moblie_inner_version", android.os.Build.DISPLAY);
        params.put("linux_core_version", SystemUtil.getLinuxCore_Ver());

        // 未获取定位时使用默认的城市和位置
        params.put("city_code", "1852");
        params.put("lat", "0.0");
        params.put("lng", "0.0");
        params.put("gps_sampling_time", "0");

        SpUtil instance = SpUtil.getInstance();

        // Only a non-empty token adds user_id and mobile. Unlike the interceptor, a missing mobile
        // does not stop the token from being added here.
        if (!TextUtils.isEmpty(instance.getString("token"))) {
            params.put("ddb_token", instance.getString("token"));
            params.put("user_id", instance.getLone("user_id"));
            params.put("mobile", instance.getString("mobile"));
        } else {
            // 游客登录
            params.put("ddb_token", "888888c8888a8ab88d88d88fc88888d8");
        }
        /**
         * 请求时间戳
         */
        params.put("cache_time", System.currentTimeMillis());

        return params;
    }

    public String getCookie(String cookieValue) {
        // Produces "ddb_app_general=" followed by the given value. The caller appends the
        // attributes from getDomain.
        return "ddb_app_general=" + cookieValue;
    }

    public String getDomain() {
        // Max-Age is in seconds, so 315360000 keeps the cookie for 3650 days.
        return ";Max-Age=315360000;" + "Domain=.driverapp.example;" + "Path = /";
    }

    /**
     * Stores the physical screen size with width as the shorter side whatever the current
     * rotation, plus the density.
     */
    private void initScreenInfo() {
        if (Build.VERSION.SDK_INT >= 17) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            // getRealMetrics includes areas taken by system bars, so the full panel size is
            // recorded.
            windowManager.getDefaultDisplay().getRealMetrics(dm);
            density = dm.density;
            // Swaps the sides when the device is in landscape; for example, 2340x1080 is stored as
            // width 1080 and height 2340.
            if (dm.widthPixels < dm.heightPixels) {
                screenRealWidth = dm.widthPixels;
                screenRealHeight = dm.heightPixels;
            } else {
                screenRealWidth = dm.heightPixels;
                screenRealHeight = dm.widthPixels;
            }
        } else {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(dm);
            density = dm.density;
            // Below API 17, getMetrics is used, and ScreenUtil's value replaces the long side
            // unless it returns 0, in which case the metrics value is kept.
            int display = ScreenUtil.getScreenRealHeight(this);
            if (dm.widthPixels < dm.heightPixels) {
                screenRealWidth = dm.widthPixels;
                if (display == 0) {
                    screenRealHeight = dm.heightPixels;
                } else {
                    screenRealHeight = display;
                }
            } else {
                if (display == 0) {
                    screenRealWidth = dm.heightPixels;
                } else {
                    screenRealWidth = display;
                }
                screenRealHeight = dm.widthPixels;
            }
        }
    }
}
