// Stand-in for OkGo's request base (not served), on OkHttp: collects tag, headers and parameters (OkGo's common
// ones first), runs the call on a background thread with OkGo's retry count for I/O errors, converts the answer
// with the callback there, and reports onStart/onSuccess/onError/onFinish on the main thread. Canceled calls
// report nothing.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.HttpUrl;

@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class Request<T, R extends Request> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "OkGo");
        thread.setDaemon(true);
        return thread;
    });

    protected final String url;
    protected Object tag;
    protected final HttpHeaders headers = new HttpHeaders();
    protected final HttpParams params = new HttpParams();

    public Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R params(String key, int value) {
        params.put(key, value);
        return (R) this;
    }

    public R params(String key, File file) {
        params.put(key, file);
        return (R) this;
    }

    /** Builds the OkHttp request from the address (without parameters) and all parameters. */
    protected abstract okhttp3.Request generateRequest(HttpUrl url, HttpParams allParams, okhttp3.Request.Builder builder);

    protected static void addQuery(HttpUrl.Builder builder, HttpParams params) {
        for (Map.Entry<String, String> entry : params.urlParamsMap.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
    }

    public void execute(AbsCallback<T> callback) {
        OkGo okGo = OkGo.getInstance();
        onMain(() -> callback.onStart(this));
        Call call;
        try {
            HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
            if (httpUrl == null) {
                throw new IllegalArgumentException("Not an address: " + url);
            }
            HttpParams allParams = new HttpParams();
            allParams.put(okGo.getCommonParams());
            allParams.put(params);
            HttpHeaders allHeaders = new HttpHeaders();
            allHeaders.put(okGo.getCommonHeaders());
            allHeaders.put(headers);
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder().tag(tag);
            for (Map.Entry<String, String> entry : allHeaders.headersMap.entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
            call = okGo.getOkHttpClient().newCall(generateRequest(httpUrl, allParams, builder));
        } catch (Exception e) {
            Response<T> response = Response.error(e, null, null);
            onMain(() -> {
                callback.onError(response);
                callback.onFinish();
            });
            return;
        }
        EXECUTOR.execute(() -> run(okGo, call, callback));
    }

    private void run(OkGo okGo, Call call, AbsCallback<T> callback) {
        Call current = call;
        int retry = 0;
        while (true) {
            okhttp3.Response raw;
            try {
                raw = current.execute();
            } catch (IOException e) {
                if (current.isCanceled() || call.isCanceled()) {
                    return;
                }
                // Any I/O error is retried here, up to OkGo's retry count, while OkGo itself sends
                // a call again only after it failed with a socket timeout.
                if (retry < okGo.getRetryCount()) {
                    retry++;
                    current = current.clone();
                    continue;
                }
                deliver(call, callback, Response.error(e, current, null));
                return;
            }
            Response<T> response;
            try {
                response = Response.success(callback.convertResponse(raw), current, raw);
            } catch (Throwable t) {
                response = Response.error(t, current, raw);
            } finally {
                raw.close();
            }
            if (current.isCanceled() || call.isCanceled()) {
                return;
            }
            deliver(call, callback, response);
            return;
        }
    }

    private void deliver(Call call, AbsCallback<T> callback, Response<T> response) {
        MAIN.post(() -> {
            if (call.isCanceled()) {
                return;
            }
            if (response.getException() == null) {
                callback.onSuccess(response);
            } else {
                callback.onError(response);
            }
            callback.onFinish();
        });
    }

    private static void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
