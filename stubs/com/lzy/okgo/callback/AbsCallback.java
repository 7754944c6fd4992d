// Stand-in for OkGo's AbsCallback (not served): convertResponse runs on a background thread; onStart, onSuccess,
// onError and onFinish run on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * OkGo's onCacheSuccess, uploadProgress and downloadProgress callbacks are not here.
 */
@SuppressWarnings("rawtypes")
public abstract class AbsCallback<T> {

    public void onStart(Request<T, ? extends Request> request) {
    }

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
    }

    public void onFinish() {
    }

    /** Turns the raw answer into T; whatever it throws makes the call an error. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;
}
