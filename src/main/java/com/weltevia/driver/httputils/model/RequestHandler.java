/*
 * Converts each finished call's body into the type the listener asks for before any listener sees
 * it, and passes failures through requestFail unchanged. requestSucceed reads the body as text
 * once, then either returns that text or parses it with one shared Gson.
 */
package com.weltevia.driver.httputils.model;

import android.app.Application;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.ph.http.config.IRequestApi;
import com.ph.http.config.IRequestHandler;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * PHttp's handler: turns each answer into the type the listener names (String gets the body as it
 * is, anything else is parsed with Gson, e.g. a bean or HttpData). The body is parsed whatever the
 * status code, so the callers can read the server's code and message; an unreadable body fails the
 * request with Gson's exception, and so does an error status with an empty body.
 */
public final class RequestHandler implements IRequestHandler {

    private final Application mApplication;
    private final Gson mGson = new Gson();

    public RequestHandler(Application application) {
        mApplication = application;
    }

    @Override
    public Object requestSucceed(LifecycleOwner lifecycle, IRequestApi api, Response response, Type type) throws Exception {
        ResponseBody body = response.body();
        // ResponseBody.string() reads the whole body and closes it, so it can be read only once; a
        // missing body counts as empty text.
        String text = body == null ? "" : body.string();
        // An empty body with a success status does not throw: it becomes "" for String and null
        // through Gson, e.g. a 204 answer parsed as HttpData gives null.
        if (text.isEmpty() && !response.isSuccessful()) {
            // An error status with nothing to read fails the request.
            throw new IOException("HTTP " + response.code() + " " + response.message());
        }
        // The type is compared exactly, so a listener asking for Object or CharSequence gets Gson
        // parsing, not the raw text.
        if (String.class.equals(type)) {
            return text;
        }
        // An empty body gives null, which the listeners check for.
        return mGson.fromJson(text, type);
    }

    /**
     * Returns the exception as it is, so listeners see exactly what OkHttp or requestSucceed
     * threw, including the IOException for an empty error body.
     */
    @Override
    public Exception requestFail(LifecycleOwner lifecycle, IRequestApi api, Exception e) {
        return e;
    }
}
