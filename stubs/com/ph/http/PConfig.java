// Stand-in for PHttp's PConfig (not served): the global client, server, handler, interceptor, retry policy,
// parameters and headers that every PHttp request uses. Built with with(client)...into().
package com.ph.http;

import com.ph.http.config.IRequestHandler;
import com.ph.http.config.IRequestInterceptor;
import com.ph.http.config.IRequestServer;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

public final class PConfig {

    private static volatile PConfig sConfig;

    private final OkHttpClient mClient;
    private IRequestServer mServer;
    private IRequestHandler mHandler;
    private IRequestInterceptor mInterceptor;
    private boolean mLogEnabled = true;
    private int mRetryCount;
    private long mRetryTime = 2000L;
    private final LinkedHashMap<String, Object> mParams = new LinkedHashMap<>();
    private final LinkedHashMap<String, String> mHeaders = new LinkedHashMap<>();

    private PConfig(OkHttpClient client) {
        mClient = client;
    }

    public static PConfig with(OkHttpClient client) {
        return new PConfig(client);
    }

    /** The configuration installed by into(). */
    public static PConfig getInstance() {
        PConfig config = sConfig;
        if (config == null) {
            throw new IllegalStateException("PConfig has not been set up: call PConfig.with(client)...into() first");
        }
        return config;
    }

    /** The installed configuration, or null before into() (used where nothing has to be sent). */
    static PConfig peek() {
        return sConfig;
    }

    public PConfig setServer(IRequestServer server) {
        mServer = server;
        return this;
    }

    public PConfig setHandler(IRequestHandler handler) {
        mHandler = handler;
        return this;
    }

    public PConfig setInterceptor(IRequestInterceptor interceptor) {
        mInterceptor = interceptor;
        return this;
    }

    public PConfig setLogEnabled(boolean enabled) {
        mLogEnabled = enabled;
        return this;
    }

    /** How many times a request that failed with an I/O error is sent again. */
    public PConfig setRetryCount(int count) {
        mRetryCount = Math.max(0, count);
        return this;
    }

    /** Milliseconds to wait before each retry. */
    public PConfig setRetryTime(long millis) {
        mRetryTime = Math.max(0L, millis);
        return this;
    }

    /** A parameter sent with every request; a null value is left out. */
    public PConfig addParam(String key, String value) {
        if (key != null && value != null) {
            mParams.put(key, value);
        }
        return this;
    }

    /** A header sent with every request; a null name or value is left out. */
    public PConfig addHeader(String key, String value) {
        if (key != null && value != null) {
            mHeaders.put(key, value);
        }
        return this;
    }

    /** Installs this configuration for all later requests. */
    public void into() {
        if (mClient == null) {
            throw new IllegalArgumentException("PConfig needs an OkHttpClient");
        }
        if (mServer == null) {
            throw new IllegalArgumentException("PConfig needs a server");
        }
        if (mHandler == null) {
            throw new IllegalArgumentException("PConfig needs a request handler");
        }
        sConfig = this;
    }

    public OkHttpClient getClient() {
        return mClient;
    }

    public IRequestServer getServer() {
        return mServer;
    }

    public IRequestHandler getHandler() {
        return mHandler;
    }

    public IRequestInterceptor getInterceptor() {
        return mInterceptor;
    }

    public boolean isLogEnabled() {
        return mLogEnabled;
    }

    public int getRetryCount() {
        return mRetryCount;
    }

    public long getRetryTime() {
        return mRetryTime;
    }

    public Map<String, Object> getParams() {
        return mParams;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }
}
