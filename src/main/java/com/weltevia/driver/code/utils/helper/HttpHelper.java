/*
 * Configures the app's two HTTP stacks, OkGo and the com.ph.http client, and the Umeng push setup,
 * in one lazily created singleton. initHttpUmeng reads the privacy flag, runs initOkGo and
 * initPHttp, then either starts push or only pre-initializes Umeng. Both clients attach the same
 * device and auth values. Common params and headers are fixed once at init, while interceptors
 * re-read mobile, token and user_id from SpUtil on each request, so a login after startup still
 * reaches later calls. getHttpParams builds the shared parameter map that initOkGo copies.
 */
package com.weltevia.driver.code.utils.helper;

import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.DBCookieStore;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.ph.http.PConfig;
import com.ph.http.config.IRequestApi;
import com.ph.http.config.IRequestInterceptor;
import com.weltevia.driver.code.base.MyApplication;
import com.weltevia.driver.code.bean.ReLoginBean;
import com.weltevia.driver.code.net.MyHttpLoggingInterceptor;
import com.weltevia.driver.code.netty.Utils;
import com.weltevia.driver.code.utils.HttpHeaderUtils;
import com.weltevia.driver.code.utils.SpUtil;
import com.weltevia.driver.code.utils.SystemUtil;
import com.weltevia.driver.code.utils.notify.PushHelper;
import com.weltevia.driver.httputils.model.RequestHandler;
import com.weltevia.driver.httputils.server.ReleaseServer;
import com.tencent.mmkv.MMKV;
import com.umeng.commonsdk.UMConfigure;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import javax.net.ssl.X509TrustManager;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class HttpHelper {
    private HttpHelper() {

    }

    private static class HttpHelperHolder {
        private static final HttpHelper Instance = new HttpHelper();
    }

    public HttpParams params;


    public static HttpHelper getInstance() {
        return HttpHelperHolder.Instance;
    }


    /**
     * Reads the PrivacyAccepted flag once from the default MMKV store, where an absent key reads
     * as false, and passes it to both client setups. Push init runs only when the flag is true.
     */
    public void initHttpUmeng() {
        boolean isAccept = MMKV.defaultMMKV().decodeBool("PrivacyAccepted");
        initOkGo(isAccept);
        initPHttp(isAccept);
        UMConfigure.setLogEnabled(true);
        if (isAccept) {
            if (Utils.isMainThread()) {
                // Moved onto a new thread only when the caller is on the main thread, so that
                // thread does not wait for push setup. Off the main thread, init runs inline.
                new Thread(() -> PushHelper.init(MyApplication.getInstance())).start();
            } else {
                PushHelper.init(MyApplication.getInstance());
            }
        } else {
            // Without consent, Umeng is only pre-initialized with an app key and channel, and push
            // is not set up.
            UMConfigure.preInit(MyApplication.getInstance(), "YOUR_UMENG_APP_KEY", "Umeng");
        }
    }

    /**
     * Builds the OkGo client with body logging in a debuggable build, per-request auth
     * parameters, 60 s timeouts, database-backed cookies, common headers and common params.
     */
    public void initOkGo(boolean isAccept) {
        // The common params are a snapshot taken here, less the tokens, user_id, mobile and
        // cache_time, which the interceptor below re-reads or stamps on every request.
        HttpParams params = new HttpParams();
        params.put(getHttpParams());
        params.remove("ddb_token");
        params.remove("sd_token");
        params.remove("driver_token");
        params.remove("user_id");
        params.remove("mobile");
        params.remove("cache_time");
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        MyHttpLoggingInterceptor httpLoggingInterceptor = new MyHttpLoggingInterceptor("OkGo");
        httpLoggingInterceptor.setPrintLevel(MyHttpLoggingInterceptor.Level.BODY);
        httpLoggingInterceptor.setColorLevel(Level.INFO);
        if ((MyApplication.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            // Added before the auth interceptor, so it logs the request as the caller built it,
            // before the token, user_id and cache_time params are appended.
            builder.addInterceptor(httpLoggingInterceptor);
        }
        // Appends mobile and the three token names when both mobile and token are non-empty; with
        // no stored token the three token names get the fixed string. user_id is skipped when the
        // stored value is -1. addQueryParameter appends, so a name already present in the URL ends
        // up twice.
        builder.addInterceptor(chain -> {
            Request request = chain.request();
            HttpUrl.Builder httpUrlBuilder = request.url().newBuilder();
            // A stored value of -1 is taken to mean no user.
            long userId = SpUtil.getInstance().getLone("user_id");
            //获取mobile
            String mobile = SpUtil.getInstance().getString("mobile");
            //获取token
            String token = SpUtil.getInstance().getString("token");
            if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(token)) {
                httpUrlBuilder.addQueryParameter("mobile", mobile);
                httpUrlBuilder.addQueryParameter("driver_token", token);
                httpUrlBuilder.addQueryParameter("ddb_token", token);
                httpUrlBuilder.addQueryParameter("sd_token", token);
            } else if (TextUtils.isEmpty(token)) {
                httpUrlBuilder.addQueryParameter("driver_token", "888888888888888888");
                httpUrlBuilder.addQueryParameter("ddb_token", "888888888888888888");
                httpUrlBuilder.addQueryParameter("sd_token", "888888888888888888");
            }
            if (userId != -1) {
                httpUrlBuilder.addQueryParameter("user_id", userId + "");
            }
            // A fresh millisecond stamp on every request, so two otherwise equal calls still get
            // different URLs.
            httpUrlBuilder.addQueryParameter("cache_time", System.currentTimeMillis() + "");
            HttpUrl url = httpUrlBuilder.build();
            Request.Builder requestBuilder = request.newBuilder();
            requestBuilder.url(url);
            Response response = chain.proceed(requestBuilder.build());
            // The ReLoginBean is posted sticky, so a subscriber that registers after the 403 still
            // receives it. The response itself is returned unchanged either way.
            if (response.code() == 403) {
                Log.e("测试拦截器", "----------------------403重新登录");
                EventBus.getDefault().postSticky(new ReLoginBean(true));
            }
            return response;

        });

        builder.readTimeout(60000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(60000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(60000, TimeUnit.MILLISECONDS);
        //使用数据库保持cookie，如果cookie不过期，则一直有效
        builder.cookieJar(new CookieJarImpl(new DBCookieStore(MyApplication.getInstance())));
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.put("X-Requested-With", "XMLHttpRequest");
        httpHeaders.put("User-Agent", "WelteViaDriver");
        // HttpHeaderUtils gives both parts of each extra header: the call with true is used as the
        // header name, and the call with false as its value, for the same constant.
        httpHeaders.put(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_METADATA), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_METADATA));
        httpHeaders.put(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_S_TOKEN), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_S_TOKEN));
        httpHeaders.put(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_SD_TOKEN), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_SD_TOKEN));


        // The params snapshot becomes OkGo's common params, so init-time fields such as device_id,
        // which is empty before consent, stay as they were until initOkGo runs again.
        OkGo.getInstance().init(MyApplication.getInstance())
                .setOkHttpClient(builder.build())
                .setCacheMode(CacheMode.REQUEST_FAILED_READ_CACHE) //缓存模式，先请求网络，如果请求失败，则读取缓存，如果读取缓存失败，本次请求失败
                .setCacheTime(-1L)//缓存时间默认永不过期
                .setRetryCount(3) //全局超时重试次数
                .addCommonHeaders(httpHeaders)//全局公共头
                .addCommonParams(params);//全局公共参数

    }


    /**
     * Builds a fresh map on each call from fixed values, Build fields, SpUtil and the privacy
     * flag. device_id is the value of Utils.getImeiStr only after consent, otherwise an empty
     * string. With a stored token the map gets the three token names, user_id and mobile. Without
     * one, the three token names carry a fixed string and user_id and mobile are absent.
     */
    public HttpParams getHttpParams() {
        boolean isAccept = MMKV.defaultMMKV().decodeBool("PrivacyAccepted");
        HttpParams httpParams = new HttpParams();
        httpParams.put("network", "5G");
        httpParams.put("login_type", "2");
        httpParams.put("version", "4.7.1");
        httpParams.put("device_id", isAccept ? Utils.getImeiStr(MyApplication.getInstance()) : "");
        httpParams.put("device_uuid", "0");
        httpParams.put("device_type", "1");
        httpParams.put("source", "1");
        httpParams.put("device_model", Build.MODEL);
        httpParams.put("sys_version", Build.VERSION.RELEASE);
        httpParams.put("screen", "768:1080|392");
        httpParams.put("moblie_inner_version", Build.DISPLAY);
        httpParams.put("linux_core_version", SystemUtil.getLinuxCore_Ver());
        httpParams.put("city_code", "025");
        httpParams.put("lat", "0.0");
        httpParams.put("lng", "0.0");
        httpParams.put("gps_sampling_time", "0");

        SpUtil spUtil = SpUtil.getInstance();
        if (!TextUtils.isEmpty(spUtil.getString("token"))) {
            httpParams.put("ddb_token", spUtil.getString("token"));
            httpParams.put("sd_token", spUtil.getString("token"));
            httpParams.put("driver_token", spUtil.getString("token"));
            httpParams.put("user_id", spUtil.getLone("user_id") + "");
            httpParams.put("mobile", spUtil.getString("mobile"));
        } else {
            httpParams.put("ddb_token", "888888888888888888");
            httpParams.put("sd_token", "888888888888888888");
            httpParams.put("driver_token", "888888888888888888");
        }
        // Milliseconds at the time this map is built; initOkGo leaves it to its interceptor,
        // which stamps each request.
        httpParams.put("cache_time", System.currentTimeMillis() + "");

        return httpParams;
    }

    /**
     * 信任所有证书
     */
    public final static X509TrustManager trustAllCert = new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    };


    /**
     * Builds the second client on a new, plain OkHttpClient, so it shares none of OkGo's
     * interceptors, cookie jar or timeouts. The server, handler, interceptor, retries, common
     * params and headers are set on the config, which into() then applies.
     */
    public void initPHttp(boolean isAccept) {
        ReleaseServer server = new ReleaseServer();
        PConfig config = PConfig.with(new OkHttpClient.Builder().build());
        config.setLogEnabled(false);
        config.setServer(server);
        config.setHandler(new RequestHandler(MyApplication.getInstance()));
        // Runs for each request and puts the current mobile, tokens and user_id. Unlike the OkGo
        // interceptor, it has no branch for a missing token, so in that case the only token values
        // are the ones added by addParam below at init.
        config.setInterceptor(new IRequestInterceptor() {
            @Override
            public void interceptArguments(IRequestApi api, com.ph.http.model.HttpParams params,
                                           com.ph.http.model.HttpHeaders headers) {
                long userId = SpUtil.getInstance().getLone("user_id");
                //获取mobile
                String mobile = SpUtil.getInstance().getString("mobile");
                //获取token
                String token = SpUtil.getInstance().getString("token");
                if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(token)) {
                    params.put("mobile", mobile);
                    params.put("ddb_token", token);
                    params.put("sd_token", token);
                    params.put("driver_token", token);
                }
                if (userId != -1) {
                    params.put("user_id", userId + "");
                }
            }
        });
        // Five retries with a retry time of 3000, against three retries for OkGo.
        config.setRetryCount(5);
        config.setRetryTime(3000L);
        SpUtil spUtil = SpUtil.getInstance();
        // The token is read once, here. A token stored after this call reaches requests only
        // through the interceptor above.
        if (!TextUtils.isEmpty(spUtil.getString("token"))) {
            config.addParam("ddb_token", spUtil.getString("token"));
            config.addParam("sd_token", spUtil.getString("token"));
            config.addParam("driver_token", spUtil.getString("token"));
            config.addParam("user_id", spUtil.getLone("user_id") + "");
            config.addParam("mobile", spUtil.getString("mobile"));
        } else {
            config.addParam("sd_token", "888888888888888888888888");
            config.addParam("ddb_token", "888888888888888888888888");
            config.addParam("driver_token", "888888888888888888888888");
        }
        config.addHeader("User-Agent", "WelteViaDriver");
        config.addHeader("X-Requested-With", "XMLHttpRequest");
        config.addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_METADATA), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_METADATA));
        config.addHeader(HttpHeaderUtils.getHeaderKeyValue(true, HttpHeaderUtils.HEAD_S_TOKEN), HttpHeaderUtils.getHeaderKeyValue(false, HttpHeaderUtils.HEAD_S_TOKEN));
        config.into();
    }

}
