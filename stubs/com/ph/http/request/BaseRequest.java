// Stand-in for PHttp's request builder (not served), on OkHttp: the request goes to the server's host + path +
// the api's getApi(); the api object's fields (less @HttpIgnore, static and synthetic ones, and nulls) are its
// parameters, after PConfig's parameters and before the interceptor. GET/DELETE send them in the query, POST/PUT
// as a form (multipart when a File is among them); when json(...)/body(...) gave the body, they go in the query.
// The configured handler turns the answer into the listener's type argument; the listener's onStart,
// onSucceed/onFail and onEnd run on the main thread. Canceled requests report nothing.
package com.ph.http.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.ph.http.PConfig;
import com.ph.http.annotation.HttpIgnore;
import com.ph.http.config.IRequestApi;
import com.ph.http.config.IRequestHandler;
import com.ph.http.config.IRequestInterceptor;
import com.ph.http.config.IRequestServer;
import com.ph.http.listener.OnHttpListener;
import com.ph.http.listener.OnUpdateListener;
import com.ph.http.model.HttpHeaders;
import com.ph.http.model.HttpParams;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

@SuppressWarnings("unchecked")
public abstract class BaseRequest {

    private static final String TAG = "PHttp";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "PHttp");
        thread.setDaemon(true);
        return thread;
    });

    private final LifecycleOwner mLifecycleOwner;
    private IRequestServer mServer;
    private IRequestApi mApi;
    private String mJson;
    private RequestBody mBody;

    protected BaseRequest(LifecycleOwner owner) {
        mLifecycleOwner = owner;
    }

    /** Sends this request to the given host (an empty host means getApi() is the whole address). */
    public BaseRequest server(String host) {
        final String value = host == null ? "" : host;
        return server(new IRequestServer() {
            @Override
            public String getHost() {
                return value;
            }
        });
    }

    public BaseRequest server(IRequestServer server) {
        mServer = server;
        return this;
    }

    public BaseRequest api(IRequestApi api) {
        mApi = api;
        return this;
    }

    /** The request body as JSON text; the parameters then go in the query. */
    public BaseRequest json(String json) {
        mJson = json;
        return this;
    }

    /** The request body as given; the parameters then go in the query. */
    public BaseRequest body(RequestBody body) {
        mBody = body;
        return this;
    }

    protected abstract String getMethod();

    protected abstract boolean hasBody();

    public <T> void request(OnHttpListener<T> listener) {
        PConfig config = PConfig.getInstance();
        IRequestHandler handler = config.getHandler();
        Type type = listenerType(listener);
        Call call;
        try {
            call = config.getClient().newCall(createRequest(config, listener));
        } catch (Exception e) {
            Exception error = handler.requestFail(mLifecycleOwner, mApi, e);
            onMain(() -> {
                if (alive()) {
                    listener.onFail(error);
                }
            });
            return;
        }
        onMain(() -> {
            if (mLifecycleOwner != null) {
                // A removed fragment's lifecycle starts again, so the call ends with its owner.
                mLifecycleOwner.getLifecycle().addObserver(new LifecycleEventObserver() {
                    @Override
                    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                        if (event == Lifecycle.Event.ON_DESTROY) {
                            call.cancel();
                            source.getLifecycle().removeObserver(this);
                        }
                    }
                });
            }
            if (alive()) {
                listener.onStart(call);
            }
        });
        EXECUTOR.execute(() -> execute(config, handler, call, type, listener));
    }

    private <T> void execute(PConfig config, IRequestHandler handler, Call call, Type type, OnHttpListener<T> listener) {
        Call current = call;
        int retry = 0;
        while (true) {
            try (Response response = current.execute()) {
                if (config.isLogEnabled()) {
                    Log.d(TAG, response.code() + " " + response.request().method() + " " + response.request().url());
                }
                Object result = handler.requestSucceed(mLifecycleOwner, mApi, response, type);
                onMain(() -> {
                    if (alive() && !call.isCanceled()) {
                        listener.onSucceed((T) result);
                        listener.onEnd(call);
                    }
                });
                return;
            } catch (Exception e) {
                if (current.isCanceled() || call.isCanceled()) {
                    return;
                }
                if (e instanceof IOException && retry < config.getRetryCount()) {
                    retry++;
                    try {
                        Thread.sleep(config.getRetryTime());
                    } catch (InterruptedException interrupted) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                    current = current.clone();
                    continue;
                }
                if (config.isLogEnabled()) {
                    Log.w(TAG, "request failed: " + call.request().url(), e);
                }
                Exception error = handler.requestFail(mLifecycleOwner, mApi, e);
                onMain(() -> {
                    if (alive() && !call.isCanceled()) {
                        listener.onFail(error);
                        listener.onEnd(call);
                    }
                });
                return;
            }
        }
    }

    private Request createRequest(PConfig config, OnHttpListener<?> listener) throws IllegalAccessException {
        if (mApi == null) {
            throw new IllegalArgumentException("The request has no api");
        }
        IRequestServer server = mServer;
        if (server == null) {
            server = mApi instanceof IRequestServer ? (IRequestServer) mApi : config.getServer();
        }
        String address = server.getHost() + server.getPath() + mApi.getApi();
        HttpUrl url = HttpUrl.parse(address);
        if (url == null) {
            throw new IllegalArgumentException("Not an address: " + address);
        }

        HttpParams params = new HttpParams();
        for (Map.Entry<String, Object> entry : config.getParams().entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }
        HttpHeaders headers = new HttpHeaders();
        for (Map.Entry<String, String> entry : config.getHeaders().entrySet()) {
            headers.put(entry.getKey(), entry.getValue());
        }
        Set<String> seen = new HashSet<>();
        for (Class<?> c = mApi.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || field.isAnnotationPresent(HttpIgnore.class) || !seen.add(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                params.put(field.getName(), field.get(mApi));
            }
        }
        IRequestInterceptor interceptor = config.getInterceptor();
        if (interceptor != null) {
            interceptor.interceptArguments(mApi, params, headers);
        }

        HttpUrl.Builder urlBuilder = url.newBuilder();
        RequestBody body = null;
        if (mBody != null || mJson != null) {
            addQuery(urlBuilder, params);
            body = mBody != null ? mBody : RequestBody.create(JSON, mJson);
        } else if (!hasBody()) {
            addQuery(urlBuilder, params);
        } else {
            body = formBody(params);
        }
        if (body != null && listener instanceof OnUpdateListener) {
            body = new ProgressBody(body, (OnUpdateListener<?>) listener);
        }

        Request.Builder builder = new Request.Builder().url(urlBuilder.build()).tag(mLifecycleOwner);
        for (Map.Entry<String, String> entry : headers.getHeaders().entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        builder.method(getMethod(), body);
        if (config.isLogEnabled()) {
            Log.d(TAG, getMethod() + " " + urlBuilder.build());
        }
        return builder.build();
    }

    private static void addQuery(HttpUrl.Builder builder, HttpParams params) {
        for (Map.Entry<String, Object> entry : params.getParams().entrySet()) {
            for (Object value : values(entry.getValue())) {
                builder.addQueryParameter(entry.getKey(), text(value));
            }
        }
    }

    private static RequestBody formBody(HttpParams params) {
        boolean multipart = false;
        for (Object value : params.getParams().values()) {
            for (Object item : values(value)) {
                multipart |= item instanceof File;
            }
        }
        if (!multipart) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> entry : params.getParams().entrySet()) {
                for (Object value : values(entry.getValue())) {
                    form.add(entry.getKey(), text(value));
                }
            }
            return form.build();
        }
        MultipartBody.Builder parts = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> entry : params.getParams().entrySet()) {
            for (Object value : values(entry.getValue())) {
                if (value instanceof File) {
                    File file = (File) value;
                    String contentType = URLConnection.guessContentTypeFromName(file.getName());
                    MediaType mediaType = MediaType.parse(contentType != null ? contentType : "application/octet-stream");
                    parts.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(mediaType, file));
                } else {
                    parts.addFormDataPart(entry.getKey(), text(value));
                }
            }
        }
        return parts.build();
    }

    /** A collection or array parameter is sent once for each element. */
    private static List<Object> values(Object value) {
        List<Object> list = new ArrayList<>();
        if (value instanceof Collection) {
            for (Object item : (Collection<?>) value) {
                if (item != null) {
                    list.add(item);
                }
            }
        } else if (value != null && value.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(value); i++) {
                Object item = Array.get(value, i);
                if (item != null) {
                    list.add(item);
                }
            }
        } else if (value != null) {
            list.add(value);
        }
        return list;
    }

    private static String text(Object value) {
        if (value instanceof CharSequence || value instanceof Number || value instanceof Boolean
                || value instanceof Character || value instanceof Enum || value instanceof File) {
            return String.valueOf(value);
        }
        return new Gson().toJson(value);
    }

    /** The type argument the listener's class gives OnHttpListener (through OnUpdateListener or a subclass). */
    private static Type listenerType(Object listener) {
        for (Class<?> c = listener.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Type type : c.getGenericInterfaces()) {
                Type argument = listenerArgument(type);
                if (argument != null) {
                    return argument;
                }
            }
            Type argument = listenerArgument(c.getGenericSuperclass());
            if (argument != null) {
                return argument;
            }
        }
        return Object.class;
    }

    private static Type listenerArgument(Type type) {
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterized = (ParameterizedType) type;
            Type raw = parameterized.getRawType();
            if (raw instanceof Class && OnHttpListener.class.isAssignableFrom((Class<?>) raw)) {
                Type argument = parameterized.getActualTypeArguments()[0];
                if (argument instanceof Class || argument instanceof ParameterizedType) {
                    return argument;
                }
            }
        }
        return null;
    }

    private boolean alive() {
        return mLifecycleOwner == null
                || mLifecycleOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED;
    }

    private static void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    /** Reports on the main thread how much of the body has been written. */
    private static final class ProgressBody extends RequestBody {

        private final RequestBody mDelegate;
        private final OnUpdateListener<?> mListener;

        ProgressBody(RequestBody delegate, OnUpdateListener<?> listener) {
            mDelegate = delegate;
            mListener = listener;
        }

        @Override
        public MediaType contentType() {
            return mDelegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return mDelegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            Sink counting = new ForwardingSink(sink) {
                private long mWritten;
                private int mLast = -1;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    mWritten += byteCount;
                    int progress = total > 0 ? (int) (mWritten * 100 / total) : 100;
                    if (progress != mLast) {
                        mLast = progress;
                        MAIN.post(() -> mListener.onProgress(progress));
                    }
                }
            };
            BufferedSink buffered = Okio.buffer(counting);
            mDelegate.writeTo(buffered);
            buffered.flush();
        }
    }
}
